/*
 * Logs the total the category page reports on success.
 */
package viewmodel

import app.util.Logger
import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopCategoryBean

/** Logs the category page that arrived. */
object CategorySuccess : (PageResult<ShopCategoryBean>) -> Unit {
    override fun invoke(result: PageResult<ShopCategoryBean>) {
        Logger.log("categoryList onSuccess: ${result.total}")
    }
}
