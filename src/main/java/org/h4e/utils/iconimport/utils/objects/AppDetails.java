package org.h4e.utils.iconimport.utils.objects;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

public class AppDetails {
	public Intent intent = null;
	public String name = null;
	public String pack = null;
	public Bitmap icon = null;

	/**
	 * Looks up launchable apps by exact displayed label, not package name, and returns null when none matches.
	 */
	public static AppDetails getDetails(PackageManager packageManager, String appname){
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		AppDetails ad = new AppDetails();
		for (int i = 0; i < packages.size(); i++) {
			ApplicationInfo p = packages.get(i);
			// Only launchable packages count, as in the chooser's list. With duplicate labels, the
			// first of them in the installed list wins.
			if (p.loadLabel(packageManager).toString().equals(appname)
					&& packageManager.getLaunchIntentForPackage(p.packageName) != null){
				ad.intent = packageManager.getLaunchIntentForPackage(p.packageName);
				ad.name = appname;
				ad.pack = p.packageName;
				Drawable icon = p.loadIcon(packageManager);
				if (icon instanceof BitmapDrawable) {
					ad.icon = ((BitmapDrawable) icon).getBitmap();
				} else {
					// Adaptive and other drawables are drawn into a bitmap of their own size
					ad.icon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, ad.icon.getWidth(), ad.icon.getHeight());
					icon.draw(new Canvas(ad.icon));
				}
				return ad;
			}
		}
		// no installed application carries this label
		return null;
	}
}
