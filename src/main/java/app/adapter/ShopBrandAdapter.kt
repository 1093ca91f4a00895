/*
 * Binds shop category rows that show the category name, and lets a selection change be sent as a
 * Bundle payload so that only the highlight is redrawn. An empty payload list falls back to the
 * two-argument bind. A Bundle payload recolours the title and scales the colour block open or shut
 * over 200 ms. The shared companion drawables let the deselect path tell a highlighted block by
 * its drawable instance.
 */
package app.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.view.AnimationEndListener
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter

class ShopBrandAdapter :
    BaseQuickAdapter<ShopCategoryBean>(R.layout.item_shop_brand_list) {
    /**
     * These drawables are shared by every row, so the check when deselecting compares against this
     * one instance by reference.
     */
    companion object {
        val unselectedTextColor: Int = Color.parseColor("#99000000")
        val selectedTextColor = Color.parseColor("#3498DB")

        val selectedBackground = ColorDrawable(selectedTextColor)
        val transparentBackground = ColorDrawable(Color.parseColor("#00FFFFFF"))
    }

    override fun convert(holder: BaseViewHolder, item: ShopCategoryBean?, position: Int) {
        holder.setText(R.id.tv_title, item?.category ?: "")
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] is Bundle) {
            val bundle = payloads[0] as Bundle
            // getBoolean returns false when the key is missing, so a Bundle without "isSelect"
            // takes the deselect path.
            val isSelected = bundle.getBoolean("isSelect")
            val tvTitle = holder.findView<TextView>(R.id.tv_title)
            val viewBlock = holder.findView<View>(R.id.view_block)
            if (isSelected) {
                tvTitle?.setTextColor(selectedTextColor)
                viewBlock?.background = selectedBackground
                viewBlock?.apply {
                    // Y scales from 0 to 1 about the view's vertical centre while X stays at 1, so
                    // the block opens outward from its middle.
                    val anim = ScaleAnimation(
                        1.0f, 1.0f, 0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    anim.duration = 200
                    startAnimation(anim)
                }
            } else {
                tvTitle?.setTextColor(unselectedTextColor)
                // Only a block still holding the shared selected drawable is shrunk, so rows that
                // were never highlighted are cleared without an animation.
                if (viewBlock?.background == selectedBackground) {
                    viewBlock?.apply {
                        val anim = ScaleAnimation(
                            1.0f, 1.0f, 1.0f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                        )
                        anim.duration = 200
                        // The background is cleared only when the shrink ends, so the colour stays
                        // visible while the block collapses.
                        anim.setAnimationListener(AnimationEndListener {
                            background = transparentBackground
                        })
                        startAnimation(anim)
                    }
                } else {
                    viewBlock?.background = transparentBackground
                }
            }
        }
    }
}
