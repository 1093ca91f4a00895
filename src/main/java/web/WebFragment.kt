/*
 * Shows a URL in a WebView under a header fragment. getLayoutSource builds the binding that
 * onFirstShow later reads, so it must run first. onFirstShow takes the url, title and useCache
 * arguments, shows a loading state, configures the WebView and loads the page. onDestroy tears the
 * WebView down, and WebLauncher builds the matching arguments.
 */
package web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import databinding.WebBinding

class WebFragment : BaseHeaderFragment() {
    //绑定的布局
    private lateinit var binding: WebBinding
    //Web
    private var webView: WebView? = null

    private var useCache = false
    private var url = ""
    private var pageTitle = ""

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_web, null, false)
        val layout = view as LinearLayout
        // The layout is bound by hand, so a missing webView child fails at once, with its resource
        // name in the message.
        val foundWebView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.webView)
            )
        binding = WebBinding(layout, foundWebView)
        return layout
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onFirstShow(view: View) {
        webView = binding.webView
        // Missing arguments fall back to an empty url, an empty title and no cache; an empty title
        // leaves the header text as it was.
        url = arguments?.getString("url") ?: ""
        pageTitle = arguments?.getString("title") ?: ""
        useCache = arguments?.getBoolean("useCache") ?: false

        if (pageTitle.isNotEmpty()) {
            headerLayout?.setCenterText(pageTitle)
        }

        stateLayout?.showLoading()
        webView?.webViewClient = object : WebViewClient() {
            // Returning true after loading the link here keeps every navigation inside this
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // This runs for each finished page load and ends the loading state shown before
            // loadUrl.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                stateLayout?.showContent()
            }
        }
        webView?.settings?.apply {
            setJavaScriptEnabled(false)
            setJavaScriptCanOpenWindowsAutomatically(false)
            allowFileAccess = false
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
            //设置缓存
            if (useCache) {
                // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired
                // one.
                setAppCacheEnabled(true)
                setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            } else {
                setAppCacheEnabled(false)
                // Without the cache flag, every load goes to the network.
                setCacheMode(WebSettings.LOAD_NO_CACHE)
            }
            setSupportZoom(true)
            setUseWideViewPort(true)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            setDisplayZoomControls(true)
            setDefaultFontSize(14)
        }
        webView?.loadUrl(url)
    }

    override fun provideContent(): Any {
        return R.id.web_layout_content
    }

    override fun getTitleValue(): Any {
        return ""
    }

    override fun onDestroy() {
        // The WebView is detached from its parent and stopped first; destroy comes last because
        // the view cannot be used after it.
        webView?.run {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.setJavaScriptEnabled(false)
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }


    object WebLauncher {
        @JvmStatic
        fun open(activity: FragmentActivity?, url: String) {
            // The keys must match those read in onFirstShow.
            BaseCommonActivity.startHost(activity, WebFragment::class.java, Bundle().apply {
                putString("url", url)
                // A null title reads back as empty, so the header keeps its text, and
                // getTitleValue also supplies an empty title.
                putString("title", null)
                putBoolean("useCache", false)
            })
        }
    }
}
