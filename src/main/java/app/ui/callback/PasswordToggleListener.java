/*
 * Reacts to a show-password checkbox by making a password field visible or hidden and recoloring
 * the checkbox. The kind value fixed at construction decides which type owner is cast to and which
 * field and checkbox are used: the login screen's etPwd and cbShowPwd, or the password-change
 * fragment's inputTwo and optionOne.
 */
package app.ui.callback;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.binding.FormScrollBinding;
import app.util.Logger;

import account.pwd.ChangePwdFragment;

import com.dalrevo.guard.R;
import com.dalrevo.guard.activity.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the LoginActivity path and every other value selects the ChangePwdFragment path,
     * so owner must be of the matching type or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public PasswordToggleListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.owner;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText pwdEdit = loginActivity.getBinding().etPwd;
                Intrinsics.checkNotNullExpressionValue(pwdEdit, "binding.etPwd");
                Logger.setPasswordVisible(pwdEdit, isChecked);
                if (isChecked) {
                    // Checked uses the color resolved from R.color.colorPrimary; unchecked uses
                    // the fixed color #999999.
                    loginActivity.getBinding().cbShowPwd.setButtonTintList(ColorStateList.valueOf(loginActivity.resolveColor(R.color.colorPrimary)));
                    return;
                } else {
                    loginActivity.getBinding().cbShowPwd.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                    return;
                }
            default:
                ChangePwdFragment changePwdFragment = (ChangePwdFragment) this.owner;
                Intrinsics.checkNotNullParameter(changePwdFragment, "this$0");
                FormScrollBinding binding = changePwdFragment.binding;
                // The fragment's binding is read again in each branch, and if it is null at any
                // read the call throws an uninitialized-property error instead of toggling.
                if (binding != null) {
                    EditText newPwdEdit = binding.inputTwo;
                    // The label only names the value in the null-check message; the field actually
                    // used is inputTwo.
                    Intrinsics.checkNotNullExpressionValue(newPwdEdit, "binding.etPwdNew");
                    Logger.setPasswordVisible(newPwdEdit, isChecked);
                    if (isChecked) {
                        FormScrollBinding checkedBinding = changePwdFragment.binding;
                        if (checkedBinding != null) {
                            // Here the tint comes from the fragment's getPrimaryColor() rather
                            // than from a resource lookup.
                            checkedBinding.optionOne.setButtonTintList(ColorStateList.valueOf(changePwdFragment.getPrimaryColor()));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        FormScrollBinding uncheckedBinding = changePwdFragment.binding;
                        if (uncheckedBinding != null) {
                            uncheckedBinding.optionOne.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
