/*
 * Runnable that makes the wallpaper engine draw one frame each time it runs.
 */
package com.privatra.rnk;

class DrawRunnable implements Runnable {
	
	final WallpaperEngine engine;
	
	DrawRunnable(WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}
}
