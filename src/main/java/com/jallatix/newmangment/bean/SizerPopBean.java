package com.jallatix.newmangment.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * One row of the goods filter pop-up: a group title (header) or one choice of a group (t).
 */
public class SizerPopBean extends SectionEntity<SizerPopBean.SizerDataBean.SizerInfo> {

    public SizerPopBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SizerPopBean(SizerDataBean.SizerInfo t) {
        super(t);
    }

    /**
     * A filter group: its title, the request key it fills (skey) and its choices.
     */
    public static class SizerDataBean {
        private String title;
        private String skey;
        private List<SizerInfo> sizerInfoList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }

        public List<SizerInfo> getSizerInfoList() {
            return sizerInfoList;
        }

        public void setSizerInfoList(List<SizerInfo> sizerInfoList) {
            this.sizerInfoList = sizerInfoList;
        }

        /**
         * One choice: the value sent (id), the text shown (name) and whether it is ticked.
         */
        public static class SizerInfo {
            private String id;
            private String name;
            private boolean selectd;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelectd() {
                return selectd;
            }

            public void setSelectd(boolean selectd) {
                this.selectd = selectd;
            }
        }
    }
}
