/*
 * Creates a LuncherWidget with the widget layout through Robolectric's widget manager shadow,
 * clicks its btn view, and checks that the next started activity is Main with ACTION_MAIN.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The launcher widget's button opens the game. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	@Test
	public void theWidgetsButtonOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(LuncherWidget.class, R.layout.widget);

		View button = widgets.getViewFor(id).findViewById(R.id.btn);
		button.performClick();

		// Returns null when nothing was started, which fails the test at getComponent.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
	}
}
