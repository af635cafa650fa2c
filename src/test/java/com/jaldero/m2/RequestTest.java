package com.jaldero.m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaldero.m2.volley.httpUtil.HUCRequest;
import com.jaldero.m2.volley.httpUtil.interfase.HUCCallBackInterfase;
import com.jaldero.m2.volley.httpUtil.rewrite.HUCBitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The request helper that every screen's job goes through: a body that is not JSON, cancelAll, the image cache. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Labels in the order the callbacks arrive; JUnit builds a new test instance for each method,
     * so every test starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();
    private HUCRequest request;
    private final HUCCallBackInterfase callBack = new HUCCallBackInterfase() {
        @Override
        public void onSuccessfulStrType(int requestTag, Object response) {
            heard.add("answer");
        }

        @Override
        public void onErrorLogin(int requestTag) {
            heard.add("login");
        }

        @Override
        public void onErrorResponse(int requestTag, VolleyError error) {
            // The error's simple class name, so a test can tell a ParseError from other Volley
            // failures.
            heard.add(error.getClass().getSimpleName());
        }

        @Override
        public void onSuccessfulBitmapType(int requestTag, Bitmap response) {
            heard.add("bitmap");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        request = new HUCRequest();
    }

    @Test
    public void aBodyThatIsNotJsonIsReportedAsAnError() throws Exception {
        // The backend answers GET /img/... with a PNG picture.
        request.executeStr(callBack, String.class, 1, Request.Method.GET, "https://m2.example/img/x.png", true);
        TestSupport.settle();
        // Exactly one callback is expected, and it is the ParseError label, not "answer".
        assertEquals(Collections.singletonList("ParseError"), heard);
    }

    @Test
    public void cancelAllDropsTheQueuedRequests() throws Exception {
        request.executeStr(callBack, String.class, 1, Request.Method.POST, "https://m2.example/pay_main/home", true);
        // Cancelled before the main looper has run, so the first request must deliver nothing, not
        // even an error callback.
        request.cancelAll();
        TestSupport.settle();
        assertEquals(Collections.emptyList(), heard);
        // The same helper is used again after cancelAll to show it still sends; a size of 1
        // accepts either a success or an error label.
        request.executeStr(callBack, String.class, 1, Request.Method.POST, "https://m2.example/pay_main/home", true);
        TestSupport.settle();
        assertEquals(1, heard.size());
    }

    @Test
    public void theImageCacheIsUsableAfterItIsCleared() {
        HUCBitmapCache cache = new HUCBitmapCache();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        cache.putBitmap("a", bitmap);
        // Clearing must drop "a" but leave the cache working, so a later put of "b" comes back as
        // the very same Bitmap object.
        cache.clearAll();
        assertNull(cache.getBitmap("a"));
        cache.putBitmap("b", bitmap);
        assertSame(bitmap, cache.getBitmap("b"));
    }
}
