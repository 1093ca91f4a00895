package com.dalrevo.guard.bean.shop

/**
 * 商城 品牌
 */
data class ShopBrandBean(
    var id: String? = null,
    var brand: String? = null,
    var desc: String? = null,
)
