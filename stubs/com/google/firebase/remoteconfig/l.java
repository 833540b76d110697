// Stand-in for Firebase Remote Config's settings (com.google.firebase.remoteconfig.l) and their
// builder l.b_2: the fetch timeout and minimum fetch interval, in seconds.
package com.google.firebase.remoteconfig;

public class l {

    public final long fetchTimeoutSeconds;
    public final long minimumFetchIntervalSeconds;

    private l(long fetchTimeoutSeconds, long minimumFetchIntervalSeconds) {
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long fetchTimeout = 60;
        private long fetchInterval = 43200;

        public b_2 a(long seconds) {
            fetchTimeout = seconds;
            return this;
        }

        public b_2 b(long seconds) {
            fetchInterval = seconds;
            return this;
        }

        public l a() {
            return new l(fetchTimeout, fetchInterval);
        }
    }
}
