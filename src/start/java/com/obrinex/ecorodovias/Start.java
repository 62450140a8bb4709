package com.obrinex.ecorodovias;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * Starts the app as a person would: shows the covers, taps the one named by -Dstart.cover, lets
 * the map page send the navigations of -Dstart.navigations (comma-separated; myapp::loaded when
 * none), and prints the covers, every javascript: call sent to the page and each screen opened.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.RecordingWebView.class)
public class Start {

    @Test
    public void start() {
        // Integer.getInteger falls back to 0 when start.cover is unset or not a number.
        int cover = Integer.getInteger("start.cover", 0);
        String navigations = System.getProperty("start.navigations", "");
        // setup runs the activity to resumed, so the cover flow is laid out before the covers are
        // listed.
        StartScreen startScreen = Robolectric.buildActivity(StartScreen.class).setup().get();
        FeatureCoverFlow coverFlow = startScreen.findViewById(R.id.coverflow);
        Adapter adapter = coverFlow.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("cover " + i + ": " + startScreen.getResources().getResourceEntryName((Integer) adapter.getItem(i)));
        }
        // This counts the cover views laid out, not the covers the adapter holds.
        System.out.println("covers laid out: " + coverFlow.getChildCount());

        AppDriver.tap(coverFlow, cover);
        Intent intent = shadowOf(startScreen).getNextStartedActivity();
        System.out.println("opens: " + intent);
        // The Map is built from the tapped cover's intent, as the system would start it.
        Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
        WebView webView = map.findViewById(R.id.webView1);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        // Navigations are not trimmed, so a space after a comma stays part of the next one.
        for (String navigation : (navigations.isEmpty() ? "myapp::loaded" : navigations).split(",")) {
            System.out.println("navigation: " + navigation);
            AppDriver.navigate(map, navigation);
            // navigate clears urls first, so only this navigation's loads are printed.
            for (String url : AppDriver.urls) {
                System.out.println("  " + url);
            }
            // Drains every screen this navigation started, not just the first.
            for (Intent opened; (opened = shadowOf(map).getNextStartedActivity()) != null; ) {
                System.out.println("  opens: " + opened + " " + opened.getData());
            }
            // A fragment in R.id.root is a screen shown over the map.
            Fragment screen = map.getSupportFragmentManager().findFragmentById(R.id.root);
            if (screen != null) {
                System.out.println("  shows: " + screen.getClass().getSimpleName());
            }
        }
    }
}
