/*
 * Binds a ConstraintLayout root with a TabLayout, two title TextViews and a ViewPager2. Only
 * references are stored here. Linking the tabs to the pager's pages, for instance through a
 * TabLayoutMediator, is left to whoever uses the binding. getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TextView titleOne;

    @NonNull
    public final TextView titleTwo;

    @NonNull
    public final ViewPager2 pager;

    public TabPagerBinding2(@NonNull ConstraintLayout root, @NonNull TabLayout tabs,
            @NonNull TextView titleOne, @NonNull TextView titleTwo, @NonNull ViewPager2 pager) {
        this.root = root;
        this.tabs = tabs;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
