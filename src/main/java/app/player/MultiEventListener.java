package app.player;

import app.coroutine.CoroutineUtilsKt;

import app.vm.SetupViewModel;

import android.os.Bundle;
import android.view.Display;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.request.ResponseLiveData;

import app.util.Logger;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.dalrevo.guard.App;
import com.dalrevo.guard.activity.SetupActivity;
import com.dalrevo.guard.bean.BindCacheBean;
import com.dalrevo.guard.bean.LoginToken;
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout;

import app.text.StringUtils;

import app.executor.CoroutineDispatchers;

import app.flow.CombinedFlow;
import app.flow.IterableFlow;

import app.bind.BindSingleDevicesFlow;
import app.bind.BindSingleDelay;

import app.toast.BindCacheStore;

import app.ui.ActivityUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One class serves several unrelated callbacks, and each callback casts owner to its own type.
 * Register an instance only for the callback that matches its owner, or a ClassCastException
 * follows.
 */
public final class MultiEventListener implements
        IMediaPlayer.OnErrorListener,
        BinarySearchSeeker.SeekTimestampConverter,
        CacheWriter.ProgressListener,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener,
        FragmentResultListener,
        SwipeRefreshLayout.OnRefreshListener {

    public final Object owner;

    public MultiEventListener(Object obj) {
        this.owner = obj;
    }

    @Override
    public final boolean onError(IMediaPlayer player, int what, int extra) {
        Logger.log(" ijkMediaPlayer  --->>> onError ");
        return true;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        SetupActivity activity = (SetupActivity) owner;
        // A missing command reads as empty and matches neither branch.
        String cmd = bundle.getString("setup_activity_param_cmd_key", "");
        if (StringUtils.equals("next", cmd, true)) {
            // Advances one step, then refreshes so the activity shows the new step.
            activity.setStep(activity.getStep() + 1);
            ActivityUtils.refresh(activity);
        } else if (StringUtils.equals("bind", cmd, true)) {
            SetupViewModel viewModel = activity.viewModel;
            // Without a view model, the bind is dropped and nothing is cached or launched.
            if (viewModel != null) {
                String code = activity.code;
                LoginToken token = ((App) viewModel.getApplication()).loginToken;
                // Username stays null when no one is logged in; the bind still starts.
                String username = token != null ? token.getUsername() : null;
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                ResponseLiveData<Unit> bindLiveData = viewModel.bindLiveData;
                BindCacheBean bean = new BindCacheBean();
                bean.setCode(code);
                // A new entry starts with status 1, no tries, and the current time as its last
                // try.
                bean.setStatus(1);
                bean.setTryTime(0);
                bean.setLastTryTime(System.currentTimeMillis());
                // The new bind goes first, followed by the ones cached earlier.
                ArrayList<BindCacheBean> binds = new ArrayList<>();
                binds.add(bean);
                Iterable<BindCacheBean> cached = BindCacheStore.getBindCache();
                if (cached != null) {
                    for (BindCacheBean item : cached) {
                        binds.add(item);
                    }
                }
                // The cache is saved before the job starts, so the pending entry is stored
                // whatever the job later does.
                BindCacheStore.saveBindCache(binds);
                // Fifty values, 0 to 49, feed the attempt flow.
                ArrayList<Integer> attempts = new ArrayList<>(50);
                for (int i = 0; i < 50; i++) {
                    attempts.add(Integer.valueOf(i));
                }
                IterableFlow attemptFlow = new IterableFlow(attempts);
                BindSingleDelay delay = new BindSingleDelay(null);
                CombinedFlow combinedFlow = new CombinedFlow(delay, attemptFlow);
                // The handle is kept in a static field, and assigning it replaces any earlier
                // handle.
                BindCacheStore.bindJob = CoroutineUtilsKt.launchIn(
                        CoroutineUtilsKt.flowOn(
                                new BindSingleDevicesFlow(combinedFlow, bean, scope, bindLiveData, username),
                                CoroutineDispatchers.background),
                        scope);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // The refresh state is set before the action runs, so the action already sees refreshing
        // on and load-more off.
        LoadMoreSwipeRefreshLayout layout = (LoadMoreSwipeRefreshLayout) owner;
        layout.setRefreshing(true);
        layout.loadingMore = false;
        Function0<Unit> refreshAction = layout.refreshAction;
        if (refreshAction != null) {
            refreshAction.invoke();
        }
        // Restart the delayed message that ends this refresh.
        layout.handler.removeMessages(1008611);
        // Removing the message first leaves only one pending. Repeated refreshes then push the
        // deadline out by refreshTimeout instead of stacking.
        layout.handler.sendEmptyMessageDelayed(1008611, layout.refreshTimeout);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) owner, definition);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) owner, display);
    }

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) owner, requestLength, bytesCached, newBytesCached);
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // Maps a time in microseconds to a sample number, which becomes the seek target.
        return ((FlacStreamMetadata) owner).getSampleNumber(timeUs);
    }
}
