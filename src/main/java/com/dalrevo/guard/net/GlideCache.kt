/*
 * Declares a concrete cache type that adds nothing to BaseGlideCache.
 */
package com.dalrevo.guard.net

import callbacks.BaseGlideCache

class GlideCache : BaseGlideCache()
