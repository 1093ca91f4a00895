/*
 * Adapts one object to several framework callbacks, using a target and an integer kind to choose
 * which screen's logic runs. Activity results cover permission requests for an activity or a
 * fragment, a Wi-Fi choice and a goods detail reload. Fragment results cover the login screen's
 * server name, a server list reload and an alarm date filter. The same class can also label tabs
 * from a String array target and deliver a player-released analytics event. Each branch casts the
 * target to the type it expects, so pairing a kind with the wrong target throws
 * ClassCastException.
 */
package app.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.DismissDialogListener;
import app.base.GoToPermissionSettingsListener;
import app.base.UnitAction;

import com.dalrevo.guard.databinding.FragmentSetupWifiBinding;

import app.guard.AlarmListFragment;
import app.guard.vm.AlarmListVM;

import app.login.ServerListFragment;

import app.setup.SetupWifiFragment;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.mmkv.MMKV;
import com.dalrevo.guard.activity.LoginActivity;
import com.dalrevo.guard.bean.ServerBean;

import shop.ui.GoodsDetailFragment;
import shop.vm.GoodsDetailViewModel;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class EventDispatcher
        implements IMediaPlayer.OnVideoSizeChangedListener,
        ListenerSet.Event,
        FragmentResultListener,
        TabLayoutMediator.TabConfigurationStrategy,
        ActivityResultCallback {

    /**
     * Its required type depends on both kind and the callback that fires: kind 2 means
     * SetupWifiFragment for activity results but LoginActivity for fragment results.
     */
    public final Object target;

    /**
     * Selects the branch in onActivityResult and onFragmentResult, and the two methods number
     * their cases independently.
     */
    public final int kind;

    public EventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object retVal) {
        switch (kind){
            case 0: {
                BaseActivity activity = (BaseActivity) target;
                Map<?, ?> results = (Map<?, ?>) retVal;
                // Permission is treated as granted only if every entry is true, and an empty map
                // leaves granted true, so the action runs. A null entry value throws when unboxed.
                boolean granted = true;
                for (Map.Entry<?, ?> entry : results.entrySet()) {
                    granted &= (Boolean) entry.getValue();
                }
                // On success the action stored on the activity runs, and on denial a dialog is
                // shown with a DismissDialogListener button and a GoToPermissionSettingsListener
                // button.
                if (granted) {
                    UnitAction action = activity.onPermissionsGranted;
                    if (action != null) {
                        action.invoke();
                    }
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("\u4e0d\u6388\u6743\u6743\u9650\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd")
                            .setNegativeButton("\u77e5\u9053\u4e86", new DismissDialogListener())
                            .setPositiveButton("\u53bb\u6388\u6743", new GoToPermissionSettingsListener(activity)).show();
                }
                // Cleared in both outcomes, so a later result cannot rerun an old action.
                activity.onPermissionsGranted = null;
                break;
            }
            // Uses the same all-true check as kind 0, but a denial here shows no dialog.
            case 1: {
                BaseFragment fragment = (BaseFragment) target;
                Map<?, ?> results = (Map<?, ?>) retVal;
                boolean granted = true;
                for (Map.Entry<?, ?> entry : results.entrySet()) {
                    granted &= (Boolean) entry.getValue();
                }
                if (granted) {
                    BaseFragment.PermissionAction action = fragment.onPermissionsGranted;
                    if (action != null) {
                        action.invoke();
                    }
                }
                fragment.onPermissionsGranted = null;
                break;
            }
            case 2: {
                SetupWifiFragment fragment = (SetupWifiFragment) target;
                ActivityResult result = (ActivityResult) retVal;
                // Only result code 1 is handled, so the standard OK (-1) and canceled (0) codes
                // leave the fragment unchanged.
                if (result != null && 1 == result.getResultCode()) {
                    Intent data = result.getData();
                    String ssid = data != null ? data.getStringExtra("ssid") : null;
                    String bssid = data != null ? data.getStringExtra("bssid") : null;
                    // A missing or empty ssid keeps the earlier choice. The bssid is stored as it
                    // came, possibly null.
                    if (ssid != null && ssid.length() > 0) {
                        FragmentSetupWifiBinding binding = fragment.binding;
                        binding.tvWifiSsid.setText("\u9009\u62e9\u7f51\u7edc\uff1a" + ssid);
                        fragment.ssid = ssid;
                        fragment.bssid = bssid;
                    }
                }
                break;
            }
            // Any other kind reloads the goods detail for goodsId, and is skipped while the view
            // model is unset.
            default: {
                GoodsDetailFragment fragment = (GoodsDetailFragment) target;
                GoodsDetailViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.loadDetail(fragment.goodsId);
                }
                break;
            }
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Takes titles straight from the String array target by position, so the array needs at
        // least as many entries as there are tabs.
        String[] tabs = (String[]) target;
        tab.setText(tabs[position]);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        switch (kind){
            case 2: {
                // Rereads the saved server from MMKV under the key "server" and shows its name. A
                // decode failure is printed and treated as no server, and the bundle is not read.
                LoginActivity activity = (LoginActivity) target;
                Parcelable parcelable = null;
                try {
                    parcelable = MMKV.defaultMMKV().decodeParcelable("server", ServerBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ServerBean bean = (ServerBean) parcelable;
                if (bean != null) {
                    activity.getBinding().serverName.setText(bean.getName());
                }
                break;
            }
            // Reloads the server list without reading the bundle.
            case 3:
                ((ServerListFragment) target).reload();
                break;
            // Any other kind clears the alarm list first, then applies the date from the bundle
            // and fetches alarms again for the fragment's device and channel, but only if the view
            // model is set.
            default: {
                AlarmListFragment fragment = (AlarmListFragment) target;
                fragment.getAlarmAdapter().setData(null);
                AlarmListVM viewModel = fragment.viewModel;
                if (viewModel != null) {
                    // A missing year, month or day arrives as -1.
                    viewModel.setDate(bundle.getInt("year", -1), bundle.getInt("month", -1), bundle.getInt("day", -1));
                    viewModel.refreshAlarms(fragment.getDeviceId(), fragment.getChannelId());
                }
            }
        }
    }

    /**
     * Size changes are accepted and ignored.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
    }

    /**
     * Tells each analytics listener that the player was released, passing the target as its
     * EventTime.
     */
    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlayerReleased((AnalyticsListener.EventTime) target);
    }
}
