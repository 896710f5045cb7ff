/*
 * Runs the launcher once and checks what it leaves behind: the stored resolution 3 reaches
 * ApplicationContext, the premium map holds the one test id with nothing bought, neither global
 * purchase is set, orientation counts as portrait, and the launcher has started ScreensProActivity
 * and is finishing.
 */
package com.belsania.screensproheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;
import com.belsania.screensproheart.utils.ApplicationContext;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

	@Test
	public void startLoadsConfigAndUnpaidPurchasesThenOpensMainScreen() {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// A distinctive value, so the later check shows the config was read from these settings.
		app.getSharedPreferences("videowallpapersettings", 0).edit().putInt("Wallpaper Resolution", 3).commit();

		InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreensProActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, app.getWallpaperResolution());
		// The premium array holds only id 3 here and the stub billing reports no purchase.
		assertEquals(Collections.singletonMap("3", false), InitialActivity.purchasesStatus);
		assertFalse(InitialActivity.isAllWallpapersBought);
		assertFalse(InitialActivity.isRemoveAdsBought);
		assertEquals(true, InitialActivity.isPortrait);
		assertEquals(true, activity.isFinishing());
	}
}
