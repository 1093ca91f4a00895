/*
 * Builds a RecyclerView adapter from a mutable Builder whose lambdas create and fill the rows; the
 * adapter itself keeps only the set of selected positions. Each bind marks the row selected or
 * not, lets onBind fill it, then installs a click listener that updates the selection before
 * reporting the tap. Builder values are read on every call, so later changes to items or flags
 * take effect on the next bind.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.guard.R

/**
 * A plain list: each row comes from onCreate (DefaultCreate: an icon and a text), onBind fills it
 * and a tap on a selectable or clickable row goes to onItemClick.
 */
class ItemAdapter(private val builder: Builder) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    class Builder(val context: Context?) {
        var items: List<Any?>? = null
        var gravity = Gravity.CENTER
        var hasDivider = false
        var clickable = true
        var multiChoice = false
        var selectable = false
        var spacing = 0
        /**
         * Every view holder gets its row from this factory, which receives the whole Builder so it
         * can read gravity, spacing and hasDivider.
         */
        var onCreate: (ViewGroup, Builder) -> View = DefaultCreate
        var onBind: ((View, Any?, Int) -> Unit)? = null
        var onItemClick: ((View, Any?, Int) -> Unit)? = null
    }

    /**
     * The row of item_adapter_text: text aligned by gravity, padded by spacing, a divider below
     * when hasDivider.
     */
    object DefaultCreate : (ViewGroup, Builder) -> View {
        override fun invoke(parent: ViewGroup, builder: Builder): View {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_text, parent, false)
            // Vertical centring is always added to the chosen gravity.
            view.findViewById<TextView>(R.id.tv_text).gravity = builder.gravity or Gravity.CENTER_VERTICAL
            view.setPadding(builder.spacing, 0, builder.spacing, 0)
            view.findViewById<View>(R.id.view_divider).visibility = if (builder.hasDivider) View.VISIBLE else View.GONE
            return view
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** Positions of the selected rows; one at most unless multiChoice. */
    private val selected = HashSet<Int>()

    override fun getItemCount() = builder.items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(builder.onCreate(parent, builder))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = builder.items?.get(position)
        // Set on every bind because a recycled view still carries the selection state of the row
        // it showed before.
        holder.itemView.isSelected = position in selected
        builder.onBind?.invoke(holder.itemView, item, position)
        holder.itemView.setOnClickListener(if (builder.selectable || builder.clickable) View.OnClickListener {
            // The position is read at tap time rather than captured at bind, so it stays right
            // after rows move; NO_POSITION means the row is no longer bound.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@OnClickListener
            if (builder.selectable) {
                if (!builder.multiChoice) selected.clear()
                // add returns false for a row already selected, so multiChoice toggles it off; in
                // single-choice mode the clear runs first, so add always succeeds: tapping
                // selected row 3 gives clear to {}, then add(3), leaving {3}.
                if (!selected.add(pos)) selected.remove(pos)
                notifyDataSetChanged()
            }
            // Runs for both selectable and clickable rows, after any selection change, with the
            // item looked up at the current position.
            builder.onItemClick?.invoke(it, builder.items?.get(pos), pos)
        } else null)
    }
}
