/*
 * Builds a title bar by inflating ui_header_layout into this RelativeLayout. Its left, center and
 * two right slots, each an image and/or a text view, are filled from the HeaderLayout attributes.
 * The constructor reads all attributes into fields first. It then finds the child views through
 * findChild and shows, hides, tints and colors each one, hiding any slot without a value. After
 * construction the public setters change the views directly. The stored text and color fields then
 * describe the XML setup, except where setBgColor, setIconColor or setTextColor also write them.
 * Click handlers for the text views and the left image are wrapped in debouncing listeners before
 * they are attached.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.ui.click.FinishOnClickListener;

import com.dalrevo.guard.R;

import app.util.DimenUtil;

public class HeaderLayout extends RelativeLayout {
    public View rootView;

    public LinearLayout container;

    public ImageView leftImageView;
    public TextView leftTextView;
    public TextView centerTextView;
    public ImageView rightImageView;
    public ImageView rightImageView2;
    public TextView rightTextView;
    public TextView rightTextView2;

    public int bgColor;
    public Drawable leftIcon;
    public int leftIconColor;
    public boolean leftIconShown;
    public String leftText;
    public int leftTextColor;

    public String centerText;
    public int centerTextColor;

    public Drawable rightIcon;
    public int rightIconColor;
    public String rightText;
    public int rightTextColor;

    public Drawable rightIcon2;
    public int rightIcon2Color;
    public String rightText2;
    public int rightText2Color;


    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor passes null attrs, and then each value below takes its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
        // -1 as an ARGB int is opaque white, the fill used when no bgColor is given.
        bgColor = a.getColor(R.styleable.HeaderLayout_bgColor, -1);

        leftIcon = a.getDrawable(R.styleable.HeaderLayout_leftIcon);
        // Icon and text colors fall back to 0xff333333 when their attribute is absent.
        leftIconColor = a.getColor(R.styleable.HeaderLayout_leftIconColor, 0xff333333);
        leftIconShown = a.getBoolean(R.styleable.HeaderLayout_leftIconShown, false);
        leftText = (String) a.getText(R.styleable.HeaderLayout_leftText);
        leftTextColor = a.getColor(R.styleable.HeaderLayout_leftTextColor, 0xff333333);

        centerText = (String) a.getText(R.styleable.HeaderLayout_centerText);
        centerTextColor = a.getColor(R.styleable.HeaderLayout_centerTextColor, 0xff333333);

        rightIcon = a.getDrawable(R.styleable.HeaderLayout_rightIcon);
        rightIconColor = a.getColor(R.styleable.HeaderLayout_rightIconColor, 0xff333333);
        rightText = (String) a.getText(R.styleable.HeaderLayout_rightText);
        rightTextColor = a.getColor(R.styleable.HeaderLayout_rightTextColor, 0xff333333);

        rightIcon2 = a.getDrawable(R.styleable.HeaderLayout_rightIcon2);
        rightIcon2Color = a.getColor(R.styleable.HeaderLayout_rightIcon2Color, 0xff333333);
        rightText2 = (String) a.getText(R.styleable.HeaderLayout_rightText2);
        rightText2Color = a.getColor(R.styleable.HeaderLayout_rightText2Color, 0xff333333);

        a.recycle();


        // With a null parent, the layout_* attributes on the inflated root are ignored, so it is
        // added full width here.
        rootView = LayoutInflater.from(context).inflate(R.layout.ui_header_layout, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Every lookup goes through rootView, so it searches only the inflated header.
        container = (LinearLayout) findChild(R.id.layout_root);

        leftImageView = (ImageView) findChild(R.id.iv_left);
        leftTextView = (TextView) findChild(R.id.tv_left);

        centerTextView = (TextView) findChild(R.id.tv_center);

        rightImageView = (ImageView) findChild(R.id.iv_right1);
        rightImageView2 = (ImageView) findChild(R.id.iv_right2);
        rightTextView = (TextView) findChild(R.id.tv_right1);
        rightTextView2 = (TextView) findChild(R.id.tv_right2);


        container.setBackgroundColor(bgColor);

        // A given icon is shown and tinted. leftIconShown alone shows the layout's own image
        // without a tint. Otherwise the view is GONE.
        if (leftIcon != null) {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageDrawable(leftIcon);
            leftImageView.setColorFilter(leftIconColor);
        } else if (leftIconShown) {
            leftImageView.setVisibility(VISIBLE);
        } else {
            leftImageView.setVisibility(GONE);
        }
        // Attached even when the image is hidden; setLeftImageClick later replaces it or, given
        // null, removes it.
        leftImageView.setOnClickListener(new FinishOnClickListener(context));
        if (leftText != null) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);
        } else {
            leftTextView.setVisibility(GONE);
        }

        if (centerText != null) {
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(centerText);
            centerTextView.setTextColor(centerTextColor);
        } else {
            // INVISIBLE keeps the title's space in the layout, unlike the GONE used for the side
            // slots, so the bar's arrangement stays the same without a title.
            centerTextView.setVisibility(View.INVISIBLE);
        }

        if (rightText != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
        } else {
            rightTextView.setVisibility(GONE);
        }
        if (rightIcon != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageDrawable(rightIcon);
            rightImageView.setColorFilter(rightIconColor);
        } else {
            rightImageView.setVisibility(GONE);
        }

        if (rightText2 != null) {
            rightTextView2.setVisibility(VISIBLE);
            rightTextView2.setText(rightText2);
            rightTextView2.setTextColor(rightText2Color);
        } else {
            rightTextView2.setVisibility(GONE);
        }
        if (rightIcon2 != null) {
            rightImageView2.setVisibility(VISIBLE);
            rightImageView2.setImageDrawable(rightIcon2);
            rightImageView2.setColorFilter(rightIcon2Color);
        } else {
            rightImageView2.setVisibility(GONE);
        }
    }

    /**
     * Works only after rootView has been inflated in the constructor, and returns null when the id
     * is not in the header layout.
     */
    public final View findChild(int id) {
        return rootView.findViewById(id);
    }

    public void setBgColor(@ColorInt int color) {
        bgColor = color;
        container.setBackgroundColor(color);
    }

    /**
     * Stores the color in all three icon color fields and tints every image view, hidden ones
     * included, so an image shown later already carries the tint.
     */
    public void setIconColor(@ColorInt int color) {
        leftIconColor = rightIconColor = rightIcon2Color = color;
        if (leftImageView != null) {
            leftImageView.setColorFilter(color);
        }
        if (rightImageView != null) {
            rightImageView.setColorFilter(rightIconColor);
        }
        if (rightImageView2 != null) {
            rightImageView2.setColorFilter(rightIcon2Color);
        }
    }

    /**
     * Writes the color into all four text color fields and every text view, so hidden views show
     * it once made visible.
     */
    public void setTextColor(@ColorInt int color) {
        leftTextColor = centerTextColor = rightTextColor = rightText2Color = color;
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
        if (centerTextView != null) {
            centerTextView.setTextColor(centerTextColor);
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(rightTextColor);
        }
        if (rightTextView2 != null) {
            rightTextView2.setTextColor(rightText2Color);
        }
    }

    /**
     * Always makes the left image visible; the ImageView's current color filter, if any, also
     * applies to the new drawable.
     */
    public void setLeftImage(int id) {
        leftImageView.setImageDrawable(getResources().getDrawable(id));
        leftImageView.setVisibility(VISIBLE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImageVisibility(int i) {
        leftImageView.setVisibility(i);
    }

    /**
     * null hides the title but keeps its space; an empty string still shows the view.
     */
    public void setCenterText(String text) {
        if (centerTextView != null) {
            if (text == null) {
                centerTextView.setVisibility(View.INVISIBLE);
            } else {
                centerTextView.setText(text);
                centerTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setLeftImageClick(final OnClickListener listener) {
        if (leftImageView != null) {
            if (listener != null) {
                // Wrapping in LeftClickListener routes the click through DebouncedClickListener;
                // null also clears the listener set in the constructor.
                leftImageView.setOnClickListener(new LeftClickListener(listener));
            } else {
                leftImageView.setOnClickListener(null);
            }
        }
    }

    public void setRightText(String string) {
        if (rightTextView != null) {
            // null or empty hides the view with GONE; setText runs in both cases, so old text is
            // cleared too.
            if (TextUtils.isEmpty(string)) {
                rightTextView.setVisibility(GONE);
            } else {
                rightTextView.setVisibility(VISIBLE);
            }
            rightTextView.setText(string);
        }
    }

    public void setRightText(String text, OnClickListener listener) {
        setRightText(text);
        setRightTextClick(listener);
    }

    public void setRightTextClick(final OnClickListener listener) {
        if (rightTextView != null) {
            if (listener != null) {
                // Wrapped in RightTextClickListener so the click is debounced; null detaches any
                // listener.
                rightTextView.setOnClickListener(new RightTextClickListener(listener));
            } else {
                rightTextView.setOnClickListener(null);
            }
        }
    }

    public void setRightImage(@DrawableRes int resId) {
        if (rightImageView != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(resId);
        }
    }

    public void setRightImage(@DrawableRes int resId, OnClickListener listener) {
        // Passing -1 as padding tells the three-argument overload to leave the current padding
        // alone.
        setRightImage(resId, -1, listener);
    }

    public void setRightImage(@DrawableRes int resId, int padding, OnClickListener listener) {
        if (rightImageView != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(resId);
            // Attached as given, without a debouncing wrapper, and null removes the current
            // listener.
            rightImageView.setOnClickListener(listener);
            // Any value from 0 up is converted by DimenUtil.dpToPx and set on all four sides, so 0
            // removes the padding and 8 becomes dpToPx(8) on each side.
            if (padding > -1) {
                padding = DimenUtil.dpToPx(padding);
                rightImageView.setPadding(padding, padding, padding, padding);
            }
        }
    }

    /**
     * Works like the three-argument setRightImage for the second right image, with padding as the
     * last argument and the same -1 rule.
     */
    public void setRightImage2(@DrawableRes int resId, OnClickListener listener, int padding) {
        if (rightImageView2 != null) {
            rightImageView2.setVisibility(VISIBLE);
            rightImageView2.setImageResource(resId);
            rightImageView2.setOnClickListener(listener);
            if (padding > -1) {
                padding = DimenUtil.dpToPx(padding);
                rightImageView2.setPadding(padding, padding, padding, padding);
            }
        }
    }

    public void setRightText2(String string) {
        if (rightTextView2 != null) {
            // Same rule as setRightText: null or empty hides the view with GONE, and the text is
            // still set.
            if (TextUtils.isEmpty(string)) {
                rightTextView2.setVisibility(GONE);
            } else {
                rightTextView2.setVisibility(VISIBLE);
            }
            rightTextView2.setText(string);
        }
    }

    /**
     * Exposes the second right text view so callers can change it directly.
     */
    public TextView getRightButton2() {
        return rightTextView2;
    }

    public void setRightText2(String text, OnClickListener listener) {
        setRightText2(text);
        setRightTextClick2(listener);
    }

    /**
     * Unlike the text click setters, this listener is set without a wrapper, so it is not
     * debounced.
     */
    public void setRightImageClick(final OnClickListener listener) {
        if (rightImageView != null) {
            rightImageView.setOnClickListener(listener);
        }
    }

    public void setRightTextClick2(final OnClickListener listener) {
        if (rightTextView2 != null) {
            if (listener != null) {
                // Wrapped in RightText2ClickListener so the click is debounced; null detaches any
                // listener.
                rightTextView2.setOnClickListener(new RightText2ClickListener(listener));
            } else {
                rightTextView2.setOnClickListener(null);
            }
        }
    }

}
