/*
 * Describes one column: name, declared type, position, nullability and key flag.
 */
package fs.db;

public class DataColumn {
public  String Name="";
public  String Type="";
public int Index=-1;
public boolean isNull=true;
public boolean isKey=false;
public DataColumn()
{
}	
}
