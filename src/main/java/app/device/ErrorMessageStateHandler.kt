package app.device

class ErrorMessageStateHandler(private val fragment: PlaybackFragment) : (Int?, String?) -> Unit {

    override fun invoke(p1: Int?, p2: String?) {
        fragment.stateLayout?.showError(
            when (p1) {
                1000011 -> "无法连接到服务器"
                1000012 -> "网络连接超时"
                else -> null
            } ?: ""
        )
    }
}
