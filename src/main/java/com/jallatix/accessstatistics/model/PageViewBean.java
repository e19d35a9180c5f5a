package com.jallatix.accessstatistics.model;

/**
 * Page views of a period: entry is JSON text mapping each page URL to "pageviews_visitors".
 */
public class PageViewBean {
    private BaseShopFlowBean baseShopFlow;

    public BaseShopFlowBean getBaseShopFlow() {
        return baseShopFlow;
    }

    public void setBaseShopFlow(BaseShopFlowBean baseShopFlow) {
        this.baseShopFlow = baseShopFlow;
    }

    public static class BaseShopFlowBean {
        private String entry;

        public String getEntry() {
            return entry;
        }

        public void setEntry(String entry) {
            this.entry = entry;
        }
    }
}
