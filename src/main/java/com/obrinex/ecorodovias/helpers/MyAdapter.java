package com.obrinex.ecorodovias.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrinex.ecorodovias.StartScreen;

/**
 * Shows the road images of the start screen's cover flow, in the order of its images array.
 */
public class MyAdapter extends BaseAdapter {

    private Context context;

    private int[] images;

    /**
     * Sets the start screen the image views are created with, and takes its images; called before
     * the adapter is attached.
     */
    public void ImageAdapter(Context context) {
        this.context = context;
        // The context must be a StartScreen. The adapter keeps its array itself, so the covers
        // follow that array's order.
        this.images = ((StartScreen) context).images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable resource id, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
