package shop.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.RecyclerPairBinding
import app.request.RequestBuilder
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.shop.ShopBrandBean
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import viewmodel.*

class StoreListFragment : BaseVmPageFragment<BrandViewModel>() {

    private lateinit var binding: RecyclerPairBinding

    private var isBrand = true

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getViewModelClass() = BrandViewModel::class.java

    // Views are looked up in order, and missingId tracks the current lookup so the exception names
    // the first absent view. A root that is not a ConstraintLayout fails with ClassCastException
    // instead.
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_store_brand, null, false)
        var missingId = R.id.recycler1
        val firstRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler1)
        if (firstRecycler != null) {
            missingId = R.id.recycler2
            val secondRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler2)
            if (secondRecycler != null) {
                val root = view as ConstraintLayout
                binding = RecyclerPairBinding(root, firstRecycler, secondRecycler)
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onFirstShow(view: View) {

        // The true fallback applies only when no arguments are set. A bundle without the key gives
        // false, which means category mode.
        isBrand = arguments?.getBoolean("isBrand") ?: true

        // Handlers for both lists are attached before the one request below starts.
        viewModel?.brandsData?.let {
            it.onSuccess = BrandListHandler(this)
            it.observeResponse(this, null)
        }

        viewModel?.categoriesData?.let {
            it.onSuccess = CategoryListHandler(this)
            it.observeResponse(this, null)
        }

        viewModel?.extraData?.let {
            it.onSuccess = ListResultHandler(this)
            it.onComplete = ShowLoadingAction(this)
            it.onFinally = NoOpAction
            it.observeResponse(this, null)
        }

        // Each instance requests only one list, chosen by isBrand. The other LiveData stays
        // unfilled.
        if (isBrand) {
            viewModel?.let { vm ->
                val builder = RequestBuilder<List<ShopBrandBean>>()
                builder.request = BrandRequest(null)
                builder.mapper = BrandMapper
                builder.onSuccess = BrandSuccess
                builder.onFailure = BrandFailure
                builder.execute(vm.viewModelScope, vm.brandsData)
            }
        } else {
            viewModel?.let { vm ->
                val builder = RequestBuilder<List<ShopCategoryBean>>()
                builder.request = CategoryRequest(null)
                builder.mapper = CategoryMapper
                builder.onSuccess = CategorySuccess
                builder.onFailure = CategoryFailure
                builder.execute(vm.viewModelScope, vm.categoriesData)
            }
        }

    }

    // Content refers to the second recycler, not the root layout.
    override fun provideContent(): View = binding.secondRecycler

}
