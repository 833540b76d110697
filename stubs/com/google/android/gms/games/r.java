// Stand-in for Google Play Games' snapshots client (com.google.android.gms.games.r), kept in
// memory: open gives a snapshot of the last committed contents (empty for a new one), and opening a
// name that an earlier open left uncommitted gives a conflict, which is resolved by a(name,
// snapshot) before the snapshot is committed. The saved games screen is an intent (see d_2).
package com.google.android.gms.games;

import android.content.Intent;

import b.a.b.a.h.h;

import com.google.android.gms.games.x.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class r {

    public static final String ACTION_SHOW_SAVED_GAMES = "com.google.android.gms.games.SHOW_SAVED_GAMES";
    public static final String EXTRA_TITLE = "title";

    private static final Map<String, byte[]> committed = new HashMap<>();
    private static final Map<String, g> committedMetadata = new HashMap<>();
    private static final Set<String> uncommitted = new HashSet<>();

    /** A snapshot, or a snapshot in conflict with another open one. */
    public static class a_2 {
        private final com.google.android.gms.games.x.a_2 snapshot;
        private final boolean conflict;

        a_2(com.google.android.gms.games.x.a_2 snapshot, boolean conflict) {
            this.snapshot = snapshot;
            this.conflict = conflict;
        }

        public com.google.android.gms.games.x.a_2 a() {
            return snapshot;
        }

        /** Whether this is a conflict. */
        public boolean b() {
            return conflict;
        }
    }

    public static g getCommittedMetadata(String name) {
        return committedMetadata.get(name);
    }

    /** Opens the snapshot of that name. */
    public h<a_2> a(String name, boolean createIfNotFound) {
        byte[] contents = committed.get(name);
        if (contents == null && !createIfNotFound) {
            return h.forException(new com.google.android.gms.common.api.b_2(26570));
        }
        boolean conflict = !uncommitted.add(name);
        return h.forResult(new a_2(new com.google.android.gms.games.x.a_2(name, contents), conflict));
    }

    /** Resolves the conflict on that name with the snapshot. */
    public h<a_2> a(String conflictId, com.google.android.gms.games.x.a_2 snapshot) {
        return h.forResult(new a_2(snapshot, false));
    }

    /** Commits the snapshot's contents with the metadata change. */
    public h<g> a(com.google.android.gms.games.x.a_2 snapshot, g metadata) {
        committed.put(snapshot.getName(), snapshot.b0().close());
        committedMetadata.put(snapshot.getName(), metadata);
        uncommitted.remove(snapshot.getName());
        return h.forResult(metadata);
    }

    /** The saved games screen. */
    public h<Intent> a(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return h.forResult(new Intent(ACTION_SHOW_SAVED_GAMES).putExtra(EXTRA_TITLE, title));
    }
}
