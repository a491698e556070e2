/*
 * Runs when an ad notification from FSService is tapped. It saves the ad id in the Settings row
 * for KEY_PARAM_SHOWED_ADV_MESSAGE, so FSService will not show that ad again, reports the action,
 * and opens the ad's URL. It then finishes without showing any layout.
 */
package norneVik.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import fs.adv.FBAdv;
import fs.db.DataTable;

import norneVik.main.common;

public class NotificationActivity extends Activity {

	FBAdv fBAdv = null;
	LinearLayout ll = null;
	TextView tv = null;
	public static Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These are the advid and URLIntent extras that FSService.AddView put on the intent.
		Bundle bundle=this.getIntent().getExtras();		
		int AdvID=bundle.getInt("advid");	
		String URLIntent = bundle.getString("URLIntent");
		
		DataTable dt = new DataTable("Settings", " KeyValue = " + common.KEY_PARAM_SHOWED_ADV_MESSAGE);
		// Updates the row if it exists and adds it otherwise, so exactly one row holds the last
		// tapped ad id.
		if (dt.Rows.length > 0) {
			dt.Edit();
			dt.SetVal("ValueI", String.valueOf(AdvID));
			dt.Post("_id");
		} else {
			dt.Append();
			dt.SetVal("KeyValue", String.valueOf(common.KEY_PARAM_SHOWED_ADV_MESSAGE));
			dt.SetVal("ValueI", String.valueOf(AdvID));
			dt.Post("_id");
		}		
		
		FBAdv.RequestAction("Adv_Message");							
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(URLIntent));
		startActivity(notificationIntent);
		// Finishes at once, so no screen of this activity is left behind the opened URL.
		this.finish();		
	}
}
