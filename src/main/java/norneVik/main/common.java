/*
 * Holds process-wide game settings with their defaults, parameter key constants, and static
 * holders for the shared DM, SoundManager and FBAdv instances, which stay null until assigned.
 */
package norneVik.main;

import fs.adv.FBAdv;
import fs.db.DM;

public class common {
	public static final int KEY_GAMEOVERS = 1;
	public static final int KEY_ISVOTE = 2;
	public static final int KEY_NEWVERSION = 4;
	public static final int KEY_PARAM_SHOWED_ADV_MESSAGE = 3;
	public static FBAdv fBAdv = null;
	public static int Difficult, TypePlay, Speed, GameOvers, NewVersion, IsVote;
	public static DM dm;
	public static SoundManager sm;
	static {
		Difficult = 0;
		TypePlay = 1;
		Speed = 50;
		GameOvers = 0;
		NewVersion = 0;
		IsVote = 0;
	}
}
