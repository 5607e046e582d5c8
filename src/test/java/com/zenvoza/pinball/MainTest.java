/*
 * Runs main through its start and life cycle. After start, the surface and ad view sit in the
 * layout, Button1 shows Start, and the first draw writes the idle status. Pausing releases the
 * wake lock and removes the timer and surface callbacks while the worker thread keeps going;
 * resuming takes both back, and back followed by pause ends the worker.
 */
package com.zenvoza.pinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.PowerManager;
import android.widget.Button;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/** Start and life cycle, as Android runs main. */
public class MainTest extends GameCase {
	@Test
	public void startShowsTableStatusAndButton() {
		assertSame(activity.layout, activity._surface.getObject().getParent());
		assertSame(activity.layout, activity._adview.getObject().getParent());
		Button button = activity._button1.getObject();
		assertEquals(R.id.button1, button.getId());
		assertEquals("Start", button.getText().toString());
		assertTrue(activity._button1.getVisible());
		final List<String> texts = new ArrayList<String>();
		// A Canvas that records every drawText string instead of drawing it.
		activity._surface.getObject().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// The list is the failure message, so a failed check shows what was drawn.
		assertTrue(texts.toString(), texts.contains("Score: 0000000000") && texts.contains("Balls: 0") && texts.contains("1"));
	}

	@Test
	public void pauseReleasesAndResumeRestarts() throws Exception {
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld() && activity._threading.getRunning());
		controller.pause();
		assertFalse(lock.isHeld());
		// No post is pending on the shared handler for the timer or the surface, so neither runs
		// while the activity is paused.
		assertFalse(BA.handler.hasCallbacks(main._gametimer) || BA.handler.hasCallbacks(activity._surface));
		// the worker's loop goes on while the activity is paused
		Thread.sleep(100);
		assertTrue(activity._threading.getRunning());
		controller.resume();
		idle(20);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld() && activity._threading.getRunning());
		assertTrue(BA.handler.hasCallbacks(main._gametimer) && BA.handler.hasCallbacks(activity._surface));
		activity.onBackPressed();
		controller.pause();
		assertFalse(main._running);
		while (activity._threading.getRunning())
			Thread.sleep(5);
		// Lets the ended event that Threading posts to the main handler run before the log is
		// read.
		idle(20);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("B4A");
		assertEquals("true", logs.get(logs.size() - 1).msg);
	}
}
