/*
 * Reads the schema of an open SQLite database into a static cache that the rest of the package
 * uses. The constructor stores the database in a shared static field and lists the application
 * tables. It then runs a table_info query per table and turns each result row into a column
 * description. DataSet and DataTable query through that static handle and look up column metadata
 * by table name, so an instance must be built before them.
 */
package fs.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DM extends Activity{

/**
 * Shared by every DataSet and DataTable; null until the constructor runs.
 */
public static SQLiteDatabase db=null;
public static SimpleDateFormat MyDateFormat=null; 
public static DataTableStruct[] Tables=null;

	
public DM(SQLiteDatabase aDB)
{
	MyDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	db=aDB;
	    ArrayList<String> arrList = GetAllTables();
	    Tables = new DataTableStruct[arrList.size()];
	    int cnt=0;	    	    
	    for (int i=0;i< arrList.size();i++)
	    {
	    	ArrayList<Rows> arrRows = GetAllFields(arrList.get(i));
	    	DataTableStruct dt = new DataTableStruct();
	    	dt.index = cnt;
	    	dt.Name = arrList.get(i);
	    	DataColumn[] arrdc= new DataColumn[arrRows.size()];
	    	// table_info columns: cid, name, type, notnull, dflt_value, pk
	    	for (int j=0;j< arrRows.size();j++)
	    	{	    		
	    		DataColumn dc = new DataColumn();   
	    		dc.Index = Integer.parseInt(arrRows.get(j).Cols[0].trim());
	    		dc.isKey =Integer.parseInt(arrRows.get(j).Cols[5].trim())==1;
	    		dc.isNull =Integer.parseInt(arrRows.get(j).Cols[3].trim())==0;
	    		dc.Name = arrRows.get(j).Cols[1].trim();
	    		dc.Type = arrRows.get(j).Cols[2].trim();
	    		arrdc[j]=dc;
	    	}
	    	dt.Cols=arrdc;
	    	Tables[cnt++]=dt;
	    }	            	           
}

class DataTableStruct
{
	public   String Name="";	
	public   DataColumn[] Cols=null;
	public int index=-1;
}

class Rows
{
	public String Name;
    public String[] Cols;
}


public ArrayList<Rows> GetAllFields(String aTable)
{
	ArrayList<Rows> arrList = new ArrayList<Rows>();
	Cursor c=DM.db.rawQuery(" pragma table_info("+aTable+")", null);				
	while(c.moveToNext())
	{
		// Each table_info row describes one column; its values are copied as strings in the
		// cursor's column order.
		String  arrNames[] = c.getColumnNames();
		String[] arrStr = new String[arrNames.length];
		for (int i=0; i< arrNames.length;i++)arrStr[i]=c.getString(c.getColumnIndex(arrNames[i]));
		Rows r = new Rows();
		r.Cols = arrStr;
		arrList.add(r);			
	}		
	c.close();
	return arrList;
}

public ArrayList<String> GetAllTables()
{
	ArrayList<String> arrList = new ArrayList<String>();
	Cursor c=DM.db.rawQuery(" SELECT name FROM sqlite_master where type = 'table'", null);			
	while(c.moveToNext())
	{
		String s=c.getString(0).trim();
		// Skips the Android locale table and SQLite's autoincrement counter table, so only
		// application tables are cached.
		if (!s.equals("android_metadata") && !s.equals("sqlite_sequence"))arrList.add(s);			
	}		
	c.close();
	return arrList;
}

}
