/*
 * On create, passes the activity, app key, channel, the number 1 and the push secret to a_2.a,
 * then passes the log flag; on pause and resume, it hands the current activity to c_2.a and c_2.b.
 */
package game.puzzlestar.popstar.service;

import b.b.a.c_2;
import b.b.b.a_2;

import game.puzzlestar.popstar.Utils;

public class UmengService extends SdkClass {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "default";
    private static final String UMENG_PUSH_SECRET = "";
    private static final boolean UMENG_ENABLE_LOG = false;

    @Override
    public void onCreate() {
        // 初始化友盟统计
        a_2.a(
                Utils.instance().getActivity(),
                UmengService.UMENG_APP_KEY,
                UmengService.UMENG_CHANNEL,
                1,
                UmengService.UMENG_PUSH_SECRET
        );

        // 不开启日志
        a_2.a(UmengService.UMENG_ENABLE_LOG);
    }

    @Override
    public void onPause() {
        c_2.a(Utils.instance().getActivity());
    }

    @Override
    public void onResume() {
        c_2.b(Utils.instance().getActivity());
    }

}
