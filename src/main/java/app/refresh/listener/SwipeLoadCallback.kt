/*
 * Declares hooks for refreshing, loading more and loading-state changes.
 */
package app.refresh.listener

interface SwipeLoadCallback {

    fun onRefresh()

    fun onLoadMore()

    fun onLoadingStateChanged(refresh: Boolean)

}
