/*
 * Feeds a ViewPager one MonthView page per month across an inclusive start-to-end range, with
 * positions counted from the start month. Months are compared as year * 12 + month; the
 * constructor uses this to size the range and setDefaultDate uses it to range-check the month to
 * show. instantiateItem reuses views that destroyItem parked in a queue, and mViews maps each live
 * position to its view for lookups. The Builder collects the range and the listeners; show() then
 * installs the adapter, the page listener and the default month in that order, while build() only
 * constructs.
 */
package com.dalrevo.ui.calendar;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrevo.ui.calendar.listener.CalendarViewPageChange;
import com.dalrevo.ui.calendar.listener.OnSingleChooseListener;
import com.dalrevo.ui.calendar.util.AttrsBean;
import com.dalrevo.ui.calendar.util.CalendarUtil;
import com.dalrevo.ui.calendar.util.DateBean;

import java.util.Calendar;
import java.util.LinkedList;

public class CalendarPagerAdapter extends PagerAdapter {
    /**
     * The constructor may replace start and end; onPageSelected, setDefaultDate and getMonthView
     * read these fields.
     */
    private int startYear, startMonth, endYear, endMonth;
    private final int count; // 显示月份的数量
    private int defaultYear, defaultMonth; // 默认显示月份
    private final ViewPager viewPager;
    private final OnSingleChooseListener clickListener;
    /**
     * Detached pages waiting for reuse, taken from the front and returned at the back.
     */
    private final LinkedList<MonthView> cache = new LinkedList<>();
    /**
     * Holds only the positions that currently have a page, so lookups for any other month return
     * null.
     */
    private final SparseArray<MonthView> mViews = new SparseArray<>();
    private final AttrsBean mAttrsBean = new AttrsBean();
    private CalendarViewPageChange mListener;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is the MonthView itself, the value instantiateItem returns.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MonthView monthView;
        // A recycled view gets its attributes, month and click handler set again for its new
        // position, the same steps a new view gets.
        if (!cache.isEmpty()) {
            monthView = cache.removeFirst();
        } else {
            monthView = new MonthView(container.getContext());
        }
        int[] date = CalendarUtil.positionToDate(position,
                mAttrsBean.getStartDate()[0], mAttrsBean.getStartDate()[1]);
        monthView.setAttrsBean(mAttrsBean);
        monthView.setDate(date[0], date[1], false);
        if (clickListener != null) {
            // The handler reports the captured monthView, the same object as the page, and ignores
            // the view the callback passes first.
            monthView.setClickListener(
                    (clickedMonthView, view, date1) -> handleItemClick(monthView, view, date1));
        }
        // Recorded so getCurrentMonthView, getMonthView and onPageSelected can find the page by
        // position.
        mViews.put(position, monthView);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        MonthView monthView = (MonthView) object;
        container.removeView(monthView);
        cache.addLast(monthView);
        // Dropping the entry keeps mViews limited to live pages, while the view itself stays
        // cached for the next instantiateItem.
        mViews.remove(position);
    }

    /**
     * 获取当前的 MonthView
     *
     * @return view
     */
    public MonthView getCurrentMonthView() {
        // Returns null without a pager, or when the current position has no live page.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            return mViews.get(index);
        }
        return null;
    }

    /**
     * 捕获点击事件
     *
     * @param currentMonthView 月份
     * @param view             被点击的视图
     * @param date             被点击的日期
     */
    private void handleItemClick(MonthView currentMonthView, View view, DateBean date) {
        clickListener.onSingleChoose(currentMonthView, view, date);
    }

    /**
     * 设置默认的日期，如果默认日期在范围外，则定位到开始日期
     */
    public void setDefaultDate(int year, int month) {
        defaultYear = year;
        defaultMonth = month;
        // Example: a range from month 11 of year Y to month 2 of Y+1 turns a default of month 6 of
        // Y (12Y + 6) into the start month, because it is below 12Y + 11.
        int date = defaultYear * 12 + defaultMonth;
        int start = startYear * 12 + startMonth;
        int end = endYear * 12 + endMonth;
        if (date < start || date > end) {
            year = startYear;
            month = startMonth;
        }
        int position = CalendarUtil.dateToPosition(year, month, startYear, startMonth);
        // The bounds check keeps setCurrentItem from getting a position outside the pages.
        if (viewPager != null
                && position >= 0 && position < count) {
            viewPager.setCurrentItem(position);
        }
    }

    public MonthView getMonthView(int year, int month) {
        // Null unless the month's position currently has a live page.
        int position = CalendarUtil.dateToPosition(year, month, startYear, startMonth);
        return mViews.get(position);
    }

    public SparseArray<MonthView> getViews() {
        // Returns the map itself, so its entries change as pages are created and destroyed.
        return mViews;
    }

    /**
     * 设置 viewPage 滑动监听
     */
    public void setPageChangeListener(CalendarViewPageChange listener) {
        mListener = listener;
        // Each call registers another ViewPager listener. Every one of them reports to the current
        // mListener, so calling this twice delivers each page change twice, and after a null
        // listener none reports.
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The month comes from the position and the range start alone, whether or not
                    // a view exists.
                    int[] date = CalendarUtil.positionToDate(position, startYear, startMonth);
                    // monthView is null when the selected page has no live view, and is passed on
                    // as it is.
                    MonthView monthView = mViews.get(position);
                    if (date.length == 2 && mListener != null) {
                        mListener.onPageChange(monthView, position, date[0], date[1]);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private CalendarPagerAdapter(Builder builder) {
        viewPager = builder.viewPager;
        startYear = builder.startYear;
        startMonth = builder.startMonth;
        endYear = builder.endYear;
        endMonth = builder.endMonth;
        clickListener = builder.clickListener;
        // A start after the end resets the range to January ten years before the current year
        // through December ten years after, which is 252 pages; with neither date set both are 0,
        // the check does not fire and count is 1.
        if (startYear * 12 + startMonth > endYear * 12 + endMonth) {
            int defaultYear = Calendar.getInstance().get(Calendar.YEAR);
            startYear = defaultYear - 10;
            startMonth = 1;
            endYear = defaultYear + 10;
            endMonth = 12;
        }
        int[] startDate = new int[]{startYear, startMonth};
        int[] endDate = new int[]{endYear, endMonth};
        mAttrsBean.setStartDate(startDate);
        mAttrsBean.setEndDate(endDate);
        // Inclusive month count: month 11 of Y to month 2 of Y+1 gives (12Y + 14) - (12Y + 11) + 1
        // = 4.
        count = endYear * 12 + endMonth - (startYear * 12 + startMonth) + 1;
    }

    public static final class Builder {
        private final ViewPager viewPager;
        public int startYear, startMonth, endYear, endMonth;
        public int defaultYear, defaultMonth; // 默认月份
        public boolean isShowLunar = false; // 是否显示农历

        public CalendarViewPageChange listener;
        public OnSingleChooseListener clickListener;

        public Builder(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public Builder startDate(int startYear, int startMonth) {
            this.startYear = startYear;
            this.startMonth = startMonth;
            return this;
        }

        public Builder endDate(int endYear, int endMonth) {
            this.endYear = endYear;
            this.endMonth = endMonth;
            return this;
        }

        public Builder defaultDate(int defaultYear, int defaultMonth) {
            this.defaultYear = defaultYear;
            this.defaultMonth = defaultMonth;
            return this;
        }

        public Builder defaultDateNow() {
            defaultYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 months used
            // elsewhere.
            defaultMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            return this;
        }

        public Builder isShowLunar(boolean isShowLunar) {
            this.isShowLunar = isShowLunar;
            return this;
        }

        // 点击日期时的监听
        public Builder onItemClick(OnSingleChooseListener listener) {
            this.clickListener = listener;
            return this;
        }

        // 页面改变监听
        public Builder onPageChange(CalendarViewPageChange listener) {
            this.listener = listener;
            return this;
        }

        public CalendarPagerAdapter build() {
            // build() leaves attaching the adapter, the page listener and the default month to the
            // caller.
            return new CalendarPagerAdapter(this);
        }

        public CalendarPagerAdapter show() {
            CalendarPagerAdapter adapter = new CalendarPagerAdapter(this);
            if (viewPager != null) {
                // The adapter is set first so setDefaultDate's setCurrentItem moves a pager that
                // already has these pages.
                viewPager.setAdapter(adapter);
            }
            // Registered before the default month is applied, so a page change from that jump also
            // reaches the listener; a null listener registers nothing.
            adapter.setPageChangeListener(listener);
            adapter.setDefaultDate(defaultYear, defaultMonth);
            return adapter;
        }
    }
}
