/*
 * Turns a view click into one of seven actions chosen by kind: replaying a video, opening the
 * login server picker, opening device settings from two different screens, deleting a device,
 * asking for camera permission, or opening an app-store page. Each branch casts target to its own
 * type, so whoever builds the listener must pair kind and target correctly, or the click throws
 * ClassCastException. The requests run in the view model's coroutine scope, and the store lookup
 * catches its own failures.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelKt;

import account.pwd.AboutFragment;

import cn.mironex.hijkplayer.HeVideoView;

import com.dalrevo.base.activity.BaseCommonActivity;
import com.dalrevo.guard.activity.LoginActivity;
import com.dalrevo.guard.activity.VideoActivity;
import com.dalrevo.guard.useless.JZLiveActivity;

import kotlin.text.StringsKt;

import app.device.DeviceSettingFragment;
import app.device.ProfileFragment;
import app.device.RetryAction;

import kotlinx.coroutines.CoroutineScope;

import player.PlayerCore;

import app.request.RequestBuilder;
import app.request.ResponseLiveData;

import app.util.Logger;

import app.guard.vm.DeleteDeviceCall;
import app.guard.vm.DeleteDeviceSuccess;
import app.guard.vm.ObjectStateVM;

import java.util.ArrayList;
import java.util.List;

// One click listener for several targets; kind selects the action.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 pick a case, and any other value falls to the default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the branch for kind casts to.
     */
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                HeVideoView heVideoView = ((HeVideoView) target);

                Logger.log("-----------------------  replay -----------------------  ");
                PlayerCore player = heVideoView.player;
                // The player may be null; the states below are still set, so the view's state
                // changes even when nothing replays.
                if (player != null) {
                    player.replay();
                }
                heVideoView.setMCurrentState(1);
                heVideoView.setMTargetState(3);
                // Runs after both state setters, so it sees the new current and target pair
                // together.
                heVideoView.updateState();

                break;
            }

            case 1: {
                LoginActivity loginActivity = (LoginActivity) target;

                loginActivity.showServerPicker();

                break;
            }

            case 2: {
                VideoActivity videoActivity = (VideoActivity) target;

                // Unlike the default branch, which passes null, this hands the activity's launcher
                // to launchHost along with the ids.
                ActivityResultLauncher<Intent> activityResultLauncher = videoActivity.launcher;
                String deviceId = videoActivity.deviceId;
                String channelId = videoActivity.channelId;

                Bundle bundle = new Bundle();

                // The default branch puts the ids under these same two keys.
                bundle.putString("deviceId", deviceId);
                bundle.putString("channelId", channelId);

                BaseCommonActivity.launchHost(activityResultLauncher, videoActivity, DeviceSettingFragment.class, bundle);// 跳转页面

                break;
            }

            case 3: {
                final DeviceSettingFragment deviceSettingFragment = (DeviceSettingFragment) target;

                ObjectStateVM objectStateVM = deviceSettingFragment.viewModel;
                // Without a view model no request is built, and the click does nothing.
                if (objectStateVM != null) {
                    String deviceId = deviceSettingFragment.deviceId;
                    CoroutineScope coroutineScope = ViewModelKt.getViewModelScope(objectStateVM);
                    ResponseLiveData<Object> responseLiveData = objectStateVM.result;
                    // Both requestFn and onSuccess are set before launch. The request runs in
                    // viewModelScope, so it is cancelled if the view model is cleared, and its
                    // response goes to the view model's result live data.
                    RequestBuilder requestBuilder = new RequestBuilder<>();
                    requestBuilder.requestFn = new DeleteDeviceCall(deviceId);
                    requestBuilder.onSuccess = DeleteDeviceSuccess.INSTANCE;
                    requestBuilder.launch(coroutineScope, responseLiveData);
                }
                break;
            }

            case 4: {
                final ProfileFragment profileFragment = (ProfileFragment) target;

                // The RetryAction, built around the fragment, is passed as the action tied to the
                // camera permission request.
                profileFragment.requestPermissions(new String[]{"android.permission.CAMERA"}, new RetryAction(profileFragment));
                break;
            }

            case 5: {
                final AboutFragment aboutFragment = (AboutFragment) target;

                Context context = aboutFragment.getActivity();
                // getActivity returns null when the fragment is detached, and then nothing is
                // opened.
                if (context != null) {

                    try {
                        List<String> ids = new ArrayList<>();

                        PackageManager pm = context.getPackageManager();
                        // Flags of 0 return basic package info; only the package names are kept,
                        // to check whether the store app is installed.
                        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
                        for (int i = 0, count = packageInfo.size(); i < count; ++i) {
                            ids.add((packageInfo.get(i).packageName));
                        }

                        // Prefer the Tencent app store, then Huawei's, then any market app
                        if (ids.contains("com.tencent.android.qqdownloader")) {
                            String marketUrl = "market://details?id=com.example.guard";
                            Uri uri = Uri.parse(marketUrl);

                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setPackage("com.tencent.android.qqdownloader");
                            // Needed because the context is a plain Context, and starting an
                            // activity from outside an activity requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (StringsKt.equals(Build.BRAND, "HUAWEI", true)) {
                            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                            intent.setPackage("com.huawei.appmarket");
                            intent.putExtra("APP_PACKAGENAME", "com.example.guard");
                            context.startActivity(intent);
                        } else {
                            String marketUrl = "market://details?id=com.example.guard";
                            Uri uri = Uri.parse(marketUrl);

                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any failure, for example ActivityNotFoundException when no installed app
                        // handles the intent, is caught and printed, so the click never crashes
                        // the app.
                        e.printStackTrace();
                    }

                }
                break;
            }

            // Reached for every kind outside 0 to 5.
            default: {
                final JZLiveActivity liveActivity = (JZLiveActivity) target;

                String deviceId = liveActivity.deviceId;
                String channelId = liveActivity.channelId;

                Bundle bundle = new Bundle();

                bundle.putString("deviceId", deviceId);
                bundle.putString("channelId", channelId);

                BaseCommonActivity.launchHost(null, liveActivity, DeviceSettingFragment.class, bundle);// 跳转页面
                break;
            }
        }
    }
}
