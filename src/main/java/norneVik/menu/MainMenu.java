/*
 * Shows the game's main menu and starts FSService. It keeps the play type, difficulty and speed in
 * the static fields of common, and reads and writes settings rows in the Settings table of
 * GameDB.db. InitDB makes sure the rows exist before VersionChecker edits them. Two FBAdv objects
 * are used. One checks whether the app version is current, and when it is not, the user is offered
 * the store page. The other fills a dialog shown on Back before the menu closes.
 */
package norneVik.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import fs.adv.FBAdv;
import fs.db.DM;
import fs.db.DataTable;

import norneVik.game.GameActivity;
import norneVik.main.R;
import norneVik.main.SoundManager;
import norneVik.main.common;

public class MainMenu extends Activity {
	/**
	 * VersionChecker is posted here so it runs on the UI thread, where its dialog can be shown.
	 */
	public static Handler mHandler;
	MainMenu my;
	ImageButton bStart = null;
	ImageButton bExit = null;

	ImageButton imageButtonCompVsPlayer = null;
	ImageButton imageButtonPlayerVsPlayer = null;
	ImageButton imageButtonEasy = null;
	ImageButton imageButtonMedium = null;
	ImageButton imageButtonHard = null;

	FBAdv fBAdvSecond = null;
	AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Safe to repeat on every launch, because FSService schedules its task only when it has
		// none.
		startService(new Intent(MainMenu.this, FSService.class));
		mHandler=new Handler();
		my = this;
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu);

		FBAdv.initFBRequest(3,this);

		common.fBAdv = new FBAdv(this, "norneVik");
		// When the availability check finishes, the version check is posted to the UI thread.
		common.fBAdv.setOnBitmapsAvailableListener(new FBAdv.OnBitmapsAvailableListener(){
			@Override
			public void onAvailableChecked() {
				mHandler.post(runVersionChecker);			
			}
		});
		
		// Used only by onBackPressed and dialogClickExitGame to show an ad and its link.
		fBAdvSecond = new FBAdv(this, "norneVik", true);		
		FBAdv.RequestAction(MainMenu.class.getSimpleName());		

		// Kept in common, so the sounds are loaded only once even when the menu is created again.
		if (common.sm == null) {

			common.sm = new SoundManager();
			common.sm.initSounds(this);

		}

		bStart = (ImageButton) findViewById(R.id.bStart);
		bStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				Intent intent = new Intent(MainMenu.this, GameActivity.class);
				startActivity(intent);
			}
		});

		imageButtonCompVsPlayer = (ImageButton) findViewById(R.id.imageButtonCompVsPlayer);
		imageButtonCompVsPlayer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				// refreshType highlights computer-vs-player for any TypePlay other than 2.
				common.TypePlay = 1;
				refreshType();
			}
		});

		imageButtonPlayerVsPlayer = (ImageButton) findViewById(R.id.imageButtonPlayerVsPlayer);
		imageButtonPlayerVsPlayer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				common.TypePlay = 2;
				refreshType();
			}
		});

		imageButtonEasy = (ImageButton) findViewById(R.id.imageButtonEasy);
		imageButtonEasy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				// setdifficult maps Difficult 0, 1 and 2 to Speed 100, 150 and 200.
				common.Difficult = 0;
				refreshDifficult();
			}
		});

		imageButtonMedium = (ImageButton) findViewById(R.id.imageButtonMedium);
		imageButtonMedium.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				common.Difficult = 1;
				refreshDifficult();
			}
		});

		imageButtonHard = (ImageButton) findViewById(R.id.imageButtonHard);
		imageButtonHard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				common.Difficult = 2;
				refreshDifficult();
			}
		});

		bExit = (ImageButton) findViewById(R.id.bExit);
		bExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				common.sm.playSound(SoundManager.SOUND_PAUSE);
				// Both answers go through dialogClickExitGame: Yes opens fBAdvSecond.currentURL
				// when it is set and then finishes, and No just finishes.
				new AlertDialog.Builder(my).setMessage(
						"Are you sure to quit game ?").setPositiveButton("Yes",
						dialogClickExitGame).setNegativeButton("No",
						dialogClickExitGame).show();
			}
		});
				
		// InitDB may show the new-version dialog. The refresh calls then draw the current choices,
		// and refreshDifficult also sets common.Speed.
		InitDB();
		refreshType();
		refreshDifficult();
	}
	
	public Runnable runVersionChecker = new Runnable() {		
		public void run() {
			VersionChecker();
		}
	};
	
	public void VersionChecker() {
		// The flag is saved in both cases, so the next launch can still show the prompt when it is
		// offline.
		if (!common.fBAdv.ActualVersion())
		{
			common.NewVersion=1;			
			DataTable dt;
			dt= new DataTable("Settings"," KeyValue = " + common.KEY_NEWVERSION);				
			// Edit expects the row to exist; InitDB adds it on the first launch.
			dt.Edit();
			dt.SetVal("ValueI", String.valueOf(common.NewVersion));
			dt.Post("_id");				
			
			ShowNewVersion();
		}
		else			
		{
			common.NewVersion=0;			
			DataTable dt;
			dt= new DataTable("Settings"," KeyValue = " + common.KEY_NEWVERSION);				
			dt.Edit();
			dt.SetVal("ValueI", String.valueOf(common.NewVersion));
			dt.Post("_id");				
		}		
	}
	
	DialogInterface.OnClickListener dialogClickNewVerion = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Opens the store page for the package; the menu closes either way after Yes.
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=norneVik.main"));
				startActivity(browse);				
				finish();
			}
		}
	};
	
	public void ShowNewVersion() {
		new AlertDialog.Builder(my).setMessage(
		"We have new version! Do you want to download it?")
			.setPositiveButton("Yes", dialogClickNewVerion)
			.setNegativeButton("No", dialogClickNewVerion)
			.show();		
	}
	
	private View.OnClickListener adsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			Toast.makeText(getContext(), "adview", Toast.LENGTH_LONG).show();					
			FBAdv.RequestAction("ADView_Click");
		}
	};
	
	/**
	 * Lets the anonymous listener above get the activity as its Context.
	 */
	private Context getContext() {
		return this;
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // This is null when no network is active, so it is checked before use.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	@Override
	public void onBackPressed()  {
		// The ad dialog appears only when online and the second ad has a bitmap; otherwise Back
		// just closes the menu.
		if (isOnline() && fBAdvSecond.bmAdv.size()>0 )	    	
    	{    		
			FBAdv.RequestAction("onBackPressed()");
			
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		
    		LinearLayout llAdvSecond=new LinearLayout(this);    		
    		try {
    			llAdvSecond.setOrientation(LinearLayout.VERTICAL);
    			// If fBAdvSecond still has a parent from an earlier dialog, addView throws and the
    			// activity just finishes.
    			llAdvSecond.addView(fBAdvSecond);
			} catch (Exception e) {
				finish();
				return;
			}    		
    		
    		TextView text=new TextView(this);
    		text.setText(fBAdvSecond.MessageText);
    		
    		llAdvSecond.addView(text);
    		builder.setView(llAdvSecond);    		   		  		
    		builder.setMessage(fBAdvSecond.MessageCaption)
    		.setPositiveButton("Yes", dialogClickExitGame)
    		.setNegativeButton("No", dialogClickExitGame)
    		.show();    		    		
    	}
    	else
    	{
    		finish();
    	}
		
    }

	DialogInterface.OnClickListener dialogClickExitGame = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:					
				if (fBAdvSecond.currentURL!=null)
				{
					Intent browse = new Intent(Intent.ACTION_VIEW, fBAdvSecond.currentURL);					
				    startActivity(browse);
				}				
				finish();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				finish();
				break;
			}
		}
	};

	private String GetDeviceID() {
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public void InitDB() {	
		SQLiteDatabase db = this.openOrCreateDatabase("GameDB.db", MODE_PRIVATE, null);
		
		// Each row holds one setting: KeyValue says which setting and ValueI holds its value. IF
		// NOT EXISTS keeps rows from earlier runs.
		db
				.execSQL("CREATE TABLE IF NOT EXISTS Settings " +
						" ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						" KeyValue int, " + " ValueI int)");
		
		common.dm = new DM(db);	
		
		DataTable dt;
		dt= new DataTable("Settings"," KeyValue = " + common.KEY_GAMEOVERS);

		// Each block loads a stored value into common, or adds a row holding the current default
		// from common. Later Edit calls rely on these rows.
		if (dt.Rows.length > 0) {
			common.GameOvers = Integer.valueOf(dt.GetVal("ValueI"));
		}
		else {
			dt.Append();
			dt.SetVal("KeyValue", String.valueOf(common.KEY_GAMEOVERS));
			dt.SetVal("ValueI", String.valueOf(common.GameOvers));
			dt.Post("_id");
		}
		
		dt= new DataTable("Settings"," KeyValue = " + common.KEY_NEWVERSION);

		if (dt.Rows.length > 0) {
			common.NewVersion = Integer.valueOf(dt.GetVal("ValueI"));
		}
		else {
			dt.Append();
			dt.SetVal("KeyValue", String.valueOf(common.KEY_NEWVERSION));
			dt.SetVal("ValueI", String.valueOf(common.NewVersion));
			dt.Post("_id");
		}
		
		// When offline, the saved flag decides the prompt; when online, VersionChecker decides
		// after a fresh check.
		if (common.NewVersion==1 && !isOnline()) ShowNewVersion();	
		
		dt= new DataTable("Settings"," KeyValue = " + common.KEY_ISVOTE);
		
		if (dt.Rows.length > 0) { 		
			common.IsVote = Integer.valueOf(dt.GetVal("ValueI"));
		}
		else {
			dt.Append();
			dt.SetVal("KeyValue", String.valueOf(common.KEY_ISVOTE));
			dt.SetVal("ValueI", String.valueOf(common.IsVote));
			dt.Post("_id");
		}
				
	}

	/**
	 * All three buttons are reset and then one is highlighted; a Difficult outside 0 to 2
	 * highlights none and leaves Speed unchanged.
	 */
	public void refreshDifficult() {
		imageButtonEasy.setImageDrawable(getResources().getDrawable(
				R.drawable.easy));
		imageButtonMedium.setImageDrawable(getResources().getDrawable(
				R.drawable.medium));
		imageButtonHard.setImageDrawable(getResources().getDrawable(
				R.drawable.hard));

		if (common.Difficult == 0)
			imageButtonEasy.setImageDrawable(getResources().getDrawable(
					R.drawable.easy_pressed));
		else if (common.Difficult == 1)
			imageButtonMedium.setImageDrawable(getResources().getDrawable(
					R.drawable.medium_pressed));
		else if (common.Difficult == 2)
			imageButtonHard.setImageDrawable(getResources().getDrawable(
					R.drawable.hard_pressed));
		setdifficult();
	}

	public void refreshType() {
		// Exactly one of the two play-type images is drawn as selected.
		if (common.TypePlay == 2) {
			imageButtonPlayerVsPlayer.setImageDrawable(getResources()
					.getDrawable(R.drawable.player_vs_player_selected));
			imageButtonCompVsPlayer.setImageDrawable(getResources().getDrawable(
					R.drawable.comp_vs_player));
		} else {
			imageButtonPlayerVsPlayer.setImageDrawable(getResources()
					.getDrawable(R.drawable.player_vs_player));
			imageButtonCompVsPlayer.setImageDrawable(getResources().getDrawable(
					R.drawable.comp_vs_player_selected));
		}
	}

	public void setdifficult() {
		if (common.Difficult == 0)
			common.Speed = 100;
		else if (common.Difficult == 1)
			common.Speed = 150;
		else if (common.Difficult == 2)
			common.Speed = 200;
	}

}
