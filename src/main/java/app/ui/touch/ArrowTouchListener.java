/*
 * Drives a press-and-hold direction button. On press it rotates and shows the arrow, highlights
 * the button and sends the start command. On release, cancel or an outside touch it clears the
 * highlight, hides the arrow and calls the stop listener. Every event is consumed, so the view's
 * own click handling never runs.
 */
package app.ui.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalrevo.guard.R;

import app.device.PtzStopSender;
import app.device.CommandSender;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ArrowTouchListener implements View.OnTouchListener {
    /**
     * Degrees applied to the arrow on each press, so one arrow image can point in any direction.
     */
    public final int rotation;
    public final String command;
    public final View arrowView;
    public final View button;
    public final Function0 stopListener;
    public final Function1 startListener;

    public ArrowTouchListener(int rotation, ImageView arrowView, ImageView button,
                       String command, PtzStopSender stopListener, CommandSender startListener) {
        this.rotation = rotation;
        this.arrowView = arrowView;
        this.button = button;
        this.command = command;
        this.startListener = startListener;
        this.stopListener = stopListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        Intrinsics.checkNotNullParameter(button, "$this_arrowTouch");
        Intrinsics.checkNotNullParameter(startListener, "$startListener");
        Intrinsics.checkNotNullParameter(command, "$command");
        Intrinsics.checkNotNullParameter(stopListener, "$stopListener");

        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The arrow view is optional; a null arrow skips rotation and visibility, but the
            // button is still highlighted and the command still sent.
            if (arrowView != null) {
                arrowView.setRotation(rotation);
            }
            button.setBackgroundResource(R.drawable.shape_ptz_touch);
            if (arrowView != null) {
                arrowView.setVisibility(View.VISIBLE);
            }
            startListener.invoke(command);
        } else if (event != null && event.getAction() == MotionEvent.ACTION_UP
                || event != null && event.getAction() == MotionEvent.ACTION_CANCEL
                || event != null && event.getAction() == MotionEvent.ACTION_OUTSIDE) {

            // Only these three actions send stop, so moving off the button without lifting leaves
            // the command running.
            button.setBackgroundDrawable(null);
            if (arrowView != null) {
                arrowView.setVisibility(View.INVISIBLE);
            }
            stopListener.invoke();

        } else if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            final Rect rect = new Rect();
            button.getLocalVisibleRect(rect);
            rect.contains((int) event.getX(), (int) event.getY());
        }

        // Returning true for every event, including a null one, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }
}
