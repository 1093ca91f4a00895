/*
 * Shows a device settings page with reboot and delete rows, each of whose clicks opens a
 * two-button confirmation dialog. getLayoutSource must bind the layout before onFirstShow reads
 * the arguments, registers the ObjectStateVM result handlers and wires the clicks. On success the
 * handler puts cmd=delete into an Intent, sets it as the host activity's result with resultCode
 * and finishes that activity, so whoever launched the activity receives the deletion.
 */
package app.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.ThreeItemBinding
import app.dialog.TwoButtonDialogFragment
import app.guard.vm.ObjectStateVM
import com.dalrevo.guard.activity.VideoActivity
import app.ui.click.ViewClickUtils
import com.dalrevo.guard.R
import com.dalrevo.ui.ItemLayout
import listeners.ActionClickListener
import listeners.PlayerClickListener

/**
 * 介绍：设备设置页
 */
class DeviceSettingFragment : BaseVmPageFragment<ObjectStateVM>() {
    @JvmField
    var deviceId: String? = null
    /**
     * Assigned only in getLayoutSource; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ThreeItemBinding

    override fun getLayoutSource(): Any {
        // Inflated with no parent and not attached, so the returned root is handed back to the
        // caller as the page content.
        val view = layoutInflater.inflate(R.layout.fragment_device_setting, null, false)
        // 绑定布局，缺少必需视图时抛出异常
        var missingId = R.id.item_alarm
        val itemOne = ViewBindings.findChildViewById<ItemLayout>(view, R.id.item_alarm)
        if (itemOne != null) {
            missingId = R.id.item_delete
            val itemTwo = ViewBindings.findChildViewById<ItemLayout>(view, R.id.item_delete)
            if (itemTwo != null) {
                missingId = R.id.item_reboot
                val itemThree = ViewBindings.findChildViewById<ItemLayout>(view, R.id.item_reboot)
                if (itemThree != null) {
                    missingId = R.id.layout_content
                    // layout_content is only checked for presence; the binding does not keep it.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_content) != null) {
                        // A root of any other type throws ClassCastException here.
                        val root = view as RelativeLayout
                        binding = ThreeItemBinding(root, itemOne, itemTwo, itemThree)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getTitleValue(): Any {
        return "设备设置"
    }

    override fun getViewModelClass(): Class<ObjectStateVM> {
        return ObjectStateVM::class.java
    }

    override fun onFirstShow(view: View) {
        deviceId = arguments?.getString("deviceId")
        arguments?.getString("channelId")

        viewModel?.run {
            result?.apply {
                // Sets a result only while the fragment has a host activity; when activity is null
                // the block is skipped and nothing is finished.
                onSuccess = {
                    val bundle = Bundle()
                    bundle.putString("cmd", "delete")
                    activity?.run {
                        val intent = Intent()
                        intent.putExtras(bundle)
                        setResult(resultCode, intent)
                        finish()
                    }
                }

                // Code and message are ignored; every failure shows the same toast.
                onFailure = { code: Int?, msg: String? -> showToast("删除失败") }
                onError = DeleteFailedHandler(this@DeviceSettingFragment)
                // The fragment is passed as the owner of the observation.
                observeResponse(this@DeviceSettingFragment, null)
            }
        }

        // binding.itemThree is the item_reboot view; confirming its dialog goes to
        // PlayerClickListener with 1.
        ViewClickUtils.click(binding.itemThree) {
            TwoButtonDialogFragment.DialogLauncher.show(
                parentFragmentManager,
                "提示",
                "重启可能需要几分钟，请耐心等待。",
                "重启",
                null,
                PlayerClickListener(this@DeviceSettingFragment, 1)
            )
        }

        // binding.itemTwo is the item_delete view; its confirmation goes to ActionClickListener
        // with 3.
        ViewClickUtils.click(binding.itemTwo) {
            TwoButtonDialogFragment.DialogLauncher.show(
                parentFragmentManager,
                "提示",
                "确定要删除当前相机？",
                "删除",
                null,
                ActionClickListener(this@DeviceSettingFragment, 3)
            )
        }

        // The item_alarm row is hidden on every first show, so only the reboot and delete rows
        // stay visible.
        binding.itemOne.visibility = View.GONE
    }

    companion object {
        /**
         * The result code of a delete. It is VideoActivity.requestCode, which VideoActivity's
         * launcher and the device list's VideoResultCallback check, so the result reaches the list.
         */
        @JvmField
        val resultCode = VideoActivity.requestCode
    }

    /**
     * Has no members.
     */
    class ResultKeyHolder {
    }
}
