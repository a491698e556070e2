/*
 * Flattens a data set into a list of strings for display: first every column name as a header,
 * then each row's cell values in row order. Both constructors build this snapshot once, so later
 * changes to the data are not shown. getView puts the string at the given position into a
 * TextView, reusing the recycled view when there is one.
 */
package fs.db;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MyAdapter extends  BaseAdapter {

	
	private Context context;  
	private int ItemCount=0;
	private String[] texts;
	public DataSet ds;
	public DataTable dt; 
	
	public MyAdapter(Context context,DataSet aDs) {
	  this.context = context;
	  ds=aDs;
	  // With 3 columns and 2 rows the count is 2*3+3 = 9, and position 4 holds row 0, column 1.
	  ItemCount = ds.Rows.length*ds.Cols.length +ds.Cols.length;
	  texts= new String[ItemCount];
	  int cnt=0;
	  for (int i=0; i< ds.Cols.length;i++)
	  {
		  texts[cnt]=ds.Cols[i].Name;
		  cnt++;
	  }		 
	  for (int i=0; i< ds.Rows.length;i++)
	     for (int j=0; j< ds.Cols.length;j++)
	  {
		  texts[cnt]=ds.Rows[i].Cells[j].Value;
		  cnt++;
	  }
	}

	public MyAdapter(Context context,DataTable aDt) 
	{
		  this.context = context;
		  dt=aDt;
		  ItemCount = dt.Rows.length*dt.Cols.length +dt.Cols.length;
		  texts= new String[ItemCount];
		  int cnt=0;
		  for (int i=0; i< dt.Cols.length;i++)
		  {
			  texts[cnt]=dt.Cols[i].Name;
			  cnt++;
		  }		 
		  for (int i=0; i< dt.Rows.length;i++)
		     for (int j=0; j< dt.Cols.length;j++)
		  {
			  texts[cnt]=dt.Rows[i].Cells[j].Value;
			  cnt++;
		  }
		}
	
	@Override
	public int getCount() {
	  return ItemCount;
	}
	
	
	public void SetCount(int aItemCount)
	{
		ItemCount = aItemCount;
	}
	 

	@Override
	public Object getItem(int position) {
	return null;
	} 
	 
	@Override
	public long getItemId(int position) {
	return 0;
	} 
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  TextView tv;
	  if (convertView == null) {
	   tv = new TextView(context);
	  } else {
	   tv = (TextView) convertView;
	  } 
	  tv.setText(texts[position]);
	  return tv;
	} 

}
