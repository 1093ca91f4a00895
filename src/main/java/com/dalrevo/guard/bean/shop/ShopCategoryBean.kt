package com.dalrevo.guard.bean.shop

/**
 * 商城 分类
 */
data class ShopCategoryBean(
    var id: String? = null,
    var category: String? = null,
    var desc: String? = null
)
