// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.f). There is no server: a
// fetch activates what the stand-in's server values hold, which stay empty unless a caller puts
// values there with setServerValue.
package com.google.firebase.remoteconfig;

import b.a.b.a.h.h;

import java.util.HashMap;
import java.util.Map;

public class f {

    private static f inst = null;

    private final Map<String, String> serverValues = new HashMap<>();
    private final Map<String, String> activeValues = new HashMap<>();
    private l settings = null;

    public static f e() {
        if (inst == null) {
            inst = new f();
        }
        return inst;
    }

    public void setServerValue(String key, String value) {
        serverValues.put(key, value);
    }

    public void a(l settings) {
        this.settings = settings;
    }

    public l getSettings() {
        return settings;
    }

    /** Fetches and activates. */
    public h<Boolean> c() {
        activeValues.clear();
        activeValues.putAll(serverValues);
        return h.forResult(true);
    }

    /** The activated value of key, "" when there is none. */
    public String a(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
