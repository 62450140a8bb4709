/*
 * Shows a camera picker: a grid of numbered buttons, one per camera in the data source's current
 * camera set, plus an image and a caption for the selected camera. Screen size picks the layout
 * and locks the orientation: landscape on tablets, portrait on phones. A button click makes its
 * camera current and starts update(), which fetches the camera's bitmap and reposts itself every
 * 200 ms while the result is null. The one pending repost is kept in the fragment's retry field so
 * that onDestroyView can cancel it. A click on the root view calls dismiss, which pops the back
 * stack and, on tablets, hands the orientation back to the user.
 */
package com.obrinex.ecorodovias;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.ecorodovias.models.Camera;
import com.obrinex.ecorodovias.models.DataSource;

import java.util.ArrayList;
import java.util.List;

public class CamerasScreen extends Fragment {

	/**
	 * Map.openPoint pushes this fragment onto the back stack under this name.
	 */
	public static final String TAG = "CamerasScreenFragment";
	ImageView photo;
	TextView textView;
	GridView grid;
	DataSource dataSource;
	/**
	 * The only repost of update() still pending, shared by GridAdapter.update and onDestroyView.
	 */
	Runnable retry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		if (isTablet( getActivity() )) {
			v = inflater.inflate(R.layout.activity_cameras, container, false);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			v = inflater.inflate(R.layout.activity_cameras_smart, container, false);
		}
		
		photo = (ImageView) v.findViewById(R.id.photo);
		textView = (TextView) v.findViewById(R.id.textview);
		grid = (GridView) v.findViewById(R.id.grid);
		// The adapter is built only after photo, textView and grid are set, because its
		// constructor can already write the caption and start image updates through them.
		grid.setAdapter(new GridAdapter());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		return v;
	}

	@Override
	public void onDestroyView() {
		// Drops the image retry still waiting, which would otherwise repost itself after the screen
		// has gone.
		grid.removeCallbacks(retry);
		super.onDestroyView();
	}

	public void dismiss() {
		if( isTablet( getActivity() )) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Both large and extra-large screen sizes count as a tablet, because the masked size value is
	 * compared with >= rather than ==.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Fragment newInstance() {
		return new CamerasScreen();
	}
	
	public class GridAdapter extends BaseAdapter {

		Camera currentCamera;
		List<Button> buttons;
		
		public GridAdapter() {
			dataSource = DataSource.getInstance();
			buttons = new ArrayList<Button>();
			int i = 0;
			// All buttons are built here, up front, and getView hands them back by position; with
			// no camera set loaded, the list stays empty.
			if(dataSource.currentCameras != null) {
				for(final Camera camera : dataSource.currentCameras.cameras) {
					i++;
					final Button button = new Button( getActivity() );
					button.setTextColor(Color.parseColor("#000000"));
					button.setBackgroundResource(R.drawable.btn_cam);
					// Labels are 1-based, so the third camera in the list shows "3".
					button.setText(""+i);
					button.setMinimumHeight(40);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							currentCamera = camera;
							textView.setText(camera.getText());
							update().run();
							for(Button b : buttons) {
								b.setBackgroundResource(R.drawable.btn_cam);
							}
							// Every button is first reset to the normal background, so only the
							// clicked one ends up highlighted.
							button.setBackgroundResource(R.drawable.btn_cam_over);
						}
					});
					// On each pass the data source's preselected camera, if there is one, becomes
					// current and its caption and image are shown, so the screen opens on that
					// camera.
					currentCamera = dataSource.currentCameras.currentCamera;
					if(currentCamera != null) {
						String text = currentCamera.getText();
						textView.setText(text);
						update().run();
					}
					button.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT ));
					buttons.add(button);
				}
			}
		}

		/**
		 * The last bitmap fetched for the current camera; a null value makes update() schedule
		 * another try.
		 */
		Bitmap image;
		
		/**
		 * Returns a fresh Runnable on each call; while the bitmap is still null it reposts itself
		 * every 200 ms until one arrives, in place of any retry still waiting, so one runs at a time.
		 */
		protected Runnable update() {
			return new Runnable() {
				@Override
				public void run() {
					image = currentCamera.getBitMap(dataSource.getBaseUrl());
					if(image != null)
					{
						photo.setImageBitmap(image);
					} else {
						grid.removeCallbacks(retry);
						retry = update();
						grid.postDelayed(retry, 200);
					}
				}
			};
		}
		
		@Override
		public int getCount() {
			// The buttons were built from this same cameras list, so this count matches the
			// buttons list as long as that list is not replaced.
			if(dataSource.currentCameras != null) {
				return dataSource.currentCameras.cameras.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int i) {
			if(dataSource.currentCameras != null) {
				return dataSource.currentCameras.cameras.get(i);
			}
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// The prebuilt button at position i is returned and the recycled view is ignored, so
			// each grid cell keeps its own button and click listener.
			return buttons.get(i);
		}
	}

}
