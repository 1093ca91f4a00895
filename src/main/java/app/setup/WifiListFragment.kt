/*
 * Reads the scan results that WifiManager already holds, without starting a new scan, and shows
 * one row per SSID with a signal icon. onFirstShow and onRetry both request location permissions
 * and then run the same Loader. In it, onStart shows loading, loadAsync builds the list, onSuccess
 * installs an ItemAdapter or shows the empty state, and onError shows the error state. The two
 * copies are identical, so a change to one must be made to the other. binding is assigned in
 * getLayoutSource and is read by the callbacks and by provideContent.
 */
package app.setup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import adapter.ItemAdapter
import app.base.BaseHeaderFragment
import app.loader.Loader
import app.util.DimenUtil
import com.bumptech.glide.Glide
import com.dalrevo.guard.BuildConfig
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.WifiBean
import com.dalrevo.guard.databinding.FragmentSetupWifiListBinding

/**
 * Lists networks from the latest scan results. Tapping one returns its ssid, bssid and an empty
 * password as the result of the hosting activity and closes it.
 */
class WifiListFragment : BaseHeaderFragment() {
    /**
     * Lateinit and assigned in getLayoutSource; any access before that throws.
     */
    private lateinit var binding: FragmentSetupWifiListBinding
    override val title: String
        get() = "选择WiFi"

    override fun onFirstShow(view: View) {
        requestPermissions(permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Loader<List<WifiBean>>().apply {
                onStart = {
                    stateLayout?.showLoading()
                }
                // A detached fragment has no context, which gives null results and so an empty
                // list. onSuccess then shows this as the empty state rather than an error.
                loadAsync = {
                    val scanResults = getContext()?.let { ctx ->
                        try {
                            // If the service lookup returned null the cast would throw. That, like
                            // any other exception from the lookup or from scanResults, is printed
                            // and turned into null.
                            val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            wm.scanResults
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    val list = ArrayList<WifiBean>()
                    // One entry per SSID, icon chosen by signal strength
                    scanResults?.takeIf { it.isNotEmpty() }?.forEach {
                        // Duplicates are found by SSID with a linear search, and the first result
                        // wins. For A at -70 followed by A at -50, the row keeps the first BSSID
                        // and the -70 icon. Null entries are skipped.
                        if (it != null && list.none { w -> w.ssid == it.SSID })
                            list.add(WifiBean().also { w ->
                                w.bssid = it.BSSID
                                w.ssid = it.SSID
                                w.level = it.level
                                // The thresholds are inclusive lower bounds in dBm: -50 gives
                                // quality4, -67 gives quality3, -70 gives quality2, -88 gives
                                // quality1 and -89 gives quality0.
                                w.levelIconUrl = if (it.level >= -55) {
                                    // An android.resource URI naming the app package and the
                                    // drawable id; onBind gives it to Glide as a string.
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality4}").toString()
                                } else if (it.level >= -67) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality3}").toString()
                                } else if (it.level >= -78) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality2}").toString()
                                } else if (it.level >= -88) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality1}").toString()
                                } else {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality0}").toString()
                                }
                            })
                    }
                    list
                }
                // A null or empty list shows the empty state and leaves any earlier adapter in
                // place.
                onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        stateLayout?.showContent()
                        // Each successful load replaces the old adapter with a new one.
                        binding.recycler.adapter = ItemAdapter(ItemAdapter.Builder(context).apply {
                            this.items = it
                            this.gravity = Gravity.START
                            this.hasDivider = true
                            this.clickable = false
                            this.multiChoice = false
                            this.selectable = true
                            this.spacing = DimenUtil.dp(20f)
                            this.onCreate = ItemAdapter.DefaultCreate
                            // Items that are not WifiBean are left unbound. loadAsync sets
                            // levelIconUrl on every bean, so the GONE branch only hides the icon
                            // for beans without one.
                            this.onBind = { holder, data, position ->
                                if (data is WifiBean) {
                                    if (data.levelIconUrl.isNullOrEmpty()) {
                                        holder.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
                                    } else {
                                        holder.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
                                        // iv_check holds the signal icon; quality0 shows until
                                        // Glide has loaded the image.
                                        Glide.with(holder.findViewById<ImageView>(R.id.iv_check))
                                            .load(data.levelIconUrl)
                                            .placeholder(R.drawable.ic_network_quality0)
                                            .into(holder.findViewById(R.id.iv_check))
                                    }
                                    holder.findViewById<TextView>(R.id.tv_text).text = data.ssid
                                }
                            }
                            // The cast assumes every item is a WifiBean, as loadAsync builds them.
                            // The password is always empty. Setting RESULT_OK and finishing hands
                            // the bundle to whatever started the activity for a result. Both steps
                            // are skipped when the fragment has no activity.
                            this.onItemClick = { _, data, _ ->
                                activity?.setResult(Activity.RESULT_OK, Intent().putExtras(
                                    Bundle().also { bundle ->
                                        val bean = data as WifiBean
                                        bundle.putString("ssid", bean.ssid)
                                        bundle.putString("bssid", bean.bssid)
                                        bundle.putString("password", "")
                                    }))
                                activity?.finish()
                            }
                        })
                    } else {
                        stateLayout?.showEmpty()
                    }
                }
                // The throwable and the message are ignored; only the error state is shown.
                onError = { t, msg ->
                    stateLayout?.showError()
                }
                onComplete = {
                }
            }.load(lifecycleScope)
        }
    }

    /**
     * Repeats onFirstShow's permission request and Loader in full, so a retry rereads the held
     * results and rebuilds the adapter.
     */
    override fun onRetry() {
        requestPermissions(permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Loader<List<WifiBean>>().apply {
                onStart = {
                    stateLayout?.showLoading()
                }
                // Same read as on first show: a missing context or any exception yields an empty
                // list and the empty state.
                loadAsync = {
                    val scanResults = getContext()?.let { ctx ->
                        try {
                            val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            wm.scanResults
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    val list = ArrayList<WifiBean>()
                    // One entry per SSID, icon chosen by signal strength
                    scanResults?.takeIf { it.isNotEmpty() }?.forEach {
                        // For example, three results for one SSID give one row, which holds the
                        // first result's BSSID and level.
                        if (it != null && list.none { w -> w.ssid == it.SSID })
                            list.add(WifiBean().also { w ->
                                w.bssid = it.BSSID
                                w.ssid = it.SSID
                                w.level = it.level
                                // Same bands as on first show: -55 and stronger gives quality4,
                                // down to below -88 for quality0.
                                w.levelIconUrl = if (it.level >= -55) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality4}").toString()
                                } else if (it.level >= -67) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality3}").toString()
                                } else if (it.level >= -78) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality2}").toString()
                                } else if (it.level >= -88) {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality1}").toString()
                                } else {
                                    Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/${R.drawable.ic_network_quality0}").toString()
                                }
                            })
                    }
                    list
                }
                // Empty results show the empty state; a non-empty list replaces the adapter.
                onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        stateLayout?.showContent()
                        binding.recycler.adapter = ItemAdapter(ItemAdapter.Builder(context).apply {
                            this.items = it
                            this.gravity = Gravity.START
                            this.hasDivider = true
                            this.clickable = false
                            this.multiChoice = false
                            this.selectable = true
                            this.spacing = DimenUtil.dp(20f)
                            this.onCreate = ItemAdapter.DefaultCreate
                            // Binding matches onFirstShow: the signal icon goes in iv_check and
                            // the SSID in tv_text.
                            this.onBind = { holder, data, position ->
                                if (data is WifiBean) {
                                    if (data.levelIconUrl.isNullOrEmpty()) {
                                        holder.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
                                    } else {
                                        holder.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
                                        Glide.with(holder.findViewById<ImageView>(R.id.iv_check))
                                            .load(data.levelIconUrl)
                                            .placeholder(R.drawable.ic_network_quality0)
                                            .into(holder.findViewById(R.id.iv_check))
                                    }
                                    holder.findViewById<TextView>(R.id.tv_text).text = data.ssid
                                }
                            }
                            // Must stay in step with the first-show handler, since
                            // SetupWifiFragment reads the same three extras.
                            this.onItemClick = { _, data, _ ->
                                activity?.setResult(Activity.RESULT_OK, Intent().putExtras(
                                    Bundle().also { bundle ->
                                        val bean = data as WifiBean
                                        bundle.putString("ssid", bean.ssid)
                                        bundle.putString("bssid", bean.bssid)
                                        bundle.putString("password", "")
                                    }))
                                activity?.finish()
                            }
                        })
                    } else {
                        stateLayout?.showEmpty()
                    }
                }
                // Failures only switch to the error state here too.
                onError = { t, msg ->
                    stateLayout?.showError()
                }
                onComplete = {
                }
            }.load(lifecycleScope)
        }
    }

    /**
     * Hands the base class wifiLayoutContent as the content view; binding must already be set.
     */
    override fun provideContent(): Any {
        return binding.wifiLayoutContent
    }
    override fun getLayoutSource(): Any {
        // Assigns binding before returning the root, so later callbacks can use it.
        return FragmentSetupWifiListBinding.inflate(layoutInflater).also {
            binding = it
        }.root
    }
}
