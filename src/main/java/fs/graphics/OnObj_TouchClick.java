/*
 * Turns a touch that goes down and comes up on an object with the same pointer into onClick. The
 * constructor makes itself the object's onTouchListener and switches on the three flags it needs.
 */
package fs.graphics;

public class OnObj_TouchClick implements IOnObj_TouchListener{
	int mPointer=-1;
	AnimateObj obj;
	int objX,objY;
   public void onClick(int eventX, int eventY, int iPointer){
	   
   }
	public OnObj_TouchClick(AnimateObj obj){
		this.obj=obj;
		obj.onTouchListener=this;
		obj.Event_MouseDownOver=true;
		obj.Event_MouseUpOver=true;
		obj.Event_MouseUp=true;
	}
	@Override
	public void MouseDownOver(int eventX, int eventY, int iPointer) {
		mPointer=iPointer;
		objX=eventX;
		objY=eventY;
	}

	@Override
	public void MouseMoveOver(int eventX, int eventY, int iPointer) {
		
	}

	@Override
	public void MouseUpOver(int eventX, int eventY, int iPointer) {
		// Form calls MouseUpOver before MouseUp, so this check runs before the reset; down at
		// (100,100) and up at (109,95) clicks, while up at (110,100) does not.
		if (mPointer==iPointer)
			if ((Math.abs(objX-eventX)<10)&&(Math.abs(objY-eventY)<10))
			onClick(eventX,eventY,iPointer);
	}

	@Override
	public void MouseUp(int eventX, int eventY, int iPointer) {
		mPointer=-10;		
	}

}
