/*
 * Request codes that tag activities and permission requests started for the games service and the
 * replay service, so the matching result can be recognised when it comes back.
 */
package game.puzzlestar.popstar;

public class AppCode {

    /**
     * All values fall between 0xff00 and 0xff13, within the 16-bit range Android accepts for
     * activity request codes.
     */
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN = 0xff00;
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_SAVED_GAME_DATA = 0xff01;
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_ACHIEVEMENTS = 0xff02;
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD = 0xff03;
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD_SPECIFIC = 0xff04;
    public static final int RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_RECORDING = 0xff05;
    public static final int RC_CODE_REPLAY_SERVICE_PERMISSION_AUDIO = 0xff11;
    public static final int RC_CODE_REPLAY_SERVICE_PERMISSION_WRITE = 0xff12;
    public static final int RC_CODE_REPLAY_SERVICE_PERMISSION_CAPTURE = 0xff13;
}
