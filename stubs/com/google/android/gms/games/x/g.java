// Stand-in for Google Play Games' snapshot metadata change (com.google.android.gms.games.x.g) and
// its builder g.a_2: a description and a cover image.
package com.google.android.gms.games.x;

import android.graphics.Bitmap;

public class g {

    private final String description;
    private final Bitmap coverImage;

    private g(String description, Bitmap coverImage) {
        this.description = description;
        this.coverImage = coverImage;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public static class a_2 {
        private String description = null;
        private Bitmap coverImage = null;

        public a_2 a(String description) {
            this.description = description;
            return this;
        }

        public a_2 a(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public g a() {
            return new g(description, coverImage);
        }
    }
}
