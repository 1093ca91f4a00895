/*
 * Version details for a platform, sent as a JSON body by BaseRequest.
 */
package com.dalrevo.guard.bean.request

class AppVersionRequest(
        val platform: String?,
        val version: String?,
        val size: String?,
        val desc: String?,
        val mandate: String?
) : BaseRequest()
