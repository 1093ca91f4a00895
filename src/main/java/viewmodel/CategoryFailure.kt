/*
 * Logs the category-list failure code and message, then toasts the message, or a fixed load-failed
 * text when it is null.
 */
package viewmodel

import android.widget.Toast
import app.App2
import app.util.Logger

/** Shows the server's message when the category list is refused. */
object CategoryFailure : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.log("categoryList onFailure: $code $msg")
        Toast.makeText(App2.contextHolder, msg ?: "加载失败", Toast.LENGTH_SHORT).show()
    }
}
