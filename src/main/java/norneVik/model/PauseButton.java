/*
 * Draws the pause image at its natural size with its top-left corner at X, Y.
 */
package norneVik.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import norneVik.main.R;

public class PauseButton {
    public int X = 0;
    public int Y = 0;
	
	public PauseButton(int aX, int aY) {
		X = aX;
		Y = aY;
	}
	
	public void draw(Canvas canvas, Resources res) {
        // The bitmap is decoded from resources on every draw call.
        Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.pause);
        Rect bmRect = GetBitmapRect(bm);
        
        Rect rect = new Rect();
        rect.left = X;
        rect.top = Y;
        rect.right = rect.left + bmRect.width();
        rect.bottom = rect.top + bmRect.height();
        
        canvas.drawBitmap(bm, bmRect, rect, null);
	}

	/**
	 * Returns the full-bitmap rectangle (0, 0, width, height), used as the source and to size the
	 * destination.
	 */
	public Rect GetBitmapRect(Bitmap aBm) {
		Rect rect_0 = new Rect();
        rect_0.left = 0;
        rect_0.top = 0;
        rect_0.right = aBm.getWidth();
        rect_0.bottom = aBm.getHeight();
        return rect_0;
	}
}
