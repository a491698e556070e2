/*
 * Follows one pointer and reports its motion since the last accepted point to slide, which
 * subclasses override. Any new down resets the tracked pointer, point and time.
 */
package fs.graphics;

public class OnTouchSlide implements IOnTouch_Listener {

	Form fatherForm;
	int mX,mY,screenX,screenY;
	int PointerIndex=-10;
	long moveTime=0;
	
	public OnTouchSlide(Form fatherForm){
		this.fatherForm=fatherForm;	
	}
	
	@Override
	public void mouseDown(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {
			this.mX=x;
			this.mY=y;
			this.PointerIndex=PointerIndex;			
			this.screenX=xScreen;
			this.screenY=yScreen;
			moveTime=System.currentTimeMillis();
	}
	
	public boolean slide(int x, int y, int xScreen, int yScreen,int dx,int dy,int dxScreen,int dyScreen,long dTime){
		return false;	
	}

	@Override
	public void mouseMove(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {
		
		if (this.PointerIndex==PointerIndex)
			{
			long dTime=System.currentTimeMillis()-moveTime;
			
			// The reference point and time move on only when slide returns true, so a subclass can
			// let motion build up until it reaches its own threshold.
			if(slide(x,y,xScreen,yScreen,x-mX,y-mY,xScreen-screenX, yScreen-screenY, dTime))
			{
			moveTime=System.currentTimeMillis();	
			mX=x;mY=y;
			screenX=xScreen;screenY=yScreen;
			}
			}
	}

	@Override
	public void mouseUp(int x, int y, int xScreen, int yScreen, int PointerIndex) {
	}

	@Override
	public void renderBefore() {
	}

}
