package shop.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.base.BaseViewModel
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.toast.ToastUtils
import com.dalrevo.guard.bean.shop.ShopGoodsDetailBean

/**
 * Loads one goods detail into goodsDetailData. The request, failure handler and error handler are
 * set on a RequestBuilder, which then runs them.
 */
class GoodsDetailViewModel(application: Application) : BaseViewModel(application) {
    /** The detail of the goods shown. */
    val goodsDetailData = ResponseLiveData<ShopGoodsDetailBean?>()

    /**
     * Loads the goods with this id into goodsDetailData. A failure shows the server's message, an
     * error the message for its code.
     */
    fun loadDetail(id: String) {
        val builder = RequestBuilder<ShopGoodsDetailBean>()
        // The request is stored as a lambda and only runs when launch starts it.
        builder.request = { ApiClient.getService().getGoodsDetail(id) }
        builder.onFailure = { _, msg -> showToast(msg) }
        builder.onError = { code, _ -> ToastUtils.showErrorCode(code) }
        // viewModelScope cancels the request when this ViewModel is cleared, so a closed page gets
        // no late toast.
        builder.launch(viewModelScope, goodsDetailData)
    }
}
