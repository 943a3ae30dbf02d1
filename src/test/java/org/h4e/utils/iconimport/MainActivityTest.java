/*
 * Drives the app end to end under Robolectric: each test starts MainActivity from the package's
 * launch intent, installs fake apps through ShadowPackageManager, then clicks views, dialog items
 * and menu entries and reads back views, toasts, broadcasts and started intents. The helpers need
 * an order: install apps before launch so the chooser lists them, pick a target before importing
 * or creating, and answer a gallery pick only after the import button has started it.
 */
package org.h4e.utils.iconimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.h4e.utils.iconimport.objects.IconCanvas;
import org.h4e.utils.iconimport.utils.CanvasTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 *
 * MainActivityTest
 *
 * One test for each thing the app does, run through MainActivity as the launcher
 * starts it and through the views and menu a user touches.
 *
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	// Starts the activity that the manifest's launcher entry names
	private Activity launch() throws Exception {
		// Going through the launch intent keeps the test on whichever class the manifest marks as
		// launcher; with no such entry the intent is null and the next line fails.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("org.h4e.utils.iconimport");
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through creation to a resumed, visible state, so its views and
		// options menu exist.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// Installs an app with no icon of its own, so it gets the system's adaptive icon
	private static void install(String pack, String label, boolean launchable) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pack;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// Only a launchable package gets an activity with a MAIN/LAUNCHER filter; the others are
		// installed packages the chooser must leave out.
		if (launchable) {
			ComponentName main = new ComponentName(pack, pack + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	// Launches and picks the app labelled "Beta" in the chooser
	private Activity launchAndPick() throws Exception {
		install("org.example.beta", "Beta", true);
		Activity a = launch();
		a.findViewById(R.id.main_home_intro).performClick();
		// With Beta and the app itself, Icon Import, as the only launchable entries, the sorted
		// list is Beta, Icon Import, so item 0 is Beta.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return a;
	}

	// Clicks the shown view with this text, as a user does
	private static void click(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Takes the first matching view; this throws if no shown view carries the text.
		found.get(0).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Checks the intro's and the three panels' visibility
	private static void assertShown(Activity a, int intro, int panels) {
		// The three panels are all checked against one expected visibility.
		assertEquals(intro, a.findViewById(R.id.main_home_intro).getVisibility());
		assertEquals(panels, a.findViewById(R.id.main_home_target_body).getVisibility());
		assertEquals(panels, a.findViewById(R.id.main_home_shortcut_body).getVisibility());
		assertEquals(panels, a.findViewById(R.id.main_home_3).getVisibility());
	}

	private static Bitmap shortcutIcon(Activity a) {
		return ((IconCanvas) a.findViewById(R.id.main_home_shortcut_icon)).getIcon();
	}

	@Test
	public void startShowsIntroAndAdWithPanelsGone() throws Exception {
		Activity a = launch();
		assertShown(a, View.VISIBLE, View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_home_adview).getVisibility());
	}

	@Test
	public void chooserListsLaunchableAppsSortedAndPickFillsPanels() throws Exception {
		// A component that is not launchable shares Beta's label
		install("org.example.assets", "Beta", false);
		install("org.example.beta", "Beta", true);
		install("org.example.alpha", "Alpha", true);
		install("org.example.hidden", "Hidden", false);
		Activity a = launch();
		// Before any pick, the shortcut title starts disabled.
		assertFalse(a.findViewById(R.id.main_home_shortcut_info_title).isEnabled());

		a.findViewById(R.id.main_home_intro).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(chooser.isShowing());
		assertEquals("Choose an app", shadowOf(chooser).getTitle().toString());
		// Alpha and Beta come back sorted, Hidden is left out as not launchable, the assets
		// package adds no second Beta, and the app itself appears as Icon Import.
		assertArrayEquals(new CharSequence[] { "Alpha", "Beta", "Icon Import" }, shadowOf(chooser).getItems());

		// Beta has the system's adaptive icon, not a bitmap
		shadowOf(chooser).clickOnItem(1);
		// Picking hides the intro and shows all three panels.
		assertShown(a, View.GONE, View.VISIBLE);
		assertEquals("Beta", text(a, R.id.main_home_target_info_title));
		assertEquals("org.example.beta", text(a, R.id.main_home_target_info_location));
		assertEquals("Beta", text(a, R.id.main_home_shortcut_info_title));
		assertTrue(a.findViewById(R.id.main_home_shortcut_info_title).isEnabled());
		// The target icon is a square of the default density size, and the shortcut starts with
		// the same pixels; sameAs compares content, not identity.
		int size = CanvasTools.getDefaultIconSize(a);
		Bitmap icon = ((IconCanvas) a.findViewById(R.id.main_home_target_icon)).getIcon();
		assertEquals(size, icon.getWidth());
		assertEquals(size, icon.getHeight());
		assertTrue(icon.sameAs(shortcutIcon(a)));
	}

	// Answers the gallery pick that the import button starts
	private static void importResult(Activity a, int resultCode, Intent data) {
		click(a, R.string.import_icon);
		// The next started-for-result intent must be a pick from external images; receiveResult
		// then hands the given result back to the activity as if the gallery had answered.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		shadowOf(a).receiveResult(pick.intent, resultCode, data);
	}

	@Test
	public void importingSetsTheScaledImageAndKeepsTheIconOtherwise() throws Exception {
		Activity a = launchAndPick();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri image = Uri.parse("content://media/external/images/media/1");
		// A supplier yields a fresh stream on each open, so the image decodes however many times
		// the activity opens it.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(image,
			() -> new ByteArrayInputStream(png.toByteArray()));
		Uri junk = Uri.parse("content://media/external/images/media/2");
		boolean[] closed = { false };
		// One stream of three bytes that form no image; overriding close records that the activity
		// closes it even when decoding fails.
		shadowOf(a.getContentResolver()).registerInputStream(junk, new ByteArrayInputStream(new byte[] { 1, 2, 3 }) {
			@Override
			public void close() {
				closed[0] = true;
			}
		});
		Bitmap picked = shortcutIcon(a);

		// A cancelled pick leaves the shortcut icon as the same instance, even with valid data
		// attached.
		importResult(a, Activity.RESULT_CANCELED, new Intent().setData(image));
		assertSame(picked, shortcutIcon(a));

		importResult(a, Activity.RESULT_OK, new Intent().setData(image));
		Bitmap imported = shortcutIcon(a);
		// The 30 × 20 picture is scaled to the square default size, for example 48 × 48 at density
		// 1.
		int size = CanvasTools.getDefaultIconSize(a);
		assertEquals(size, imported.getWidth());
		assertEquals(size, imported.getHeight());

		// Undecodable data keeps the previous icon and still closes the stream.
		importResult(a, Activity.RESULT_OK, new Intent().setData(junk));
		assertSame(imported, shortcutIcon(a));
		assertTrue(closed[0]);

		// A result with no data URI ends in the failure toast and leaves the icon unchanged.
		importResult(a, Activity.RESULT_OK, new Intent());
		assertEquals("Could not import image.", ShadowToast.getTextOfLatestToast());
		assertSame(imported, shortcutIcon(a));
	}

	@Test
	public void createSendsTheNamedShortcutAndGoesHome() throws Exception {
		Activity a = launchAndPick();
		((TextView) a.findViewById(R.id.main_home_shortcut_info_title)).setText("My Beta");
		a.findViewById(R.id.main_home_3).performClick();

		// The first broadcast is the shortcut install; its icon is the same bitmap instance the
		// shortcut view holds.
		Intent sent = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals("My Beta", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertSame(shortcutIcon(a), sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// filterEquals compares action, data, type, class, package and categories but not extras,
		// so the target only has to match Beta's launch intent in those.
		assertTrue(a.getPackageManager().getLaunchIntentForPackage("org.example.beta").filterEquals(target));
		assertEquals("Shortcut created.", ShadowToast.getTextOfLatestToast());
		// After sending, the activity starts the home screen.
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void createWithoutTargetSendsNothing() throws Exception {
		Activity a = launch();
		// Without a picked target, create only shows a toast: no broadcast and no started
		// activity.
		a.findViewById(R.id.main_home_3).performClick();
		assertEquals("Invalid app target.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void clearedShortcutCarriesTheTransparentPlaceholder() throws Exception {
		Activity a = launchAndPick();
		click(a, R.string.clear_icon);
		a.findViewById(R.id.main_home_3).performClick();

		Bitmap sent = shadowOf(a.getApplication()).getBroadcastIntents().get(0)
			.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// Clearing swaps in the transparent drawable, which the broadcast then carries, compared
		// here by content.
		assertTrue(sent.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.transparent)));
	}

	@Test
	public void newResetsTheFormAndOpensTheChooser() throws Exception {
		Activity a = launchAndPick();
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.action_new).isVisible());
		shadowOf(a).clickMenuItem(R.id.action_new);

		assertShown(a, View.VISIBLE, View.GONE);
		// The texts reset to empty, and both icons reset to the transparent placeholder.
		assertEquals("", text(a, R.id.main_home_target_info_title));
		assertEquals("", text(a, R.id.main_home_target_info_location));
		assertEquals("", text(a, R.id.main_home_shortcut_info_title));
		Bitmap placeholder = BitmapFactory.decodeResource(a.getResources(), R.drawable.transparent);
		assertTrue(shortcutIcon(a).sameAs(placeholder));
		assertTrue(((IconCanvas) a.findViewById(R.id.main_home_target_icon)).getIcon().sameAs(placeholder));
		// The chooser opens again at once, ready for a new target.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The target is gone with the rest
		a.findViewById(R.id.main_home_3).performClick();
		// The reset also drops the picked target, so create fails as it does before any pick.
		assertEquals("Invalid app target.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		Activity a = launch();
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.action_about).isVisible());
		shadowOf(a).clickMenuItem(R.id.action_about);
		// The toast must match this exact version string.
		assertEquals("Version: 1.0.11r3", ShadowToast.getTextOfLatestToast());
	}
}
