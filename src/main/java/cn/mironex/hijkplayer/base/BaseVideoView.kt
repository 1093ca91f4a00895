/*
 * Abstract FrameLayout base for video views: subclasses supply the data source, the player core
 * class and the controller view, and share the current and target state fields declared here.
 */
package cn.mironex.hijkplayer.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import player.ControllerView
import player.PlayerCore
import listeners.DataSource

abstract class BaseVideoView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     *  当前的状态
     */
    var mCurrentState = 0

    // 最终的状态
    var mTargetState = 0 // 最终的状态

    /**
     * Starts as null and this class never assigns it, so subclasses own setting it.
     */
    var mDataSource: DataSource? = null



    abstract fun setDataSource(path: String?)
    abstract fun getDataSource(): DataSource

    abstract fun setMediaCore(player: Class<out PlayerCore>)

    /**
     * 设置控制器
     */
    abstract fun setControllerView(controllerView: ControllerView)
}
