package app.datepicker.res;

import com.dalrevo.guard.R;

/**
 * The attribute arrays the custom views read their XML attributes with (values/ui.xml). Each view
 * reads by position, so the positions follow the declaration order of its declare-styleable.
 */
public final class StyleableAttrs {
    public static final int[] CustomButton = R.styleable.CustomButton;
    public static final int[] CustomLinearLayout = R.styleable.CustomLinearLayout;
    public static final int[] HeaderLayout = R.styleable.HeaderLayout;
    public static final int[] itemLayoutAttrs = R.styleable.ItemLayout;
    public static final int[] voiceViewAttrs = R.styleable.VoiceView;
    public static final int[] GlideImageView = R.styleable.GlideImageView;
    public static final int[] DOT_VIEW = R.styleable.DotView;
    public static final int[] DOT_VIEW_2 = R.styleable.DotView2;
    public static final int[] CusDatePicker = R.styleable.CusDatePicker;
    public static final int[] NumberPickerWithTitle = R.styleable.NumberPickerWithTitle;
    public static final int[] LYJSwipeRefreshLayout = R.styleable.LYJSwipeRefreshLayout;

    private StyleableAttrs() {
    }
}
