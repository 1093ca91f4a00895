/*
 * Keeps the Next button of the QR code step in line with the prompt checkbox: each click flips the
 * box, then enables Next exactly when the box is now checked.
 */
package app.ui.click;

import android.view.View;

import app.binding.ScrollButtonPanelBinding;
import app.setup.SetupQRCodeFragment;

// A click on the "heard the prompt" box of the QR code setup screen toggles it; Next follows it.
public final class HeardPromptClickListener implements View.OnClickListener {
    /**
     * Only kind 4 is in use: target is a SetupQRCodeFragment, whose "heard the prompt" box is
     * toggled and whose Next follows it.
     */
    public final int kind;
    public final Object target;

    public HeardPromptClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target must be a SetupQRCodeFragment whose binding is set; any other object fails the
        // cast.
        SetupQRCodeFragment fragment = (SetupQRCodeFragment) target;
        ScrollButtonPanelBinding binding = fragment.binding;
        binding.checkedText.toggle();
        binding.button.setEnabled(binding.checkedText.isChecked());
    }
}
