/*
 * A data holder with a single nested bean of string fields, carrying a return code and message, an
 * account number, a province code, an ISP id and shelf info. All accessors pass values through
 * unchanged, except that the province code getter normalizes missing values.
 */
package com.jallatix.recharge;

public class getPrice {

    /**
     * Null until set, so callers check it before reading the nested fields.
     */
    private LianlianRequestBoBean lianlianRequestBo;

    public LianlianRequestBoBean getLianlianRequestBo() {
        return lianlianRequestBo;
    }

    public void setLianlianRequestBo(LianlianRequestBoBean lianlianRequestBo) {
        this.lianlianRequestBo = lianlianRequestBo;
    }


    public static class LianlianRequestBoBean {

        private String ret_code;
        private String ret_msg;
        private String account_no;
        private String province_code;
        private String isp_id;
        private String shelf_info;

        public String getRet_code() {
            return ret_code;
        }

        public void setRet_code(String ret_code) {
            this.ret_code = ret_code;
        }

        public String getRet_msg() {
            return ret_msg;
        }

        public void setRet_msg(String ret_msg) {
            this.ret_msg = ret_msg;
        }

        public String getAccount_no() {
            return account_no;
        }

        public void setAccount_no(String account_no) {
            this.account_no = account_no;
        }

        public String getProvince_code() {
            // Both a null value and the literal text "null" become an empty string. The normalized
            // value is written back to the field, so after the first call the field itself holds
            // "".
            if (province_code == null || province_code.equals("null")) {
                province_code = "";
            }
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getIsp_id() {
            // Unlike the province code, this and the other getters return null when the field was
            // never set.
            return isp_id;
        }

        public void setIsp_id(String isp_id) {
            this.isp_id = isp_id;
        }

        public String getShelf_info() {
            return shelf_info;
        }

        public void setShelf_info(String shelf_info) {
            this.shelf_info = shelf_info;
        }

    }
}
