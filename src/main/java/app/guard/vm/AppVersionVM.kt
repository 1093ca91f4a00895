/*
 * Turns dotted version strings into comparable integers; versionLive holds a fetched version bean.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData
import app.util.Logger
import com.dalrevo.guard.bean.AppVersionBean

class AppVersionVM(application: Application) : BaseViewModel(application) {
    val versionLive = ResponseLiveData<AppVersionBean>()

    /**
     * Needs exactly three dot-separated parts, otherwise returns 0, as it does for null; a
     * non-numeric part counts as 0. Example: 1.2.3 gives 10000 + 200 + 3 = 10203.
     */
    fun parseVersionCode(versionName: String?): Int {
        var code = 0
        versionName?.let {
            val arr = it.split(".")
            arr.takeIf { it.size == 3 }?.let {
                val code1 = (it[0].toIntOrNull() ?: 0) * 10000
                val code2 = (it[1].toIntOrNull() ?: 0) * 100
                val code3 = it[2].toIntOrNull() ?: 0
                code = code1 + code2 + code3
                Logger.log("code1 :${it[0]}" + "   $code1")
                Logger.log("code2 :${it[1]}" + "   $code2")
                Logger.log("code3 :${it[2]}" + "   $code3")
                Logger.log("code: $code")
            }

        }
        return code
    }
}
