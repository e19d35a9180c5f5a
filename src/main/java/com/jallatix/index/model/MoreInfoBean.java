/*
 * Pairs two entries, n1 and n2, each carrying an id, a title and a URL as strings. Both nested
 * types have the same fields and getters. The title and URL getters turn null into an empty
 * string, while the id getter returns the stored value, which can be null.
 */
package com.jallatix.index.model;

public class MoreInfoBean {


    private N1Bean n1;
    private N2Bean n2;

    public N1Bean getN1() {
        return n1;
    }

    public void setN1(N1Bean n1) {
        this.n1 = n1;
    }

    public N2Bean getN2() {
        return n2;
    }

    public void setN2(N2Bean n2) {
        this.n2 = n2;
    }

    /**
     * Kept as a separate class from N1Bean despite the same shape, so code typed against one does
     * not accept the other.
     */
    public static class N2Bean {

        private String n_id;
        private String n_title;
        private String n_url;

        public String getN_id() {
            return n_id;
        }

        public void setN_id(String n_id) {
            this.n_id = n_id;
        }

        public String getN_title() {
            // Returning "" lets callers display or concatenate the title without a null check.
            return n_title == null ? "" : n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getN_url() {
            return n_url == null ? "" : n_url;
        }

        public void setN_url(String n_url) {
            this.n_url = n_url;
        }
    }

    public static class N1Bean {

        private String n_id;
        private String n_title;
        private String n_url;

        public String getN_id() {
            return n_id;
        }

        public void setN_id(String n_id) {
            this.n_id = n_id;
        }

        public String getN_title() {
            return n_title == null ? "" : n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getN_url() {
            return n_url == null ? "" : n_url;
        }

        public void setN_url(String n_url) {
            this.n_url = n_url;
        }
    }
}
