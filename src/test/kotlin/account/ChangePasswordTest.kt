/*
 * Runs Robolectric tests of ChangePwdFragment against a local GuardServer. The server holds one
 * user whose stored password is the MD5 of old123. A successful change must close the page, toast,
 * and leave the server with the new password's MD5. Refused input must keep the page open and the
 * old password. Local checks answer at once, while server refusals are waited for.
 */
package account

import account.AccountTestSupport.host
import account.AccountTestSupport.startServer
import account.AccountTestSupport.tick
import account.AccountTestSupport.waitUntil
import account.pwd.ChangePwdFragment
import android.text.method.PasswordTransformationMethod
import org.robolectric.RuntimeEnvironment
import com.dalrevo.guard.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.GuardServer

/** Change password (old one sent as the login's MD5). */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        server.addUser("13900000011", GuardServer.md5("old123"))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The field order here is account in inputOne, old password in inputThree and new password in
     * inputTwo. The view names don't follow that order, so this helper is the one place that knows
     * it.
     */
    private fun fill(page: ChangePwdFragment, account: String, old: String, new: String) {
        page.binding.inputOne.setText(account)
        page.binding.inputThree.setText(old)
        page.binding.inputTwo.setText(new)
    }

    @Test
    fun changesThePasswordAndCloses() {
        val (activity, page) = host(ChangePwdFragment::class.java)
        // Checking optionOne must turn off masking on the new-password field.
        page.binding.optionOne.isChecked = true
        assertFalse(page.binding.inputTwo.transformationMethod is PasswordTransformationMethod)
        fill(page, "13900000011", "old123", "new456")
        page.binding.confirmButton.performClick()
        // The page finishing is the sign the server accepted the change, so the test waits on it.
        waitUntil { activity.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(GuardServer.md5("new456"), server.users["13900000011"]!!.password)
    }

    @Test
    fun emptyFieldsAndAWrongOldPasswordAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        val (activity, page) = host(ChangePwdFragment::class.java)
        // With every field empty, the account check comes first and is answered locally, so the
        // toast is read without waiting.
        page.binding.confirmButton.performClick()
        assertEquals(context.getString(R.string.login_hint_account), ShadowToast.getTextOfLatestToast())
        // Lets the throttled confirm button take the next tap.
        tick()
        fill(page, "13900000011", "", "new456")
        page.binding.confirmButton.performClick()
        assertEquals(context.getString(R.string.reset_pwd_tips_old), ShadowToast.getTextOfLatestToast())
        tick()
        fill(page, "13900000011", "wrong1", "new456")
        page.binding.confirmButton.performClick()
        // A wrong old password is caught only by the request, so this toast is waited for.
        waitUntil { ShadowToast.getTextOfLatestToast() == "password not correct" }
        assertFalse(activity.isFinishing)
        // The stored password still being the MD5 of old123 shows the refused request changed
        // nothing.
        assertTrue(server.users["13900000011"]!!.password == GuardServer.md5("old123"))
    }
}
