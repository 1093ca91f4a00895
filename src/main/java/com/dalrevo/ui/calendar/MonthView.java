/*
 * Draws one month from year, month, firstWeekday and daysInMonth, all set together by setDate.
 * onMeasure sizes rows from these values, and onDraw places each day at index firstWeekday + day -
 * 1 in the grid. dayAt turns a touch point back into a day with the inverse arithmetic. The
 * selection (selectedDay, selectedColor) and the marks map only change what onDraw paints, and
 * each setter calls invalidate.
 */
package com.dalrevo.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.dalrevo.ui.calendar.listener.OnSingleChooseListener;
import com.dalrevo.ui.calendar.util.AttrsBean;
import com.dalrevo.ui.calendar.util.DateBean;

import java.util.Calendar;
import java.util.Set;

/**
 * One month as a grid of seven columns (Sunday first) under a row of weekday names. A day can be
 * selected (filled circle) and days can be marked (dot under the number); a tap on a day goes to
 * the click listener.
 */
public class MonthView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int year;
    private int month;
    /**
     * 0 means the month starts on Sunday and 6 on Saturday; it is the number of empty cells before
     * day 1.
     */
    private int firstWeekday;
    private int daysInMonth;
    /**
     * -1 never matches a day 1..daysInMonth, so nothing is circled.
     */
    private int selectedDay = -1;
    private int selectedColor;
    /** Marked days and their dot colours. */
    private final SparseIntArray marks = new SparseIntArray();
    private AttrsBean attrsBean;
    private OnSingleChooseListener clickListener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence + 1, because setDate takes months 1-12.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, false);
    }

    public void setAttrsBean(AttrsBean attrsBean) {
        this.attrsBean = attrsBean;
    }

    /**
     * Shows year/month (1-12). Without keepSelection the selected day is cleared.
     */
    public void setDate(int year, int month, boolean keepSelection) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        // clear() removes the time fields of the current moment, so only the date set below
        // counts. month - 1 converts back to Calendar's 0-based months.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Calendar.SUNDAY is 1, so a Sunday gives 0 and a Saturday gives 6.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (!keepSelection) {
            selectedDay = -1;
        }
        // The row count can change with the month, and so can the measured height, so layout is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setClickListener(OnSingleChooseListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Removes every day mark.
     */
    public void clearMultiSelect() {
        marks.clear();
        invalidate();
    }

    /**
     * Marks days with a dot; each entry is {day, 0, colour}.
     */
    public void refreshMulti(Set<Integer[]> days) {
        // Index 1 of each entry is not read. A day already in marks gets its colour replaced, and
        // marks survive setDate until clearMultiSelect.
        for (Integer[] day : days) {
            marks.put(day[0], day[2]);
        }
        invalidate();
    }

    /**
     * Selects day with a filled circle of color, or clears the selection of that day.
     */
    public void refreshSingle(int day, int color, boolean select) {
        if (select) {
            selectedDay = day;
            selectedColor = color;
        } else if (selectedDay == day) {
            selectedDay = -1;
        }
        invalidate();
    }

    private int rows() {
        // Ceiling of the cells used divided by 7. For example, a 31-day month starting on Saturday
        // gives (6 + 31 + 6) / 7 = 6 rows, and a 28-day month starting on Sunday gives 34 / 7 = 4.
        return (firstWeekday + daysInMonth + 6) / 7;
    }

    private float cellHeight() {
        // Square cells of width/7, capped at 48dp; before layout, when width is 0, it falls back
        // to 48dp. For example, 1080px at density 3 gives min(154.3, 144) = 144.
        return Math.min(getWidth() > 0 ? getWidth() / 7f : 48 * density, 48 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float cell = Math.min(width > 0 ? width / 7f : 48 * density, 48 * density);
        // One extra row holds the weekday names. With 144px cells and 6 rows the height is 144 * 7
        // = 1008.
        setMeasuredDimension(width, (int) (cell * (rows() + 1)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cell = cellHeight();
        // ascent is negative, so subtracting this average from a centre y puts the baseline where
        // the glyphs sit vertically centred.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cell / 2 - textOffset, textPaint);
        }
        for (int day = 1; day <= daysInMonth; day++) {
            int index = firstWeekday + day - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            // The + 1 skips the header row and the + 0.5 centres within the row. For example, with
            // firstWeekday 3, day 5 has index 7, so it lands in column 0 at cy = 2.5 cells.
            float cy = cell * (index / 7 + 1.5f);
            if (day == selectedDay) {
                markPaint.setColor(selectedColor);
                // Drawn before the number so the text stays on top of the filled circle.
                canvas.drawCircle(cx, cy, cell * 0.4f, markPaint);
            }
            // The colour is reset on every day because the header set it to gray.
            textPaint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            int markIndex = marks.indexOfKey(day);
            if (markIndex >= 0) {
                markPaint.setColor(marks.valueAt(markIndex));
                canvas.drawCircle(cx, cy + cell * 0.3f, 2.5f * density, markPaint);
            }
        }
    }

    /**
     * The day under x/y, or 0 outside the days of the month.
     */
    private int dayAt(float x, float y) {
        float cell = cellHeight();
        int row = (int) (y / cell) - 1;
        int column = (int) (x / (getWidth() / 7f));
        // Reverses the onDraw index. With firstWeekday 3, a tap in row 1 column 0 gives 7 + 0 - 3
        // + 1 = 5, and a tap in row 0 column 1 gives -1, which becomes 0.
        int day = row * 7 + column - firstWeekday + 1;
        // The header row gives row -1, and cells before day 1 or after the last day give an
        // out-of-range day, so all of them return 0.
        return row < 0 || column < 0 || column > 6 || day < 1 || day > daysInMonth ? 0 : day;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0 && clickListener != null) {
                clickListener.onSingleChoose(this, this, new DateBean(year, month, day));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the matching
        // ACTION_UP.
        return true;
    }
}
