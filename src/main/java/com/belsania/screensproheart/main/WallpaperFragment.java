/*
 * Inflates the grid layout and binds it to a WallpaperImageAdapter over the hosting
 * ScreensProActivity's video list.
 */
package com.belsania.screensproheart.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belsania.screensproheart.R;
import com.belsania.screensproheart.adapters.WallpaperImageAdapter;

/**
 * The grid of the catalogue's wallpapers.
 */
public class WallpaperFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.wallpaper_grid, container, false);
		ScreensProActivity activity = (ScreensProActivity) getActivity();
		// The adapter is handed activity.videos, which onSuccessItem fills before it adds this
		// fragment; the cast requires a ScreensProActivity host.
		grid.setAdapter(new WallpaperImageAdapter(activity, activity.videos));
		return grid;
	}
}
