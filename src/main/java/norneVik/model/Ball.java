/*
 * Drives the ball sprite. It follows a straight-line path from a Movment object. On touching a
 * gate it scores and flags a restart; on touching anything else it bounces. On the first update
 * after a goal, the ball is reset to the field centre instead of advancing. isContactObject
 * records the last overlap-free position, so that ContactObject can move the ball back there
 * before aiming it in the reflected direction. It shares score labels and the message display with
 * the owning GamePanel.
 */
package norneVik.model;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import fs.graphics.AnimateObj;
import fs.graphics.Movment;
import fs.graphics.mr;

import norneVik.game.GamePanel;
import norneVik.main.R;

public class Ball extends AnimateObj {
	
	/**
	 * Public because Bat.shoot retargets this same Movment directly, so a kick replaces whatever
	 * path the ball was on.
	 */
	public  Movment movment;
	GamePanel viewFld;
	/**
	 * Target x for the restart path: 0 after team 1 scores and width - 1 after team 2 scores,
	 * always at mid height.
	 */
	public int IsStartPosition_X = 0;
	public boolean IsStartPosition;
	int MoveTo_X;
	int MoveTo_Y;
	public int speed;
	
	/**
	 * Top-left corner recorded the last time a contact test found no overlap; ContactObject jumps
	 * back here before bouncing.
	 */
	int lastNoContact_X;
	int lastNoContact_Y;
	
	public Ball(GamePanel aViewFld, int aX, int aY, int AWidth, int AHeight) {
		viewFld = aViewFld;
		TYPE = Ball.class.getSimpleName();
		this.init(aViewFld, aX, aY, AWidth, AHeight, false);
		LoadBitMap(BitmapFactory.decodeResource(aViewFld.getResources(), R.drawable.balls), 4, null);
		movment = new Movment();
        // The first path runs from the spawn point to the left edge at mid height, at speed 1.
        MoveTo_Y = viewFld.getHeight()/2;
        MoveTo_X = 0;
    	speed = 1; 
        movment.goTo(aX, aY, MoveTo_X, MoveTo_Y, Movment.MoveType.line, speed);
        this.Event_Contact = true;
	}
	
	public void stopMove() {
		movment.stop();
	}
	
	@Override
	public void update() {
		// после гола мяч возвращается в центр поля
		if (IsStartPosition){
			// The position is reset before goTo so the new path starts from the centre, and the
			// flag is cleared so the reset happens only once; that frame skips super.update and
			// doMove.
			setX(viewFld.getWidth()/2);
			setY(viewFld.getHeight()/2);
			MoveTo_Y = viewFld.getHeight()/2;
			MoveTo_X = IsStartPosition_X;
	    	speed = 1; 
	        movment.goTo(getX(), getY(), MoveTo_X, MoveTo_Y, Movment.MoveType.line, speed);
			IsStartPosition=false;
		} else {
			super.update();
			doMove();
		}
	}
	
	/**
	 * Unlike setX, this also moves movment's current point to the new centre, so the path
	 * continues from where the ball was placed.
	 */
	public void setXmoving(int AX) {
		super.setX(AX);
		movment.pX = size.centerX();
	}
	public void setYmoving(int AY) {
		super.setY(AY);
		movment.pY = size.centerY();
	}	
	 public void setX(int AX) {
		 super.setX(AX);
	 }

	 public void setY(int AY) {
		 super.setY(AY);
	 }	
	
	public void doMove() {
		// Задание на движение
		if (movment.Len == 0) {
			movment.Len = 100;
		}
		// The ball's centre moves only when getStep reports a step; otherwise it stays where it
		// is.
		if(movment.getStep()) {
			setCenterX(movment.x());
			setCenterY(movment.y());
		}
	}
	
	@Override
	public byte isContactObject(AnimateObj aObj) {
		// Every zero result refreshes the anchor, so it always holds the most recent position
		// without overlap.
		byte cc = isContactObject2(aObj);
		if (cc == 0) {
			lastNoContact_X = size.left;
			lastNoContact_Y = size.top;
		}
		return cc;
	}
	
	/**
	 * Runs the same base test without touching lastNoContact, for callers that must not move the
	 * anchor.
	 */
	public byte isContactObject2(AnimateObj aObj) {
		return super.isContactObject(aObj);
	}

	@Override
	public void ContactObject(AnimateObj aObj, byte CrossSide) {
		// dForCenterX is the ball centre minus the gate centre. For gate 2 a goal needs it to be
		// at least 0, and for gate 1 at most 0. Example: ball centre 795 and gate 2 centre 790
		// give 5, so team 1 scores. Gate contact never bounces, but a gate whose teamNo is neither
		// 1 nor 2 falls through to the bounce code.
		if (aObj.TYPE.compareTo(Gate.class.getSimpleName()) == 0) {
			Gate gate = (Gate)aObj;
			int dForCenterX = size.centerX() - aObj.getSize().centerX();
			
			if (gate.teamNo == 2) {
				if (dForCenterX < 0) {
					return;
				}
				viewFld.scoreTeam_1.Count++;
				IsStartPosition = true;
				IsStartPosition_X = 0;
				// The text always lists team 1's count first and then team 2's, whichever team
				// scored.
				viewFld.messageShow("Goal for "+viewFld.teamName(1)+" "+String.valueOf(viewFld.scoreTeam_1.Count)+" - "+String.valueOf(viewFld.scoreTeam_2.Count), 200);
				return;
			}
			if (gate.teamNo == 1) {
				if (dForCenterX <= 0) {
					viewFld.scoreTeam_2.Count++;
					IsStartPosition = true;
					IsStartPosition_X = viewFld.getWidth() - 1;
					viewFld.messageShow("Goal for "+viewFld.teamName(2)+" "+String.valueOf(viewFld.scoreTeam_1.Count)+" - "+String.valueOf(viewFld.scoreTeam_2.Count), 200);
				}
				return;
			}
		}
			
		float a = (movment.pAngle + 180 - 2*movment.pAngle) % 360;
		float aa; // текущий угол движения

		// Backing out first makes the new vector start clear of the obstacle.
		setX(lastNoContact_X);
		setY(lastNoContact_Y);
		
		// One budget is shared by all four side branches: at most 20 extra steps in total to
		// separate the ball from aObj.
		int maxCycle = 20;
		// Both formulas give 180 minus the angle, a mirror about the vertical. Example: pAngle 30
		// gives (30 + 480) % 360 = 150 in the first branch and 30 + 120 = 150 in the second.
		if ((mr.csLeft & CrossSide) > 0) {
 			if (movment.DY < 0) {
 				aa = (movment.pAngle + 2 * (270 - movment.pAngle)) % 360;
 			} else {
 				aa = (movment.pAngle - 2 * (movment.pAngle - 90)) % 360;
 			}
 			// A team 2 goalkeeper sends the ball straight back at 180 from its left edge. Hits
 			// within 10 px of the bat's top or bottom tilt the angle by 45 degrees.
 			if (aObj.TYPE.compareTo(Bat.class.getSimpleName()) == 0) {
 				Bat bat = (Bat)aObj;
 				if ((bat.goalkeeper) && (bat.teamNo == 2)) {
 					aa = 180;
 					setX(bat.getSize().left);
 				}
 				if (size.top < (aObj.getSize().top + 10)) {
 					aa = aa - 45;
 				}
 				if (size.top > (aObj.getSize().bottom - 10)) {
 					aa = aa + 45;
 				}
 			}
 			// если движение параллельно линии, то специально меняем угол на 5 градусов, чтобы не было параллельного полета
 			if ((Math.abs(aa - 0)<10) || (Math.abs(aa - 180)<10) || (Math.abs(aa)<10) || (Math.abs(aa - 275)<10)) {
 				aa = aa + 5;
 			}
			// The new path starts at the ball centre, heads along aa for length 1000 at the
			// current speed, and is stepped until the overlap ends or the budget runs out.
			movment.goToVector(size.centerX(), size.centerY(), aa, 1000, speed);
			while ((maxCycle > 0) && isContactObject(aObj) > 0) {
				doMove();
				maxCycle--;
			}
		}
		// Mirror case of the left side: a team 1 goalkeeper returns the ball at 0 from its right
		// edge, and the edge tilts are reversed.
		if ((mr.csRight & CrossSide) > 0) {
			if (movment.DY < 0) {
 				aa = (movment.pAngle - 2 * (movment.pAngle - 270)) % 360;
 			} else {
 				aa = (movment.pAngle + 2 * (90 - movment.pAngle)) % 360;
 			}
 			if (aObj.TYPE.compareTo(Bat.class.getSimpleName()) == 0) {
 				Bat bat = (Bat)aObj;
 				if ((bat.goalkeeper) && (bat.teamNo == 1)) {
 					aa = 0;
 					setX(bat.getSize().right);
 				}
 				if (size.top < (aObj.getSize().top + 9)) {
 					aa = aa + 45;
 				}
 				if (size.top > (aObj.getSize().bottom - 10)) {
 					aa = aa - 45;
 				}
 			}
 			// если движение параллельно линии, то специально меняем угол на 5 градусов, чтобы не было параллельного полета
 			if ((Math.abs(aa - 90)<10) || (Math.abs(aa - 180)<10) || (Math.abs(aa)<10) || (Math.abs(aa - 275)<10)) {
 				aa = aa + 5;
 		}
			movment.goToVector(size.centerX(), size.centerY(), aa, 1000, speed);
			while ((maxCycle > 0) && isContactObject(aObj) > 0) {
				doMove();
				maxCycle--;
			}
		}
		// Both branches give 360 minus the angle, a mirror about the horizontal. Example: pAngle
		// 45 gives 315. Results near 180 are then nudged up by 5, and results near 0 down by 5.
		if ((mr.csTop & CrossSide) > 0) {
			if (movment.DX < 0) {
 				aa = movment.pAngle - 180;
				aa = (180 - aa) % 360;
 			} else {
 				aa = (360 - movment.pAngle);
 			}	
			if (Math.abs(aa - 180)<10) {
				aa = aa + 5;
			}
			if (Math.abs(aa - 0)<10) {
				aa = aa -5;
			}
			movment.goToVector(size.centerX(), size.centerY(), aa, 1000, speed);
			while ((maxCycle > 0) && isContactObject(aObj) > 0) {
				doMove();
				maxCycle--;
			}
		}	
		// With DX of 0 or more the result is the negated angle. Example: pAngle 315 gives -315,
		// the same direction as 45. The nudges near 180 and 0 run opposite to the top case.
		if ((mr.csBottom & CrossSide) > 0) {
			if (movment.DX < 0) {
 				aa = (180 + (180 - movment.pAngle)) % 360;
 			} else {
 				aa = (movment.pAngle - 2 * (movment.pAngle)) % 360;
 			}	
			if (Math.abs(aa - 180)<10) {
				aa = aa - 5;
			}
			if (Math.abs(aa - 0)<10) {
				aa = aa +5;
			}
			movment.goToVector(size.centerX(), size.centerY(), aa, 1000, speed);
			while ((maxCycle > 0) && isContactObject(aObj) > 0) {
				doMove();
				maxCycle--;
			}
		}	
	}
	
	public void draw(Canvas canvas) {
		// Draws the current sourceRect region of the loaded bitmap, scaled into the ball's
		// rectangle.
		canvas.drawBitmap(bmpSource, sourceRect, size, null);
	}
	
}
