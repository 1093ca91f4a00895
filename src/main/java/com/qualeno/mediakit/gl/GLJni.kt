/*
 * Native bridge: first use of the object loads the gljni library, and the object then exposes its
 * glReadPixels call, which returns nothing.
 */
package com.qualeno.mediakit.gl

object GLJni {
    init {
        System.loadLibrary("gljni")
    }

    external fun glReadPixels(x: Int, y: Int, width: Int, height: Int, format: Int, type: Int)
}
