/*
 * Turns a vertical RecyclerView into a picker wheel that shows visibleCount rows of equal height
 * and treats the middle row as the selection. populate pads the list with null placeholder rows at
 * both ends, so the first and last real items can reach the centre. It then installs a
 * WheelAdapter, row dividers and a scroll listener that snaps to the nearest row when scrolling
 * stops. A one-time global layout callback reads the real height and padding, and
 * refreshItemLayout then recomputes the row height, recentres the rows with padding and pushes the
 * height into the adapter. A tap on the middle row reports it to the caller; a tap on any other
 * row scrolls that row to the middle.
 */
package com.dalrevo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.guard.R
import kotlin.math.roundToInt

class WheelRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    /**
     * This paint draws the two lines around the centre row in onDraw.
     */
    private lateinit var linePaint: Paint
    private var visibleCount = 0//显示的条目
    private var containerHeight = 0//RecyclerView的高度 单位是px
    private var itemHeight = 0 //每个条目的高度


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        linePaint = Paint()
        linePaint.color = LINE_COLOR
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = 1f
        layoutManager = LinearLayoutManager(context, VERTICAL, false)

        //监听布局实例化完成，回调一次方法
        viewTreeObserver.addOnGlobalLayoutListener {
            // Int.MIN_VALUE works as a "not yet measured" marker. The listener stays registered
            // but acts only on the first global layout.
            if (originalPaddingTop == Int.MIN_VALUE) {
                originalPaddingTop = paddingTop
                originalPaddingBottom = paddingBottom
                containerHeight = height
                refreshItemLayout()
            }
        }
        // These are defaults used before the first layout: 500 / 5 gives 100 px per row until the
        // real height replaces containerHeight.
        visibleCount = 5 //设置显示条目
        containerHeight = 500
        itemHeight = containerHeight / visibleCount

        // true means no snap is pending; a drag sets it to false, and the next idle state snaps
        // and sets it back to true.
        mAutoSet = true//scrollState是SCROLL_STATE_IDLE才能自动滚动对齐
    }

    /**
     * 显示和刷新条目
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshItemLayout() {
        if (originalPaddingTop == Int.MIN_VALUE) {
            return
        }

        // The offset is reset because it was counted in the previous row height.
        scrollOffset = 0

        //外层总高度-原始Top-原始bottom=内容实际高度
        val height = containerHeight - originalPaddingTop - originalPaddingBottom
        // For example, a 532 px content height with 5 rows gives itemHeight 106 and a remainder of
        // 2, which becomes 1 px of extra top padding and 1 px of extra bottom padding.
        itemHeight = height / visibleCount
        //内容总高度-显示条目*itemHeight =内容剩余高度
        val remainingHeight = height - visibleCount * itemHeight

        if (remainingHeight >= 0) {//按剩余高度（可为0）重新计算padding的Top Bottom值
            //平均分配上下的高度
            val top = remainingHeight / 2
            // The padding is based on the original values, so repeated refreshes do not
            // accumulate, and a remainder of 0 puts back the original padding.
            setPadding(paddingLeft, originalPaddingTop + top, paddingRight, originalPaddingBottom + (remainingHeight - top))
        }

        // Only a WheelAdapter takes the new height; notifyDataSetChanged rebinds the rows so
        // onBindViewHolder applies it to rows already on screen.
        if (adapter is WheelAdapter<*>) {//设置adapter的itemHeight属性，在adapter绑定holder时候修改view的高度
            (adapter as? WheelAdapter<*>)?.itemHeight = itemHeight
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * 1、联动数据，提供你的数据，占位item，line，onClick
     */
    fun <T> populate(list: List<T>?, textFormatter: ((T) -> String)?, listen: ((T, Int) -> Unit)?) {
        // With visibleCount 5, two placeholders go on each side: [a,b,c] becomes
        // [null,null,a,b,c,null,null]. With the list at its top, a sits in the middle row.
        scrollOffset = 0 //设置滚动偏移到0
        // 实例化一个wheelAdpter
        val adapter = WheelAdapter<T>(visibleCount, itemHeight, textFormatter)
        //给定一个data,也就是可见的条目数量,同时你需要设置占位item，否则无法居中
        if (list != null) {

            //给定一个集合，在项目前后加入可配置数量的占位item，否则无法居中选中，即使你写了index，在其不足的情况下也无法居中
            val result = arrayListOf<T?>()//占位
            val space = adapter.visibleCount / 2
            for (index in 0 until space) {
                result.add(null)
            }
            result.addAll(list)
            for (index in 0 until space) {
                result.add(null)
            }

            adapter.items = result

        } else {
            adapter.items = null
        }

        adapter.notifyDataSetChanged()

        //添加分割线
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        // The divider gets the padded count (7 in the example above), so it can skip the
        // placeholder rows.
        addItemDecoration(WheelDividerDecoration(visibleCount, adapter.itemCount))

        setAdapter(adapter)

        //5、在adapter中定于一个点击的参数包含当前item和position
        adapter.onItemSelected = { item, position ->
            // The centre row is told by its position, since rows may hold equal values.
            if (position == middlePosition) {//点击的是中间 回调
                listen?.invoke(item, position)
            } else {
                // For example, with the middle at position 4, tapping position 6 scrolls down by 2
                // * itemHeight.
                val move = position - middlePosition
                smoothScrollBy(0, move * itemHeight)
            }
        }

        // This also removes any scroll listener added from outside; it keeps repeated populate
        // calls from counting dy more than once.
        clearOnScrollListeners()
        //6、增加一个是否能够自动对齐
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!mAutoSet) {//尚未自动对齐时才执行
                    if (newState == SCROLL_STATE_IDLE) {//未滚动执行
                        mAutoSet = true
                        // With itemHeight 100, an offset of 260 gives y = 60, which scrolls +40 to
                        // 300, while 230 gives y = 30, which scrolls -30 to 200. The snap's own
                        // idle state does not snap again, because mAutoSet is already true.
                        val y = scrollOffset % itemHeight
                        //条目的一般划过中线，就滚动到下边显示这个  负数-是朝列表上方滚动 y<itemHeight / 2是上半段
                        if (y < itemHeight / 2) {
                            smoothScrollBy(0, -y)
                        } else {
                            smoothScrollBy(0, itemHeight - y)
                        }
                    }
                } else {
                    if (newState == SCROLL_STATE_DRAGGING) {//正在滚动是此状态
                        mAutoSet = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll adds its dy here, including the snap and tap scrolls, so the offset
                // tracks the list's scroll position.
                scrollOffset += dy
            }
        })

    }


    var mAutoSet = false
    private var scrollOffset = 0
    var originalPaddingTop = Int.MIN_VALUE
    var originalPaddingBottom = Int.MIN_VALUE


    /**
     * Draws a 1 px line at the top edge of each real row except the first, which gives lines
     * between neighbouring real items only. With visibleCount 5 and 7 padded rows, edgeOffset is 2
     * and lines go above positions 3 and 4, that is between a|b and b|c.
     */
    class WheelDividerDecoration(visibleCount: Int, private val itemCount: Int) : ItemDecoration() {
        private val linePaint: Paint = Paint()
        private val lineHeight = 1
        private val edgeOffset: Int

        init {
            edgeOffset = visibleCount / 2 //分割线的距离 去除开头和结尾的占位空间而已
            linePaint.color = Color.parseColor("#DCDCDC")
        }

        /**
         * No offsets are added, so the lines are painted over the row tops instead of pushing the
         * rows apart.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            //设置矩形边界
            val l: Int = parent.paddingLeft
            val r: Int = parent.width - parent.paddingRight
            val count: Int = parent.childCount
            var view: View?
            var params: RecyclerView.LayoutParams
            var p: Int
            for (i in 0 until count) {
                view = parent.getChildAt(i)
                params = view.layoutParams as RecyclerView.LayoutParams
                p = params.viewLayoutPosition
                if (p in (edgeOffset + 1) until (itemCount - edgeOffset)) {
                    // The line starts at the row's outer edge, its top margin included.
                    val top: Int = view.top - params.topMargin
                    c.drawRect(l.toFloat(), top.toFloat(), r.toFloat(), (top + lineHeight).toFloat(), linePaint)
                }
            }

        }
    }

    /**
     * Stores the list for dataList only; the adapter is not changed.
     */
    fun setDataList(list: List<Any?>?) {
        data = list
    }

    private var data: List<Any?>? = null

    /**
     * Returns the padded item at the middle position cast to T. It returns null for placeholders,
     * for a missing adapter or for an item of another type.
     */
    inline fun <reified T> getCurrentValue(): T? {
        return if (adapter is WheelAdapter<*>) (adapter as? WheelAdapter<*>)?.getItemAt(
            middlePosition
        ) as? T else null
    }

    val dataList: List<Any?>?
        get() = data


    /**
     * This is the midpoint of the first and last fully visible positions, rounded with ties going
     * up. For example, 2 and 6 give 4, and 2 and 5 give 3.5, which rounds to 4. With no fully
     * visible row, both finds return -1, so the result is -1, which getItemAt maps to null.
     */
    val middlePosition: Int
        get() {
            val manager = layoutManager as? LinearLayoutManager
            val firstPos = manager?.findFirstCompletelyVisibleItemPosition() ?: 0
            val laPos = manager?.findLastCompletelyVisibleItemPosition() ?: 0
            val value = (firstPos + laPos) / 2.0f
            return value.roundToInt()
        }


    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        //分割线的坐标
        val endX = width.toFloat()
        // The lines sit half a row above and below the view's vertical centre. For example, a
        // height of 500 with itemHeight 100 puts them at 200 and 300.
        val lineY = height / 2f

        //绘制两条线
        c.drawLine(0f, lineY - itemHeight / 2f, endX, lineY - itemHeight / 2f, linePaint)
        c.drawLine(0f, lineY + itemHeight / 2f, endX, lineY + itemHeight / 2f, linePaint)
    }

    class WheelViewHolder(var contentView: View) : ViewHolder(contentView) {
        /**
         * Caches child views by id, so findViewById runs only once per holder.
         */
        val views: SparseArray<View?> = SparseArray()
    }

    class WheelAdapter<T>(
        val visibleCount: Int,
        var itemHeight: Int,
        var itemTextFormatter: ((T) -> String)?
    )
        : RecyclerView.Adapter<ViewHolder>() {
        //item的布局文件 必须得含有 id = tv 的文本控件

        //2、设置条目回调
        var onItemSelected: ((T, Int) -> Unit)? = null //回调方式设置到外部了

        //1、wheelAdapter使用一个数据源
        var items: ArrayList<T?>? = null

        fun getItemAt(position: Int): T? {
            return if (position >= 0 && position < itemCount && items != null) items?.get(position) else null
        }


        //3、根据占位符的个数显示....
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            //4、每个item高度一致，给定父view的高度直接给出即可
            val contentView = LayoutInflater.from(parent.context).inflate(R.layout.ui_item_wheel_rv, parent, false)
            val lp = contentView.layoutParams
            // The height is set at creation and again on every bind, because refreshItemLayout may
            // change itemHeight later.
            lp.height = itemHeight

            return WheelViewHolder(contentView)
        }

        override fun onBindViewHolder(holder_: ViewHolder, position: Int) {
            val holder = holder_ as WheelViewHolder
            //设置item的高度

            val lp = holder.itemView.layoutParams
            lp.height = itemHeight

            // The first bind looks up R.id.tv and caches it in the holder.
            var view = holder.views[R.id.tv]
            if (view == null) {
                view = holder.contentView.findViewById(R.id.tv)
                holder.views.put(R.id.tv, view)
            }
            val tv = view as? TextView
            //自动显示文本，你要自定义的话，给出闭包回调

            val data = getItemAt(position)
            // With no formatter, the text is left as it was, so a recycled row keeps its earlier
            // label. Placeholder rows (null) show no text and never reach the formatter.
            itemTextFormatter?.apply {
                tv?.text = if (data == null) "" else itemTextFormatter?.invoke(data)
            }

            // The click handler captures this bind's item and position; a later rebind replaces
            // it.
            holder.contentView.setOnClickListener {
                onItemSelected?.invoke(data as T, position)
            }

        }


        override fun getItemCount(): Int {
            return if (items != null) items!!.size else 0
        }

    }

    /**
     * Passes defStyleAttr 0, so all setup in the main constructor also runs for views inflated
     * from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    fun <T> setData(
            data: List<T>?,
            textFormatter: ((T) -> String)?,
            listener: (T, Int) -> Unit
    ) {
        this.data = data
        // populate runs later on the UI thread through post rather than immediately.
        post {populate(data, textFormatter, listener) }
    }



    /**
     * This changes the row count and recomputes heights. The current adapter keeps its old
     * visibleCount, placeholders and divider range until populate runs again.
     */
    fun setItemCount(count: Int) {
        this.visibleCount = count
        refreshItemLayout()
    }

    companion object {
        /**
         * This colour is used for the two centre lines drawn by onDraw, not for the row dividers.
         */
        val LINE_COLOR = Color.parseColor("#3498DB")
    }
}
