/*
 * When invoked, it resets a view's background to ShopBrandListAdapter's transparent unselected
 * drawable.
 */
package app.adapter

import android.view.View
import app.function.ZeroArgFunction

/**
 * 移除背景
 * */
class ClearBackgroundAction(private val view: View) : ZeroArgFunction<Unit> {
    override fun invoke() {
        view.background = ShopBrandListAdapter.unselectedBackground
    }
}
