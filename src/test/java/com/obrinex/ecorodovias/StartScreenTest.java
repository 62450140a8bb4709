/*
 * Opens the start screen on a phone and on a large landscape tablet, taps a cover through
 * AppDriver and checks the orientation, the cover size and the highway data the tap puts into the
 * shared DataSource before the Map starts.
 */
package com.obrinex.ecorodovias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.obrinex.ecorodovias.models.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Checks the cover flow before tapping: seven covers, the item at index 5 being that drawable,
     * some laid out, and a cover width equal to the given dp times the screen density within one
     * pixel, so 240 dp at density 2 must measure 479 to 481 pixels.
     */
    private StartScreen tapCover(int position, int coverWidthDp) {
        StartScreen startScreen = Robolectric.buildActivity(StartScreen.class).setup().get();
        FeatureCoverFlow coverFlow = startScreen.findViewById(R.id.coverflow);
        assertEquals(7, coverFlow.getAdapter().getCount());
        assertEquals(R.drawable.big_landscape_ecosul, coverFlow.getAdapter().getItem(5));
        assertEquals(true, coverFlow.getChildCount() > 0);
        assertEquals(coverWidthDp * startScreen.getResources().getDisplayMetrics().density, coverFlow.getCoverWidth(), 1);
        AppDriver.tap(coverFlow, position);
        AppDriver.settle();
        return startScreen;
    }

    @Test
    public void phoneShowsCoversInPortraitAndTappingOneOpensItsMap() {
        // Cover 3 leads to highway 179 with its feed URL and timeline name.
        StartScreen startScreen = tapCover(3, 240);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, startScreen.getRequestedOrientation());
        Intent intent = shadowOf(startScreen).getNextStartedActivity();
        assertEquals(Map.class.getName(), intent.getComponent().getClassName());
        DataSource dataSource = DataSource.getInstance();
        assertEquals("http://www.ecopistas.com.br/Xml/", dataSource.url);
        assertEquals("179", dataSource.rodId);
        assertEquals("ecopistas", dataSource.rodovia_userTwitter);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShowsCoversInLandscape() {
        // The xlarge-land qualifiers give 320 dp covers and a landscape lock, and cover 6 is
        // highway 1000.
        StartScreen startScreen = tapCover(6, 320);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, startScreen.getRequestedOrientation());
        assertEquals("1000", DataSource.getInstance().rodId);
        assertEquals("_ecoponte", DataSource.getInstance().rodovia_userTwitter);
    }
}
