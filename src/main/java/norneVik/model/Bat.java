/*
 * A team's player piece. In both modes a team 2 goalkeeper can be dragged vertically by touch. A
 * team 1 goalkeeper can be dragged only in two-player mode, because MouseDown accepts team 1
 * touches only then. A mostly horizontal swipe released while the ball is near the bat kicks it
 * toward the opposing gate. MouseDown records the touch origin, MouseMove repositions goalkeepers
 * from it, and MouseUp ends the drag and may call shoot, which retargets the ball's Movment.
 * isBallAround decides both the kick and the drawn highlight.
 */
package norneVik.model;

import android.graphics.Paint;
import android.graphics.Rect;

import fs.graphics.AnimateObj;
import fs.graphics.Eye;
import fs.graphics.Movment;
import fs.graphics.mr;

import java.util.Random;

import norneVik.game.GamePanel;
import norneVik.main.SoundManager;
import norneVik.main.common;

public class Bat extends AnimateObj {
	
	/**
	 * Starts at 0; the caller must set 1 or 2, since the touch, highlight and shot logic all
	 * branch on these values.
	 */
	public int teamNo;
	protected GamePanel aForm;
	public boolean goalkeeper;
	/**
	 * Holds the last requested y before clamping; MouseDown copies it as the drag origin.
	 */
	public int beginX;
	public int beginY;
	public int speed;
	int MoveTo_X;
	int MoveTo_Y;
	int lastNoContact_X;
	int lastNoContact_Y;
	Paint paint = new Paint();
	Rect Rshoot = new Rect();
	private Movment movment;
	private Random random;
	
	public Bat(GamePanel aForm2, int aX, int aY, int AWidth, int AHeight) {
		super();
        TYPE = Bat.class.getSimpleName();
        aForm = aForm2;
        this.init(aForm, aX, aY, AWidth, AHeight,false); 
    	this.teamNo = 0;
    	random = new Random();
    	movment = new Movment();
    	
    	Event_MouseMove = true;
    	Event_MouseUp = true;
    	Event_MouseDown = true;
    	
    	goalkeeper = false;
    	beginX = aX;
    	beginY = aY;
	}
	
	public void stopMove() {
		movment.stop();
	}
	
	/**
	 * GameTime is not used; each call only advances the bat along its own Movment.
	 */
	public void update(long GameTime) { 
			doMove();
	}
	
	public void doMove() {
		// Задание на движение
		if(movment.getStep()) {
			setCenterX(movment.x());
			setCenterY(movment.y());
		}
	}
	
	@Override
	public void draw(Eye eye) {
		// Draws a translucent white half-disc 60 px wide on the bat's opponent-facing edge: right
		// for team 1 (two-player mode only), left for any other team.
		if (isBallAround()) {
			paint.setARGB(120, 255, 255, 255);
			Rshoot.bottom = size.bottom;
			Rshoot.top = size.top;
				
			if (teamNo == 1) {
				if (aForm.Players_Two){
					Rshoot.left = size.right - 30;
					Rshoot.right = size.right + 30;
					eye.drawArc(Rshoot, 270, 180, true, paint);
				}
			} else {
				Rshoot.left = size.left - 30;
				Rshoot.right = size.left + 30;
				eye.drawArc(Rshoot, 90, 180, true, paint);
			}
		}

		eye.drawBitmap(bmpSource, sourceRect, size);
	}
	
	int objY;
	
    @Override
    public void MouseDown(int eventX, int eventY, int aPointer) {
       	// A touch is accepted only inside a 200 px strip at the team's own screen edge: x < 200
       	// for team 1, x > width - 200 for team 2.
       	if (aForm.Players_Two || (teamNo !=1)) {
	       	if (((teamNo == 1) && (eventX < 200)) || ((teamNo == 2) && (eventX > aForm.getWidth() - 200))) {
		        touched = true;
		        touchX = eventX;
		        objY = beginY;
		        touchY = eventY;
		        touchPointer = aPointer;             	
	       	}
       	}
    }
    
    /**
     * Clamps the top to at least 15 and the bottom to at most height - 15. Example: height 480,
     * bat height 100, value 400 gives 500 > 465, so y becomes 365 while beginY stays 400.
     */
    public void setY(int AValue) {
    	int val;
    	beginY = AValue;
    	if (AValue < 15) {
    		val = 15;
    	} else {
    		val = AValue;
    	}
    	if ((size.height() + val) > (aForm.getHeight()-15)) {
            super.setY(aForm.getHeight()-15-size.height());
    	} else {
            super.setY(val);
    	}    	
    }

    @Override
    public void MouseMove(int eventX, int eventY, int aPointer) {
    	int ddy;
        // Only goalkeepers drag, and only with the pointer that started the touch. The move must
        // be more vertical than horizontal, with horizontal drift of at most 20 unless the ball is
        // away. ddy is the change from the previous requested y and is passed to updateTeamNo.
        if ( goalkeeper) {
        	int dx = Math.abs(eventX - touchX);
        	int dy_ = Math.abs(eventY - touchY);
	    	if (touched && (dx <=20 || !isBallAround())
	    			&& (dy_ > dx)
	    			&& (touchPointer == aPointer)
	    		) {
	    		int rY = objY + (eventY - touchY);
	    		ddy = rY-beginY;
	    		setY(rY);
	    		aForm.updateTeamNo(teamNo, ddy);
	    	}
        }
    }
    
    
    /**
     * Tests the ball's rectangle against the bat's rectangle widened by 30 px toward the opponent:
     * right for team 1, left for team 2.
     */
    public boolean isBallAround() {
    	Rect br = aForm.ball.getSize();
    	int dxR = 0;
    	int dxL = 0;
    	if (teamNo==2) {
    		dxL = -30;
    	}
    	if (teamNo==1) {
    		dxR = 30;
    	}
    	return mr.isRectCollision(br.left, br.top, br.right, br.bottom,
    			size.left+dxL, size.top, size.right+dxR, size.bottom);
    }
    

	@Override
	public void MouseUp(int eventX, int eventY, int aPointer) {
		// A kick needs a horizontal swipe of at least 20 px that is no steeper than 45 degrees.
		// Speed is |dx| / 22 in integer division, so 110 px gives 5 and 20 px gives 0.
		if (touchPointer == aPointer) {
			touched = false;
	       	if (aForm.Players_Two || (teamNo !=1)) {
				if (isBallAround()) {
					int dx = Math.abs(eventX - touchX);
					int dy = Math.abs(eventY - touchY);
					if ((Math.abs(eventX - touchX) >= 20) && (dx >= dy)) {
						speed = Math.abs(touchX - eventX)/22;
						common.sm.playSound(SoundManager.SOUND_KICK);
						shoot(speed);
					}					
				}
	       	}
	       	
		}
	}
	
	/**
	 * Aims at the gate edge farther from the keeper's centre, offset by a random 0..91 px.
	 * Example: top 200, offset 50 gives 200 + 50 - 32 = 218, so shots land between 32 px outside
	 * the edge and 59 px inside it. The x target is the centre of gate 2 for team 1, otherwise 0.
	 */
	public void shoot(int aSpeed) {
		int toX=0, toY=0;
		int outSideTheDoor = 32; // смещение точки удара за пределы ворот
		int PresigionY = aForm.random.nextInt(92);
		speed = aSpeed;
		if (teamNo == 1) { // в правые ворота
			toX = aForm.gate2.getSize().centerX();
			int dGK_t = Math.abs(aForm.gate2.size.top-aForm.goalkeeper2.getSize().centerY());
			int dGK_b = Math.abs(aForm.gate2.size.bottom-aForm.goalkeeper2.getSize().centerY());
			if (dGK_t>dGK_b) {
				toY = aForm.gate2.size.top + PresigionY - outSideTheDoor;
			} else {
				toY = aForm.gate2.size.bottom - PresigionY  + outSideTheDoor;
			}				
		} else { // в левые ворота
			toX = 0;
			int dGK_t = Math.abs(aForm.gate1.size.top-aForm.goalkeeper1.getSize().centerY());
			int dGK_b = Math.abs(aForm.gate1.size.bottom-aForm.goalkeeper1.getSize().centerY());
			if (dGK_t>dGK_b) {
				toY = aForm.gate1.size.top + PresigionY - outSideTheDoor;
			} else {
				toY = aForm.gate1.size.bottom - PresigionY  + outSideTheDoor;
			}		
		}
		aForm.ball.movment.goTo(toX, toY, Movment.MoveType.line, speed);
	}
}
