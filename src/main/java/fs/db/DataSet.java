/*
 * Runs a SELECT through the shared database, copies every result value as a string into an array
 * of rows and keeps a row cursor over it. Column metadata comes from the cached schema when a
 * table name is given, otherwise from the result's column names. Navigation methods move the
 * cursor, and the value accessors read or write the row it points at.
 */
package fs.db;

import android.database.Cursor;

public class DataSet  {
public DataRow[] Rows;
public int index=0;
public  DataColumn[] Cols=null;
public  DataSet(String aSql )
{
	
Init (aSql , "","");
}

public  DataSet(String aSql ,String aTableName)
{
Init (aSql , aTableName, "");
}

public  DataSet(String aSql ,String aTableName,String aWhere)
{
Init (aSql , aTableName,aWhere);
}

public void Init(String aSql ,String aTableName,String aWhere)
{


	// A non-empty aWhere such as "id=3" becomes " where id=3" appended to aSql.
	if (!aWhere.equals("")) aWhere=" where "+aWhere;
	Cursor c=DM.db.rawQuery(aSql+aWhere, null);
	
	Rows = new DataRow[c.getCount()];	
	int rIndex=0;		
	boolean initColumn= Cols==null;
	if (initColumn)   
	{
		// The cursor-based column list below is built only when no table name is passed.
		if (!aTableName.equals("")) 
		{
			initColumn=false;
			for (int i=0;i< DM.Tables.length;i++)
			{
				if (DM.Tables[i].Name.equals(aTableName))
				{
					Cols=DM.Tables[i].Cols;
					break;
				}
			}
		}
	}
			if (initColumn)
				{
					Cols=new DataColumn[c.getColumnCount()];String[] arrNames = c.getColumnNames();
					for (int j=0;j< arrNames.length;j++)
					{
						DataColumn dc = new DataColumn();
						dc.Name = arrNames[j].trim();						
						dc.Index =j;
						Cols[j]=dc;
					}
					initColumn=false;
				}
					
	while(c.moveToNext())
	{
		DataRow dr= new DataRow(c.getColumnCount());
		for (int i=0;i<c.getColumnCount();i++)
		{
			 dr.Cells[i].Value=c.getString(i);
		}
		Rows[rIndex++]=dr;
	}		
	c.close();
	index=0;
}

public DataRow GetCurrent()
{
	return Rows[index];
}

/**
 * True once the cursor is on the last row: with 3 rows at index 2, with none already at index 0.
 */
public boolean Eof()
{
	return index>=Rows.length-1;
};

public boolean Next()
{
	boolean res=false;
	if (index<Rows.length-1)
	{
		index++;
		res= true;
	}
	return res;
}

public boolean Prev()
{
	boolean res=false;
	if (index>0)
	{
		index--;
		res= true;
	}
	return res;
}

public void First()
{
	index=0;
}

public void Last()
{
	index=Rows.length-1;
}

/**
 * Grows the array by one copy, appends a row of null cells sized to Cols and moves the cursor onto
 * it.
 */
public DataRow AddNewRow()
{
	DataRow[] NewData = new DataRow[Rows.length+1];
	System.arraycopy(Rows, 0, NewData, 0, Rows.length);
	DataRow dr = new DataRow(Cols.length);
	NewData[Rows.length] = dr;
	Rows=NewData;
	Last();
	return GetCurrent();
} 

/**
 * Exact, case-sensitive match, -1 when absent; the name-based SetVal and GetVal need an existing
 * name.
 */
public int InxByNam(String aColumnName)
{
	int res=-1;
	for (int i=0;i<Cols.length;i++)
	{
		if (Cols[i].Name.equals(aColumnName)) { res=i ;break;}
	}
	return res;
}

public void SetVal(String aColumnName,String aValue)
{	
	Rows[index].Cells[InxByNam(aColumnName)].Value=aValue;
}

public void SetVal(int aColumnIndex,String aValue)
{	
	Rows[index].Cells[aColumnIndex].Value=aValue;
}

public String GetVal(String aColumnName)
{	
	return Rows[index].Cells[InxByNam(aColumnName)].Value;
}

public String GetVal(int aColumnIndex,String aColumnName)
{	
	return Rows[index].Cells[aColumnIndex].Value;
}
}
