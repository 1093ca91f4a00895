package com.dalrevo.guard.bean.shop

/**
 * 商品 列表
 */
data class ShopGoodsListBean(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
)
