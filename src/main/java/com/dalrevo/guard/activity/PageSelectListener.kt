/*
 * Defines a page-change callback for ViewPager2 that ignores selections.
 */
package com.dalrevo.guard.activity

import androidx.viewpager2.widget.ViewPager2

class PageSelectListener : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
    }
}
