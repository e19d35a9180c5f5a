/*
 * Models a chart response: a status code and message, plus hourly series for all traffic and for
 * the pc, wap and app channels, and one count per channel. Each series bean holds four lists. The
 * example pairs them by position, with timeList[i] labelling pvList[i], uvList[i] and
 * productNumList[i], but nothing here checks that their lengths match. Only AllDataBean turns a
 * missing list into an empty one on read. The pc, wap and app beans return null, so callers must
 * guard each kind differently.
 */
package com.jallatix.accessstatistics.model;

import java.util.ArrayList;
import java.util.List;

public class TongjiChartBean {
    /**
     * code : 200
     * message : 请求成功!
     * data : {"allData":{"pvList":[0,0,0,0,0],"timeList":["9:00","10:00","11:00","13:00","15:00"],"uvList":[0,0,0,0,0],"productNumList":[0,0,0,0,0]},"pcData":{"pvList":[0],"timeList":["12:00"],"uvList":[0],"productNumList":[0]},"wapData":{"pvList":[3,2,2,2,2],"timeList":["9:00","10:00","11:00","12:00","13:00"],"uvList":[1,1,1,1,1],"productNumList":[3,2,2,2,2]},"appData":{"pvList":[0,1,0,0],"timeList":["9:00","10:00","11:00","13:00"],"uvList":[0,1,0,0],"productNumList":[0,1,0,0]},"pcNum":1,"wapNum":10,"appNum":2}
     */

    private int code;
    private String message;
    /**
     * Null when the response carries no data, and every chart value sits below it, so check
     * getData() before drilling in.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four series beans and the three channel counts. Each may be null or 0 if absent.
     */
    public static class DataBean {
        /**
         * allData : {"pvList":[0,0,0,0,0],"timeList":["9:00","10:00","11:00","13:00","15:00"],"uvList":[0,0,0,0,0],"productNumList":[0,0,0,0,0]}
         * pcData : {"pvList":[0],"timeList":["12:00"],"uvList":[0],"productNumList":[0]}
         * wapData : {"pvList":[3,2,2,2,2],"timeList":["9:00","10:00","11:00","12:00","13:00"],"uvList":[1,1,1,1,1],"productNumList":[3,2,2,2,2]}
         * appData : {"pvList":[0,1,0,0],"timeList":["9:00","10:00","11:00","13:00"],"uvList":[0,1,0,0],"productNumList":[0,1,0,0]}
         * pcNum : 1
         * wapNum : 10
         * appNum : 2
         */

        private AllDataBean allData;
        private PcDataBean pcData;
        private WapDataBean wapData;
        private AppDataBean appData;
        /**
         * Counts are int and read as 0 when missing. They are not tied to list lengths: in the
         * example, wapNum is 10 while wapData has five points.
         */
        private int pcNum;
        private int wapNum;
        private int appNum;

        public AllDataBean getAllData() {
            return allData;
        }

        public void setAllData(AllDataBean allData) {
            this.allData = allData;
        }

        public PcDataBean getPcData() {
            return pcData;
        }

        public void setPcData(PcDataBean pcData) {
            this.pcData = pcData;
        }

        public WapDataBean getWapData() {
            return wapData;
        }

        public void setWapData(WapDataBean wapData) {
            this.wapData = wapData;
        }

        public AppDataBean getAppData() {
            return appData;
        }

        public void setAppData(AppDataBean appData) {
            this.appData = appData;
        }

        public int getPcNum() {
            return pcNum;
        }

        public void setPcNum(int pcNum) {
            this.pcNum = pcNum;
        }

        public int getWapNum() {
            return wapNum;
        }

        public void setWapNum(int wapNum) {
            this.wapNum = wapNum;
        }

        public int getAppNum() {
            return appNum;
        }

        public void setAppNum(int appNum) {
            this.appNum = appNum;
        }

        /**
         * The only series bean whose getters never return null.
         */
        public static class AllDataBean {
            private List<Integer> pvList;
            private List<String> timeList;
            private List<Integer> uvList;
            private List<Integer> productNumList;

            public List<Integer> getPvList() {
                // On the first read with nothing set, an empty list is created and stored. Later
                // calls return that same object, so items a caller adds stay in the bean until
                // setPvList replaces the list.
                if (pvList == null) {
                    pvList = new ArrayList<>();
                }
                return pvList;
            }

            public void setPvList(List<Integer> pvList) {
                this.pvList = pvList;
            }

            public List<String> getTimeList() {
                // Same lazy empty-list rule as getPvList, which keeps labels safe to iterate even
                // when absent.
                if (timeList == null) {
                    timeList = new ArrayList<>();
                }
                return timeList;
            }

            public void setTimeList(List<String> timeList) {
                this.timeList = timeList;
            }

            public List<Integer> getUvList() {
                // Same lazy empty-list rule as getPvList.
                if (uvList == null) {
                    uvList = new ArrayList<>();
                }
                return uvList;
            }

            public void setUvList(List<Integer> uvList) {
                this.uvList = uvList;
            }

            public List<Integer> getProductNumList() {
                // Same lazy empty-list rule as getPvList.
                if (productNumList == null) {
                    productNumList = new ArrayList<>();
                }
                return productNumList;
            }

            public void setProductNumList(List<Integer> productNumList) {
                this.productNumList = productNumList;
            }
        }

        /**
         * Same four lists as AllDataBean, but with plain getters, so any of them may return null
         * when the response omits it.
         */
        public static class PcDataBean {
            private List<Integer> pvList;
            private List<String> timeList;
            private List<Integer> uvList;
            private List<Integer> productNumList;

            public List<Integer> getPvList() {
                return pvList;
            }

            public void setPvList(List<Integer> pvList) {
                this.pvList = pvList;
            }

            public List<String> getTimeList() {
                return timeList;
            }

            public void setTimeList(List<String> timeList) {
                this.timeList = timeList;
            }

            public List<Integer> getUvList() {
                return uvList;
            }

            public void setUvList(List<Integer> uvList) {
                this.uvList = uvList;
            }

            public List<Integer> getProductNumList() {
                return productNumList;
            }

            public void setProductNumList(List<Integer> productNumList) {
                this.productNumList = productNumList;
            }
        }

        /**
         * Plain getters again: a list that was never set reaches callers as null.
         */
        public static class WapDataBean {
            private List<Integer> pvList;
            private List<String> timeList;
            private List<Integer> uvList;
            private List<Integer> productNumList;

            public List<Integer> getPvList() {
                return pvList;
            }

            public void setPvList(List<Integer> pvList) {
                this.pvList = pvList;
            }

            public List<String> getTimeList() {
                return timeList;
            }

            public void setTimeList(List<String> timeList) {
                this.timeList = timeList;
            }

            public List<Integer> getUvList() {
                return uvList;
            }

            public void setUvList(List<Integer> uvList) {
                this.uvList = uvList;
            }

            public List<Integer> getProductNumList() {
                return productNumList;
            }

            public void setProductNumList(List<Integer> productNumList) {
                this.productNumList = productNumList;
            }
        }

        /**
         * Same as the pc and wap beans: no empty-list fallback, so null-check each list before
         * plotting.
         */
        public static class AppDataBean {
            private List<Integer> pvList;
            private List<String> timeList;
            private List<Integer> uvList;
            private List<Integer> productNumList;

            public List<Integer> getPvList() {
                return pvList;
            }

            public void setPvList(List<Integer> pvList) {
                this.pvList = pvList;
            }

            public List<String> getTimeList() {
                return timeList;
            }

            public void setTimeList(List<String> timeList) {
                this.timeList = timeList;
            }

            public List<Integer> getUvList() {
                return uvList;
            }

            public void setUvList(List<Integer> uvList) {
                this.uvList = uvList;
            }

            public List<Integer> getProductNumList() {
                return productNumList;
            }

            public void setProductNumList(List<Integer> productNumList) {
                this.productNumList = productNumList;
            }
        }
    }
}
