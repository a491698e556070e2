/*
 * A sprite drawn from a horizontal strip of equal-width frames, placed in a screen rectangle, with
 * its own touch state. LoadBitMap slices the strip into frames and init creates the screen
 * rectangle, so both must run before update, draw, the position setters or the hit test. update
 * advances the frame on a timer and moves sourceRect, which draw then passes with size to
 * Eye.drawBitmap. The touch methods record pointer state and forward to onTouchListener when one
 * is set.
 */
package fs.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class AnimateObj
{
	
protected Form					aView;               

public boolean					Event_MouseDown = false;
public boolean					Event_MouseDownOver = false;
public boolean					Event_MouseMove = false;
public boolean					Event_MouseMoveOver = false;
public boolean					Event_MouseUp = false;
public boolean					Event_MouseUpOver = false;


public boolean				Event_Contact = false;             

public int					ID;
protected Rect						dropRectangle;
protected boolean					touched = false;
public int					touchPointer = -1;           // -1 mean not touched, 0+ pointer ID
public int					touchX, touchY;
protected int					startX = 0;
protected int					startY = 0;

public Rect						size, sizeForTouch;
 boolean				useSizeForTouch;

public String				TYPE = "AnimateObj";        // class type name

public byte					contactSide = 0;    // side of collision with contact object, 0 = nothing

public int					frameNr = 1;                // number of frames in animation
protected int					currentFrame = 0;           // the current frame
protected long						frameTicker;                      // the time of the last frame update
protected int					framePeriod;                    // milliseconds between each frame
public boolean						visible = true;
public boolean						enabled = true;

protected int					sourceBmp_Width;
protected int		 			sourceBmp_Height;
public Bitmap					bmpSource = null;
protected Rect						sourceRect;                                         

public IOnObj_TouchListener				onTouchListener = null;

public Rect getSize()
{return size;}

/**
 * Income Bitmap what have several frames in x coordonates
 * @param bitmap	Object Bitmap
 * @param frames	nr of frames
 * @param matrix	make matrix == null, for no matrix use
 */
public void LoadBitMap(Bitmap bitmap, int frames, Matrix matrix)
{
	// A null matrix gives a mutable ARGB_8888 copy; otherwise a transformed copy of the whole
	// bitmap is made without filtering.
	if (matrix == null)
	  	bmpSource = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	else
		bmpSource = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	
    frameNr = frames;
    currentFrame =	0;
    
    // Integer division: a 400 px strip with 4 frames gives 100 px per frame, and any leftover
    // columns are never shown; 0 frames throws ArithmeticException.
    sourceBmp_Width = 	bmpSource.getWidth() / frameNr;
    sourceBmp_Height = 	bmpSource.getHeight();
    
	sourceRect = new Rect(0, 0, sourceBmp_Width, sourceBmp_Height);	
}

public void init(Form rootView, int newX, int newY, int newWidth, int newHeight, boolean useSizeForTouch)
{
// Edges are inclusive: x 10 and width 20 give right 29, matching the <= checks in isInRectTouch.
size = new Rect(newX, newY, newX + newWidth-1, newY + newHeight-1);
this.useSizeForTouch = useSizeForTouch;

aView = rootView;
// A frameTicker of 0 means the first update that animates advances a frame at once, since the
// current time is far past 0 + 200 ms.
framePeriod = 200;  
frameTicker = 0l;
}

public void MouseMoveOver(int X, int Y, int iPointer)
{
    
 }
public void MouseMove(int X, int Y, int iPointer)
{

 }
public void MouseDownOver(int X, int Y, int iPointer)
{
	// The touched flag and pointer stay set until setTouched clears them.
	touched = true;
	touchX = X;
	touchY = Y;
	touchPointer = iPointer;

	// Event Touch
	if (onTouchListener != null)
		onTouchListener.MouseDownOver(X, Y, iPointer);
}
public void MouseDown(int X, int Y, int iPointer)
{
  
}
public void MouseUpOver(int X, int Y, int iPointer)
{
    if (onTouchListener != null)
        onTouchListener.MouseUpOver(X, Y, iPointer);
}
public void MouseUp(int X, int Y, int iPointer)
{
    if (onTouchListener != null)
        onTouchListener.MouseUp(X, Y, iPointer);
}

public void update()
{
	// Single-frame or hidden objects keep their current sourceRect unchanged.
	if (  (frameNr > 1) && (bmpSource != null) && 		(visible == true) )
	{
        // check for the next frame
    	long gameTime = System.currentTimeMillis();
    	// Advances at most one frame per call, and only once framePeriod ms have passed; the index
    	// wraps to 0 after the last frame.
    	if(gameTime > frameTicker + framePeriod)
    	{
    		frameTicker = gameTime;

    		currentFrame++;
    		if(currentFrame >= frameNr)
    		    currentFrame = 0;
		}
    	// select the source area of the current frame
		sourceRect.left = (frameNr - currentFrame -1) * sourceBmp_Width;
    	// Frames are read right to left: with 4 frames of 100 px, frame 0 is left 300, right 400,
    	// and frame 3 is left 0, right 100.
    	sourceRect.right = sourceRect.left + sourceBmp_Width;
    }    
}  

public void draw(Eye canvas)
{
	if( (visible == true) && (bmpSource != null) )
			canvas.drawBitmap(bmpSource, sourceRect, size);
  
}

public boolean isTouched()
{
  return  touched;
}

public void setTouched(boolean touched, int touchPointer)
{
  this.touched = touched;
  this.touchPointer = touchPointer;
}

public boolean isInRectTouch(int X, int Y)
{
    boolean ret;
    // Tests size or sizeForTouch, inclusive on all four edges.
    if (useSizeForTouch)
        ret = (size.left <= X) &&
        (X <= size.right) &&
        (size.top <= Y) &&
        (Y <= size.bottom);
    else
        ret = (sizeForTouch.left <= X) &&
        (X <= sizeForTouch.right) &&
        (sizeForTouch.top <= Y) &&
        (Y <= sizeForTouch.bottom);
    return ret;
    
}
  
  
public Bitmap 	getBmpSource()
{return bmpSource;}
public void 	setBmpSource(Bitmap bmpSource)
{this.bmpSource = bmpSource;}
public Rect 	getSourceRect()
{return sourceRect;}
public void 	setSourceRect(Rect sourceRect)
{this.sourceRect = sourceRect;}
public int 	getFrameNr() 
{ return frameNr;} 
public void 	setFrameNr(int frameNr) 
{this.frameNr = frameNr;}
public int 	getCurrentFrame() 
{ return currentFrame;}
public void 	setCurrentFrame(int currentFrame) 
{ this.currentFrame = currentFrame;}
public int 	getFramePeriod() 
{ return framePeriod;}
public void 	setFramePeriod(int framePeriod) 
{this.framePeriod = framePeriod;}

public int 	getX() 
{return size.left;} 
public void 	setCenterX(int newX) 
{
	// width() is right minus left, so left 10 and right 29 give 19; centring on 50 gives left 41,
	// right 60.
	final int xw = size.width();
	size.left = newX-(xw/2);
	size.right = size.left+xw;
}
public void 	setX(int newX) 
{
	// Moves the rectangle while keeping its width.
	final int xw = size.width();
	size.left = newX;
	size.right = newX+xw;
}

public int 	getY() 
{return size.top;}

public void 	setY(int newY) 
{
	final int xh = size.height();
	size.top = newY;
	size.bottom = newY+xh;
}
public void 	setCenterY(int newY) 
{
	final int xh = size.height();
	size.top= newY-(xh/2);
	size.bottom = size.top+xh;
}


public byte isContactObject(AnimateObj obj)
{
	// A disabled object never reports contact; otherwise the side byte comes from mr.ContactBitmap
	// using both rectangles and both bitmaps.
	if (!obj.enabled) return 0;
	return mr.ContactBitmap(size, bmpSource, obj.getSize(), obj.bmpSource);
}

public void ContactScanEnd()
    {
    
    }

/**
 * Does nothing in this class, like ContactScanEnd and the mouse hooks above.
 */
public void ContactObject(AnimateObj obj, byte side)
  {
  
  }  
public boolean IsDead()
{
return false;	
}


public boolean TYPEis(String ss)
{
	// Case-insensitive, so "animateobj" matches the default TYPE.
	return (TYPE.compareToIgnoreCase(ss)==0);
}

}  // **************  END  AnimateObj*********************
