/*
 * Gives Gson the full generic type List<BindCacheBean> so a cached list can be read back.
 */
package app.bind

import com.google.gson.reflect.TypeToken
import com.dalrevo.guard.bean.BindCacheBean

internal class BindCacheListToken : TypeToken<List<BindCacheBean>>() {}
