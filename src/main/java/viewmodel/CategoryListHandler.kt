/*
 * Builds a new ShopBrandAdapter for each category list and puts it on the fragment's first list.
 * The first category, or the tapped one, goes to fragment.selectEntry with its id.
 */
package viewmodel

import app.adapter.ShopBrandAdapter
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import shop.ui.StoreListFragment

/** Shows the categories in the first list; the first one, or the one tapped, shows its goods. */
class CategoryListHandler(private val fragment: StoreListFragment) : (List<ShopCategoryBean>?) -> Unit {
    override fun invoke(list: List<ShopCategoryBean>?) {
        val adapter = ShopBrandAdapter()
        adapter.setData(list)
        adapter.itemClickListener = { position, item, _ ->
            fragment.selectEntry(adapter, position, item, item?.id)
        }
        fragment.binding.firstRecycler.adapter = adapter
        // On a null or empty list, position 0 goes with a null entry and a null id.
        fragment.selectEntry(adapter, 0, list?.firstOrNull(), list?.firstOrNull()?.id)
    }
}
