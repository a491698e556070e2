/*
 * Checks SoundManager against Robolectric's shadow SoundPool and clock. A manager built with false
 * plays its added sounds at most once in each 250 ms window, and one built with true never creates
 * a SoundPool.
 */
package fs.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import norneVik.main.R;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Test
	public void playsAddedSoundsAtMostOnceIn250msAndNothingWhenMuted() {
		Context context = RuntimeEnvironment.getApplication();
		SoundManager sm = new SoundManager(false);
		sm.initSounds(context);
		sm.addSound(SoundManager.SOUND_CLICK, R.raw.click);
		sm.addSound(SoundManager.SOUND_START, R.raw.start);
		// The clock moves past 250 ms, so click plays; start, asked for at the same moment, is
		// dropped.
		ShadowSystemClock.advanceBy(Duration.ofMillis(251));
		sm.playSound(SoundManager.SOUND_CLICK);
		sm.playSound(SoundManager.SOUND_START);
		assertEquals(1, shadowOf(sm.soundPool).getResourcePlaybacks(R.raw.click).size());
		assertFalse(shadowOf(sm.soundPool).wasResourcePlayed(R.raw.start));
		// Another 251 ms lets start play.
		ShadowSystemClock.advanceBy(Duration.ofMillis(251));
		sm.playSound(SoundManager.SOUND_START);
		assertEquals(1, shadowOf(sm.soundPool).getResourcePlaybacks(R.raw.start).size());

		// With true no SoundPool exists at all, even after initSounds, addSound and playSound.
		SoundManager muted = new SoundManager(true);
		muted.initSounds(context);
		muted.addSound(SoundManager.SOUND_CLICK, R.raw.click);
		ShadowSystemClock.advanceBy(Duration.ofMillis(251));
		muted.playSound(SoundManager.SOUND_CLICK);
		assertEquals(null, muted.soundPool);
	}
}
