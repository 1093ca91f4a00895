/*
 * Dispatches one activity result to one of three screens, chosen by the kind fixed at
 * construction. For the video screen it reads a cmd extra from a settings result and shows a
 * one-button dialog on delete. For the device list it ignores the result and reloads. For the
 * profile screen it forwards a scanned QR code to SetupActivity.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.device.DeviceListFragment;
import app.device.DeviceSettingFragment;
import app.device.ProfileFragment;
import app.dialog.OneBtnDialog;
import app.util.Logger;
import app.vm.DeviceListVM;

import com.lxj.statelayout.StateLayout;
import com.dalrevo.guard.activity.SetupActivity;
import com.dalrevo.guard.activity.VideoActivity;

import kotlin.jvm.internal.Intrinsics;

import listeners.VideoClickListener;

import com.journeyapps.barcodescanner.ScanIntentResult;

/**
 * kind picks the owner and the result type. 0 is VideoActivity with an ActivityResult, 1 is
 * DeviceListFragment, and any other value is ProfileFragment with a ScanIntentResult.
 */
public final class ResultCallback<O> implements ActivityResultCallback<O> {
    public final int kind;
    public final Object owner;

    public ResultCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The generic result is cast per kind, so a kind that does not match the result type fails
     * with ClassCastException at the cast.
     */
    @Override
    public final void onActivityResult(O result) {
        String cmd;
        switch (this.kind) {
            case 0:
                VideoActivity videoActivity = (VideoActivity) this.owner;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(videoActivity, "this$0");
                boolean matches = false;
                // Only results carrying DeviceSettingFragment.resultCode are handled. A null
                // result or any other code returns without doing anything.
                if (activityResult != null && DeviceSettingFragment.resultCode == activityResult.getResultCode()) {
                    matches = true;
                }
                if (matches) {
                    Intent data = activityResult.getData();
                    BaseBundle extras;
                    // cmd stays null when the result has no Intent or the Intent has no extras,
                    // and it is still logged.
                    if (data == null || (extras = data.getExtras()) == null) {
                        cmd = null;
                    } else {
                        cmd = extras.getString("cmd");
                    }
                    Logger.log("DeviceSettingFragment  cmd = " + cmd);
                    // Only the exact string delete shows the dialog; its listener is built with
                    // the video activity and kind 2.
                    if (Intrinsics.areEqual("delete", cmd)) {
                        OneBtnDialog.Companion.show(videoActivity.getSupportFragmentManager(), null, "提示", "相机已删除", false, new VideoClickListener(videoActivity, 2));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DeviceListFragment deviceListFragment = (DeviceListFragment) this.owner;
                ActivityResult deviceResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(deviceListFragment, "this$0");
                // The result itself is never read: any return from the launched screen shows the
                // loading state when a StateLayout exists, then asks the view model to reload from
                // the first page.
                StateLayout stateLayout = deviceListFragment.getStateLayout();
                if (stateLayout != null) {
                    stateLayout.showLoading();
                }
                // A null viewModel skips the reload.
                DeviceListVM deviceListVM = deviceListFragment.viewModel;
                if (deviceListVM != null) {
                    deviceListVM.reloadFirstPage();
                    return;
                }
                return;
            default:
                ProfileFragment profileFragment = (ProfileFragment) this.owner;
                ScanIntentResult scanResult = (ScanIntentResult) result;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                Intrinsics.checkNotNullParameter(scanResult, "result");
                // A null scanResult.getContents() is logged as a cancelled scan and nothing starts. Otherwise
                // its value goes to SetupActivity as the "qrcode" extra.
                if (scanResult.getContents() == null) {
                    Logger.log("user cancelled qrcode scan");
                    return;
                }
                String qrcode = scanResult.getContents();
                // getActivity() is null when the fragment is not attached, and then the scanned
                // code is dropped without starting anything.
                Context activity = profileFragment.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, SetupActivity.class);
                    // For example, a scan reading ABC starts SetupActivity with the extra qrcode
                    // set to ABC.
                    intent.putExtra("qrcode", qrcode);
                    activity.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
