/*
 * Drives three shared screens under Robolectric: each test starts a FragmentActivity or the screen
 * itself, catches the Intent it fires with shadowOf, and builds the target screen from that
 * Intent. The web test hosts WebFragment through the support helper host and follows its state
 * layout from loading to content. The image test checks the viewer's header title and its zoomable
 * view. The input test reads back the result the screen sets before it finishes.
 */
package account

import account.AccountTestSupport.host
import account.AccountTestSupport.idle
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.base.activity.CommonImageActivity
import com.dalrevo.base.activity.CommonInputActivity
import com.dalrevo.guard.R
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.WebFragment

/** The web page, the image viewer and the input screen. */
@RunWith(RobolectricTestRunner::class)
class WebImageInputTest {

    @Test
    fun webPageLoadsItsUrlBehindTheLoadingState() {
        val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WebFragment.WebLauncher.open(starter, "http://127.0.0.1:1/static/privacyPolicy.html")
        // host builds the activity named by the captured Intent and returns its WebFragment; the
        // first element of the pair is not needed here.
        val (_, page) = host<WebFragment>(shadowOf(starter).nextStartedActivity)
        val webView = page.view!!.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("http://127.0.0.1:1/static/privacyPolicy.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("loading", page.stateLayout!!.state)
        // The shadow WebView never finishes a load by itself, so the test calls the client's
        // onPageFinished directly, and that callback moves the state layout to content.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://127.0.0.1:1/static/privacyPolicy.html")
        assertEquals("content", page.stateLayout!!.state)
    }

    @Test
    fun imageViewerShowsTheUrlItWasStartedWith() {
        val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CommonImageActivity.ImageLauncher.start(starter, ImageView(starter), "http://127.0.0.1:1/snap.jpg")
        val intent = shadowOf(starter).nextStartedActivity
        assertEquals(CommonImageActivity::class.java.name, intent.component!!.className)
        val viewer = Robolectric.buildActivity(CommonImageActivity::class.java, intent).setup().get()
        // idle runs pending main-looper work, so the header title is in place before it is read.
        idle()
        assertEquals("告警", viewer.headerLayout!!.findViewById<TextView>(R.id.tv_center).text.toString())
        assertTrue(viewer.findViewById<ImageView>(R.id.imageView) is PhotoView)
    }

    @Test
    fun inputScreenReturnsItsText() {
        val input = Robolectric.buildActivity(CommonInputActivity::class.java).setup().get()
        input.findViewById<android.widget.EditText>(R.id.et).setText("客厅")
        // The header's right text is the confirm action; the asserts below expect RESULT_OK, the
        // typed text under the extra "text", and a finishing screen.
        input.headerLayout!!.findViewById<TextView>(R.id.tv_right1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(input).resultCode)
        assertEquals("客厅", shadowOf(input).resultIntent.getStringExtra("text"))
        assertTrue(input.isFinishing)
    }
}
