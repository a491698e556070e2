/*
 * One record: a fixed-length array of cells, each created empty up front.
 */
package fs.db;

public class DataRow {
	
public Cell[] Cells = null;
public int index=-1;

public DataRow(int ColCount)
{
	Cells=new Cell[ColCount];
	for (int i=0;i< Cells.length;i++)
		{
		Cells[i]= new Cell();
		}
}

}
