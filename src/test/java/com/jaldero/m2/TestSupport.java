package com.jaldero.m2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.jaldero.m2.server.BackendServer;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.volley.VolleyApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Shared by the tests: the stand-in backend, a user logged in through its endpoints, waiting for Volley. */
public final class TestSupport {
    /**
     * Requests queued on the shared Volley queue but not yet finished. settle waits for this count
     * to reach zero.
     */
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue watched;

    public static void startBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        RequestQueue queue = queue();
        // The listener is added once per queue object. Adding it on every call to the same queue
        // would count each event twice.
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
        }
        // Events from an earlier test's requests can still arrive after this and push the count
        // below zero, which is why settle checks <= 0.
        inFlight.set(0);
    }

    /** Posts a signed form to the stand-in backend, as the app's requests are; returns the raw reply. */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields are name/value pairs, and an odd count throws on the last name. Only values are
        // encoded, e.g. ("a","1","b","x y") gives a=1&b=x+y.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
        // sign and timestamp come from this one clock reading, so the two headers always agree.
        long time = System.currentTimeMillis();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("sign", RSAEncrypt.md5Hander(time));
        c.setRequestProperty("timestamp", time + "");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws here on an HTTP error status, so a failing endpoint fails the
        // test instead of returning its body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a user (friend's code: the seed user m2demo's) and returns the reply text. */
    public static String register(String mail, String password, String ownCode) throws Exception {
        return new JSONObject(post("/pay_main/registerm2", "buName", "张三", "buMail", mail, "password", RSAEncrypt.encrypt(password),
                "pbucode", ownCode, "bucode", "m2demo8", "buCard", "11010519491231002X")).getString("datalist");
    }

    /** Registers and logs a user in; the token is stored where the screens read it. */
    public static String login(String mail) throws Exception {
        // The own code follows from the mail, e.g. a hash of 0x1a2b gives u11a2b, so different
        // mails get different codes unless their hashes collide.
        register(mail, "abc12345", "u1" + Integer.toHexString(mail.hashCode()));
        String token = token(mail, "abc12345");
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("tokenRSA", token).commit();
        return token;
    }

    /** Runs the main looper until every Volley request has been answered and its callback has run. */
    public static void settle() throws Exception {
        // Gives up after 20 s, so a request that never finishes fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Volley delivers callbacks and REQUEST_FINISHED on the main thread, so idling runs
            // the callbacks and lowers the count. The sleep lets the network threads answer in
            // between.
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight.get() <= 0) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Volley requests still open: " + inFlight.get());
            Thread.sleep(10);
        }
    }

    private static RequestQueue queue() {
        return VolleyApplication.getMyApplication().getRequestQueue();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity and waits until the requests it sends are answered. */
    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Creates the activity that the given one started last, as the system would; null when none. */
    public static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        // An intent without an explicit component throws a NullPointerException here. The new
        // activity's own startup requests are awaited before it is returned.
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return started;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The profile of the user with that token, as pay_list/users gives it. */
    public static JSONObject user(String token) throws Exception {
        // Throws JSONException when datalist is empty or missing.
        return new JSONObject(post("/pay_list/users", "token", token)).getJSONArray("datalist").getJSONObject(0);
    }

    /** The token the login endpoint gives that account. */
    public static String token(String mail, String password) throws Exception {
        return new JSONObject(post("/pay_main/login", "buMail", mail, "password", RSAEncrypt.encrypt(password)))
                .getJSONArray("datalist").getJSONObject(0).getString("token");
    }

    /** The token of the seed user m2demo (pay password 123456). */
    public static String seedToken() throws Exception {
        return token("m2demo", "demo1234");
    }

    /** Loads the backend's catalogue with one change (from replaced by to) until the next startBackend. */
    public static void useData(String from, String to) throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/backend-data.txt")), StandardCharsets.UTF_8);
        // Without this check a from that is not in the file would make replace change nothing,
        // silently.
        if (!data.contains(from)) throw new AssertionError("not in the catalogue: " + from);
        File f = File.createTempFile("m2data", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), data.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The property is set only around reset, and cleared so the next startBackend loads the
        // unchanged file.
        System.setProperty("m2.data", f.getPath());
        BackendServer.reset();
        System.clearProperty("m2.data");
    }

    public static PopupWindow popup() {
        // Robolectric keeps the latest popup of the whole application, which is not always the
        // current activity's, and it may already be dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps digits on the password popup's keypad and waits for the request they send. */
    public static void keys(String digits) throws Exception {
        int[] keys = {R.id.pop_key_0, R.id.pop_key_1, R.id.pop_key_2, R.id.pop_key_3, R.id.pop_key_4,
                R.id.pop_key_5, R.id.pop_key_6, R.id.pop_key_7, R.id.pop_key_8, R.id.pop_key_9};
        // c - '0' gives the key index, e.g. '7' gives pop_key_7. A non-digit picks a wrong key or
        // goes out of range. settle runs once after the last digit.
        for (char c : digits.toCharArray()) popup().getContentView().findViewById(keys[c - '0']).performClick();
        settle();
    }

    /** The texts of the shown TextViews under a view, one per line. */
    public static String texts(View v) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Empty texts give no line. Children follow depth first in child order, e.g. a row with
        // labels a and b gives "a\nb\n".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
