/*
 * Holds one page of product search results together with the parameters that produced them, as an
 * outer object with two nested static classes. The outer object carries a count, one
 * SearchParaBean and a list of PrslistBean rows, and nothing links the count to the list size, so
 * each is read as stored. Every member is a plain field behind a getter and setter with no
 * validation or copying, so references passed in or handed out are shared with callers. Only
 * PrslistBean.getSellType adds logic, turning a null sell type into an empty string when it is
 * read.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

public class searchProList {

    /**
     * Stored as given and not derived from prslist, so it can differ from the rows held here (for
     * example 240 against a 40-row list); it stays 0 until set.
     */
    private int numfound;
    private SearchParaBean searchPara;
    /**
     * Null until setPrslist is called; the getter returns this same list object, so callers that
     * add or remove rows change this result in place.
     */
    private List<PrslistBean> prslist;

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

    public List<PrslistBean> getPrslist() {
        return prslist;
    }

    public void setPrslist(List<PrslistBean> prslist) {
        this.prslist = prslist;
    }

    /**
     * Search settings held beside the results; it has the same fields as
     * searchShopList.SearchParaBean but is a separate type, so an instance of one cannot be
     * assigned to the other.
     */
    public static class SearchParaBean {

        private String q;
        /**
         * This and the other Object-typed fields accept any value, null included, so a reader must
         * check the runtime type before casting.
         */
        private Object m;
        private Object f;
        private Object s;
        /**
         * The page is kept as a String while pageSize is an int, so any paging arithmetic needs
         * cpage parsed first; pageSize stays 0 when never set.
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
         * The boolean flags from here through qiye default to false when unset, so an unset flag
         * cannot be told apart from an explicit false.
         */
        private boolean ywgou;
        private boolean guoJiGou;
        private boolean ju;
        private boolean yijiagou;
        private boolean filterSearch;
        private boolean boLangHui;
        private boolean qiye;
        /**
         * Stored separately from q with no code keeping the two in step, so setting one leaves the
         * other unchanged.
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
     * One product row of the results; identifiers mix types, with shopId an int and id a String,
     * and searchShopList rows hold shopId as a String, so matching a product to a shop row needs a
     * conversion.
     */
    public static class PrslistBean {

        private String picture2;
        private String sellPrice;
        private String priceType;
        private int shopId;
        private String id;
        /**
         * Held as a long, so values beyond the int range fit; it reads 0 when never set.
         */
        private long startNumber;
        private String title;
        private String shopName;
        private String sellType;
        /**
         * Accessed through isIsAd and setIsAd, which keep the whole field name, is prefix
         * included, in the accessor names.
         */
        private boolean isAd;
        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public long getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(long startNumber) {
            this.startNumber = startNumber;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Replaces null with an empty string and writes it back, so after a read the field is not
         * null until setSellType(null) puts null back; callers can compare the result without a
         * null check.
         */
        public String getSellType() {
            if(sellType==null){
                sellType = "";
            }
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        public boolean isIsAd() {
            return isAd;
        }

        public void setIsAd(boolean isAd) {
            this.isAd = isAd;
        }
    }
}
