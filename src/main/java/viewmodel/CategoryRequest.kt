/*
 * Requests the category list with no count or page.
 */
package viewmodel

import api.ApiClient

/** Asks for the shop's categories (server's default page). */
class CategoryRequest : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.getService().getCategoryList(count = null, page = null)
}
