/*
 * Sets isNeedUpdate on a fetched version by comparing the parsed online and local codes; a null
 * result changes nothing.
 */
package app.guard.vm

import app.util.Logger
import com.dalrevo.guard.bean.AppVersionBean

class VersionCheckCallback(private val viewModel: AppVersionVM) : (AppVersionBean?) -> Unit {

    override fun invoke(result: AppVersionBean?) {
        Logger.log("onSuccess")
        result?.let {
            val codeOnline = viewModel.parseVersionCode(it.version)
            val codeLocal = viewModel.parseVersionCode("1.0.8")
            Logger.log("codeOnline : $codeOnline")
            Logger.log("codeLocal : $codeLocal")
            // Local 1.0.8 parses to 10008, so an online 1.1.0 (10100) marks an update.
            it.isNeedUpdate = codeLocal < codeOnline//是否需要升级
        }
    }
}
