/*
 * Plays short sound effects through a SoundPool. initSounds creates the pool and an
 * index-to-sample map, addSound loads a resource under a caller-chosen index, and playSound plays
 * it at the current music-stream volume. Calls must follow that order. A muted instance returns
 * from every method at once, so its pool is never created.
 */
package fs.graphics;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
      static AudioManager mAudioManager = null;
      SoundPool soundPool = null;
      HashMap<Integer, Integer> soundPoolMap = null;
      Context mContext = null;

      public static final int SOUND_CLICK   = 6;
      public static final int SOUND_START   = 7;
      public static final int SOUND_PAUSE   = 8;

      public boolean mute = false;

      public SoundManager(boolean aMute){
          mute = aMute;
      }
      public void initSounds(Context theContext) {
          if (mute) return;
          
          mContext = theContext;
          // Releasing the earlier pool frees its loaded samples, so initSounds can run again;
          // every sound must then be added again.
          if (soundPool != null) soundPool.release();
          soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
          soundPoolMap = new HashMap<Integer, Integer>();
          mAudioManager = (AudioManager)theContext.getSystemService(Context.AUDIO_SERVICE);
          // This starts the throttle clock, so a play within the first 250 ms after init is
          // dropped.
          lastTime = System.currentTimeMillis();
      }

      public void addSound(int Index,int SoundID) {
          if (mute) return;
          
        int soundID = this.soundPool.load(mContext, SoundID, 1);
        this.soundPoolMap.put(Index, soundID);
      }

      long lastTime;
      long timeDiff;
      int sleepTime;
      private static final int FRAME_PERIOD = 250;

      public void playSound(int index) {
          if (mute) return;

          timeDiff = System.currentTimeMillis()-lastTime;
          // One clock covers all indices: a call is played only if more than 250 ms passed since
          // the last accepted one. Calls inside that window are dropped, not queued.
          if (FRAME_PERIOD < timeDiff) {
            lastTime = System.currentTimeMillis();
                  float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                  // This gives the volume as a fraction of the maximum, e.g. level 7 of 15 gives
                  // about 0.47 for both channels.
                  streamVolume /= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
                  int sound = soundPoolMap.get(index);
                  soundPool.play(sound, streamVolume, streamVolume, 1, 0, 1f);
          }
      }
}
