/*
 * Runs one match screen: it goes full screen, puts a GamePanel with the chosen speed and player
 * mode into the main frame, and drives pause, replay and menu buttons. Pausing the game thread,
 * showing an ad strip and the game-over view all use the same clock fields on the panel: StopTime
 * is set, StartStopTime is stamped, and on resume the paused span is added to AllStopTimeLength.
 * The GameOver, ShowAdv and HideAdv Runnables let that work be posted to the UI thread. At game
 * over, a counter is saved in the Settings table, and from the fifth game over a vote prompt
 * appears until the player agrees.
 */
package norneVik.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import fs.adv.FBAdv;
import fs.db.DataTable;
import fs.graphics.ThreadForm;

import norneVik.main.R;
import norneVik.main.SoundManager;
import norneVik.main.common;
import norneVik.menu.MainMenu;

public class GameActivity extends Activity {

    public static SoundManager sm = null;
    int players12, speed;
    GamePanel mainGamePanel = null;
    FrameLayout FrameMain = null;
    public Button bReplay = null;
    public Button bPause = null;
    public Button bMenu = null;
    RelativeLayout relativeLayoutMenu = null;
    RelativeLayout relativeLayoutAdv = null;
    public TextView ScorePlayer1 = null;
    public TextView ScorePlayer2 = null;
    public AdView adView = null;
    public Handler handlerShowAdv;
    long lastClickTime = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.maingame);
        common.sm.playSound(SoundManager.SOUND_WHISTLE, 0, 1, true);
        
        // Speed and mode are copied from shared settings once, so a replay that starts a fresh
        // activity reads them again.
        speed = common.Speed;
        players12 = common.TypePlay;

        // A TypePlay of 1 is reported as computer against player; every other value is reported as
        // two players.
        if(players12 == 1){
        	FBAdv.RequestAction(GameActivity.class.getSimpleName() + "_COMP_VS_PLAYER");
        } else {
        	FBAdv.RequestAction(GameActivity.class.getSimpleName() + "_PLAYER_VS_PLAYER");
        }
        
        
        FrameMain = (FrameLayout) findViewById(R.id.FrameMain);
        // The frame is emptied so the new GamePanel is its only game view; the game-over layout is
        // later stacked on top of it.
        FrameMain.removeAllViews();
        
        // The Handler is created on the UI thread, so Runnables posted to it, such as ShowAdv, run
        // where views may be touched.
        handlerShowAdv = new Handler();
        initView();
    }

    private void initView() {

        bReplay = (Button) findViewById(R.id.bReplay);
        bPause = (Button) findViewById(R.id.bPause);
        bMenu = (Button) findViewById(R.id.bMenu);
        ScorePlayer1 = (TextView) findViewById(R.id.ScorePlayer1);
        ScorePlayer2 = (TextView) findViewById(R.id.ScorePlayer2);

        relativeLayoutMenu = (RelativeLayout) findViewById(R.id.relativeLayoutMenu);
        relativeLayoutAdv = (RelativeLayout) findViewById(R.id.relativeLayoutAdv);

        // The panel is built before the listeners are attached, so the pause listener never sees a
        // null mainGamePanel.
        StartGame();

        bReplay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
	            common.sm.playSound(SoundManager.SOUND_PAUSE);
	            new AlertDialog.Builder(getContext()).setMessage("Are you sure?").
	            	setPositiveButton("Yes", dialogClickListenerReplay)
	            	.setNegativeButton("No", dialogClickListenerReplay).show();

			}
		});

        bMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
	            common.sm.playSound(SoundManager.SOUND_PAUSE);
	            new AlertDialog.Builder(getContext()).setMessage("Are you sure?").
	            	setPositiveButton("Yes", dialogClickListener)
	            	.setNegativeButton("No", dialogClickListener).show();
			}
		});
        
        bPause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The button label holds the pause state, which is why onStop also sets it to
				// RESUME.
				if (bPause.getText().equals("PAUSE")) {
					mainGamePanel.thread.state = ThreadForm.RunState.Pause;
					bPause.setText("RESUME");
					mainGamePanel.StopTime = true;
					mainGamePanel.StartStopTime = System.currentTimeMillis();
				} else {
					mainGamePanel.thread.state = ThreadForm.RunState.Run;
					bPause.setText("PAUSE");
					mainGamePanel.StopTime = false;
					// The paused span is added to the running total. For example, pausing at
					// 10,000 ms and resuming at 13,500 ms adds 3,500 ms to AllStopTimeLength.
					mainGamePanel.AllStopTimeLength = mainGamePanel.AllStopTimeLength + System.currentTimeMillis() - mainGamePanel.StartStopTime;
					mainGamePanel.StopTimeLength = 0;
				}
			}
		});
    }

    private void StartGame() {
    	mainGamePanel = new GamePanel(this, this, speed, players12, sm);
    	FrameMain.addView(mainGamePanel);
    }

    /**
     * Wraps ShowAdv so it can be posted to a Handler, for example handlerShowAdv, instead of being
     * called from the game thread.
     */
    public  Runnable ShowAdv = new Runnable() {
    	public void run() {
            ShowAdv();
		}
	};
	
	public  Runnable HideAdv = new Runnable() {
		
    	public void run() {
            HideAdv();
		}
	};
	
	/**
	 * Freezes the game clock the same way a pause does, hides the buttons, and fills a 50-pixel
	 * strip with one ad view.
	 */
	private void ShowAdv() {
		mainGamePanel.StopTime = true;
		mainGamePanel.StartStopTime = System.currentTimeMillis();
		
		relativeLayoutMenu.setVisibility(View.GONE);
    	relativeLayoutAdv.setVisibility(View.VISIBLE);
    	
    	RelativeLayout.LayoutParams relParams =  (RelativeLayout.LayoutParams)relativeLayoutAdv.getLayoutParams();
    	relParams.height = 50;
    	relativeLayoutAdv.setLayoutParams(relParams);
    	
    	common.sm.playSound(SoundManager.SOUND_STADIUM);
    	// The shared FBAdv view is used when it has loaded at least one bitmap; otherwise a new
    	// AdMob banner is created and a load is requested.
    	if(common.fBAdv.bmAdv.size() > 0){
    		relativeLayoutAdv.addView(common.fBAdv);
    		
    		RelativeLayout.LayoutParams relParams1 = (RelativeLayout.LayoutParams) common.fBAdv.getLayoutParams();
    	    relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    	    common.fBAdv.setLayoutParams(relParams1);
    	} else {
    		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); 
			relativeLayoutAdv.addView(adView);
			RelativeLayout.LayoutParams relParams1 =  (RelativeLayout.LayoutParams)adView.getLayoutParams();
	        relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        adView.setLayoutParams(relParams1);
			adView.loadAd(new AdRequest());
    	}
	}

	private void HideAdv() {
		mainGamePanel.StopTime = false;
		// This mirrors the resume branch of the pause button: the span since ShowAdv stamped
		// StartStopTime is added to the total stopped time.
		mainGamePanel.AllStopTimeLength = mainGamePanel.AllStopTimeLength + System.currentTimeMillis() - mainGamePanel.StartStopTime;
		mainGamePanel.StopTimeLength = 0;
    	common.sm.playSound(SoundManager.SOUND_WHISTLE);
    	relativeLayoutMenu.setVisibility(View.VISIBLE);
    	relativeLayoutAdv.setVisibility(View.GONE);
    	// Removing the ad views detaches the shared FBAdv view, so the next ShowAdv can add it
    	// again. A view that still has a parent cannot be added elsewhere.
    	relativeLayoutAdv.removeAllViews();
	}
	
	
    /**
     * On Yes, the main menu is opened and this activity is finished, which stops the game thread
     * through onDestroy.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which){

			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(GameActivity.this, MainMenu.class);
		        startActivity(intent);
		        GameActivity.this.finish();
				break;

			case DialogInterface.BUTTON_NEGATIVE:

				break;
			}

		}
	};
	
	DialogInterface.OnClickListener dialogClickListenerReplay = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which){

			case DialogInterface.BUTTON_POSITIVE:
				// A replay starts a fresh GameActivity rather than resetting the panel, so every
				// field starts from its initial value again.
				Intent intent = new Intent(GameActivity.this, GameActivity.class);
		        startActivity(intent);
		        GameActivity.this.finish();
				break;

			case DialogInterface.BUTTON_NEGATIVE:

				break;
			}

		}
	};
    	
	private Context getContext() {
		return this;
	}

	public  Runnable GameOver = new Runnable() {
            
        public void run() {
            GameOver();
        }
    };

    
    /**
     * Covers the panel with the game-over layout. While IsVote is 0, it also raises and saves the
     * game-over count and asks for a vote on the fifth and every later game over.
     */
    public void GameOver() {
    	
        common.sm.playSound(SoundManager.SOUND_STADIUM);        
        
        LayoutInflater inflater = getLayoutInflater();
        FrameMain.addView(inflater.inflate(R.layout.gameover, null));
        if(common.IsVote == 0){
	        common.GameOvers = common.GameOvers + 1;
	        // The count is written to the Settings row whose KeyValue matches KEY_GAMEOVERS, so it
	        // survives restarts.
	        DataTable dt = new DataTable("Settings", " KeyValue = " + common.KEY_GAMEOVERS); 
	        dt.Edit();
	        dt.SetVal("ValueI", String.valueOf(common.GameOvers));
	    	dt.Post("_id");
	    	if(common.GameOvers >= 5){
	    		new AlertDialog.Builder(getContext()).setMessage("Please vote for us and will wait less between goals!").
		        	setPositiveButton("Yes", dialogClickVoteListener)
		        	.setNegativeButton("No", dialogClickVoteListener).show();
	    	}
        }

    }
    
    DialogInterface.OnClickListener dialogClickVoteListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which){

			case DialogInterface.BUTTON_POSITIVE:
				FBAdv.RequestAction("Vote_YES");
				// IsVote is set and saved before the store is opened, so the prompt stops
				// appearing whichever link opens.
				try {
					common.IsVote = 1;
					DataTable dt = new DataTable("Settings", " KeyValue = " + common.KEY_ISVOTE); 
					dt.Edit();
					dt.SetVal("ValueI", String.valueOf(common.IsVote));
					dt.Post("_id");
                	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=norneVik.main"));
                	startActivity(goToMarket);
                } catch (Exception e) {
                	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://market.android.com/details?id=norneVik.main"));
                	startActivity(goToMarket);
                }
				
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				FBAdv.RequestAction("Vote_NO");
				break;
			}

		}
	};
	
    @Override
    public void onDestroy() {
		// adView exists only if ShowAdv took the AdMob branch.
		if (adView != null) {
			adView.destroy();
		}
		// Setting the state to Stop lets the game thread end once the activity is gone.
		if(mainGamePanel.thread !=null)
			mainGamePanel.thread.state = ThreadForm.RunState.Stop;
		super.onDestroy();
    }
    
    @Override
    public void onStop() {
    	// Leaving the screen pauses the game and stamps the stop time, so when the player taps
    	// RESUME the time spent away is left out of the game clock.
    	mainGamePanel.thread.state = ThreadForm.RunState.Pause;
		bPause.setText("RESUME");
		
		mainGamePanel.StopTime = true;
		mainGamePanel.StartStopTime = System.currentTimeMillis();
		
		super.onStop();
    }

}
