/*
 * Wraps android.util.Log with one fixed tag, turning any value into text first; it also holds a
 * helper that switches a password field between masked and plain text.
 */
package app.util

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.EditText

/**
 * The app's log helper: every message goes to logcat under one tag, at the level its name says.
 */
object Logger {
    private const val TAG = "Guard"

    /** Debug-level line. */
    @JvmStatic
    fun log(msg: Any?) {
        // Any?.toString() gives the text null for a null message, so a null message never throws
        // here.
        Log.d(TAG, msg.toString())
    }

    /** Debug-level line. */
    @JvmStatic
    fun debug(msg: Any?) = log(msg)

    /** Info-level line. */
    @JvmStatic
    fun info(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    /** Verbose-level line, for player traces. */
    @JvmStatic
    fun print(msg: Any?) {
        Log.v(TAG, msg.toString())
    }

    /** Error-level line. */
    @JvmStatic
    fun error(msg: Any?) {
        Log.e(TAG, msg.toString())
    }

    /** Same as [error]. */
    @JvmStatic
    fun e(msg: Any?) = error(msg)

    /**
     * Shows or hides the text of a password field, keeping the cursor at the end.
     */
    @JvmStatic
    fun setPasswordVisible(editText: EditText?, visible: Boolean) {
        editText ?: return
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        editText.transformationMethod = if (visible) HideReturnsTransformationMethod.getInstance()
        else PasswordTransformationMethod.getInstance()
        // Moves the cursor after the last character; an empty or null text puts it at 0.
        editText.setSelection(editText.text?.length ?: 0)
    }
}
