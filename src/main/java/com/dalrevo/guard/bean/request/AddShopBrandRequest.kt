/*
 * Brand name, description and id, sent as a JSON body by BaseRequest.
 */
package com.dalrevo.guard.bean.request

class AddShopBrandRequest(
        val brand: String?,
        val desc: String?,
        val id: String?
) : BaseRequest()
