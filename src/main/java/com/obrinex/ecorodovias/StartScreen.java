/*
 * Launch screen that shows a cover-flow of images and opens the map for the one the user taps.
 * onCreate picks a layout and a fixed orientation from the screen size, fills images, and attaches
 * an adapter and listeners to the FeatureCoverFlow. A tap at positions 0 to 6 calls the matching
 * onClick method, which loads that set into the shared DataSource singleton and then starts the
 * Map activity.
 */
package com.obrinex.ecorodovias;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.obrinex.ecorodovias.helpers.MyAdapter;
import com.obrinex.ecorodovias.models.DataSource;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

public class StartScreen extends FragmentActivity{

    /**
     * Overlap between cover-flow items in dp; negative so neighbouring images overlap.
     */
    private static final int SPACING = -100;

    private  FeatureCoverFlow mCoverFlow;

    private  float scaledSpacing = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started right after super.onCreate so that failures in the rest of setup are reported.
        Crashlytics.start(this);

        // Converts the dp spacing to pixels for this screen: at a density of 2.0, -100 dp becomes
        // -200.0 px, which is cast to -200 where it is used.
        scaledSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SPACING,
        getResources().getDisplayMetrics());

        // Tablets get the landscape layout and are locked to landscape; all other devices get the
        // smartphone layout locked to portrait.
        if(isTablet(this)){
            Log.d("tag1", " - - Tablet!");
            setContentView(R.layout.activity_start);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            images = new int[] {
                    R.drawable.big_landscape_ecovias,
                    R.drawable.big_landscape_eco101,
                    R.drawable.big_landscape_ecocataratas,
                    R.drawable.big_landscape_ecopistas,
                    R.drawable.big_landscape_ecovia,
                    R.drawable.big_landscape_ecosul,
                    R.drawable.big_landscape_ecoponte};
        } else {
            Log.d("tag1", " - - Smartphone!");
            setContentView(R.layout.activity_start_smart);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            images = new int[] {
                    R.drawable.big_landscape_ecovias,
                    R.drawable.big_landscape_eco101,
                    R.drawable.big_landscape_ecocataratas,
                    R.drawable.big_landscape_ecopistas,
                    R.drawable.big_landscape_ecovia,
                    R.drawable.big_landscape_ecosul,
                    R.drawable.big_landscape_ecoponte};
        }

        Log.e("SPACING", ""+(int)scaledSpacing);
        MyAdapter mAdapter = new MyAdapter();
        mAdapter.ImageAdapter(this);
        initFancyCoverFlow(images, (int) scaledSpacing);
        mCoverFlow = (FeatureCoverFlow)findViewById(R.id.coverflow);
        mCoverFlow.setAdapter(mAdapter);
        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Log.d("teste","posicao "+position);
                // Each case follows the order of the images array, so reordering or inserting an
                // image means shifting these cases to match; positions outside 0 to 6 do nothing.
                switch (position){
                    case 0:
                        onClickEcovias(view);
                        break;
                    case 1:
                        onClickEco101(view);
                        break;
                    case 2:
                        onClickEcocataratas(view);
                        break;
                    case 3:
                        onClickEcopistas(view);
                        break;
                    case 4:
                        onClickEcovia(view);
                        break;
                    case 5:
                        onClickEcosul(view);
                        break;
                    case 6:
                        onClickEcoponte(view);
                        break;
                }
            }
        });

        // Both callbacks are empty, so scrolling triggers no action.
        mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {}
            @Override
            public void onScrolling() {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initFancyCoverFlow(images, (int) scaledSpacing);
    }

    /**
     * Holds the DataSource singleton fetched by the most recent onClick method; it stays null
     * until the first tap.
     */
    DataSource dataSource;

    private void initFancyCoverFlow(int[] images, int spacing) {
    }

    public int[] images;

    /**
     * Masks screenLayout down to its size bits, so both large and xlarge screens count as tablets
     * and small or normal ones do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Each onClick method runs the same three steps: fetch the singleton, call its own load
     * method, then start Map, so the load always runs before the next screen is launched.
     */
    public void onClickEcocataratas(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcocataratas();
        map();
    }

    public void onClickEcopistas(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcopistas();
        map();
    }

    public void onClickEcosul(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcosul();
        map();
    }

    public void onClickEcovia(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcovia();
        map();
    }

    public void onClickEcovias(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcovias();
        map();
    }

    public void onClickEco101(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEco101();
        map();
    }

    public void onClickEcoponte(View view) {
        dataSource = DataSource.getInstance();
        dataSource.loadEcoponte();
        map();
    }

    private void map(){
        startActivity(new Intent(this, Map.class));
    }
}
