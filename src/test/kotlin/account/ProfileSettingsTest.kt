/*
 * Runs Robolectric tests of HomeActivity's profile tab and of SettingFragment. Each test first
 * starts its own server and logs a user in. Navigation is checked by reading the page class from
 * each started intent. Logout is checked by the session state it leaves in App and MMKV.
 */
package account

import account.AccountTestSupport.host
import account.AccountTestSupport.idle
import account.AccountTestSupport.login
import account.AccountTestSupport.startServer
import account.pwd.AboutFragment
import account.pwd.ChangePwdFragment
import account.pwd.HelpFragment
import account.pwd.PermissionFragment
import account.pwd.UnregisterFragment
import android.view.View
import app.device.ProfileFragment
import app.device.SettingFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GuardServer

/** The profile tab and the settings page. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        login(server, "13900000001", "pw1234")
    }

    @After
    fun tearDown() = server.stop()

    /** Home → profile tab. */
    private fun openProfile(): Pair<HomeActivity, ProfileFragment> {
        // HomeActivity is built directly rather than through host. Tapping tab3 brings the profile
        // tab, whose fragment is then found by its tag.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab3).performClick()
        // Commits the tab switch before the fragment is looked up.
        idle()
        return home to home.supportFragmentManager.findFragmentByTag("profileFM") as ProfileFragment
    }

    private fun nextPage(home: android.app.Activity): Class<*>? {
        // The oldest unread intent is popped, so calls must follow the order of the taps. Every
        // page is expected in BaseCommonActivity with its class in "clazz".
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BaseCommonActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("clazz") as Class<*>?
    }

    @Test
    fun profileShowsTheUserAndOpensItsPages() {
        val (home, profile) = openProfile()
        // The title shows the account name that setUp logged in with.
        assertEquals("13900000001", profile.binding.title.text.toString())
        profile.binding.itemOne.performClick()
        assertEquals(AboutFragment::class.java, nextPage(home))
        profile.binding.itemThree.performClick()
        assertEquals(HelpFragment::class.java, nextPage(home))
        profile.binding.itemFour.performClick()
        assertEquals(PermissionFragment::class.java, nextPage(home))
        profile.binding.itemFive.performClick()
        assertEquals(SettingFragment::class.java, nextPage(home))
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val (home, profile) = openProfile()
        // The session is checked right after the tap with no wait, so clearing it must happen
        // during the click.
        profile.binding.button.performClick()
        assertNull((RuntimeEnvironment.getApplication() as App).loginToken)
        // The keys are expected to hold empty strings rather than be absent, so "" is compared,
        // not null.
        assertEquals("", MMKV.defaultMMKV().decodeString("user_account"))
        assertEquals("", MMKV.defaultMMKV().decodeString("user_pwd_md5"))
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun settingsOpensChangePasswordAndUnregister() {
        // Settings is opened through host like any page started by startHost.
        val (activity, page) = host(SettingFragment::class.java)
        page.binding.itemTwo.performClick()
        assertEquals(ChangePwdFragment::class.java, nextPage(activity))
        page.binding.itemOne.performClick()
        assertEquals(UnregisterFragment::class.java, nextPage(activity))
    }
}
