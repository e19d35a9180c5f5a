/*
 * Wraps a list of KuaidiBean entries, each only a string id and an int freight.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class ForeignExpressItem implements Serializable {
    private List<KuaidiBean> kuaidi;

    public List<KuaidiBean> getKuaidi() {
        return kuaidi;
    }

    public void setKuaidi(List<KuaidiBean> kuaidi) {
        this.kuaidi = kuaidi;
    }

    public static class KuaidiBean implements Serializable {
        private String id;
        /**
         * An int here, so only a whole number; kuaidi.KuaidiBean keeps freight as a long, and the
         * two classes are distinct types despite the shared name.
         */
        private int freight;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }
    }
}
