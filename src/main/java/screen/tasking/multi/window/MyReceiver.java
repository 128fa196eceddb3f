/*
 * Starts the Processs service on any broadcast it receives, but only when the AutoStart preference
 * written by MainAct's power button holds "restart"; a missing key counts as "dontStart".
 */
package screen.tasking.multi.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String data = pref.getString("AutoStart", "dontStart");
		if (data.equals("restart")) {
			Intent myIntent = new Intent(context, Processs.class);
			context.startService(myIntent);
		} else {
			Log.i("Status", "Don't Start");
		}
	}
}
