/*
 * Logs the total the brand page reports on success.
 */
package viewmodel

import app.util.Logger
import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopBrandBean

/** Logs the brand page that arrived. */
object BrandSuccess : (PageResult<ShopBrandBean>) -> Unit {
    override fun invoke(result: PageResult<ShopBrandBean>) {
        Logger.log("brandList onSuccess: ${result.total}")
    }
}
