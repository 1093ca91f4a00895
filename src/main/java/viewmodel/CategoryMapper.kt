/*
 * Reduces a category page result to its list, which is what the list callback receives.
 */
package viewmodel

import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopCategoryBean

/** Hands the page's categories on to the list. */
object CategoryMapper : (PageResult<ShopCategoryBean>) -> Any? {
    override fun invoke(result: PageResult<ShopCategoryBean>): Any? = result.list
}
