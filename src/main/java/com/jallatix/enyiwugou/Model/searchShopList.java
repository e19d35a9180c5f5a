/*
 * Holds one page of shop search results with the parameters that produced them: a count, one
 * SearchParaBean and a list of ResultlistBean rows. Its shape follows searchProList, but the rows
 * describe shops and each nested class is its own type. All members are plain fields behind
 * getters and setters with no validation, no defaults beyond Java's, and no copying, so lists and
 * objects passed in or returned are shared with the caller.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

public class searchShopList {

    /**
     * Set independently of resultlist, so it may differ from resultlist.size(), for example 57
     * here against 20 rows in the list.
     */
    private int numfound;
    private SearchParaBean searchPara;
    /**
     * Null until setResultlist runs, so callers must check for null before iterating.
     */
    private List<ResultlistBean> resultlist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public SearchParaBean getSearchPara() {
        return searchPara;
    }

    public void setSearchPara(SearchParaBean searchPara) {
        this.searchPara = searchPara;
    }

    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<ResultlistBean> resultlist) {
        this.resultlist = resultlist;
    }

    /**
     * Has the same fields as searchProList.SearchParaBean yet is a distinct class, so a change to
     * one does not reach the other and values must be copied across member by member.
     */
    public static class SearchParaBean {

        private String q;
        /**
         * Object-typed fields such as this one take any value, null included, so a reader must
         * test the runtime type before casting.
         */
        private Object m;
        private Object f;
        private Object s;
        /**
         * The page number is kept as text beside an int pageSize, so computing an offset such as
         * (3 - 1) * 20 = 40 for page 3 of 20 first needs cpage converted to a number.
         */
        private String cpage;
        private int pageSize;
        private Object st;
        private Object stp;
        private Object edp;
        private Object whichpage;
        private Object blh_year;
        private Object plistcachedkey;
        private Object shopAdIds;
        private Object productAdIds;
        private Object freight;
        private Object waimao;
        private Object choiceshop;
        private Object choiceproduct;
        private Object eid;
        /**
         * The boolean flags through qiye read false when never set, which looks the same as an
         * explicit false.
         */
        private boolean ywgou;
        private boolean guoJiGou;
        private boolean ju;
        private boolean yijiagou;
        private boolean filterSearch;
        private boolean boLangHui;
        private boolean qiye;
        /**
         * Kept apart from q with nothing syncing them, so updating one leaves the other as it was.
         */
        private String encodeQ;

        public String getQ() {
            return q;
        }

        public void setQ(String q) {
            this.q = q;
        }

        public Object getM() {
            return m;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public Object getF() {
            return f;
        }

        public void setF(Object f) {
            this.f = f;
        }

        public Object getS() {
            return s;
        }

        public void setS(Object s) {
            this.s = s;
        }

        public String getCpage() {
            return cpage;
        }

        public void setCpage(String cpage) {
            this.cpage = cpage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public Object getSt() {
            return st;
        }

        public void setSt(Object st) {
            this.st = st;
        }

        public Object getStp() {
            return stp;
        }

        public void setStp(Object stp) {
            this.stp = stp;
        }

        public Object getEdp() {
            return edp;
        }

        public void setEdp(Object edp) {
            this.edp = edp;
        }

        public Object getWhichpage() {
            return whichpage;
        }

        public void setWhichpage(Object whichpage) {
            this.whichpage = whichpage;
        }

        public Object getBlh_year() {
            return blh_year;
        }

        public void setBlh_year(Object blh_year) {
            this.blh_year = blh_year;
        }

        public Object getPlistcachedkey() {
            return plistcachedkey;
        }

        public void setPlistcachedkey(Object plistcachedkey) {
            this.plistcachedkey = plistcachedkey;
        }

        public Object getShopAdIds() {
            return shopAdIds;
        }

        public void setShopAdIds(Object shopAdIds) {
            this.shopAdIds = shopAdIds;
        }

        public Object getProductAdIds() {
            return productAdIds;
        }

        public void setProductAdIds(Object productAdIds) {
            this.productAdIds = productAdIds;
        }

        public Object getFreight() {
            return freight;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public Object getWaimao() {
            return waimao;
        }

        public void setWaimao(Object waimao) {
            this.waimao = waimao;
        }

        public Object getChoiceshop() {
            return choiceshop;
        }

        public void setChoiceshop(Object choiceshop) {
            this.choiceshop = choiceshop;
        }

        public Object getChoiceproduct() {
            return choiceproduct;
        }

        public void setChoiceproduct(Object choiceproduct) {
            this.choiceproduct = choiceproduct;
        }

        public Object getEid() {
            return eid;
        }

        public void setEid(Object eid) {
            this.eid = eid;
        }

        public boolean isYwgou() {
            return ywgou;
        }

        public void setYwgou(boolean ywgou) {
            this.ywgou = ywgou;
        }

        public boolean isGuoJiGou() {
            return guoJiGou;
        }

        public void setGuoJiGou(boolean guoJiGou) {
            this.guoJiGou = guoJiGou;
        }

        public boolean isJu() {
            return ju;
        }

        public void setJu(boolean ju) {
            this.ju = ju;
        }

        public boolean isYijiagou() {
            return yijiagou;
        }

        public void setYijiagou(boolean yijiagou) {
            this.yijiagou = yijiagou;
        }

        public boolean isFilterSearch() {
            return filterSearch;
        }

        public void setFilterSearch(boolean filterSearch) {
            this.filterSearch = filterSearch;
        }

        public boolean isBoLangHui() {
            return boLangHui;
        }

        public void setBoLangHui(boolean boLangHui) {
            this.boLangHui = boLangHui;
        }

        public boolean isQiye() {
            return qiye;
        }

        public void setQiye(boolean qiye) {
            this.qiye = qiye;
        }

        public String getEncodeQ() {
            return encodeQ;
        }

        public void setEncodeQ(String encodeQ) {
            this.encodeQ = encodeQ;
        }
    }

    /**
     * One shop row; shopId is a String here, unlike the int shopId on searchProList product rows,
     * so matching products to shops needs a conversion.
     */
    public static class ResultlistBean {

        private String shopId;
        private String shopName;
        private String mainProduct;
        private String marketInfo;
        /**
         * Held as given, and unlike shop.getPictureUrlSb this getter returns null rather than an
         * empty string when the value is unset.
         */
        private String pictureUrlSb;
        /**
         * Declared with a wildcard, so elements come back as Object and callers must cast each
         * one, while the setter accepts a list with any element type.
         */
        private List<?> productList;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getPictureUrlSb() {
            return pictureUrlSb;
        }

        public void setPictureUrlSb(String pictureUrlSb) {
            this.pictureUrlSb = pictureUrlSb;
        }

        public String getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(String marketInfo) {
            this.marketInfo = marketInfo;
        }

        /**
         * Returns the stored list itself, null when unset, so edits made through it change this
         * row.
         */
        public List<?> getProductList() {
            return productList;
        }

        public void setProductList(List<?> productList) {
            this.productList = productList;
        }
    }
}
