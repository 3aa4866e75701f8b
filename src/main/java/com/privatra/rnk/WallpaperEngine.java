/*
 * Live wallpaper engine that draws the launcher icon centred on the surface every five seconds
 * while it is visible. A Handler on the creating thread runs a DrawRunnable, which calls
 * drawFrame. drawFrame reposts itself after 5000 ms, and onVisibilityChanged starts or cancels
 * that loop.
 */
package com.privatra.rnk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privatra.sudoku.R;

class WallpaperEngine extends WallpaperService.Engine {

	private final Handler handler = new Handler();
	private final Runnable drawRunnable = new DrawRunnable(this);

	final ITSGLWWallpaperService service;
	private Paint paint = new Paint();
	
	private boolean visible = true;


	public WallpaperEngine(ITSGLWWallpaperService service) {
		// Engine is an inner class of WallpaperService, so its constructor is called on the
		// service instance.
		service.super();
		this.service = service;
		PreferenceManager.getDefaultSharedPreferences(this.service);

		// setup the paint
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(10f);

		handler.post(drawRunnable);
	}

	final void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				Drawable d = service.getResources().getDrawable(R.drawable.ic_launcher);
			    
				Bitmap b = ITSGLWWallpaperService.drawableToBitmap(d);
			    // The offsets centre the bitmap: on a 1080-wide canvas with a 192-wide icon, x =
			    // 540 - 96 = 444.
			    c.drawBitmap(b, c.getWidth()/2-b.getWidth()/2, c.getHeight()/2-b.getHeight()/2, null);
			}
		} finally {
			if (c != null) holder.unlockCanvasAndPost(c);
		}
		
		// Dropping pending posts first keeps a single draw loop queued, even when
		// onVisibilityChanged has also posted the runnable.
		handler.removeCallbacks(drawRunnable);
		if (visible) {
			handler.postDelayed(drawRunnable, 5000);
		}
		
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			handler.post(drawRunnable);
		} else {
			handler.removeCallbacks(drawRunnable);
		}
	}

}
