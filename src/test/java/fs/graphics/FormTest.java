/*
 * Checks Form's touch dispatch, its object list and several helpers used by game objects. Touches
 * go in through onTouchEvent as built MotionEvents and reach each AnimateObj's handlers according
 * to which flags it sets and whether the point lies inside it; several-finger events check which
 * finger an up belongs to. Other tests step AnimateObj frames against Robolectric's clock, follow
 * Movment along a line or a vector, and compare the results of mr.ContactBitmap and mr.VectorCalc
 * with expected sides and angles.
 */
package fs.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

	/**
	 * A Form placed on an Activity that has run through its setup.
	 */
	static Form newForm() {
		return new Form(Robolectric.buildActivity(Activity.class).setup().get(), 50);
	}

	/** An object that writes down the touch events that reach it. */
	static class Touched extends AnimateObj {
		/**
		 * One entry per handler call, in the order the form makes them.
		 */
		final List<String> events = new ArrayList<String>();
		/**
		 * Coordinates of the latest MouseUp, as "x,y".
		 */
		String lastUp;
		Touched(Form form) {
			init(form, 100, 100, 50, 50, true);
			// All six flags are set so that the form calls every handler, over or not.
			Event_MouseDown = Event_MouseDownOver = Event_MouseMove = Event_MouseMoveOver = Event_MouseUp = Event_MouseUpOver = true;
		}
		@Override public void MouseDown(int x, int y, int p) { events.add("down"); }
		@Override public void MouseDownOver(int x, int y, int p) { events.add("downOver"); }
		@Override public void MouseMove(int x, int y, int p) { events.add("move"); }
		@Override public void MouseMoveOver(int x, int y, int p) { events.add("moveOver"); }
		@Override public void MouseUp(int x, int y, int p) { events.add("up"); lastUp = x + "," + y; }
		@Override public void MouseUpOver(int x, int y, int p) { events.add("upOver"); }
	}

	static void touch(Form form, int action, int x, int y) {
		form.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A touch of several fingers: ids[i] at xy[i]; a pointer action carries its finger's index. */
	static void fingers(Form form, int action, int[] ids, int[][] xy) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		// One event carries every finger; the pointer count is ids.length, precision is 1 and the
		// other fields are 0.
		form.onTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void resultSetHidesFormAndFiresOnHide() {
		Form form = newForm();
		final List<Form> hidden = new ArrayList<Form>();
		form.onHide = new OnHide() {
			@Override
			public void hideEvent(Form f) {
				hidden.add(f);
			}
		};
		// result_set stores the result, hides the form and fires onHide; a later hide() on the
		// hidden form fires nothing more.
		form.result_set(Form.Result.OK);
		assertEquals(Form.Result.OK, form.result_get());
		assertEquals(View.INVISIBLE, form.getVisibility());
		assertEquals(1, hidden.size());
		form.hide();
		assertEquals(1, hidden.size());
	}

	@Test
	public void touchReachesObjectsAndOverFormsOnlyInside() {
		Form form = newForm();
		Touched obj = new Touched(form);
		form.obj_add(obj);
		touch(form, MotionEvent.ACTION_DOWN, 120, 120);
		touch(form, MotionEvent.ACTION_MOVE, 130, 130);
		touch(form, MotionEvent.ACTION_UP, 130, 130);
		// Inside the object's 100..150 square each event reaches the Over handler first, then the
		// plain one; outside, only the plain ones are called.
		assertEquals("[downOver, down, moveOver, move, upOver, up]", obj.events.toString());
		obj.events.clear();
		touch(form, MotionEvent.ACTION_DOWN, 10, 10);
		touch(form, MotionEvent.ACTION_MOVE, 20, 20);
		touch(form, MotionEvent.ACTION_UP, 20, 20);
		assertEquals("[down, move, up]", obj.events.toString());

		// fingers 0, 1, 2 down, then 1 lifted, then 2 (now at index 1)
		int[] f0 = {10, 10}, f1 = {20, 20}, f2 = {130, 140};
		int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(form, MotionEvent.ACTION_DOWN, new int[] {0}, new int[][] {f0});
		fingers(form, MotionEvent.ACTION_POINTER_DOWN | (1 << shift), new int[] {0, 1}, new int[][] {f0, f1});
		fingers(form, MotionEvent.ACTION_POINTER_DOWN | (2 << shift), new int[] {0, 1, 2}, new int[][] {f0, f1, f2});
		// Finger 1 lifts outside the object, and the up carries its own point 20,20 rather than
		// finger 0's.
		fingers(form, MotionEvent.ACTION_POINTER_UP | (1 << shift), new int[] {0, 1, 2}, new int[][] {f0, f1, f2});
		assertEquals("20,20", obj.lastUp);
		obj.events.clear();
		// Finger 2 is now at index 1, so the same action lifts it, at 130,140 inside the object.
		fingers(form, MotionEvent.ACTION_POINTER_UP | (1 << shift), new int[] {0, 2}, new int[][] {f0, f2});
		assertEquals("[upOver, up]", obj.events.toString());
		assertEquals("130,140", obj.lastUp);
	}

	@Test
	public void animateObjStepsItsFramesOnTime() {
		AnimateObj obj = new AnimateObj();
		obj.init(newForm(), 0, 0, 10, 10, true);
		// The 40 by 10 bitmap is cut into 4 frames, each 10 wide.
		obj.LoadBitMap(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888), 4, null);
		List<Integer> lefts = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			// Each pass moves the clock past 200 ms; the second update in a pass adds no frame.
			ShadowSystemClock.advanceBy(Duration.ofMillis(201));
			obj.update();
			obj.update();
			lefts.add(obj.getSourceRect().left);
		}
		// The left edge goes back one frame width per pass and wraps from 0 to 30.
		assertEquals("[20, 10, 0, 30]", lefts.toString());
		assertEquals(10, obj.getSourceRect().width());
	}

	@Test
	public void contactBitmapGivesTheSideTouched() {
		Rect r1 = new Rect(100, 100, 150, 150);
		// Each second rect overlaps one edge of r1 (top, bottom, left, right), and a rect apart
		// from r1 gives 0.
		assertEquals(mr.csTop, mr.ContactBitmap(r1, null, new Rect(110, 80, 140, 105), null));
		assertEquals(mr.csBottom, mr.ContactBitmap(r1, null, new Rect(110, 145, 140, 170), null));
		assertEquals(mr.csLeft, mr.ContactBitmap(r1, null, new Rect(80, 110, 105, 140), null));
		assertEquals(mr.csRight, mr.ContactBitmap(r1, null, new Rect(145, 110, 170, 140), null));
		assertEquals(0, mr.ContactBitmap(r1, null, new Rect(200, 200, 220, 220), null));
	}

	@Test
	public void objectAddedAfterADeadOneIsRemovedIsStillFoundInContact() {
		Form form = newForm();
		final boolean[] dead = {false};
		AnimateObj dying = new AnimateObj() {
			@Override public boolean IsDead() { return dead[0]; }
		};
		dying.init(form, 0, 0, 10, 10, true);
		AnimateObj wall = new AnimateObj();
		wall.init(form, 100, 100, 50, 50, true);
		form.obj_add(dying);
		form.obj_add(wall);
		dead[0] = true;
		// update drops the object whose IsDead is true, leaving wall alone in obj.
		form.update();
		assertEquals(1, form.obj.size());
		AnimateObj ball = new AnimateObj();
		ball.init(form, 90, 110, 20, 20, true);
		form.obj_add(ball);
		int[] side = new int[1];
		// ball spans 90 to 110, across wall's left edge at 100, and is still found, with csRight
		// as the side.
		assertSame(wall, form.IsContact_Test(ball, side));
		assertEquals(mr.csRight, side[0]);
	}

	@Test
	public void movmentGoesAlongLineToItsEndAndAlongVector() {
		Movment m = new Movment();
		m.goTo(0, 0, 30, 40, Movment.MoveType.line, 5);
		// From 0,0 to 30,40 the angle is atan(40 / 30) = 53.13 degrees and the length is 50, so
		// steps of 5 take 10 calls and end exactly on 30,40.
		assertEquals(53.13, m.angel(), 0.01);
		int steps = 0;
		while (m.getStep()) steps++;
		assertEquals(10, steps);
		assertEquals(30, m.x());
		assertEquals(40, m.y());
		assertFalse(m.isStep());

		// An angle of 90 points along positive y: a length of 100 in steps of 10 takes 10 calls
		// from 10,10 to 10,110.
		m.goToVector(10, 10, 90, 100, 10);
		for (steps = 0; m.getStep(); steps++) assertTrue(steps < 100);
		assertEquals(10, steps);
		assertEquals(10, m.x());
		assertEquals(110, m.y());
	}

	@Test
	public void vectorAngleFollowsItsQuadrant() {
		float[] v = new float[2];
		// Each case is dx, dy and the expected angle; angles grow from positive x toward positive
		// y and run on through 270 for negative y.
		float[][] cases = {{10, 0, 0}, {0, 10, 90}, {-10, 0, 180}, {0, -10, 270}, {-10, -10, 225}, {10, -10, 315}, {-10, 10, 135}};
		for (float[] c : cases) {
			mr.VectorCalc(0, 0, c[0], c[1], v);
			assertEquals(c[2], v[0], 0.01);
		}
		// v[1] holds the length: for the last case, -10,10, about 14.14 comes out as 14.
		assertEquals(14, v[1], 0.01);
	}
}
