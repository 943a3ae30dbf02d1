package org.h4e.utils.iconimport.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.h4e.utils.iconimport.R;

/**
 *
 * Canvas Tools
 *
 * This is a set of drawing utility methods
 * for use with the icon canvas object used
 * in this app on MainActivity's GUI.
 *
 */
public class CanvasTools {

	// The sizes we scale our icon
	// width to meet DPI requirements
	public static final int[] iconSizes = { 36, 48, 72, 96, 144, 192 };

	/**
	 *
	 * drawCheckers
	 *
	 * This method draws the checkerboard
	 * bitmap across the canvas provided.
	 *
	 * This will be our transparency guide
	 *
	 * @param c
	 *
	 */
	public static void drawCheckers(Context context, Canvas c) {
		// Get our bitmapped checker
		Bitmap checkers = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_check);

		// Determine sizes
		final int checkSquareWidth = checkers.getWidth();
		// The checker bitmap is decoded again on every draw call.
		final int checkSquareHeight = checkers.getHeight();

		// Grab canvas details
		final int width = c.getWidth();
		final int height = c.getHeight();

		// Determine how many loops
		final int widthLoops = (width / checkSquareWidth) + (width % checkSquareWidth > 0 ? 1 : 0);
		// Ceiling division lets a partial tile cover the edge. For example, width 100 with 32 px
		// tiles gives 3 + 1 = 4 columns, and the canvas clips the last one.
		final int heightLoops = (height / checkSquareHeight) + (height % checkSquareHeight > 0 ? 1 : 0);

		// Loop up our canvas
		for (int x = 0; x < widthLoops; x++) {
			// Loop down canvas
			for (int y = 0; y < heightLoops; y++) {
				// Draw along top row ...
				c.drawBitmap(checkers, (x * checkSquareWidth), (y * checkSquareHeight), null);
			}
		}
	}

	/**
	 *
	 * getDefaultIconSize
	 *
	 * @param context
	 * @return Default Icon Size
	 *
	 * This is just a calculation based on what the display
	 * density is coming back as "metrics" values on this
	 * Android device.
	 *
	 * The values are in "px".
	 *
	 */
	public static int getDefaultIconSize(Context context) {
		int iconPos = 0;
		// density is the scale against 160 dpi, so 1.0 is mdpi and 2.0 is xhdpi. Each bound is
		// inclusive, and each range picks the next index in iconSizes. For example, 1.5 gives
		// index 2 (72 px), and 2.625 gives index 4 (144 px).
		float dpi = context.getResources().getDisplayMetrics().density;

		// Density Independent Pixel Look-Up
		if (dpi <= 0.75) {
			// LDPI
			iconPos = 0;
		}
		else if (dpi <= 1.0) {
			// MDPI
			iconPos = 1;
		}
		else if (dpi <= 1.5) {
			// HDPI
			iconPos = 2;
		}
		else if (dpi <= 2.0) {
			// XHDPI
			iconPos = 3;
		}
		else if (dpi <= 3.0) {
			// XXHDPI
			iconPos = 4;
		}
		else {
			// XXXHDPI
			iconPos = 5;
		}

		// Return
		return iconSizes[iconPos];
	}
}
