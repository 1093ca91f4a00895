/*
 * Success callback for registration that logs, then writes the account and the password, after
 * encode, into the default MMKV store.
 */
package app.guard.vm

import codec.encode
import com.tencent.mmkv.MMKV

class RegisterSuccess(val vm:RegisterVM,val pwd:String,val account:String?):(Unit)->Unit{
    override fun invoke(result: Unit) {
        vm.logMessage("register onSuccess")
        val pwdMd5 = pwd.encode()
        // A null account is stored as an empty string; UnregisterSuccess later clears both keys.
        MMKV.defaultMMKV().encode("user_account", account ?: "")
        MMKV.defaultMMKV().encode("user_pwd_md5", pwdMd5)
    }
}
