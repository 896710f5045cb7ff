/*
 * Checks the ImageAds banner below the grid: it shows the image the stub serves, 320 px wide, and
 * one tap starts exactly one view intent for the served link. Once ad removal is bought, a new
 * banner fetches nothing and a tap opens nothing.
 */
package com.belsania.screensproheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belsania.screensproheart.main.ImageAds;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAdsTest {

	static void tap(ImageAds banner) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make one tap.
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void bannerShowsServedImageAndTapOpensServedLink() throws Exception {
		ScreensProActivity activity = App.start();
		// The banner is the second child of the layout that holds the grid's container.
		final ImageAds banner = (ImageAds) ((ViewGroup) activity.findViewById(R.id.layoutWallpaperFragment).getParent()).getChildAt(1);
		App.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getBackground() != null;
			}
		});
		assertEquals(320, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());

		tap(banner);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.ads-host.example/ADs/App/offer.html", browser.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nothingIsFetchedOrOpenedWhenAdsAreRemoved() throws Exception {
		ScreensProActivity activity = App.start();
		// Set before this banner is built, so the flag is in place from its creation.
		InitialActivity.isRemoveAdsBought = true;
		ImageAds banner = new ImageAds(activity, null);
		// The pause and the idle give any background fetch time to deliver before the background
		// is checked.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(banner.getBackground());
		tap(banner);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
