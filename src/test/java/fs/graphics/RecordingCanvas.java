/*
 * A Canvas on a 480 by 320 bitmap whose rect, text and bitmap calls each add one line to calls
 * instead of drawing, so tests can compare what was drawn as a list of strings.
 */
package fs.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** A canvas of 480 x 320 that writes down what is drawn on it, one line a call. */
public class RecordingCanvas extends Canvas {
	public final List<String> calls = new ArrayList<String>();

	public RecordingCanvas() {
		super(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
	}

	@Override
	public void drawRect(Rect r, Paint paint) {
		// The rect as its short string and the paint colour as ARGB hex.
		calls.add("rect " + r.toShortString() + " " + Integer.toHexString(paint.getColor()));
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		// Coordinates are cut to whole numbers.
		calls.add("text " + text + " " + (int) x + "," + (int) y + " " + paint.getTextAlign() + " " + Integer.toHexString(paint.getColor()));
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		calls.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " at " + (int) left + "," + (int) top);
	}
}
