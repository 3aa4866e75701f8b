/*
 * Robolectric tests of the home-screen widget and the live wallpaper. Widgets come from the shadow
 * widget manager and are clicked one by one. The wallpaper engine draws into a proxy SurfaceHolder
 * whose lockCanvas hands out one shared canvas and counts frames, while the main looper's clock is
 * advanced to check the redraw schedule. The settings test reaches the preference screen through
 * the wallpaper service's metadata and checks that the icon preference stays checked.
 */
package com.privatra.rnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.privatra.sudoku.MainActivity;
import com.privatra.sudoku.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndWallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Incremented by the proxy on each lockCanvas, one per frame drawn.
	 */
	private int frames;

	@Test
	public void eachWidgetOpensTheLauncherActivity() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two widgets, so the click check runs on each.
		for (int id : widgets.createWidgets(ITSGWidget.class, R.layout.itsg_widget, 2)) {
			widgets.getViewFor(id).findViewById(R.id.itsg_widget_click).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
		}
	}

	@Test
	public void engineDrawsTheIconCentredEvery5sOnlyWhileVisible() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		// Only lockCanvas returns something; every other SurfaceHolder call is answered with null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> {
					if (!m.getName().equals("lockCanvas")) return null;
					frames++;
					return canvas;
				});
		ITSGLWWallpaperService service = Robolectric.buildService(ITSGLWWallpaperService.class).create().get();
		assertTrue(service.onCreateEngine() instanceof WallpaperEngine);
		// An anonymous subclass, so the engine draws on the proxy holder instead of a real
		// surface.
		WallpaperEngine engine = new WallpaperEngine(service) {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		// The first frame is drawn with no delay.
		idleFor(0);
		// One frame so far. Centring a 48x48 icon gives left (200-48)/2 = 76 and top (100-48)/2 =
		// 26.
		assertEquals(1, frames);
		// the 48x48 icon on a 200x100 surface
		assertTrue(shadowOf(canvas).getDescription().endsWith("drawable/ic_launcher at (76,26)"));
		idleFor(5);
		assertEquals(2, frames);
		// While hidden, 20 seconds pass with no new frame.
		engine.onVisibilityChanged(false);
		idleFor(20);
		assertEquals(2, frames);
		// Two visible calls in a row still give one immediate frame and then one per 5 seconds, so
		// the schedule is not doubled.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(true);
		idleFor(0);
		assertEquals(3, frames);
		idleFor(5);
		assertEquals(4, frames);
	}

	@Test
	public void settingsLinkOpensTheIconPreferenceThatNeverChanges() throws Exception {
		// The first wallpaper service in the manifest with its metadata, which WallpaperInfo
		// parses for the settings activity name.
		ResolveInfo wallpaper = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		String settings = new WallpaperInfo(app, wallpaper).getSettingsActivity();
		ITSGLWPreferenceActivity activity = Robolectric.buildActivity(ITSGLWPreferenceActivity.class,
				new Intent().setClassName(app, settings)).setup().get();
		CheckBoxPreference icon = (CheckBoxPreference) activity.findPreference("itsg_wallpaper_icon");
		assertTrue(icon.isChecked());
		// Clicking the first row would toggle a checkbox unless its change listener refuses; the
		// icon stays checked.
		activity.getListView().performItemClick(null, 0, 0);
		assertTrue(icon.isChecked());
	}

	/**
	 * Moves the main looper's clock forward and runs whatever tasks fall due.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
