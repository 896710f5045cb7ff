/*
 * Shows a remote image ad that opens a link when tapped, and skips loading entirely once the
 * remove-ads purchase is made. The constructor starts a background task that fetches the link as
 * JSON from one address and the image from another fixed address. The bitmap becomes the view's
 * background on the UI thread. Taps use the link the task stored and do nothing until it arrives.
 */
package com.belsania.screensproheart.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAds extends ImageView {
	
	Context context;
	String REQUEST_URL = "http://www.ads-host.example/ADs/App/getAdLink.php";
	URL url;
	int height;
	int width;
	String retrievedURL;
	
	public ImageAds(Context context, AttributeSet attribute) {
		super(context);
		// Being clickable makes the default onTouchEvent consume ACTION_DOWN, so the later events
		// of the same tap, including ACTION_UP, reach this view.
		setClickable(true);		
		this.context = context;
		if (! InitialActivity.isRemoveAdsBought){
			new loadImageTask().execute();
		}
	}
	
	public class loadImageTask extends AsyncTask<Void, Void, Bitmap>{
		Bitmap bmp;
		@Override
		protected Bitmap doInBackground(Void... params) {
			//connect GET request to web server
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet method = new HttpGet(REQUEST_URL);
				HttpResponse response = httpclient.execute(method);			
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Newlines are removed so Uri.parse gets a single line. A JSON error leaves
					// retrievedURL null, which disables taps, but the image is still loaded.
					retrievedURL = jsonObject.getString("data").replace("\n", "");
					Log.v("result json object", "result json object is: "+retrievedURL);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				Log.v("result string", "result string is: "+result);
				
				// The image address is fixed and does not come from the JSON reply.
				url = new URL("http://www.ads-host.example/ADs/App/AD.jpg");
				
				InputStream in = url.openConnection().getInputStream();
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return bmp;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// bmp is the same bitmap that doInBackground returned as result.
			BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
			setBackgroundDrawable(bmpDrawable);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap opens the link once, on its last event, and only when the link request gave one.
		if (event.getAction() == MotionEvent.ACTION_UP && retrievedURL != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(retrievedURL));
			context.startActivity(browserIntent);
		}
		return super.onTouchEvent(event);
	}
}
