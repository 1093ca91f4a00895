/*
 * Holds the web screen's root LinearLayout and its WebView as final fields set in the constructor;
 * getRoot() returns the root typed as View.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_web: a LinearLayout root holding the WebView.
 */
public final class WebBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final WebView webView;

    public WebBinding(@NonNull LinearLayout root, @NonNull WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
