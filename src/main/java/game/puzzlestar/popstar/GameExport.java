/*
 * Sends results back to the game through UnityPlayer.UnitySendMessage, always to the object
 * "NativeCtrl". Each method names a receiving method, which must match exactly on the game side.
 * The payload is empty, a decimal status, or a JSON string built with org.json.
 */
package game.puzzlestar.popstar;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GameExport {

    private static GameExport inst = null;

    public static GameExport instance() {
        if (inst == null) {
            inst = new GameExport();
        }
        return inst;
    }

    public void achievementsShowResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppAchievementsShowResult", "");
    }

    public void achievementsUnlockResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppAchievementsUnlockResult", "");
    }

    /**
     * Sends the status as text, e.g. ADVERT_STATUS_NO_AD becomes "2".
     */
    public void advertShowResult(int status) {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppAdvertShowResult", String.valueOf(status));
    }

    /**
     * Sends {"fileName":…,"data":…,"isFileExist":…}. JSONObject.put drops a key whose value is
     * null, so a null data leaves "data" out.
     */
    public void cloudLoadDataResult(String fileName, String data, boolean isFileExist) {
        try {
            JSONObject json = new JSONObject();
            json.put("fileName", fileName);
            json.put("data", data);
            json.put("isFileExist", isFileExist);
            UnityPlayer.UnitySendMessage("NativeCtrl", "AppCloudLoadDataResult", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"fileName":…,"isSuccess":…}; a JSON error is printed and nothing is sent.
     */
    public void cloudSaveDataResult(String fileName, boolean isSuccess) {
        try {
            JSONObject json = new JSONObject();
            json.put("fileName", fileName);
            json.put("isSuccess", isSuccess);
            UnityPlayer.UnitySendMessage("NativeCtrl", "AppCloudSaveDataResult", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cloudShowSavedGameDataResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppCloudShowSavedGameDataResult", "");
    }

    public void leaderboardsShowResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppLeaderboardsShowResult", "");
    }

    public void leaderboardsShowSpecificResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppLeaderboardsShowSpecificResult", "");
    }

    public void leaderboardsSubmitSocreResult() {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppLeaderboardsSubmitSocreResult", "");
    }

    public void ratingOpenGameUI(int gameUIType) {
        UnityPlayer.UnitySendMessage("NativeCtrl", "AppRatingOpenGameUI", "");
    }

}
