/*
 * Moves a point in steps along a straight line. goTo or goToVector sets the start, the per-step
 * delta DX/DY, the remaining length Len and the step size; each getStep call then moves one step.
 * The position is kept as floats and x()/y() round it.
 */
package fs.graphics;

public class Movment {
	
	public float pX, pY; // движение под углом
	// параметры управления
	public int Len = 0;
	public float pAngle = 0;
	public float DX,DY;

	public int lenStep = 0;

	public enum MoveType {
		line
	};

	public MoveType moveType;

	public float angel() {
		return pAngle;
	}

	public int x() {
		return Math.round(pX);
	}

	public int y() {
		return Math.round(pY);
	}

	public boolean isStep() {
		return Len>0;
	}

	public void stop() {
		Len = 0;
	}

	/**
	 * With Len 25 and lenStep 10, the first two calls move by a full DX (Len 15, then 5), the
	 * third moves DX*5/10 and sets Len to 0, and later calls return false.
	 */
	public boolean getStep() {
		boolean result = false;
		if (Len > 0) {
			if (Len < lenStep) {
				pX += (DX * Len) / lenStep;
				pY += (DY * Len) / lenStep;
				Len = 0;
			} else {
				Len -= lenStep;
				pX += DX;
				pY += DY;
			}
			result = true;
		}
		return result;
	}

	public void StartXY(int x, int y) {
		pX = x;
		pY = y;

	}

	public void goTo(int fromX,int fromY, int toX, int toY, MoveType moveType, int lenStep){
		this.pX=fromX;
		this.pY=fromY;
		goTo(toX,toY, moveType,lenStep);
	}
	
	public void goToVector(int fromX,int fromY, float angle, int length, int lenStep) {
		this.pX=fromX;
		this.pY=fromY;	
		float[] rez=new float[2];
		mr.VectorXY((int)pX,(int)pY, length, Math.toRadians(angle), rez);
		// The delta is the unit direction from the rounded start to the end point, scaled to
		// lenStep.
		DX=lenStep*((rez[0]-x())/length);
		DY=lenStep*((rez[1]-y())/length);	
		this.pAngle=angle;
		this.Len = length;
		this.lenStep = lenStep;
		
	}
	
	public void goTo(int toX, int toY, MoveType moveType, int lenStep) {
		// Len is cleared first, so a lenStep of 0 or less leaves the point stopped.
		Len = 0;
		if (lenStep > 0) {
			this.moveType = moveType;
			this.lenStep = lenStep;
			if (moveType == MoveType.line) {
				float[] vv=new float[2];
				mr.VectorCalc( x(),  y(), toX, toY, vv);
				pAngle = vv[0];
				Len = (int) vv[1];
				DX=lenStep*((toX-x())/vv[1]);
				DY=lenStep*((toY-y())/vv[1]);
			}
		}
	}

}
