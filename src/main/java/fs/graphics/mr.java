/*
 * Static geometry helpers shared by drawing code. They align one rectangle inside another along a
 * single axis, move rectangles, and centre text. They also find the side of contact between two
 * rectangles, convert between points and angle-length vectors, and test points and rectangles for
 * overlap. Point_ and Vector_ give index names for the float arrays these vector methods fill.
 */
package fs.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class mr
{
	/**
	 * Indices into a float[2] point as written by VectorXY.
	 */
	public class Point_ {
		public static final int x = 0;
		public static final int y = 1;
		public static final int _len = 2;
	}

	/**
	 * Indices into the float[2] written by VectorCalc: the angle in degrees at 0 and the length at
	 * 1.
	 */
	public class Vector_ {
		public static final int gradus = 0;
		public static final int len = 1;
		public static final int sizeArray = 2;
	}

	public static Rect GetBitmapRect(Bitmap aBm) {
		return new Rect(0, 0, aBm.getWidth(), aBm.getHeight());
	}

	/**
	 * Each RectAlign_ method sets only one axis of destRect_out and leaves the other as it was.
	 * Callers pair a horizontal and a vertical call.
	 */
	public static Rect RectAlign_Left(Rect bigRect, Rect innerRect, Rect destRect_out) {
		destRect_out.left = bigRect.left;
		destRect_out.right = destRect_out.left + innerRect.width();
		return destRect_out;
	}

	public static Rect RectAlign_Right(Rect bigRect, Rect innerRect, Rect destRect_out) {

		destRect_out.left = bigRect.right - innerRect.width();
		destRect_out.right = bigRect.right;
		return destRect_out;
	}

	public static int textAlign_CenterX(int left, int right, String text, Paint paint) {
		int w = (int)paint.measureText(text);
		// Example: left 0, right 99 and text width 40 give (100 - 40) / 2 + 0 = 30.
		return ((right-left+1 - w)/2) + left;
	}
	public static int textAlign_CenterY(int top, int bottom, String text, Paint paint) {
		int w = (int)paint.getTextSize();
		// This returns a baseline, e.g. top 0, bottom 40 and text size 20 give 20 + 10 = 30.
		return (((bottom-top)) / 2) + top + w/2;
	}

	public static Rect RectAlign_Top(Rect bigRect, Rect innerRect, Rect destRect_out) {
		destRect_out.top = bigRect.top;
		destRect_out.bottom = destRect_out.top + innerRect.height();
		return destRect_out;
	}

	public static Rect RectAlign_Bottom(Rect bigRect, Rect innerRect, Rect destRect_out) {
		destRect_out.top = bigRect.bottom - innerRect.height();
		destRect_out.bottom = bigRect.bottom;
		return destRect_out;
	}

	public static Rect RectAlign_CenterX(Rect bigRect, Rect innerRect, Rect destRect_out) {
		destRect_out.left = bigRect.left + ((bigRect.width() - innerRect.width()) / 2);
		destRect_out.right = destRect_out.left + innerRect.width();
		return destRect_out;
	}

	public static Rect RectAlign_CenterY(Rect bigRect, Rect innerRect, Rect destRect_out) {
		destRect_out.top = bigRect.top + ((bigRect.height() - innerRect.height()) / 2);
		destRect_out.bottom = destRect_out.top + innerRect.height();
		return destRect_out;		
	}

	public static void RectSet(Rect r, int pLeft, int pTop, int pRight, int pBottom) {
		r.left = pLeft;
		r.right = pRight;
		r.top = pTop;
		r.bottom = pBottom;
	}
	public static void RectSet(RectF r, float pLeft, float pTop, float pRight, float pBottom) {
		r.left = pLeft;
		r.right = pRight;
		r.top = pTop;
		r.bottom = pBottom;
	}
	public static void RectLeftTop(Rect r, int pLeft, int pTop) {
		// width() and height() are read before left and top change, so the size is kept. Swapping
		// the order would alter it.
		r.right = pLeft + r.width();
		r.left = pLeft;
		r.bottom = pTop + r.height();
		r.top = pTop;
	}
	public static void RectFLeftTop(RectF r, float pLeft, float pTop) {
		r.right = pLeft + r.width();
		r.left = pLeft;
		r.bottom = pTop + r.height();
		r.top = pTop;
	}	
	public static void RectFset(RectF r, float pLeft, float pTop, float pRight, float pBottom) {
		r.left = pLeft;
		r.right = pRight;
		r.top = pTop;
		r.bottom = pBottom;
	}

	/**
	 * The values are bit flags, but ContactBitmap returns only one of them at a time.
	 */
	public static byte csNone = (byte) 0;
	public static byte csLeft = (byte) 1;
	public static byte csRight = (byte) 2;
	public static byte csTop = (byte) 4;
	public static byte csBottom = (byte) 8;
	
	// Определяет сторону r1, которой он касается r2 (по центру пересечения прямоугольников)
	public static byte ContactBitmap(Rect r1, Bitmap bmp1, Rect r2, Bitmap bmp2) {
		byte result = 0;
		// It returns 0, equal to csNone, when the rectangles do not overlap. The bitmaps are never
		// read.
		if (!Rect.intersects(r1, r2)) return result;

		int scanL = Math.max(r1.left, r2.left);
		int scanT = Math.max(r1.top, r2.top);
		int scanB = Math.min(r1.bottom, r2.bottom);
		int scanR = Math.min(r1.right, r2.right);

		// х центра пересечения
		int dx = (scanR-scanL)/2+scanL;
		int dy = (scanB-scanT)/2+scanT;
		// The larger offset of the overlap centre from r1's centre picks the axis, and ties go to
		// left/right. Example: r1 (0,0,100,100) and r2 (80,40,120,60) give centre (90,50). The
		// offsets are 0 vertical and 40 horizontal, so the result is csRight.
		if (Math.abs(dy-r1.centerY()) > Math.abs(dx-r1.centerX())) {
			if (dy < r1.centerY()) return csTop;
			return csBottom;
		} else {
			if (dx < r1.centerX()) return csLeft;
			return csRight;
		}
	}

    public static void VectorXY(float StartPointX, float StartPointY, float len, double radin
    		, float Point_out[]) {
		// Each offset is truncated to a whole number before the start point is added.
		Point_out[Point_.x] = (int)(len*Math.cos(radin))+StartPointX;
		Point_out[Point_.y] = (int)(len*Math.sin(radin))+StartPointY;
    }

    static double r90 = Math.toRadians(90);
    static double r180 = Math.toRadians(180);
    public static void VectorCalc(float frX, float frY, float toX, float toY
    		, float Vector_out[]) {
		double r;
   		float dx = toX - frX;
		float dy = toY - frY;
		// The length is rounded to a whole number.
		Vector_out[Vector_.len] = Math.round(Math.sqrt((dx*dx + dy*dy)));
		if (dx != 0) {
			// atan gives -90 to 90 degrees. dx 0 is taken as 90 degrees, and the branches below
			// move the result into 0 to 360.
			r = Math.atan((double)dy / dx);
		}else{
			r = r90;
		}
		// Examples: dx 1, dy -1 gives -45 + 360 = 315. dx -1, dy 1 gives -45 + 180 = 135. dx 0, dy
		// -1 gives 90 + 180 = 270.
		if (dy < 0 && dx > 0) r = r+(r180*2); else
		if (dy <= 0 && dx <= 0) r = r + r180; else
		if (dy > 0 && dx < 0) r = r + r180;
		Vector_out[Vector_.gradus] = (float)Math.toDegrees(r);
    }

    /**
     * Возвращает true, если прямоугольники пересекаются
     */
    public static boolean isRectCollision(int pLeftA, int pTopA, int pRightA, int pBottomA,
                                          int pLeftB, int pTopB, int pRightB, int pBottomB) {
        // The comparisons are strict, so rectangles that only share an edge do not count as
        // colliding.
        return pLeftA < pRightB && pLeftB < pRightA &&
                pTopA < pBottomB && pTopB < pBottomA;
    }

    public static boolean isInRect2(int x, int y, Rect r) {
        // The right and bottom edges count as inside, unlike Rect.contains.
        return r.left <= x && x <= r.right && r.top <= y && y <= r.bottom;
    }
    public static boolean isInRect(int x, int y, Rect r) {
        // The same inclusive test as isInRect2.
        return r.left <= x && x <= r.right && r.top <= y && y <= r.bottom;
    }
}
