/*
 * Draws a button background the same way as CustomButton: a rounded GradientDrawable whose fill,
 * text and stroke colors come from the enabled state and the `selected` flag. updateBackground
 * rebuilds it after every setter. This class keeps the latest drawable in the public `background`
 * field. It takes its resource defaults from field initializers and reads XML attributes through
 * readAttributes, which the constructors call before updateBackground. No touch listener is
 * attached.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatButton;

import com.dalrevo.guard.R;

@Deprecated
public class CustomButton3 extends AppCompatButton {

    /**
     * These initializers run after the superclass constructor returns, so getResources works here;
     * readAttributes may overwrite the values.
     */
    public float radius = getResources().getDimension(R.dimen.custom_button_radius);
    public int normalColor = getResources().getColor(R.color.blue);
    public int disableColor = getResources().getColor(R.color.gray);

    public int selectColor = 0;
    public int unselectColor = 0;

    public int selectTextColor = 0;
    public int unselectTextColor = 0;

    public int strokeWidth = 0;
    public int defaultStrokeColor = 0;
    public int selectStrokeColor = 0;
    public int unselectStrokeColor = 0;

    public boolean selected = false;

    /**
     * Holds the drawable most recently built by updateBackground; every call replaces it with a
     * new instance, so outside changes to it last only until the next setter.
     */
    public GradientDrawable background;

    public CustomButton3(Context context) {
        this(context, null, 0);
        updateBackground();
    }

    public CustomButton3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(attrs);
        updateBackground();
    }

    public CustomButton3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        updateBackground();
    }

    /**
     * Leaves every field alone when attrs is null; otherwise attributes missing from the XML take
     * the fallbacks given here, e.g. disableColor goes back to the gray resource and strokeWidth
     * to 0, and the int casts drop fractional pixels.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);
            radius = (int) a.getDimension(R.styleable.CustomButton_radius, getResources().getDimension(R.dimen.custom_button_radius));
            normalColor = a.getColor(R.styleable.CustomButton_normalColor, 0);
            disableColor = a.getColor(R.styleable.CustomButton_disableColor, getResources().getColor(R.color.gray));
            selectColor = a.getColor(R.styleable.CustomButton_selectColor, 0);
            unselectColor = a.getColor(R.styleable.CustomButton_unselectColor, 0);
            selectTextColor = a.getColor(R.styleable.CustomButton_selectTextColor, 0);
            unselectTextColor = a.getColor(R.styleable.CustomButton_unselectTextColor, 0);
            strokeWidth = (int) a.getDimension(R.styleable.CustomButton_buttonStrokeWidth, 0);
            defaultStrokeColor = a.getColor(R.styleable.CustomButton_defaultStrokeColor, 0);
            selectStrokeColor = a.getColor(R.styleable.CustomButton_selectStrokeColor, 0);
            unselectStrokeColor = a.getColor(R.styleable.CustomButton_unselectStrokeColor, 0);
            a.recycle();
        }
    }

    public final void updateBackground() {
        setGravity(Gravity.CENTER);
        // Zero doubles as unset for the select/unselect fill, text and stroke colors, so each
        // check below falls back when its field is 0.
        background = new GradientDrawable();
        background.setCornerRadius(radius);
        if (isEnabled()) {
            if (selected && selectColor != 0) {
                background.setColor(selectColor);
            } else if (!selected && unselectColor != 0) {
                background.setColor(unselectColor);
            } else {
                background.setColor(normalColor);
            }

            // With no matching nonzero text color, the text keeps whatever color it had before.
            if (selected && selectTextColor != 0) {
                setTextColor(selectTextColor);
            } else if (!selected && unselectTextColor != 0) {
                setTextColor(unselectTextColor);
            }

            // A stroke needs a positive width in pixels; the last branch draws defaultStrokeColor,
            // which is transparent when left at 0.
            if (strokeWidth > 0) {
                if (selected && selectStrokeColor != 0) {
                    background.setStroke(strokeWidth, selectStrokeColor);
                } else if (!selected && unselectStrokeColor != 0) {
                    background.setStroke(strokeWidth, unselectStrokeColor);
                } else {
                    background.setStroke(strokeWidth, defaultStrokeColor);
                }
            }

        } else {
            // The disabled state draws only this fill, with no stroke and no change to the text
            // color.
            background.setColor(disableColor);
        }

        setBackground(background);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    public void setBgColor(@ColorInt int color) {
        this.normalColor = color;
        updateBackground();
    }

    public void setBgColorRes(@ColorRes int colorRes) {
        this.normalColor = getResources().getColor(colorRes);
        updateBackground();
    }

    public void setBgColorString(String colorString) {
        // Color.parseColor throws IllegalArgumentException for an unparseable string, and
        // normalColor then keeps its old value.
        this.normalColor = Color.parseColor(colorString);
        updateBackground();
    }

    public void setDisableColor(@ColorInt int color) {
        this.disableColor = color;
        updateBackground();
    }

    public void setSelectColor(@ColorInt int selectColor) {
        this.selectColor = selectColor;
        updateBackground();
    }

    public void setUnselectColor(@ColorInt int unselectColor) {
        this.unselectColor = unselectColor;
        updateBackground();
    }

    public void setSelect(boolean select) {
        this.selected = select;
        updateBackground();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Runs first so updateBackground, reached through either setter, sees the new enabled
        // state; the stored colors are applied again unchanged.
        super.setEnabled(enabled);
        if (enabled) {
            setNormalColor(normalColor);
        } else {
            setDisableColor(disableColor);
        }
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        updateBackground();
    }

}
