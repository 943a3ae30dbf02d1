package org.h4e.utils.iconimport.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

/**
 *
 * Icon Installer
 *
 * This is the utility class used to execute
 * the process of easily constructing an intent
 * to use for our icon installation.
 *
 */
public class IconInstaller {

	/**
	 * >---| Build Shortcut Intent |----<
	 *
	 * This method initiates the construction of
	 * a new intent-to-be-sent (broadcast) for
	 * our shortcut.
	 *
	 * @param shortcutTitle
	 * @param shortcutIcon
	 * @param targetIntent
	 *
	 */
	public static Intent buildShortcutIntent(Context context, String shortcutTitle, Bitmap shortcutIcon,
		Intent targetIntent) {

		// Define new intent
		Intent buildIntent;

		try {
			// Build Intent
			buildIntent = new Intent();
			buildIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);
			buildIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
			buildIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
			// Launchers that accept this broadcast action read the name, icon and target intent
			// from the three extras above.
			buildIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		}
		catch (RuntimeException e) {
			Log.e("IconInstaller", "Exception", e);
			// When building fails, the method returns null instead of a partly filled intent.
			buildIntent = null;
		}

		// Return intent
		return buildIntent;
	}
}
