/*
 * A retry callback for BaseDialog that ignores every click.
 */
package app.base

import android.view.View

internal class DialogClickAction(val dialog: BaseDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // 点击重试时不做处理
    }
}
