package app.view

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Sets the background to the colour resource [colorRes]. */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))
