/*
 * Holds one field value of a row as a string, null when unset or NULL.
 */
package fs.db;

public class Cell {


	public   String Value=null;
	
	
	
}
