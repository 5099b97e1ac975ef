package com.belnebex.researchhelper.ResearchTree;

/**
 * A Wikipedia page summary as gson reads it: {"title", "extract", "thumbnail":{"source"}}.
 */
public class WikiSum {
    private String extract;
    private Thumbnail thumbnail;

    public String getExtract() {
        return extract;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public static class Thumbnail {
        private String source;

        public String getSource() {
            return source;
        }
    }
}
