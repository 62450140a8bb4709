/*
 * Checks, through the JavaScript calls the Map sends its page, how each page navigation is
 * answered: the highway setup on loaded, markers and tooltips, popups, the camera viewer, the
 * menu, changing highway, phone calls, outside links and location. Most tests open a Map for a
 * highway id through AppDriver, which reloads the shared DataSource for that id first. Because
 * navigate clears the record each time, calls() holds only what the last navigation sent, and an
 * index such as get(1) counts from there. Some tests instead grant permissions or set shadow state
 * before the Map is built, since the Map reads them during setup.
 */
package com.obrinex.ecorodovias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.ecorodovias.models.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.RecordingWebView.class)
public class MapTest {

    /**
     * The operations box setup expected for highway 177; three tests share it: present on loaded,
     * absent for 1000, and sent again when the menu closes.
     */
    private static final String OPERATIONS = "ECO.i.boxOperations.setup({'name': '6 x 3 // 6 litoral x 3 capital',"
            + "'firstLine':{'col1':['down','down','down'],'col2':['up','up','up']},"
            + "'secondLine':{'col1':['down','down'],'col2':['down','close']}});";

    @Test
    public void loadedSetsUpThePageForTheHighway() {
        AppDriver.openMap("177");

        // The whole list and its order are pinned, so any added, dropped or reordered call fails
        // here, the second timeTravelEcoponte hide at the end included; with no location
        // permission granted the user position goes out as null,null.
        assertEquals(Arrays.asList(
                "ECO.i.maps.setUserPosition(null,null);",
                "ECO.i.customCombo.setupCombo(177);",
                "ECO.i.filterMenu.showTripTime();",
                OPERATIONS,
                "ECO.i.boxOperations.show();",
                "ECO.i.filterMenu.showBalanca();",
                "ECO.i.filterMenu.showCamera();",
                "ECO.i.filterMenu.showTransito();",
                "ECO.i.timeTravelEcoponte.hide();",
                "ECO.i.maps.setPosition(-23.784186, -46.598303,10);",
                "ECO.i.filterMenu.createAlerts(['Acidente na SP 150 - Inicio: 12km Fim: 14km', 'Obra na SP 150 - Inicio: 40km Fim: 41km'])",
                "ECO.i.maps.addMarker({'type': 'car_traffic', 'position':{lat:-23.8640762027,lng:-46.4969597943}, 'id':1, 'icon':'img/marker_car_green.png'});",
                "ECO.i.maps.addMarker({'type': 'car_traffic', 'position':{lat:-23.8929614145,lng:-46.56392449509999}, 'id':14, 'icon':'img/marker_car_red.png'});",
                "ECO.i.maps.addMarker({'type': 'car_traffic', 'position':{lat:-23.9844873548,lng:-46.2641370948}, 'id':7, 'icon':'img/marker_car_red.png'});",
                "ECO.i.customCombo.createEcoViasPoints('A');",
                "ECO.i.customCombo.createTrafficLinesEcoVias(['#339900','#FF0000','#FF0000']);",
                "ECO.i.boxEcopontePhone.hide();",
                "ECO.i.timeTravelEcoponte.hide();"), AppDriver.calls());
    }

    @Test
    public void loadedShowsOrHidesMenuEntriesPerHighway() {
        AppDriver.openMap("1000");
        List<String> ecoponte = AppDriver.calls();
        assertTrue(ecoponte.contains("ECO.component.PopupTempoViagem();"));
        // For 1000 both show and hide of the weighing filter are sent, and the hide must come
        // after the show; indexOf gives -1 for a missing call, so a missing hide makes this fail.
        assertTrue(ecoponte.indexOf("ECO.i.filterMenu.hideBalanca();") > ecoponte.indexOf("ECO.i.filterMenu.showBalanca();"));
        assertTrue(ecoponte.contains("ECO.i.filterMenu.showTripTime();"));
        assertTrue(ecoponte.contains("ECO.i.boxEcopontePhone.show();"));
        assertTrue(ecoponte.contains("ECO.i.timeTravelEcoponte.show();"));
        assertFalse(ecoponte.contains(OPERATIONS));

        // Each openMap reloads the singleton DataSource for the new id, and navigate has cleared
        // the record, so these lists never mix highways.
        AppDriver.openMap("101");
        List<String> eco101 = AppDriver.calls();
        assertTrue(eco101.contains("ECO.i.filterMenu.hideCamera();"));
        assertTrue(eco101.contains("ECO.i.filterMenu.hideTransito();"));
        assertFalse(eco101.contains("ECO.i.filterMenu.showTripTime();"));

        AppDriver.openMap("179");
        List<String> ecopistas = AppDriver.calls();
        assertTrue(ecopistas.contains("ECO.i.filterMenu.hideBalanca();"));
        assertTrue(ecopistas.contains("ECO.i.maps.setPosition(-23.283522, -45.860567,10);"));
    }

    @Test
    public void trafficMarkersAndTheirTooltip() {
        Map map = AppDriver.openMap("180");
        AppDriver.navigate(map, "myapp::createTraffic");
        // createTraffic sends a marker per traffic point and the colored lines for this highway.
        assertTrue(AppDriver.calls().contains("ECO.i.maps.addMarker({'type': 'car_traffic', 'position':{lat:-25.02743034810373,lng:-53.55840998265747}, 'id':8, 'icon':'img/marker_car_yellow.png'});"));
        assertTrue(AppDriver.calls().contains("ECO.i.customCombo.createTrafficLinesEcoCataratas(['#339900','#FFFF00','#FF0000']);"));

        // Id 8 is the one the traffic marker above was given, and the tooltip for it is the second
        // call recorded.
        AppDriver.navigate(map, "myapp::hotspotClicked::8");
        assertEquals("ECO.i.maps.createTooltip({'type': 'car_traffic','highway':'BR277/Oeste', 'patch':'CÉU AZUL','state':'YELLOW','lbl_state':'Alto'},8);",
                AppDriver.calls().get(1));
    }

    @Test
    public void placesAndATollsTooltipWithItsFees() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::loadPoints::toll");
        assertEquals("ECO.i.maps.addMarker({'type':'toll', 'position': { lat:-23.63,lng:-46.53}, 'id':31, 'icon':'img/marker_pedagio.png'});",
                AppDriver.calls().get(1));

        // 31 is the toll marker's id from the previous navigation; its tooltip carries the fee
        // table.
        AppDriver.navigate(map, "myapp::hotspotClicked::31");
        assertEquals("ECO.i.maps.createTooltip({'type':'toll', 'distance':'KM 31,4','text':'Praça de pedágio - KM 31,4 - Sul',"
                + "'title':'Pedágio Riacho Grande','fees':[{'type':['Automóvel','Caminhonete'],'fee':'R$ 12,40'},"
                + "{'type':['Caminhão 2 eixos'],'fee':'R$ 24,80'}]},31);", AppDriver.calls().get(1));
    }

    @Test
    public void camerasOpenTheViewerOnTheTappedCamera() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::cameras");
        // Four calls come back for the cameras navigation, the third being the marker with id 5
        // used next.
        assertEquals(4, AppDriver.calls().size());
        assertTrue(AppDriver.calls().get(2).startsWith("ECO.i.maps.addMarker({'type':'camera', 'position':{lat:-23.88729300000001,lng:-46.566123}, 'id':5,"));

        AppDriver.navigate(map, "myapp::hotspotClicked::5");
        // The tapped camera opens a CamerasScreen fragment in the root container rather than a
        // popup on the page.
        CamerasScreen screen = (CamerasScreen) map.getSupportFragmentManager().findFragmentById(R.id.root);
        GridView grid = screen.getView().findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        Button first = (Button) grid.getAdapter().getView(0, null, grid);
        assertEquals("1", first.getText().toString());
        assertEquals("3", ((Button) grid.getAdapter().getView(2, null, grid)).getText().toString());
        assertEquals("01/12/2026 10:31 - Imigrantes - Trecho 2 / Km 20,5",
                ((TextView) screen.getView().findViewById(R.id.textview)).getText().toString());
        ImageView photo = screen.getView().findViewById(R.id.photo);
        String base = DataSource.getInstance().getBaseUrl();
        // The viewer opens on the camera at index 1 of currentCameras, and the photo must equal
        // that camera's bitmap fetched from the base URL, 32 pixels wide.
        assertEquals(DataSource.getInstance().currentCameras.cameras.get(1).getBitMap(base), shown(photo));
        assertEquals(32, shown(photo).getWidth());

        first.performClick();
        // settle lets any work the click started, on other threads or posted to the looper, finish
        // before the photo and text are checked.
        AppDriver.settle();
        assertEquals(DataSource.getInstance().currentCameras.cameras.get(0).getBitMap(base), shown(photo));
        assertEquals("01/12/2026 10:30 - Anchieta - Trecho 1 / Km 10,5",
                ((TextView) screen.getView().findViewById(R.id.textview)).getText().toString());
        // The chosen button switches to the pressed-look drawable.
        assertEquals(R.drawable.btn_cam_over, shadowOf(first.getBackground()).getCreatedFromResId());

        // A click on the viewer's root view closes it, leaving nothing in the root container.
        screen.getView().performClick();
        AppDriver.settle();
        assertNull(map.getSupportFragmentManager().findFragmentById(R.id.root));
    }

    @Test
    public void aCameraImageThatNeverArrivesIsRetriedOnceAtATimeUntilTheViewerCloses() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::cameras");
        AppDriver.navigate(map, "myapp::hotspotClicked::5");
        // Pointing the third camera at an image that is not there makes its load fail, which is
        // what starts the retries.
        DataSource.getInstance().currentCameras.cameras.get(2).img = "missing.png";
        CamerasScreen screen = (CamerasScreen) map.getSupportFragmentManager().findFragmentById(R.id.root);
        GridView grid = screen.getView().findViewById(R.id.grid);
        Button third = (Button) grid.getAdapter().getView(2, null, grid);
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());

        third.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The queue size one second after the first failing load is the baseline; a second click
        // on the same camera must not add to it, so only one retry waits at a time.
        int waiting = queue.internalGetSize();
        third.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(waiting, queue.internalGetSize());

        screen.getView().performClick();
        ShadowLooper.idleMainLooper();
        // Once the viewer is closed no task is left scheduled, so the retries stop with it.
        assertTrue(ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero());
    }

    /**
     * Assumes the photo holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static Bitmap shown(ImageView photo) {
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void tripTimeAndTheRioNiteroiTimes() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::tripTime");
        assertEquals("ECO.i.maps.createPopup('tripTime',[{ \"name\": \"ANCHIETA\",\"distances\": [{ \"name\": \"DESCIDA\",\"list\": ["
                + "{ \"title\": \"LITORAL SUL\", \"distance\": \"55 Min\" },{ \"title\": \"SANTOS\", \"distance\": \"45 Min\" }]}, "
                + "{ \"name\": \"SUBIDA\",\"list\": [{ \"title\": \"LITORAL SUL\", \"distance\": \"60 Min\" },"
                + "{ \"title\": \"SANTOS\", \"distance\": \"50 Min\" }]}]}, { \"name\": \"IMIGRANTES\",\"distances\": ["
                + "{ \"name\": \"DESCIDA\",\"list\": [{ \"title\": \"LITORAL SUL\", \"distance\": \"40 Min\" },"
                + "{ \"title\": \"SÃO VICENTE\", \"distance\": \"38 Min\" },{ \"title\": \"GUARUJA\", \"distance\": \"65 Min\" }]}, "
                + "{ \"name\": \"SUBIDA\",\"list\": [{ \"title\": \"LITORAL SUL\", \"distance\": \"42 Min\" },"
                + "{ \"title\": \"SÃO VICENTE\", \"distance\": \"39 Min\" }]}]}]);", AppDriver.calls().get(1));

        map = AppDriver.openMap("1000");
        WebView webView = map.findViewById(R.id.webView1);
        // The page reads these times through the object registered under the name HTMLOUT, so the
        // test fetches it from the shadow by that name and calls it directly.
        Map.MyJavaScriptInterface htmlOut = (Map.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("HTMLOUT");
        assertEquals("18 min", htmlOut.getSentidoRio());
        assertEquals("12 min", htmlOut.getSentidoNiteroi());
    }

    @Test
    public void weather() {
        Map map = AppDriver.openMap("177");
        // The popup gets one entry per place, each with a status and its text.
        AppDriver.navigate(map, "myapp::weather");
        assertEquals("ECO.i.maps.createPopup('weather',[{'place':'Planalto','status':'sunny','text':'Bom'},"
                + "{'place':'Serra','status':'raining','text':'Neblina'},{'place':'Baixada','status':'sunny','text':'Sol'}]);",
                AppDriver.calls().get(1));
    }

    @Test
    public void aboutTheHighway() {
        Map map = AppDriver.openMap("181");
        AppDriver.navigate(map, "myapp::institutional");
        String call = AppDriver.calls().get(1);
        // Only the start and end of the long text are checked.
        assertTrue(call.startsWith("ECO.i.maps.createPopup('institutional',['Ecosul','Ecosul - Rodovias do Sul A Ecosul administra"));
        assertTrue(call.endsWith("tais danos, perdas ou despesas.']);"));
    }

    @Test
    public void newsFromTheTweetsAndSharingOne() {
        Map map = AppDriver.openMap("178");
        AppDriver.navigate(map, "myapp::news");
        // Each tweet appears as its Gson JSON, with the id_str, text and created_at names, after
        // the highway name; the settle inside navigate waits until the tweet task has finished.
        assertEquals("ECO.i.maps.createPopup('news',['Ecovia', "
                + "{\"id_str\":\"96000\",\"text\":\"Ecovia: Tráfego normal em todos os trechos.\",\"created_at\":\"Tue Dec 01 10:00:00 +0000 2026\"}, "
                + "{\"id_str\":\"96100\",\"text\":\"Ecovia: Obra no km 40, pista norte; atenção!\",\"created_at\":\"Tue Dec 02 10:01:00 +0000 2026\"} ]);",
                AppDriver.calls().get(1));

        AppDriver.navigate(map, "myapp::twitter::96100");
        Intent share = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The shared link carries the text of the tweet whose id followed the twitter navigation.
        assertEquals("Ecovia: Obra no km 40, pista norte; atenção!", share.getData().getQueryParameter("text"));
    }

    @Test
    public void operationsBoxHidesWhileTheMenuIsOpen() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::openMenu");
        // Opening the menu hides the box and sends nothing else.
        assertEquals(Arrays.asList("ECO.i.boxOperations.hide();"), AppDriver.calls());

        AppDriver.navigate(map, "myapp::closeMenu");
        // Closing it sends the box setup again before showing it, so the box is rebuilt rather
        // than only revealed.
        assertEquals(Arrays.asList(OPERATIONS, "ECO.i.boxOperations.show();"), AppDriver.calls());
    }

    @Test
    public void failedFeedsStillLetThePageSetUpAndItsMenuWork() {
        Map map = AppDriver.openMap("177");
        // After the first load the feed URL is pointed at a path that is not there and the data
        // loaded again, so the following loaded runs on failed feeds.
        DataSource.getInstance().url = "http://www.ecovias.com.br/Missing/";
        DataSource.getInstance().load();
        AppDriver.navigate(map, "myapp::loaded");
        assertTrue(AppDriver.calls().contains("ECO.i.maps.setPosition(-23.784186, -46.598303,10);"));
        assertTrue(AppDriver.calls().contains("ECO.i.boxOperations.show();"));

        AppDriver.navigate(map, "myapp::weather");
        AppDriver.navigate(map, "myapp::loadPoints::service");
        // Id 14 is a traffic marker from the first load; its tooltip still comes back after the
        // weather and service navigations ran on failed feeds.
        AppDriver.navigate(map, "myapp::hotspotClicked::14");
        assertTrue(AppDriver.calls().get(1).startsWith("ECO.i.maps.createTooltip({'type': 'car_traffic'"));
    }

    @Test
    public void changingHighwayFromTheMap() {
        Map map = AppDriver.openMap("177");
        AppDriver.navigate(map, "myapp::highwayChange::181");

        // The map changes the shared DataSource's highway and sets the page up again for it within
        // the same activity.
        assertEquals("181", DataSource.getInstance().rodId);
        assertTrue(AppDriver.calls().contains("ECO.i.customCombo.setupCombo(181);"));
        assertTrue(AppDriver.calls().contains("ECO.i.maps.setPosition(-31.578703, -53.363242,9);"));
        assertTrue(AppDriver.calls().contains("ECO.i.customCombo.createTrafficLinesEcoSul(['#339900','#FF0000']);"));
    }

    @Test
    public void emergencyCallOnlyWithThePermission() {
        Map map = AppDriver.openMap("1000");
        AppDriver.navigate(map, "myapp::emergencyCall::08000000000");
        // Without the CALL_PHONE permission the call is not placed and no activity starts.
        assertNull(shadowOf(map).getNextStartedActivity());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.navigate(map, "myapp::emergencyCall::08000000000");
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:08000000000", call.getDataString());
    }

    @Test
    public void pagesOfTheAppLoadInPlaceAndOtherLinksOutside() {
        Map map = AppDriver.openMap("177");
        // False lets the app's own page load in the WebView, and the record shows it loaded once;
        // no other screen opens.
        assertFalse(AppDriver.navigate(map, "file:///android_asset/html/index.html"));
        assertEquals(Arrays.asList("file:///android_asset/html/index.html"), AppDriver.urls);
        assertNull(shadowOf(map).getNextStartedActivity());

        // True means the WebView loads nothing and the link goes to another activity with the URL
        // as its data.
        assertTrue(AppDriver.navigate(map, "https://www.example.com/"));
        assertTrue(AppDriver.urls.isEmpty());
        assertEquals("https://www.example.com/", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationIsAskedForThenSentToThePage() {
        Map map = AppDriver.openMap("177");
        // Building the Map with no location permission asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-23.5);
        fix.setLongitude(-46.6);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // 0 is PERMISSION_GRANTED; after this granted result the next loaded sends the network fix
        // as its first call.
        map.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        AppDriver.navigate(map, "myapp::loaded");
        assertEquals("ECO.i.maps.setUserPosition(-23.5,-46.6);", AppDriver.calls().get(0));
    }

    @Test
    public void coarseLocationAloneUsesTheNetworkAndUpdatesStopWithTheMap() {
        // The grant is made before the Map is built, since the listeners are registered during
        // setup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<Map> controller = Robolectric.buildActivity(Map.class).setup();
        ShadowLocationManager locations = shadowOf((LocationManager) controller.get().getSystemService(android.content.Context.LOCATION_SERVICE));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // Destroying the activity must leave no listener behind.
        controller.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void declinedLocationShowsTheToast() {
        // With a rationale to show, the Map asks for nothing and shows the maps permission toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Map map = Robolectric.buildActivity(Map.class).setup().get();

        assertNull(shadowOf(map).getLastRequestedPermission());
        assertEquals(map.getString(R.string.e_necessario_permissao_para_acesso_aos_mapas), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuInflates() {
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        // Only checks that the menu inflates and the method returns true.
        assertTrue(map.onCreateOptionsMenu(new RoboMenu(map)));
    }
}
