/*
 * Draws a button's background as a new rounded GradientDrawable built from its color fields. The
 * fill, text and stroke colors depend on whether the view is enabled and whether `selected` is
 * set. The constructor seeds the fields from resource defaults and the CustomButton XML
 * attributes. Each public setter then stores one value and calls updateBackground, so the drawable
 * follows the latest fields. setEnabled switches the superclass state before redrawing. The static
 * applyColorFilter tints whatever background a view has now, which lasts only until the next
 * updateBackground replaces it.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatButton;

import app.ui.touch.ButtonTouchListener;

import com.dalrevo.guard.R;

public class CustomButton extends AppCompatButton {

    public float radius;
    public int /*色值*/ normalColor;
    public int /*色值*/ disableColor;
    /**
     * Zero means unset for this and the other select/unselect color fields, so a fully transparent
     * 0x00000000 is never chosen and the code falls back instead.
     */
    public int /*色值*/ selectColor = 0;
    public int /*色值*/ unselectColor = 0;

    public int selectTextColor = 0;
    public int unselectTextColor = 0;

    public int /*unit px*/ strokeWidth = 0;
    public int defaultStrokeColor = 0;
    public int selectStrokeColor = 0;
    public int unselectStrokeColor = 0;

    /**
     * Chooses between the select and unselect variant of each color in updateBackground; change it
     * through setSelect so the background is redrawn.
     */
    public boolean selected = false;
    public boolean pressedInside = false;

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resource defaults are loaded first, so a button built in code with null attrs still gets
        // a radius, a blue fill and a gray disabled fill.
        radius = getResources().getDimension(R.dimen.custom_button_radius);
        normalColor = getResources().getColor(R.color.blue);
        disableColor = getResources().getColor(R.color.gray);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);
            // The int cast drops the fraction of the pixel dimension, e.g. 7.5px becomes a 7px
            // radius.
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
            // recycle hands the TypedArray back to the framework, so it must come after the last
            // read.
            a.recycle();
        }
        setOnTouchListener(new ButtonTouchListener(this));
        // Runs last so the drawable sees every value read above.
        updateBackground();
    }

    /**
     * Tints the view's background with the given color, or clears the tint when color is null.
     */
    public static void applyColorFilter(CustomButton button, View view, Integer color) {
        if (color == null) {
            view.getBackground().clearColorFilter();
        } else {
            // With add set to 0, each RGB channel is multiplied by the matching channel of color
            // over 255, e.g. 0xFF808080 roughly halves each channel and darkens the background.
            LightingColorFilter filter = new LightingColorFilter(color, 0);
            view.getBackground().setColorFilter(filter);
        }
        // Asks the drawable to redraw so the new or cleared filter shows at once.
        view.getBackground().invalidateSelf();
    }

    public final void updateBackground() {
        setGravity(Gravity.CENTER);
        // A new drawable on each call replaces the old background, which drops any filter set
        // earlier by applyColorFilter.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        if (isEnabled()) {
            if (selected && selectColor != 0) {
                gradientDrawable.setColor(selectColor);
            } else if (!selected && unselectColor != 0) {
                gradientDrawable.setColor(unselectColor);
            } else {
                gradientDrawable.setColor(normalColor);
            }

            // Text color changes only when the matching text color is nonzero; otherwise the
            // previous text color stays, including one applied for an earlier selected state.
            if (selected && selectTextColor != 0) {
                setTextColor(selectTextColor);
            } else if (!selected && unselectTextColor != 0) {
                setTextColor(unselectTextColor);
            }

            // A stroke is drawn only for a positive width; the fallback uses defaultStrokeColor
            // even when it is 0, which gives a transparent stroke.
            if (strokeWidth > 0) {
                if (selected && selectStrokeColor != 0) {
                    gradientDrawable.setStroke(strokeWidth, selectStrokeColor);
                } else if (!selected && unselectStrokeColor != 0) {
                    gradientDrawable.setStroke(strokeWidth, unselectStrokeColor);
                } else {
                    gradientDrawable.setStroke(strokeWidth, defaultStrokeColor);
                }
            }
        } else {
            // A disabled button gets only the disable fill, with no stroke, and its text color is
            // left as it was.
            gradientDrawable.setColor(disableColor);
        }
        setBackground(gradientDrawable);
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
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and in
        // that case normalColor keeps its old value.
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
        // The superclass call comes first so isEnabled already returns the new value when
        // updateBackground runs inside the setters below; both branches keep the stored color and
        // only force a redraw.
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
