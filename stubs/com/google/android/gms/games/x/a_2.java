// Stand-in for Google Play Games' snapshot (com.google.android.gms.games.x.a_2): a name and its
// contents, which can be read and written until the snapshot is committed.
package com.google.android.gms.games.x;

import java.io.IOException;

public class a_2 {

    public static class Contents {
        private byte[] data;
        private boolean closed = false;

        Contents(byte[] data) {
            this.data = data;
        }

        /** Reads the contents. */
        public byte[] c0() throws IOException {
            if (closed) {
                throw new IOException("snapshot contents are closed");
            }
            return data.clone();
        }

        /** Writes the contents. */
        public boolean a(byte[] content) {
            if (closed) {
                return false;
            }
            data = content.clone();
            return true;
        }

        /** Closes the contents and gives what they held. */
        public byte[] close() {
            closed = true;
            return data;
        }
    }

    private final String name;
    private final Contents contents;

    public a_2(String name, byte[] data) {
        this.name = name;
        this.contents = new Contents(data == null ? new byte[0] : data.clone());
    }

    public String getName() {
        return name;
    }

    public Contents b0() {
        return contents;
    }
}
