package app.device;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.dalrevo.guard.activity.SetupActivity;

import runtime.Intrinsics;

import scan.ScanResult2;

public final class SetupResultCallback implements ActivityResultCallback {
    public final DeviceListFragment fragment;

    public SetupResultCallback(final DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        final DeviceListFragment fragment = this.fragment;
        final ScanResult2 result = ((ScanResult2) o);

        final int x = DeviceListFragment.ZERO;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");

        // A scan result without contents launches nothing.
        if (result.contents == null) {
            return;
        }

        final int initialFlag = SetupActivity.initialFlag;
        final ActivityResultLauncher<Intent> launcher = fragment.refreshLauncher;
        final FragmentActivity activity = fragment.getActivity();
        final String qrCode = result.contents;
        // The fragment's refreshLauncher is checked even when no activity is attached.
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        // A fragment with no activity skips the launch instead of building an intent without a
        // context.
        if (activity != null) {
            Intent intent = new Intent(activity, SetupActivity.class);
            // Passes the scanned text to SetupActivity under the "qrcode" extra.
            intent.putExtra("qrcode", qrCode);
            launcher.launch(intent);
        }
    }
}
