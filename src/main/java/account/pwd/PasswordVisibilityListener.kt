/*
 * Bridges a checkbox to the password field: each checked change passes the fragment's current
 * edPassword view and the new state to Logger.setPasswordVisible.
 */
package account.pwd

import android.widget.CompoundButton
import app.setup.SetupWifiFragment
import app.util.Logger

/**
 * Shows the Wi-Fi password while the box is checked, hides it otherwise.
 */
class PasswordVisibilityListener(private val fragment: SetupWifiFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Logger.setPasswordVisible(fragment.binding.edPassword, isChecked)
    }
}
