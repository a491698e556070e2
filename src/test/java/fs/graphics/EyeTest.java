/*
 * Checks how Eye maps touch points to canvas points under an offset and a zoom, and the Form touch
 * handlers that rely on it. These are two-finger zoom and one-finger pan, slide distances, and
 * taps that count as clicks.
 */
package fs.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EyeTest {

	@Test
	public void touchMapsToWhereTheCanvasDrew() {
		Eye eye = new Eye();
		eye.lefttopSet(10, 20);
		// With no zoom the offset is simply added: 100 + 10 and 100 + 20.
		assertEquals(110, eye.TouchXtoCanvasX(100));
		assertEquals(120, eye.TouchYtoCanvasY(100));
		eye.zoomSet(200);
		eye.canvasSet(new RecordingCanvas());
		int cx = eye.TouchXtoCanvasX(100), cy = eye.TouchYtoCanvasY(100);
		// At zoom 200 the point and its offset are halved together, 55 = (100 + 10) / 2 and 60 =
		// (100 + 20) / 2, and eye.matrix maps the result back to the touched point.
		assertEquals(55, cx);
		assertEquals(60, cy);
		float[] screen = {cx, cy};
		eye.matrix.mapPoints(screen);
		assertEquals(100, screen[0], 0.5);
		assertEquals(100, screen[1], 0.5);
	}

	/**
	 * A form with a recording canvas, rendered once before any touch reaches it.
	 */
	static Form shownForm() {
		Form form = FormTest.newForm();
		form.eye.canvasSet(new RecordingCanvas());
		form.renderAfter();
		return form;
	}

	@Test
	public void moveAndResizePansWithOneFingerAndZoomsWithTwo() {
		Form form = shownForm();
		form.onMouse_add(new OnTouchMoveAndResizeForm(form, true, true));
		form.mouseDown(100, 100, 100, 100, 0);
		form.mouseDown(200, 100, 200, 100, 1);
		form.mouseMove(300, 100, 300, 100, 1);
		// Zoom follows the gap between the two fingers but stays between 60 and 130, as the moves
		// to a 500 pixel gap and a 0 pixel gap show.
		assertEquals(120, form.eye.zoomGet(), 0.5);
		form.mouseMove(600, 100, 600, 100, 1);
		assertEquals(130, form.eye.zoomGet(), 0.5);
		form.mouseMove(0, 100, 0, 100, 1);
		form.mouseMove(100, 100, 100, 100, 1);
		assertEquals(60, form.eye.zoomGet(), 0.5);
		form.mouseMove(700, 100, 700, 100, 1);
		form.mouseUp(700, 100, 700, 100, 1);
		assertEquals(130, form.eye.zoomGet(), 0.5);

		form.eye.lefttopSet(0, 0);
		form.mouseDown(200, 200, 200, 200, 0);
		form.mouseMove(150, 170, 150, 170, 0);
		// Dragging by -50,-30 moves the offset by +50,+30; a far drag stops at 480 * 1.3 - 480,
		// the amount the 480 wide canvas grows at zoom 130.
		assertEquals(50, form.eye.leftGet());
		assertEquals(30, form.eye.topGet());
		form.mouseMove(-500, -500, -500, -500, 0);
		assertEquals((int) (480 * 1.3f) - 480, form.eye.leftGet());
	}

	@Test
	public void slideReportsDistancesMoved() {
		Form form = shownForm();
		final List<String> slides = new ArrayList<String>();
		form.onMouse_add(new OnTouchSlide(form) {
			@Override
			public boolean slide(int x, int y, int xS, int yS, int dx, int dy, int dxS, int dyS, long dTime) {
				slides.add(dx + "," + dy);
				return true;
			}
		});
		form.mouseDown(100, 100, 100, 100, 0);
		form.mouseMove(130, 110, 130, 110, 0);
		form.mouseMove(140, 100, 140, 100, 0);
		form.mouseMove(150, 100, 150, 100, 1);
		// Each slide gives the distance from the previous point; the move with pointer index 1
		// adds nothing.
		assertEquals("[30,10, 10,-10]", slides.toString());
	}

	@Test
	public void touchClickOnlyForTapWithinTenPixels() {
		Form form = shownForm();
		AnimateObj obj = new AnimateObj();
		obj.init(form, 100, 100, 100, 100, true);
		form.obj_add(obj);
		final int[] clicks = {0};
		new OnObj_TouchClick(obj) {
			@Override
			public void onClick(int x, int y, int p) {
				clicks[0]++;
			}
		};
		FormTest.touch(form, MotionEvent.ACTION_DOWN, 120, 120);
		FormTest.touch(form, MotionEvent.ACTION_UP, 125, 125);
		// Lifting 5 pixels each way from the press counts as a click; lifting 40 pixels away does
		// not, though the object stays touched.
		assertEquals(1, clicks[0]);
		FormTest.touch(form, MotionEvent.ACTION_DOWN, 120, 120);
		FormTest.touch(form, MotionEvent.ACTION_UP, 160, 120);
		assertEquals(1, clicks[0]);
		assertTrue(obj.isTouched());
	}
}
