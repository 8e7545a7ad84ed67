/*
 * Tests GooglePlayUtils' link checks against a local HttpServer that records every requested path
 * in asked. On that server, /hop redirects to /next, /next to the Play link, /loop to itself, and
 * any other path answers 200. validateLink answers through handler, whose callback turns each
 * message into a "what obj" string in answers, and resolve waits in real time for one. The Play
 * link is served by the same server, so fetching it would show up in asked.
 */
package com.common.store;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorlalin.grid.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLinkTest {
    /**
     * asked is written on the server's thread while the test thread reads it, hence the
     * copy-on-write lists.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * A null obj prints as "null", so a dropped link reads "34120 null".
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> answers.add(msg.what + " " + msg.obj));
    private HttpServer server;
    private String base;
    /** On this server, so that fetching it would show; a Play link by the substring rule. */
    private String play;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            String to = path.equals("/hop") ? "/next" : path.equals("/next") ? play : path.equals("/loop") ? "/loop" : null;
            if (to != null) {
                exchange.getResponseHeaders().add("Location", to);
            }
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(to != null ? 302 : 200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        play = base + "/play.google.com/store/apps/details?id=com.example.app";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Takes the oldest answer, so each call starts from an empty list; fails if none arrives
     * within 10 s.
     */
    private String resolve(String link) {
        GooglePlayUtils.validateLink(link, handler);
        assertTrue(Host.idleUntil(() -> !answers.isEmpty()));
        return answers.remove(0);
    }

    @Test
    public void emptyAndPlayLinksAreAnsweredAtOnce() {
        GooglePlayUtils.validateLink("", handler);
        // The message is queued before the looper has run, so the empty link and the Play link are
        // both answered at once, without a request.
        assertTrue(handler.hasMessages(34120));
        GooglePlayUtils.validateLink(play, handler);
        // hasMessages with an object matches it by identity, so the very link instance passed in
        // is posted back.
        assertTrue(handler.hasMessages(34119, play));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), asked);
    }

    @Test
    public void otherLinksFollowTheirRedirectsToThePlayLinkWithoutFetchingIt() {
        assertEquals("34119 " + play, resolve(base + "/hop"));
        // The Play link at the end of the chain is recognized from its text and never requested.
        assertEquals(Arrays.asList("/hop", "/next"), asked);
    }

    @Test
    public void linksThatEndElsewhereLoopOrFailAreDropped() throws IOException {
        assertEquals("34120 null", resolve(base + "/end"));
        assertEquals("34120 null", resolve(base + "/loop"));
        // Together the two links made 11 requests, so the self-redirecting /loop is given up after
        // a bounded number of hops.
        assertEquals(11, asked.size());
        // With the server stopped the connection fails, and a failed link gets the same answer as
        // one that ends elsewhere.
        tearDown();
        assertEquals("34120 null", resolve(base + "/hop"));
    }

    @Test
    public void withoutThePlayStoreAPlayLinkOpensInAChooserAndNoLinkOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        GooglePlayUtils.verifyPlayLink(app, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        GooglePlayUtils.verifyPlayLink(app, play);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(play, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
