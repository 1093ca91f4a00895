/*
 * Logs a user in with a shop switch value, builds HomeActivity and inspects the shop tab's
 * StoreFragment (tag "storeFM") and the pages of its ViewPager2. Page 0 lists categories and page
 * 1 lists brands. Each page shows the choices in firstRecycler and the goods of the selected
 * choice in secondRecycler. The seed gives c1 D1 and D2, c2 G1 and c3 nothing, while brand b1 has
 * D1 and b2 has D2 and G1. Loading runs off the main thread, so every check waits with waitUntil
 * until the expected item counts appear.
 */
package shop

import account.AccountTestSupport.idle
import account.AccountTestSupport.login
import account.AccountTestSupport.startServer
import account.AccountTestSupport.tick
import account.AccountTestSupport.waitUntil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GuardServer
import server.ShopRoutes
import shop.ui.GoodsDetailFragment
import shop.ui.StoreFragment
import shop.ui.StoreListFragment

/** The shop tab's category and brand pages and their goods. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        ShopRoutes.addCategory(server, "c1", "室内")
        ShopRoutes.addCategory(server, "c2", "室外")
        ShopRoutes.addCategory(server, "c3", "配件")
        ShopRoutes.addBrand(server, "b1", "Dalrevo")
        ShopRoutes.addBrand(server, "b2", "Guard")
        ShopRoutes.addGoods(server, "g1", "D1", "c1", "b1", "199.00", null, listOf(), listOf())
        ShopRoutes.addGoods(server, "g2", "D2", "c1", "b2", "299.00", null, listOf(), listOf())
        ShopRoutes.addGoods(server, "g3", "G1", "c2", "b2", "99.00", null, listOf(), listOf())
    }

    @After
    fun tearDown() = server.stop()

    private fun home(shopSwitch: Int): HomeActivity {
        // The last argument decides the shop tab: 1 shows it, and 0 hides it with no StoreFragment
        // added.
        login(server, "13900000031", "pw1234", shopSwitch)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Pages are found by tag "f" plus (position + 10000), so page 1 is "f10001".
     */
    private fun page(home: HomeActivity, position: Int): StoreListFragment =
        home.supportFragmentManager.findFragmentByTag("f${position + 10000}") as StoreListFragment

    /**
     * -1 stands for no adapter yet, which differs from an adapter with zero items.
     */
    private fun count(recycler: RecyclerView) = recycler.adapter?.itemCount ?: -1

    /**
     * Each row must already be laid out, since a missing holder makes the !! throw.
     */
    private fun goodsNames(page: StoreListFragment): List<String> {
        val recycler = page.binding.secondRecycler
        return (0 until count(recycler)).map {
            recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.tv_title).text.toString()
        }
    }

    @Test
    fun categoryPageListsCategoriesAndTheGoodsOfTheSelectedOne() {
        val home = home(1)
        val categories = page(home, 0)
        // The first category is selected at the start, so c1's two goods appear beside the three
        // categories.
        waitUntil { count(categories.binding.firstRecycler) == 3 && count(categories.binding.secondRecycler) == 2 }
        assertEquals(listOf("D1", "D2"), goodsNames(categories))
        // Row 1 is c2, whose only goods item is G1; clicking that item opens the detail page with
        // id "g3".
        categories.binding.firstRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { goodsNames(categories) == listOf("G1") }
        categories.binding.secondRecycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BaseCommonActivity::class.java.name, intent.component!!.className)
        assertEquals(GoodsDetailFragment::class.java, intent.getSerializableExtra("clazz"))
        assertEquals("g3", intent.getStringExtra("id"))
        tick()
        categories.binding.firstRecycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { count(categories.binding.secondRecycler) == 0 }
        // c3 has no goods, so the list empties and the page's state layout shows "empty".
        assertEquals("empty", categories.stateLayout!!.state)
    }

    @Test
    fun brandPageListsBrandsAndTheGoodsOfTheSelectedOne() {
        val home = home(1)
        val store = home.supportFragmentManager.findFragmentByTag("storeFM") as StoreFragment
        // Turning the pager to item 1 creates the brand page, which has to exist before page() can
        // find it by tag.
        store.view!!.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager).currentItem = 1
        idle()
        val brands = page(home, 1)
        waitUntil { count(brands.binding.firstRecycler) == 2 && count(brands.binding.secondRecycler) == 1 }
        // b1 is selected at the start with D1; choosing b2 lists D2 and G1.
        assertEquals(listOf("D1"), goodsNames(brands))
        brands.binding.firstRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { goodsNames(brands) == listOf("D2", "G1") }
    }

    @Test
    fun storePagesShowAgainAfterLeavingTheTab() {
        val home = home(1)
        waitUntil { count(page(home, 0).binding.firstRecycler) == 3 }
        // The test leaves for tab3 and comes back to tab2; neither StoreFragment nor its first
        // page may stay hidden afterwards.
        home.findViewById<View>(R.id.tab3).performClick()
        idle()
        tick()
        home.findViewById<View>(R.id.tab2).performClick()
        idle()
        assertFalse(home.supportFragmentManager.findFragmentByTag("storeFM")!!.isHidden)
        assertFalse(page(home, 0).isHidden)
    }

    @Test
    fun shopTabIsHiddenWithoutTheShopRole() {
        val home = home(0)
        assertEquals(View.GONE, home.findViewById<View>(R.id.tab2).visibility)
        assertNull(home.supportFragmentManager.findFragmentByTag("storeFM"))
    }
}
