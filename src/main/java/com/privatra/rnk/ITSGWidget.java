/*
 * Home-screen widget provider that, on every update, gives each listed widget instance a layout
 * whose clickable view opens this app's launch activity.
 */
package com.privatra.rnk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.privatra.sudoku.R;

public class ITSGWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
        	PackageManager manager = context.getPackageManager();
        	
        	// The intent depends only on the package, so each widget gets the same one.
        	Intent mainActivityIntent = manager.getLaunchIntentForPackage(context.getPackageName());
        	
            // Request code 0 and flags 0 give every widget the same PendingIntent for this intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(
            		context, 
            		0, 
            		mainActivityIntent, 
            		0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.itsg_widget);
            views.setOnClickPendingIntent(R.id.itsg_widget_click, pendingIntent);
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
