/*
 * Loads a fixed set of raw sound resources into a SoundPool keyed by small integer indexes and
 * plays them at the music stream's current relative volume. initSounds must run first, because it
 * creates the pool, the index map and the audio manager that the other methods use. Playback is
 * throttled: a request within 250 ms of the last played sound is dropped unless the caller passes
 * the bypass flag. While mute is above zero, initSounds, addSound and playSound do nothing.
 */
package norneVik.main;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	// Minimum time between two sounds, measured in ms
	private final static int FRAME_PERIOD = 250;
	// Our audio engine.
	AudioManager mAudioManager = null;
	
	SoundPool soundPool = null;
	HashMap<Integer, Integer> soundPoolMap = null;
	// stream ids of the sounds played last, by index
	HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	Context mContext = null;
	public static final int SOUND_STONE = 1;
	public static final int SOUND_PAPER = 2;
	public static final int SOUND_SCISSORS = 3;
	public static final int SOUND_FIGHT_ROCK = 4;
	public static final int SOUND_WINNER = 5;
	public static final int SOUND_CLICK = 6;
	public static final int SOUND_START = 7;
	public static final int SOUND_PAUSE = 8;
	public static final int SOUND_PULL_CARD = 9;
	public static final int SOUND_CHANGE = 10;
	public static final int SOUND_FIGHT_SCISSORS = 11;
	public static final int SOUND_FIGHT_PAPER = 12;
	public static final int SOUND_KICK = 13;
	public static final int SOUND_KICK2 = 14;
	public static final int SOUND_STADIUM = 15;
	public static final int SOUND_WHISTLE = 16;
	public static final int SOUND_SONGS = 22;
	long timeDiff, lastTime;
	int sleepTime, lastSoundIndex;
	public int mute = 0;
	public SoundManager() {
		lastSoundIndex = 9999;
	}
	public void initSounds(Context theContext) {
		// When muted at this point, nothing is created and soundPool stays null.
		if (mute <= 0) {
			mContext = theContext;

			// SoundPool(int maxStreams, int streamType, int srcQuality)
			soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 10);

			soundPoolMap = new HashMap<Integer, Integer>();
			mAudioManager = (AudioManager) theContext
					.getSystemService(Context.AUDIO_SERVICE);
			addSound(SOUND_STONE, R.raw.stone);
			addSound(SOUND_PAPER, R.raw.paper);
			addSound(SOUND_SCISSORS, R.raw.scissors);
			addSound(SOUND_FIGHT_ROCK, R.raw.fight_rock);
			addSound(SOUND_WINNER, R.raw.winner);
			addSound(SOUND_CLICK, R.raw.click);
			addSound(SOUND_START, R.raw.start);
			addSound(SOUND_PAUSE, R.raw.pause);
			addSound(SOUND_PULL_CARD, R.raw.pull_card);
			addSound(SOUND_CHANGE, R.raw.change);
			addSound(SOUND_FIGHT_SCISSORS, R.raw.fight_scissors);
			addSound(SOUND_FIGHT_PAPER, R.raw.fight_paper);
			addSound(SOUND_KICK, R.raw.kick);
			addSound(SOUND_KICK2, R.raw.kick2);
			addSound(SOUND_STADIUM, R.raw.stadium);
			addSound(SOUND_WHISTLE, R.raw.whistle);

			// Starting the clock here means a sound requested within 250 ms of initialization is
			// dropped unless the bypass flag is set.
			lastTime = System.currentTimeMillis();
		}
	}

	public void addSound(int index, int SoundID) {
		if (mute <= 0) {
			// A later addSound with the same index replaces the mapped pool id.
			int toID = soundPool.load(mContext, SoundID, 1);
			soundPoolMap.put(index, toID);
		}
	}

	public void playSound(int index) {
		// Defaults to no looping, priority 1 and the 250 ms throttle.
		playSound(index, 0, 1, false);
	}
	public void playSound(int index, int loop, int priority, boolean aWithoutTimeFrame) {
		if (mute <= 0) {
			timeDiff =  System.currentTimeMillis() - lastTime;
			// The comparison is strict: last play at 1000 ms and a request at 1250 gives 250, so
			// it is skipped; at 1251 it plays.
			if ((FRAME_PERIOD < timeDiff) || aWithoutTimeFrame)  {
				lastTime = System.currentTimeMillis();
				// Held as a float so the division below is not integer division; volume 5 of max
				// 15 gives about 0.33 on both channels.
				float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				streamVolume /= mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Overwriting the stored stream id means stopSound only stops the most recent
				// stream for this index.
				int soundId = soundPoolMap.get(index);
				// play(int soundID, float leftVolume, float rightVolume,
				//            	    int priority, int loop, float rate)
				streamMap.put(index, soundPool.play(soundId, streamVolume, streamVolume, priority, loop, 1f));
			}
		}
	}

	public void stopSound(int index) {
		Integer streamId = streamMap.get(index);
		if (streamId != null) soundPool.stop(streamId);
	}

}
