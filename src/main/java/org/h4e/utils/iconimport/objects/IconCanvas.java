package org.h4e.utils.iconimport.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import org.h4e.utils.iconimport.R;
import org.h4e.utils.iconimport.utils.CanvasTools;

/**
 *
 * Icon Canvas
 *
 * This is a custom drawing view object
 * for displaying images that will be used
 * as icons (for creating a shortcut).
 *
 * Images are scaled to the default icon
 * size, which is based on the display
 * density of the given device (calculated
 * in CanvasTools).
 *
 */
public class IconCanvas extends View {

	// Context
	private Context mContext = null;

	// Bitmap to draw
	private Bitmap mIconBitmap = null;

	// Default constructor (when instantiated by "new")
	public IconCanvas(Context context) {
		super(context);
		// The context is kept for the CanvasTools calls in setIcon and onDraw.
		mContext = context;
	}

	// Alternative constructor (when instantiated by an inflater)
	public IconCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 *
	 * setIcon
	 *
	 * @param bmp
	 *
	 * This method sets mIconBitmap
	 * to the ref supplied by the
	 * parent activity.
	 *
	 * If the parent activity has sent us
	 * a bitmap that isn't equal to the
	 * default icon size we will do some
	 * math.
	 *
	 */
	public void setIcon(Bitmap bmp) {
		// Sanity check
		if (bmp != null) {
			// Get default icon size
			int defaultIconSize = CanvasTools.getDefaultIconSize(mContext);

			// Check widths to see if they match
			if (bmp.getWidth() == bmp.getHeight() && bmp.getHeight() == defaultIconSize) {
				// Set to bitmap
				mIconBitmap = bmp;
			} else {

				// We need to scale this!
				float scaleWidth = (float) defaultIconSize / bmp.getWidth();
				// Only an exact-size square skips scaling. Width and height scale separately, so a
				// non-square image is stretched square. For example, 200x100 at size 96 gives
				// scales 0.48 and 0.96, and both sides end at 96 px.
				float scaleHeight = (float) defaultIconSize / bmp.getHeight();

				// Create Matrix
				Matrix resize = new Matrix();
				resize.setScale(scaleWidth, scaleHeight);

				// Create bitmap
				mIconBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), resize, true);
			}

			// Invalidate view
			invalidate();
		}
	}

	/**
	 * >---| Just an accessor for ths mIconBitmap |----<
	 *
	 * Returns the last bitmap set to this
	 * view, or a transparent placeholder
	 * if none is set.
	 *
	 * @return Bitmap -> mIconBitmap ref
	 */
	public Bitmap getIcon() {
		// When no icon is set, a fresh placeholder is decoded on each call, so callers get a
		// bitmap rather than null.
		return (mIconBitmap != null ? mIconBitmap : BitmapFactory.decodeResource(getResources(),
			R.drawable.transparent));
	}

	/**
	 *
	 * clear
	 *
	 * This method clears this view's icon
	 * canvas.
	 *
	 */
	public void clear() {

		// Set null
		mIconBitmap = null;
		// Invalidate - redraw
		invalidate();
	}

	/**
	 * The checkers are drawn first so transparent parts of the icon show the pattern behind them.
	 */
	@Override
	protected void onDraw(Canvas c) {

		// Draw Checkerboards
		CanvasTools.drawCheckers(mContext, c);

		// Draw Bitmap
		if (mIconBitmap != null) {

			// Get left/top
			int left = (c.getWidth()/2) - (mIconBitmap.getWidth()/2);
			// Integer halves can leave the image one pixel off center for odd sizes. A bitmap
			// larger than the view gets negative offsets and is cropped.
			int top = (c.getHeight()/2) - (mIconBitmap.getHeight()/2);

			// Draw
			c.drawBitmap(mIconBitmap, left, top, null);
		}
	}
}
