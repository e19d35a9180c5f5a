/*
 * Wraps one nested holder whose two fields keep the count maps as unparsed String text; reading
 * counts means parsing that text first, and both stay null until set.
 */
package com.jallatix.accessstatistics.model;

/**
 * Visitor behaviour of a period: the count maps arrive as JSON text, {"name":"count",...}.
 */
public class BehaviorBean {
    private BaseShopFlowBean baseShopFlow;

    public BaseShopFlowBean getBaseShopFlow() {
        return baseShopFlow;
    }

    public void setBaseShopFlow(BaseShopFlowBean baseShopFlow) {
        this.baseShopFlow = baseShopFlow;
    }

    /**
     * Not the same class as AccesstatsicsHomeBean.BaseShopFlowBean, though the simple names match,
     * so imports must pick the intended one.
     */
    public static class BaseShopFlowBean {
        private String typeCountMap;
        private String wordCountMap;

        public String getTypeCountMap() {
            return typeCountMap;
        }

        public void setTypeCountMap(String typeCountMap) {
            this.typeCountMap = typeCountMap;
        }

        public String getWordCountMap() {
            return wordCountMap;
        }

        public void setWordCountMap(String wordCountMap) {
            this.wordCountMap = wordCountMap;
        }
    }
}
