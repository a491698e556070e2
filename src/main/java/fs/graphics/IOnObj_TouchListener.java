/*
 * Per-object touch callbacks that receive canvas coordinates and a pointer index.
 */
package fs.graphics;

public interface IOnObj_TouchListener {
	 void MouseDownOver(int eventX, int eventY, int iPointer);
	 void MouseMoveOver(int eventX, int eventY, int iPointer);
	 void MouseUpOver(int eventX, int eventY, int iPointer);
	  void MouseUp(int eventX, int eventY, int iPointer);
}
