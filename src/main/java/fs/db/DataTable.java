/*
 * Binds a data set to one table by name and writes the current row back to it. Append adds an
 * empty row and Edit only raises a flag. Post then builds insert or update values from the current
 * row using the cached column types, and clears both flags. Delete removes the current row by its
 * key from both the database and the in-memory array.
 */
package fs.db;

import android.content.ContentValues;

public class DataTable extends DataSet{

public  String Name="";
public int TableIndex=-1;
public boolean isAppend = false;
public boolean isEdit = false;
public long LastRowId=-1;

public DataTable(String aName)
{
// Passing the name makes column metadata, including the declared types Post relies on, come from
// the DM cache.
super("Select * from "+aName,aName,"");
Name =aName;	
}

public DataTable(String aName,String aWhere)
{
super("Select * from "+aName,aName,aWhere);
Name =aName;
}

public boolean Next()
{
	return super.Next();	
} 

public boolean Prev()
{
	return super.Prev();	
} 

public int Index()
{
	return index;	
} 

public DataRow GetCurrent()
{
	return super.GetCurrent();
}

public boolean Eof()
{
	return super.Eof();
}

public void Append()
{
	
	isAppend =true;
	super.AddNewRow();
	
	
	
}

public void Edit()
{
	isEdit = true;
}

public void First()
{
	super.First();
}

public void Last()
{
	super.Last();
}

public int InxByNam(String aColumnName)
{
	return super.InxByNam(aColumnName);
}


public long Post(String aAutoKey)
{	
	long res =-1;	
	if ( !isAppend && !isEdit) throw new RuntimeException("The table is not in Append or Edit mode!", null);	
	if ( !isAppend && !isEdit) return res;	
	String IDValue="";
	int inxID=-1;	
	DataRow dr = super.GetCurrent();
	
		ContentValues initialValues = new ContentValues();      
        // The aAutoKey column is never sent; its value is kept as the update key. Null cells are
        // left out, so an insert gives them their default and an update leaves them unchanged.
        for (int i=0;i<Cols.length;i++)
      	{
      		if (Cols[i].Name.equals(aAutoKey))
        	{
        		IDValue=dr.Cells[i].Value;
        		inxID=i;
        	}
      	  else
        	  if (dr.Cells[i].Value!=null) 
        	  {      
        		// Integer type names must match exactly after upper-casing, so "integer" becomes a
        		// Long ("42" gives 42). Text-like names match as substrings, so "varchar(20)"
        		// stays a string. Real, numeric, decimal and boolean names are parsed as Double. A
        		// non-numeric value in a numeric column makes the parse throw.
        		if (Cols[i].Type.toUpperCase().equals("INT") 
        				|| Cols[i].Type.toUpperCase().equals("INTEGER") 
        				|| Cols[i].Type.toUpperCase().equals("TINYINT") 
        				|| Cols[i].Type.toUpperCase().equals("SMALLINT") 
        				|| Cols[i].Type.toUpperCase().equals("MEDIUMINT")
        				|| Cols[i].Type.toUpperCase().equals("BIGINT")
        				|| Cols[i].Type.toUpperCase().equals("TINYINT")
        				|| Cols[i].Type.toUpperCase().equals("UNSIGNED BIG INT")
        				|| Cols[i].Type.toUpperCase().equals("INT2")
        				|| Cols[i].Type.toUpperCase().equals("INT8"))
        					initialValues.put(Cols[i].Name,   Long.parseLong(dr.Cells[i].Value));
        			
        		else if (
        					   Cols[i].Type.toUpperCase().indexOf("CHARACTER")>=0 
        					|| Cols[i].Type.toUpperCase().indexOf("VARCHAR")>=0  
        					|| Cols[i].Type.toUpperCase().indexOf("VARYING CHARACTER")>=0
        					|| Cols[i].Type.toUpperCase().indexOf("NCHAR")>=0
        					|| Cols[i].Type.toUpperCase().indexOf("NATIVE CHARACTER")>=0
        					|| Cols[i].Type.toUpperCase().indexOf("NVARCHAR")>=0
        					|| Cols[i].Type.toUpperCase().indexOf("TEXT")>=0
        					|| Cols[i].Type.toUpperCase().indexOf("CLOB")>=0
        					)
        					initialValues.put(Cols[i].Name,  dr.Cells[i].Value);
        		else
        			if (Cols[i].Type.toUpperCase().equals("REAL") 
        					|| Cols[i].Type.toUpperCase().equals("DOUBLE")
        					|| Cols[i].Type.toUpperCase().equals("DOUBLE PRECISION")
        					|| Cols[i].Type.toUpperCase().equals("FLOAT"))
        					initialValues.put(Cols[i].Name,  Double.parseDouble(dr.Cells[i].Value));
        			else
        				if (   Cols[i].Type.toUpperCase().equals("NUMERIC") 
        						|| Cols[i].Type.toUpperCase().indexOf("DECIMAL")>=0
        						||Cols[i].Type.toUpperCase().equals("BOOLEAN"))
        						initialValues.put(Cols[i].Name,  Double.parseDouble(dr.Cells[i].Value));
        			else
        				if (   Cols[i].Type.toUpperCase().equals("DATE") 
        						|| Cols[i].Type.toUpperCase().equals("DATETIME"))
        						initialValues.put(Cols[i].Name,  dr.Cells[i].Value);
        			else
        				initialValues.put(Cols[i].Name,  dr.Cells[i].Value);
        	  }
      	}
        if (isAppend)
        {
	        // insert returns the new row id, or -1 on failure, and it is written into the key
	        // cell, so in Append mode aAutoKey must name a column.
	        res =	  DM.db.insert(Name, null,  initialValues);
	        dr.Cells[inxID].Value=String.valueOf(res);
	        index=Rows.length-1;
        }
        else if (isEdit)
        {
        	// update returns the number of rows changed, matched by the key value read from the
        	// current row.
        	res =DM.db.update(Name, initialValues, aAutoKey+"=?", new String[] { IDValue });
        }			
        // Both modes end here whether or not the write succeeded.
        isAppend = false; isEdit = false;
	return res;
}

public boolean Delete(String aAutoKey)
{	
	DataRow dr = super.GetCurrent();
	String IDValue="";
	boolean res = true;
	for (int i=0;i<Cols.length;i++)
	{
		if (Cols[i].Name.equals(aAutoKey))
		{
			IDValue=dr.Cells[i].Value;
			break;
		}
	}
	// Without a key value nothing is deleted and false is returned; otherwise the row is dropped
	// from the array and the cursor returns to the first row.
	if (IDValue != null && !IDValue.equals("")) 
	{
			
		DM.db.delete(Name,aAutoKey+"=?", new String[] { IDValue });
		Rows = RemoveItem(Rows,index);		
		First();
		
	}
	else res=false;
	return res;
}



/**
 * Returns a copy one shorter: for length 4 and index 1 it copies element 0, then elements 2 and 3
 * into slots 1 and 2; index must lie within the array.
 */
public DataRow[] RemoveItem(DataRow[] dr, int index)
{ 
      DataRow[] result = new DataRow[dr.length-1];
      System.arraycopy( dr, 0, result, 0, index);
      if (dr.length != index)
          System.arraycopy( dr, index+1, result, index, dr.length - index - 1 );
      return result;
}

}
