/*
 * Drives the activity's GET, POST and DELETE helpers against a real JDK HttpServer bound to a free
 * loopback port. Its single handler records the method, Authorization header and body in `seen`,
 * then replies with "answer <status>". Each test starts MainActivity, sends one request with an
 * Outcome listener, and calls await until a callback fires or the progress dialog is gone. It then
 * checks which callback ran, what the server received, and any dialog or toast left behind. The
 * server is rebuilt before each test and stopped after it, so no state carries over between tests.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Listener.ApiResponseListener;

/** BaseActivity's HTTP calls against a server on 127.0.0.1 that answers with the status its path names. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String seen;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, so parallel runs do not collide; the real port is
        // read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so any "/<status>" request reaches this handler.
        server.createContext("/", exchange -> {
            // A missing header gives null from getFirst, which concatenates as the text "null";
            // the POST test expects exactly "POST null {...}".
            seen = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = ("answer " + exchange.getRequestURI().getPath().substring(1)).getBytes(StandardCharsets.UTF_8);
            // The path after the slash must be all digits: "/503" makes the handler answer with
            // status 503.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), body.length);
            // Closing the response stream completes the exchange; without it the client would wait
            // for the rest of the body.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Ends with "/" so a test appends just the status code, e.g. base + "400".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The activity starts only after the server is listening.
        activity = startMain(true).get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Records which callback the request ended in. */
    private static class Outcome implements ApiResponseListener {
        /**
         * Stays null until a callback runs, which is what await polls for.
         */
        volatile String event;

        /**
         * Each callback writes a distinct string, so one assertEquals checks both which callback
         * ran and its payload.
         */
        public void onSuccess(String responseBody) { event = "success " + responseBody; }
        public void onAuthTokenError() { event = "auth"; }
        public void onNoConnectionError() { event = "no connection"; }
        public void onServerError() { event = "server"; }
        public void onReqDataError(String responseBody) { event = "request data " + responseBody; }
    }

    /** Lets Volley's threads and the main looper run until the request has ended. */
    private void await(Outcome outcome) throws InterruptedException {
        // Caps the wait at 500 rounds of 10 ms, about 5 s. It stops early once a callback has
        // fired or progressDialog has been cleared. On a timeout nothing fails here; the
        // assertions that follow report it. Idling the main looper each round runs whatever the
        // request posted back to the UI thread.
        for (int i = 0; i < 500 && outcome.event == null && activity.progressDialog != null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void getSendsTheStoredAuthorizationAndReportsSuccess() throws Exception {
        // Seeds the stored token that the server must then see as the Authorization header.
        app().getSharedPreferences("hyundai_interactiveel_manager", 0).edit().putString("authorization", "Bearer t1").commit();
        Outcome outcome = new Outcome();
        activity.runHttpRequestGet(base + "200", true, true, outcome);
        // The dialog is already showing before any response arrives, so it is opened synchronously
        // by the call.
        assertTrue(activity.progressDialog.isShowing());
        await(outcome);
        assertEquals("success answer 200", outcome.event);
        // A GET has an empty body, so the recorded line ends with a space.
        assertEquals("GET Bearer t1 ", seen);
        assertNull(activity.progressDialog);
    }

    @Test
    public void postWithoutAuthorizationReportsTheRequestDataErrorBody() throws Exception {
        Outcome outcome = new Outcome();
        activity.runHttpRequestPost(base + "400", false, "{\"a\":1}", true, outcome);
        await(outcome);
        // A 400 reaches onReqDataError with the server's body text.
        assertEquals("request data answer 400", outcome.event);
        assertEquals("POST null {\"a\":1}", seen);
    }

    @Test
    public void unauthorizedReportsTheTokenError() throws Exception {
        Outcome outcome = new Outcome();
        activity.runHttpRequestDelete(base + "401", false, null, true, outcome);
        await(outcome);
        // A 401 maps to onAuthTokenError, with no body passed on.
        assertEquals("auth", outcome.event);
        assertTrue(seen.startsWith("DELETE"));
    }

    @Test
    public void serverErrorShowsTheDialogThenReportsOnOk() throws Exception {
        Outcome outcome = new Outcome();
        activity.runHttpRequestPost(base + "503", false, "x", true, outcome);
        await(outcome);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // await ended while the listener was still unset: a 503 first shows the dialog and holds
        // back the callback.
        assertNull(outcome.event);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handler posted to the main looper so the deferred onServerError can fire.
        ShadowLooper.idleMainLooper();
        assertEquals("server", outcome.event);
    }

    @Test
    public void nothingListeningShowsTheToastAndReportsNoConnection() throws Exception {
        int closedPort;
        // Binds a free loopback port and closes it at once, leaving a port number with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Outcome outcome = new Outcome();
        activity.runHttpRequestGet("http://127.0.0.1:" + closedPort + "/200", false, true, outcome);
        await(outcome);
        // A refused connection both shows the toast and calls onNoConnectionError.
        assertEquals("no connection", outcome.event);
        assertEquals("Check the network connection.", ShadowToast.getTextOfLatestToast());
    }
}
