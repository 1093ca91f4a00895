/*
 * Builds the multi-video grid once the flexbox has been measured. It unregisters the layout
 * listener, reads the flexbox size, searches for a players-per-row count whose 16:9 tiles cover
 * selectedCount, creates that many HeVideoView players sized to fit, and stores them in
 * activity.videoViews. It then asks the view model for the selected channels' videos and sets a
 * MultiVideoSourceAction as the success handler of videoLiveData before observing it.
 */
package app.ui.callback;

import android.view.ViewTreeObserver;

import app.binding.FlexboxBinding;
import app.player.MediaCodecPlayerCore;
import app.request.ResponseLiveData;
import app.util.Logger;
import app.vm.VideoLiveViewModel;

import cn.mironex.hijkplayer.HeVideoView;

import com.google.android.flexbox.FlexboxLayout;
import com.dalrevo.guard.activity.MultiVideoActivity;
import com.dalrevo.guard.bean.ChannelBean;

import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MultiVideoActivity activity;

    public VideoLayoutListener(MultiVideoActivity multiVideoActivity) {
        this.activity = multiVideoActivity;
    }

    @Override
    public final void onGlobalLayout() {
        MultiVideoActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        FlexboxBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Unregistering first keeps later layout passes, including those caused by adding the
        // players, from building another set, as long as activity.layoutListener holds this
        // listener.
        binding.flexbox.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
        FlexboxBinding heightBinding = activity.binding;
        if (heightBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Width and height are only known after layout, which is why the sizing runs in
        // onGlobalLayout.
        int height = heightBinding.flexbox.getHeight();
        FlexboxBinding widthBinding = activity.binding;
        if (widthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        int width = widthBinding.flexbox.getWidth();
        Logger.log(" vkvkvk viewTreeObserver flexBoxLayout.boxHeight = " + height);
        Logger.log(" vkvkvk viewTreeObserver flexBoxLayout.boxWidth = " + width);
        // Try 1 to 5 players per row until the 16:9 grid holds all selected channels; else fall back to 1.
        int countEachLine = 1;
        int yCount = 1;
        while (true) {
            // If five per row still cannot hold the selection, countEachLine drops back to 1 while
            // yCount keeps the value from the five-per-row try.
            if (countEachLine >= 6) {
                countEachLine = 1;
                break;
            }
            Logger.log(" vkvkvk checking ---------------------------------");
            Logger.log(" vkvkvk checking countEachLine = " + countEachLine);
            int videoW = width / countEachLine;
            // videoW / 16 is truncated before multiplying by 9, so videoH can be slightly below
            // 9/16 of videoW; rows is rounded to the nearest whole number, not down.
            int videoH = videoW / 16 * 9;
            float rows = height * 1.0F / videoH;
            yCount = MathKt.roundToInt(rows);
            Logger.log(" vkvkvk checking yCount = " + rows);
            Logger.log(" vkvkvk checking yCount roundToInt = " + yCount);
            int videoCount = yCount * countEachLine;
            Logger.log(" vkvkvk checking videoW = " + videoW);
            Logger.log(" vkvkvk checking videoH = " + videoH);
            Logger.log(" vkvkvk checking videoCount = " + videoCount);
            Logger.log(" vkvkvk checking ---------------------------------");
            // Example: a 1600 by 900 box with 4 selected gives 1 row of 1 at one per row, then 2
            // rows of 2 with 800 by 450 tiles at two per row, so the loop stops at 2.
            if (videoCount >= activity.selectedCount) {
                break;
            }
            countEachLine++;
        }
        Logger.log(" vkvkvk checking ################## countEachLine = " + countEachLine);
        int playerWidth = width / countEachLine;
        int playerHeight = playerWidth * 9 / 16;
        int playerHeight2 = height / yCount;
        Logger.log(" vkvkvk initPlayers playerWidth = " + playerWidth);
        Logger.log(" vkvkvk initPlayers playerHeight = " + playerHeight);
        Logger.log(" vkvkvk initPlayers playerHeight2 = " + playerHeight2);
        // Shrink to the row height if the rows would not fit, keeping 16:9.
        if (playerHeight2 < playerHeight) {
            playerWidth = playerHeight2 * 16 / 9;
            playerHeight = playerHeight2;
        }
        Logger.log(" vkvkvk initPlayers --------------------- ");
        Logger.log(" vkvkvk initPlayers playerWidth = " + playerWidth);
        Logger.log(" vkvkvk initPlayers playerHeight = " + playerHeight);
        int selectedCount = activity.selectedCount;
        if (1 <= selectedCount) {
            int index = 1;
            while (true) {
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(playerWidth, playerHeight);
                // A flex grow of 1 lets each player stretch into any space left over on its row.
                params.setFlexGrow(1.0F);
                HeVideoView view = new HeVideoView(activity);
                view.setPadding(10, 10, 10, 10);
                FlexboxBinding viewBinding = activity.binding;
                if (viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                viewBinding.flexbox.addView(view, params);
                view.setMediaCore(MediaCodecPlayerCore.class);
                // Players are created and added in order from 1 to selectedCount, and none are
                // created when selectedCount is below 1.
                activity.videoViews.add(view);
                if (index != selectedCount) {
                    index++;
                    continue;
                }
                break;
            }
        }
        HashMap<String, ChannelBean> selectionMap = activity.selectionMap;
        if (selectionMap != null) {
            VideoLiveViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
                Collection<ChannelBean> channels = selectionMap.values();
                Intrinsics.checkNotNullExpressionValue(channels, "channelMap.values");
                // Videos are requested only when a selection map and a view model exist and the
                // map is not empty.
                if (!channels.isEmpty()) {
                    viewModel.getVideos(channels);
                }
            }
        }
        VideoLiveViewModel model = activity.viewModel;
        if (model != null) {
            ResponseLiveData liveData = model.videoLiveData;
            if (liveData != null) {
                // The success handler is assigned before observeResponse is called with the
                // activity.
                liveData.onSuccess = new MultiVideoSourceAction(activity);
                liveData.observeResponse(activity, null);
            }
        }
    }
}
