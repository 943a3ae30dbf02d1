package org.h4e.utils.iconimport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

import org.h4e.utils.iconimport.objects.IconCanvas;
import org.h4e.utils.iconimport.utils.AppChooser;
import org.h4e.utils.iconimport.utils.IconInstaller;
import org.h4e.utils.iconimport.utils.objects.AppDetails;

/**
 *
 * MainActivity
 *
 * This is the primary entry point to the application.
 * It interacts with all the util/icon classes in this
 * package.
 *
 */
public class MainActivity extends Activity {

	/**
	 * Shown to the user by the About menu item. It is not read from the package manifest.
	 */
	public final static String BUILD_VERSION ="1.0.11r3";

	// Global intent
	private Intent mTargetIntent = null;

	// IconCanvas -> drawing context
	private IconCanvas mTargetIcon = null;
	private IconCanvas mShortcutIcon = null;

	// TextView's -> target app information
	private TextView mTargetTitle = null;
	private TextView mTargetLocation = null;

	// TextView -> shortcut title
	private TextView mShortcutTitle = null;

	// "dirty bit"
	private boolean isDirty = false;

	// AppChooser -> holds our app chooser object
	private AppChooser mAppChooser = null;

	/**
	 * This is a simple listener that will show
	 * the ad view once the ad has loaded.
	 */
	private AdListener mAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			// Show this view
			findViewById(R.id.main_home_adview).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * This is our callback for when an app has been selected
	 * out in the dialog window.
	 */
	private AppChooser.OnAppSelectedListener mAppSelectedListener = new AppChooser.OnAppSelectedListener() {
		// Fills both panels from one selection. The shortcut starts as a copy of the target's icon
		// and name, and the dirty bit tells the New action there is state to reset.
		@Override
		public void onAppSelected(AppDetails d) {
			// Set dirty bit
			isDirty = true;

			// Display the information to the forms
			findViewById(R.id.main_home_target_body).setVisibility(View.VISIBLE);
			findViewById(R.id.main_home_shortcut_body).setVisibility(View.VISIBLE);
			findViewById(R.id.main_home_3).setVisibility(View.VISIBLE);

			// Store target intent
			mTargetIntent = d.intent;

			// Set Target icon
			mTargetIcon.setIcon(d.icon);
			mTargetTitle.setText(d.name);
			// The selected state is what lets a TextView with marquee ellipsizing scroll a long
			// name.
			mTargetTitle.setSelected(true);

			// Set shortcut Icon
			mShortcutIcon.setIcon(d.icon);
			mTargetLocation.setText(d.pack);
			mTargetLocation.setSelected(true);
			mShortcutTitle.setText(d.name);
			// The editable title is enabled once a target has been picked.
			mShortcutTitle.setEnabled(true);
			mShortcutTitle.setSelected(true);

			// See if we need to run the out animation on the intro view
			if (findViewById(R.id.main_home_intro).getVisibility() == View.VISIBLE) {
				// Play out animation for fade out
				findViewById(R.id.main_home_intro).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.fade_out));
				// Set to gone
				findViewById(R.id.main_home_intro).setVisibility(View.GONE);
			}

			// Animate them back in ...
			findViewById(R.id.main_home_target_body).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.in_from_right_fast));
			// Fast, medium and slow slide-ins make the three panels arrive one after another
			// rather than together.
			findViewById(R.id.main_home_shortcut_body).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.in_from_right_medium));
			findViewById(R.id.main_home_3).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.in_from_right_slow));

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.main_home);

		//
		// Initialize
		//

		// IconCanvas
		mTargetIcon = findViewById(R.id.main_home_target_icon);
		mShortcutIcon = findViewById(R.id.main_home_shortcut_icon);

		// TextView's
		mTargetTitle = findViewById(R.id.main_home_target_info_title);
		mTargetLocation = findViewById(R.id.main_home_target_info_location);
		mShortcutTitle = findViewById(R.id.main_home_shortcut_info_title);

		// AppChooser
		mAppChooser = new AppChooser(this, mAppSelectedListener);

		// Load ads
		loadAds();
	}

	/*
     * Builds the ad request and loads it into the AdView.
     */
	private void loadAds() {

		// Get AdView ref
		AdView view = findViewById(R.id.main_home_adview);
		// Sets AdListener for listening on callbacks
		view.setAdListener(mAdListener);

		// Build our Request for the AdView
		AdRequest.Builder builder = new AdRequest.Builder();
		/*
		 * >---| This is a list of all our test devices |----<
		 */
		// NOTE: Android default test device
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		// NOTE: this is my LG tablet
		builder.addTestDevice("6FDA81215A730A81BDA30923E3655854");
		// NOTE: this is my Galaxy S3
		builder.addTestDevice("6D238B023D0F84BF9AD551AFB51C65EA");

		// Start the request for an AdView
		view.loadAd(builder.build());
	}

	/**
	 *
	 * showAppChooser
	 *
	 * @param v
	 *
	 * Shows the Dialog for the App Chooser.
	 *
	 */
	public void showAppChooser(View v) {
		// Run show method on mAppChooser
		mAppChooser.show();
	}

	/**
	 *
	 * showIconChooser
	 *
	 * @param v
	 *
	 * Shows all our available image chooser
	 * things for importing icons.
	 *
	 */
	public void showIconChooser(View v) {

		// Open Gallery for images
		Intent iconChooserIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 0 is never checked in onActivityResult, which treats any OK result as a
		// picked image.
		startActivityForResult(iconChooserIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// A cancelled pick leaves the current shortcut icon unchanged.
		if (resultCode == RESULT_OK) {
			try {
				// get the URI of the image
				Uri selectedImage = imageReturnedIntent.getData();

				// Convert to bitmap
				InputStream imageStream = this.getContentResolver().openInputStream(selectedImage);
				// decodeStream returns null for data it cannot decode. setIcon ignores null, so
				// the previous icon stays.
				Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
				imageStream.close();

				// Set to our preview-shortcut
				mShortcutIcon.setIcon(yourSelectedImage);
			} catch (Exception e) {
				// Any exception from resolving or reading the picked image ends here, and the
				// preview is left as it was.
				Toast.makeText(getApplicationContext(), "Could not import image.",
					Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 *
	 * clearShortcutIcon
	 *
	 * This method clears the shortcut
	 * icon by setting it to null.
	 *
	 */
	public void clearShortcutIcon(View v) {
		// Only the shortcut preview is cleared. createShortcut then sends the transparent
		// placeholder from getIcon().
		mShortcutIcon.clear();
	}

	/**
	 *
	 * createShortcut
	 *
	 * This method will ask the IconInstaller to
	 * create a new intent for a shortcut.
	 *
	 */
	public void createShortcut(View v) {
		// Sanity check
		if (mTargetIntent != null) {
			// Build new shortcut Intent
			Intent buildShortcutIntent = IconInstaller.buildShortcutIntent(this, mShortcutTitle.getText().toString(),
				mShortcutIcon.getIcon(), mTargetIntent);

			// Send broadcast
			sendBroadcast(buildShortcutIntent);

			// Let the user know
			Toast.makeText(getApplicationContext(), "Shortcut created.", Toast.LENGTH_SHORT).show();

			// Open home screen
			Intent goHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			// The activity is not finished here, so returning to it shows the same target and
			// shortcut.
			startActivity(goHome);
		}
		else {
			// Not valid...
			Toast.makeText(getApplicationContext(), "Invalid app target.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Set default an handled boolean
		boolean handled = true;

		// Handled items return true. Unknown ids fall to default and return false, so the
		// superclass or system can handle them.
		switch (item.getItemId()) {
			case R.id.action_new:

				// Only if we are dirty
				if (isDirty) {
					// Clear stuff
					mTargetTitle.setText("");
					mTargetLocation.setText("");
					mTargetIcon.clear();
					mShortcutTitle.setText("");
					// Nulling the intent makes createShortcut refuse to build anything until a new
					// app is chosen.
					mTargetIntent = null;
					mShortcutIcon.clear();

					// Set intro view to visible
					findViewById(R.id.main_home_intro).setVisibility(View.VISIBLE);
					findViewById(R.id.main_home_intro).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_in));

					// Animate fade_out on body & body-header
					findViewById(R.id.main_home_target_body).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_out));
					findViewById(R.id.main_home_target_body).setVisibility(View.GONE);

					findViewById(R.id.main_home_shortcut_body).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_out));
					findViewById(R.id.main_home_shortcut_body).setVisibility(View.GONE);

					findViewById(R.id.main_home_3).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_out));
					findViewById(R.id.main_home_3).setVisibility(View.GONE);

					// Cleared so that a second New before any pick skips the reset.
					isDirty = false;
				}

				// Show app dialog
				mAppChooser.show();
				// The chooser opens whether or not anything was reset, so New always leads
				// straight to picking an app.
				break;

			case R.id.action_about:
				// Display version number to user
				Toast.makeText(getApplicationContext(), "Version: " + MainActivity.BUILD_VERSION, Toast.LENGTH_LONG)
					.show();
				break;

			default:
				handled = false;
		}

		return handled;
	}
}
