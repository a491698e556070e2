/*
 * Runs as a sticky background service that checks once a day for an advertisement message and
 * shows it as a custom status-bar notification. The timer thread calls ShowNotification, which
 * goes ahead only when the device is online and retries at random delays until the local hour is
 * between 19 and 23. The work that builds the ad object and the notification is posted to the
 * static handler. CreateAdd builds an FBAdv, whose listener posts AddView once a bitmap is
 * available. AddView skips the ad if its id equals the one stored under
 * KEY_PARAM_SHOWED_ADV_MESSAGE, which NotificationActivity writes when a notification is tapped.
 */
package norneVik.menu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import fs.adv.FBAdv;
import fs.db.DM;
import fs.db.DataTable;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import norneVik.main.R;
import norneVik.main.common;

public class FSService extends Service {

	/**
	 * One timer thread runs the daily task; onDestroy cancels it so no run fires after the service
	 * stops.
	 */
	private Timer	timer	= new Timer();
	/**
	 * Created on the thread that constructs the service; posting to it moves ad and notification
	 * work off the timer thread.
	 */
	public static Handler mHandler;	
	/**
	 * Becomes non-null once the task is scheduled, so later starts of the same instance do not
	 * schedule a second task.
	 */
	TimerTask myTimerTask;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int.
	 */
	private final int INTERVAL = 1000 * 60 * 60 * 24;
	FBAdv fBAdv;	
	/**
	 * Overwritten with a random value before each notify, so a new ad usually adds an entry
	 * instead of replacing the last one.
	 */
	public static int Message_ID = 30;
	public FSService() {
		mHandler=new Handler();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);			
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (myTimerTask == null) startservice();
		// START_STICKY lets the system recreate the service; a new instance starts with
		// myTimerTask null, so it schedules again and checks at once.
		return START_STICKY;
	}

	Random r;

	private void startservice() {					
		r = new Random();
		// The same database file that MainMenu.InitDB opens and fills with the Settings table.
		SQLiteDatabase db = this.openOrCreateDatabase("GameDB.db", MODE_PRIVATE, null);
		new DM(db);
		myTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					ShowNotification();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		// A delay of 0 makes the first check run right away on the timer thread.
		timer.scheduleAtFixedRate(myTimerTask, 0,INTERVAL);
	}
	
	
	
	public boolean isOnline() {
	boolean isconn = false;
	try {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; the exception is
        // swallowed and false is returned.
        isconn = cm.getActiveNetworkInfo().isConnectedOrConnecting();
       } catch (Exception e) {}
     return isconn;
	}


	/**
	 * When offline it returns at once, and nothing happens until the next daily run.
	 */
	public void ShowNotification() throws InterruptedException {
		if(isOnline())
		{
			Date d=new Date();
			int hours=d.getHours();
			
			// the message is only fetched in the evening, otherwise wait a random time and check again
			if(hours>=19 && hours<=23)
			{
				mHandler.post(runCreateAdd);	
			}
			else
			{
				// Waits up to 3 hours (10,800,000 ms) and then checks again; for example, a check
				// at 14:00 that draws 2 hours tries again at 16:00.
				int s = r.nextInt(1000 * 60 * 60 * 3);				
				Thread.sleep(s);
				ShowNotification();
			}
		}		
	}
	
	public Runnable runCreateAdd = new Runnable() {
		public void run() {
			CreateAdd();
		}
	};
	
	private void CreateAdd() {
		fBAdv = new FBAdv(this, "norneVikServise");
		fBAdv.setOnBitmapsAvailableListener(new FBAdv.OnBitmapsAvailableListener(){
			@Override
			public void onAvailableChecked() {
				// AddView reads bmAdv.get(0) and gotoURLAdv.get(0), so it is posted only when
				// there is at least one bitmap.
				if (fBAdv.bmAdv.size()>0) {
					mHandler.post(runAddView);
				}		
			}
		});		
	}

	public Runnable runAddView = new Runnable() {
		public void run() {
			AddView();
		}
	};
	
	private void AddView() {
		
		FBAdv.initFBRequest(3,this);
		FBAdv.RequestAction("Check_For_New_Adv_Message");
		
		DataTable dt;
		dt= new DataTable("Settings"," KeyValue = " + common.KEY_PARAM_SHOWED_ADV_MESSAGE);
		
		// -100 is kept when the row is missing or its value does not parse, so any other ad id is
		// then shown.
		int id=-100;
		try {		
			id=Integer.valueOf(dt.GetVal("ValueI"));
		}
		catch (Exception e) {
		}				
		
		int iIDAdv=fBAdv.IDAdv;
		// The stored id changes only when a notification is tapped, so an ad that is ignored comes
		// back on later days.
		if (fBAdv.IDAdv!=id)
		{
				
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager;
			mNotificationManager = (NotificationManager) getSystemService(ns);


			int icon = R.drawable.icon_notification;
			CharSequence tickerText = fBAdv.tickerText;
			long when = System.currentTimeMillis();
			Context context = getApplicationContext();
			CharSequence contentTitle = fBAdv.contentTitle;
			CharSequence contentText = fBAdv.contentText;

			Intent notificationIntent = new Intent(this, NotificationActivity.class);

			Bundle bundle = new Bundle();			
			bundle.putString("URLIntent", fBAdv.gotoURLAdv.get(0));
			bundle.putInt("advid", iIDAdv);		
			notificationIntent.putExtras(bundle);
			// The ad id is the request code, so each ad id gets its own PendingIntent; with flags
			// 0, an existing one for the same id keeps its first extras.
			PendingIntent contentIntent = PendingIntent.getActivity(this, iIDAdv, notificationIntent, 0);

			Notification notification = new Notification(icon, tickerText, when);
			notification.setLatestEventInfo(context, contentTitle, contentText,	contentIntent);					

			notification.contentIntent = contentIntent;			
			// The custom layout shows the ad title, text and first bitmap in place of the standard
			// content view.
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);			
			contentView.setTextViewText(R.id.title, fBAdv.contentTitle);
			contentView.setTextViewText(R.id.text, fBAdv.contentText);
			contentView.setImageViewBitmap(R.id.imageView1, fBAdv.bmAdv.get(0));
			notification.contentView = contentView;
			Random r = new Random();			
			// A value from 0 to 99999.
			Message_ID = r.nextInt(100000);			
			mNotificationManager.notify(Message_ID, notification);
		
		}

	}
}
