/*
 * Hide callback for Form; hideEvent does nothing unless overridden.
 */
package fs.graphics;

public class OnHide {
 public void hideEvent(Form form){
	 
 }
}
