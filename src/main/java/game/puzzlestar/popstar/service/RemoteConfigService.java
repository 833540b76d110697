/*
 * Loads advert and rating settings, first from bundled local JSON files and then from a remote
 * source, and passes them to Advert and to the RatingService registered in SdkWrapper. onCreate
 * runs the local load, builds settings from FETCH_TIMEOUT and FETCH_INTERVAL, stores the config
 * object and starts fetchConfig. Each successful fetch reloads both settings and schedules the
 * next fetch FETCH_INTERVAL later, and every fetch outcome ends in Advert.setupServices.
 * getGameConfig prefers the remote game setting and falls back to the local file.
 */
package game.puzzlestar.popstar.service;

import b.a.b.a.h.h;

import com.google.firebase.remoteconfig.f;
import com.google.firebase.remoteconfig.l;

import game.puzzlestar.popstar.Advert;
import game.puzzlestar.popstar.FileUtils;
import game.puzzlestar.popstar.SdkWrapper;
import game.puzzlestar.popstar.Utils;

public class RemoteConfigService extends SdkClass {
    private static final int FETCH_TIMEOUT = 30;
    private static final int FETCH_INTERVAL = 300;
    /**
     * Each flag gates both the remote and the local load of its setting.
     */
    private static final boolean ENABLE_REMOTE_ADVERT_SETTING = true;
    private static final boolean ENABLE_REMOTE_RATING_SETTING = true;

    private static final String KEY_GAME_SETTING = "game_setting";
    private static final String KEY_ADVERT_SETTING = "advert_setting";
    private static final String KEY_RATING_SETTING = "rating_setting";

    private static final String LOCAL_GAME_SETTING = "game_setting.json";
    private static final String LOCAL_ADVERT_SETTING = "advert_setting.json";
    private static final String LOCAL_RATING_SETTING = "rating_setting.json";

    /**
     * Null until onCreate assigns it; fetchConfig, both remote load methods and getGameConfig
     * dereference it.
     */
    private f firebaseRemoteConfig = null;

    private void fetchConfig() {
        // 定期刷新配置
        h fetchTask = this.firebaseRemoteConfig.c();

        // 取消
        fetchTask.a(() -> {
            // A cancelled fetch loads nothing new and schedules no further fetch, but it still
            // sets up adverts with the settings already loaded.
            Utils.instance().log("[RemoteConfigService fetchConfig] fetch task canceled");
            this.setupAdvertService();
        });

        // 结果
        fetchTask.a(task -> {
            try {
                // Only success schedules another fetch, so one failure ends the periodic refresh.
                if (task.e()) {
                    Utils.instance().log("[RemoteConfigService fetchConfig] fetch task success");

                    // 再次刷新配置
                    Utils.instance().runDelayedTask(this::fetchConfig, RemoteConfigService.FETCH_INTERVAL);

                    this.loadAdvertConfig();

                    this.loadRatingConfig();
                } else {
                    Utils.instance().log("[RemoteConfigService fetchConfig] fetch task failed");
                }
            } finally {
                // The finally block runs on success, on failure and on any exception from the
                // loads, so adverts are set up again after every fetch, periodic ones included.
                this.setupAdvertService();
            }
        });
    }

    private void loadAdvertConfig() {
        if (!RemoteConfigService.ENABLE_REMOTE_ADVERT_SETTING) return;

        // 加载广告配置文件
        String json = this.firebaseRemoteConfig.a(RemoteConfigService.KEY_ADVERT_SETTING);
        Advert.instance().loadOnlineConfig(json);
    }

    private void loadRatingConfig() {
        if (!RemoteConfigService.ENABLE_REMOTE_RATING_SETTING) return;

        // 加载评分配置文件
        RatingService ratingService = (RatingService) SdkWrapper.instance().getService(RatingService.class);
        // The rating setting is skipped when no RatingService is registered.
        if (ratingService != null) {
            String json = this.firebaseRemoteConfig.a(RemoteConfigService.KEY_RATING_SETTING);
            ratingService.loadConfig(json);
        }
    }

    private void setupAdvertService() {
        Advert.instance().setupServices();
    }

    private void loadLocalConfig() {
        // 离线广告配置
        try {
            // Throwing jumps to the catch, so a disabled setting is skipped and logged as a
            // failure.
            if (!RemoteConfigService.ENABLE_REMOTE_ADVERT_SETTING) throw new Exception();

            String json = FileUtils.instance().readFile(RemoteConfigService.LOCAL_ADVERT_SETTING);
            // When the read returns null, Advert keeps whatever settings it already has.
            if (json != null) Advert.instance().loadLocalConfig(json);
        } catch (Exception e) {
            Utils.instance().log("[RemoteConfigService loadLocalConfig] load advert setting fail");
        }

        // 离线评分配置
        try {
            // This separate try block lets the rating load run even if the advert load failed.
            if (!RemoteConfigService.ENABLE_REMOTE_RATING_SETTING) throw new Exception();

            String json = FileUtils.instance().readFile(RemoteConfigService.LOCAL_RATING_SETTING);
            if (json != null) {
                RatingService ratingService = (RatingService) SdkWrapper.instance().getService(RatingService.class);
                if (ratingService != null) ratingService.loadConfig(json);
            }
        } catch (Exception e) {
            Utils.instance().log("[RemoteConfigService loadLocalConfig] load rating setting fail");
        }
    }

    // 游戏配置是先尝试加载在线的配置文件，如果失败则加载本地配置文件
    public String getGameConfig() {
        // Needs onCreate to have run first. An empty remote value falls back to the local file,
        // whose contents are returned as read, which can be null.
        String json = this.firebaseRemoteConfig.a(RemoteConfigService.KEY_GAME_SETTING);
        if (json.length() > 0) return json;

        json = FileUtils.instance().readFile(RemoteConfigService.LOCAL_GAME_SETTING);
        return json;
    }

    //----------------[ SdkClass functions ]----------------
    @Override
    public void onCreate() {
        // 加载本地广告配置文件，防止在线加载超时
        this.loadLocalConfig();

        // 配置信息
        l.b_2 builder = new l.b_2();
        builder.a(RemoteConfigService.FETCH_TIMEOUT);
        builder.b(RemoteConfigService.FETCH_INTERVAL);
        l settings = builder.a();

        // The config object must be assigned before fetchConfig, which dereferences it at once.
        this.firebaseRemoteConfig = f.e();
        this.firebaseRemoteConfig.a(settings);

        // 开始到firebase读取在线配置
        this.fetchConfig();
    }

}
