/*
 * Page-change callback for ViewPager2 that ignores every page selection.
 */
package shop.ui

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeListener : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
    }
}
