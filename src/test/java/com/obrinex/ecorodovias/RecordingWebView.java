package com.obrinex.ecorodovias;

import android.webkit.WebView;

import com.obrinex.ecorodovias.models.DataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every URL a WebView is asked to load, the javascript: calls to its page among them, and
 * runs the main looper until the app's background loads have landed.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public static final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        urls.add(url);
        super.loadUrl(url);
    }

    /** The javascript: calls recorded since the last clear, without their wrapping function. */
    public static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (String url : urls) {
            if (url.startsWith("javascript:")) {
                calls.add(url.replaceFirst("^javascript:\\( function \\(\\) \\{(.*) \\} \\) \\(\\)$", "$1"));
            }
        }
        return calls;
    }

    /**
     * Lets the main looper run, 200 ms of its clock at a time, until the feeds, the tweets and
     * every posted retry are done, or ten seconds have passed.
     */
    public static void settle() {
        DataSource dataSource = DataSource.getInstance();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            looper.idleFor(Duration.ofMillis(200));
            boolean tweets = dataSource.twitter == null || dataSource.twitter.getStatus() == android.os.AsyncTask.Status.FINISHED;
            if (!dataSource.notDone() && tweets && looper.getNextScheduledTaskTime().isZero()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
