/*
 * Reduces a brand page result to its list, which is what the list callback receives.
 */
package viewmodel

import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopBrandBean

/** Hands the page's brands on to the list. */
object BrandMapper : (PageResult<ShopBrandBean>) -> Any? {
    override fun invoke(result: PageResult<ShopBrandBean>): Any? = result.list
}
