package com.rs.dhb.home.model;

/** The home advert's data, as HomeView.showAdvert takes it (no request of the code loads it). */
public class HomeMultiResult {
    /**
     * HomeMultiData holds nothing itself; only the nested Advert carries a field.
     */
    public static class HomeMultiData {
        public static class Advert {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
