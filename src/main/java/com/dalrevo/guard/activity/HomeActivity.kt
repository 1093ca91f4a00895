/*
 * Hosts three bottom tabs: device list, store and profile. Each tab fragment is created once,
 * cached in the fragment manager by tag, and switched by hiding and showing. getLayoutSource fills
 * the lateinit binding that init reads, so it must run before init. init ties each tab's click to
 * showTab through index-aligned lists and picks the first tab from the login token's shop switch.
 * showTab sends users without a token to login unless they pick the store, then colours the chosen
 * tab red and the others grey.
 */
package com.dalrevo.guard.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import app.base.BaseHeaderActivity
import click.bindClickListener
import databinding.ActivityHomeBinding
import app.device.DeviceListFragment
import app.device.ProfileFragment
import shop.ui.StoreFragment
import app.util.Logger
import app.vm.SettingsVM

import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.ui.WindowInsetsFrameLayout

class HomeActivity : BaseHeaderActivity<SettingsVM>() {

    private lateinit var binding: ActivityHomeBinding

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.activity_home, null, false)
        // Binds the views by hand; the id of the first missing view is reported
        var missingId = R.id.iv_tab1
        val ivTab1 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tab1)
        if (ivTab1 != null) {
            missingId = R.id.iv_tab2
            val ivTab2 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tab2)
            if (ivTab2 != null) {
                missingId = R.id.iv_tab3
                val ivTab3 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tab3)
                if (ivTab3 != null) {
                    missingId = R.id.layout_content
                    // The content frame is only checked here and is not kept in the binding.
                    // showTab adds fragments into it by this ID.
                    if (ViewBindings.findChildViewById<WindowInsetsFrameLayout>(view, R.id.layout_content) != null) {
                        // The layout root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val root = view as LinearLayout
                        missingId = R.id.tab1
                        val tab1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tab1)
                        if (tab1 != null) {
                            missingId = R.id.tab2
                            val tab2 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tab2)
                            if (tab2 != null) {
                                missingId = R.id.tab3
                                val tab3 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tab3)
                                if (tab3 != null) {
                                    missingId = R.id.tv_tab1
                                    val tvTab1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_tab1)
                                    if (tvTab1 != null) {
                                        missingId = R.id.tv_tab2
                                        val tvTab2 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_tab2)
                                        if (tvTab2 != null) {
                                            missingId = R.id.tv_tab3
                                            val tvTab3 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_tab3)
                                            if (tvTab3 != null) {
                                                binding = ActivityHomeBinding(
                                                    root, ivTab1, ivTab2, ivTab3, tab1, tab2, tab3,
                                                    tvTab1, tvTab2, tvTab3
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after some lookup returned null, and missingId then holds that
        // view's ID. For example, if iv_tab1 is found but iv_tab2 is not, the error names iv_tab2.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init(rootView: View) {
        super.init(rootView)
        setupSystemUi()
        setStatusBarColor(resolveColor(R.color.transparent))
        // The lists share indexes. Position 0, 1 or 2 picks the same tab's container, label, icon
        // and tag.
        val gridBarViews = listOf(
            binding.tab1, binding.tab2, binding.tab3
        )

        val tvTabs = listOf(
            binding.tvTab1, binding.tvTab2, binding.tvTab3
        )
        val ivTabs = listOf(
            binding.ivTab1, binding.ivTab2, binding.ivTab3
        )
        // The tags also mark which fragments showTab treats as tabs when hiding. Their order
        // matches the when branches in showTab.
        val tags = listOf(
            "deviceFM",
            "storeFM",
            "profileFM",
        )

        gridBarViews.forEachIndexed { index, view ->
            view.bindClickListener { showTab(index, tags, tvTabs, ivTabs) }
        }

        // Takes the application context cast to App, falling back to the application itself. The
        // result is null if neither is an App.
        val app =
            if (application?.applicationContext != null) application?.applicationContext as? App else application as? App
        // The value is false when there is no token or no role. Only shopSwitch equal to 1 shows
        // the store tab.
        val supportShop = app?.loginToken?.role?.shopSwitch == 1
        if (supportShop) {
            binding.tab2.visibility = View.VISIBLE
            showTab(1, tags, tvTabs, ivTabs)
        } else {
            // GONE also removes the tab from the layout. With no token, the showTab(0) call below
            // opens LoginActivity instead of showing a tab.
            binding.tab2.visibility = View.GONE
            showTab(0, tags, tvTabs, ivTabs)
        }
    }



    /**
     * tags, tvTabs and ivTabs must be the lists built in init, and position must be in 0..2. A
     * larger value throws at tags[position] before the when's else branch can run.
     */
    fun showTab(
        position: Int, tags: List<String>, tvTabs: List<TextView>, ivTabs: List<ImageView>,
    ) {
        val app =
            if (application?.applicationContext != null) application?.applicationContext as? App else application as? App
        // This check applies only when an App exists and has no token. Positions 0 and 2 open
        // login and return with no tab change, while position 1, the store, is allowed. If app is
        // null, the check is skipped.
        if (app != null && app.loginToken == null) {
            if(position!=1){
                launchActivity(LoginActivity::class.java)
                return
            }

        }
        val tag = tags[position]
        val currentTv = tvTabs[position]
        val currentIv = ivTabs[position]
        val thColor = Color.parseColor("#E74341")
        val nmTvColor = resolveColor(R.color.text_black_60)
        // Reuses the fragment already registered under this tag, so a repeat tap keeps that tab's
        // state. Otherwise a new fragment is built here and added further down.
        val fragment = supportFragmentManager.findFragmentByTag(tag).let {
            if (it == null) {
                Logger.log("showTab  create fm ---->>>  index : $position  tag:$tag")
                when (position) {
                    0 -> DeviceListFragment()
                    1 -> StoreFragment()
                    2 -> ProfileFragment()
                    else -> DeviceListFragment()
                }
            } else {
                it
            }
        }
        // Hides the other tab fragments, each in its own commit. The store's pages live in this
        // manager too and stay as they are, so they show again when the store tab returns.
        val preFragment = supportFragmentManager.fragments
        preFragment.forEach {
            if (fragment != it && it.tag in tags) {
                supportFragmentManager.beginTransaction().hide(it).commit()
            }
        }
        // The fragment is added only the first time and later calls just show it. Each commit is
        // queued, so the hides, the add and the show run in the order they were committed.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.layout_content, fragment, tag)
                .commit()
        }
        supportFragmentManager.beginTransaction().show(fragment).commit()
        // Views are compared by reference with the chosen tab's views. Icons get the same two
        // colours through setColorFilter.
        tvTabs.forEach {
            if (currentTv == it)
                it.setTextColor(thColor) else it.setTextColor(nmTvColor)
        }
        ivTabs.forEach {
            if (currentIv == it)
                it.setColorFilter(thColor) else it.setColorFilter(nmTvColor)
        }
    }

    override fun getViewModelClass(): Class<SettingsVM>? {
        return SettingsVM::class.java
    }


}
