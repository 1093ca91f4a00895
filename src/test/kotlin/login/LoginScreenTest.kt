/*
 * Drives LoginActivity against a local GuardServer holding one account. login fills the two fields
 * and taps the button. Each test then checks the started activity, the MMKV entries, the token on
 * App or the toast. Empty fields answer at once, while refused and unreachable logins answer from
 * a request, so those cases are polled with waitUntil. The register and forget links open
 * BaseCommonActivity with the fragment to host named in clazz.
 */
package login

import android.content.Intent
import account.pwd.RegisterFragment
import account.pwd.ResetPwdFragment
import codec.encode
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.App
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.GuardServer

/** The login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        server.addUser("13800000001", "123456".encode())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the activity so the test can look at what it started.
     */
    private fun login(account: String, pwd: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.etAccount.setText(account)
        activity.binding.etPwd.setText(pwd)
        activity.binding.btnLogin.performClick()
        return activity
    }

    @Test
    fun loginStoresCredentialsAndOpensHome() {
        val activity = login("13800000001", "123456")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A successful login stores the account and the encoded password under the same keys that
        // LaunchLoginTest fills to trigger auto-login.
        assertEquals("13800000001", MMKV.defaultMMKV().decodeString("user_account"))
        assertEquals("123456".encode(), MMKV.defaultMMKV().decodeString("user_pwd_md5"))
        assertEquals("13800000001", (activity.application as App).loginToken!!.username)
    }

    @Test
    fun emptyFieldWrongPasswordAndUnreachableServerGiveTheirMessages() {
        login("", "123456")
        // Empty fields are rejected before any request, so the toast is there without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        login("13800000001", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        val refused = login("13800000001", "bad")
        waitUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        // A refused login starts no activity and stays on this screen.
        assertNull(shadowOf(refused).peekNextStartedActivity())
        server.stop()
        // These are the right credentials with the server stopped: the unreachable message
        // appears, and again no new screen.
        val unreachable = login("13800000001", "123456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "无法连接服务器" }
        assertNull(shadowOf(unreachable).peekNextStartedActivity())
    }

    @Test
    fun linksOpenRegistrationAndPasswordReset() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.tvRegister.performClick()
        val register: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(BaseCommonActivity::class.java.name, register.component!!.className)
        // Registration and reset are fragments hosted by BaseCommonActivity, named by the clazz
        // extra.
        assertEquals(RegisterFragment::class.java, register.getSerializableExtra("clazz"))
        activity.binding.tvForget.performClick()
        assertEquals(ResetPwdFragment::class.java, shadowOf(activity).nextStartedActivity.getSerializableExtra("clazz"))
    }
}
