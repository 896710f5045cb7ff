/*
 * Backs a scrolling list of live-wallpaper entries with an Android BaseAdapter: each row shows a
 * thumbnail, an install or premium badge and a favourite toggle. A tap on the thumbnail or install
 * button may first show an interstitial ad. It then runs PrepareToShowDownloadFragment, which
 * pauses off the UI thread and calls loadSelectedVideo back on it. loadSelectedVideo picks a video
 * URL from stored quality preferences and hands it to DownloadVideo, which either applies a file
 * already on external storage or places a DownloadFragment that reports back through onSuccess or
 * onError. The isDownloading flag, the doesImageExists map and globalVideoName carry state across
 * these steps, and the favourite toggle keeps the activity's lists in step with the database.
 */
package com.belsania.screensproheart.adapters;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsania.screensproheart.R;
import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.database.DBHelper;
import com.belsania.screensproheart.main.Constants;
import com.belsania.screensproheart.main.DownloadFragment;
import com.belsania.screensproheart.main.ImageLoader;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;
import com.belsania.screensproheart.utils.ApplicationContext;
import com.belsania.screensproheart.utils.DownloadDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own DownloadDelegate, so the DownloadFragment it creates reports the result straight
 * back to onSuccess or onError here.
 */
public class WallpaperImageAdapter extends BaseAdapter implements DownloadDelegate {

	/**
	 * Host activity that supplies the thumbnail size, device type, shared video lists, fragment
	 * manager and preferences, and is finished once a wallpaper is handed to the system.
	 */
	ScreensProActivity mActivity;

	private static String TAG = "SCREENSPRO";
	
	
	public ImageLoader imageLoader;
	
	/**
	 * A single interstitial shared by all rows; each time it closes it is loaded again with
	 * adRequest, so a later tap can show it again.
	 */
	private InterstitialAd interstitial;  
	
	AdRequest adRequest;

	/**
	 * Keyed by list position; getView sets an entry true only after passing a non-empty thumbnail
	 * URL to the loader, and positions never stored read as false.
	 */
	private SparseBooleanArray doesImageExists = new SparseBooleanArray();
	
	/**
	 * Set once DownloadVideo dispatches a request and cleared by onSuccess or onError; while it is
	 * true, further DownloadVideo calls do nothing.
	 */
	private boolean isDownloading = false;
	
	/**
	 * The rows currently shown, which may be a different list object from mActivity.videos; that
	 * is why favourite changes are mirrored into the other lists by id.
	 */
	ArrayList<VideoBean> videos;

	/**
	 * Starts loading the interstitial straight away, so it may already be ready by the first tap.
	 */
	public WallpaperImageAdapter(ScreensProActivity mActivity,
			ArrayList<VideoBean> videos) {
		this.mActivity = mActivity;
		imageLoader = new ImageLoader(mActivity);
		this.videos = videos;
		
		interstitial = new InterstitialAd(mActivity);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
		
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller has to trigger a
	 * redraw.
	 */
	public void setVideoSource(ArrayList<VideoBean> videos) {
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the bean's own id, so the id of an entry stays the same when its position changes.
		return videos.get(position).getid();
	}

	/**
	 * Caches a row's three child views so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView imageView;
		ImageView btnInstall;
		ImageView btnFavorite;
	}
		/**
		 * Video file name of the request in flight; DownloadVideo sets it and onSuccess writes it
		 * to the videoName preference.
		 */
		String globalVideoName;
		/**
		 * Position most recently accepted by loadSelectedVideo after its doesImageExists check.
		 */
		int downloadedIndex ;				  
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ApplicationContext context = (ApplicationContext) mActivity
				.getApplicationContext();

		// Kept for each row: loadSelectedVideo and showSelectedLiveWallpaper only go ahead for a
		// row whose thumbnail was shown.
		doesImageExists.put(position, false);

		ViewHolder viewHolder;

		// Inflates a new row only when there is no recycled view to reuse; otherwise the holder
		// comes back from the view's tag.
		if (convertView == null) {

			convertView = ((LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.wallpaper_item, null);
			viewHolder = new ViewHolder();

			viewHolder.btnInstall = convertView
					.findViewById(R.id.imageInstall);
			viewHolder.btnFavorite = convertView
					.findViewById(R.id.imageFavorite);
			viewHolder.imageView = convertView
					.findViewById(R.id.imageView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The premium badge appears only when not everything is bought and the purchase map holds
		// a false entry for this id. Example: id 7 mapped to false shows premium, while 7 mapped
		// to true or with no key shows install.
		if (!InitialActivity.isAllWallpapersBought){
			if (InitialActivity.purchasesStatus.containsKey(""+videos.get(position).getid()) && !InitialActivity.purchasesStatus.get(""+videos.get(position).getid())){
				viewHolder.btnInstall.setImageResource(R.drawable.premium_button);
			}
			else{
				viewHolder.btnInstall.setImageResource(R.drawable.install_button);
			}
		}
		else{
			viewHolder.btnInstall.setImageResource(R.drawable.install_button);
		}

		// The thumbnail size comes from the activity, so every row gets the same dimensions
		// whatever the image's own size.
		viewHolder.imageView.getLayoutParams().height = mActivity.thumbHeight;
		viewHolder.imageView.getLayoutParams().width = mActivity.thumbWidth;

		String thumbUrl;
		// The low-resolution setting picks the low thumbnail; any other setting uses the mid one.
		if (context.getWallpaperResolution() == Constants.WALLPAPER_RESOLUTION_LOW) {
			
				thumbUrl = videos.get(position).getthumbLow();
		}
			
		else {
				thumbUrl = videos.get(position).getthumbMid();
			}

		try {

			// An empty URL or a loader exception shows the placeholder and leaves the row's
			// doesImageExists false.
			if (thumbUrl.length() == 0) {
				viewHolder.imageView
						.setImageResource(R.drawable.default_image_background);
			} else {
				imageLoader.DisplayImage(thumbUrl, viewHolder.imageView);
				doesImageExists.put(position, true);
			}

		} catch (Exception e) {
			viewHolder.imageView
					.setImageResource(R.drawable.default_image_background);
		}

		// If an ad is loaded and ads have not been removed, the ad is shown and preparation waits
		// until it closes; otherwise preparation starts at once. The close listener is replaced on
		// each tap, so the latest tapped position is the one prepared.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (interstitial.isLoaded() && !InitialActivity.isRemoveAdsBought) {
					interstitial.show();
				} else {
					new PrepareToShowDownloadFragment().execute(""+position);
				}

				interstitial.setAdListener(new AdListener() {
	                  public void onAdClosed(){
	                        interstitial.loadAd(adRequest);
	                        new PrepareToShowDownloadFragment().execute(""+position);
	                   }
	               });
			}
		});

		// Same flow as the thumbnail tap: ad first when one is ready, then download preparation
		// for this position.
		viewHolder.btnInstall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				
				if (interstitial.isLoaded() && !InitialActivity.isRemoveAdsBought) {
					interstitial.show();
				} else {
					new PrepareToShowDownloadFragment().execute(""+position);
				}

				interstitial.setAdListener(new AdListener() {
	                  public void onAdClosed(){
	                        interstitial.loadAd(adRequest);
	                        new PrepareToShowDownloadFragment().execute(""+position);
	                   }
	               });
				
			}
			
			
		});

		// A flag value of 1 means favourite; any other value shows the plain icon.
		if (videos.get(position).getIsFavourite() == 1) {
			viewHolder.btnFavorite
					.setImageResource(R.drawable.favourite_button_selected);
		} else {
			viewHolder.btnFavorite
					.setImageResource(R.drawable.favourite_button);
		}

		// Toggles the favourite state in this list, the database and the activity's other lists;
		// any exception is printed and the toggle stops part way.
		viewHolder.btnFavorite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					int videoID = videos.get(position).getid();

					// A new database helper is created for each click.
					DBHelper videoHelper = new DBHelper(mActivity);

					// Removal clears the flag on this bean, deletes the database entry, clears the
					// matching beans in the main and stored lists, and drops the entry from
					// favoriteVideos.
					if (videos.get(position).getIsFavourite() == 1) {

						videos.get(position).setIsFavourite(0);

						videoHelper.removeVideoAsFavourite(videoID);

						viewHolder.btnFavorite
								.setImageResource(R.drawable.favourite_button);

						int i = 0;

						// Linear search by id that leaves i equal to the list size when nothing
						// matches, so the check below skips the update in that case.
						for (i = 0; i < mActivity.videos.size(); i++) {

							if (videoID == mActivity.videos.get(i).getid()) {
								break;
							}
						}

						if (i < mActivity.videos.size()) {

							mActivity.videos.get(i).setIsFavourite(0);
						}

						// Update the Downloaded array too

						for (i = 0; i < ScreensProActivity.storedVideos.size(); i++) {
							if (videoID == ScreensProActivity.storedVideos.get(i).getid()) {
								break;
							}
						}

						if (i < ScreensProActivity.storedVideos.size()) {

							ScreensProActivity.storedVideos.get(i).setIsFavourite(0);
						}

						// Remove entry from Favourite array

						for (i = 0; i < mActivity.favoriteVideos.size(); i++) {
							if (videoID == mActivity.favoriteVideos.get(i).getid()) {
								break;
							}
						}

						if (i < mActivity.favoriteVideos.size()) {
							mActivity.favoriteVideos.remove(i);
						}

						// Only the removal branch redraws the list; the add branch changes just
						// the clicked icon.
						notifyDataSetChanged();
					} else {

						// The same bean object from this list is added to favoriteVideos, and the
						// other lists are then matched by id.
						videos.get(position).setIsFavourite(1);

						videoHelper.setVideoAsFavourite(videos.get(position));

						viewHolder.btnFavorite
								.setImageResource(R.drawable.favourite_button_selected);

						// Insert entry into Favourite array

						mActivity.favoriteVideos.add(videos.get(position));

						// Update the MOST RECENT array too

						int i = 0;

						// Mirrors the new flag into the matching bean of the main list, found by
						// id in the same way as in the removal branch.
						for (i = 0; i < mActivity.videos.size(); i++) {

							if (videoID == mActivity.videos.get(i).getid()) {
								break;
							}
						}

						if (i < mActivity.videos.size()) {
							mActivity.videos.get(i).setIsFavourite(1);
						}

						// Update the Downloaded array too

						for (i = 0; i < ScreensProActivity.storedVideos.size(); i++) {
							if (videoID == ScreensProActivity.storedVideos.get(i).getid()) {
								break;
							}
						}

						if (i < ScreensProActivity.storedVideos.size()) {

							ScreensProActivity.storedVideos.get(i).setIsFavourite(1);
						}

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		return convertView;
	}

	
	/**
	 * Shows a Preparing dialog, pauses in the background, then on the UI thread calls
	 * loadSelectedVideo for the position given as a string and closes the dialog.
	 */
	private class PrepareToShowDownloadFragment extends AsyncTask<String, Void, String> {
		int videoIndex;
		AlertDialog progress;
		
		@Override
		protected void onPreExecute() {
			progress=new AlertDialog.Builder(mActivity).create();
		    progress.setTitle("Preparing");         
		    progress.setMessage("Preparing to Download...");     
		    progress.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The parameter holds the list position, and it is passed on to loadSelectedVideo.
			videoIndex = Integer.parseInt(params[0]);
			// Nothing calls notify on this task, so the wait is a timed pause of about 2000 ms; an
			// interrupt ends it early and the flow carries on.
			synchronized(this) {
	            try {
	                this.wait(2000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
		 }
			
			return null;
		}
		  
		
		  @Override
		  protected void onPostExecute(String result){
			  	// loadSelectedVideo runs before the dialog is dismissed, and it may already have
			  	// replaced a fragment or finished the activity.
			  	loadSelectedVideo(videoIndex);
	    	 	progress.dismiss();
		     super.onPostExecute(result);    
		  }
		}

	
	/**
	 * Ignored while isDownloading is true. The file path is external storage plus
	 * "/ScreensProHeart/" plus videoUrl; for example, a videoUrl of a.mp4 is looked for as
	 * ScreensProHeart/a.mp4 on external storage.
	 */
	private void DownloadVideo(VideoBean videoBean, String videoUrl) {
		
		try{
		SharedPreferences settings = null;

		if (!isDownloading){

			settings = mActivity.getSharedPreferences(
					Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

			String strVideoName = Environment
					.getExternalStorageDirectory()
					+ "/ScreensProHeart/"
					+ videoUrl;

			File videoFile = new File(strVideoName);
			
			// An existing file is applied directly only when the SD-card key is present in the
			// preferences; otherwise it is fetched again through the fragment.
			if (videoFile.exists()) {

				if (settings.contains("Store Wallpapers On SD Card")){
						
					SharedPreferences.Editor editor = settings.edit();
	    	    	editor.putBoolean("AlreadyRun", true);
	    	    	editor.putString("videoName", videoUrl);
	    	    	// FROM_SETTINGS is read before the editor removes it, so it acts once: a
	    	    	// launch from settings skips the wallpaper screen but still finishes the
	    	    	// activity.
	    	    	boolean fromSettings = settings.getBoolean("FROM_SETTINGS", false);  // Check FROM_SETTINGS
	    	    	if(settings.contains("FROM_SETTINGS")){
	    	    		editor.remove("FROM_SETTINGS");  //Remove FROM_SETTINGS
	    	    	}
	    	    	editor.putBoolean("FULLSCREEN", true);  
	    	    	editor.commit();
	    	    	
	    	    	if(!fromSettings){
	    	    		 // From API 16 the change-live-wallpaper screen opens with the service
	    	    		 // component preselected; older versions open the general chooser and show
	    	    		 // a help toast.
	    	    		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
		    	    		{
		    	    				ComponentName component = new ComponentName("com.belsania.screensproheart", "com.belsania.screensproheart.service.ScreensProService");
		    	    				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		    	    				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
		    	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    				mActivity.startActivity(intent);
		    	    		}
		    	    	}
		    	    	else{
		    	    		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		    	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    		mActivity.startActivity(intent);	 
		    	    		Toast.makeText(mActivity, R.string.user_help_text, Toast.LENGTH_LONG).show();
		    	    	}
	    	    	}
	    	                             
					// The activity is finished in this branch whether or not a wallpaper screen
					// was started.
					mActivity.finish();      	                                  

				}
				else{
					
					
					
					globalVideoName = videoUrl;
					
						// Download path: the fragment gets the bean, file name and id so it can
						// fetch the video and report back.
						DownloadFragment newFragment = new DownloadFragment();
					

					newFragment.videoBean = videoBean;
					newFragment.videoName = videoUrl;
					newFragment.videoId = videoBean.getid();
					// Registering the adapter here is what lets onSuccess or onError run when the
					// fragment finishes.
					newFragment.downloadDelegate= this;
					
					FragmentManager fragmentManager = mActivity.getFragmentManager();
					// Begin a transaction for adding Fragments
					FragmentTransaction ft=fragmentManager.beginTransaction();
					// Replaces whatever fragment is in the container, so only one download screen
					// is shown at a time.
					ft.replace(R.id.layoutWallpaperFragment, newFragment);				
					ft.commit();	
					
				} 
				
			}
			else{
				
				
				
			
					
				globalVideoName = videoUrl;
				
				DownloadFragment newFragment = new DownloadFragment();	

				newFragment.videoBean = videoBean;
				newFragment.videoName = videoUrl;
				newFragment.videoId = videoBean.getid();
				newFragment.downloadDelegate= this;
				
				FragmentManager fragmentManager = mActivity.getFragmentManager();
				// Begin a transaction for adding Fragments
				FragmentTransaction ft=fragmentManager.beginTransaction();
				ft.replace(R.id.layoutWallpaperFragment, newFragment);				
				ft.commit();					    	                                 	    	    	

			} 
			
			// Set after either branch has run; only onSuccess or onError set it back to false.
			isDownloading=true;

		}
		
		}
		catch(Exception ex){
			// Exceptions are printed and swallowed, so a failure here leaves the UI unchanged.
			ex.printStackTrace();
		}
	}
	
	
	
	
	
	
	
	
	@Override
			public void onSuccess(VideoBean videoBean) {
		try{
		isDownloading=false;
		SharedPreferences settings = mActivity.getSharedPreferences(
				Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		// Storage is recorded both in the database and in the shared stored list, so the stored
		// list stays in step without a reload.
		if (settings.contains("Store Wallpapers On SD Card")){
			
			DBHelper videoHelper = new DBHelper(mActivity);
			videoHelper.setVideoAsStoredSD(videoBean);
			ScreensProActivity.storedVideos.add(videoBean);
    	}
    	
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean("AlreadyRun", true);
    	editor.putString("videoName", globalVideoName);
    	boolean fromSettings = settings.getBoolean("FROM_SETTINGS", false);  // Check FROM_SETTINGS
    	if(settings.contains("FROM_SETTINGS")){
    		editor.remove("FROM_SETTINGS");  //Remove FROM_SETTINGS
    	}
    	editor.putBoolean("FULLSCREEN", true);  
    	editor.commit();
    	
    	if(!fromSettings){
    		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
	    		{
	    				ComponentName component = new ComponentName("com.belsania.screensproheart", "com.belsania.screensproheart.service.ScreensProService");
	    				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
	    				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    				mActivity.startActivity(intent);
	    		}
	    	}
	    	else{
	    		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    		mActivity.startActivity(intent);	 
	    		Toast.makeText(mActivity, R.string.user_help_text, Toast.LENGTH_LONG).show();
	    	}
    	}
                             
		// Finishes the activity after the wallpaper screen has been started, or right away when
		// the request came from settings.
		mActivity.finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(String errorMsg) {
		isDownloading=false;
		
		if (mActivity!=null){
			
			Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
		}
		
		
	
	}
	
	/**
	 * Picks a URL without reading the quality preferences: it starts with the device's mid URL
	 * and, when that reads "null", tries high, then mid, then low on phones, or high then mid on
	 * tablets.
	 */
	public void showSelectedLiveWallpaper(int videoIndex) {
		try {
			
			
			// Refuses any position whose thumbnail was never handed to the loader.
			if (doesImageExists.get(videoIndex)) {

				VideoBean videoBean = videos.get(videoIndex);

				String videoUrl;
				{
					if (mActivity.isPhone)
						videoUrl = videos.get(videoIndex).getvideoPhoneMid();
					else
						videoUrl = videos.get(videoIndex).getvideoTabletMid();

				}

				// Fall back to other qualities when the default one is missing
				if (videoUrl.equals(null) || videoUrl.equals("null")) {
					if (mActivity.isPhone)

					{
						videoUrl = videos.get(videoIndex).getvideoPhoneHigh();

						if (videoUrl.equals(null) || videoUrl.equals("null"))
							videoUrl = videos.get(videoIndex).getvideoPhoneMid();

						if (videoUrl.equals(null) || videoUrl.equals("null"))
							videoUrl = videos.get(videoIndex).getvideoPhoneLow();

					} else {
						videoUrl = videos.get(videoIndex)
								.getvideotablethigh();

						if (videoUrl.equals(null) || videoUrl.equals("null"))
							videoUrl = videos.get(videoIndex).getvideoTabletMid();

					}

					// If every choice still reads "null", the user is told the video is
					// unavailable and no download starts.
					if (videoUrl.equals(null) || videoUrl.equals("null"))
						Toast.makeText(mActivity,
								R.string.video_not_available,
								Toast.LENGTH_SHORT).show();
					else
						DownloadVideo(videoBean, videoUrl);

				} else {

					DownloadVideo(videoBean, videoUrl);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Called by PrepareToShowDownloadFragment once the pause is over; picks a URL from the stored
	 * quality preference and passes it to DownloadVideo.
	 */
	public void loadSelectedVideo(int videoIndex) {
		try{
		if (doesImageExists.get(videoIndex)){
					
						VideoBean videoBean = videos.get(videoIndex);
						
						downloadedIndex= videoIndex;

						String videoUrl = null;

						{
							SharedPreferences settings = mActivity.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
							// A positive override replaces the stored quality and is saved back as
							// the new quality. For example, an override of 3 with a stored value
							// of 1 selects 3 and rewrites Wallpaper Resolution to 3.
							int videoQualityOverride = settings.getInt("Override Wallpapers Resolution", 0);
							int videoQuality = settings.getInt("Wallpaper Resolution", 0);
							
							if(videoQualityOverride > 0){
								videoQuality = videoQualityOverride;
								settings.edit().putInt("Wallpaper Resolution", videoQuality).commit();
							}
							Log.v("Wallpaper resolution", "" + (videoQuality));
							
							// Tablets have no low URL, so the low setting uses the tablet mid URL,
							// and the canceled setting behaves like mid.
							switch(videoQuality){
								
							case Constants.WALLPAPER_RESOLUTION_CANCELED:
								
								if(mActivity.isPhone)
									videoUrl = videos.get(videoIndex).getvideoPhoneMid();
								else
									videoUrl = videos.get(videoIndex).getvideoTabletMid();
								
								break;
						
							case Constants.WALLPAPER_RESOLUTION_LOW:
								
								if(mActivity.isPhone)
									videoUrl = videos.get(videoIndex).getvideoPhoneLow();
								else
									videoUrl = videos.get(videoIndex).getvideoTabletMid();
								
								break;
							
							case Constants.WALLPAPER_RESOLUTION_MID:
								
								if(mActivity.isPhone)
									videoUrl = videos.get(videoIndex).getvideoPhoneMid();
								else
									videoUrl = videos.get(videoIndex).getvideoTabletMid();
								
								break;
								
							case Constants.WALLPAPER_RESOLUTION_HIGH:
								
								if(mActivity.isPhone)
									videoUrl = videos.get(videoIndex).getvideoPhoneHigh();
								else
									videoUrl = videos.get(videoIndex).getvideotablethigh();
								
								
								break;
								
							case Constants.WALLPAPER_RESOLUTION_2X_HIGH:
								
								if(mActivity.isPhone)
									videoUrl = videos.get(videoIndex).getVideoPhone2xHigh();
								else
									videoUrl = videos.get(videoIndex).getVideoTablet2xHigh();
								
								break;
							
							default:
								break;
								
							}
							
						}

						// Fall back from the highest quality down when the chosen one is missing
						if (videoUrl.equals(null) || videoUrl.equals("null")) {
							
								// When the chosen URL reads "null", the fallback runs from the top
								// quality down: phones try 2x high, high, mid and then low, while
								// tablets try 2x high, high and then mid.
								if (mActivity.isPhone)

								{
									videoUrl = videos.get(videoIndex).getVideoPhone2xHigh();

									if (videoUrl.equals(null) || videoUrl.equals("null"))
										videoUrl = videos.get(videoIndex).getvideoPhoneHigh();
									
									if (videoUrl.equals(null) || videoUrl.equals("null"))
										videoUrl = videos.get(videoIndex).getvideoPhoneMid();

									if (videoUrl.equals(null) || videoUrl.equals("null"))
											videoUrl = videos.get(videoIndex).getvideoPhoneLow();

								} else {
									videoUrl = videos.get(videoIndex).getVideoTablet2xHigh();
									
									if (videoUrl.equals(null) || videoUrl.equals("null"))
											videoUrl = videos.get(videoIndex).getvideotablethigh();

									if (videoUrl.equals(null) || videoUrl.equals("null"))
											videoUrl = videos.get(videoIndex).getvideoTabletMid();

								}

									// If no quality is available the user sees a short message;
									// otherwise the first URL found is downloaded.
									if (videoUrl.equals(null) || videoUrl.equals("null"))
										Toast.makeText(mActivity,
												R.string.video_not_available,
												Toast.LENGTH_SHORT).show();
									else
										DownloadVideo(videoBean, videoUrl);

								} else {

									DownloadVideo(videoBean, videoUrl);
								}
					
	}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
