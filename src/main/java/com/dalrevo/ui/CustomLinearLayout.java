/*
 * Gives a LinearLayout a GradientDrawable background with a fill color and an optional border. The
 * corners use either one radius for all four or separate radii for the top pair and the bottom
 * pair. The constructor reads the CustomLinearLayout attributes. Every setter then stores a value
 * and calls updateBackground, which builds a new drawable from the current fields. A value of -1
 * marks a radius or the border color as unset.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.dalrevo.guard.R;

import app.util.DimenUtil;

public class CustomLinearLayout extends LinearLayout {

    public float /*px*/ cornerRadius = -1f;
    public float /*px*/ topCornerRadius = -1f;
    public float /*px*/ bottomCornerRadius = -1f;
    /**
     * Stays 0 when the layout is built in code, but becomes -1, which is opaque white as an ARGB
     * int, when read from XML without a bgColor attribute.
     */
    public int /*color*/ bgColor = 0;
    public int /*px*/ strokeWidth = 0;
    public int /*color*/ strokeColor = -1;
    public GradientDrawable background;

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLinearLayout);
            // The int casts drop fractional pixels, and a missing attribute keeps the -1 unset
            // marker.
            cornerRadius = (int) a.getDimension(R.styleable.CustomLinearLayout_layoutCornerRadius, -1);
            topCornerRadius = (int) a.getDimension(R.styleable.CustomLinearLayout_topCornerRadius, -1);
            bottomCornerRadius = (int) a.getDimension(R.styleable.CustomLinearLayout_bottomCornerRadius, -1);
            bgColor = a.getColor(R.styleable.CustomLinearLayout_bgColor, -1);
            strokeWidth = (int) a.getDimension(R.styleable.CustomLinearLayout_layoutBorderWidth, 0);
            strokeColor = a.getColor(R.styleable.CustomLinearLayout_borderColor, -1);
            a.recycle();
        }
        updateBackground();
    }

    public final void updateBackground() {
        background = new GradientDrawable();
        // A uniform radius wins; otherwise top/bottom radii are used, unset ones as 0
        if (-1f != cornerRadius) {
            background.setCornerRadius(cornerRadius);
        } else if (-1f != topCornerRadius || -1f != bottomCornerRadius) {
            // Unset sides are written back as 0, so after the first call both fields hold real
            // radii and this branch keeps being chosen.
            topCornerRadius = (topCornerRadius == -1f) ? 0 : topCornerRadius;
            bottomCornerRadius = (bottomCornerRadius == -1f) ? 0 : bottomCornerRadius;
            // GradientDrawable takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so a top of 12 and an unset bottom give {12,12,12,12,0,0,0,0}, which
            // rounds only the top corners.
            background.setCornerRadii(new float[]{topCornerRadius, topCornerRadius, topCornerRadius, topCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius});
        }
        background.setColor(bgColor);
        // A border needs both a color other than the -1 marker and a nonzero width.
        if (-1 != strokeColor && 0 != strokeWidth) {
            background.setStroke(strokeWidth, strokeColor);
        }
        setBackground(background);
    }

    public void setCornerRadiusDp(float radiusDp) {
        // The converted value becomes the uniform radius, which takes precedence over any top and
        // bottom radii.
        cornerRadius = DimenUtil.dpToPx(radiusDp);
        updateBackground();
    }

    public void setCornerRadiusPx(float radiusPx) {
        this.cornerRadius = radiusPx;
        updateBackground();
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        updateBackground();
    }

    public void setStrokeWidthDp(float strokeWidthDp) {
        strokeWidth = DimenUtil.dpToPx(strokeWidthDp);
        updateBackground();
    }

    public void setStrokeWidthPx(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateBackground();
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }
}
