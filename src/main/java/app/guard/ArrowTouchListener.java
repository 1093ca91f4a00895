/*
 * Drives a pan-tilt arrow button on the live view. A press rotates and shows the highlight, marks
 * the arrow and sends this arrow's command through the activity's view model. Lifting the finger,
 * a cancel or an outside touch hides the highlight, clears the arrow and sends "stop" to the same
 * device and channel. Every event returns true, so the view keeps receiving the rest of the
 * gesture.
 */
package app.guard;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import app.binding.ActivityLiveJzBinding;
import app.vm.VideoViewModel;

import com.dalrevo.guard.R;
import com.dalrevo.guard.useless.JZLiveActivity;


public final class ArrowTouchListener implements View.OnTouchListener {
    public final JZLiveActivity activity;
    /**
     * Used directly as the rotation in degrees of the shared highlight background.
     */
    public final int position;
    public final View arrowView;
    /**
     * Sent on press; release always sends "stop" instead.
     */
    public final String command;

    @Override
    public final boolean onTouch(View view,
                                 MotionEvent event) {
        boolean isDown;
        // A null event is never treated as a press and falls through to the final return with no
        // change.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            isDown = true;
        } else {
            isDown = false;
        }

        if (isDown) {
            // Finger down: highlight the arrow and start the PTZ command.
            ActivityLiveJzBinding binding = this.activity.binding;
            binding.ptzBackground.setRotation((float) this.position);
            this.arrowView.setBackgroundResource(R.drawable.shape_ptz_touch);
            binding = this.activity.binding;
            binding.ptzBackground.setVisibility(View.VISIBLE);
            VideoViewModel viewModel = this.activity.viewModel;
            // With no view model, only the visuals change and no command is sent.
            if (viewModel != null) {
                viewModel.control(this.activity.deviceId, this.activity.channelId, this.command);
            }
        } else {
            boolean matches;
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                matches = true;
            } else {
                matches = false;
            }

            if (!matches) {
                if (event != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (!matches) {
                    if (event != null && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if (!matches) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                            matches = true;
                        } else {
                            matches = false;
                        }

                        // A move keeps the arrow highlighted and sends nothing; only the end of
                        // the gesture sends stop.
                        if (matches) {
                            Rect outRect = new Rect();
                            this.arrowView.getLocalVisibleRect(outRect);
                            float moveX = event.getX();
                            float moveY = event.getY();
                            outRect.contains((int) moveX, (int) moveY);
                            return true;
                        }

                        // Any other action, or a null event, is consumed with no visual or command
                        // change.
                        return true;
                    }
                }
            }

            // Finger up, cancelled or outside: reset the arrow and send the stop command.
            this.arrowView.setBackgroundDrawable(null);
            ActivityLiveJzBinding binding = this.activity.binding;
            binding.ptzBackground.setVisibility(View.INVISIBLE);
            VideoViewModel viewModel = this.activity.viewModel;
            if (viewModel != null) {
                JZLiveActivity activity = this.activity;
                String deviceId = activity.deviceId;
                String channelId = activity.channelId;
                // The stop request runs in the view model's scope, so it is not tied to this view.
                // The stop command goes through the same control request as the directions.
                viewModel.control(deviceId, channelId, "stop");
            }
        }

        // Returning true for ACTION_DOWN is what makes Android deliver the later move and up
        // events to this listener.
        return true;
    }

    public ArrowTouchListener(JZLiveActivity activity, int position, ImageView arrowView,
                              String command) {
        this.activity = activity;
        this.position = position;
        this.arrowView = arrowView;
        this.command = command;
    }

}
