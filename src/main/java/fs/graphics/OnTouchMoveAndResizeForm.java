/*
 * Pans and pinch-zooms the form's eye using screen coordinates. The first pointer down records its
 * start point and the eye origin; moving that pointer alone drags the view, and a second pointer
 * switches moves to zooming by the change in finger distance. Releasing a single-finger drag can
 * leave a speed in mouse_dx/mouse_dy, which renderBefore spends a little each frame. The isMove
 * and isZoom flags switch panning and zooming on or off.
 */
package fs.graphics;

public class OnTouchMoveAndResizeForm implements IOnTouch_Listener {
	Form fatherForm;
	/**
	 * -10 means no pointer is held; any value of 0 or more is a tracked pointer index.
	 */
	int PointerIndex0 = -10;
	int PointerIndex1 = -10;
	int mdownX0, mdownY0, mdownX1, mdownY1;
	float oldLen = 0;

	int mouse_dx = 0;
	int mouse_dy = 0;

	long mouseDownTime0;
	int mouseMoveX, mouseMoveY;
	int eyeX, eyeY;
	long lastMove=0;
	boolean isMove,isZoom;

	public OnTouchMoveAndResizeForm(Form fatherForm,boolean isMove,boolean isZoom) {
		this.fatherForm = fatherForm;
		this.isMove=isMove;
		this.isZoom=isZoom;
	}

	@Override
	public void mouseDown(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {
		
		if (PointerIndex0 >= 0)// если один палец уже есть
		{
			// A third finger replaces the second one here.
			PointerIndex1 = PointerIndex;
			if (isZoom)
			{
				mdownX1 = xScreen;
				mdownY1 = yScreen;
				float Vector_out[] = new float[2];
				mr.VectorCalc(mdownX0, mdownY0, mdownX1, mdownY1, Vector_out);
				oldLen = Vector_out[1];
			}
		} else {
			mdownX0 = xScreen;
			mdownY0 = yScreen;
			PointerIndex0 = PointerIndex;

			eyeX = fatherForm.eye.leftGet();
			eyeY = fatherForm.eye.topGet();

			mouseMoveX = xScreen;
			mouseMoveY = yScreen;
			mouse_dx = 0;
			mouse_dy = 0;
			mouseDownTime0 = System.currentTimeMillis();
			lastMove = System.currentTimeMillis();

		}

	}

	// Event при перемещения мыши
	@Override
	public void mouseMove(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {

		{
			if ((PointerIndex1 >= 0)&&(PointerIndex0>=0)) // оба пальца есть
			{
				// масштабируем
				
				if (isZoom){
				
				if (PointerIndex0 == PointerIndex) {
					mdownX0 = xScreen;
					mdownY0 = yScreen;
				}
				if (PointerIndex1 == PointerIndex) {
					mdownX1 = xScreen;
					mdownY1 = yScreen;
				}

				float Vector_out[] = new float[2];
				mr.VectorCalc(mdownX0, mdownY0, mdownX1, mdownY1, Vector_out);
				// dL is positive when the fingers move closer; oldLen is updated only once the
				// change exceeds 10, so small moves add up.
				float dL = oldLen - Vector_out[1];

				if (Math.abs(dL) > 10) {
					dL /= 5;
					if (dL < -40)
						dL += 0;

					float zO = fatherForm.eye.zoomGet();

					// With oldLen 200 and a new distance 150, dL is 50/5 = 10, so zoom 100 becomes
					// 90, kept within 60..130, and zO becomes -0.1.
					int z = (int) (zO - dL);
					z = Math.max(Math.min(130, z), 60);
					if (z < 75)
						z += 0;

					fatherForm.eye.zoomSet(z);

					zO=(z-zO)/100;
					
				
					
					int w2 = fatherForm.getWidth() / 2;
					int l = fatherForm.eye.leftGet() + w2;
					int h2 = fatherForm.getHeight() / 2;
					int t = fatherForm.eye.topGet() + h2;

					// The view centre is scaled by the zoom change, and the new left/top is that
					// centre minus half the view size.
					l=(int)(l+zO*l);
					t=(int) (t+zO*t);
					
					fatherForm.eye.lefttopSet(
							fatherForm.eye.leftCheck(l - w2),
							fatherForm.eye.topCheck(t - h2));
					oldLen = Vector_out[1];
				}
			}
			}
			else 
			if (PointerIndex0 == PointerIndex) // если указатель только один
			{// двигаем
				if (isMove){
				// The eye moves opposite to the finger; a finger moved 30 px right lowers left by
				// 30 before leftCheck.
				int nx = eyeX + (mdownX0 - xScreen);
				nx = fatherForm.eye.leftCheck(nx);

				int ny = eyeY + (mdownY0 - yScreen);
				ny = fatherForm.eye.topCheck(ny);

				fatherForm.eye.lefttopSet(nx, ny);

				mouse_dxy_Init(xScreen, yScreen, false);
				}
			}

		}
	}

	void mouse_dxy_Init(int xScreen, int yScreen, boolean setdXY){
		
		// While dragging, the sample position is refreshed at most every 100 ms.
		int dT=(int) (System.currentTimeMillis() - lastMove);
		
		if ((dT)>100 || setdXY)			{
		lastMove = System.currentTimeMillis();
		if (setdXY)
			if ((dT)>50){
				dT=4;
				mouse_dx=((mouseMoveX-xScreen)*dT);
				mouse_dy=((mouseMoveY-yScreen)*dT);}

		mouseMoveX = xScreen;
		mouseMoveY = yScreen;
		}		
	}
	
	// Event при поднятии мыши
	@Override
	public void mouseUp(int x, int y, int xScreen, int yScreen, int PointerIndex) {

		// Lifting either of two fingers ends both and cancels any leftover speed.
		if (PointerIndex1 >= 0) {
			PointerIndex0 = -10;
			PointerIndex1 = -10;
			mouse_dx = 0;
			mouse_dy = 0;
		} else if (PointerIndex0 == PointerIndex) {
			PointerIndex0 = -10;
			if (isMove)
				mouse_dxy_Init(xScreen,yScreen,true);
		}
	}

	@Override
	public void renderBefore() {

		if (!((mouse_dx==0)&&(mouse_dy==0)))
		{
			// Each frame spends 1/40 of the speed, then 1/20 once that rounds to 0, then 1, so it
			// always reaches 0; 160 becomes 156.
			int xx=0;
			int yy=0;
			xx=mouse_dx/40;
			yy=mouse_dy/40;
			
			if (xx==0) {xx=mouse_dx/20;if (xx==0){if (mouse_dx<0) xx=-1; if (mouse_dx>0) xx=1;}}
			if (yy==0) {yy=mouse_dy/20;if (yy==0){if (mouse_dy<0) yy=-1; if (mouse_dy>0) yy=1;}}
			
			mouse_dx-=xx;
			mouse_dy-=yy;
			
			int nx=fatherForm.eye.leftGet()+xx*1;
			nx=fatherForm.eye.leftCheck(nx);
			
			int ny=fatherForm.eye.topGet()+yy*1;
			ny=fatherForm.eye.topCheck(ny);
			
			fatherForm.eye.lefttopSet(nx, ny);
}	
	}

}
