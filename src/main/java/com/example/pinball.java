/*
 * Steps a two-layer pinball table once per run() call: the flippers turn, the plunger is worked,
 * and then each ball in play is moved in short sub-steps. In each sub-step the ball is tested
 * against the wall points of its layer, then (on layer 0 only) against the flippers, bumpers,
 * slingshots and targets, and last against the ramp mouths and feet that change its layer.
 * addWallPoint sorts wall points into a 25-unit grid per layer, so walls() scans only the boxes
 * near the ball. Target banks arm the kickback and the rail gate that move() uses, and drain()
 * spends extra balls until the game ends.
 */
package com.example;

import java.util.Arrays;

/**
 * The game: table state and one step of play. main creates it, hands it the walls, calls run() from
 * its worker thread and draws the public fields. Table units: 800 x 1000, y grows down the table.
 */
public class pinball {
	// ball radius, flipper angles (radians, positive turns the tip down) and the speeds of play
	static final float RADIUS = 20, REST = 0.5F, UP = -0.45F, GRAVITY = 0.25F, MAX_SPEED = 30;
	/**
	 * PLUNGER_LIMIT caps plungerPull, and a full pull of 40 launches at 40 × 0.75 = 30, which
	 * equals MAX_SPEED; FLASH is how many steps a bumper or slingshot stays lit and cannot fire
	 * again.
	 */
	static final int PLUNGER_LIMIT = 40, FLASH = 10;
	// the ramps' mouths (x1, y1, x2, y2): a layer-0 ball crossing one upwards climbs onto layer 1
	static final int[][] MOUTHS = {{220, 288, 300, 272}, {352, 352, 444, 356}, {624, 356, 672, 408}};
	// the feet of the rail and the ramps, where a layer-1 ball drops back onto layer 0. The centre ramp ends
	// over a pocket that layer-0 walls close on every side, so its ball drops where the ramp crosses the
	// right ramp's approach instead
	static final int[][] FEET = {{124, 824}, {632, 824}, {630, 410}};
	/**
	 * Bumper centres; kickers() treats each one as a circle of radius 48.
	 */
	static final int[][] BUMPERS = {{460, 172}, {600, 236}};
	/**
	 * x, y pairs of the 12 targets, copied into itemsTable by resetTargets; targets 0 to 3 open
	 * the rail gate and targets 9 to 11 arm the kickback.
	 */
	static final int[] TARGETS = {422, 72, 499, 86, 578, 72, 651, 86, 33, 86, 345, 52, 161, 863, 602, 623, 598, 863, 167, 545, 167, 609, 167, 673};

	/**
	 * Indexed by key code; run() reads 10 to start a game, 97 and 39 for the left and right
	 * flippers, and 32 for the plunger.
	 */
	public boolean[] keys = new boolean[128];
	public boolean gameOver;
	public int ballCount;
	/**
	 * Layer, x and y of ball 0 only, refreshed by ballstoball at the end of every run().
	 */
	public float[] ball = new float[3];
	// each ball: layer, x, y, speed x, speed y
	public float[][] balls = new float[2][5];
	/**
	 * Steps the plunger has been held, from 0 to PLUNGER_LIMIT.
	 */
	public int plungerPull;
	/**
	 * cameraY always stays between -440 and 0.
	 */
	public float leftFlipperAngle, rightFlipperAngle, cameraY;
	public boolean lowerLeftGateEnabled, railGateEnabled;
	/**
	 * Countdowns from FLASH to 0, one per step; a kicker fires only while its count is 0.
	 */
	public int leftBumper, rightBumper, leftSlingshot, rightSlingshot;
	// per target: x, y, hit, lit
	public int[][] itemsTable = new int[12][4];
	/**
	 * multiplier runs from 1 to 9 and scales the points of every target hit.
	 */
	public int score, multiplier, extraBalls;
	// wall points per layer in boxes of 25 x 25: boxSizes counts them, boxPoints holds x, y pairs
	public int[][][] boxSizes = new int[2][48][32];
	/**
	 * Each box starts with room for 32 points and is doubled whenever it fills.
	 */
	int[][][][] boxPoints = new int[2][48][32][64];
	// a ball caught in the side pocket waits there as ball 1 until ball 0 is launched
	boolean ballLocked;

	/**
	 * Leaves an idle table: newGame sets up every field, then gameOver holds run() until the start
	 * key is pressed, and extraBalls is zeroed. cameraY is the value run() computes for the served
	 * ball: 280 - 855 = -575, clamped to -440.
	 */
	public void init_var() {
		newGame();
		gameOver = true;
		extraBalls = 0;
		leftFlipperAngle = REST;
		rightFlipperAngle = REST;
		cameraY = -440;
	}

	/**
	 * Appends the point to its layer's box; n is the count before the increment, and a duplicate
	 * point is stored twice. For example, (730, 600) goes to row 24, column 29.
	 */
	public void addWallPoint(int x, int y, int layer) {
		int[] points = boxPoints[layer][y / 25][x / 25];
		int n = boxSizes[layer][y / 25][x / 25]++;
		// Pair n needs indices 2n and 2n + 1, so with 64 slots the 33rd point (n = 32) doubles the
		// array to 128.
		if (2 * n + 2 > points.length)
			points = boxPoints[layer][y / 25][x / 25] = Arrays.copyOf(points, points.length * 2);
		points[2 * n] = x;
		points[2 * n + 1] = y;
	}

	/**
	 * Copies layer, x and y, but not the speed.
	 */
	public void ballstoball(int i) {
		ball[0] = balls[i][0];
		ball[1] = balls[i][1];
		ball[2] = balls[i][2];
	}

	public void run() {
		// While the game is over only the start key is read, and ball keeps mirroring ball 0.
		if (gameOver) {
			if (keys[10])
				newGame();
			ballstoball(0);
			return;
		}
		// The angles before this step's turn, so that move() can place each flipper between its
		// old and new angle at every sub-step.
		float oldLeft = leftFlipperAngle, oldRight = rightFlipperAngle;
		leftFlipperAngle = turn(leftFlipperAngle, keys[97]);
		rightFlipperAngle = turn(rightFlipperAngle, keys[39]);
		float[] b = balls[0];
		// Ball 0 on layer 0 in the lower right, where serve() puts it at (730, 855).
		boolean inLane = b[0] == 0 && b[1] > 700 && b[2] > 700;
		if (keys[32] && inLane) {
			plungerPull = Math.min(plungerPull + 1, PLUNGER_LIMIT);
		} else if (plungerPull > 0) {
			if (inLane)
				b[4] = -plungerPull * 0.75F;
			plungerPull = 0;
			// Any plunger release frees a locked ball, whether or not ball 0 is launched.
			if (ballLocked) {
				// the caught ball is kicked back out onto the rail
				balls[1] = new float[]{1, 104, 470, 0, 2};
				ballLocked = false;
			}
		}
		// The loop runs downwards because drain(i) moves the last ball into slot i: the ball it
		// moves has already been stepped, so no ball is stepped twice or skipped.
		for (int i = ballCount - 1; i >= 0; i--)
			move(i, oldLeft, oldRight);
		leftBumper = Math.max(leftBumper - 1, 0);
		rightBumper = Math.max(rightBumper - 1, 0);
		leftSlingshot = Math.max(leftSlingshot - 1, 0);
		rightSlingshot = Math.max(rightSlingshot - 1, 0);
		// The camera keeps ball 0 280 units below the top of the view: a ball at y 500 gives -220,
		// and one on the plunger gives -440.
		cameraY = Math.max(-440, Math.min(0, 280 - balls[0][2]));
		ballstoball(0);
	}

	/**
	 * serve() does not set ballCount, so it is set after the serve.
	 */
	void newGame() {
		gameOver = false;
		score = 0;
		multiplier = 1;
		extraBalls = 2;
		resetTargets();
		lowerLeftGateEnabled = false;
		railGateEnabled = false;
		ballLocked = false;
		serve();
		ballCount = 1;
	}

	/**
	 * Fresh arrays clear every hit and light target 0 alone.
	 */
	void resetTargets() {
		for (int i = 0; i < 12; i++)
			itemsTable[i] = new int[]{TARGETS[2 * i], TARGETS[2 * i + 1], 0, i == 0 ? 1 : 0};
	}

	/** Puts a new ball 0 on the plunger; the caller sets ballCount. */
	void serve() {
		balls[0] = new float[]{0, 730, 855, 0, 0};
	}

	/**
	 * Raising moves the angle 0.3 per step down to UP, and falling moves it 0.15 per step up to
	 * REST, so a full raise from 0.5 to -0.45 takes 4 steps and the return takes 7.
	 */
	float turn(float angle, boolean pressed) {
		return pressed ? Math.max(angle - 0.3F, UP) : Math.min(angle + 0.15F, REST);
	}

	/** One step of ball i, in sub-steps short enough that neither the ball nor a flipper passes through anything. */
	void move(int i, float oldLeft, float oldRight) {
		float[] b = balls[i];
		// Speed is capped at MAX_SPEED with its direction kept: (30, 40), whose speed is 50,
		// becomes (18, 24).
		float speed = (float) Math.hypot(b[3], b[4]);
		if (speed > MAX_SPEED) {
			b[3] *= MAX_SPEED / speed;
			b[4] *= MAX_SPEED / speed;
			speed = MAX_SPEED;
		}
		// The distance the flipper tips move this step, taking a tip's arc as 113 times the change
		// in angle; a turn of 0.3 gives about 34.
		float flipperMove = 113 * Math.max(Math.abs(leftFlipperAngle - oldLeft), Math.abs(rightFlipperAngle - oldRight));
		// Enough sub-steps that neither the ball nor a flipper tip moves more than 5 units in one:
		// speed 30 gives 7, and a still ball gives 1.
		int n = (int) Math.ceil(Math.max(speed, flipperMove) / 5) + 1;
		for (int s = 1; s <= n; s++) {
			// Position before the sub-step, which layers() needs in order to see a mouth being
			// crossed.
			float x = b[1], y = b[2];
			// Gravity and speed are divided by n, so one step moves the ball the same distance
			// whatever n is.
			b[4] += GRAVITY / n;
			b[1] += b[3] / n;
			b[2] += b[4] / n;
			walls(b);
			// Flippers, kickers and targets only touch balls on layer 0.
			if (b[0] == 0) {
				// At sub-step s each flipper sits s / n of the way from its old angle to its new
				// one; the pivots are at x 219 and 538.
				flipper(b, 219, 1, oldLeft + (leftFlipperAngle - oldLeft) * s / n, (leftFlipperAngle - oldLeft) * n);
				flipper(b, 538, -1, oldRight + (rightFlipperAngle - oldRight) * s / n, (rightFlipperAngle - oldRight) * n);
				kickers(b);
				targets(b);
			}
			layers(b, x, y);
			// Catches only a layer-1 ball inside x 76 to 132 and y 482 to 530, while the rail gate
			// is open and this is the only ball in play.
			if (b[0] == 1 && railGateEnabled && ballCount == 1 && b[1] > 76 && b[1] < 132 && b[2] > 482 && b[2] < 530) {
				// caught in the side pocket: a new ball is served and the gate opens
				balls[1] = new float[]{1, 32, 600, 0, 0};
				serve();
				ballCount = 2;
				ballLocked = true;
				railGateEnabled = false;
				// b is no longer balls[0], which serve() has replaced, so the rest of this step,
				// including the drain check, is skipped.
				return;
			}
		}
		// Left outlane: a ball on layer 0 with x below 100, lower than y 940, and not rising.
		boolean outlane = b[0] == 0 && b[1] < 100 && b[2] > 940 && b[4] >= 0;
		// The kickback works once; targets 9 to 11 must arm it again.
		if (outlane && lowerLeftGateEnabled) {
			// the kickback sends the ball back up the left outlane
			b[3] = 0;
			b[4] = -22;
			lowerLeftGateEnabled = false;
		} else if (outlane || b[2] > 1040) {
			drain(i);
		}
	}

	/** Pushes the ball out of the nearest wall point of its layer and reflects its speed with some loss. */
	void walls(float[] b) {
		int layer = (int) b[0];
		// nearest starts at RADIUS squared, so only points closer than 20 count, and the closest
		// of them is used. The boxes scanned cover the ball's 40-unit square, clamped to the grid:
		// a ball at (730, 600) checks rows 23 to 24 and columns 28 to 30.
		float nearest = RADIUS * RADIUS, px = 0, py = 0;
		for (int by = Math.max(0, (int) (b[2] - RADIUS) / 25); by <= Math.min(47, (int) (b[2] + RADIUS) / 25); by++) {
			for (int bx = Math.max(0, (int) (b[1] - RADIUS) / 25); bx <= Math.min(31, (int) (b[1] + RADIUS) / 25); bx++) {
				int[] points = boxPoints[layer][by][bx];
				for (int k = 0; k < boxSizes[layer][by][bx]; k++) {
					float dx = b[1] - points[2 * k], dy = b[2] - points[2 * k + 1];
					if (dx * dx + dy * dy < nearest) {
						nearest = dx * dx + dy * dy;
						px = points[2 * k];
						py = points[2 * k + 1];
					}
				}
			}
		}
		// The wall does not move and keeps 0.4 of the ball's normal speed.
		if (nearest < RADIUS * RADIUS)
			bounce(b, px, py, RADIUS, 0, 0, 0.4F);
	}

	/**
	 * Moves the ball to distance reach from (px, py) along the line between them and reflects its speed
	 * relative to a surface moving at (ux, uy), keeping the given part of it.
	 */
	void bounce(float[] b, float px, float py, float reach, float ux, float uy, float restitution) {
		float dx = b[1] - px, dy = b[2] - py, d = (float) Math.hypot(dx, dy);
		// A ball exactly on the point has no direction to be pushed in, so it is left as it is.
		if (d == 0)
			return;
		dx /= d;
		dy /= d;
		b[1] = px + dx * reach;
		b[2] = py + dy * reach;
		// Normal speed relative to the surface. Only an approaching ball (vn < 0) is reflected;
		// one already moving away is just repositioned. For example, vn = -10 with restitution 0.4
		// becomes +4 relative to the surface.
		float vn = (b[3] - ux) * dx + (b[4] - uy) * dy;
		if (vn < 0) {
			b[3] -= (1 + restitution) * vn * dx;
			b[4] -= (1 + restitution) * vn * dy;
		}
	}

	/**
	 * A flipper from its pivot (px, 948) to its tip 113 further on, radius 20 at the pivot and 11 at the
	 * tip; side 1 points the tip right (left flipper), -1 left. turnSpeed is the angle's change in one step.
	 */
	void flipper(float[] b, float px, int side, float angle, float turnSpeed) {
		// Vector from the pivot to the tip, mirrored in x for the right flipper; at angle 0 the
		// left flipper's vector is (113, -9).
		float tx = side * (float) (113 * Math.cos(angle) + 9 * Math.sin(angle));
		float ty = (float) (113 * Math.sin(angle) - 9 * Math.cos(angle));
		// t is the ball's projection onto the flipper, clamped to 0..1, so q is the nearest point
		// on the flipper's centre line, and reach tapers from 40 at the pivot to 31 at the tip.
		float t = Math.max(0, Math.min(1, ((b[1] - px) * tx + (b[2] - 948) * ty) / (tx * tx + ty * ty)));
		float qx = px + t * tx, qy = 948 + t * ty, reach = RADIUS + 20 - 9 * t;
		if ((b[1] - qx) * (b[1] - qx) + (b[2] - qy) * (b[2] - qy) < reach * reach) {
			// the contact point moves at turnSpeed times its distance from the pivot, square to the flipper
			bounce(b, qx, qy, reach, -side * t * ty * turnSpeed, side * t * tx * turnSpeed, 0.3F);
		}
	}

	/** Bumpers kick the ball away from their centre, slingshots off their face toward the playfield. */
	void kickers(float[] b) {
		for (int k = 0; k < 2; k++) {
			float dx = b[1] - BUMPERS[k][0], dy = b[2] - BUMPERS[k][1], d = (float) Math.hypot(dx, dy);
			// The reach is the bumper's radius of 48, plus the ball's radius, plus 3. The kick
			// sets the speed, rather than adding to it, to 12 away from the centre.
			if (d < 48 + RADIUS + 3 && (k == 0 ? leftBumper : rightBumper) == 0) {
				b[3] = dx / d * 12;
				b[4] = dy / d * 12;
				score++;
				if (k == 0)
					leftBumper = FLASH;
				else
					rightBumper = FLASH;
			}
			// k = 0 is the left bumper and slingshot, with side 1; k = 1 is the right pair, with
			// side -1.
			int side = 1 - 2 * k;
			// the face runs from (376 - 212 side, 712) to (376 - 156 side, 856); its normal points to the playfield
			float ax = b[1] - (376 - 212 * side), ay = b[2] - 712, nx = side * 0.932F, ny = -0.362F;
			// along is the ball's place on the face from 0 to 1, and off is its distance in front
			// of the face along the unit normal (0.932, -0.362) ≈ (144, -56) / 154.5. A slingshot
			// fires only in the middle 80% of its face and adds 10 along the normal.
			float along = (ax * side * 56 + ay * 144) / (56 * 56 + 144 * 144), off = ax * nx + ay * ny;
			if (along > 0.1F && along < 0.9F && off > 0 && off < RADIUS + 3 && (k == 0 ? leftSlingshot : rightSlingshot) == 0) {
				b[3] += nx * 10;
				b[4] += ny * 10;
				score++;
				if (k == 0)
					leftSlingshot = FLASH;
				else
					rightSlingshot = FLASH;
			}
		}
	}

	/** A ball over a target not yet hit hits it; the light moves on, and a full bank raises the multiplier. */
	void targets(float[] b) {
		for (int i = 0; i < 12; i++) {
			int[] t = itemsTable[i];
			float dx = b[1] - t[0], dy = b[2] - t[1];
			// A hit needs the ball within 30 of the target's point; a lit target scores 5 ×
			// multiplier and any other target 1 × multiplier.
			if (t[2] == 0 && dx * dx + dy * dy < (RADIUS + 10) * (RADIUS + 10)) {
				t[2] = 1;
				score += (t[3] == 1 ? 5 : 1) * multiplier;
				// The bank checks run on every hit, so while a bank stays hit, any later hit arms
				// its gate again.
				if (itemsTable[9][2] + itemsTable[10][2] + itemsTable[11][2] == 3)
					lowerLeftGateEnabled = true;
				if (itemsTable[0][2] + itemsTable[1][2] + itemsTable[2][2] + itemsTable[3][2] == 4)
					railGateEnabled = true;
				// next is the first unhit target after i, wrapping around; with target 0 just hit
				// and target 1 not yet hit, next is 1. If it stays -1, all 12 targets are hit.
				int next = -1;
				for (int j = 1; j <= 12 && next < 0; j++) {
					if (itemsTable[(i + j) % 12][2] == 0)
						next = (i + j) % 12;
				}
				// All lights go out first, so at most one target is lit.
				for (int[] u : itemsTable)
					u[3] = 0;
				if (next < 0) {
					// A full bank raises multiplier, up to 9, and resets every target, which
					// lights target 0 again.
					multiplier = Math.min(multiplier + 1, 9);
					resetTargets();
				} else {
					itemsTable[next][3] = 1;
				}
			}
		}
	}

	/** Mouths lift a ball that crosses them upwards onto layer 1 and drop one crossing downwards; feet drop it. */
	void layers(float[] b, float x, float y) {
		for (int[] m : MOUTHS) {
			// The signs of these cross products tell which side of the mouth line the ball was on
			// before and after the sub-step, and along checks that the crossing falls within the
			// mouth. For the first mouth, a ball at x 260 rising from y 300 has before = -1600
			// and, at y 270, after = 800, so it moves to layer 1. A crossing the other way drops
			// it to layer 0.
			float before = (x - m[0]) * (m[3] - m[1]) - (y - m[1]) * (m[2] - m[0]);
			float after = (b[1] - m[0]) * (m[3] - m[1]) - (b[2] - m[1]) * (m[2] - m[0]);
			float along = ((b[1] - m[0]) * (m[2] - m[0]) + (b[2] - m[1]) * (m[3] - m[1])) / (float) ((m[2] - m[0]) * (m[2] - m[0]) + (m[3] - m[1]) * (m[3] - m[1]));
			if (along >= 0 && along <= 1 && (before > 0) != (after > 0))
				b[0] = after > 0 ? 1 : 0;
		}
		for (int[] f : FEET) {
			// A layer-1 ball within 16 of a foot drops to layer 0.
			if (b[0] == 1 && Math.hypot(b[1] - f[0], b[2] - f[1]) < 16)
				b[0] = 0;
		}
	}

	/** Ball i leaves the table; the last ball in play costs an extra ball, or ends the game. */
	void drain(int i) {
		// The last ball in play is moved into slot i; balls[ballCount] still refers to it but lies
		// beyond the count.
		ballCount--;
		balls[i] = balls[ballCount];
		// While another ball is still in play, nothing more happens.
		if (ballCount > 0)
			return;
		if (extraBalls > 0)
			extraBalls--;
		else
			gameOver = true;
		// A ball is served even when the game ends, so ball 0 sits on the plunger while the game
		// is over.
		serve();
		ballCount = 1;
	}
}
