/*
 * Plays the game as main's worker would, but one step at a time. Each test starts a game with
 * Button1, then uses touches and placed balls to check the plunger, flippers, bumpers, targets,
 * ramps, walls, draining, kickback, ball lock and multiplier against the numbers in pinball.
 */
package com.zenvoza.pinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/** Play through main: Button1, touches on the surface, and the game stepped as main's worker steps it. */
public class PlayTest extends GameCase {
	@Test
	public void buttonStartsNewGame() throws Exception {
		newGame();
		assertFalse(game.gameOver);
		assertEquals(2, game.extraBalls);
		assertFalse(activity._button1.getVisible());
	}

	@Test
	public void touchPullsPlungerAndLaunchesBallIntoPlayfield() throws Exception {
		newGame();
		// Held for 50 steps, the pull stops at 40, and the camera stays at -440 for the served
		// ball.
		touch(MotionEvent.ACTION_DOWN, 0, 400, 240);
		step(50);
		assertEquals(40, game.plungerPull);
		assertEquals(-440, game.cameraY, 0);
		// Release launches the ball at speed 30; once it is above y 700, cameraY is 280 - y and
		// the lower clamp no longer applies.
		touch(MotionEvent.ACTION_UP, 0, 400, 240);
		step(20);
		assertEquals(0, game.plungerPull);
		assertTrue(game.balls[0][2] < 700);
		assertEquals(Math.min(0, 280 - game.balls[0][2]), game.cameraY, 0.01);
		step(40);
		assertTrue(game.balls[0][1] < 700);
	}

	@Test
	public void eachFingerMovesItsOwnFlipper() throws Exception {
		newGame();
		// The ball is kept in mid-table, clear of both flippers.
		place(0, 0, 376, 300, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
		step(1);
		// One step from 0.5 gives 0.2.
		assertTrue(game.leftFlipperAngle < 0.5F);
		assertEquals(0.5F, game.rightFlipperAngle, 0);
		// A second finger on the right half raises the right flipper while the first finger still
		// holds the left.
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, 200, 300, 600, 300);
		step(1);
		assertTrue(game.rightFlipperAngle < 0.5F);
		// The first finger lifts: 10 steps are more than the 7 the left flipper needs to fall
		// back, and the right flipper stays at UP.
		touch(MotionEvent.ACTION_POINTER_UP, 0, 200, 300, 600, 300);
		step(10);
		assertEquals(0.5F, game.leftFlipperAngle, 0);
		assertEquals(-0.45F, game.rightFlipperAngle, 0);
	}

	@Test
	public void risingFlipperShootsBallUp() throws Exception {
		newGame();
		// A still ball on the left flipper, 76 to the right of its pivot at x 219, so the rising
		// flipper meets it.
		place(0, 0, 295, 944, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
		step(3);
		assertTrue(game.balls[0][4] < -15);
	}

	@Test
	public void bumperKicksAndTargetsScore() throws Exception {
		newGame();
		// Moving toward the left bumper at (460, 172): the ball starts 73.5 from its centre and is
		// within 71 after the second sub-step, so it is kicked up and to the right at 12 and
		// scores 1.
		place(0, 0, 512, 120, -2, 2);
		step(1);
		assertTrue(game.balls[0][3] > 0 && game.balls[0][4] < 0 && game.leftBumper > 0);
		assertEquals(1, game.score);
		// target 0 is lit: it scores more and passes the light on
		place(0, 0, 422, 72, 0, 0);
		step(1);
		assertEquals(1, game.itemsTable[0][2]);
		assertEquals(6, game.score);
		assertEquals(1, game.itemsTable[1][3]);
		// (345, 52) is target 5, unlit, so it is worth 1.
		place(0, 0, 345, 52, 0, 0);
		step(1);
		assertEquals(7, game.score);
	}

	@Test
	public void rampsLiftBallAndFeetDropIt() throws Exception {
		newGame();
		// The ball rises through the first ramp mouth, from (220, 288) to (300, 272), within two
		// steps.
		place(0, 0, 260, 300, 0, -15);
		step(2);
		assertEquals(1, game.balls[0][0], 0);
		// The ball falls on layer 1 toward the rail's foot at (124, 824) until it is within 16 of
		// it.
		place(0, 1, 124, 780, 0, 5);
		step(10);
		assertEquals(0, game.balls[0][0], 0);
	}

	@Test
	public void fastBallBouncesOffWall() throws Exception {
		newGame();
		// At speed 30 each step has 7 sub-steps of about 4.3 units, so walls() meets the wall
		// points before the ball can pass them.
		place(0, 0, 730, 600, 30, 0);
		step(3);
		assertTrue(game.balls[0][1] > 708 && game.balls[0][1] < 740 && game.balls[0][3] < 0);
	}

	@Test
	public void drainCostsExtraBallThenEndsGame() throws Exception {
		newGame();
		// x 376 is outside the outlane, so the ball drains once it is lower than y 1040:
		// extraBalls drops from 2 to 1 and a new ball is served at x 730.
		place(0, 0, 376, 1000, 0, 5);
		step(10);
		assertEquals(1, game.extraBalls);
		assertEquals(730, game.balls[0][1], 0);
		assertFalse(game.gameOver);
		// With no extra ball left, the drain ends the game; Button1 shows only after the main
		// looper has run.
		game.extraBalls = 0;
		place(0, 0, 376, 1000, 0, 5);
		step(10);
		assertTrue(game.gameOver);
		assertFalse(activity._button1.getVisible());
		idle(40);
		assertTrue(activity._button1.getVisible());
	}

	@Test
	public void leftTargetsArmKickbackOnce() throws Exception {
		newGame();
		// Targets 9 to 11 arm the kickback.
		hitTargets(9, 11);
		assertTrue(game.lowerLeftGateEnabled);
		// The ball falls in the left outlane: the kickback sends it up once, and the second time
		// it drains and costs an extra ball.
		place(0, 0, 76, 950, 0, 2);
		step(1);
		assertTrue(game.balls[0][4] < 0);
		assertFalse(game.lowerLeftGateEnabled);
		assertEquals(2, game.extraBalls);
		place(0, 0, 76, 950, 0, 2);
		step(1);
		assertEquals(1, game.extraBalls);
	}

	@Test
	public void topLanesLockBallForTwoBallPlay() throws Exception {
		newGame();
		// Targets 0 to 3 open the rail gate.
		hitTargets(0, 3);
		assertTrue(game.railGateEnabled);
		// The ball is placed on layer 1 just above the side pocket and falls into it: ball 1 is
		// parked at x 32 and a new ball 0 is served at x 730.
		place(0, 1, 104, 476, 0, 4);
		step(2);
		assertEquals(2, game.ballCount);
		assertTrue(game.balls[1][1] < 60 && game.balls[0][1] == 730);
		assertFalse(game.railGateEnabled);
		// Pulling and releasing launches ball 0 and kicks ball 1 out to (104, 470), inside the
		// pocket's x range.
		touch(MotionEvent.ACTION_DOWN, 0, 400, 240);
		step(40);
		touch(MotionEvent.ACTION_UP, 0, 400, 240);
		step(1);
		assertTrue(game.balls[1][1] > 76 && game.balls[1][1] < 132 && game.balls[0][4] < 0);
	}

	@Test
	public void fullBankRaisesMultiplierAndComesBack() throws Exception {
		newGame();
		// Targets 0 to 10 are marked hit, so hitting 11 completes the bank: the multiplier goes to
		// 2 and every target is cleared.
		for (int i = 0; i <= 10; i++)
			game.itemsTable[i][2] = 1;
		place(0, 0, game.itemsTable[11][0], game.itemsTable[11][1], 0, 0);
		step(1);
		assertEquals(2, game.multiplier);
		for (int[] target : game.itemsTable)
			assertEquals(0, target[2]);
	}
}
