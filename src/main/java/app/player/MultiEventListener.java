/*
 * Serves three callbacks whose owner type depends on the callback: player errors are logged and
 * reported as handled, fragment results drive a setup activity, and swipe-to-refresh restarts a
 * refresh on a load-more layout. The "bind" command puts a new pending bind at the head of the
 * cached list and saves it. It then launches BindSingleDevicesFlow, fed by BindSingleDelay
 * combined with attempt indices 0 to 49. The flow publishes into the view model's bindLiveData,
 * and its job is kept in AppState.bindJob.
 */
package app.player;

import app.vm.SetupViewModel;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.request.ResponseLiveData;

import app.util.Logger;

import com.dalrevo.guard.App;
import com.dalrevo.guard.activity.SetupActivity;
import com.dalrevo.guard.bean.BindCacheBean;
import com.dalrevo.guard.bean.LoginToken;
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout;

import app.text.StringUtils;

import app.flow.CombinedFlow;
import app.flow.IterableFlow;

import app.bind.BindSingleDevicesFlow;
import app.bind.BindSingleDelay;

import app.toast.AppState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class MultiEventListener implements
        IMediaPlayer.OnErrorListener,
        FragmentResultListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * A SetupActivity for fragment results and a LoadMoreSwipeRefreshLayout for refresh, while the
     * error callback never reads it.
     */
    public final Object owner;

    public MultiEventListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(IMediaPlayer player, int what, int extra) {
        Logger.log(" ijkMediaPlayer  --->>> onError ");
        return true;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        SetupActivity activity = (SetupActivity) owner;
        // The command defaults to empty, which matches neither branch, so such a result does
        // nothing.
        String cmd = bundle.getString("setup_activity_param_cmd_key", "");
        if (StringUtils.equals("next", cmd, true)) {
            // "next" advances the step by one and redraws the activity.
            activity.setStep(activity.getStep() + 1);
            activity.refresh();
        } else if (StringUtils.equals("bind", cmd, true)) {
            SetupViewModel viewModel = activity.viewModel;
            // Without a view model the bind command does nothing at all, not even caching.
            if (viewModel != null) {
                String code = activity.code;
                LoginToken token = ((App) viewModel.getApplication()).getLoginToken();
                // The username is null when no login token exists, and it is passed to the flow as
                // it is.
                String username = token != null ? token.getUsername() : null;
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                ResponseLiveData<Unit> bindLiveData = viewModel.bindLiveData;
                BindCacheBean bean = new BindCacheBean();
                bean.setCode(code);
                // A new entry starts with status 1, zero tries and the current time as its last
                // try.
                bean.setStatus(1);
                bean.setTryTime(0);
                bean.setLastTryTime(System.currentTimeMillis());
                // The new bind goes first, followed by the ones cached earlier.
                ArrayList<BindCacheBean> binds = new ArrayList<>();
                binds.add(bean);
                Iterable<BindCacheBean> cached = AppState.getBindCacheList();
                if (cached != null) {
                    for (BindCacheBean item : cached) {
                        binds.add(item);
                    }
                }
                // Replaces the cached list: for example, two cached entries become three, with the
                // new one at index 0.
                AppState.saveBindCacheList(binds);
                // The flow is fed the fifty indices 0 through 49.
                ArrayList<Integer> attempts = new ArrayList<>(50);
                for (int i = 0; i < 50; i++) {
                    attempts.add(Integer.valueOf(i));
                }
                IterableFlow attemptFlow = new IterableFlow(attempts);
                BindSingleDelay delay = new BindSingleDelay();
                CombinedFlow combinedFlow = new CombinedFlow(delay, attemptFlow);
                // The flow runs on the IO dispatcher but is launched in the view model scope, so
                // it is cancelled when the view model is cleared.
                AppState.bindJob = FlowKt.launchIn(
                        FlowKt.flowOn(
                                new BindSingleDevicesFlow(combinedFlow, bean, scope, bindLiveData, username),
                                Dispatchers.getIO()),
                        scope);
            }
        }
    }

    @Override
    public final void onRefresh() {
        LoadMoreSwipeRefreshLayout layout = (LoadMoreSwipeRefreshLayout) owner;
        // Shows the spinner and clears loadingMore before running refreshAction, which may be
        // null.
        layout.setRefreshing(true);
        layout.loadingMore = false;
        Function0<Unit> refreshAction = layout.refreshAction;
        if (refreshAction != null) {
            refreshAction.invoke();
        }
        // Restart the delayed message that ends this refresh.
        layout.handler.removeMessages(1008611);
        // Removing the message first leaves only one pending timeout, so quick repeated refreshes
        // push the end back instead of stacking.
        layout.handler.sendEmptyMessageDelayed(1008611, layout.refreshTimeout);
    }
}
