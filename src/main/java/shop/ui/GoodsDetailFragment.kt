/*
 * Shows one product's detail page. getLayoutSource builds the binding by hand, and onFirstShow
 * then reads the "id" argument, attaches a success handler to the view model's detail result and
 * asks the view model to load it. The handler fills the banner, the detail image list and the text
 * fields, and stores the bean in goodsDetail. The buy button reads that stored bean when it is
 * clicked. The binding must exist before onFirstShow runs, and the handler is attached before
 * loadDetail so the result is not missed.
 */
package shop.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.ShopDetailImageAdapter
import app.base.BaseVmPageFragment
import app.binding.FragmentStoreGoodsBinding
import app.player.EventDispatcher
import app.util.Logger
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.shop.ShopGoodsDetailBean
import com.dalrevo.ui.CustomButton
import shop.vm.GoodsDetailViewModel
import viewutil.ViewClickUtils

class GoodsDetailFragment : BaseVmPageFragment<GoodsDetailViewModel>() {

    lateinit var binding: FragmentStoreGoodsBinding
    override fun getViewModelClass() = GoodsDetailViewModel::class.java

    companion object {
        const val DEFAULT_CODE = 0
    }

    /** Id of the goods shown; EventDispatcher reloads it. */
    @JvmField
    var goodsId = ""
    private var goodsDetail: ShopGoodsDetailBean? = null

    /**
     * Looks up each required child in a fixed order and sets missingId just before each lookup, so
     * the first lookup that returns null is the id named in the exception. For example, if banner
     * is found but btn_buy is not, the message names R.id.btn_buy. layout_detail must exist but is
     * not passed to the binding.
     */
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_store_goods, null, false)
        var missingId = R.id.banner
        val banner = ViewBindings.findChildViewById<Banner<*, *>>(view, R.id.banner)
        if (banner != null) {
            missingId = R.id.btn_buy
            val btnBuy = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_buy)
            if (btnBuy != null) {
                missingId = R.id.btn_cart
                val btnCart = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_cart)
                if (btnCart != null) {
                    missingId = R.id.layout_detail
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_detail) != null) {
                        missingId = R.id.recycler_detail
                        val recyclerDetail = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_detail)
                        if (recyclerDetail != null) {
                            missingId = R.id.tv_brand
                            val tvBrand = ViewBindings.findChildViewById<TextView>(view, R.id.tv_brand)
                            if (tvBrand != null) {
                                missingId = R.id.tv_desc
                                val tvDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_desc)
                                if (tvDesc != null) {
                                    missingId = R.id.tv_name
                                    val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                                    if (tvName != null) {
                                        missingId = R.id.tv_price
                                        val tvPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price)
                                        if (tvPrice != null) {
                                            // The layout root must be a LinearLayout, or this cast
                                            // throws ClassCastException.
                                            val root = view as LinearLayout
                                            binding = FragmentStoreGoodsBinding(
                                                root, banner, btnBuy, btnCart, recyclerDetail,
                                                tvBrand, tvDesc, tvName, tvPrice
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getTitleValue() = "商品详情"

    /**
     * AndroidX requires result callbacks to be registered before the fragment is created, and
     * registering from the constructor meets that rule.
     */
    init {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            // EventDispatcher serves several result types, so it implements the raw callback.
            @Suppress("UNCHECKED_CAST")
            (EventDispatcher(this, 3) as ActivityResultCallback<ActivityResult>)
        )
    }

    override fun onFirstShow(view: View) {

        // A missing argument becomes an empty id, which is still passed to loadDetail.
        goodsId = arguments?.getString("id") ?: ""

        // With no view model, no handler is attached and the load at the end of this block is
        // skipped as well.
        viewModel?.goodsDetailData?.let { data ->
            data.onSuccess = {
                Logger.debug(" it = $it")
                goodsDetail = it
                if (!it?.posterUrlList.isNullOrEmpty()) {
                    // Banner source rule: use the poster list when it is non-empty, otherwise a
                    // single iconUrl, otherwise hide the banner. For example, an empty poster list
                    // with iconUrl "a.png" gives a one-image banner.
                    showBanner(it!!.posterUrlList!!)
                } else {
                    if (!it?.iconUrl.isNullOrEmpty()) {
                        // iconUrl was already checked to be non-empty, so the empty-string
                        // fallback only satisfies the type.
                        showBanner(listOf(it?.iconUrl ?: ""))
                    } else {
                        binding.banner.isVisible = false
                    }

                }
                if (!it?.detailUrlList.isNullOrEmpty()) {
                    // The detail list gets an adapter only when there are detail URLs. Otherwise
                    // it keeps whatever adapter it already had.
                    val adapter = ShopDetailImageAdapter()
                    adapter.setData(it?.detailUrlList)
                    binding.recyclerDetail.adapter = adapter
                }

                binding.tvPrice.text = "￥${it?.price ?: ""}"
                binding.tvName.text = "型号：${it?.name ?: ""}"
                binding.tvBrand.text = "品牌：${it?.brand ?: ""}"
                binding.tvDesc.text = "详细：${it?.detail ?: ""}"

            }
            data.observeResponse(this, null)
        }

        // Issued after the success handler is attached, so the response finds it in place.
        viewModel?.loadDetail(goodsId)

        // goodsDetail is read at click time, so a click before the detail arrives puts null under
        // "good" in the dialog arguments.
        ViewClickUtils.setClickListener(binding.btnBuy) {
            run {
                val manager = parentFragmentManager
                val detail = goodsDetail
                if (manager != null) {
                    val dialog = BuyNowDialog().apply {
                        arguments = Bundle().apply {
                            putParcelable("good", detail)
                        }
                    }
                    dialog.showDialog(manager)
                }
            }
        }
        // The cart button only shows a placeholder toast.
        ViewClickUtils.setClickListener(binding.btnCart) {
            showToast("coming soon")

        }

    }

    /**
     * Each call installs a new adapter over the given URLs, ties the banner to this fragment's
     * lifecycle and adds a circle indicator.
     */
    fun showBanner(list: List<String>) {

        binding.banner.setAdapter(PosterBannerAdapter(list))
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(this.context))
    }

    /**
     * Each banner item is treated as an image URL. Glide loads it into the holder's image view and
     * scopes the request to that item view.
     */
    class PosterBannerAdapter(list: List<String>) :
        BannerImageAdapter<String>(list) {

        //更新数据
        override fun onBindView(
            holder: BannerImageHolder,
            data: String,
            position: Int,
            size: Int
        ) {
            Glide.with(holder.itemView)
                .load(data)
                .into(holder.imageView)
        }

    }

}
