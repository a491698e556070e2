/*
 * Checks drawing by running it against RecordingCanvas and comparing the recorded call lines. It
 * covers TextObj's background and text placement, moving a Rect and a RectF to a new corner, and
 * rotated bitmaps drawn through Eye and through mg.
 */
package fs.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

	/**
	 * Draws t through a new Eye onto a new recording canvas and returns the canvas for its call
	 * list.
	 */
	static RecordingCanvas draw(TextObj t) {
		Eye eye = new Eye();
		RecordingCanvas canvas = new RecordingCanvas();
		eye.canvasSet(canvas);
		t.draw(eye);
		return canvas;
	}

	@Test
	public void textObjDrawsAlignedTextOnBackColour() {
		TextObj t = new TextObj(10, 20, 100, 30, "Hi", 12, Color.RED, Color.BLUE, 255, Align.CENTER, Align.CENTER, null);
		// The rectangle runs from 10,20 to 109,49, so x 59 is its middle. With alpha 0, as below,
		// no background is drawn. The first Align picks the text alignment and x 109 or 10; the
		// second moves the baseline from 34 to 32 near the top or to 49 at the bottom.
		assertEquals("[rect [10,20][109,49] ff0000ff, text Hi 59,34 CENTER ffff0000]", draw(t).calls.toString());
		t = new TextObj(10, 20, 100, 30, "Hi", 12, Color.RED, Color.BLUE, 0, Align.RIGHT, Align.LEFT, null);
		assertEquals("[text Hi 109,32 RIGHT ffff0000]", draw(t).calls.toString());
		t = new TextObj(10, 20, 100, 30, "Hi", 12, Color.RED, Color.BLUE, 0, Align.LEFT, Align.RIGHT, null);
		assertEquals("[text Hi 10,49 LEFT ffff0000]", draw(t).calls.toString());
	}

	@Test
	public void movedRectanglesKeepTheirSize() {
		Rect r = new Rect(0, 0, 40, 30);
		RectF f = new RectF(0, 0, 40, 30);
		for (int i = 1; i <= 3; i++) {
			mr.RectLeftTop(r, 10 * i, 5 * i);
			mr.RectFLeftTop(f, 10 * i, 5 * i);
		}
		// Each call sets the corner rather than adding to it: the last call's 30,15 gives
		// 30,15,70,45, keeping the 40 by 30 size.
		assertEquals(new Rect(30, 15, 70, 45), r);
		assertEquals(new RectF(30, 15, 70, 45), f);
	}

	@Test
	public void rotatedBitmapIsDrawnCentredWhereAsked() {
		Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Eye eye = new Eye();
		RecordingCanvas canvas = new RecordingCanvas();
		eye.canvasSet(canvas);
		eye.drawBitmapRotated(bmp, false, 90, new Rect(0, 0, 40, 20), new Rect(100, 100, 140, 120), null);
		eye.drawBitmapRotated(bmp, true, 0, new Rect(0, 0, 40, 20), new Rect(100, 100, 180, 140), null);
		Rect r = mg.drawRotatedBMP2(bmp, false, 180, new Rect(0, 0, 20, 20), canvas, new Rect(0, 0, 20, 20), null);
		// Turned 90 degrees, the 40 by 20 bitmap becomes 20 by 40 and is drawn at 110,90, so its
		// centre 120,110 matches the target's; with true and 0 degrees it is drawn at the target's
		// 80 by 40.
		assertEquals("[bitmap 20x40 at 110,90, bitmap 80x40 at 100,100, bitmap 20x20 at 0,0]", canvas.calls.toString());
		assertEquals(new Rect(0, 0, 20, 20), r);
	}
}
