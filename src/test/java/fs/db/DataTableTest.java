/*
 * Checks a table layer over SQLite under Robolectric by writing through DataTable and reading back
 * with raw queries on DM.db, which show both the stored value and its SQLite storage class. Before
 * each test the Goods table is created and the database is handed to DM, whose static Tables and
 * db are what the tests read. Later tests cover moving through DataTable rows and a DataSet query
 * result shown through MyAdapter as a grid of cells.
 */
package fs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTableTest {

	@Before
	public void openSchema() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Test.db", 0, null);
		// The columns span several declared types, and note has none, so the tests can see how
		// each posted string is stored.
		db.execSQL("CREATE TABLE Goods (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20), qty INT,"
				+ " price REAL, amount DECIMAL(10,2), made DATETIME, code INT(11), note)");
		// The instance is dropped: the tests reach DM only through its static db and Tables.
		new DM(db);
	}

	/**
	 * Fills name, qty and price from the arguments and amount and made with fixed values, then
	 * posts; the value returned is the new row's key, as the first test checks against
	 * GetVal("_id").
	 */
	static long append(DataTable dt, String name, String qty, String price) {
		dt.Append();
		dt.SetVal("name", name);
		dt.SetVal("qty", qty);
		dt.SetVal("price", price);
		dt.SetVal("amount", "2.5");
		dt.SetVal("made", "2012-01-02 10:00:00");
		return dt.Post("_id");
	}

	/**
	 * Joins one stored row as name|type qty|type price|amount|made, so "integer 3" shows that the
	 * string "3" was stored as a number, not as text.
	 */
	static String row(long id) {
		Cursor c = DM.db.rawQuery("select name, typeof(qty), qty, typeof(price), price, amount, made from Goods where _id = " + id, null);
		c.moveToFirst();
		String s = c.getString(0) + "|" + c.getString(1) + " " + c.getString(2) + "|" + c.getString(3) + " " + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6);
		c.close();
		return s;
	}

	@Test
	public void schemaIsReadWithKeyAndTypes() {
		DM.DataTableStruct goods = DM.Tables[0];
		assertEquals(1, DM.Tables.length);
		assertEquals("Goods", goods.Name);
		assertEquals("_id", goods.Cols[0].Name);
		assertTrue(goods.Cols[0].isKey);
		assertFalse(goods.Cols[1].isKey);
		// The declared type is kept as written, precision included.
		assertEquals("DECIMAL(10,2)", goods.Cols[4].Type);
	}

	@Test
	public void appendEditPostAndDeleteWithTypedColumns() {
		DataTable dt = new DataTable("Goods");
		long id = append(dt, "ball", "3", "1.5");
		assertEquals(String.valueOf(id), dt.GetVal("_id"));
		assertEquals("ball|integer 3|real 1.5|2.5|2012-01-02 10:00:00", row(id));
		long id2 = append(dt, "bat", "5", "7.25");
		// AUTOINCREMENT makes the second key one more than the first.
		assertEquals(id + 1, id2);

		dt.First();
		// Edit on the first row followed by Post changes qty in place: the stored row shows 4, and
		// a reread table still holds 2 rows.
		dt.Edit();
		dt.SetVal("qty", "4");
		assertEquals(1, dt.Post("_id"));
		assertEquals("ball|integer 4|real 1.5|2.5|2012-01-02 10:00:00", row(id));
		assertEquals(2, new DataTable("Goods").Rows.length);

		// Delete removes the current row ("ball") from both the database and Rows, and the current
		// row becomes "bat".
		assertTrue(dt.Delete("_id"));
		assertEquals(1, dt.Rows.length);
		assertEquals("bat", dt.GetVal("name"));
		// The second argument filters the rows, so only the row with qty 5 is read.
		DataTable left = new DataTable("Goods", "qty = 5");
		assertEquals(1, new DataTable("Goods").Rows.length);
		assertEquals(String.valueOf(id2), left.GetVal("_id"));

		// a row not yet posted has no key to delete by
		dt.Append();
		assertFalse(dt.Delete("_id"));
	}

	@Test
	public void postKeepsWideNumbersAndColumnsOfAnyType() {
		DataTable dt = new DataTable("Goods");
		dt.Append();
		// 5000000000 does not fit in 32 bits, so this checks that the value is posted whole; code
		// is INT(11) and note has no declared type.
		dt.SetVal("qty", "5000000000");
		dt.SetVal("amount", "12345678.91");
		dt.SetVal("code", "42");
		dt.SetVal("note", "fragile");
		long id = dt.Post("_id");
		Cursor c = DM.db.rawQuery("select qty, printf('%.2f', amount), typeof(code), code, note from Goods where _id = " + id, null);
		c.moveToFirst();
		assertEquals("5000000000|12345678.91|integer 42|fragile",
				c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + " " + c.getString(3) + "|" + c.getString(4));
		c.close();
	}

	/**
	 * Post throws when neither Append nor Edit is pending.
	 */
	@Test(expected = RuntimeException.class)
	public void postOutsideAppendOrEditIsRefused() {
		new DataTable("Goods").Post("_id");
	}

	@Test
	public void movesThroughRows() {
		DataTable dt = new DataTable("Goods");
		// Once the table is reread, the rows come back in insertion order: a, b, c.
		for (String name : new String[] {"a", "b", "c"}) append(dt, name, "1", "1");
		dt = new DataTable("Goods");
		assertEquals("a", dt.GetVal("name"));
		// Prev on the first row returns false and stays there.
		assertFalse(dt.Prev());
		assertTrue(dt.Next());
		assertEquals("b", dt.GetVal("name"));
		assertFalse(dt.Eof());
		assertTrue(dt.Next());
		// Eof is already true on the last row, and Next from there returns false without leaving
		// c.
		assertTrue(dt.Eof());
		assertFalse(dt.Next());
		assertEquals("c", dt.GetVal("name"));
		dt.First();
		assertEquals(0, dt.Index());
		dt.Last();
		assertTrue(dt.Prev());
		assertEquals("b", dt.GetVal("name"));
	}

	@Test
	public void dataSetQueriesAndAdapterListsNamesThenCells() {
		// With no rows the adapter still counts 2 cells, one for each column name.
		DataSet empty = new DataSet("select name, qty from Goods");
		assertEquals(2, empty.Cols.length);
		assertEquals(2, new MyAdapter(RuntimeEnvironment.getApplication(), empty).getCount());
		DataTable dt = new DataTable("Goods");
		append(dt, "ball", "3", "1.5");
		append(dt, "bat", "5", "2");
		DataSet ds = new DataSet("select name, qty from Goods order by qty desc");
		assertEquals(2, ds.Cols.length);
		assertEquals("bat", ds.GetVal("name"));
		assertEquals("5", ds.GetVal(1, "qty"));

		MyAdapter adapter = new MyAdapter(RuntimeEnvironment.getApplication(), ds);
		// 2 name cells plus 2 rows of 2 cells give 6, listed row by row after the names.
		assertEquals(6, adapter.getCount());
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			cells.append(((TextView) adapter.getView(i, null, null)).getText()).append(' ');
		}
		assertEquals("name qty bat 5 ball 3 ", cells.toString());
		// Goods has 8 columns, so 8 name cells plus 2 rows of 8 give 24.
		assertEquals(2 * 8 + 8, new MyAdapter(RuntimeEnvironment.getApplication(), new DataTable("Goods")).getCount());
	}
}
