/*
 * Plays a downloaded video in a loop as a preview, and lets the user buy it or throw it away.
 * onCreate works out the file path from the intent and starts the VideoView. The purchase button
 * hands the VideoBean's id to the shared InitialActivity.mHelper billing flow. Its result comes
 * back through onActivityResult and mPurchaseFinishedListener. A successful purchase runs
 * setPurchasedWallpaper, which saves the choice to shared preferences and opens the live wallpaper
 * picker. A cancel or a non-OK result deletes the preview file and restarts InitialActivity as a
 * cleared task.
 */
package com.belsania.screensproheart.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing_util.IabHelper;
import com.android.vending.billing_util.IabResult;
import com.android.vending.billing_util.Purchase;
import com.belsania.screensproheart.R;
import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.database.DBHelper;
import com.belsania.screensproheart.main.Constants;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

public class ScreensProVideoPlayer extends Activity {
	
	/**
	 * Starts as the file named by videoName under ScreensProHeart on external storage; onCreate
	 * may replace it, and cancelling deletes whatever file it then names.
	 */
	private String mVideoPath;
	private VideoView mVideoView;
	private String videoName;
	private Button purchaseButton, purchaseCancelButton;
	private final String TAG = "ScreensProVideoPlayer::";
	/**
	 * Read from the launching intent; its id is both the purchase SKU and the request code, which
	 * is what onActivityResult matches on.
	 */
	private VideoBean videoBean;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Orientation follows the shared InitialActivity.isPortrait flag and is set before the
		// layout is inflated.
		if (InitialActivity.isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		Log.v("Reached Step", "------- 6");
		setContentView(R.layout.activity_player);

		videoName = getIntent().getStringExtra("VideoName");
		videoBean = (VideoBean) getIntent().getSerializableExtra("VideoBean");
		mVideoPath = Environment.getExternalStorageDirectory()
				+ "/ScreensProHeart/" + videoName;
		purchaseButton = findViewById(R.id.purchaseButton);
		purchaseCancelButton = findViewById(R.id.purchaseCancelButton);
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// For example, id 7 launches SKU "7" with request code 7, and onActivityResult
				// later checks for request code 7; the developer payload passed in is empty.
				InitialActivity.mHelper
						.launchPurchaseFlow(
								ScreensProVideoPlayer.this,
								"" + videoBean.getid(),
								videoBean.getid(),
								mPurchaseFinishedListener, "");
			}
		});
		purchaseCancelButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Log.v("Stoppping video", "Stopping video");
				// Playback is stopped before the delete so the player no longer reads the file;
				// then InitialActivity restarts as a fresh task.
				mVideoView.stopPlayback();
				Log.v("Deleting video", "Deleting video");
				new File(mVideoPath).delete();
				Log.v("Video Deleted", "Video Deleted");
				Intent intent = new Intent(ScreensProVideoPlayer.this,
						InitialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		Intent intent = getIntent();
		String intentAction = intent.getAction();
		// An ACTION_VIEW intent replaces the path with its data string.
		if (!TextUtils.isEmpty(intentAction)) {
			if (intentAction.equals(Intent.ACTION_VIEW)) {
				mVideoPath = intent.getDataString();
			}
		}
		// This fallback file is used only when no path is left.
		if (TextUtils.isEmpty(mVideoPath)) {
			File file = new File(Environment.getExternalStorageDirectory(),
					"download/test.mp4");
			mVideoPath = file.getAbsolutePath();
		}
		
		mVideoView = findViewById(R.id.video_view);
		mVideoView.setVideoPath(mVideoPath);
		mVideoView
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
					// Restarting the player on completion makes the preview loop.
					public void onCompletion(IMediaPlayer mp) {
						Log.v("onCompletion Started", "onCompletion Started");
						mp.start();
						Log.v("onCompletion Ended", "onCompletion ended");
					}
				});
		mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				Intent intent = new Intent(ScreensProVideoPlayer.this,
						InitialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return false;
			}
		});
		mVideoView.requestFocus();
		mVideoView.start();
	}

	/**
	 * Called by IabHelper when the purchase flow ends; a failure is only logged here.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.v(TAG + "onIabPurchaseFinished", "Result: "
					+ result.toString());
			if (result.isFailure()) {
				Log.v(TAG, "Error purchasing: " + result);
			} else {
				Log.v("WallpaperImageAdapter::IabHelper.OnIabPurchaseFinishedListener",
						"Purchase developer payload = "
								+ purchase.getDeveloperPayload());
				// The developer payload of the purchase is stored in the shared static before the
				// wallpaper is set.
				InitialActivity.purchasedWallpapersIDsString = purchase
						.getDeveloperPayload();
				setPurchasedWallpaper();
			}
		}
	};

	/**
	 * Records the bought video and hands control to the system live wallpaper picker. The SD-card
	 * branch checks only that the key exists, not its value. FROM_SETTINGS is read before it is
	 * removed, so it steers only this call, and later calls see false. The picker is skipped when
	 * the call came from settings. In every case mHelper is disposed and the activity finishes.
	 * Any exception is printed and swallowed, which leaves the activity open.
	 */
	public void setPurchasedWallpaper() {
		Log.v(TAG + "setPurchasedWallpaper::", "starting...");
		try {
			SharedPreferences settings = getSharedPreferences(
					Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
			if (settings.contains("Store Wallpapers On SD Card")) {
				DBHelper helper = new DBHelper(this);
				helper.setVideoAsStoredSD(videoBean);
				ScreensProActivity.storedVideos.add(videoBean);
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("AlreadyRun", true);
			editor.putString("videoName", videoName);
			boolean openFromSettings = settings.getBoolean("FROM_SETTINGS",
					false);
			if (settings.contains("FROM_SETTINGS")) {
				editor.remove("FROM_SETTINGS");
			}
			editor.putBoolean("FULLSCREEN", true);
			editor.commit();

			if (!openFromSettings) {
				// On API 16 and up the picker opens preselected on ScreensProService; older
				// versions get the generic chooser plus a help toast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					ComponentName componentName = new ComponentName(
							"com.belsania.screensproheart",
							"com.belsania.screensproheart.service.ScreensProService");
					final Intent intent = new Intent(
							WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							componentName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					final Intent intent = new Intent(
							WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					Toast.makeText(this, R.string.user_help_text,
							Toast.LENGTH_LONG).show();
				}

			}
			InitialActivity.mHelper.dispose();
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the IABHelper activity result to the helper for handling
		if (!InitialActivity.mHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
			// A matching request code with RESULT_OK marks the id as purchased in
			// InitialActivity.purchasesStatus and returns there. Any other claimed result stops
			// playback, deletes the preview file and returns the same way.
			if (requestCode == videoBean.getid() && resultCode == RESULT_OK) {
				InitialActivity.purchasesStatus.put("" + videoBean.getid(),
						true);
				final Intent intent = new Intent(this,
						InitialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				Log.v("Stoppping video", "Stopping video");
				mVideoView.stopPlayback();
				Log.v("Deleting video", "Deleting video");
				new File(mVideoPath).delete();
				Log.v("Video Deleted", "Video Deleted");
				Intent returnIntent = new Intent(this,
						InitialActivity.class);
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(returnIntent);
			}
		}

	}

}
