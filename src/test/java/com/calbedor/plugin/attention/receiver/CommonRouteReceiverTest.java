/*
 * Sends the host's broadcasts through the application and checks what the receiver does with them.
 * A foreground login starts HandleBroadcastService, which calls the user-info and relation-sync
 * endpoints and stores an identity value. A background login starts nothing. Follow-status
 * broadcasts become Bundles for a registered RN page listener. HTTP calls go to a local ApiServer
 * behind a recording HttpServer, whose address is passed in the "api.base" system property.
 * tearDown logs out, clears that property and stops both servers when they were started, so tests
 * don't leak state into one another.
 */
package com.calbedor.plugin.attention.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.server.ApiServer;
import com.calbedor.plugin.attention.service.HandleBroadcastService;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Broadcasts from the host reach the receiver declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CommonRouteReceiverTest {

    /**
     * Preference key under which the identity value is stored on login and reset on logout.
     */
    private static final String IDENTITY = "user_identity_type_long";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the front server's handler threads add to it while the test thread
     * reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private ApiServer api;
    private HttpServer front;

    @After
    public void tearDown() {
        UserHelper.logout();
        System.clearProperty("api.base");
        // front is set only by startServer, after api, so a non-null front means both servers need
        // stopping.
        if (front != null) {
            front.stop(0);
            api.stop();
        }
    }

    /** The API server behind a front that notes each request's method and path. */
    private void startServer() throws Exception {
        api = new ApiServer();
        final String base = api.start(0);
        // Port 0 gives an ephemeral port on the loopback address, and backlog 0 means the system
        // default.
        front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", exchange -> {
            // Records method and path without the query, which is the form the test later looks up
            // with contains.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // Forwards the full URI, query included, to the API server with the same method and
            // Content-Type.
            HttpURLConnection connection = (HttpURLConnection) new URL(base + exchange.getRequestURI()).openConnection();
            connection.setRequestMethod(exchange.getRequestMethod());
            connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Output is enabled only for a non-empty body, because HttpURLConnection would turn a
            // GET into a POST once its output stream is used.
            if (body.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            // Only successful answers are relayed, since getInputStream throws for 4xx and 5xx
            // statuses.
            byte[] answer = connection.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(connection.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        front.start();
        // Points the code under test at the front instead of the API server, so every call it
        // makes is recorded.
        System.setProperty("api.base", "http://127.0.0.1:" + front.getAddress().getPort());
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric queues the receiver's onReceive on the main looper, so idling it is what
        // delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent loginState(boolean login) {
        // The boolean extra tells whether the user is now logged in.
        return new Intent("com.miravex.autohome.ACTION_LOGIN_STATE").putExtra("bundle_login_state", login);
    }

    @Test
    public void loginInForegroundFetchesIdentityAndSyncsRelations() throws Exception {
        startServer();
        api.addUser(7, "u7", "tok7");
        // User 7 with token tok7 matches the account added to the API server, so the user-info
        // request can succeed.
        UserHelper.login(new User(7, "tok7", "u7", ""));
        send(loginState(true));

        // Robolectric only records the service start, so the test builds and starts the service
        // itself from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HandleBroadcastService.class.getName(), started.getComponent().getClassName());
        ServiceController<HandleBroadcastService> service =
                Robolectric.buildService(HandleBroadcastService.class, started).create().startCommand(0, 1);
        // the worker waits for both answers, delivered on the main looper
        for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(requests.contains("GET /user/myinfo"));
        assertTrue(requests.contains("POST /concern_v9.4.5/concern/syncRelation"));
        // For user 7 the stored identity is expected to be 7 shifted left by 24 bits, that is
        // 117440512.
        assertEquals(7L << 24, SPUtil.getLong(IDENTITY, -1));
        service.destroy();

        send(loginState(false));
        // The default of -1 tells a missing key apart from the value 0 written on logout.
        assertEquals(0L, SPUtil.getLong(IDENTITY, -1));
    }

    @Test
    public void loginInBackgroundStartsNothing() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list the app is not seen as running in the foreground, so a login
        // must not start the service.
        shadowOf(manager).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        send(loginState(true));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void followStatusBroadcastsReachTheRnPages() {
        final List<Bundle> received = new ArrayList<>();
        DispatcherBean findPage = new DispatcherBean();
        findPage.moduleNameList = Collections.singletonList("Follow_Find");
        findPage.eventListener = (event, bundle) -> received.add(bundle);
        // The manager is a singleton, so the finally block unregisters the listener to keep it out
        // of later tests.
        AHRNEventManger.getInstance().registerMessage("rn_follow_state_in", findPage);
        try {
            send(new Intent("com.calbedor.recivebroadcast.followstatus.attention")
                    .putExtra("type", 1).putExtra("id", 42).putExtra("isFollow", false));
            send(new Intent("com.calbedor.recivebroadcast.followstatus.attention")
                    .putExtra("type", 3).putExtra("ids", "8,9"));
            send(new Intent("kNotification_yc_followNotification").putExtra("operation", 1).putExtra("userid", 5));
            send(new Intent("article_authordetail_followstatus").putExtra("userId", "x"));
        } finally {
            AHRNEventManger.getInstance().unRegisterMessage("rn_follow_state_in", findPage);
        }
        // Four broadcasts give three bundles: the article_authordetail_followstatus broadcast with
        // a string userId adds none.
        assertEquals(3, received.size());
        // Values arrive as strings: id 42 becomes objid "42" and isFollow false becomes operate
        // "0". Type 3 passes "8,9" through with operate "1", and operation 1 for user 5 gives
        // operate "1".
        assertEquals("42", received.get(0).getString("objid"));
        assertEquals("0", received.get(0).getString("operate"));
        assertEquals("3", received.get(1).getString("type"));
        assertEquals("8,9", received.get(1).getString("ids"));
        assertEquals("1", received.get(1).getString("operate"));
        assertEquals("5", received.get(2).getString("objid"));
        assertEquals("1", received.get(2).getString("operate"));
    }
}
