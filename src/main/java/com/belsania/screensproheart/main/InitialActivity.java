/*
 * Prepares shared state at launch and hands over to the main screen: it loads the config, notes
 * the orientation, asks the billing helper for the inventory and records per-wallpaper and global
 * purchases in static fields that other screens read. It then starts ScreensProActivity and
 * finishes, so it does not stay on the back stack.
 */
package com.belsania.screensproheart.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.vending.billing_util.IabHelper;
import com.android.vending.billing_util.Inventory;
import com.belsania.screensproheart.R;
import com.belsania.screensproheart.utils.Utility;

import java.util.HashMap;

/**
 * The launcher: loads the config, reads what the user has bought from the billing helper, then
 * opens the main screen.
 */
public class InitialActivity extends Activity {

	private static final String ALL_WALLPAPERS_SKU = "all_wallpapers";
	private static final String REMOVE_ADS_SKU = "remove_ads";

	public static boolean isAllWallpapersBought, isRemoveAdsBought, isPortrait;
	// Premium wallpaper id, as a string, to whether it is bought.
	public static HashMap<String, Boolean> purchasesStatus = new HashMap<String, Boolean>();
	public static IabHelper mHelper;
	public static String purchasedWallpapersIDsString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.initializeConfig(this);
		// Any orientation other than landscape, including an undefined one, counts as portrait.
		isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

		mHelper = new IabHelper(this);
		Inventory inventory = mHelper.queryInventory();
		// Every id in the premium array gets an entry, false when the inventory holds no purchase
		// for it.
		for (String id : getResources().getStringArray(R.array.premium_wallpaper_ids)) {
			purchasesStatus.put(id, inventory.hasPurchase(id));
		}
		isAllWallpapersBought = inventory.hasPurchase(ALL_WALLPAPERS_SKU);
		isRemoveAdsBought = inventory.hasPurchase(REMOVE_ADS_SKU);

		startActivity(new Intent(this, ScreensProActivity.class));
		finish();
	}
}
