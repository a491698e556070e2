package norneVik.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fs.db.DataTable;
import norneVik.main.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startShowsMenuAndWritesSettings() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertNotNull(menu.findViewById(R.id.bStart));
		for (int key : new int[] {1, 2, 4}) {
			assertEquals(1, new DataTable("Settings", " KeyValue = " + key).Rows.length);
		}
	}
}
