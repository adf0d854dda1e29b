/*
 * Home-screen widget whose single button opens the Main activity. onUpdate gets one view tree from
 * buildUpdate and pushes that same tree to every widget instance the system passes in.
 */
package com.zenvonia.candytoss;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class LuncherWidget extends AppWidgetProvider 
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) 
	{
		final int len = appWidgetIds.length;
		// One tree can serve all instances because getLaunchPendingIntent builds its intent
		// without using the widget id.
		RemoteViews views = buildUpdate(context, -1);

		for (int i = 0; i != len; ++i)
		{
			int appWidgetId = appWidgetIds[i];
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		
	}
	
	static RemoteViews buildUpdate(Context context, int appWidgetId)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setOnClickPendingIntent(R.id.btn, getLaunchPendingIntent(context, appWidgetId));
		return views;
	}
	
	private static PendingIntent getLaunchPendingIntent(Context context, int appWidgetId)
	{
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.setClass(context, Main.class);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
		// issues a fresh one on each rebuild.
		return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
}
