/*
 * Puts a fresh AlarmShopListAdapter with the goods on the fragment's second list. It switches the
 * fragment's state layout to content or empty. A tapped goods starts BaseCommonActivity hosting
 * GoodsDetailFragment with the goods id.
 */
package viewmodel

import android.os.Bundle
import app.adapter.AlarmShopListAdapter
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.bean.shop.ShopGoodsListBean
import shop.ui.GoodsDetailFragment
import shop.ui.StoreListFragment

/** Shows the goods in the second list (or its empty state); a tapped goods opens its detail. */
class ListResultHandler(private val fragment: StoreListFragment) : (List<ShopGoodsListBean>?) -> Unit {
    override fun invoke(list: List<ShopGoodsListBean>?) {
        val adapter = AlarmShopListAdapter(1)
        adapter.setData(list)
        adapter.itemClickListener = { _, item, _ ->
            BaseCommonActivity.startHost(fragment.activity, GoodsDetailFragment::class.java, Bundle().apply {
                // A null item sends a null "id" to the detail page.
                putString("id", (item as ShopGoodsListBean?)?.id)
            })
        }
        fragment.binding.secondRecycler.adapter = adapter
        // Both a null list and an empty list show the empty state; without a state layout nothing
        // is switched.
        if (list.isNullOrEmpty()) fragment.stateLayout?.showEmpty() else fragment.stateLayout?.showContent()
    }
}
