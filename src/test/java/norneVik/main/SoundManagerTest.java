/*
 * Checks that SoundManager stops a sound by the stream id its play returned, not by the sound's
 * own id. It uses a shadow pool that numbers streams itself and records every stop it receives.
 */
package norneVik.main;

import static org.junit.Assert.assertEquals;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundManagerTest.HostSoundPool.class)
public class SoundManagerTest {

	/** The host's sound pool: it numbers the streams it plays apart from its samples, and keeps those stopped. */
	@Implements(SoundPool.class)
	public static class HostSoundPool extends ShadowSoundPool {
		/**
		 * Each play returns the next number after this one, so the first play gets stream 101 and
		 * the second gets 102.
		 */
		int streams = 100;
		final List<Integer> stopped = new ArrayList<Integer>();

		@Override
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
			// The super call keeps the base shadow's record of the play, and only the returned
			// stream id is replaced.
			super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
			return ++streams;
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	@Test
	public void stopSoundStopsThePlayingStream() {
		SoundManager sm = new SoundManager();
		sm.initSounds(RuntimeEnvironment.getApplication());
		sm.playSound(SoundManager.SOUND_STADIUM, -1, 1, true);
		sm.playSound(SoundManager.SOUND_KICK, 0, 1, true);
		sm.stopSound(SoundManager.SOUND_STADIUM);
		HostSoundPool pool = Shadow.extract(sm.soundPool);
		// Stadium was played first and got stream 101, and kick got 102, so the stop list must
		// hold 101 and nothing else.
		assertEquals("[101]", pool.stopped.toString());
	}
}
