// Stand-in for fs.adv.FBAdv, the maker's own ad, cross-promotion and version-check client, which
// no registry serves. A plain empty View: it serves no ads (empty lists, no URL), reports no
// actions, says this version is current, and tells its listener once that its check is done.
package fs.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

public class FBAdv extends View {

	public interface OnBitmapsAvailableListener {
		void onAvailableChecked();
	}

	public ArrayList<Bitmap> bmAdv = new ArrayList<Bitmap>();
	public ArrayList<String> gotoURLAdv = new ArrayList<String>();
	public int IDAdv = -1;
	public Uri currentURL = null;
	public String MessageText = "";
	public String MessageCaption = "";
	public String tickerText = "";
	public String contentTitle = "";
	public String contentText = "";

	public FBAdv(Context context, String appName) {
		this(context, appName, false);
	}

	public FBAdv(Context context, String appName, boolean second) {
		super(context);
	}

	public static void initFBRequest(int kind, Context context) {
	}

	public static void RequestAction(String action) {
	}

	public void setOnBitmapsAvailableListener(final OnBitmapsAvailableListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAvailableChecked();
			}
		});
	}

	public boolean ActualVersion() {
		return true;
	}
}
