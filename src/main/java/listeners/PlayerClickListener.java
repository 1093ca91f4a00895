/*
 * Turns a view click into one of five actions chosen by kind: pausing a video view, rebooting a
 * device, requesting microphone permission before voice starts, restarting the app at its launch
 * screen, or toggling a tips checkbox that gates a button. Each branch casts target to its own
 * type, so kind and target must be paired by the caller.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import account.pwd.ResetPwdFragment;

import cn.mironex.hijkplayer.HeVideoView;

import com.dalrevo.guard.activity.LaunchActivity;

import app.binding.ScrollTextBinding;

import app.device.DeviceSettingFragment;
import app.device.VoiceStartAction;
import app.device.VideoLiveFragment;

import kotlinx.coroutines.CoroutineScope;

import player.PlayerCore;

import app.request.RequestBuilder;

import app.setup.SetupTipsFragment;

import app.util.Logger;

import app.guard.vm.ObjectStateVM;
import app.guard.vm.RebootDeviceCall;
import app.guard.vm.SuccessLogger;

// One click listener for several targets; kind selects the action.
public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PlayerClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                HeVideoView heVideoView = ((HeVideoView) target);

                Logger.log("-----------------------  pause -----------------------  ");

                // Both states are set before the player is paused and updateState runs after, so
                // the view's state changes even when the player is null.
                heVideoView.setMCurrentState(4);
                heVideoView.setMTargetState(4);
                final PlayerCore player = heVideoView.player;
                if (player != null) {
                    player.pause();
                }
                heVideoView.updateState();

                break;
            }

            case 1: {
                final DeviceSettingFragment deviceSettingFragment = (DeviceSettingFragment) target;

                ObjectStateVM objectStateVM = deviceSettingFragment.viewModel;
                // With no view model, no reboot request is sent.
                if (objectStateVM != null) {
                    String deviceId = deviceSettingFragment.deviceId;

                    CoroutineScope coroutineScope = ViewModelKt.getViewModelScope(objectStateVM);
                    RequestBuilder requestBuilder = new RequestBuilder<>();

                    requestBuilder.requestFn = new RebootDeviceCall(deviceId);
                    requestBuilder.onSuccess = SuccessLogger.INSTANCE;
                    // No live data is passed, so only SuccessLogger reacts to the response.
                    requestBuilder.launch(coroutineScope, null);
                }

                break;
            }

            case 2: {
                final VideoLiveFragment videoLiveFragment = (VideoLiveFragment) target;

                videoLiveFragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new VoiceStartAction(videoLiveFragment));
                break;
            }

            case 3: {
                ResetPwdFragment resetPwdFragment = ((ResetPwdFragment) target);

                Activity activity = resetPwdFragment.getActivity();
                if (activity != null) {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity; LaunchActivity is started next even when the activity is
                    // null.
                    activity.finishAffinity();
                }

                resetPwdFragment.launchActivity(LaunchActivity.class);
                break;
            }

            default: {
                SetupTipsFragment setupTipsFragment = (SetupTipsFragment) target;
                // The toggle comes first, so the button then mirrors the new checked state: a box
                // that was unchecked becomes checked and enables the button.
                setupTipsFragment.binding.checkedText.toggle();
                ScrollTextBinding binding = setupTipsFragment.binding;
                binding.button.setEnabled(binding.checkedText.isChecked());

                break;
            }
        }
    }
}
