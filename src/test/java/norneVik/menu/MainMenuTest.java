/*
 * Robolectric tests of the main menu. A first start writes one Settings row per key, and a later
 * start reads stored values back into common's static fields. The game-type and difficulty buttons
 * set those fields and swap the button images. Start opens the game, and Exit and Back close the
 * menu. A stored new-version flag is either cleared or turned into a store offer. Settings rows
 * are read and changed through DataTable, filtered on KeyValue.
 */
package norneVik.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fs.db.DataTable;
import norneVik.game.GameActivity;
import norneVik.main.R;
import norneVik.main.common;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * common's fields are static and outlive a single test, so each test starts from difficulty 0,
	 * game type 1 and cleared counters.
	 */
	@Before
	public void resetCommon() {
		common.Difficult = 0;
		common.TypePlay = 1;
		common.GameOvers = 0;
		common.NewVersion = 0;
		common.IsVote = 0;
	}

	private static MainMenu start() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Idling runs what start-up posted to the main looper, such as the ad client's listener
		// call.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/** The value stored in Settings under the key. */
	public static int stored(int key) {
		return Integer.parseInt(new DataTable("Settings", " KeyValue = " + key).GetVal("ValueI"));
	}

	/**
	 * store edits the row that already exists for the key, so a start() must have created that row
	 * first.
	 */
	private static void store(int key, int value) {
		DataTable dt = new DataTable("Settings", " KeyValue = " + key);
		dt.Edit();
		dt.SetVal("ValueI", String.valueOf(value));
		dt.Post("_id");
	}

	@Test
	public void startShowsMenuAndWritesSettings() {
		MainMenu menu = start();
		assertNotNull(menu.findViewById(R.id.bStart));
		for (int key : new int[] {common.KEY_GAMEOVERS, common.KEY_ISVOTE, common.KEY_NEWVERSION}) {
			assertEquals(1, new DataTable("Settings", " KeyValue = " + key).Rows.length);
			// On a first start each of the three keys gets exactly one row, holding 0.
			assertEquals(0, stored(key));
		}
	}

	@Test
	public void laterStartReadsStoredSettingsBack() {
		start();
		store(common.KEY_GAMEOVERS, 3);
		store(common.KEY_ISVOTE, 1);
		start();
		assertEquals(3, common.GameOvers);
		assertEquals(1, common.IsVote);
		// The row under key 1 is still single after the second start, so reading the settings back
		// does not insert a duplicate.
		assertEquals(1, new DataTable("Settings", " KeyValue = 1").Rows.length);
	}

	private static int imageOf(MainMenu menu, int id) {
		// Identifies a button's image by the resource id its drawable was created from.
		return shadowOf(((ImageButton) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gameTypeButtonsSetTypeAndSelectedImage() {
		MainMenu menu = start();
		menu.findViewById(R.id.imageButtonPlayerVsPlayer).performClick();
		assertEquals(2, common.TypePlay);
		assertEquals(R.drawable.player_vs_player_selected, imageOf(menu, R.id.imageButtonPlayerVsPlayer));
		// Only one of the two type buttons shows its selected image, and the other goes back to
		// its plain image.
		assertEquals(R.drawable.comp_vs_player, imageOf(menu, R.id.imageButtonCompVsPlayer));
		menu.findViewById(R.id.imageButtonCompVsPlayer).performClick();
		assertEquals(1, common.TypePlay);
		assertEquals(R.drawable.comp_vs_player_selected, imageOf(menu, R.id.imageButtonCompVsPlayer));
		assertEquals(R.drawable.player_vs_player, imageOf(menu, R.id.imageButtonPlayerVsPlayer));
	}

	@Test
	public void difficultyButtonsSetSpeedAndPressedImage() {
		MainMenu menu = start();
		int[] buttons = {R.id.imageButtonEasy, R.id.imageButtonMedium, R.id.imageButtonHard};
		int[] pressed = {R.drawable.easy_pressed, R.drawable.medium_pressed, R.drawable.hard_pressed};
		int[] plain = {R.drawable.easy, R.drawable.medium, R.drawable.hard};
		// Speed follows the index: 0 gives 100, 1 gives 150 and 2 gives 200.
		int[] speeds = {100, 150, 200};
		// Going from Hard down to Easy means each click moves the pressed image off a different
		// button, and the inner loop checks all three buttons each time.
		for (int i = 2; i >= 0; i--) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(i, common.Difficult);
			assertEquals(speeds[i], common.Speed);
			for (int j = 0; j < 3; j++) {
				assertEquals(j == i ? pressed[j] : plain[j], imageOf(menu, buttons[j]));
			}
		}
	}

	@Test
	public void startButtonOpensGame() {
		MainMenu menu = start();
		menu.findViewById(R.id.bStart).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void exitAsksAndEitherAnswerCloses() {
		for (int answer : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			// A fresh menu is started for each answer, because each answer finishes the menu
			// before it.
			MainMenu menu = start();
			menu.findViewById(R.id.bExit).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Are you sure to quit game ?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(answer).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void backKeyClosesMenuWithoutSecondAd() {
		MainMenu menu = start();
		// fBAdvSecond is left with no bitmaps, so Back finishes the menu at once without a dialog.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyOnlineWithSecondAdAsksAndYesOpensIt() {
		MainMenu menu = start();
		// Giving the second ad one bitmap, a caption and a URL makes Back ask first, using the
		// caption as the dialog message.
		menu.fBAdvSecond.bmAdv.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		menu.fBAdvSecond.MessageCaption = "Another game";
		menu.fBAdvSecond.currentURL = Uri.parse("http://example.com/other");
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Another game", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes opens the second ad's URL and then closes the menu.
		assertEquals("http://example.com/other", shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void versionCheckStoresCurrentVersion() {
		start();
		store(common.KEY_NEWVERSION, 1);
		// With the flag set to 1, the next start leaves both common.NewVersion and the stored
		// value at 0.
		start();
		assertEquals(0, common.NewVersion);
		assertEquals(0, stored(common.KEY_NEWVERSION));
	}

	@Test
	public void storedNewVersionOfflineOffersStorePage() {
		start();
		store(common.KEY_NEWVERSION, 1);
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network the dialog is expected right after setup, without idling the main
		// looper.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("We have new version! Do you want to download it?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Yes opens the store page for the package norneVik.main.
		assertEquals("market://details?id=norneVik.main", market.getDataString());
	}
}
