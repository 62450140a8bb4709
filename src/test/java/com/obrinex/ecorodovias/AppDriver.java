package com.obrinex.ecorodovias;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.obrinex.ecorodovias.models.DataSource;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * Drives the app as a person and its page would: taps covers, sends the page's navigations to the
 * Map, keeps every URL the WebView is asked to load, and lets the main looper run until the app's
 * background work has landed.
 */
public class AppDriver {

    /**
     * Static and shared by every test in the run. The shadow adds to it on each load, and navigate
     * clears it.
     */
    public static final List<String> urls = new ArrayList<>();

    /** Keeps every URL a WebView loads, the javascript: calls to its page among them. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** The javascript: calls recorded since the last clear, without their wrapping function. */
    public static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (String url : urls) {
            if (url.startsWith("javascript:")) {
                // Strips the "javascript:( function () {" prefix and the " } ) ()" suffix, so
                // "javascript:( function () {ECO.i.boxOperations.show(); } ) ()" becomes
                // "ECO.i.boxOperations.show();". A call of another shape, or one with a line
                // break, stays whole.
                calls.add(url.replaceFirst("^javascript:\\( function \\(\\) \\{(.*) \\} \\) \\(\\)$", "$1"));
            }
        }
        return calls;
    }

    /**
     * Loads the highway as StartScreen and the combo do, opens the Map, forgets the screens it
     * opened (the permission request), and sends myapp::loaded.
     */
    public static Map openMap(String rodId) {
        // Loading the highway first lets the Map's creation find its data.
        DataSource.getInstance().load(rodId);
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        // Drops what creation started, so callers see only what their own navigations start.
        shadowOf(map).clearNextStartedActivities();
        navigate(map, "myapp::loaded");
        return map;
    }

    /** Sends a navigation of the page to the Map and waits for what it starts; clears the record. */
    public static boolean navigate(Map map, String url) {
        urls.clear();
        WebView webView = map.findViewById(R.id.webView1);
        // Calls the client as the WebView would for a page navigation. A true result means the app
        // took the URL and the WebView loads nothing.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        settle();
        return handled;
    }

    /**
     * Runs the main looper, 200 ms of its clock at a time, until no other thread runs the app's code,
     * the tweets have arrived and nothing is posted, twice in a row, or ten seconds have passed.
     */
    public static void settle() {
        DataSource dataSource = DataSource.getInstance();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        int quiet = 0;
        // This is a wall-clock limit. On timeout the method returns without error, and the
        // caller's asserts decide.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Advances the looper's clock, running the posts that come due within those 200 ms.
            looper.idleFor(Duration.ofMillis(200));
            // When no Twitter task was started, the tweets count as arrived.
            boolean tweets = dataSource.twitter == null || dataSource.twitter.getStatus() == AsyncTask.Status.FINISHED;
            // Any other thread with an app frame on its stack counts as still loading, whatever
            // started it.
            boolean loading = Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.obrinex.ecorodovias.")));
            // A zero next-task time means nothing is queued. Two quiet rounds in a row are
            // required, so work posted just after one check is not missed.
            quiet = !loading && tweets && looper.getNextScheduledTaskTime().isZero() ? quiet + 1 : 0;
            if (quiet == 2) {
                return;
            }
            try {
                // Gives background threads real time, which the looper's clock does not provide.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without settling.
                return;
            }
        }
    }

    /** Brings the cover to the middle, as a swipe would, frame by frame, then touches the middle. */
    public static void tap(FeatureCoverFlow coverFlow, int position) {
        // The flow must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Canvas screen = new Canvas(Bitmap.createBitmap(coverFlow.getWidth(), coverFlow.getHeight(), Bitmap.Config.ARGB_8888));
        coverFlow.draw(screen);
        coverFlow.scrollToPosition(position);
        // Runs at most 100 frames of 16 ms each. If the cover never reaches the middle, the middle
        // is touched anyway.
        for (int frame = 0; frame < 100 && coverFlow.getScrollPosition() != position; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            coverFlow.computeScroll();
            coverFlow.draw(screen);
        }
        float x = coverFlow.getWidth() / 2f;
        float y = coverFlow.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so it reads as a tap rather than a long press.
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted.
        ShadowLooper.idleMainLooper();
    }
}
