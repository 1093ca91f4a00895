/*
 * Gives a CustomButton its press look and click by hand: a press tints the view, moving outside
 * its visible area cancels the press, and lifting the finger while still inside performs the
 * click. The state is kept in the button's pressedInside field.
 */
package app.ui.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevo.ui.CustomButton;

public final class ButtonTouchListener implements View.OnTouchListener {
    public final CustomButton button;
    public ButtonTouchListener(CustomButton customButton) {
        this.button = customButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // Other action values fall through unhandled.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            button.pressedInside = true;
            CustomButton.applyColorFilter(button, view, 13487565);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            // Lets the parent intercept again after the MOVE events had blocked it.
            viewGroup.requestDisallowInterceptTouchEvent(false);
            CustomButton.applyColorFilter(this.button, view, null);
            // Only a lift clicks; a cancelled or outside gesture just ends the press.
            if (button.pressedInside && action == MotionEvent.ACTION_UP) {
                button.performClick();
            }
            this.button.pressedInside = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Keeps the parent from taking over the gesture while the finger moves.
            viewGroup.requestDisallowInterceptTouchEvent(true);
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            // Truncates the coordinates to int. Leaving the visible rect clears pressedInside, so
            // the later lift does not click.
            if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                button.pressedInside = false;
                CustomButton.applyColorFilter(button, view, null);
            }
        }
        // Consumes every event, including ones not handled above.
        return true;
    }
}
