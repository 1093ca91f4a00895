/*
 * Turns a view click into one of four actions chosen by kind: starting playback, closing a header
 * activity, closing VideoActivity with a delete command for its caller, or forwarding a screenshot
 * click.
 */
package listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.base.BaseHeaderActivity;

import cn.mironex.hijkplayer.HeVideoView;

import com.dalrevo.guard.activity.VideoActivity;
import com.dalrevo.jzvd.ZccJZVideo;

// One click listener for several targets; kind selects the action.
public final class VideoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public VideoClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                HeVideoView heVideoView = ((HeVideoView) target);

                heVideoView.play();
                break;
            case 1:
                // The target must be a BaseHeaderActivity, even though only BaseActivity's finish
                // is used.
                BaseActivity activity = (BaseHeaderActivity) target;

                activity.finish();
                break;
            case 2:
                VideoActivity videoActivity = (VideoActivity) target;

                Bundle bundle = new Bundle();
                bundle.putString("cmd", "delete");
                int requestCode = VideoActivity.requestCode;
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The result code is VideoActivity.requestCode and the intent carries cmd=delete;
                // setResult must run before finish for the result to be delivered.
                videoActivity.setResult(requestCode, intent);
                videoActivity.finish();

                break;

            default:
                // In this branch target must implement OnScreenShotClickListener; the clicked view
                // is passed along.
                ZccJZVideo.onScreenShotClick((ZccJZVideo.OnScreenShotClickListener) target, v);
                break;
        }
    }
}
