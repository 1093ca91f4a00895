/*
 * Device paging request sent as a JSON body; count, page and includeChannelInfo are required, the
 * other filters optional.
 */
package com.dalrevo.guard.bean.request

/**
 * The generated equals, hashCode and copy cover only the three constructor properties, not the
 * optional filters.
 */
data class PageDeviceCompleteRequest(
        var count: Int,
        var page: Int,
        /**
         * 设备canshu
         */
        var includeChannelInfo: Boolean
) : BaseRequest() {

    /**
     * 是否进入父节点
     */
    var catalogUnderDevice: Boolean? = null

    /**
     * 定位设备id
     */
    var deviceId: String? = null

    /**
     * 1.是否有子节点
     */
    var hasSubChannel: Boolean? = null

    var online: Boolean? = null

    /**
     * Fills the paging fields, then sets all four optional filters together.
     */
    constructor(
            count: Int,
            page: Int,
            includeChannelInfo: Boolean,
            catalogUnderDevice: Boolean,
            hasSubChannel: Boolean,
            online: Boolean,
            deviceId: String
    ) : this(count, page, includeChannelInfo) {
        this.catalogUnderDevice = catalogUnderDevice
        this.deviceId = deviceId
        this.hasSubChannel = hasSubChannel
        this.online = online
    }
}
