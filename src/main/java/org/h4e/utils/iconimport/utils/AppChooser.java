package org.h4e.utils.iconimport.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.h4e.utils.iconimport.utils.objects.AppDetails;

/**
 *
 * AppChooser
 *
 * This is a class designed to
 * list & select applications on
 * a given Android device.
 *
 */
public class AppChooser {

	// Global Context
	private Context mContext = null;
	// PackageManager
	private PackageManager mPackageManager = null;
	// InstalledPackagesList to be sorted
	private List<String> mLabelList = null;
	// OnAppSelectedListener for callbacks
	private OnAppSelectedListener mOnAppSelectedListener = null;

	// AlertDialog to build and show
	private AlertDialog mAlertDialog = null;
	// OnClickListener for Dialog
	private DialogInterface.OnClickListener mOnDialogClickListener = new AlertDialog.OnClickListener() {
		// The position indexes mLabelList. It matches the dialog items because buildDialog copied
		// that same sorted list. The lookup is made by label text, not by package.
		@Override
		public void onClick(DialogInterface dialogInterface, final int selectedItemPosition) {

			// Get details
			AppDetails details = AppDetails.getDetails(mPackageManager, mLabelList.get(selectedItemPosition));
			// Return them to finish process
			mOnAppSelectedListener.onAppSelected(details);
		}
	};

	/**
	 *
	 * Constructor argument which define the context object
	 * to be used for the install details and the
	 * OnAppSelectedListener which will receive the selection
	 *
	 * @param context
	 * @param listener
	 *
	 */
	public AppChooser(Context context, OnAppSelectedListener listener) {

		// Set to global values
		this.mContext = context;
		this.mOnAppSelectedListener = listener;
		// Set up list
		mLabelList = new ArrayList<String>();

		// Inflate
		loadAppList();
		// Order matters: buildDialog copies mLabelList, so the list must be loaded first. Apps are
		// read only once here, so apps installed later appear only in a new AppChooser.
		buildDialog();
	}

	/**
	 * >---| Callback |----<
	 *
	 * This interface is used to interact with the calling activity,
	 * particularly to handle the result from the selection.
	 *
	 */
	public interface OnAppSelectedListener {

		/**
		 *
		 * onAppSelected
		 *
		 * @param applicationDetails
		 *
		 * Provide an AppDetails bean to the
		 * caller for further processing.
		 *
		 */
		void onAppSelected(AppDetails applicationDetails);
	}

	/**
	 *
	 * show
	 *
	 * Displays the dialog window for app
	 * selection.
	 *
	 */
	public void show() {
		// Show dialog
		mAlertDialog.show();
	}

	/**
	 *
	 * loadAppList
	 *
	 * This is responsible for loading the labels
	 * of all launchable apps into a LIST object.
	 *
	 */
	private void loadAppList() {

		// Load PackageManager
		mPackageManager = mContext.getPackageManager();

		/*
		 * We'll collect all packages that have LAUNCH
		 * methods so that we know they are safe.  That
		 * way if we pick a service or something else
		 * we're not "tricked" into choosing it.
		 */
		List<ApplicationInfo> packageList = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		// Empty check
		if (!packageList.isEmpty()) {

			// Loop through ...
			for (int x = 0; x < packageList.size(); x++) {

				// Get package info
				ApplicationInfo appInfo = packageList.get(x);

				// If intent available ..
				if (mPackageManager.getLaunchIntentForPackage(appInfo.packageName) != null) {
					// Only packages with a launch intent are listed. The stored value is the
					// display label, not the package name, and the list is then sorted by that
					// label.
					mLabelList.add(packageList.get(x).loadLabel(mPackageManager).toString());
				}
			}

			// Sort
			Collections.sort(mLabelList);
		}
	}

	/**
	 *
	 *
	 * This method assists in buidling the reference to this
	 * app's Dialog.
	 *
	 *
	 */
	private void buildDialog() {
		// Determine dialog list
		final CharSequence[] listDialog = mLabelList.toArray(new String[mLabelList.size()]);

		// Build alert dialog
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.setTitle("Choose an app");

		// Add the items
		dialogBuilder.setItems(listDialog, mOnDialogClickListener);
		// Build/create/assign ...
		mAlertDialog = dialogBuilder.create();
	}
}
