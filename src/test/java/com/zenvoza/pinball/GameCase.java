/*
 * Base for the Robolectric tests that run main. Before each test it clears main's first-run flags,
 * builds and resumes the activity, lets the main looper run for 50 ms, and takes main._game; after
 * each test it stops the worker thread. Tests that call newGame() stop the worker and then drive
 * the game themselves with step(), touch() and place(), so the results follow from the steps taken
 * rather than from thread timing.
 */
package com.zenvoza.pinball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.pinball;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Launches main as Android does, once per test; main's process-wide statics start afresh each time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class GameCase {
	ActivityController<main> controller;
	main activity;
	pinball game;

	@Before
	public void launch() throws Exception {
		main.isFirst = true;
		java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
		// processGlobalsRun is private, so it is cleared through reflection.
		run.setAccessible(true);
		run.set(null, false);
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		// Virtual time in which whatever setup posted to the main looper gets to run before the
		// game is read.
		idle(50);
		game = main._game;
	}

	@After
	public void stopWorker() throws Exception {
		main._running = false;
		// Polls every 5 ms, with no timeout, until the worker thread has ended.
		while (activity._threading.getRunning())
			Thread.sleep(5);
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void step(int steps) {
		// Calls run() on the test thread; once the worker is stopped, nothing else steps the game.
		for (int i = 0; i < steps; i++)
			game.run();
	}

	/** Stops the worker, so that the test steps the game itself, and starts a game with Button1. */
	void newGame() throws Exception {
		stopWorker();
		View button = activity._button1.getObject();
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// One step while the button is held down, between the two touches.
		step(1);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** A touch on the surface: action for the pointer at index, with one x, y pair per finger down. */
	void touch(int action, int index, float... xy) {
		// One pointer per x, y pair, with ids 0 to n - 1 in order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Puts the pointer index into the action bits, as Android does for ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP; with index 0 the action is unchanged.
		int masked = action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		activity._surface.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, masked, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Puts ball i at (x, y) on the layer with the given speed. */
	void place(int i, int layer, float x, float y, float vx, float vy) {
		game.balls[i] = new float[]{layer, x, y, vx, vy};
		// Refreshes ball, which mirrors ball 0 whichever slot was placed.
		game.ballstoball(0);
	}

	/** Rolls a ball over targets first to last, one step each. */
	void hitTargets(int first, int last) {
		for (int i = first; i <= last; i++) {
			// A still ball on the target's point falls only 0.25 in one step, well within the 30
			// that targets() needs.
			place(0, 0, game.itemsTable[i][0], game.itemsTable[i][1], 0, 0);
			step(1);
		}
	}
}
