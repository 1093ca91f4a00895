/*
 * Builds a settings-style row from the ui_item_layout resource: an optional left icon, a center
 * label, an optional right icon, a switch and a divider line. The constructor reads every styled
 * attribute into the public fields, inflates the row into this RelativeLayout, resolves the child
 * views through findChildView, and then applies the fields to those views. Later setters act on
 * single views directly. Some also update the matching field, but setCenterText and setLeftImage
 * change only the view, so the fields do not always match what is shown.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevo.guard.R;

import app.util.DimenUtil;

public class ItemLayout extends RelativeLayout {

    public int bgColor;
    public Drawable leftDrawable;
    public int iconColor;
    public float leftImageSize;
    public float leftImagePadding;

    public CharSequence centerText;
    public int textColor;
    public float textSize;

    public Drawable rightDrawable;
    public int rightIconColor;
    public float rightImageSize;
    public float rightImagePadding;
    public boolean leftImageVisible;

    public boolean switchVisible;
    public int lineColor;
    public float lineHeight;

    /**
     * Resolved once in the constructor from the inflated rootView. The null checks in several
     * setters cover a lookup that found no view with that id.
     */
    public ConstraintLayout layoutRoot;
    public ImageView leftImageView;
    public TextView centerTextView;
    public ImageView rightImageView;
    public SwitchCompat switchView;
    public View rootView;
    public View divider;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in R.styleable.ItemLayout, so the indices below
        // must follow that array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);

        // An unset background falls back to opaque white. Unset icon, label and line colors fall
        // back to 0xff333333.
        bgColor = ta.getColor(R.styleable.ItemLayout_bgColor, 0xffffffff);

        leftDrawable = ta.getDrawable(R.styleable.ItemLayout_itemLeftIcon);
        iconColor = ta.getColor(R.styleable.ItemLayout_itemLeftIconColor, 0xff333333);
        leftImageVisible = ta.getBoolean(R.styleable.ItemLayout_itemLeftVisible, false);
        // getDimension returns pixels and uses its default as is, so an unset size is 44 px and an
        // unset padding is 8 px, not dp. The same holds for the 14 px text size below.
        leftImageSize = ta.getDimension(R.styleable.ItemLayout_itemLeftSize, 44);
        leftImagePadding = ta.getDimension(R.styleable.ItemLayout_itemLeftPadding, 8);

        centerText = ta.getText(R.styleable.ItemLayout_itemText);
        textColor = ta.getColor(R.styleable.ItemLayout_itemLabelColor, 0xff333333);
        textSize = ta.getDimension(R.styleable.ItemLayout_itemTextSize, 14);
        Log.e("vkkkk", "center_text_size :"+textSize);

        rightDrawable = ta.getDrawable(R.styleable.ItemLayout_itemRightIcon);
        rightIconColor = ta.getColor(R.styleable.ItemLayout_itemRightIconColor, 0xff333333);
        ta.getBoolean(R.styleable.ItemLayout_itemLeftVisible, false);
        rightImageSize = ta.getDimension(R.styleable.ItemLayout_itemRightSize, 44);
        rightImagePadding = ta.getDimension(R.styleable.ItemLayout_itemRightPadding, 8);

        switchVisible=ta.getBoolean(R.styleable.ItemLayout_itemSwitchVisible,false);

        lineColor=ta.getColor(R.styleable.ItemLayout_itemLineColor,0xff333333);

        lineHeight=ta.getDimension(R.styleable.ItemLayout_itemLineHeight,1);

        ta.recycle();

        // With a null parent, the layout_* attributes on the inflated root are ignored, so it is
        // added full width here.
        rootView = LayoutInflater.from(context).inflate(R.layout.ui_item_layout, null);
        // findChildView searches this inflated root, so the lookups below must come after this
        // call.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        layoutRoot = (ConstraintLayout) findChildView(R.id.layout_root);
        leftImageView = (ImageView) findChildView(R.id.iv_left);
        centerTextView = (TextView) findChildView(R.id.tv);
        rightImageView = (ImageView) findChildView(R.id.iv_right);
        switchView=(SwitchCompat) findChildView(R.id.switch_view);
        divider=findChildView(R.id.line);

        layoutRoot.setBackgroundColor(bgColor);

        if (leftDrawable != null) {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageDrawable(leftDrawable);
            leftImageView.setColorFilter(iconColor);
            ViewGroup.LayoutParams params = leftImageView.getLayoutParams();
            // The icon is made square. The float size is truncated, so 44.7 px becomes 44.
            params.width = params.height = (int) leftImageSize;
            leftImageView.setLayoutParams(params);
            // The padding is applied to all four sides only when it is above -1. Otherwise the
            // layout's own padding stays.
            if (leftImagePadding > -1) {
                int padding = (int) leftImagePadding;
                leftImageView.setPadding(padding, padding, padding, padding);
            }
        } else {
            // Without a drawable, itemLeftVisible chooses between an empty visible slot and GONE.
            if (leftImageVisible) {
                leftImageView.setVisibility(VISIBLE);
            } else {
                leftImageView.setVisibility(GONE);
            }
        }

        if (centerText != null) {
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(centerText);
            centerTextView.setTextColor(textColor);
           // The unit is pixels because textSize already holds pixels from getDimension.
           centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        } else {
            // With no text, INVISIBLE is used rather than GONE, so the label still keeps its space
            // in the row.
            centerTextView.setVisibility(INVISIBLE);
        }

        if (rightDrawable != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageDrawable(rightDrawable);
            rightImageView.setColorFilter(rightIconColor);
            ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
            params.width = params.height = (int) rightImageSize;
            rightImageView.setLayoutParams(params);
            if (rightImagePadding > -1) {
                int padding = (int) rightImagePadding;
                rightImageView.setPadding(padding, padding, padding, padding);
            }
        }else {
            rightImageView.setVisibility(GONE);
        }

        if (switchVisible){
            switchView.setVisibility(VISIBLE);
        }else {
            switchView.setVisibility(GONE);
        }

        // The color is set only when it differs from 0xff333333. An attribute equal to that value,
        // or no attribute at all, leaves the divider background that ui_item_layout defines.
        if (lineColor!=0xff333333){
            divider.setBackgroundColor(lineColor);
        }

        // Because the default is 1, the height is always rewritten unless a negative value is
        // given. A 0.5 px height truncates to 0 and hides the line.
        if (lineHeight>=0){
            ViewGroup.LayoutParams param=divider.getLayoutParams();
            param.height=(int)lineHeight;
            divider.setLayoutParams(param);
        }

    }

    /**
     * Searches only inside rootView and returns null when no view has that id.
     */
    public final View findChildView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public SwitchCompat getSwitchView(){
        return switchView;
    }

    /**
     * Relies on layoutRoot having been found in the constructor, and unlike the other setters it
     * has no null check.
     */
    public void setBgColor(@ColorInt int color) {
        this.bgColor = color;
        layoutRoot.setBackgroundColor(color);
    }

    /**
     * A null text hides the label with INVISIBLE, as the constructor does. The centerText field is
     * not updated, and the color and size stay as they were set before.
     */
    public void setCenterText(String text) {

        if (centerTextView != null) {
            if (text == null) {
                centerTextView.setVisibility(INVISIBLE);
            } else {
                centerTextView.setText(text);
                centerTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets one tint for both icons, so any separate rightIconColor read from the attributes is
     * overwritten.
     */
    public void setIconColor(@ColorInt int color) {
        this.iconColor = color;
        this.rightIconColor = iconColor;
        if (leftImageView != null) {
            leftImageView.setColorFilter(iconColor);
        }

        if (rightImageView != null) {
            rightImageView.setColorFilter(rightIconColor);
        }
    }

    /**
     * Uses the Resources getDrawable overload without a theme. The leftDrawable field keeps its
     * old value.
     */
    public void setLeftImage(int resId) {
        leftImageView.setImageDrawable(getResources().getDrawable(resId));
        leftImageView.setVisibility(VISIBLE);
    }

    /**
     * The listener is wrapped in ClickAdapter, so left-icon clicks go through
     * DebouncedClickListener, and null clears the handler. The right-icon setters attach their
     * listeners directly, without the wrapper.
     */
    public void setLeftImageClick(final OnClickListener listener) {
        if (leftImageView != null) {
            if (listener != null) {
                leftImageView.setOnClickListener(new ClickAdapter(listener));
            } else {
                leftImageView.setOnClickListener(null);
            }
        }
    }

    public void setLeftImageVisibility(int visibility) {
        leftImageView.setVisibility(visibility);
    }

    public void setRightImage(@DrawableRes int resId) {
        if (rightImageView != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(resId);
        }
    }

    public void setRightImage(@DrawableRes int resId, OnClickListener listener) {
        setRightImage(resId, -1, listener);
    }

    /**
     * Here the padding is given in dp and converted by DimenUtil.dpToPx, unlike the pixel values
     * the constructor uses. The value -1, which the two-argument overload passes, keeps the
     * current padding.
     */
    public void setRightImage(@DrawableRes int resId, int padding, OnClickListener listener) {
        if (rightImageView != null) {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(resId);
            rightImageView.setOnClickListener(listener);

            if (padding > -1) {
                padding = DimenUtil.dpToPx(padding);
                rightImageView.setPadding(padding, padding, padding, padding);
            }
        }

    }

    public void setRightImageClick(OnClickListener listener) {
        if (rightImageView != null) {
            rightImageView.setOnClickListener(listener);
        }
    }


    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        if (centerTextView != null) {
            centerTextView.setTextColor(textColor);
        }

    }

}
