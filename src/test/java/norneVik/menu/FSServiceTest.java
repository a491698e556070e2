/*
 * Robolectric tests of the notification service. They check that the menu and the boot broadcast
 * start it, and that a start opens the game database and schedules its timer task once. They also
 * check that outside the evening its check waits and tries again, that each new ad becomes one
 * notification, and that tapping one stores the ad id and opens its URL. The tests reach the
 * service's fields fBAdv, r, myTimerTask and runAddView directly.
 */
package norneVik.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fs.adv.FBAdv;
import fs.db.DM;
import fs.db.DataTable;
import norneVik.main.R;

@RunWith(RobolectricTestRunner.class)
public class FSServiceTest {

	static FSService startService() {
		return Robolectric.buildService(FSService.class).create().startCommand(0, 1).get();
	}

	/**
	 * The ad URL ends in the id, so a test can match each notification's URL against its own advid
	 * extra.
	 */
	static FBAdv oneAd(Context context, int id) {
		FBAdv adv = new FBAdv(context, "norneVikServise");
		adv.bmAdv.add(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		adv.gotoURLAdv.add("http://example.com/ad" + id);
		adv.IDAdv = id;
		adv.contentTitle = "New game";
		adv.contentText = "Try it";
		return adv;
	}

	/** The menu starts the app, then the service is handed ad 7, as CreateAdd's listener would. */
	static FSService serviceWithAd7() {
		Robolectric.buildActivity(MainMenu.class).setup();
		FSService service = startService();
		service.fBAdv = oneAd(service, 7);
		// Runs the notification step at once on the test thread instead of waiting for the ad
		// client's listener.
		service.runAddView.run();
		return service;
	}

	static java.util.List<Notification> notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void serviceStartsFromMenuAndAtBoot() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainMenu.class).setup();
		assertEquals(FSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast reaches its receiver only when the main looper runs, so the looper is
		// idled before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startOpensDatabaseAndSchedulesDailyCheckOnce() {
		ServiceController<FSService> controller = Robolectric.buildService(FSService.class).create().startCommand(0, 1);
		FSService service = controller.get();
		assertEquals(service.getDatabasePath("GameDB.db").getPath(), DM.db.getPath());
		TimerTask task = service.myTimerTask;
		assertNotNull(task);
		assertTrue(task.scheduledExecutionTime() > 0);
		// A second start command with start id 2 must leave the same task in place, so the daily
		// check is not scheduled twice.
		controller.startCommand(0, 2);
		assertSame(task, service.myTimerTask);
	}

	@Test
	public void outsideTheEveningItWaitsAndChecksAgain() throws InterruptedException {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is 10 o'clock now; each wait drawn moves the clock three hours on
			final int[] offset = {(10 - new Date().getHours()) * 3600000 + zone.getOffset(new Date().getTime())};
			// Worked example: at local 14:00 in a zone one hour ahead of UTC, the offset is (10 -
			// 14) * 3600000 + 3600000. That puts the zone three hours behind UTC, so UTC 13:00
			// reads as 10:00.
			TimeZone.setDefault(new SimpleTimeZone(offset[0], "test"));
			FSService service = Robolectric.buildService(FSService.class).create().get();
			service.r = new Random() {
				@Override
				public int nextInt(int bound) {
					offset[0] += 3 * 3600000;
					TimeZone.setDefault(new SimpleTimeZone(offset[0], "test"));
					// Each draw moves the default zone three more hours, so successive checks see
					// 13:00, 16:00, 19:00 and so on, and the drawn value is always 1.
					return 1;
				}
			};
			service.ShowNotification();
			// Runs the work posted to the main looper, such as FBAdv's listener call, before
			// checking that an ad client was made.
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(service.fBAdv);
		} finally {
			// Restores the real zone even when the test fails, so later tests do not read shifted
			// clocks.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void newAdBecomesNotificationOnce() {
		FSService service = serviceWithAd7();
		assertEquals(1, notifications(service).size());
		Notification n = notifications(service).get(0);
		assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
		// Applying the RemoteViews into a throwaway FrameLayout inflates real TextViews whose text
		// can be read.
		View view = n.contentView.apply(service, new FrameLayout(service));
		assertEquals("New game", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("Try it", ((TextView) view.findViewById(R.id.text)).getText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("http://example.com/ad7", tap.getStringExtra("URLIntent"));
		assertEquals(7, tap.getIntExtra("advid", 0));

		// A Settings row under key 3 holding 7 marks ad 7 as already stored by a tap, so running
		// the step again must post nothing new.
		DataTable dt = new DataTable("Settings");
		dt.Append();
		dt.SetVal("KeyValue", "3");
		dt.SetVal("ValueI", "7");
		dt.Post("_id");
		service.runAddView.run();
		assertEquals(1, notifications(service).size());

		// a later ad, while the first notification is still shown, carries its own id and URL
		service.fBAdv = oneAd(service, 9);
		service.runAddView.run();
		java.util.Set<Integer> ids = new java.util.HashSet<>();
		for (Notification each : notifications(service)) {
			Intent intent = shadowOf(each.contentIntent).getSavedIntent();
			ids.add(intent.getIntExtra("advid", 0));
			assertEquals("http://example.com/ad" + intent.getIntExtra("advid", 0), intent.getStringExtra("URLIntent"));
		}
		// A set is compared, so the order of the notifications does not matter, but both ids must
		// appear, each with the matching URL checked above.
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(7, 9)), ids);
	}

	@Test
	public void tappedNotificationStoresAdAndOpensIt() {
		FSService service = serviceWithAd7();
		Intent tap = shadowOf(notifications(service).get(0).contentIntent).getSavedIntent();
		// the first tap adds the row for key 3, a later one updates it
		for (int tapNo = 0; tapNo < 2; tapNo++) {
			NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).create().get();
			// Read after create: the activity must already have written ValueI 7 under key 3, in a
			// single row.
			DataTable dt = new DataTable("Settings", " KeyValue = 3");
			assertEquals(1, dt.Rows.length);
			assertEquals("7", dt.GetVal("ValueI"));
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("http://example.com/ad7", opened.getDataString());
			assertTrue(activity.isFinishing());
			// Resetting the value to 5 makes the second pass prove that a tap overwrites the
			// existing row instead of adding a second one.
			dt.Edit();
			dt.SetVal("ValueI", "5");
			dt.Post("_id");
		}
	}
}
