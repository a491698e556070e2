/*
 * Starts FSService whenever this receiver gets a broadcast, so the daily ad check runs without the
 * menu being opened.
 */
package norneVik.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyStartupIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startServiceIntent = new Intent(context, FSService.class);
		context.startService( startServiceIntent );

	}

}
