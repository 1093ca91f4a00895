package app.guard.vm

import android.app.Application
import com.dalrevo.guard.App
import com.tencent.mmkv.MMKV

class UnregisterSuccess(val vm:UnregisterVM):(Unit) -> Unit{
    override fun invoke(result: Unit) {
        vm.logMessage("unregister onSuccess")
        // Writes empty strings under the same keys RegisterSuccess writes on register.
        MMKV.defaultMMKV().encode("user_account", "")
        MMKV.defaultMMKV().encode("user_pwd_md5", "")
        // The session ends with the account, so the start screen does not reuse its token.
        (vm.getApplication<Application>() as? App)?.loginToken = null
    }
}
