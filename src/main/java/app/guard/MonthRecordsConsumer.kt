/*
 * Passes a finished list of record days to the view model by posting it as a success state on
 * recordDates.
 */
package app.guard

import app.coroutine.postStateSuccess

internal class MonthRecordsConsumer(private val viewModel: MonthRecordViewModel) :
    (MutableList<Int>) -> Unit {
    override fun invoke(t: MutableList<Int>) {
        viewModel.recordDates.postStateSuccess(t)
    }

}
