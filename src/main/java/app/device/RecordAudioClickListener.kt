package app.device

import android.Manifest
import android.view.View
import androidx.core.os.bundleOf
import listeners.PlayerClickListener
import app.dialog.TwoButtonDialogFragment

/**
 * 点击录音按钮
 */
internal class RecordAudioClickListener(
    private val fragment: VideoLiveFragment
) : Function1<View, Unit> {

    /**
     * A click stops an active recording; otherwise it starts voice only when RECORD_AUDIO is
     * granted.
     */
    override fun invoke(it: View) {

        if (fragment.recording) {
            // 正在对讲/录音, 停止对讲/录音
            fragment.stopLive()
        } else {
            if (fragment.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                fragment.viewModel?.voiceStart(fragment.deviceId)
            } else {
                // Without the permission, nothing starts here; a dialog is shown instead, and its
                // OK button requests the permission (PlayerClickListener kind 2) and closes the dialog.
                val manager = fragment.parentFragmentManager ?: return

                TwoButtonDialogFragment().apply {
                    arguments = bundleOf(
                        "title" to "温馨提示",
                        "content" to "语音对讲需要您授权使用录音机功能",

                        "okText" to "去授权",
                        "cancelText" to "暂不使用",

                        "isBackCancelable" to true
                    )

                    onOkClickListener = PlayerClickListener(fragment, 2)

                    isOkDismissEnabled = true

                }.showDialog(manager)
            }
        }
    }
}
