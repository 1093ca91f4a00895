/*
 * Hosts GoodsDetailFragment in BaseCommonActivity through the "clazz" and "id" extras, against a
 * GuardServer seeded with one category, one brand and three goods. The goods differ only in their
 * images: g1 has an icon, two posters and one detail image; g2 has only an icon; g3 has none. open
 * waits until the price text is filled as the sign that the detail answer has been bound. The
 * tests then check the shown fields, what the banner holds and whether it is visible, the buy
 * dialog and the cart toast.
 */
package shop

import account.AccountTestSupport.host
import account.AccountTestSupport.startServer
import account.AccountTestSupport.waitUntil
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dalrevo.base.activity.BaseCommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.GuardServer
import server.ShopRoutes
import shop.ui.BuyNowDialog
import shop.ui.GoodsDetailFragment

/** The goods detail page, started with an id. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        ShopRoutes.addCategory(server, "c1", "室内")
        ShopRoutes.addBrand(server, "b1", "Dalrevo")
        // Image URLs point under the same server's host, so image loads go to that server too.
        val img = server.host + "/img/"
        ShopRoutes.addGoods(server, "g1", "D1", "c1", "b1", "199.00", img + "i1", listOf(img + "p1", img + "p2"), listOf(img + "d1"))
        ShopRoutes.addGoods(server, "g2", "D2", "c1", "b1", "99.00", img + "i2", listOf(), listOf())
        ShopRoutes.addGoods(server, "g3", "D3", "c1", "b1", "9.00", null, listOf(), listOf())
    }

    @After
    fun tearDown() = server.stop()

    private fun open(id: String): GoodsDetailFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseCommonActivity::class.java)
            .putExtra("clazz", GoodsDetailFragment::class.java as java.io.Serializable).putExtra("id", id)
        val page = host<GoodsDetailFragment>(intent).second
        waitUntil { page.binding.tvPrice.text.isNotEmpty() }
        return page
    }

    @Test
    fun showsTheGoodsAndBuyAndCartAnswer() {
        val page = open("g1")
        assertEquals("￥199.00", page.binding.tvPrice.text.toString())
        assertEquals("型号：D1", page.binding.tvName.text.toString())
        assertEquals("品牌：Dalrevo", page.binding.tvBrand.text.toString())
        // The banner holds the two posters, and the single detail image fills the detail list.
        assertEquals(2, page.binding.banner.realCount)
        assertEquals(1, page.binding.recyclerDetail.adapter!!.itemCount)
        page.binding.btnBuy.performClick()
        // The buy dialog is added to the page's own fragment manager, and its first text includes
        // the price.
        val dialog = page.parentFragmentManager.fragments.first { it is BuyNowDialog } as BuyNowDialog
        assertTrue(dialog.binding.firstText.text.contains("199.00"))
        page.binding.btnCart.performClick()
        assertEquals("coming soon", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutPostersTheIconOrNoBannerShows() {
        val icon = open("g2")
        assertEquals(View.VISIBLE, icon.binding.banner.visibility)
        // With no posters, the icon becomes the banner's only page; with no icon as well, the
        // banner is hidden.
        assertEquals(1, icon.binding.banner.realCount)
        val none = open("g3")
        assertEquals(View.GONE, none.binding.banner.visibility)
    }
}
