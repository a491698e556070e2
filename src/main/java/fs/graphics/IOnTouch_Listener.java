package fs.graphics;

/**
 * x and y are in canvas coordinates, while xScreen and yScreen are raw view coordinates.
 */
public interface IOnTouch_Listener {
  
	void mouseDown(int x, int y, int xScreen, int yScreen,
			int PointerIndex);
	//Event при перемещения мыши
	void mouseMove(int x, int y, int xScreen, int yScreen,
			int PointerIndex);
	//Event при поднятии мыши
	void mouseUp(int x, int y, int xScreen, int yScreen, int PointerIndex);

	void renderBefore();
}
