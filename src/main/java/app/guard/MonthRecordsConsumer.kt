package app.guard

import app.coroutine.postSuccess

/**
 * Posts the collected day list to recordDates as a success.
 */
internal class MonthRecordsConsumer(private val viewModel: MonthRecordViewModel) :
    (MutableList<Int>) -> Unit {
    override fun invoke(t: MutableList<Int>) {
        viewModel.recordDates.postSuccess(t)
    }

}
