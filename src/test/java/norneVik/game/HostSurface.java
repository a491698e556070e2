package norneVik.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView: a surface whose canvas the game thread draws on; it keeps the clock drawn last.
 * As the host's holder does, it refuses to post a canvas that is not locked, and counts posts and refusals.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {

	/**
	 * Fields the game thread writes are volatile so the test thread reads current values.
	 */
	public static class Holder extends FakeSurfaceHolder {
		public volatile String clock = "";
		public volatile int posts, refused;
		boolean locked;
		/**
		 * A single fixed 480x320 canvas, handed out by every lockCanvas().
		 */
		final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Only text shaped like digits:digits, such as "1:05", is kept as the clock. Other
				// text is drawn but not recorded.
				if (text.matches("\\d+:\\d+")) clock = text;
				super.drawText(text, x, y, paint);
			}
		};

		@Override
		public Canvas lockCanvas() {
			locked = true;
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			if (!locked) {
				// Counted before the throw, so the refusal stays recorded even if the caller
				// catches the exception.
				refused++;
				throw new IllegalMonitorStateException("canvas not locked");
			}
			locked = false;
			posts++;
		}

		/**
		 * Sends surfaceCreated to every registered callback, as the host does when the surface
		 * appears.
		 */
		public void create() {
			for (SurfaceHolder.Callback callback : getCallbacks()) callback.surfaceCreated(this);
		}
	}

	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
