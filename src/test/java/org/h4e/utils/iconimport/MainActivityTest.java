package org.h4e.utils.iconimport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 *
 * MainActivityTest
 *
 * One test a job, run through MainActivity as the launcher
 * starts it and through the views and menu a user touches.
 *
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	// Starts the activity that the manifest's launcher entry names
	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("org.h4e.utils.iconimport");
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void startShowsIntroAndAdWithPanelsGone() throws Exception {
		Activity a = launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_home_intro).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_home_target_body).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_home_shortcut_body).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_home_3).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_home_adview).getVisibility());
	}
}
