/*
 * Runs a two-team table-football match on a drawing surface: initRender builds the ball, five bats
 * per team, two gates and the border walls into the shared obj list, and update and render then
 * work on that list each frame. Each update moves every object, checks it for contact against all
 * the others and removes objects that have died. In single-player mode calcPosition_bat2 steers
 * team 1. messageShow freezes the simulation and blocks touches for a minimum time, and a tap on
 * the message resumes play. The game clock in displayTime runs faster than real time and ends the
 * game at minute 90.
 */
package norneVik.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import fs.graphics.AnimateObj;
import fs.graphics.Form;
import fs.graphics.ThreadForm;
import fs.graphics.mr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import norneVik.main.R;
import norneVik.main.SoundManager;
import norneVik.main.common;
import norneVik.model.Ball;
import norneVik.model.Bat;
import norneVik.model.Gate;
import norneVik.model.GoalMessage;
import norneVik.model.IntRef;
import norneVik.model.LabelCount;

public class GamePanel extends Form {

	private static final String TAG = GamePanel.class.getSimpleName();
	/**
	 * Chosen in the constructor from speed: above 150 is Hard, 101 to 150 is Normal, 100 or less
	 * is Easy.
	 */
	enum EasyHard {Easy, Normal, Hard} 
	
	/**
	 * Static, so every panel shares the SoundManager last given to a constructor.
	 */
	static public SoundManager sm = null;

	public Random random;
	public boolean Players_Two;
	String teamName1, teamName2;
	public Ball ball;
	public Bat goalkeeper1;
	public Bat goalkeeper2;
	public Gate gate1;
	public Gate gate2;
	public LabelCount scoreTeam_1, scoreTeam_2;
	/**
	 * While messagelast_time is above zero, update freezes the game; in this class only the touch
	 * handler sets it back to zero.
	 */
	GoalMessage messagelast;
	long messagelast_time; 
	long messagelast_timeMin;
	int messagelast_seconds_left;
	int displayFirstSteps_delay;
	/**
	 * displayTime subtracts StopTimeLength and AllStopTimeLength from the elapsed time; while
	 * StopTime is true, StopTimeLength is recomputed from StartStopTime.
	 */
	public boolean StopTime = false;
	public long StopTimeLength = 0;
	public long AllStopTimeLength = 0;
	public long StartStopTime = 0;
	long StartTime; 
	GameActivity mGameActivity = null;
	EasyHard easyHard;
	int warriorHeigth=50, warriorWidth=50;
	/**
	 * Tuning for the computer-controlled team, set per difficulty in the constructor and used by
	 * calcPosition_bat2.
	 */
	int randomShoot, sensorX, randomN, stepN;
	/**
	 * Decoded while the field is initialised, so it is ready before the first displayFirstSteps
	 * call.
	 */
	Bitmap arrowBMP = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
	Rect rFB = new Rect();
	Paint pFB = new Paint();
	Rect arrowBMP_rect = new Rect(0,0,arrowBMP.getWidth()-1,arrowBMP.getHeight()-1);

	private String avgFps;
	Paint FpsPaint = new Paint();
	/**
	 * One minute in milliseconds, used to split the game clock into minutes and seconds.
	 */
	final long  kMin = 60*1000;
	private Rect FpsR = new Rect();

	boolean allow_touch = true;

	public GamePanel(GameActivity aGameActivity, Activity contextActivity, int speed, int players12, SoundManager aSm) {
		super(contextActivity, speed);
		mGameActivity = aGameActivity;
		this.contextActivity = contextActivity;

		Players_Two = (players12 == 2);
		random = new Random();
		teamName1 = "Player1";
		teamName2 = "Player2";
		messagelast = null; 
		messagelast_time = 0; 
		messagelast_timeMin = 0; 
		StartTime = System.currentTimeMillis();
		getHolder().addCallback(this);
		// easyHard
		easyHard = EasyHard.Hard;
		if (speed <= 150) easyHard = EasyHard.Normal;
		if (speed <= 100) easyHard = EasyHard.Easy;
		// For example, speed 120 gives Normal: a 1-in-15 shot chance, a 100-pixel sensor and a
		// 1-in-2 chance of a 2-pixel step.
		switch (easyHard) {
		case Easy:
			randomShoot = 40; 
			sensorX=50;
			randomN=3;
			stepN=1;
			break;
		case Normal:
			randomShoot = 15; 
			sensorX=100;
			randomN=2;
			stepN=2;
			break;
		case Hard:
			randomShoot = 8; 
			sensorX=150;
			randomN=2;
			stepN=2;
			break;
		}
		sm = aSm;
		setFocusable(true); 
	}

	@Override
	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are swallowed while a goal message is still inside its minimum display time or
		// while the game thread is paused.
		if (!allow_touch || thread.state == ThreadForm.RunState.Pause) return true;

		super.onTouchEvent(event);
		int  index;		 
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {  
		case MotionEvent.ACTION_DOWN: // Нажатие
			index = event.findPointerIndex(event.getPointerId(0));
			int x = MotionEvent_getX(event,index);  
			int y = MotionEvent_getY(event,index);
			// A tap inside the message's rectangle hides the ad and clears messagelast_time, which
			// lets update resume the simulation.
			if (messagelast != null && mr.isInRect(x, y, messagelast.rectBALL)) {
	    		mGameActivity.handlerShowAdv.post( mGameActivity.HideAdv );
    			messagelast_time = 0;
    			messagelast = null;
			}
			break;			
		}
		return true;
	}

	@Override
	public void initRender() {
		displayFirstSteps_delay=0;
		
		// Objects are drawn in list order, so the ball is added first and is drawn beneath the
		// bats and gates.
		backgroudBitMap_set(BitmapFactory.decodeResource(getResources(), R.drawable.field2));
		ball = new Ball(this, getWidth()/2, getHeight()/2, 14, 14);
		obj_add(ball);

		goalkeeper1 = newTeam(1);
		goalkeeper1.goalkeeper = true;
		goalkeeper2 = newTeam(2);
		goalkeeper2.goalkeeper = true;

		gate1 = newgate(1);
		gate2 = newgate(2);
		obj_add(gate1);
		obj_add(gate2);

		AnimateObj bb;
		int bor;
		// Top and bottom walls span the full width, and the four 20-pixel side walls sit above and
		// below each gate, leaving the gate mouth open.
		bor = 12; bb = newBorder(    0,          0, getWidth(), bor); obj_add(bb);
		obj_add(newBorder(0,                         0, 20,  gate1.getSize().top));
		obj_add(newBorder(0, gate1.getSize().bottom, 20,  getHeight()));
		obj_add(newBorder(getWidth()-    20,          0, 20,  gate2.getSize().top));
		obj_add(newBorder(getWidth()-    20, gate2.getSize().bottom, 20,  getHeight()));
		bor = 8;  bb = newBorder(    0, getHeight()-12, getWidth(), bor); obj_add(bb);
		scoreTeam_1 = new LabelCount("", 0, getWidth()/4, 50);
		scoreTeam_2 = new LabelCount("", 0, getWidth()*3/4, 50);

	}


	// moves the field players (not the goalkeeper) of the given team by dy from their start position
	public void updateTeamNo(final int teamNo, final int dy) {
		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			if (w.TYPEis("bat")) {
				Bat b = (Bat)w;
				if (b.goalkeeper) continue;
				if (b.teamNo == teamNo)  {
					// The offset is applied to beginY, so repeated calls replace the offset rather
					// than add to it.
					b.setY(b.beginY+dy);
				}
			}
		}
	}

	public Bat newTeam(final int teamNo)	{
		final int batH=39, batW=16;
		// dx mirrors every x offset. With width 800, cx is 400: team 1's goalkeeper is at x 50,
		// defenders near 250 and forwards near 460; team 2 is placed at 750, 550 and 340.
		final int dx = (teamNo == 1) ?  1 : -1;     // в dx передаю направление игрои игроков
		int cx = Math.abs(getWidth()/2 );

		// All five bats are added to obj inside newBat, but only the goalkeeper is returned, so
		// the caller can flag it.
		Bat goalkeeper = newBat(teamNo, cx - (cx-50)*dx	, (getHeight()-batH)/2, batW, batH); // вратарь
		int x = cx - dx*150;
		newBat(teamNo, x, (getHeight()-batH)/2-60, batW, batH);
		newBat(teamNo, x+dx*10, (getHeight()-batH)/2+60, batW, batH);
		x = cx + dx*60;
		newBat(teamNo, x, (getHeight()-batH)/2 -50, batW, batH);
		newBat(teamNo, x+dx*10, (getHeight()-batH)/2 +50, batW, batH);


		return goalkeeper;
	}

	public Gate newgate(final int teamNo) {
		final int gateWidth = 180, gateW=20; Gate gate = null;
		if (teamNo == 1) {
			gate = new Gate(this, 0, 70, gateW, gateWidth);
		} else {
			// Team 1's gate is on the left edge and team 2's is on the right; both are 70 pixels
			// from the top.
			gate = new Gate(this, getWidth()-gateW, 70, gateW, gateWidth);
		}
		Bitmap mp = BitmapFactory.decodeResource(getResources(), R.drawable.gate);
		gate.teamNo = teamNo;

		if (teamNo == 1) {
			gate.LoadBitMap(mp, 1, null);
		} else {
			Matrix m = new Matrix();
			// The same gate image serves both ends; the right-hand one is mirrored so it faces the
			// field.
			m.postScale(-1, 1); // mirror it horizontally
			gate.LoadBitMap(mp, 1, m);
		}

		return gate;
	}

	public Bat newBat(final int teamNo, final int x, final int y, final int width, final int height) {
		Bat bat = new Bat(this, x,  y,  width,  height);
		bat.init(this, x,  y,  width,  height, false);
		bat.teamNo = teamNo;
		if (teamNo == 1) {
			Bitmap mp = BitmapFactory.decodeResource(getResources(), R.drawable.team1);
			bat.LoadBitMap(mp, 1, null);
		}
		else {
			Bitmap mp = BitmapFactory.decodeResource(getResources(), R.drawable.team2);
			Matrix m = new Matrix();
			// Team 2's sprite is mirrored so that its players face left, towards team 1.
			m.postScale(-1, 1);
			bat.LoadBitMap(mp, 1, m);
		}
		obj_add(bat);
		return bat;
	}
 
	public AnimateObj newBorder(final int x, final int y, final int width, final int height) {
		// Unlike newBat, this does not add the border to obj; the caller must call obj_add.
		AnimateObj border = new AnimateObj();
		border.init(this, x,  y,  width,  height, true);
		return border;
	}

	@Override
	public void render() {
		diplayBack();
		// The control hint for the left side is shown only with two human players; the right-hand
		// hint is always drawn.
		if (Players_Two) {
			displayFirstSteps(0);
		}
		displayFirstSteps(eye.widthGet()-120);
		scoreTeam_1.draw(eye);
		scoreTeam_2.draw(eye);

		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			w.draw(eye);
		}
		displayTime();

		if (messagelast != null) {
			messagelast.draw(eye,  messagelast_seconds_left );
		}

	}

	void displayFirstSteps(int fromX) {
		// The hint shows for the first 2001 frames that call it, and it is visible for 1500 ms of
		// every 2000 ms within that span.
		if (displayFirstSteps_delay <= 2000) {
			displayFirstSteps_delay++;
			boolean blink = (System.currentTimeMillis() % 2000) < 1500;
			if (!blink) return;
			rFB.left = fromX + 20;
			rFB.top = 30;
			rFB.bottom = rFB.top + 30;
			rFB.right = rFB.left + 39;
			pFB.setAlpha(128);
			if (blink) eye.drawBitmap(arrowBMP, arrowBMP_rect, rFB, pFB);
			final int dx = 5;
			int cx = rFB.right + dx;
			mr.RectLeftTop(rFB, cx + dx, rFB.top);
			if (blink) eye.drawBitmapRotated(arrowBMP, false, 180, arrowBMP_rect, rFB, pFB);

			String s = "Shooting";
			pFB.setAlpha(255);
			pFB.setColor(Color.WHITE);
			// Each label is drawn twice: a white copy offset by one pixel acts as a shadow under
			// the coloured text.
			eye.drawText(s, (int)(cx - pFB.measureText(s)/2+1), rFB.top + 1, pFB);
			pFB.setColor(Color.RED);
			eye.drawText(s, (int)(cx - pFB.measureText(s)/2), rFB.top, pFB);

			rFB.top = rFB.bottom + 0;
			rFB.left = cx - 15;
			rFB.bottom = rFB.top + 30;
			rFB.right = rFB.left + 39;
			pFB.setAlpha(128);
			if (blink) eye.drawBitmapRotated(arrowBMP, false, 90, arrowBMP_rect, rFB, pFB);
			mr.RectLeftTop(rFB, rFB.left, rFB.bottom + 10);
			if (blink) eye.drawBitmapRotated(arrowBMP, false, 270, arrowBMP_rect, rFB, pFB);
			s = "Moving";

			pFB.setAlpha(255);
			pFB.setColor(Color.WHITE);
			int wt = (int) pFB.measureText(s);
			Path path = new Path();

			// The text follows a degenerate rectangle path along a vertical line, so "Moving" is
			// written vertically beside the up and down arrows.
			path.addRect(rFB.left+1, rFB.top-wt/2+1, rFB.left, rFB.top + wt + 10, Path.Direction.CCW);
			eye.drawTextOnPath(s, path, 0, 0, pFB);

			pFB.setColor(Color.BLACK);
			Path path1 = new Path();

			path1.addRect(rFB.left, rFB.top-wt/2, rFB.left, rFB.top + wt + 10, Path.Direction.CCW);
			eye.drawTextOnPath(s, path1, 0, 0, pFB);

		}
	}
	

	public Rect drawRotatedBMP2(Bitmap bmp, boolean FlipedH, float rotateGradus, Rect RectSource, Canvas canvas, Rect RectToCanvas, Paint paint) {
		Matrix m = new Matrix();
		// Scales the source region to the target size before cropping, then rotates about the
		// origin. Android then crops to the rotated bounds, so a 40x30 region drawn into 80x60 and
		// turned 90 degrees becomes 60x80 and is centred on the target.
		if (RectSource.width() != RectToCanvas.width() || RectSource.height() != RectToCanvas.height()) {
			m.setScale((float) RectToCanvas.width() / RectSource.width(), (float) RectToCanvas.height()  / RectSource.height());
		}
		if (FlipedH) {
			m.postScale(-1, 1, 0,0); // mirror it horizontally
		}
		bmp = Bitmap.createBitmap(bmp, RectSource.left, RectSource.top, RectSource.width(), RectSource.height(), m, true);
		if (rotateGradus != 0) {
			m.setRotate(rotateGradus, 0, 0);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		}
		int x = RectToCanvas.centerX() - bmp.getWidth()/2, y = RectToCanvas.centerY() - bmp.getHeight()/2;
		canvas.drawBitmap(bmp, x, y, paint);
		// Returns the area actually covered, which after a rotation can differ from RectToCanvas.
		return new Rect(x, y, x + bmp.getWidth(), y + bmp.getHeight());
	}

	public void renderMenu(Canvas canvas) {

	}


	public AnimateObj IsContact_Test(AnimateObj ao, IntRef contact) {
		for (int n = 0; n < obj.size(); n++) {
			AnimateObj w = obj.get(n);
			// Returns the first enabled, living object other than ao that ao touches, with the
			// contact side in contact; ao's contactSide is restored so the probe leaves it
			// unchanged.
			if (w.enabled && ao.ID != w.ID && !w.IsDead()) {
				byte oldContact = ao.contactSide;
				byte contact0 = ao.isContactObject(w);
				ao.contactSide = oldContact;
				if (contact0 > 0) {
					contact.intValue = contact0;
					return w;
				}
			}

		}
		contact.intValue = 0; return null;
	}

	public void calcPosition_bat2() {
		int moveY = 0;
		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			if (!w.TYPEis("bat")) continue;
			Bat b = (Bat)w; 
			// Only team 1 is steered. A bat near the ball shoots when nextInt(randomShoot) returns
			// 2, so on Hard the chance is 1 in 8 each frame.
			if (b.teamNo == 1) {
				if (b.isBallAround()) {
					if (random.nextInt(randomShoot) == 2) {
						common.sm.playSound(SoundManager.SOUND_KICK);
						b.shoot(2);
					}
				} else {
					int dx = b.beginX - ball.getSize().left;
					// dx is negative when the ball is past the bat, so such a bat also counts. The
					// first bat within range sets moveY, and the break ends the scan, so later
					// bats get no shot chance that frame.
					if (dx < sensorX) {
						int dy = ball.getSize().top - b.beginY;
						if (dy < 0) {
							// On Easy, nextInt(3) returns 1 one time in three, so the line moves
							// one pixel towards the ball; otherwise it stays on its start row.
							moveY = random.nextInt(randomN) == 1 ? -stepN : 0;
						} else {
							moveY = random.nextInt(randomN) == 1 ? stepN : 0;
						}
						break;
					}
				}
			}
		}
		for (int i = 0; i < obj.size(); i++) {
			AnimateObj w = obj.get(i);
			if (w.TYPEis("bat")) {
				Bat b = (Bat)w; 
				if (b.teamNo == 1) {
					// Every team-1 bat, the goalkeeper included, moves together to beginY plus
					// moveY, so the line stays at most stepN pixels from its start rows.
					b.setY(b.beginY+moveY);
				}
			}
		}
	}



	@Override
	public void update() {
		// While a message is up, objects are not moved. Touch is re-enabled once
		// messagelast_timeMin has passed. For example, 3500 ms into a 10000 ms minimum, 6 seconds
		// are shown as left.
		if (messagelast_time  > 0) {
			long  left = System.currentTimeMillis() - messagelast_time;
			if (left < messagelast_timeMin) {
				allow_touch = false;
			} else {
				allow_touch = true;	 
			}
			messagelast_seconds_left = (int) ((messagelast_timeMin - left)/1000);
			if (messagelast_seconds_left < 0) messagelast_seconds_left = 0;
		} else {
			if (!Players_Two) 
				calcPosition_bat2();
			for (int i = 0; i < obj.size(); i++) {
				AnimateObj w = obj.get(i);
				w.update();
				if (w.Event_Contact) {
					// contactSide is reset before each scan so that sides from an earlier frame do
					// not carry over into ContactObject.
					w.contactSide = 0;
					if (w.enabled) {
						for (int n = 0; n < obj.size(); n++) {
							if (i != n) {
								AnimateObj ee = obj.get(n);
								byte contact0 = w.isContactObject(ee);
								if (contact0 > 0) {
									w.ContactObject(ee, contact0);
								}	 	 
							}
							if (w.IsDead()) {
								// The index is stepped back after removal so that the object that
								// shifts into this slot is not skipped; ContactScanEnd still runs
								// on the removed object.
								obj = MyRemove(w, obj); i--; break;
							}
						}
					}
					w.ContactScanEnd();
				} else {
					if (w.IsDead()) {
						obj = MyRemove(w, obj); i--;
					} 
				}

			}
		}
	}

	/**
	 * Removes the first element that is this exact instance, compared by reference, and returns
	 * the same list.
	 */
	private ArrayList<AnimateObj> MyRemove(AnimateObj ao, ArrayList<AnimateObj> arrObj) {
		Iterator<AnimateObj> iter=arrObj.iterator();
		while(iter.hasNext()){
			AnimateObj s = iter.next();
			if (s == ao) { iter.remove(); break;	}
		}
		return arrObj;
	}

	private void NewWarrior(final AnimateObj aW) {
		sm.playSound(SoundManager.SOUND_STONE);
	}

	private void displayFps(final Canvas canvas, final String fps) {
		if (canvas == null || fps == null) {
			return;
		}
		FpsPaint.setARGB(255, 255, 255, 255);
		int w = (int) FpsPaint.measureText(fps);
		canvas.drawText("x" + fps, getWidth()-w-10, 20, FpsPaint); 
	}

	private void displayTime() {
		if (eye == null) {
			return;
		}
		long aTime = System.currentTimeMillis() - StartTime;
		// While paused, the current pause length is recomputed each frame so that the clock stands
		// still.
		if (StopTime) {
			StopTimeLength = System.currentTimeMillis() - StartStopTime;
		} 
		// game clock runs 9 times faster than real time
		aTime = (aTime - StopTimeLength - AllStopTimeLength) * 9;
		int mm = (int) (aTime/kMin);
		int ss = (int) ((aTime%kMin) / 1000);
		FpsPaint.setARGB(255, 255, 255, 255);
		// Ninety game minutes take ten real minutes without pauses. For example, five real minutes
		// show "45:0"; seconds are not zero-padded.
		if (mm >= 90) {
			thread.state = ThreadForm.RunState.Stop; 
			mGameActivity.handlerShowAdv.post( mGameActivity.GameOver );
		}

		String s = String.valueOf(mm) + ":" + String.valueOf(ss);
		FpsPaint.getTextBounds(s, 0, s.length(), FpsR);
		// The measured text bounds are replaced by a fixed 30x15 box at the top right, which is
		// drawn in white behind the black time text.
		FpsR.right = getWidth()-5;
		FpsR.left = FpsR.right-30;
		FpsR.top = 0;
		FpsR.bottom = 15;


		FpsPaint.setColor(Color.WHITE);
		eye.drawRect(FpsR, FpsPaint);

		FpsPaint.setColor(Color.BLACK);
		eye.drawText(s, FpsR.left+2, FpsR.bottom-2, FpsPaint);
	}

	public String teamName(int teamNo) {
		return teamNo == 1 ? teamName1 : teamName2;
	}

	public void messageShow(final String smess, final int time) {
		int hei=80, t = getHeight() - 50 - hei;
		// The message box sits 130 pixels above the bottom edge, is 80 pixels tall and spans 70%
		// of the width from the left edge.
		messagelast = new GoalMessage(mGameActivity, this, smess, 0, t, (int)(getWidth()*0.7f), t+80);
		messagelast_time = System.currentTimeMillis();
		// Touches stay blocked for 10 seconds when common.IsVote is 0 and for 5 seconds otherwise,
		// and the simulation stays frozen until the message is tapped away.
		if (common.IsVote == 0) {
			messagelast_timeMin = 10000;
		} else {
			messagelast_timeMin = 5000;
		}
		allow_touch = false;
	}
	
	public void requestExitAndWait(int playerNumber) {
		thread.state = ThreadForm.RunState.Stop;
	}
	
	

}
