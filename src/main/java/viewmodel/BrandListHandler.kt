/*
 * Builds a new ShopBrandListAdapter for each brand list that arrives, and puts it on the
 * fragment's first list. The first brand, or the tapped one, goes to fragment.selectEntry with its
 * id.
 */
package viewmodel

import app.adapter.ShopBrandListAdapter
import com.dalrevo.guard.bean.shop.ShopBrandBean
import shop.ui.StoreListFragment

/** Shows the brands in the first list; the first one, or the one tapped, shows its goods. */
class BrandListHandler(private val fragment: StoreListFragment) : (List<ShopBrandBean>?) -> Unit {
    override fun invoke(list: List<ShopBrandBean>?) {
        val adapter = ShopBrandListAdapter()
        adapter.setData(list)
        adapter.itemClickListener = { position, item, _ ->
            fragment.selectEntry(adapter, position, item, (item as ShopBrandBean?)?.id)
        }
        fragment.binding.firstRecycler.adapter = adapter
        // On a null or empty list, position 0 goes with a null entry and a null id.
        fragment.selectEntry(adapter, 0, list?.firstOrNull(), list?.firstOrNull()?.id)
    }
}
