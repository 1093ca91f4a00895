/*
 * Holds one page of a paged query result: the page's position, the counts for the page and in
 * total, the neighbouring page numbers, yes/no flags for first, last, previous and next, and the
 * page's items. Every field is mutable and starts at 0, false or null, and nothing here keeps them
 * consistent with each other, so the code that fills a page must set them together.
 */
package com.dalrevo.guard.bean

/**
 * 分页对象
 */
class PageResult<T> {
    /**
     * 当前页码
     */
    var pageNum = 0

    /**
     * 每页的数量
     */
    var pageSize = 0

    /**
     * 当前页的数量
     */
    var size = 0

    /**
     * 总页数
     */
    var pages = 0

    /**
     * 总记录数
     */
    var total = 0

    /**
     * 前一页
     */
    var prePage = 0

    /**
     * 下一页
     */
    var nextPage = 0

    /**
     * 是否为第一页
     */
    var isFirstPage = false

    /**
     * 是否为最后一页
     */
    var isLastPage = false

    /**
     * 是否有前一页
     */
    var isHasPreviousPage = false

    /**
     * 是否有下一页
     */
    var isHasNextPage = false
    /**
     * Stays null until assigned, and size is a separate field that is not taken from this list.
     */
    var list: List<T>? = null
    override fun toString(): String {
        // The two has-flags print as hasPreviousPage and hasNextPage, without the "is" of their
        // property names.
        return "PageResult{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", size=" + size +
                ", pages=" + pages +
                ", total=" + total +
                ", prePage=" + prePage +
                ", nextPage=" + nextPage +
                ", isFirstPage=" + isFirstPage +
                ", isLastPage=" + isLastPage +
                ", hasPreviousPage=" + isHasPreviousPage +
                ", hasNextPage=" + isHasNextPage +
                ", list=" + list +
                '}'
    }
}
