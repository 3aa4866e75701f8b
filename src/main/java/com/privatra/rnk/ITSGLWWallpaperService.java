/*
 * Live wallpaper service whose engines are WallpaperEngine instances, plus a helper that turns any
 * Drawable into a Bitmap.
 */
package com.privatra.rnk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;

public class ITSGLWWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	/**
	 * A BitmapDrawable returns its own bitmap. Any other drawable, such as a 48x48 vector, is
	 * drawn into a new 48x48 ARGB bitmap.
	 */
	static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn at their intrinsic size (1x1 when they have none).
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, because a drawable's default bounds are empty and it
		// would draw nothing.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
