/*
 * Requests the brand list with no count or page.
 */
package viewmodel

import api.ApiClient

/** Asks for the shop's brands (server's default page). */
class BrandRequest : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.getService().getBrandList(count = null, page = null)
}
