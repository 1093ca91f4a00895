/*
 * Checks the first launch under Robolectric. The test application must be App, and LaunchActivity,
 * once set up with its main looper drained, must show exactly one AgreementDialog that cannot be
 * cancelled. The dialog text carries two ClickableSpans. Clicking each one fires an Intent for
 * BaseCommonActivity with WebFragment as its "clazz" extra and a "url" extra, and the test
 * compares the last path segment of each URL. Until the user answers, no other activity starts and
 * LaunchActivity stays open.
 */
package base

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import account.pwd.AgreementDialog
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import web.WebFragment

/**
 * The first start: App sets up, LaunchActivity shows the agreement dialog and waits for its answer.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchStartTest {

    @Test
    fun firstStartShowsAgreementDialogAndItsLinksOpenThePages() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Draining the main looper runs work posted during setup, so the fragment lookup below
        // sees the settled state.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AgreementDialog>().single()
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(!dialog.isCancelable)

        val content = dialog.requireView().findViewById<TextView>(R.id.tv_content).text
        assertEquals(activity.getString(R.string.agreement_content), content.toString())
        val spans = (content as Spanned).getSpans(0, content.length, ClickableSpan::class.java)
        // Each span's start and end cut out exactly the linked words, so the comparison covers
        // both the link text and the span bounds.
        val links = spans.map { content.subSequence(content.getSpanStart(it), content.getSpanEnd(it)).toString() }
        assertEquals(listOf("《服务协议》", "《隐私政策》"), links)
        // Each link opens its page in WebFragment, hosted by BaseCommonActivity.
        val pages = spans.map { span ->
            span.onClick(dialog.requireView())
            // nextStartedActivity pops the Intent each click fires, which pairs every span with
            // its own Intent; a click that starts nothing fails on the null Intent.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(BaseCommonActivity::class.java.name, intent.component!!.className)
            assertEquals(WebFragment::class.java, intent.getSerializableExtra("clazz"))
            // Only the file name after the last slash is compared, so the result does not depend
            // on the host the URL was built from.
            intent.getStringExtra("url")!!.substringAfterLast('/')
        }
        assertEquals(listOf("serviceAgreement.html", "privacyPolicy.html"), pages)

        // LaunchActivity gives no title, so the base hides its header.
        assertEquals(View.GONE, activity.headerLayout!!.visibility)
        // Nothing moves on until the user answers.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)
        assertNotNull(activity.viewModel)
    }
}
