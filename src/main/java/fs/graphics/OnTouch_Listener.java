package fs.graphics;

/**
 * Same methods as IOnTouch_Listener, but Form.onMouse_add accepts only that other type.
 */
public interface OnTouch_Listener {

	//Event при нажатии мыши
	public abstract void mouseDown(int x, int y, int xScreen, int yScreen,
			int PointerIndex);
	//Event при перемещения мыши
	public abstract void mouseMove(int x, int y, int xScreen, int yScreen,
			int PointerIndex);
	//Event при поднятии мыши
	public abstract void mouseUp(int x, int y, int xScreen, int yScreen,
			int PointerIndex);

	public abstract void renderBefore();
}
