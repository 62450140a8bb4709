/*
 * Hosts a WebView that loads a local HTML map page, in a tablet or phone variant, and drives it
 * from the DataSource singleton. The page talks to Java by navigating to "myapp::action::param"
 * URLs, which MapClient catches and dispatches; Java answers by evaluating JavaScript strings in
 * the page through js(). While the data source is still loading, actionLoaded and showOperacoes
 * poll every 200 ms on mHandler and only then write to the page. After the location permission
 * check, location fixes fill lat and lon, which are passed to the page when the loaded action
 * runs. The Rio–Niterói travel times are held as "N min" strings that the page reads through the
 * HTMLOUT interface.
 */
package com.obrinex.ecorodovias;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obrinex.ecorodovias.models.Camera;
import com.obrinex.ecorodovias.models.DataSource;
import com.obrinex.ecorodovias.models.Evento;
import com.obrinex.ecorodovias.models.Lugar;
import com.obrinex.ecorodovias.models.Rodovia;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Map extends FragmentActivity {

    /**
     * Each fix only overwrites the lat and lon strings; the page gets them only in actionLoaded,
     * so later fixes do not move the user marker until the page is loaded again or the highway
     * changes.
     */
    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location loc) {
            lat = ""+loc.getLatitude();
            lon = ""+loc.getLongitude();
        }

        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}

    }

    MapClient client;
    WebView wv;
    /**
     * Coordinates kept as text so they can be placed straight into script calls; with no fix yet
     * they are null and are written into the script as the word null.
     */
    String lat;
    String lon;

    /**
     * niteroi holds the minutes of rioNiteroi.rio.niteroi and rio those of rioNiteroi.niteroi.rio,
     * each formatted as, for example, "15 min".
     */
    String niteroi;
    String rio;
    Location loc = null;
    DataSource dataSource;
    AlertDialog.Builder builder;
    /**
     * Runs the 200 ms polling callbacks; onDestroy clears it of all of them.
     */
    private Handler mHandler = new Handler();
    private LocationListener locationListener = new MyLocationListener();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dataSource = DataSource.getInstance();
        loc = null;

        client = new MapClient();
        setContentView(R.layout.activity_map);

        wv = (WebView) findViewById(R.id.webView1);
        wv.setWebViewClient(client);

        //tempo
        rio = "0 min";
        niteroi = "0 min";
        // Both times change only when both minute values are present; any exception along the
        // field chain, such as a null link, leaves both at "0 min".
        try {
            if (dataSource.currentTempoViagem.rioNiteroi.rio.niteroi.minutos != null
                    && dataSource.currentTempoViagem.rioNiteroi.niteroi.rio.minutos != null) {
                niteroi = dataSource.currentTempoViagem.rioNiteroi.rio.niteroi.minutos + " min";
                rio = dataSource.currentTempoViagem.rioNiteroi.niteroi.rio.minutos + " min";
            }
        } catch (Exception e) {
            rio = "0 min";
            niteroi = "0 min";
        }
        // The page reaches the travel-time getters of MyJavaScriptInterface under the global name
        // HTMLOUT.
        wv.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // Enable Javascript
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page console output goes to logcat, and returning true marks each message as handled.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("webview", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });

        if (isTablet(this)) {
            Log.d("tag1", " - - Tablet!");
            wv.loadUrl("file:///android_asset/html/index.html");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            Log.d("tag1", " - - Smartphone!");
            wv.loadUrl("file:///android_asset/html/index_smart.html");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The location prompt is shown only when neither fine nor coarse location is granted and
        // no rationale is due; otherwise a toast explains the need. The answer arrives in
        // onRequestPermissionsResult with request code 0.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
            } else {
                Toast.makeText(this, R.string.e_necessario_permissao_para_acesso_aos_mapas, Toast.LENGTH_LONG).show();
            }

        } else {
            // With a permission already held, updates are registered and the last known fix is
            // used at once.
            loc = getLocation(loc);
            if( loc != null )
            {
                lat = ""+loc.getLatitude();
                lon = ""+loc.getLongitude();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the first result is checked, and that entry is fine location, so a grant of
                // coarse location alone does not start location here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loc = getLocation(loc);
                    if( loc != null )
                    {
                        lat = ""+loc.getLatitude();
                        lon = ""+loc.getLongitude();
                    }
                }
        }
    }

    @Nullable
    private Location getLocation(Location loc) {
        // Registers for updates every 5000 ms or 10 m, then returns whichever last-known fix is
        // newer. A missing fix counts as time 0; for example, GPS at 1000 and network at 900 gives
        // 100 > 0, so GPS wins. Equal times pick network, and if neither provider has a fix the
        // result is null.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // GPS needs fine location; with coarse location alone, only the network provider is used.
        boolean fine = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        locationManager.requestLocationUpdates(fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
        Location locationGPS = fine ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }
        long NetLocationTime = 0;
        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }
        if ( 0 < GPSLocationTime - NetLocationTime ) {
            loc = locationGPS;
        }
        else {
            loc = locationNet;
        }
        return loc;
    }

    @Override
    protected void onDestroy() {
        // Stops the location updates and the 200 ms polls of actionLoaded and showOperacoes, which
        // would otherwise go on after the map is closed.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map, menu);
		return true;
	}
    
    public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Uses form encoding, so "a b&c" becomes "a+b%26c"; UTF-8 support is required on every Java
	 * platform, so the catch only rethrows.
	 */
	public static String urlEncode(final String s) {
	    try {
	        return URLEncoder.encode(s, "UTF-8");
	    } catch (final UnsupportedEncodingException e) {
	        Log.wtf("tag1", "UTF-8 should always be supported", e);
	        throw new RuntimeException("URLEncoder.encode() failed for " + s);
	    }
	}

	public class MapClient extends WebViewClient {

		/**
		 * Splitting "myapp::hotspotClicked::7" gives ["myapp", "hotspotClicked", "7"], and the
		 * scheme check ignores case. Bundled asset pages load in this same WebView. Any other URL
		 * goes to an outside app and returns true, so the WebView itself never navigates to it.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			Log.d("tag1", url);
			String[] paths = url.split("::");
			if(paths[0].equalsIgnoreCase("myapp") ) {
				handled = handleAction(paths);
			} else if(url.startsWith("file:///android_asset/html/")) {
				view.loadUrl(url);
			} else {
				handled = openExternally(url);
			}
			return handled;
		}

		/**
		 * Returns true even when no app can open the URL, so the WebView does not load it either
		 * way.
		 */
		private boolean openExternally(String url) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException ex) {
				Log.e("tag1", "No activity for " + url, ex);
			}
			return true;
		}

		/**
		 * Non-null only while camera markers are showing; openPoint uses it to send hotspot clicks
		 * to the camera screen. highwayChange and loadPoints clear it.
		 */
		List<Camera> showingPoints;
		
		/**
		 * For example, "a();" becomes "javascript:( function () {a(); } ) ()", which runs in the
		 * current page with its result discarded.
		 */
		private void js(String toEval) {
			Log.d("tag1", toEval);
			wv.loadUrl("javascript:"
					+ "( function () {" + toEval + " } ) ()");
		}
		
		/**
		 * paths[1] is the action and paths[2], when present, its parameter. Every action other
		 * than loaded, openMenu and closeMenu first sends the highway combo again whenever flow
		 * data is loaded. Any action not matched in the second chain, except inst-load-more and
		 * openMenu, shows the operations box on Ecovias; closeMenu also takes that path. The
		 * method returns true in every case.
		 */
		private boolean handleAction(String[] paths) {
			String action = paths[1];
			String param = null;
			if(paths.length > 2) {
				param = paths[2];
			}
			
			Log.d("tag1", action);
			if(action.equalsIgnoreCase("loaded")) {
				actionLoaded();
			} else {
				if(action.equalsIgnoreCase("openMenu")) {
					hideOperacoes();					
				} else if(action.equalsIgnoreCase("closeMenu") ) {
				} else if(dataSource.currentFluxos != null) {
					js(dataSource.currentFluxos.customCombo( dataSource.rodId));
				}
				if(action.equalsIgnoreCase("tripTime") ) {
					try {
						js("ECO.i.maps.createPopup('tripTime',"+dataSource.currentTempoViagem.toJson()+");");
					} catch (Exception e) {
						js("ECO.i.maps.createPopup('tripTime',0);");
					}
				} else if(action.equalsIgnoreCase("emergencyCall") ) {
					call(param);
				} else if(action.equalsIgnoreCase("highwayChange") ){
					showingPoints = null;
					dataSource.load(param);
					actionLoaded();
				} else if(action.equalsIgnoreCase("cameras") ) {
					showCameras();
				} else if(action.equalsIgnoreCase("hotspotClicked")) {
					openPoint(param);
				} else if(action.equalsIgnoreCase("loadPoints")) {
					loadPoints(param);
				} else if(action.equalsIgnoreCase("createTraffic")) {
					showTraffic();
				} else if(action.equalsIgnoreCase("weather")) {
					showWeather();
				} else if(action.equalsIgnoreCase("institutional")) {
					showInstitucionalPopUp();
				} else if(action.equalsIgnoreCase("news")) {
					showNoticias();
				} else if(action.equalsIgnoreCase("twitter")) {
					tweet(param);
				} else if(dataSource.isEcovias() && !action.equalsIgnoreCase("inst-load-more") && !action.equalsIgnoreCase("openMenu")) {
					showOperacoes();
				}
			}
			
			return true;
		}

		/**
		 * Setting showingPoints makes later hotspot clicks open the camera screen; one marker is
		 * added per camera.
		 */
		public void showCameras() {
			if(dataSource != null && dataSource.currentCameras != null) {
				showingPoints = dataSource.currentCameras.cameras;
				Log.d("tag1", "pontos: "+showingPoints.size());
				for(Camera cam : showingPoints) {
					js("ECO.i.maps.addMarker("+cam.toJson()+");");
				}
			}
				
		}
		
		private void showNoticias() {
			js("ECO.i.maps.createPopup('news'," + dataSource.jsonNoticias() + ");");
		}

		private void hideOperacoes() {
			js("ECO.i.boxOperations.hide();");	
		}
		
		/**
		 * Polls every 200 ms while the operations data is still loading, then fills the box when
		 * an operation exists and shows it in any case.
		 */
		private void showOperacoes() {
			if(dataSource.notDoneOperacoes()) {
				mHandler.postDelayed(new Runnable() {
			        public void run() {
			        	showOperacoes();
			        }
			    }, 200);
			} else {
				if(dataSource.currentOperacao != null) {
					js("ECO.i.boxOperations.setup("+dataSource.currentOperacao.operacaoJson()+");");
				}
				js("ECO.i.boxOperations.show();");
			}
		}
		
		private void showInstitucionalPopUp() {
			js("ECO.i.maps.createPopup('institutional'," + dataSource.institutional() + ");");
		}

		private void showWeather() {
			// No operations are held while a highway loads or after its feed failed.
			if(dataSource.currentOperacao != null) {
				js("ECO.i.maps.createPopup(" + dataSource.currentOperacao.weather() + ");");
			}
		}

		/**
		 * Adds one marker per highway for the current rodId, then clears the operation's
		 * showingPoints so that later hotspot clicks reach the flow tooltips. The Ecoponte phone
		 * and travel-time boxes are toggled even when no flow data is loaded.
		 */
		private void showTraffic() {
			if(dataSource.currentFluxos != null) {
				List<Rodovia> showing = dataSource.currentFluxos.getTraffic(dataSource.rodId);
				if(showing != null) {
					for(Rodovia r : showing) {
						js("ECO.i.maps.addMarker("+r.toJson(dataSource.rodId)+");");
					}
					if(dataSource.currentOperacao != null) {
						dataSource.currentOperacao.showingPoints = null;
					}
					js(dataSource.currentFluxos.customCombo( dataSource.rodId));
					js(dataSource.currentFluxos.toJson(dataSource.rodId));
				}
			}
			if(dataSource.isEcoponte()) {
				js("ECO.i.boxEcopontePhone.show();");
				js("ECO.i.timeTravelEcoponte.show();");
			} else {
				js("ECO.i.boxEcopontePhone.hide();");
				js("ECO.i.timeTravelEcoponte.hide();");
			}
		}

		/**
		 * Routes a hotspot click by the markers last shown. With cameras, the hotspot is marked in
		 * the camera set and CamerasScreen is pushed over R.id.root, opening on
		 * currentCameras.currentCamera. With operation places, a place tooltip is shown. Otherwise
		 * a highway flow tooltip is shown.
		 */
		private void openPoint(String id) {
			if(showingPoints != null) {
				dataSource.currentCameras.hotspot(id);
				getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.root, new CamerasScreen())
					.addToBackStack(CamerasScreen.TAG)
					.commit();
			} else if(dataSource.currentOperacao != null && dataSource.currentOperacao.showingPoints != null) {
				Lugar lugar = dataSource.currentOperacao.hotspot(id);
				if(lugar != null) {
					js("ECO.i.maps.createTooltip("+lugar.toJsonFullDesc()+");");
				}
			} else {
				Rodovia rodovia = dataSource.currentFluxos.hotspot(id);
				if(rodovia != null) {
					js("ECO.i.maps.createTooltip("+rodovia.toJsonFullDesc()+");");
				}
			}
		}

		/**
		 * Leaves camera mode, then picks the operation's list by marker type and adds one marker
		 * per place; it does nothing when no operation is loaded.
		 */
		private void loadPoints(String markerType) {
			showingPoints = null;
			List<Lugar> showing = null;
			if(dataSource.currentOperacao == null) {
				return;
			}
			if(markerType.equalsIgnoreCase("service")) {
				showing = dataSource.currentOperacao.getPostosServico();
			} else if(markerType.equalsIgnoreCase("scale")) {
				showing = dataSource.currentOperacao.getBalancas();
			} else if(markerType.equalsIgnoreCase("police")) {
				showing = dataSource.currentOperacao.getPolicia();
			} else if(markerType.equalsIgnoreCase("toll")) {
				showing = dataSource.currentOperacao.getPedagios();
			} else if(markerType.equalsIgnoreCase("work")) {
				showing = dataSource.currentOperacao.getObras();
			}
			Log.d("tag1", "pontos: "+showing.size());
			for(Lugar l : showing) {
				js("ECO.i.maps.addMarker("+l.toJson()+");");
			}
		}

		/**
		 * Places a direct call to a "tel:" URI only while CALL_PHONE is granted; without that
		 * permission nothing happens.
		 */
		private void call(String number) {
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+number));
				if (ActivityCompat.checkSelfPermission(Map.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(callIntent);
				}
			} catch (ActivityNotFoundException ex) {
				Log.e("tag1", "Call failed", ex);
			}
		}

		/**
		 * Polls every 200 ms until the data source reports done. It then sends the user position
		 * and highway combo, refreshes the travel times, sets the menu items for the current
		 * highway, and finally centers the map and draws the alerts and traffic.
		 */
		private void actionLoaded() {
			if(dataSource.notDone()) {
				Log.d("tag1", "not done");
			    mHandler.postDelayed(new Runnable() {
			        public void run() {
			        	actionLoaded();
			        }
			    }, 200);
			} else {
				Log.d("tag1", "done");
				js("ECO.i.maps.setUserPosition("+lat+","+lon+");");
				js("ECO.i.customCombo.setupCombo("+dataSource.rodId+");");

				// Unlike onCreate, when either minute value is missing, both times are reset to "0
				// min".
				try {
					if(dataSource.currentTempoViagem.rioNiteroi.rio.niteroi.minutos != null &&
							dataSource.currentTempoViagem.rioNiteroi.niteroi.rio.minutos != null) {
						niteroi = ""+dataSource.currentTempoViagem.rioNiteroi.rio.niteroi.minutos+" min";
						rio = ""+dataSource.currentTempoViagem.rioNiteroi.niteroi.rio.minutos+" min";
					} else {
						rio = "0 min";
						niteroi = "0 min";
					}
				} catch (Exception ex) {
					rio = "0 min";
					niteroi = "0 min";
				}

				if(dataSource.isEcovias()) {
					js("ECO.i.filterMenu.showTripTime();");
					showOperacoes();
				} else {
					js("ECO.component.PopupTempoViagem();");
					hideOperacoes();
				}

				if( !dataSource.isEcopistas()) {
					js("ECO.i.filterMenu.showBalanca();");
				} else {
					js("ECO.i.filterMenu.hideBalanca();");
				}

				if( dataSource.isEco101()) {
					js("ECO.i.filterMenu.hideCamera();");
					js("ECO.i.filterMenu.hideTransito();");
				} else {
					js("ECO.i.filterMenu.showCamera();");
					js("ECO.i.filterMenu.showTransito();");
				}
				// This runs after the Ecopistas check, so Ecoponte gets showBalanca and then
				// hideBalanca, and the scale item ends up hidden.
				if(dataSource.isEcoponte()) {
					js("ECO.i.filterMenu.showTripTime();");
					js("ECO.i.filterMenu.hideBalanca();");
				} else {
					js("ECO.i.timeTravelEcoponte.hide();");
				}

				centerRodovia();
				showAlerts();
				showTraffic();
			}			
		}

		/**
		 * Two events whose alertFormat gives {a} and {b} produce createAlerts([{a}, {b}]); nothing
		 * is sent when there are no events.
		 */
		public void showAlerts() {
			if(dataSource.currentOperacao != null && dataSource.currentOperacao.eventos != null) {
				if(dataSource.currentOperacao.eventos.size() > 0) {
					ArrayList<String> alerts = new ArrayList<>();
					for(Evento evento : dataSource.currentOperacao.eventos) {
						alerts.add(evento.alertFormat());	
					}
					String joined = TextUtils.join(", ", alerts);
					js("ECO.i.filterMenu.createAlerts(["+joined+"])");
				}
			}
		}

		/**
		 * Sends a fixed map position for each highway; the first matching check wins, and a
		 * highway matching none sends nothing.
		 */
		private void centerRodovia() {
			if(dataSource.isEcocataratas()) {
				js("ECO.i.maps.setPosition(-24.983839, -53.372506,10);");
			} else if(dataSource.isEcopistas()) {
				js("ECO.i.maps.setPosition(-23.283522, -45.860567,10);");
			} else if(dataSource.isEcosul()) {
				js("ECO.i.maps.setPosition(-31.578703, -53.363242,9);");
			} else if(dataSource.isEcovia()) {
				js("ECO.i.maps.setPosition(-25.555531, -49.029600,10);");
			} else if(dataSource.isEcovias()) {
				js("ECO.i.maps.setPosition(-23.784186, -46.598303,10);");
			} else if(dataSource.isEco101()) {
				js("ECO.i.maps.setPosition(-20.120745, -40.311784, 8);");
			} else if(dataSource.isEcoponte()) {
				js("ECO.i.maps.setPosition(-22.86992273968259, -43.16691056299219, 12);");
			}
		}
		
		/**
		 * Looks up the tweet text by id and opens the tweet-intent URL with that text encoded.
		 */
		private void tweet(String id) {
			String tweet = dataSource.twitter.getTweetWithId(id);
			
			Log.d("tag1", "\u00e9: "+tweet);
			
		    // Create intent using ACTION_VIEW and a normal Twitter url: 
		    String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(tweet));
		    Uri uri = Uri.parse(tweetUrl);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		    // Narrow down to official Twitter app, if available:
		    List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
		    // If several apps match, the last package starting with com.twitter wins; with none,
		    // the intent stays open to any app that can view the URL.
		    for (ResolveInfo info : matches) {
		        if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
		            intent.setPackage(info.activityInfo.packageName);
		        }
		    }

		    startActivity(intent);
		}
	}

    /**
     * The page reads the current travel-time strings through these getters, so values refreshed by
     * actionLoaded appear on its next call.
     */
    class MyJavaScriptInterface {
        @SuppressWarnings("unused")
        public void someCallback(String html) {
            Log.d("tag1", "Callback Javascript");
        }

        @JavascriptInterface
        public String getSentidoRio() {
            return rio;
        }

        @JavascriptInterface
        public String getSentidoNiteroi() {
            return niteroi;
        }
    }


}
