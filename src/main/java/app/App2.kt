/*
 * Application that publishes itself through the companion contextHolder, initializes MMKV and logs
 * its root directory, then turns off AppState debug and jzvd logging.
 */
package app

import android.app.Application
import app.holder.ValueHolder
import app.util.Logger
import com.tencent.mmkv.MMKV
import com.dalrevo.jzvd.utils.LogUtil
import app.toast.AppState

open class App2: Application() {
    override fun onCreate() {
        super.onCreate()
        contextHolder = this
        Logger.log("init mmkv root: ${MMKV.initialize(this)}")

        AppState.debug = false
        LogUtil.setIsLog(false)


    }
    companion object {
        var contextHolder: App2
             by ValueHolder()
    }
}
