/*
 * Hosts a list of animated objects on a SurfaceView and routes touches to them. When the surface
 * is first created it starts a single ThreadForm set up with this form and the speed. Each touch
 * goes first to the registered touch listeners and then to each object whose event flags ask for
 * it. The obj list and eye are shared by touch handling, render and update: render draws the
 * background and then each object through eye, and update advances objects, runs contact scans and
 * drops dead objects. Hiding the form can report a Result through the onHide callback.
 */
package fs.graphics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

public class Form extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = Form.class.getSimpleName();
	public Activity contextActivity = null;
	/**
	 * Kept only to be passed to ThreadForm.init when the thread is first created.
	 */
	int speed = 0;
	Bitmap backgroudBMP;
	Rect backgroudRect;
	/**
	 * Each listener gets every touch, in the order added, before any object handlers run.
	 */
	ArrayList<IOnTouch_Listener> mouseListener;

	/**
	 * Stays non-null once created, so a recreated surface does not start a second thread.
	 */
	public ThreadForm thread;
	protected OnHide onHide;
	private Rect sizeRect1 = new Rect();
	Result result;

	public enum Result {
		OK, Cancel, Hide
	}

	public Form(Activity context, int aSpeed) {
		super(context);
		speed = aSpeed;
		contextActivity = context;
		getHolder().addCallback(this);
		obj = new ArrayList<AnimateObj>();
		obj.clear();
		setFocusable(true);
		backgroudBMP = null;
		eye = new Eye();
		mouseListener = new ArrayList<IOnTouch_Listener>();
		onHide = null;
		// Stays Hide until result_set is called.
		result = Result.Hide;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread == null) {
			thread = new ThreadForm();
			thread.init(this,speed);
			thread.state = ThreadForm.RunState.Run;
			thread.start();
		}
	}

	public Result result_get() {
		return result;
	}

	/**
	 * The result is stored before hiding, so an onHide handler that calls result_get sees the new
	 * value.
	 */
	public void result_set(Result res) {
		result = res;
		hide();
	}

	public void hide() {
		// The hook runs before setVisibility while getVisibility() is still VISIBLE, so the hide
		// event fires; with the two calls swapped, the old value would already be INVISIBLE and no
		// event would be sent.
		onWindowVisibilityChanged(INVISIBLE);
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The old value is read before the super call; the event fires only on a change from
		// VISIBLE to INVISIBLE or GONE, and only when onHide is set.
		int old = getVisibility();
		super.onWindowVisibilityChanged(visibility);
		if (old == VISIBLE)
			if (visibility == INVISIBLE || visibility == GONE)
				if (onHide != null)
					onHide.hideEvent(this);

	}

	public void onMouse_add(IOnTouch_Listener tl) {
		mouseListener.add(tl);
	}

	public static Form CreateFSform(Activity context, int speed) {
		return new Form(context, speed);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}


	public int MotionEvent_getX(MotionEvent event, int pointerIndex) {
		// The raw coordinate is cut to an int before eye converts it, so the fraction is lost.
		return eye.TouchXtoCanvasX((int) event.getX(pointerIndex));
	}

	public int MotionEvent_getY(MotionEvent event, int pointerIndex) {
		return eye.TouchYtoCanvasY((int) event.getY(pointerIndex));
	}

	//Event при нажатии мыши
	public void mouseDown(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {
		for (int i = 0; i < mouseListener.size(); i++)
			mouseListener.get(i).mouseDown(x, y, xScreen, yScreen, PointerIndex);
	}
	//Event при перемещения мыши
	public void mouseMove(int x, int y, int xScreen, int yScreen,
			int PointerIndex) {
		for (int i = 0; i < mouseListener.size(); i++)
			mouseListener.get(i).mouseMove(x, y, xScreen, yScreen, PointerIndex);
	}
	//Event при поднятии мыши
	public void mouseUp(int x, int y, int xScreen, int yScreen, int PointerIndex) {
		for (int i = 0; i < mouseListener.size(); i++)
			mouseListener.get(i).mouseUp(x, y, xScreen, yScreen, PointerIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Masking removes the pointer-index bits, so a second finger's down or up matches the
		// POINTER cases.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// Each pointer in a move event is handled in turn, listeners first and then objects.
			for (int j = 0; j < event.getPointerCount(); j++) {
				int ptrIdx = event.findPointerIndex(event.getPointerId(j));
				int x = MotionEvent_getX(event, ptrIdx);
				int y = MotionEvent_getY(event, ptrIdx);
				int xS = (int) event.getX(ptrIdx);
				int yS = (int) event.getY(ptrIdx);
				mouseMove(x, y, xS, yS, ptrIdx);
				for (int i = 0; i < obj.size(); i++) {
					AnimateObj w = obj.get(i);
					// Objects with neither move flag are skipped; MouseMoveOver needs the point
					// inside the object's touch rect, while MouseMove fires wherever the point is.
					if ((w.Event_MouseMoveOver) || (w.Event_MouseMove)) {
						ptrIdx = event.findPointerIndex(event.getPointerId(j));
						if ((w.Event_MouseMoveOver) && w.isInRectTouch(x, y))
							w.MouseMoveOver(x, y, ptrIdx);
						if (w.Event_MouseMove)
							w.MouseMove(x, y, ptrIdx);
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN is always the first pointer, so id 0 gives index 0.
			int ptrIdx3 = event.findPointerIndex(event.getPointerId(0));
			int x = MotionEvent_getX(event, ptrIdx3);
			int y = MotionEvent_getY(event, ptrIdx3);
			int xS = (int) event.getX(ptrIdx3);
			int yS = (int) event.getY(ptrIdx3);

			mouseDown(x, y, xS, yS, ptrIdx3);
			for (int i = 0; i < obj.size(); i++) {
				AnimateObj w = obj.get(i);
				if ((w.Event_MouseDownOver) && w.isInRectTouch(x, y))
					w.MouseDownOver(x, y, ptrIdx3);
				if (w.Event_MouseDown)
					w.MouseDown(x, y, ptrIdx3);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The index sits in the high bits, e.g. action 0x0105 (POINTER_DOWN for the second
			// finger) shifted right by 8 gives 1.
			int ptrIdx = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int x2 = MotionEvent_getX(event, ptrIdx);
			int y2 = MotionEvent_getY(event, ptrIdx);
			int xS2 = (int) event.getX(ptrIdx);
			int yS2 = (int) event.getY(ptrIdx);

			mouseDown(x2, y2, xS2, yS2, ptrIdx);

			for (int i = 0; i < obj.size(); i++) {
				AnimateObj w = obj.get(i);
				if ((w.Event_MouseDownOver) && w.isInRectTouch(x2, y2))
					w.MouseDownOver(x2, y2, ptrIdx);
				if (w.Event_MouseDown)
					w.MouseDown(x2, y2, ptrIdx);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			ptrIdx = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int x3 = MotionEvent_getX(event, ptrIdx);
			int y3 = MotionEvent_getY(event, ptrIdx);
			int xS3 = (int) event.getX(ptrIdx);
			int yS3 = (int) event.getY(ptrIdx);

			mouseUp(x3, y3, xS3, yS3, ptrIdx);

			for (int i = 0; i < obj.size(); i++) {
				AnimateObj w = obj.get(i);
				if ((w.Event_MouseUpOver) && w.isInRectTouch(x3, y3))
					w.MouseUpOver(x3, y3, ptrIdx);
				if (w.Event_MouseUp)
					w.MouseUp(x3, y3, ptrIdx);
			}
			break;
		case MotionEvent.ACTION_UP:
			// ACTION_UP is the last pointer leaving.
			ptrIdx = event.findPointerIndex(event.getPointerId(0));
			x3 = MotionEvent_getX(event, ptrIdx);
			y3 = MotionEvent_getY(event, ptrIdx);
			xS3 = (int) event.getX(ptrIdx);
			yS3 = (int) event.getY(ptrIdx);

			mouseUp(x3, y3, xS3, yS3, ptrIdx);
			// Objects are visited in reverse list order here, unlike the other cases.
			for (int i = obj.size() - 1; i >= 0; i--) {
				AnimateObj w = obj.get(i);
				if ((w.Event_MouseUpOver) && w.isInRectTouch(x3, y3))
					w.MouseUpOver(x3, y3, ptrIdx);
				if (w.Event_MouseUp)
					w.MouseUp(x3, y3, ptrIdx);
			}
			break;
		}

		// Returning true in every case keeps the rest of the gesture coming to this view.
		return true;
	}

	public ArrayList<AnimateObj> obj;
	/**
	 * IDs start at 0 and go up by one per add; they are not reused after removal.
	 */
	private int lastID = -1;

	public void obj_add(AnimateObj ao) {
		obj.add(ao);
		// The ID is what IsContact_Test uses to skip the object being tested.
		ao.ID = ++lastID;
	}

	public Eye eye;

	public void initRender() {
	}

	public void backgroudBitMap_set(Bitmap bm) {
		backgroudBMP = bm;
		// The bitmap and this rect are always set together; diplayBack passes both to
		// eye.drawBitmap with the view-size rect.
		backgroudRect = mr.GetBitmapRect(bm);
	}

	public void diplayBack() {
		// Nothing is drawn behind the objects when no background is set.
		if (backgroudBMP != null)
			eye.drawBitmap(backgroudBMP, backgroudRect, sizeRectGet());
	}

	public void render() {
		// The background is drawn first, then the objects in list order.
		diplayBack();

		for (int i = 0; i < obj.size(); i++)
			obj.get(i).draw(eye);

	}

	// return - объект, с которым произошло касание, или null
	// contact_out[0] - код стороны
	public AnimateObj IsContact_Test(AnimateObj ao, int contact_out[]) {
		// Gives the first enabled, living object with an ID other than ao's that ao touches;
		// contact_out must hold at least one element and gets the side code, or 0 when there is no
		// contact.
		AnimateObj result = null;
		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			if (w.enabled)
				if (ao.ID != w.ID) {
					if (!w.IsDead()) {
						// isContactObject may change ao.contactSide, so it is saved and restored;
						// a test leaves ao's contact state as it was.
						byte oldContact = ao.contactSide;// затычка
						byte contact0 = ao.isContactObject(w);
						ao.contactSide = oldContact;
						if (contact0 > 0) {
							contact_out[0] = contact0;
							result = w;
							break;
						}
					}
				}
		}
		if (result == null)
			contact_out[0] = 0;

		return result;
	}

	/**
	 * Each object is updated first; then, if it asks for contact events, its side is reset, it is
	 * tested against every other object, and ContactObject is called for each positive side code.
	 */
	public void update() {
		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			w.update();
			if (w.Event_Contact) {
				{ // сканирование
					w.contactSide = 0;
					if (w.enabled)
						for (int n = 0; n < obj.size(); n++) {
							// Self is skipped by list index here, not by ID.
							if (i != n) {
								AnimateObj ee = obj.get(n);
								{
									byte contact0 = w.isContactObject(ee);
									if (contact0 > 0)
										w.ContactObject(ee, contact0);
								}
							}
							// Death is checked after each pair, so an object killed by a contact
							// stops scanning at once.
							if (w.IsDead()) {
								objRemove(w, obj);
								// Removal shifts the next object into slot i; e.g. removing index
								// 2 of 5 moves the old index 3 to 2, and i-- followed by the
								// loop's i++ visits it.
								i--;
								break;
							}
						}
					else if (w.IsDead()) {
						objRemove(w, obj);
						i--;
					}
					// This runs even for an object that was just removed.
					w.ContactScanEnd();
				}
			} else {// если нет сканирования всех обьектов
				if (w.IsDead()) {
					objRemove(w, obj);
					i--;
					continue;
				}
			}
		}
	}

	/**
	 * Matches by reference, not equals, and removes at most one element.
	 */
	private void objRemove(AnimateObj ao, ArrayList<AnimateObj> arrObj) {
		Iterator<AnimateObj> iter = arrObj.iterator();
		while (iter.hasNext()) {
			AnimateObj s = iter.next();
			if (s == ao) {
				iter.remove();
				break;
			}
		}
	}

	private String avgFps;

	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;
	}

	Paint FpsPaint;
	Rect FpsR;

	private void displayFps(Canvas canvas) {
		if ((canvas != null) && (avgFps != null)) {
			// The Paint and Rect are made once and reused on later calls.
			if (FpsPaint == null)
				FpsPaint = new Paint();
			if (FpsR == null)
				FpsR = new Rect();
			FpsPaint.setARGB(255, 255, 255, 255);
			FpsPaint.getTextBounds(avgFps, 0, avgFps.length(), FpsR);
			// getTextBounds gave the text width, so the text ends 10 px from the right edge, with
			// its baseline at y 20.
			canvas.drawText(avgFps, getWidth() - FpsR.width() - 10, 20,
					FpsPaint);
		}
	}


	
	public Rect sizeRectGet(){
		
		// The same Rect is filled and returned on each call, so a kept reference changes on the
		// next call; a 480x800 view passes 0,0,479,799.
		mr.RectSet(sizeRect1, 0,0,sizeWidthGet()-1,sizeHeightGet()-1);
		return sizeRect1;
	}
	public int sizeWidthGet(){
		return getWidth();
	}
	public void sizeWidthSet(int w){
		
	}
	public int sizeHeightGet(){
		return getHeight();
	}
	public void sizeHeightSet(int h){
		
	}
	
	public void renderBefore() {

		// Each listener is called once per frame, which is where OnTouchMoveAndResizeForm spends
		// its leftover drag speed.
		for (int i = 0; i < mouseListener.size(); i++)
			mouseListener.get(i).renderBefore();

	}

	public void renderAfter() {
		eye.widthLast_Update();
	}

}
