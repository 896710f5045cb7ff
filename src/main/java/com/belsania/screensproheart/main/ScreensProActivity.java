/*
 * Loads the catalogue and shows it: onCreate sizes the thumbnails, reads the favourites from
 * DBHelper and starts GetAllTask, which posts an authenticated request to
 * DownloadFragment.REQUEST_URL in the background. On the UI thread the task calls onSuccessItem
 * with the parsed array or onError with the failure text. onSuccessItem turns each entry into a
 * VideoBean, marks the favourites and only then installs the WallpaperFragment, whose adapter
 * reads the videos list.
 */
package com.belsania.screensproheart.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.belsania.screensproheart.R;
import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.database.DBHelper;
import com.belsania.screensproheart.utils.APIDelegate;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * The main screen: loads the catalogue from the API server and shows it in the WallpaperFragment.
 */
public class ScreensProActivity extends Activity implements APIDelegate {

	/**
	 * Static and shared across screens; after a stored download its last element is the downloaded
	 * video.
	 */
	public static ArrayList<VideoBean> storedVideos = new ArrayList<VideoBean>();

	public ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
	public ArrayList<VideoBean> favoriteVideos;
	public boolean isPhone;
	public int thumbWidth, thumbHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Size buckets below large, such as small and normal, count as a phone.
		isPhone = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				< Configuration.SCREENLAYOUT_SIZE_LARGE;
		// Two thumbnails a row.
		thumbWidth = getResources().getDisplayMetrics().widthPixels / 2;
		// Square cells: on a 1080 px wide screen each thumbnail is 540 by 540.
		thumbHeight = thumbWidth;

		// Read before the task starts, since onSuccessItem compares every incoming entry with this
		// list.
		favoriteVideos = new DBHelper(this).getFavouriteVideos();
		new GetAllTask(this).execute();
	}

	@Override
	public void onSuccessItem(JSONArray arr, boolean nav) {
		for (int i = 0; i < arr.length(); i++) {
			VideoBean video = new VideoBean(arr.optJSONObject(i));
			for (VideoBean favourite : favoriteVideos) {
				if (favourite.getid() == video.getid()) {
					video.setIsFavourite(1);
				}
			}
			videos.add(video);
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.layoutWallpaperFragment, new WallpaperFragment()).commit();
	}

	@Override
	public void onError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	// Posts the GetAll call with the same AuthHeader as the download, and hands the catalogue or
	// the failure to the delegate on the UI thread.
	private static class GetAllTask extends AsyncTask<Void, Void, JSONArray> {
		private final APIDelegate delegate;
		private String message;

		GetAllTask(APIDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			try {
				DownloadFragment auth = new DownloadFragment();
				String authKey = auth.getAuthKey();
				String queryString = String.format("{\"AuthHeader\":{\"userId\":\"%s\",\"sysId\":\"%s\",\"authKey\":\"%s\"},\"%s\":{}}",
						DownloadFragment.userId, auth.sysId, authKey, Constants.GET_ALL);
				HttpPost method = new HttpPost(DownloadFragment.REQUEST_URL);
				method.setEntity(new StringEntity(queryString, "UTF8"));
				HttpResponse response = new DefaultHttpClient().execute(method);
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				// A non-200 reply becomes an exception carrying the server's body, so onError
				// shows the server's own text.
				if (response.getStatusLine().getStatusCode() != 200) {
					throw new IOException(result);
				}
				return new JSONArray(result);
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (result != null) {
				delegate.onSuccessItem(result, false);
			} else {
				delegate.onError(message);
			}
		}
	}
}
