/*
 * Produces a rounded-corner copy of a bitmap. A black mask is drawn on a transparent ARGB canvas,
 * and the source is then drawn with SRC_IN so that only pixels under the mask remain. The shape
 * constant picks which edges get rounded corners.
 */
package com.nb.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapShaper {

	/** 四個角都畫圓角圖 */
	public static final int SHAPE_ROUND = 347120;
	/** 從上方畫圓角圖*/
	public static final int SHAPE_TOP = 547120;
	/** 從左方畫圓角圖 */
	public static final int SHAPE_LEFT = 647120;
	/** 從右方畫圓角圖 */
	public static final int SHAPE_RIGHT = 747120;
	/** 從下方畫圓角圖 */
	public static final int SHAPE_BOTTOM = 847120;

	/**
	 * 根據圖形與圓角要求,把位圖畫成圓角圖,失敗時回傳原圖.
	 */
	public static Bitmap applyShape(int shape, Bitmap bitmap, int roundPx) {
		try {
			int width=bitmap.getWidth();
			int height=bitmap.getHeight();
			Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			// Fills with fully transparent pixels, so everything outside the mask stays clear.
			canvas.drawARGB(0, 0, 0, 0);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xff000000);
			if(SHAPE_TOP==shape){
				drawTop(canvas, paint, roundPx,width,height);
			}else if(SHAPE_LEFT==shape){
				drawLeft(canvas, paint, roundPx,width,height);
			}else if(SHAPE_RIGHT==shape){
				drawRight(canvas, paint, roundPx,width,height);
			}else if(SHAPE_BOTTOM==shape){
				drawBottom(canvas, paint, roundPx,width,height);
			}else {
				// Any value that is not one of the four edge constants, SHAPE_ROUND included,
				// rounds all four corners.
				drawAll(canvas, paint, roundPx,width,height);
			}
			// SRC_IN keeps the source only where the mask has alpha, so the mask must be drawn
			// before this step.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect rect=new Rect(0,0,width,height);
			canvas.drawBitmap(bitmap, rect, rect, paint);
			return output;
		} catch (Exception e) {
			// On any failure, for example a null bitmap or zero size, the input is returned
			// unchanged.
			return bitmap;
		}
	}

	private static void drawLeft(Canvas canvas, Paint paint, int roundPx, int width, int height) {	
		// A plain rectangle covers everything right of roundPx. A rounded rectangle 2*roundPx wide
		// covers the left strip, and its right-hand curves fall under the plain rectangle. With
		// width 100 and roundPx 10 the rectangles span 10..100 and 0..20, so only the left corners
		// curve.
		canvas.drawRect(new Rect(roundPx, 0, width, height), paint);
		canvas.drawRoundRect(new RectF(0, 0, roundPx*2, height), roundPx, roundPx, paint);
	}
	private static void drawRight(Canvas canvas, Paint paint, int roundPx, int width, int height) {	
		canvas.drawRect(new Rect(0, 0, width-roundPx, height), paint);
		canvas.drawRoundRect(new RectF(width-roundPx*2, 0, width, height), roundPx, roundPx, paint);
	}
	private static void drawTop(Canvas canvas, Paint paint, int roundPx, int width, int height) {	
		canvas.drawRect(new Rect(0, roundPx, width, height), paint);
		canvas.drawRoundRect(new RectF(0, 0, width, roundPx*2), roundPx, roundPx, paint);
	}
	private static void drawBottom(Canvas canvas, Paint paint, int roundPx, int width, int height) {	
		canvas.drawRect(new Rect(0, 0, width, height-roundPx), paint);
		canvas.drawRoundRect(new RectF(0, height-roundPx*2, width, height), roundPx, roundPx, paint);
	}
	private static void drawAll(Canvas canvas, Paint paint, int roundPx, int width, int height) {	
		canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
	}

}
