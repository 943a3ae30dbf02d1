/*
 * Checks the icon preview view and the helper rules beneath it under Robolectric with native
 * graphics, so real pixels can be read back from a drawn bitmap. Each test builds its own
 * IconCanvas, or calls CanvasTools or AppDetails directly, against the application context held in
 * mContext; no activity is started.
 */
package org.h4e.utils.iconimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.h4e.utils.iconimport.objects.IconCanvas;
import org.h4e.utils.iconimport.utils.CanvasTools;
import org.h4e.utils.iconimport.utils.objects.AppDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 *
 * IconRulesTest
 *
 * The icon preview's drawing, and the rules the app rests on:
 * icon sizes by density, icon scaling and the app lookup.
 *
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconRulesTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void previewDrawsCheckersAcrossAndTheIconCentred() {
		IconCanvas view = new IconCanvas(mContext);
		Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		view.setIcon(red);
		// A 100 × 100 layout with a 48 × 48 icon puts the icon at (100 − 48) / 2 = 26, so red
		// fills 26 to 73 and the probes at 25 and 74 fall just outside it on the grey checker.
		view.layout(0, 0, 100, 100);
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));

		int checker = Color.rgb(204, 204, 204);
		assertEquals(checker, drawn.getPixel(0, 0));
		assertEquals(checker, drawn.getPixel(99, 99));
		assertEquals(checker, drawn.getPixel(25, 50));
		assertEquals(Color.RED, drawn.getPixel(26, 26));
		assertEquals(Color.RED, drawn.getPixel(73, 73));
		assertEquals(checker, drawn.getPixel(74, 50));
	}

	@Test
	public void iconSizeFollowsDensityBounds() {
		float[] densities = { 0.75f, 1.0f, 1.5f, 2.0f, 3.0f, 3.5f };
		// The first five sizes are 48 × density; for 3.5 the test expects 192, which is 48 × 4
		// rather than 48 × 3.5 = 168.
		int[] sizes = { 36, 48, 72, 96, 144, 192 };
		for (int i = 0; i < densities.length; i++) {
			// Writes into the shared display metrics, so each call below reads the density just
			// set.
			mContext.getResources().getDisplayMetrics().density = densities[i];
			assertEquals(sizes[i], CanvasTools.getDefaultIconSize(mContext));
		}
	}

	@Test
	public void setIconKeepsAnExactSquareAndIgnoresNull() {
		IconCanvas view = new IconCanvas(mContext);
		int size = CanvasTools.getDefaultIconSize(mContext);
		Bitmap exact = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		view.setIcon(exact);
		// An icon already square at the default size is kept as the very same instance, not a
		// scaled copy.
		assertSame(exact, view.getIcon());
		view.setIcon(null);
		assertSame(exact, view.getIcon());
	}

	@Test
	public void detailsAreNullForALabelNoAppCarries() {
		assertNull(AppDetails.getDetails(mContext.getPackageManager(), "No Such App"));
	}
}
