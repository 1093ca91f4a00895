/*
 * Runs Robolectric tests of UnregisterFragment against a local GuardServer, with the account
 * logged in before each test. The success path asks the server for a code, reads it back from
 * server.codes and submits it with the password. The app must then clear the account and start
 * LaunchActivity. The failure tests check that each local or server refusal shows its own message
 * and leaves the account in place.
 */
package account

import account.AccountTestSupport.host
import account.AccountTestSupport.login
import account.AccountTestSupport.startServer
import account.AccountTestSupport.tick
import account.AccountTestSupport.waitUntil
import account.pwd.UnregisterFragment
import com.dalrevo.guard.App
import com.dalrevo.guard.activity.LaunchActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.GuardServer

/** Unregister with a sent code. */
@RunWith(RobolectricTestRunner::class)
class UnregisterTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        login(server, "13900000021", "pw1234")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun unregisterWithTheSentCodeClearsTheAccountAndRestarts() {
        val (activity, page) = host(UnregisterFragment::class.java)
        page.binding.firstEdit.setText("13900000021")
        page.binding.text.performClick()
        // The send-code text turning into a 60s countdown is the page's sign that the request
        // succeeded.
        waitUntil { page.binding.text.text.toString() == "60s" }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        page.binding.thirdEdit.setText("pw1234")
        // Codes are kept under purpose:phone, so the code just sent is read straight from the
        // server.
        page.binding.secondEdit.setText(server.codes["unregister:13900000021"])
        page.binding.button.performClick()
        // Peeking leaves the intent queued, so the next line can still take and check it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertNull(server.users["13900000021"])
        assertEquals("", MMKV.defaultMMKV().decodeString("user_account"))
        // The token is expected to be cleared along with the stored account, so the app has no
        // session left.
        assertNull((RuntimeEnvironment.getApplication() as App).loginToken)
    }

    @Test
    fun sendCodeFailuresShowTheirOwnMessages() {
        val (_, page) = host(UnregisterFragment::class.java)
        page.binding.text.performClick()
        // An empty phone is refused before any request, so the toast is read at once.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Lets the throttled send-code text take the next tap.
        tick()
        page.binding.firstEdit.setText("13900000099")
        page.binding.text.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "该手机号还没注册" }
        tick()
        page.binding.firstEdit.setText("139")
        page.binding.text.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "手机号格式不对" }
    }

    @Test
    fun wrongCodeAndWrongPasswordAreRefused() {
        val (activity, page) = host(UnregisterFragment::class.java)
        page.binding.firstEdit.setText("13900000021")
        page.binding.thirdEdit.setText("pw1234")
        // No code has been sent in this test, so this one cannot match.
        page.binding.secondEdit.setText("000000x")
        page.binding.button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码不正确" }
        tick()
        // A valid code is issued directly on the server, so the password check is tested alone,
        // without the send-code countdown.
        server.issueCode("unregister", "13900000021")
        page.binding.thirdEdit.setText("other1")
        page.binding.secondEdit.setText(server.codes["unregister:13900000021"])
        page.binding.button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "密码不正确" }
        // Nothing was started and the user is still on the server, so a refused submit neither
        // restarts the app nor deletes the account.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertNotNull(server.users["13900000021"])
    }
}
