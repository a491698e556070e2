/*
 * Draws a label as Prefix followed by Count, in red text of size 30 at X, Y; Count is public so
 * callers can change it between draws.
 */
package norneVik.model;

import android.graphics.Paint;

import fs.graphics.Eye;

public class LabelCount {
    private static final String TAG = LabelCount.class.getSimpleName();
    public int Count = 1;
    public String Prefix = "";
    public int X = 0;
    public int Y = 0;
    
    Paint paint = new Paint();
    
	public LabelCount(String aPrefix, int aCount, int aX, int aY) {
		paint.setARGB(255, 255, 0, 0);
		paint.setTextSize(30);
		
		Count = aCount;
		Prefix = aPrefix;
		X = aX;
		Y = aY;
	}
	
	public void draw(Eye eye) {
		eye.drawText(Prefix+String.valueOf(Count), X, Y, paint);
	}

	
}
