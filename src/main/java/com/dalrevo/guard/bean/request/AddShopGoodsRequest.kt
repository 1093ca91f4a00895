/*
 * Goods fields that BaseRequest serializes into a JSON request body.
 */
package com.dalrevo.guard.bean.request

/**
 * Icon, image lists and stock default to null, and Gson by default leaves null fields out of the
 * JSON.
 */
class AddShopGoodsRequest(
        val id: Int?,
        val name: String?,
        val brand: String?,
        val brandId: Int?,
        val category: String?,
        val categoryId: Int?,
        val detail: String?,
        val iconUrl: String? = null,
        val posterUrlList: List<String>? = null,
        val detailUrlList: List<String>? = null,
        val price: String?,
        val stock: Int? = null
) : BaseRequest()
