package app.guard.vm

import com.tencent.mmkv.MMKV

class UnregisterSuccess(val vm:UnregisterVM):(Unit) -> Unit{
    override fun invoke(result: Unit) {
        vm.logMessage("unregister onSuccess")
        // Writes empty strings under the same keys RegisterSuccess writes on register.
        MMKV.defaultMMKV().h("user_account", "")
        MMKV.defaultMMKV().h("user_pwd_md5", "")
    }
}
