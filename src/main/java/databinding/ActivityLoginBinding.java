/*
 * Holds final references to the login screen's views, each assigned once in the constructor, with
 * getRoot() returning the root LinearLayout as a View.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

/**
 * Binding of activity_login: account and password fields with the show-password box, the chosen
 * server's name (tapping it opens the server picker), the login button and the register and
 * forgotten-password links.
 */
public final class ActivityLoginBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CustomButton btnLogin;

    @NonNull
    public final CheckBox cbShowPwd;

    @NonNull
    public final EditText etAccount;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final TextView serverName;

    @NonNull
    public final TextView tvForget;

    @NonNull
    public final TextView tvRegister;

    /**
     * Arguments run root, btnLogin, cbShowPwd, etAccount, etPwd, then serverName, tvForget and
     * tvRegister; the two EditTexts and the three TextViews each share a type, so swapping within
     * a group still compiles.
     */
    public ActivityLoginBinding(@NonNull LinearLayout root, @NonNull CustomButton btnLogin,
            @NonNull CheckBox cbShowPwd, @NonNull EditText etAccount, @NonNull EditText etPwd,
            @NonNull TextView serverName, @NonNull TextView tvForget, @NonNull TextView tvRegister) {
        this.root = root;
        this.btnLogin = btnLogin;
        this.cbShowPwd = cbShowPwd;
        this.etAccount = etAccount;
        this.etPwd = etPwd;
        this.serverName = serverName;
        this.tvForget = tvForget;
        this.tvRegister = tvRegister;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
