/*
 * Lists shop brands and animates the selection marker under a brand when a partial refresh
 * arrives. Callers notify an item with a Bundle holding isSelect. Selecting recolours the title
 * and grows the coloured block vertically from its centre. Deselecting shrinks the block and
 * clears its background only after the animation ends.
 */
package app.adapter

import adapter.BaseViewHolder
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.base.BaseQuickAdapter
import app.view.AnimationEndListener
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.shop.ShopBrandBean

class ShopBrandListAdapter : BaseQuickAdapter<Any>(R.layout.item_shop_brand_list) {
    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as ShopBrandBean?
        var title = ""
        if (bean?.brand != null) {
            title = bean.brand ?: ""
        }
        holder.setText(R.id.tv_title, title)
    }
	
	override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            // Only the first payload is read; if it is not a Bundle, the refresh stops there.
            val bundle = payloads[0] as? Bundle ?: return
            val isSelected = bundle.getBoolean("isSelect")
            //获取控件，根据需求刷新
			val textView = holder.findView<TextView>(R.id.tv_title)
            val viewBlock = holder.findView<View>(R.id.view_block)

            if (isSelected) {
                textView?.setTextColor(selectedTextColor)
                viewBlock?.background = selectedBackground
                if (viewBlock != null) {
                    // Scales Y from 0 to 1 around the vertical centre over 200 ms, leaving X
                    // unchanged.
                    val scaleAnimation = ScaleAnimation(
						1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    scaleAnimation.duration = 200
                    viewBlock.startAnimation(scaleAnimation)
                }
            } else {
                textView?.setTextColor(unselectedTextColor)
                // An identity check against the shared selectedBackground tells whether the block
                // currently shows as selected; only then is the collapse animated.
                if (viewBlock != null && viewBlock.background == selectedBackground) {
                    val clearBackgroundAction = ClearBackgroundAction(viewBlock)    // 动画结束后移除背景
                    val scaleAnimation = ScaleAnimation(
						1f, 1f, 1f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )

					scaleAnimation.duration = 200
                    // The background is cleared in the end callback, so the block stays coloured
                    // while it shrinks.
                    scaleAnimation.setAnimationListener(AnimationEndListener(clearBackgroundAction))
                    viewBlock.startAnimation(scaleAnimation)
                } else {
                    viewBlock?.background = unselectedBackground
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
    
    /**
     * Every row shares these drawables, which is what makes the identity comparison above work.
     */
    companion object {
        val unselectedTextColor = Color.parseColor("#99000000")
        val selectedTextColor = Color.parseColor("#3498DB")
        val selectedBackground = ColorDrawable(selectedTextColor)
        val unselectedBackground = ColorDrawable(Color.parseColor("#00FFFFFF"))
    }
}
