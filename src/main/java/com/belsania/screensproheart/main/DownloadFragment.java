/*
 * Downloads one video while showing a fixed countdown, then hands the result on. onCreateView
 * starts a thread that posts a signed JSON request and streams the reply into a file in external
 * storage. At the same time it starts CountDownTask, which drives the progress bar and the cancel
 * button. The two sides share volatile flags, and whichever finishes second reports on the UI
 * thread. An unbought premium video opens ScreensProVideoPlayer, any other success goes to
 * downloadDelegate.onSuccess, and a failure goes to onError. Cancel stops both loops, deletes the
 * partial file and returns to InitialActivity.
 */
package com.belsania.screensproheart.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsania.screensproheart.R;
import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.service.ScreensProVideoPlayer;
import com.belsania.screensproheart.utils.APIDelegate;
import com.belsania.screensproheart.utils.DownloadDelegate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Callers set downloadDelegate, videoName, videoId and videoBean before the view is created,
 * because onCreateView starts the thread that reads them.
 */
public class DownloadFragment extends Fragment {
	
	public DownloadDelegate downloadDelegate;

	public String videoName;
	public int videoId;
	public VideoBean videoBean;
	/**
	 * Running byte total that is only logged; nothing resets it.
	 */
	public int downloadedByte =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * userId and apiKey are hashed into the auth key, and userId is also sent in clear, both on
	 * its own and inside sysId.
	 */
	public static String REQUEST_URL = "https://soap.api-service.example/JSON/";
	public static String userId = "android_app_v1";
	public static String apiKey = "YOUR_API_KEY";
    private APIDelegate delegate;
    /**
     * Each getAuthKey call rewrites sysId, which is read right after it; message holds the text
     * passed to onError.
     */
    String sysId, message;
    private String queryString;
    
    //Other variables
    volatile boolean isCancel, downloadResult, isDownloadFinished, isCountDownFinished;

	ProgressBar progressBar;
	View view;
    
	/**
	 * The thread is held in a field, so each fragment instance can start it once; a second start()
	 * on the same Thread throws IllegalThreadStateException.
	 */
	Thread threadDownload = new Thread() {
		public void run() {
			try {
				isCancel = false;
				isDownloadFinished = false;
				Log.v("TAG", "Downloading: "+videoName);
				Log.v("TAG", "Downloading: "+videoId);
				// getAuthKey also sets sysId, so it must run before the format call below reads
				// sysId.
				String authKey = getAuthKey();
				// Builds a JSON body with an AuthHeader object (userId, sysId, authKey) and a
				// Download object (videoId, videoFile); videoId is written as a number and the
				// other values as quoted strings.
				queryString = String.format("{\"AuthHeader\":{\"userId\":\"%s\",\"sysId\":\"%s\",\"authKey\":\"%s\"},\"Download\":{\"videoId\":%d,\"videoFile\":\"%s\"}}",
						userId, sysId, authKey, videoId, videoName);
			
				HttpClient client = new DefaultHttpClient();
				HttpPost method = new HttpPost(REQUEST_URL);
				method.setEntity(new StringEntity(queryString, "UTF8"));
				HttpResponse response = client.execute(method);
				// An error status carries no video: it is reported as a failed download.
				if (response.getStatusLine().getStatusCode() >= 300) {
					throw new IOException(response.getStatusLine().toString());
				}
			
				final String THE_HEART_WALLPAPER = "ScreensProHeart";
				
				final int BUFFER_SIZE = 8096;
				InputStream is = response.getEntity().getContent();
				
				// The length is only logged: the entity reports a negative length when the server
				// sends none, and the copy loop below does not rely on it.
				int length = (int)response.getEntity().getContentLength();
				Log.v("Downloading", "......  " + length);
				
				// Files go to a ScreensProHeart folder at the top of external storage; mkdirs
				// creates it and any missing parents on first use.
				File exportDir = new File(Environment.getExternalStorageDirectory() + "/" + THE_HEART_WALLPAPER);
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}				
							
				FileOutputStream outputStream
					= new FileOutputStream(new File(exportDir,videoName));
				Log.v("Export Dir ---",videoName);
				int len = 0;
				byte[] buffer = new byte[BUFFER_SIZE];				
				
				// read returns -1 at the end of the stream. Cancel is checked after each write, so
				// at most one more buffer of up to 8096 bytes is written after the button is
				// pressed.
				while ((len = is.read(buffer)) > 0) {				
					downloadedByte += len;
					Log.v("Downloaded", "......  " + downloadedByte);					
					outputStream.write(buffer, 0, len);				
					// stop when the user cancelled
					if (isCancel) {
					        break;
					}
										
				}
				outputStream.flush();
				outputStream.close();
			
				// The stream is closed before the partial file is deleted, so the file is released
				// first.
				if (isCancel) {
					message = "Downloading is cancelled!";
					//delete the partial file
					File partFile = new File(exportDir,videoName);
					if (partFile.exists()) {
						partFile.delete();
					}
					downloadResult = false;
				} else {
					downloadResult = true;
					Log.v("TAG", "Finish downloading!");
				}			
				
				// onPostExecute also runs on the UI thread, so this check and that one never
				// interleave, and at most one side reports. Here the result is reported only when
				// the countdown has already ended. If the fragment is detached, getActivity()
				// returns null and the resulting exception drops into the catch below.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						isDownloadFinished = true;
						if (isCountDownFinished) {
							Log.v("Reached HERE", "-----1");
							Log.v("Reached HERE", "----- "+downloadResult);
							if (downloadResult) {
								Log.v("download completed", "checking if it is a premium video");
								// A video counts as premium and unbought when not all wallpapers
								// are bought, its id is a key in purchasesStatus, and the stored
								// value is false. An id missing from purchasesStatus goes to the
								// delegate like any other video.
								if ((!InitialActivity.isAllWallpapersBought)&&
										( InitialActivity.purchasesStatus.containsKey(""+videoBean.getid()))
										&&(!InitialActivity.purchasesStatus.get(""+videoBean.getid()))){
									
									Intent i = new Intent(getActivity(),
											ScreensProVideoPlayer.class);
									i.putExtra("VideoName",
											videoName);
									i.putExtra("VideoBean", videoBean);
									getActivity().startActivity(i);
								}else if(InitialActivity.isRemoveAdsBought){
									downloadDelegate.onSuccess(videoBean);
								} else {
									Log.v("Interstitial HERE", "--------");
									downloadDelegate.onSuccess(videoBean);									
								}
							} else {							
								downloadDelegate.onError(message);
							}
						} else {
							downloadResult = true;
						}
					}
				});			
				
			} catch (Exception e) {
				// message is null when the exception has no text, and that null is what reaches
				// onError.
				message = e.getMessage();
				downloadResult = false;
				e.printStackTrace();
				// After Cancel or Back the fragment has left its activity, and no one waits for the result.
				if (getActivity() != null) {
					// As on the success path, the error is reported here only if the countdown has
					// already ended; otherwise onPostExecute reports it.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							isDownloadFinished = true;
							if (isCountDownFinished) {
								downloadDelegate.onError(message);
							}
						}
					});
				}
			}			
			
		}
	};
	
	/**
	 * Builds a fresh nonce for each request. sysId is userId plus two random numbers from 0 to
	 * 9999, so 42 and 7 give "android_app_v1|42|7". The key is the SHA-1 hex of userId, sysId and
	 * apiKey joined. If hashing fails, the key is empty and is still sent.
	 */
	String getAuthKey(){
        SecureRandom random = new SecureRandom();

        int entropy1 = random.nextInt(10000);
        int entropy2 = random.nextInt(10000);
    
        sysId = String.format("%s|%d|%d", userId, entropy1, entropy2);
    
        String authKey;
        try {
            authKey = sha1(userId + sysId + apiKey);
        } catch (Exception e) {
            e.printStackTrace();
            authKey = "";
        }

        return authKey;
	}
	
	/**
	 * Returns the 40 hex digits of the SHA-1 digest of s.
	 */
	private  String sha1(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {

        // Get a SHA digest instance
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");

        // Hash the string as a byte array
        md.update(s.getBytes("iso-8859-1"), 0, s.length());
        byte[] sha1hash = md.digest();
		
		// Convert to hex display
		return convertToHex(sha1hash);
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, high half first, so a 20-byte digest gives 40
	 * characters.
	 */
	private static String convertToHex(byte[] data) { 
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) { 
			// The byte is sign-extended to an int, and >>> with the mask keeps just its high four
			// bits. For 0xA5 this gives 10, written as 'a'; the loop's second pass then writes the
			// low half 5 as '5', giving "a5".
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			// two_halfs makes the body run exactly twice per byte, first for the high half and
			// then for the low half.
			do { 
				if ((0 <= halfbyte) && (halfbyte <= 9)) 
					buf.append((char) ('0' + halfbyte));
				else 
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while(two_halfs++ < 1);
		} 
		return buf.toString();
	} 	
	
 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 	// The cancel flag is reset before the thread and the task start, so neither sees a stale
	 	// value.
	 	isCancel = false;	 			
		view = inflater.inflate(R.layout.download_layout, container,
				false);
		Log.v("fragment started", "fragment started");		

		progressBar = view.findViewById(R.id.downloadProgress);
		// The banner appears only without the remove-ads purchase; removeAllViews first makes this
		// ad the layout's only child.
		if (!InitialActivity.isRemoveAdsBought){
			LinearLayout linear = view.findViewById(R.id.layoutAds);
			AdView adview = new AdView(getActivity());
		    adview.setAdUnitId(Constants.BANNER_AD_ID);
		    adview.setAdSize(AdSize.MEDIUM_RECTANGLE);
		    AdRequest request = new AdRequest.Builder().build();
		    linear.removeAllViews();
			adview.loadAd(request);
			linear.addView(adview);
		}
			

		// view and progressBar must be assigned above, because the countdown's onPreExecute looks
		// up its widgets in view. From here the download and the countdown run side by side.
		threadDownload.start();
		new CountDownTask().execute();		
		
		
		return view;
	}
	
	
	
 /**
  * Runs a fixed countdown beside the download and drives the progress bar and cancel button. When
  * it ends, it reports the download result if the thread finished first.
  */
 private class CountDownTask extends AsyncTask<Void, Integer, Void>{
		//Variables for showing progress
		TextView textProgress1, textProgress2;
		
		public CountDownTask(){
			// Set flag for cancel
			isCancel = false;
		}
		
		@Override
		protected void onPreExecute(){
			try{
				// When counter starts
				//Set flag as countdown not finished
				isCountDownFinished = false;
				
				//Instantiate the progress and textview
				textProgress1 = view.findViewById(R.id.textProgress1);				
				textProgress2 = view.findViewById(R.id.textProgress2);
				
				// Set the initial values
				progressBar.setMax(100);
				progressBar.setProgress(0);				
				textProgress1.setText("0%");
				textProgress2.setText("0");
				
				//Make the cancel button work to stop the download
				Button cancelButton = view.findViewById(R.id.cancelButton);
				// Setting isCancel ends both the copy loop and the countdown. The handler then
				// swaps in a WallpaperFragment, finishes the activity and starts InitialActivity
				// with CLEAR_TOP, which closes any activities above an existing instance of it.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Set flag for cancel
						isCancel = true;
						
						//Load the WallpaperFragment
						WallpaperFragment wallpaperFragment = new WallpaperFragment();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.layoutWallpaperFragment, wallpaperFragment);
						fragmentTransaction.commit();
						
						try {
	                        finalize();
	                    } catch (Throwable e){
	                        e.printStackTrace();
	                    }
						getActivity().finish();
						Intent i = new Intent(getActivity(),InitialActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});
				//Set size of progress dialog
	             WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	             Window window = getActivity().getWindow();
	             lp.copyFrom(window.getAttributes());
	             lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	             lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	             window.setAttributes(lp);
				
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		//Do in Background
		@Override
		protected Void doInBackground(Void... params) {
			// Count down 12 seconds, one step per second
			for(int i=0;i<=12;i++){
					//Publish current progress and max progress
					publishProgress(i,12);
					
					// i runs from 0 to 12, so 13 updates are published, each followed by a
					// one-second sleep. The task therefore lasts about 13 seconds, and a cancel is
					// noticed within a second.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//Check if the progress flag is set
					if(isCancel){
						//Cancel countdown task
						downloadResult = false;
						// Marks the stopped countdown as an unsuccessful result.
						break;
					}
				}
			return null;
		}
		
		//On progress update method for updating the progress bar
		@Override
		protected void onProgressUpdate(Integer... values) {
			try{
					// The percent uses integer division: at step 5 it is 5*100/12 = 41, shown as
					// "41%" with "7 seconds remaining!". Step 12 shows 100% and 0 seconds.
					int downloaded = values[0];
					int total = values[1] ;
					//Calculate the downloaded percent of the total
					int downloadedPercent = downloaded * 100 / total;
					//Show that percent in the progress bar
					progressBar.setProgress(downloadedPercent);
					// also show it in the textview
					textProgress1.setText(String.valueOf(downloadedPercent)+"%");
					textProgress2.setText(String.valueOf(12-downloaded)+" seconds remaining!");
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		
		//Called when the countdown has finished or was cancelled
		@Override
		protected void onPostExecute(Void result) {
			// After a cancel nothing is reported, because the click handler has already left the
			// screen.
			if (isCancel) { // onCancel
				try {
                    finalize();
                } catch (Throwable e) {
                    
                    e.printStackTrace();
                }
			} else { //countdown
				try {
					// This flag is set before isDownloadFinished is read, and both run on the UI
					// thread. So if the download has not ended yet, its posted runnable will see
					// the countdown as finished and report instead.
					isCountDownFinished = true;
					if (isDownloadFinished) {
						Log.v("Reached Step", "------- 1");
						if (downloadResult) {
							Log.v("Reached Step", "------- 2");
								if ((!InitialActivity.isAllWallpapersBought) &&
										(InitialActivity.purchasesStatus.containsKey(""+videoBean.getid()) &&
												(! InitialActivity.purchasesStatus.get(""+videoBean.getid())))){
									Log.v( "Reached Step", "------- 3");
									//play premium video
									Intent i = new Intent(getActivity(),
											ScreensProVideoPlayer.class);
									i.putExtra("VideoName",
											videoName);
									i.putExtra("VideoBean", videoBean);
									getActivity().startActivity(i);								
								} else if(InitialActivity.isRemoveAdsBought){ //no ads
									downloadDelegate.onSuccess(videoBean);	
									Log.v("Reached Step", "------- 4");
								}else {
									Log.v("Interstitial HERE 2", "--------");
									downloadDelegate.onSuccess(videoBean);									
								}
						} else {								
							downloadDelegate.onError(message);
						}					
					} else {
						// The download is still running, and its UI runnable reports once it ends.
						textProgress2.setText("Nearly done!");
					}
					try {
                        finalize();
                    } catch (Throwable e){
                        e.printStackTrace();
                    }					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
