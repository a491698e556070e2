/*
 * Draws a goal banner. A translucent red bar grows 10 px per draw toward a maximum width, with a
 * half-disc at its right end. The half-disc shows a countdown number over a circle image, or the
 * ball image once the countdown reaches zero. Building the banner also posts the activity's
 * ShowAdv runnable to its handler.
 */
package norneVik.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;

import fs.graphics.Eye;

import norneVik.game.GameActivity;
import norneVik.main.R;

public class GoalMessage {
    private static final String TAG = GoalMessage.class.getSimpleName();
    public int Count = 1;
    public String messageStr = "";
    public int X = 0;
    public int Y = 0;
    boolean visible = true;
    Rect r;
    Paint paintStr;
    Paint paintYellow;
    Paint paintRed;
    public Rect rectBALL;
    Rect size;
    int widthMax;
    SurfaceView aView;
    Bitmap bmpBall;
    Bitmap bmpCircle;
    public Rect bmpBall_Rect;
	
	public GoalMessage(GameActivity aGameActivity, SurfaceView aView, String messageStr, int aX, int aY, int AWidth, int AHeight) {
		this.aView = aView;
		this.messageStr = messageStr;
		// The bar starts with zero width at x 0; AHeight is used as the bottom coordinate, not as
		// a height.
		size = new Rect(0, aY, 0, AHeight);
        bmpBall = BitmapFactory.decodeResource(aView.getResources(), R.drawable.balls);
        // Keeps only the leftmost quarter of the balls sheet as the ball image.
        bmpBall = Bitmap.createBitmap(bmpBall, 0, 0, bmpBall.getWidth()/4, bmpBall.getHeight());
        bmpCircle = BitmapFactory.decodeResource(aView.getResources(), R.drawable.circle);
        bmpCircle = Bitmap.createBitmap(bmpCircle, 0, 0, bmpCircle.getWidth(), bmpCircle.getHeight());
		aGameActivity.handlerShowAdv.post(aGameActivity.ShowAdv);
		
		bmpBall_Rect = new Rect(0, 0, bmpBall.getWidth(), bmpBall.getHeight());
		widthMax = AWidth;
		rectBALL = new Rect();
	    paintRed = new Paint();
	    paintRed.setARGB(120, 255, 0, 0);
		
	    paintStr = new Paint();
	    paintStr.setARGB(255, 0, 0, 255);
	    paintStr.setTextSize(25);
	    r = new Rect();
	    // Measures the text at size 25 before switching to white; r is later used to right-align
	    // the text 60 px short of the bar's end.
	    paintStr.getTextBounds(messageStr, 0, messageStr.length(), r);
	    paintStr.setARGB(255, 255, 255, 255);
		
	    paintYellow = new Paint();
	    paintYellow.setARGB(255, 50, 205, 50);
	    paintYellow.setTextSize(40);
	}
	
	public void draw(Eye eye, int aMessagelast_seconds_left ) {
        Bitmap tmpBitmap = bmpCircle;
		if (aMessagelast_seconds_left == 0) {
			tmpBitmap = bmpBall;
		}
		eye.drawRect(size, paintRed);
		rectBALL.top = size.top;
		// The arc rectangle starts w = bitmap width + 20 px left of the bar's end and is 2w wide,
		// so the 270 to 450 degree sweep draws its right half.
		int w = (tmpBitmap.getWidth() + 20);
		rectBALL.left = size.right - w;
		
		rectBALL.bottom = size.bottom;
		rectBALL.right = rectBALL.left + w*2;
		eye.drawArc(rectBALL, 270, 180, true, paintRed);
 
		eye.drawText(messageStr, size.right - r.width() - 60, size.centerY() + r.height()/2, paintStr);
		// Inset by 10 px on every side so the image sits inside the half-disc.
		rectBALL.top += 10;
		rectBALL.left += 10;
		rectBALL.bottom += -10;
		rectBALL.right += -10;
		eye.drawBitmap(tmpBitmap, bmpBall_Rect, rectBALL,null);
		
		// Each call widens the bar by 10 px until it reaches widthMax.
		if (size.right < widthMax) {
			size.right +=10;
		}
		if (aMessagelast_seconds_left > 0) {
			// The offsets -11 and +14 roughly centre the size-40 digits in the disc.
			eye.drawText(String.valueOf(aMessagelast_seconds_left), rectBALL.centerX() - 11, rectBALL.centerY() + 14, paintYellow);	
		}
	}
	
}
