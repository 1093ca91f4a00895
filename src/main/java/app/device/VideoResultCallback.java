/*
 * Reacts to the video screen closing. When that screen reports a "delete" command, the device list
 * fragment reloads its channels so the removed camera leaves the list.
 */
package app.device;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalrevo.guard.activity.VideoActivity;

import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class VideoResultCallback implements ActivityResultCallback<ActivityResult> {
    public final DeviceListFragment fragment;

    public VideoResultCallback(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null result, or one whose code differs from VideoActivity.requestCode, is ignored.
        if (result == null || VideoActivity.requestCode != result.getResultCode())
            return;

        Intent data = result.getData();
        // Missing data or extras give a null cmd, which is logged and causes no reload; areEqual
        // below compares against null without throwing.
        String cmd = (data == null || data.getExtras() == null) ? null : data.getExtras().getString("cmd");
        Logger.log("VideoActivity  cmd = " + cmd);
        if (Intrinsics.areEqual("delete", cmd)) {
            Logger.log("VideoActivity  delete camera succeed -->> refresh list");
            fragment.loadChannels();
        }
    }
}
