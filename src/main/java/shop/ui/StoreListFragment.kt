/*
 * Shows two linked lists: a first list of brands or categories, chosen by the "isBrand" argument,
 * and a second list of goods for the selected entry. onFirstShow attaches handlers to the view
 * model's brands, categories and goods results, then launches one RequestBuilder request that
 * feeds either the brands result or the categories result. selectEntry turns a chosen first-list
 * entry into a goods load. The second recycler is the content view, and the state layout's empty
 * and error states are shown over it.
 */
package shop.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseQuickAdapter
import app.base.BaseVmPageFragment
import app.binding.RecyclerPairBinding
import app.request.RequestBuilder
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.shop.ShopBrandBean
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import viewmodel.*

class StoreListFragment : BaseVmPageFragment<BrandViewModel>() {

    lateinit var binding: RecyclerPairBinding

    // Stays true until onFirstShow reads the argument.
    private var isBrand = true

    override fun getViewModelClass() = BrandViewModel::class.java

    // Looks up both recyclers in order, and missingId names the one that failed. The root must be
    // a ConstraintLayout.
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

        // Bundle.getBoolean returns false for a missing key, so true results only when there are
        // no arguments at all.
        isBrand = arguments?.getBoolean("isBrand") ?: true

        // Handlers are attached to both the brand and category results, even though only one of
        // them is requested below.
        viewModel?.brandsData?.let {
            it.onSuccess = BrandListHandler(this)
            it.observeResponse(this, null)
        }

        viewModel?.categoriesData?.let {
            it.onSuccess = CategoryListHandler(this)
            it.observeResponse(this, null)
        }

        viewModel?.goodsData?.let {
            it.onSuccess = ListResultHandler(this)
            it.onComplete = ShowLoadingAction(this)
            it.onFinally = NoOpAction
            // A failure shows the error state, and onError below reuses the same lambda, so errors
            // and failures look the same.
            it.onFailure = { _, _ -> stateLayout?.showError() }
            it.onError = it.onFailure
            it.observeResponse(this, null)
        }

        // isBrand picks which request runs and which view-model result receives it.
        if (isBrand) {
            viewModel?.let { vm ->
                val builder = RequestBuilder<PageResult<ShopBrandBean>>()
                builder.request = BrandRequest()
                builder.mapper = BrandMapper
                builder.onSuccess = BrandSuccess
                builder.onFailure = BrandFailure
                builder.launch(vm.viewModelScope, vm.brandsData)
            }
        } else {
            viewModel?.let { vm ->
                val builder = RequestBuilder<PageResult<ShopCategoryBean>>()
                builder.request = CategoryRequest()
                builder.mapper = CategoryMapper
                builder.onSuccess = CategorySuccess
                builder.onFailure = CategoryFailure
                builder.launch(vm.viewModelScope, vm.categoriesData)
            }
        }

    }

    /**
     * Marks the entry at position in the first list and loads its goods into the second. Without
     * an entry (an empty list) the second list shows its empty state.
     */
    fun <T> selectEntry(adapter: BaseQuickAdapter<T>, position: Int, item: T?, id: String?) {
        // A null id, as with an empty first list, shows the empty state before any selection
        // check.
        if (id == null) {
            stateLayout?.showEmpty()
            return
        }
        // Tapping the entry that is already selected does nothing, so the same goods are not
        // loaded twice.
        if (position == adapter.selectedPosition) return
        // Posted, so the first selection lands after the list has bound its rows.
        binding.firstRecycler.post { adapter.selectItem(position, item) }
        // isBrand tells the view model whether the id is a brand id or a category id.
        viewModel?.loadGoods(id, isBrand)
    }

    // The goods list, not the first list, is reported as this page's content view.
    override fun provideContent(): View = binding.secondRecycler

}
