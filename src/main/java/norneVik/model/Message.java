/*
 * Draws text over a translucent white oval filling rect.
 */
package norneVik.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Message {
    private static final String TAG = Message.class.getSimpleName();
    public int Count = 1;
    public String messageStr = "";
    public int X = 0;
    public int Y = 0;
    Rect rect;
    boolean visible = true;
	
	public Message(String messageStr2, int aX, int aY, int AWidth, int AHeight) {
		messageStr = messageStr2;
		// Rect takes left, top, right and bottom, so AWidth and AHeight act as right and bottom
		// coordinates.
		rect = new Rect(aX,aY,AWidth, AHeight);
	}
	
	public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setARGB(120, 255, 255,255);
		canvas.drawOval(new RectF(rect), paint);
        paint.setARGB(255, 0, 0,255);
		paint.setTextSize(32);
		
		// Estimates the text width at 18 px per character to centre it; for example, 10 characters
		// shift the text left by 90.
		int w = (messageStr.length() * 18) / 2;
		canvas.drawText(messageStr, rect.centerX()-w, rect.centerY(), paint);
	}

	
}
