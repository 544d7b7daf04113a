package com.ixnetix.maomaoclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server for each test class (a fresh store loaded from the seed) and points
 * the app at it; helpers to drive the screens until the server's reply is shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    /** Requests answered since answerEvery(). */
    protected static final AtomicInteger answered = new AtomicInteger();
    private static boolean replaced;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("maomao.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stand-in's HTTP server; it has no public way to swap its handler. */
    private static HttpServer http() throws Exception {
        Field field = StubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        return (HttpServer) field.get(server);
    }

    /**
     * Until serveAgain(), the stand-in's port answers every request with this body, or with an
     * error 500 when body is null; its store is kept.
     */
    protected static void answerEvery(final String body) throws Exception {
        answered.set(0);
        replaced = true;
        http().removeContext("/");
        http().createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            answered.incrementAndGet();
        });
    }

    @After
    public void serveAgain() throws Exception {
        if (replaced) {
            replaced = false;
            final Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
            handle.setAccessible(true);
            http().removeContext("/");
            http().createContext("/", exchange -> {
                try {
                    handle.invoke(server, exchange);
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            });
        }
    }

    /** Waits until n requests were answered by answerEvery's reply, and lets the app handle them. */
    protected static void waitForAnswers(final int n) throws Exception {
        waitFor(n + " answers", () -> answered.get() >= n);
        settle();
    }

    /** Lets replies already on their way be handled (half a second of the main looper). */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The preferences a login of the seed shipper "test" leaves. */
    protected static void loggedIn() {
        String[][] prefs = {{"userId", "1"}, {"userName", "test"}, {"userPassword", "123456"},
                {"userLimit", "0"}, {"clientAgent", ""}, {"clientShipper", "澄岚棉业"}};
        for (String[] pref : prefs) {
            SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (the reply has been handled). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen(activity).contains(text);
            }
        });
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next activity the screen started, waiting for it. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a started activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Every visible text on the screen, one per line. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Picks the day in the date picker that tv_time opens; returns it as the app writes it (y-M-d). */
    protected static String pickDate(Activity activity, LocalDate day) {
        click(activity, R.id.tv_time);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        idle();
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    /** The server's stored records of a kind that have the given field value. */
    protected static int stored(String kind, String field, String value) {
        int n = 0;
        for (Map<String, String> record : records(kind)) {
            if (value.equals(record.get(field))) {
                n++;
            }
        }
        return n;
    }

    protected static List<Map<String, String>> records(String kind) {
        return server.getStore().records(kind);
    }
}
