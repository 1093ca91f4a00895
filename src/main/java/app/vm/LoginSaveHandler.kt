/*
 * Login success callback that stores the token on App and saves the account and password MD5 in
 * the default MMKV store under fixed keys.
 */
package app.vm

import com.tencent.mmkv.MMKV
import com.dalrevo.guard.App
import com.dalrevo.guard.bean.LoginToken
import app.util.Logger

class LoginSaveHandler(
    private val loginVM: LoginVM,
    private val account: String,
    private val pwdMd5: String
) : (LoginToken?) -> Unit {
    override fun invoke(token: LoginToken?) {
        Logger.log(" login success")
        (loginVM.getApplication<App>()).loginToken = token
        // 登录成功，保存帐号
        MMKV.defaultMMKV().encode("user_account", account)
        // This also runs for a null token: App's token becomes null and the credentials are still
        // saved.
        MMKV.defaultMMKV().encode("user_pwd_md5", pwdMd5)
    }
}
