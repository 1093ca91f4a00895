/*
 * Pushes a new set of marked dates, null included, into the date recycler's adapter and redraws
 * it.
 */
package app.device

class SelectedSetUpdater(private val fragment: PlaybackFragment) : (HashSet<String>?) -> Unit {

    override fun invoke(it: HashSet<String>?) {
        val adapter = fragment.binding.dateRecycler.mAdapter
        if (adapter != null) {
            adapter.markedDates = it
            adapter.notifyDataSetChanged()
        }
    }
}
