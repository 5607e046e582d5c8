/*
 * Runs main for the start command. It builds and resumes the activity, then 200 times advances the
 * main looper by 16 ms and sleeps 16 ms, so that the timers and the real worker thread both get
 * about 3.2 s. It then draws the whole window into target/screen.png and clears _running so the
 * worker can stop.
 */
package com.zenvoza.pinball;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The start command (README): Robolectric launches main, runs it for a few seconds and saves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {
	@Test
	public void start() throws Exception {
		// Log output, including the B4A log lines, goes to standard output.
		ShadowLog.stream = System.out;
		main activity = Robolectric.buildActivity(main.class).setup().get();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The worker is not waited for here.
		main._running = false;
	}
}
