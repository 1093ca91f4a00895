/*
 * Drives the registration and password-reset pages through their view bindings against a
 * GuardServer that is started before each test and stopped after it. host opens BaseCommonActivity
 * with the page class in the "clazz" extra and gets the page back by the "fragment_tab" tag. A
 * test therefore holds both the activity, to see which activity it starts, and the page, to type
 * and click. Codes are read from server.codes under "register:<phone>" or "reset:<phone>", so a
 * test types exactly the code the server issued.
 */
package login

import android.content.Intent
import account.pwd.RegisterFragment
import account.pwd.ResetPwdFragment
import androidx.fragment.app.Fragment
import app.dialog.OneBtnDialog
import codec.encode
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.activity.LaunchActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.GuardServer

/** Registration and password reset with the codes the server issues. */
@RunWith(RobolectricTestRunner::class)
class RegisterResetTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun <F : Fragment> host(clazz: Class<F>): Pair<BaseCommonActivity, F> {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseCommonActivity::class.java)
            .putExtra("clazz", clazz)
        // setup() takes the activity through create, start and resume, so the page is attached
        // before the tag lookup.
        val activity = Robolectric.buildActivity(BaseCommonActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        return activity to activity.supportFragmentManager.findFragmentByTag("fragment_tab") as F
    }

    @Test
    fun registerWithTheSentCodeStoresCredentialsAndRestarts() {
        val (activity, page) = host(RegisterFragment::class.java)
        page.binding.inputOne.setText("13900000002")
        page.binding.title.performClick()
        // The title turning into the 60s countdown shows that the code request succeeded, and only
        // then is its toast checked.
        waitUntil { page.binding.title.text.toString() == "60s" }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        page.binding.inputFour.setText("abc123")
        page.binding.inputThree.setText("abc123")
        page.binding.inputTwo.setText(server.codes["register:13900000002"])
        page.binding.button.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // A successful registration starts LaunchActivity and leaves the account and the encoded
        // password in MMKV and in the server's user table.
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("13900000002", MMKV.defaultMMKV().decodeString("user_account"))
        assertEquals("abc123".encode(), MMKV.defaultMMKV().decodeString("user_pwd_md5"))
        assertEquals("abc123".encode(), server.users["13900000002"]!!.password)
    }

    @Test
    fun emptyPhoneAndWrongCodeAreRefused() {
        val (activity, page) = host(RegisterFragment::class.java)
        page.binding.title.performClick()
        // With no phone typed, the refusal toast is checked without waiting, so it must be shown
        // on the click itself.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        page.binding.inputOne.setText("13900000003")
        page.binding.inputFour.setText("abc123")
        page.binding.inputThree.setText("abc123")
        // This code was never issued by the server, so after its refusal toast no activity may
        // start and no user may be created.
        page.binding.inputTwo.setText("000000x")
        page.binding.button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码不正确" }
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertNull(server.users["13900000003"])
    }

    @Test
    fun resetWithTheSentCodeChangesThePassword() {
        server.addUser("13900000004", "old123".encode())
        val (activity, page) = host(ResetPwdFragment::class.java)
        page.binding.inputOne.setText("13900000004")
        page.binding.title.performClick()
        // Here the wait is on the server's code table, not the countdown, because only the key's
        // presence is needed.
        waitUntil { server.codes.containsKey("reset:13900000004") }
        page.binding.inputFour.setText("new456")
        page.binding.inputThree.setText("new456")
        // A wrong code goes first, so the refusal is checked on the same page before the issued
        // code is tried.
        page.binding.inputTwo.setText("123")
        page.binding.button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码不正确" }
        page.binding.inputTwo.setText(server.codes["reset:13900000004"])
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        page.binding.button.performClick()
        // A OneBtnDialog among the fragments marks the finished reset, and by then the server
        // holds the encoded new password.
        waitUntil { activity.supportFragmentManager.fragments.any { it is OneBtnDialog } }
        assertEquals("new456".encode(), server.users["13900000004"]!!.password)
    }
}
