/*
 * Runs LaunchActivity against a local GuardServer with one registered account. The first start
 * shows the agreement dialog, and accepting it stores the agreement flag in MMKV. Later starts use
 * the stored account and password to log in automatically. launchAndWait starts the screen and
 * returns the class name of the activity it goes on to, either HomeActivity or LoginActivity.
 */
package login

import android.view.View
import account.pwd.AgreementDialog
import codec.encode
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.activity.LaunchActivity
import com.dalrevo.guard.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GuardServer

/** The agreement, then auto-login from LaunchActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchLoginTest {
    /**
     * Set in setUp, so each test gets a fresh server.
     */
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        server.addUser("13800000001", "123456".encode())
    }

    @After
    fun tearDown() = server.stop()

    private fun launchAndWait(): String {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity on the next line
        // then takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun acceptingTheAgreementStoresItAndGoesOnToAutoLogin() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The dialog is there because no agreement flag is stored yet.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AgreementDialog>().single()
        dialog.requireView().findViewById<View>(R.id.tv_ok).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(MMKV.defaultMMKV().decodeBool("agreement"))
        // no stored account: auto-login gives way to the login screen
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the next start asks no more
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // With the flag now stored, the second start shows no dialog.
        assertTrue(again.supportFragmentManager.fragments.none { it is AgreementDialog })
    }

    @Test
    fun storedAccountLogsInAndOpensHome() {
        MMKV.defaultMMKV().encode("agreement", true)
        MMKV.defaultMMKV().encode("user_account", "13800000001")
        MMKV.defaultMMKV().encode("user_pwd_md5", "123456".encode())
        assertEquals(HomeActivity::class.java.name, launchAndWait())
        val app = RuntimeEnvironment.getApplication() as App
        // The token on App belongs to the stored account.
        assertEquals("13800000001", app.loginToken!!.username)
    }

    @Test
    fun refusalOrUnreachableServerOpensLoginScreen() {
        MMKV.defaultMMKV().encode("agreement", true)
        MMKV.defaultMMKV().encode("user_account", "13800000001")
        // The stored password differs from the registered one, so the login is refused.
        MMKV.defaultMMKV().encode("user_pwd_md5", "654321".encode())
        assertEquals(LoginActivity::class.java.name, launchAndWait())
        MMKV.defaultMMKV().encode("user_pwd_md5", "123456".encode())
        // The password is right this time, but with the server stopped the launch still falls back
        // to LoginActivity.
        server.stop()
        assertEquals(LoginActivity::class.java.name, launchAndWait())
    }
}
