/*
 * Inflates the one-button dialog layout into a ThreeTextBinding. It fills the title with the
 * buy-now text and the content with the goods' model and price, or a not-loaded notice. The goods
 * come from the "good" parcelable argument, read after the view exists.
 */
package shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import app.base.BaseDialog
import app.binding.ThreeTextBinding
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.shop.ShopGoodsDetailBean

/**
 * Buy-now dialog of the goods detail page: the goods in argument "good" with its model and price;
 * its button closes it. Without the goods (detail not loaded yet) it says so.
 */
class BuyNowDialog : BaseDialog() {

    lateinit var binding: ThreeTextBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout is not attached here; the dialog attaches the returned root itself.
        val view = inflater.inflate(R.layout.base_dialog_one_btn, container, false)
        // Looks up a view the layout must contain, failing with its resource name otherwise
        fun find(id: Int): TextView = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The binding's argument order maps firstText to tv_content, secondText to tv_ok and
        // thirdText to tv_title. onViewCreated writes them by that mapping.
        binding = ThreeTextBinding(view as RelativeLayout, find(R.id.tv_content), find(R.id.tv_ok), find(R.id.tv_title))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog shown with no arguments, or without "good", gets null here and shows the
        // notice.
        val good = arguments?.let { BundleCompat.getParcelable(it, "good", ShopGoodsDetailBean::class.java) }
        binding.thirdText.text = "立即购买"
        binding.firstText.text =
            if (good == null) "商品信息还未加载" else "型号：${good.name ?: ""}\n￥${good.price ?: ""}"
        binding.secondText.setOnClickListener { dismiss() }
    }
}
