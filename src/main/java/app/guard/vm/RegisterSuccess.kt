package app.guard.vm

import app.util.md5
import com.tencent.mmkv.MMKV

class RegisterSuccess(val vm:RegisterVM,val pwd:String,val account:String?):(Unit)->Unit{
    override fun invoke(result: Unit) {
        vm.logMessage("register onSuccess")
        // Only the MD5 of pwd is handed to MMKV; a null account becomes empty.
        val pwdMd5 = pwd.md5()
        MMKV.defaultMMKV().h("user_account", account ?: "")
        MMKV.defaultMMKV().h("user_pwd_md5", pwdMd5)
    }
}
