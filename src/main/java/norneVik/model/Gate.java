/*
 * A goal sprite whose teamNo, 0 until set, tells Ball which team scores on contact.
 */
package norneVik.model;

import fs.graphics.AnimateObj;

import norneVik.game.GamePanel;

public class Gate extends AnimateObj {
	public int teamNo;
	
	public Gate(GamePanel aView, int aX, int aY, int AWidth, int AHeight) {
		super();
        TYPE = Gate.class.getSimpleName();
        this.init(aView, aX, aY, AWidth, AHeight,true); 
    	this.teamNo = 0;
	}
}
