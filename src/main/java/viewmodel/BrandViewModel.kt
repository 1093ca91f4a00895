/*
 * Holds the three lists of a shop page as ResponseLiveData: brands, categories and goods.
 * loadGoods fills the goods list for an entry picked in the first list. It sends the brand or
 * category request and keeps only the page's list. Failures toast the server's message, and errors
 * toast the message for their code.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.base.BaseViewModel
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.toast.ToastUtils
import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopBrandBean
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import com.dalrevo.guard.bean.shop.ShopGoodsListBean

/**
 * State of one shop page: its brands or categories (first list) and the goods of the entry
 * selected there (second list).
 */
class BrandViewModel(application: Application) : BaseViewModel(application) {
    val brandsData = ResponseLiveData<List<ShopBrandBean>>()
    val categoriesData = ResponseLiveData<List<ShopCategoryBean>>()
    /** Goods of the selected brand or category. */
    val goodsData = ResponseLiveData<List<ShopGoodsListBean>>()

    /** Loads the goods of the brand (isBrand) or category with this id into goodsData. */
    fun loadGoods(id: String, isBrand: Boolean) {
        val builder = RequestBuilder<PageResult<ShopGoodsListBean>>()
        // Null count and page ask for the server's default page, as BrandRequest does for brands.
        builder.request = {
            if (isBrand) ApiClient.getService().getGoodsListByBrand(id, null, null)
            else ApiClient.getService().getGoodsListByCategory(id, null, null)
        }
        // Without this mapper the page object, not its list, would be delivered to goodsData.
        builder.mapper = { it.list }
        builder.onFailure = { _, msg -> showToast(msg) }
        builder.onError = { code, _ -> ToastUtils.showErrorCode(code) }
        // viewModelScope cancels the request when the ViewModel is cleared.
        builder.launch(viewModelScope, goodsData)
    }
}
