/*
 * Shows a fixed toast on the settings fragment when a deletion fails.
 */
package app.device

class DeleteFailedHandler(
    private val controller: DeviceSettingFragment,
) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        controller.showToast("删除失败")
    }
}
