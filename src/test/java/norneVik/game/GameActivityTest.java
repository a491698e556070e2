/*
 * Drives the game's activity under Robolectric on a 480 by 320 landscape screen, with HostSurface
 * standing in for the drawing surface. startGame sets the statics in common, builds MainMenu and
 * then GameActivity, creates the surface and waits until the panel has built its second score.
 * Tests of ball physics, goals, the computer side and touch control stop the game thread and call
 * panel.update() themselves. The rest leave the thread running and move the main looper and clock
 * forward to check pause, the end of the match, stored counters, dialogs and started activities.
 */
package norneVik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Random;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import fs.graphics.Movment;
import fs.graphics.ThreadForm;
import norneVik.main.R;
import norneVik.model.Bat;

import norneVik.main.common;
import norneVik.menu.MainMenu;
import norneVik.menu.MainMenuTest;

/**
 * HostSurface shadows the surface, so tests can lock canvases and read holder fields such as
 * clock, posts and refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land", shadows = HostSurface.class)
public class GameActivityTest {
	ActivityController<GameActivity> controller;
	GameActivity game;
	GamePanel panel;
	HostSurface.Holder holder;

	/**
	 * Polls every 10 ms and fails after about 5 seconds, for conditions met by another thread.
	 */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 500) fail("timed out");
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	void startGame(int typePlay) {
		// Both counters decide which dialogs the end of a match shows, so each test starts them at
		// 0.
		common.IsVote = 0;
		common.GameOvers = 0;
		Robolectric.buildActivity(MainMenu.class).setup();
		common.TypePlay = typePlay;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		panel = game.mainGamePanel;
		holder = (HostSurface.Holder) panel.getHolder();
		// Once the surface exists, the panel fills in its objects, and scoreTeam_2 being set is
		// the sign the test waits for.
		holder.create();
		waitFor(() -> panel.scoreTeam_2 != null);
	}

	@After
	public void stopGame() throws InterruptedException {
		// Stops a thread that is still running and waits up to 2 s, so that no game thread
		// outlives its test.
		if (panel != null && panel.thread != null) {
			panel.thread.state = ThreadForm.RunState.Stop;
			panel.thread.join(2000);
		}
	}

	/** Stops the game thread, so that a test steps the game itself. */
	void stopThread() throws InterruptedException {
		panel.thread.state = ThreadForm.RunState.Stop;
		panel.thread.join(2000);
	}

	/**
	 * A straight path at 2 pixels per update, from the given start toward the given point.
	 */
	void moveBall(int fromX, int fromY, int toX, int toY) {
		panel.ball.movment.goTo(fromX, fromY, toX, toY, Movment.MoveType.line, 2);
	}

	/**
	 * Steps the game on the test thread and fails after about 500 frames.
	 */
	void updateUntil(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 500) fail("never happened");
			panel.update();
		}
	}

	/**
	 * Runs the main-looper tasks already due; idleFor also moves the clock by d and runs whatever
	 * falls due.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	void touch(int action, int x, int y) {
		panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * A teamNo of 0 counts every object of the type; any other number counts only the Bats of that
	 * team.
	 */
	int countType(String type, int teamNo) {
		int n = 0;
		for (fs.graphics.AnimateObj o : panel.obj) {
			if (o.TYPEis(type) && (teamNo == 0 || ((Bat) o).teamNo == teamNo)) n++;
		}
		return n;
	}

	@Test
	public void matchLaysOutAndBallMoves() {
		startGame(2);
		assertEquals(5, countType("bat", 1));
		assertEquals(5, countType("bat", 2));
		assertEquals(2, countType("gate", 0));
		// Two players give 5 bats a side and 2 gates among 19 objects.
		assertEquals(19, panel.obj.size());
		// team 2 faces the other way: its picture is mirrored
		for (fs.graphics.AnimateObj o : panel.obj) {
			if (!o.TYPEis("bat")) continue;
			Matrix m = shadowOf(o.bmpSource).getCreatedFromMatrix();
			float[] v = new float[9];
			if (m != null) m.getValues(v);
			// A team 2 picture was made through a matrix with an x scale of -1; a team 1 picture
			// has no such matrix, so v stays all zero.
			assertEquals(((Bat) o).teamNo == 2 ? -1 : 0, v[Matrix.MSCALE_X], 0);
		}
		int x = panel.ball.getX();
		// With the game thread running, the ball moves on its own, more than 10 pixels left.
		waitFor(() -> panel.ball.getX() < x - 10);
	}

	@Test
	public void speedAboveHardPlaysHard() {
		Robolectric.buildActivity(MainMenu.class).setup();
		// The panel's level follows common.Speed, and 250 gives Hard.
		common.Speed = 250;
		panel = Robolectric.buildActivity(GameActivity.class).setup().get().mainGamePanel;
		assertEquals(GamePanel.EasyHard.Hard, panel.easyHard);
	}

	@Test
	public void ballBouncesOffBorderAndBat() throws InterruptedException {
		startGame(2);
		stopThread();
		// up into the top border: the angle is mirrored
		moveBall(200, 40, 260, -100);
		float before = panel.ball.movment.pAngle;
		updateUntil(() -> panel.ball.movment.DY > 0);
		// Bouncing off the top turns angle a into 360 - a, so the ball now heads down while still
		// going right.
		assertEquals(360 - before, panel.ball.movment.pAngle, 0.01);
		assertTrue(panel.ball.movment.DX > 0);
		// straight left into the left goalkeeper: back to the right, turned 5 degrees off the line
		moveBall(100, 160, 0, 160);
		updateUntil(() -> panel.ball.movment.DX > 0);
		// The ball comes back at 5 degrees and is no more than 10 pixels inside the goalkeeper's
		// right side.
		assertEquals(5, panel.ball.movment.pAngle, 0.01);
		assertTrue(panel.ball.getSize().left > panel.goalkeeper1.getSize().right - 10);
	}

	@Test
	public void goalCountsShowsMessageAndBallRestartsAfterTap() throws InterruptedException {
		startGame(2);
		stopThread();
		moveBall(440, 100, 520, 100);
		// Passing the right edge at y 100 scores for team 1 only and posts a message.
		updateUntil(() -> panel.scoreTeam_1.Count == 1);
		assertEquals(0, panel.scoreTeam_2.Count);
		assertNotNull(panel.messagelast);
		idle();
		// Once the looper runs, the ad layout shows with an AdView and the menu layout is gone.
		assertEquals(View.VISIBLE, game.relativeLayoutAdv.getVisibility());
		assertEquals(View.GONE, game.relativeLayoutMenu.getVisibility());
		assertTrue(game.relativeLayoutAdv.getChildAt(0) instanceof com.google.ads.AdView);

		panel.update();
		// The message counts down and touch is refused; 10 s later the count is 0 and touch is
		// allowed again.
		assertTrue(panel.messagelast_seconds_left > 0);
		assertFalse(panel.allow_touch);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		panel.update();
		assertEquals(0, panel.messagelast_seconds_left);
		assertTrue(panel.allow_touch);

		panel.eye.canvasSet(holder.lockCanvas());
		panel.render();
		touch(MotionEvent.ACTION_DOWN, panel.messagelast.rectBALL.centerX(), panel.messagelast.rectBALL.centerY());
		// A tap on the centre of the message's rectBALL clears the message, and after the looper
		// runs the menu replaces the ad layout.
		assertNull(panel.messagelast);
		idle();
		assertEquals(View.GONE, game.relativeLayoutAdv.getVisibility());
		assertEquals(View.VISIBLE, game.relativeLayoutMenu.getVisibility());
		panel.update();
		// The next update puts the ball back at 240,160, the middle of the 480 by 320 field.
		assertEquals(240, panel.ball.getX());
		assertEquals(160, panel.ball.getY());
	}

	@Test
	public void leftGateCountsForTeamTwoOnlyPastItsMiddle() throws InterruptedException {
		startGame(2);
		stopThread();
		moveBall(40, 100, -60, 100);
		panel.update();
		// One update in, the ball has not gone far enough to count.
		assertEquals(0, panel.scoreTeam_2.Count);
		updateUntil(() -> panel.scoreTeam_2.Count == 1);
		// The goal counts only once the ball's centre is at or past the middle of gate1, and it
		// counts for team 2.
		assertTrue(panel.ball.getSize().centerX() <= panel.gate1.getSize().centerX());
		assertEquals(0, panel.scoreTeam_1.Count);
	}

	/** A Random that always draws the same number. */
	static Random fixed(int n) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return n;
			}
		};
	}

	/** Starts a game, sets the ball moving high on the field and gives how far the left goalkeeper goes in ten steps. */
	int teamOneMoveInTenSteps(int typePlay) throws InterruptedException {
		startGame(typePlay);
		stopThread();
		// Every draw the panel makes from now on gives 1.
		panel.random = fixed(1);
		int y = panel.goalkeeper1.getY();
		// The ball runs right along y 30, above the left goalkeeper.
		moveBall(300, 30, 400, 30);
		for (int i = 0; i < 10; i++) panel.update();
		return panel.goalkeeper1.getY() - y;
	}

	@Test
	public void computerMovesTeamOneAndShootsOnlyAgainstPlayer() throws InterruptedException {
		// With one player the computer moves the left goalkeeper up toward the ball, a negative
		// change in y.
		assertTrue(teamOneMoveInTenSteps(1) < 0);
		// The ball now drops down x 72 from the goalkeeper's centre line; with draws of 2 the
		// computer shoots it right at 2 pixels a step.
		moveBall(72, panel.goalkeeper1.getSize().centerY(), 72, 300);
		panel.update();
		panel.random = fixed(2);
		panel.update();
		assertTrue(panel.ball.movment.DX > 0);
		assertEquals(2, panel.ball.movment.lenStep);
	}

	@Test
	public void nobodyMovesTeamOneBetweenTwoPlayers() throws InterruptedException {
		// With two players the computer moves no side.
		assertEquals(0, teamOneMoveInTenSteps(2));
	}

	@Test
	public void playerDragsGoalkeeperWithTeamAndSwipesToShoot() throws InterruptedException {
		startGame(1);
		stopThread();
		Bat forward = null;
		for (fs.graphics.AnimateObj o : panel.obj) {
			// Picks a team 2 player who is not the goalkeeper from the upper left part of the
			// field.
			if (o.TYPEis("bat") && ((Bat) o).teamNo == 2 && !((Bat) o).goalkeeper && o.getX() < 200 && o.getY() < 130) forward = (Bat) o;
		}
		int keeperY = panel.goalkeeper2.getY(), forwardY = forward.getY();
		touch(MotionEvent.ACTION_DOWN, 437, 160);
		touch(MotionEvent.ACTION_MOVE, 437, 190);
		touch(MotionEvent.ACTION_UP, 437, 190);
		// A 30 pixel drag at x 437 moves the goalkeeper and this forward by the same 30.
		assertEquals(keeperY + 30, panel.goalkeeper2.getY());
		assertEquals(forwardY + 30, forward.getY());

		moveBall(forward.getX() - 20, forward.getSize().centerY(), forward.getX() - 20, 0);
		panel.update();
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		touch(MotionEvent.ACTION_UP, 300, 200);
		// Once the ball reaches the forward, a swipe 100 pixels to the left shoots it left at 4
		// pixels a step.
		assertTrue(panel.ball.movment.DX < 0);
		assertEquals(4, panel.ball.movment.lenStep);
	}

	@Test
	public void pauseStopsClockAndResumeGoesOn() {
		startGame(2);
		idleFor(Duration.ofSeconds(20));
		// Twenty seconds show 3:0 on the clock and ten more show 4:30, nine match seconds for each
		// clock second, so 90 minutes take the 10 minutes that playToTheEnd idles.
		waitFor(() -> holder.clock.equals("3:0"));
		game.bPause.performClick();
		assertEquals("RESUME", game.bPause.getText().toString());
		assertEquals(ThreadForm.RunState.Pause, panel.thread.state);
		idleFor(Duration.ofSeconds(60));
		// Clearing clock and waiting for more than two new posts makes sure the 3:0 read below was
		// drawn after the 60 paused seconds.
		holder.clock = "";
		int posts = holder.posts;
		waitFor(() -> holder.posts > posts + 2);
		assertEquals("3:0", holder.clock);
		// each paused frame is drawn on a newly locked canvas
		assertEquals(0, holder.refused);
		game.bPause.performClick();
		assertEquals("PAUSE", game.bPause.getText().toString());
		idleFor(Duration.ofSeconds(10));
		waitFor(() -> holder.clock.equals("4:30"));
	}

	/**
	 * Clicks the button and returns the dialog it opened, after checking its question.
	 */
	AlertDialog clickAndAsk(int buttonId) {
		game.findViewById(buttonId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void replayAndMenuAskBeforeLeaving() {
		startGame(2);
		// Answering no to both leaves the game open and starts nothing.
		clickAndAsk(R.id.bReplay).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		clickAndAsk(R.id.bMenu).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());

		// Yes on Replay starts GameActivity again and finishes this one; yes on Menu starts
		// MainMenu.
		clickAndAsk(R.id.bReplay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		clickAndAsk(R.id.bMenu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	void playToTheEnd() throws InterruptedException {
		idleFor(Duration.ofMinutes(10));
		// At full time the game thread ends on its own within 5 s, and the end screen then holds
		// textView1.
		panel.thread.join(5000);
		assertFalse(panel.thread.isAlive());
		idle();
		assertNotNull(game.findViewById(R.id.textView1));
	}

	@Test
	public void gameOverAtNinetyMinutesCountsGameOvers() throws InterruptedException {
		startGame(2);
		playToTheEnd();
		// The first game over is counted and stored, and no vote dialog appears.
		assertEquals(1, common.GameOvers);
		assertEquals(1, MainMenuTest.stored(common.KEY_GAMEOVERS));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void fifthGameOverAsksForVoteAndYesStoresIt() throws InterruptedException {
		startGame(2);
		common.GameOvers = 4;
		playToTheEnd();
		// Starting from 4, this game over is the fifth, and it asks for a vote.
		assertEquals(5, MainMenuTest.stored(common.KEY_GAMEOVERS));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please vote for us and will wait less between goals!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes stores IsVote 1 and opens the app's market page.
		assertEquals(1, common.IsVote);
		assertEquals(1, MainMenuTest.stored(common.KEY_ISVOTE));
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=norneVik.main", market.getDataString());
	}

	@Test
	public void waitAfterGoalIsShorterAfterVote() throws InterruptedException {
		startGame(2);
		stopThread();
		for (int vote = 0; vote <= 1; vote++) {
			common.IsVote = vote;
			panel.messageShow("Goal", 200);
			// 5001 ms after the same message, touch is allowed only with a vote, so the wait is
			// over 5 s without one and within 5 s with one.
			ShadowSystemClock.advanceBy(Duration.ofMillis(5001));
			panel.update();
			assertEquals(vote == 1, panel.allow_touch);
		}
	}
}
