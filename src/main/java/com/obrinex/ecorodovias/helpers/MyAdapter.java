package com.obrinex.ecorodovias.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrinex.ecorodovias.R;

/**
 * Shows the seven road images of the start screen's cover flow, in the order of its click cases:
 * index 0 is ecovias through index 6 ecoponte.
 */
public class MyAdapter extends BaseAdapter {

    private static final int[] IMAGES = {
            R.drawable.big_landscape_ecovias,
            R.drawable.big_landscape_eco101,
            R.drawable.big_landscape_ecocataratas,
            R.drawable.big_landscape_ecopistas,
            R.drawable.big_landscape_ecovia,
            R.drawable.big_landscape_ecosul,
            R.drawable.big_landscape_ecoponte};

    private Context context;

    /**
     * Sets the context the image views are created with; called before the adapter is attached.
     */
    public void ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public Object getItem(int position) {
        return IMAGES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(IMAGES[position]);
        return imageView;
    }
}
