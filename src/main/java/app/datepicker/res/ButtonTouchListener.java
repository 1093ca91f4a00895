package app.datepicker.res;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevo.ui.CustomButton;

/**
 * Consumes the whole gesture itself and fires the click manually. It clicks only if the pointer
 * never left the view's visible area between down and up.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final CustomButton button;
    public ButtonTouchListener(CustomButton customButton) {
        this.button = customButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // 0 is down, 1 up, 2 move, 3 cancel and 4 outside, per MotionEvent. Other action values
        // fall through unhandled.
        int actionMasked = motionEvent.getAction();
        if (actionMasked == 0) {
            CustomButton customButton = this.button;
            customButton.autoSelect = true;
            CustomButton.applyColorFilter(customButton, view, 13487565);
        } else if (actionMasked == 1 || actionMasked == 3 || actionMasked == 4) {
            viewGroup.requestDisallowInterceptTouchEvent(false);
            CustomButton.applyColorFilter(this.button, view, null);
            CustomButton customButton2 = this.button;
            // Only a lift clicks; a cancelled or outside gesture just ends the press.
            if (customButton2.autoSelect && actionMasked == 1) {
                customButton2.performClick();
            }
            this.button.autoSelect = false;
        } else if (actionMasked == 2) {
            // Stops the parent from intercepting, for example to scroll, while the finger moves.
            viewGroup.requestDisallowInterceptTouchEvent(true);
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            // The visible rect and the event coordinates are both local to the view.
            if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                CustomButton customButton3 = this.button;
                customButton3.autoSelect = false;
                CustomButton.applyColorFilter(customButton3, view, null);
            }
        }
        // Returning true means the view's own click handling never sees these events.
        return true;
    }
}
