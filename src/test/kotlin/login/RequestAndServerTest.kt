/*
 * Runs logins against a GuardServer that is started per test and holds user 13800000001 with the
 * encoded 123456. The first test shows that ApiClient follows the ServerBean stored under
 * "server". A user known only to a second server is refused with HTTP 401 before that server is
 * stored and accepted after. The second test drives one login through RequestBuilder and
 * ResponseLiveData on a LoginActivity. It records the callback order together with the loading
 * dialog's state at each outcome.
 */
package login

import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.dialog.LoadingDialogFragment
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.vm.loginRequest
import codec.encode
import com.dalrevo.guard.activity.LoginActivity
import com.dalrevo.guard.bean.LoginToken
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import server.GuardServer

/** The API client follows the stored server; a request's status order. */
@RunWith(RobolectricTestRunner::class)
class RequestAndServerTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
        server.addUser("13800000001", "123456".encode())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun apiClientSendsToTheStoredServer() {
        val other = GuardServer(0).start()
        try {
            // The user exists only on other, so a 401 here shows that the call did not reach
            // other.
            val refused = runCatching { runBlocking { ApiClient.getService().login("13800000009", "x".encode()) } }
            assertEquals(401, (refused.exceptionOrNull() as HttpException).code())
            other.addUser("13800000009", "x".encode())
            MMKV.defaultMMKV().encode("server", ServerBean(2, "other", other.host))
            val answer = runBlocking { ApiClient.guardApi().login("13800000009", "x".encode()) }
            assertEquals(0, answer.code)
            assertEquals("13800000009", answer.data.username)
        } finally {
            other.stop()
        }
    }

    /**
     * Each call uses a fresh LoginActivity and returns only once "end" is recorded and the dialog
     * is detached, so the list it returns is complete.
     */
    private fun statusesOf(pwd: String): List<String> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val dialog = LoadingDialogFragment()
        // each outcome is recorded with whether the loading dialog is up at that moment
        val liveData = ResponseLiveData<LoginToken>().apply {
            onComplete = { events += "start" }
            onSuccess = { events += "success" + dialog.isAdded }
            onFailure = { _, _ -> events += "failure" + dialog.isAdded }
            onError = { _, _ -> events += "error" + dialog.isAdded }
            onFinally = { events += "end" }
        }
        liveData.observeResponse(activity, dialog)
        RequestBuilder<LoginToken>().apply {
            request = { loginRequest("13800000001", pwd.encode()) }
        }.launch(activity.lifecycleScope, liveData)
        waitUntil { "end" in events && !dialog.isAdded }
        return events
    }

    @Test
    fun eachRequestShowsLoadingAtItsStartAndClosesItAtItsEnd() {
        // A right password, a wrong password and a stopped server give success, failure and error
        // in turn, each with the dialog still added at that moment.
        assertEquals(listOf("start", "successtrue", "end"), statusesOf("123456"))
        assertEquals(listOf("start", "failuretrue", "end"), statusesOf("bad"))
        server.stop()
        assertEquals(listOf("start", "errortrue", "end"), statusesOf("123456"))
    }
}
