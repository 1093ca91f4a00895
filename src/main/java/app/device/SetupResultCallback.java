/*
 * Handles the result of a barcode scan started from the device list. When a code was read, it
 * opens the setup screen with that code in the "qrcode" extra, launched through the fragment's
 * refresh launcher.
 */
package app.device;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.dalrevo.guard.activity.SetupActivity;

import kotlin.jvm.internal.Intrinsics;

import com.journeyapps.barcodescanner.ScanIntentResult;

public final class SetupResultCallback implements ActivityResultCallback<ScanIntentResult> {
    public final DeviceListFragment fragment;

    public SetupResultCallback(final DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ScanIntentResult result) {

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");

        // Null contents means no code was read, so nothing is launched.
        if (result.getContents() == null) {
            return;
        }

        final ActivityResultLauncher<Intent> launcher = fragment.refreshLauncher;
        final FragmentActivity activity = fragment.getActivity();
        final String qrCode = result.getContents();
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        // A fragment detached from its activity has no context for the Intent, so the scanned code
        // is dropped without notice.
        if (activity != null) {
            Intent intent = new Intent(activity, SetupActivity.class);
            intent.putExtra("qrcode", qrCode);
            launcher.launch(intent);
        }
    }
}
