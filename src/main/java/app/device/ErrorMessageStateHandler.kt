/*
 * Shows the fragment's error state with a fixed text for codes 1000011 and 1000012, else an empty
 * text.
 */
package app.device

class ErrorMessageStateHandler(private val fragment: PlaybackFragment) : (Int?, String?) -> Unit {

    override fun invoke(code: Int?, msg: String?) {
        fragment.stateLayout?.showError(
            when (code) {
                1000011 -> "无法连接到服务器"
                1000012 -> "网络连接超时"
                else -> null
            } ?: ""
        )
    }
}
