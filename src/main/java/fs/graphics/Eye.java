package fs.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Wraps a Canvas with a scroll offset (left, top) and a zoom, both applied through one matrix.
 * Optionally it grows width/height to cover everything drawn.
 */
public class Eye
{
boolean	isMatrixUpdate = false;
private Canvas				ca=null;
private float					zoom=1;

int							top = 0;
int							left = 0;

int							height;	
int							width;

/**
 * Scratch rectangles are reused by every draw call, so their contents are valid only until the
 * next draw.
 */
Rect r1 = new Rect();
Rect r2 = new Rect();
RectF rf1 = new RectF();

Matrix						matrix = null;

public boolean		AutoResize_Enable;
int							widthLast;
int							heightLast;

int 						CanvasColor;

public Eye ()
{
  matrixCreate();
  CanvasColor = Color.BLACK;
  // -100 marks widthLast as not yet captured. widthLast_Update stores the size only once.
  widthLast=-100;
  AutoResize_Enable = false;
}

public void canvasSet(Canvas cc)
{

	width = cc.getWidth();
	height = cc.getHeight();
	
	ca=cc;
	ca.drawColor(CanvasColor);
	matrixUpdate();
	ca.setMatrix(matrix); 
	
}
private void matrixCreate()
{
	if(matrix == null)
    {
     	matrix = new Matrix();
    }
}

public int widthGet()
{return width;}
public int heightGet()
{return height;}

public int TouchXtoCanvasX(int X)
{
	// Inverse of the matrix. With zoom 2, left 100 and touch X 100, the result is 100.
	return (int)((left + X) / zoom);
	}
	
public int TouchYtoCanvasY(int Y)
{
		return (int)((top + Y) / zoom);
	}
	

public void heightSet(int height)
{
	this.height = height;
}
public void widthSet(int width)
{
	this.width = width;
}

public void widthLast_Update()
{
	if (widthLast==-100)
	{
	widthLast = width;
	heightLast = height;
	}
}
public void zoomSet(float zoomDivisor)
{
	// The argument is a percentage: 150 is stored as 1.5. zoomGet converts it back.
	zoom=zoomDivisor / 100;
    isMatrixUpdate = true;
}

public void matrixUpdate()
{
	// The matrix is rebuilt only after a zoom or offset setter has raised the flag. Until then it
	// stays the identity.
	if (isMatrixUpdate){
		isMatrixUpdate = false;
		matrix.reset();

		if(zoom != 1)
		{
			matrix.setScale(zoom, zoom);
			// Scale followed by preTranslate maps x to zoom*x - left, so offsets are in screen
			// pixels. With zoom 2 and left 100, world x 100 lands at screen 100.
			matrix.preTranslate(-left / zoom, -top / zoom);
		}
		else
		{
			matrix.preTranslate(-left, -top);
		}
	}
}

public float zoomGet()
{
return zoom * 100;	
}

public int topGet()
{return top;}

public void lefttopSet(int left, int top)
{
	this.left = left;
	this.top = top;
	isMatrixUpdate = true;
}
public void topSet(int top)
{
	this.top = top;
	isMatrixUpdate = true;
}
public int leftGet()
{return left;}
public void leftSet(int left)
{
	this.left = left;
	isMatrixUpdate = true;
}

public void AutoResize(int x, int y)
{
	if (width < x) width = x;
	if (height < y) height = y;
}

/**
 * Clamps the scroll so the view never passes the right edge of widthLast scaled by zoom. With
 * canvas 800, content 1000 and x 300, it returns 200. A negative x, or content narrower than the
 * canvas, gives 0. canvasSet must have run first.
 */
public int leftCheck(int x)
{
int ret = 0;
	if (x>=0)
	{
		int cW = ca.getWidth();
		int wl = (int)(widthLast * zoom);
		if (wl >= cW)
		{
			int right = x + cW;
			if (right > wl)
			{
				ret = wl - cW;
				if (ret < 0) ret = 0;
			}
			else ret = x;
		}
	}
	return ret;
}

public int topCheck(int y)
{int ret = 0;	
if (y>=0)
		{
		int cH = ca.getHeight();
		int hl = (int)(heightLast * zoom);
		if (hl >= cH)
			{
				int bottom = y + cH;
				if (bottom > hl)
				{
					ret = hl - cH;
					if (ret < 0) ret = 0;
					}
				else ret = y;
			}
		}
		return ret;
	}

	
private int xToCamera(int x_game)
{
	return x_game;
}

private int yToCamera(int y_game)
{
	return y_game;
}

private Rect rectToCamera(Rect src, Rect dst)
{
	dst.left = xToCamera(src.left);
	dst.top = yToCamera(src.top);
	dst.right = xToCamera(src.right);
	dst.bottom = yToCamera(src.bottom);
	
	return dst;
}


public void drawBitmap(Bitmap bitmap, Rect src, Rect dst)
{
	drawBitmap(bitmap, src, dst, null);
}



public void drawBitmap(Bitmap bitmap, int left, int top, Paint paint)
{
	final int vL=xToCamera(left);
	final int vT=yToCamera(top);
	ca.drawBitmap(bitmap, vL, vT, paint);
	if (AutoResize_Enable) AutoResize(vL + bitmap.getWidth(), vT + bitmap.getHeight());
	
}

RectF rectToRectF(Rect rf, RectF dst)
{
	dst.left = rf.left;
	dst.top = rf.top;
	dst.bottom = rf.bottom;
	dst.right = rf.right;
return dst;
}

public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint)
{
	ca.drawBitmap(bitmap, src, rectToCamera(dst, r2), paint);
	// AutoResize only ever grows width and height; it never shrinks them.
	if (AutoResize_Enable) AutoResize(r2.right, r2.bottom);
}

public void drawBitmapRotated(Bitmap bmp, boolean FlipedH, float rotateGradus,  Rect RectSource, Rect RectToCanvas, Paint paint)
{
	mg.drawRotatedBMP2(bmp, FlipedH, rotateGradus, RectSource, ca, rectToCamera(RectToCanvas, r1), paint);
	if (AutoResize_Enable) AutoResize(r1.right, r1.bottom);
}
	


public void drawText(String text, int x, int y, Paint paint) 
{
	ca.drawText(text, xToCamera(x), yToCamera(y), paint);
}

public void drawTextOnPath(String text, Path path, int hOffset, int vOffset, Paint paint)
{
	ca.drawTextOnPath(text, path, hOffset, vOffset, paint);
}

public void drawRect(Rect rect, Paint paint) {
	ca.drawRect(rect, paint);
	if (AutoResize_Enable) AutoResize(rect.right, rect.bottom);
}

public void drawArc(Rect oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
    ca.drawArc(rectToRectF(oval, rf1), startAngle, sweepAngle, useCenter, paint);
    if (AutoResize_Enable) AutoResize(oval.right, oval.bottom);
}

public void CanvasColorSet(int color_ARGB)
{CanvasColor = color_ARGB;}
/**
 * Draw a series of lines. Each line is taken from 4 consecutive values in the
 * pts array. Thus to draw 1 line, the array must contain at least 4 values.
 * This is logically the same as drawing the array as follows: drawLine(pts[0],
 * pts[1], pts[2], pts[3]) followed by drawLine(pts[4], pts[5], pts[6], pts[7])
 * and so on.
 * 
 * @param pts Array of points to draw [x0 y0 x1 y1 x2 y2 ...]
 * @param paint The paint used to draw the points
 */
public void drawLines(float[] pts, Paint paint)
{
	ca.drawLines(pts, paint);
	// Points are read in x,y pairs, so an odd-length array throws here when auto-resize is on.
	if (AutoResize_Enable) 
	for (int ii=0;ii<pts.length;ii+=2)
		AutoResize((int)pts[ii], (int)pts[ii+1]);

}


/**
 * Draw the specified line using the specified paint. The line will be drawn
 * from the specified start x,y to the specified stop x,y.
 * 
 * @param startX The x-coordinate of the start point of the line
 * @param startY The y-coordinate of the start point of the line
 * @param stopX The x-coordinate of the end point of the line
 * @param stopY The y-coordinate of the end point of the line
 * @param paint The paint used to draw the line
 */
public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint)
{
	ca.drawLine(startX, startY, stopX, stopY, paint);
	if (AutoResize_Enable) {
		AutoResize((int)startX, (int)startY);
		AutoResize((int)stopX, (int)stopY);
	}
	
}

}
