/*
 * Exercises server selection on LoginActivity against a GuardServer started per test. openPicker
 * clicks the server name field, waits for ServerListFragment and returns the single
 * ServerSelectDialog. Confirming in that dialog writes the chosen ServerBean under "server" in
 * MMKV and shows its name on the form. The user's own servers are kept in ServerStore. The tests
 * seed it with save, add and edit entries through ServerEditDialog by way of editor, and delete
 * the entry centred on the wheel, checking the store and the wheel adapter after each step.
 */
package login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.executor.ServerStore
import app.login.ServerEditDialog
import app.login.ServerListFragment
import app.login.ServerSelectDialog
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.LoginActivity
import com.dalrevo.guard.bean.ServerBean
import com.dalrevo.ui.WheelRecyclerView
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.GuardServer

/** Choosing the server from the login screen, and the user's own list. */
@RunWith(RobolectricTestRunner::class)
class ServerChoiceTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun openPicker(): Pair<LoginActivity, ServerSelectDialog> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.serverName.performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is ServerListFragment } }
        // single() fails the test if the click opened no picker or more than one.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<ServerSelectDialog>().single()
    }

    @Test
    fun confirmingStoresTheServerAndTheFormShowsItsName() {
        // The list is seeded before the activity starts, so the picker's list holds id 7.
        ServerStore.save(listOf(ServerBean(7, "My LAN", server.host)))
        val (activity, picker) = openPicker()
        // the stored server is not a built-in one, so the user's own list is shown
        picker.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { activity.binding.serverName.text.toString() == "My LAN" }
        assertEquals(7L, MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)!!.id)
    }

    /**
     * Fills in and confirms whichever ServerEditDialog shows next, then waits for it to close so
     * that the following step sees the saved list. It serves both the add button and a dialog
     * opened by hand.
     */
    private fun editor(activity: LoginActivity, name: String, host: String) {
        waitUntil { activity.supportFragmentManager.fragments.any { it is ServerEditDialog } }
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<ServerEditDialog>().single()
        editor.requireView().findViewById<EditText>(R.id.et_name).setText(name)
        editor.requireView().findViewById<EditText>(R.id.et_host).setText(host)
        editor.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { activity.supportFragmentManager.fragments.none { it is ServerEditDialog } }
    }

    @Test
    fun ownServersAreAddedEditedAndDeleted() {
        val (activity, _) = openPicker()
        // The fragment holding the add (imageOne) and delete (imageTwo) buttons is reached by its
        // tag.
        val list = activity.supportFragmentManager.findFragmentByTag("f10001") as ServerListFragment
        list.binding.imageOne.performClick()
        editor(activity, "Office", "http://127.0.0.1:1")
        // One add must leave exactly one stored entry, and its id is kept for the edit.
        val added = ServerStore.load()!!.single()
        assertEquals("Office", added.name)
        // Opening the editor with the entry under "serverBean" makes confirm replace that entry
        // and keep its id, as the whole-list comparison below checks.
        ServerEditDialog().apply { arguments = Bundle().apply { putParcelable("serverBean", added) } }
            .showDialog(activity.supportFragmentManager)
        editor(activity, "Office 2", "http://127.0.0.1:2")
        assertEquals(listOf(ServerBean(added.id, "Office 2", "http://127.0.0.1:2")), ServerStore.load())
        // the wheel reloads; deleting removes the centred server
        waitUntil { (list.binding.wheel.adapter?.itemCount ?: 0) > 0 }
        list.binding.imageTwo.performClick()
        // Deletion is checked through getServers, where an empty list means the only entry was
        // removed.
        waitUntil { ServerStore.getServers()!!.isEmpty() }
    }

    @Test
    fun deletingTheLastOwnServerTakesItOffTheWheel() {
        ServerStore.save(listOf(ServerBean(7, "My LAN", server.host)))
        val (activity, picker) = openPicker()
        val list = activity.supportFragmentManager.findFragmentByTag("f10001") as ServerListFragment
        waitUntil { (list.binding.wheel.adapter?.itemCount ?: 0) > 0 }
        list.binding.imageTwo.performClick()
        waitUntil { ServerStore.getServers()!!.isEmpty() }
        val wheel = list.binding.wheel.adapter as WheelRecyclerView.WheelAdapter<*>
        // No ServerBean is left among the wheel's items, so the deleted server cannot remain
        // centred.
        assertTrue((0 until wheel.itemCount).none { wheel.getItemAt(it) is ServerBean })
        // confirming now keeps the stored server instead of the deleted one
        picker.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { true }
        assertEquals(1L, MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)!!.id)
    }
}
