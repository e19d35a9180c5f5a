/*
 * Builds the option lists for filtering and publishing recruit data, each a new ArrayList of
 * DataBean id and title pairs, and maps stored ids back to titles. Filter lists start with a
 * catch-all entry, and the publish variants either drop it or keep its id under another title.
 * Every call returns fresh objects, so check flags an adapter sets on one list never leak into
 * another. The three lookup methods scan a list by id and fall back to 不限 when nothing matches.
 */
package com.jallatix.recruit;

import java.util.ArrayList;
import java.util.List;

/**
 *  筛选数据再次拿出来
 */

public class SelectDataUtil {
    String[] benefit = {"不限", "包吃", "包住", "房补", "话补", "饭补", "交补", "加班补助"};
    String[] education = {"不限", "包吃", "包住", "房补", "话补", "饭补", "交补", "加班补助"};
    String[] jobType = {"不限", "包吃", "包住", "房补", "话补", "饭补", "交补", "加班补助"};

    /**
     * 福利
     */
    public static List<DataBean> getBenefit() {
        // Ids run from "1" to "8" in list order, so index i holds id i+1.
        List<DataBean> benefitList = new ArrayList<>();
        benefitList.add(new DataBean("1", "不限"));
        benefitList.add(new DataBean("2", "包吃"));
        benefitList.add(new DataBean("3", "包住"));
        benefitList.add(new DataBean("4", "房补"));
        benefitList.add(new DataBean("5", "话补"));
        benefitList.add(new DataBean("6", "饭补"));
        benefitList.add(new DataBean("7", "交补"));
        benefitList.add(new DataBean("8", "加班补助"));
        return benefitList;
    }

    /**
     * 福利
     */
    public static List<DataBean> getBenefitPublish() {
        // Same entries as getBenefit minus the 不限 item with id "1", so ids start at "2" and index
        // i holds id i+2.
        List<DataBean> benefitList = new ArrayList<>();
        benefitList.add(new DataBean("2", "包吃"));
        benefitList.add(new DataBean("3", "包住"));
        benefitList.add(new DataBean("4", "房补"));
        benefitList.add(new DataBean("5", "话补"));
        benefitList.add(new DataBean("6", "饭补"));
        benefitList.add(new DataBean("7", "交补"));
        benefitList.add(new DataBean("8", "加班补助"));
        return benefitList;
    }

    /**
     * 学历
     */
    public static List<DataBean> getEducation() {
        List<DataBean> educationList = new ArrayList<>();
        educationList.add(new DataBean("1", "不限"));
        educationList.add(new DataBean("2", "高中"));
        educationList.add(new DataBean("3", "专科"));
        educationList.add(new DataBean("4", "本科"));
        educationList.add(new DataBean("5", "硕士"));
        educationList.add(new DataBean("6", "博士"));
        return educationList;
    }

    /**
     * 学历 发布
     */
    public static List<DataBean> getEducationUpload() {
        // Keeps the ids of getEducation and only retitles id "1" as 其他.
        List<DataBean> educationList = new ArrayList<>();
        educationList.add(new DataBean("1", "其他"));
        educationList.add(new DataBean("2", "高中"));
        educationList.add(new DataBean("3", "专科"));
        educationList.add(new DataBean("4", "本科"));
        educationList.add(new DataBean("5", "硕士"));
        educationList.add(new DataBean("6", "博士"));
        return educationList;
    }

    /**
     * Looks the id up in getEducation, not getEducationUpload, so "1" yields 不限. For example, "4"
     * yields 本科, and an unknown id such as "9" also yields 不限. A null argument throws
     * NullPointerException at equals.
     */
    public static String getEducationPostion(String position) {
        int num = getEducation().size();
        for (int i = 0; i < num; i++) {
            if (position.equals(getEducation().get(i).getId())) {
                return getEducation().get(i).getTitle();
            }
        }
        return "不限";
    }

    /**
     * 英语
     */
    public static List<DataBean> getEnglish() {
        List<DataBean> apliyList = new ArrayList<>();
        apliyList.add(new DataBean("1", "不限"));
        apliyList.add(new DataBean("2", "基础英语"));
        apliyList.add(new DataBean("3", "四级"));
        apliyList.add(new DataBean("4", "六级"));
        apliyList.add(new DataBean("5", "专业4级"));
        apliyList.add(new DataBean("6", "专业8级"));
        apliyList.add(new DataBean("7", "小语种"));
        return apliyList;
    }

    /**
     * 英语 发布
     */
    public static List<DataBean> getEnglishUpload() {
        List<DataBean> apliyList = new ArrayList<>();
        apliyList.add(new DataBean("1", "无"));
        apliyList.add(new DataBean("2", "基础英语"));
        apliyList.add(new DataBean("3", "四级"));
        apliyList.add(new DataBean("4", "六级"));
        apliyList.add(new DataBean("5", "专业4级"));
        apliyList.add(new DataBean("6", "专业8级"));
        apliyList.add(new DataBean("7", "小语种"));
        return apliyList;
    }

    /**
     * Searches getEnglishUpload, so "1" yields 无 rather than 不限, and "3" yields 四级. Only an id
     * outside "1" to "7" falls back to 不限; a null argument throws at equals.
     */
    public static String getEnglishPostion(String position) {
        int num = getEnglishUpload().size();
        for (int i = 0; i < num; i++) {
            if (position.equals(getEnglishUpload().get(i).getId())) {
                return getEnglishUpload().get(i).getTitle();
            }
        }
        return "不限";
    }

    /**
     * 职位类别
     */
    public static List<DataBean> getJobType() {
        List<DataBean> posiList = new ArrayList<>();
        // The catch-all here has id "0", unlike the "1" used by the other filter lists.
        posiList.add(new DataBean("0", "全部"));
        posiList.add(new DataBean("2", "营业员"));
        posiList.add(new DataBean("3", "司机"));
        posiList.add(new DataBean("4", "翻译"));
        posiList.add(new DataBean("5", "业务员"));
        posiList.add(new DataBean("6", "仓管员"));
        // Id "8" is placed before "7", so list index does not follow id order; callers must read
        // the id from the DataBean instead of deriving it from the position.
        posiList.add(new DataBean("8", "电子商务"));
        posiList.add(new DataBean("7", "其他"));
        return posiList;
    }

    /**
     * 职位类别  发布
     */
    public static List<DataBean> getJobTypeUpload() {
        // Drops the 全部 entry and keeps the remaining order, with "8" still ahead of "7".
        List<DataBean> posiList = new ArrayList<>();
        posiList.add(new DataBean("2", "营业员"));
        posiList.add(new DataBean("3", "司机"));
        posiList.add(new DataBean("4", "翻译"));
        posiList.add(new DataBean("5", "业务员"));
        posiList.add(new DataBean("6", "仓管员"));
        posiList.add(new DataBean("8", "电子商务"));
        posiList.add(new DataBean("7", "其他"));
        return posiList;
    }

    /**
     * 薪资
     */
    public static List<DataBean> getSalary() {
        List<DataBean> salList = new ArrayList<>();
        salList.add(new DataBean("1", "不限"));
        // Id "2" is a text entry rather than a numeric range, placed ahead of the ranges with ids
        // "3" to "7".
        salList.add(new DataBean("2", "价格联系商家"));
        salList.add(new DataBean("3", "2000以下"));
        salList.add(new DataBean("4", "2001-5000"));
        salList.add(new DataBean("5", "5001-8000"));
        salList.add(new DataBean("6", "8001-10000"));
        salList.add(new DataBean("7", "10000以上"));
        return salList;
    }

    public static List<DataBean> getSalaryUpload() {
        // Same as getSalary without the 不限 item with id "1", so ids start at "2".
        List<DataBean> salList = new ArrayList<>();
        salList.add(new DataBean("2", "价格联系商家"));
        salList.add(new DataBean("3", "2000以下"));
        salList.add(new DataBean("4", "2001-5000"));
        salList.add(new DataBean("5", "5001-8000"));
        salList.add(new DataBean("6", "8001-10000"));
        salList.add(new DataBean("7", "10000以上"));
        return salList;
    }

    /**
     * 工作时间
     */
    public static List<DataBean> getWorkYear() {
        List<DataBean> yearList = new ArrayList<>();
        yearList.add(new DataBean("1", "不限"));
        yearList.add(new DataBean("2", "1年"));
        yearList.add(new DataBean("3", "2年"));
        yearList.add(new DataBean("4", "3年"));
        yearList.add(new DataBean("5", "5年"));
        yearList.add(new DataBean("6", "10年"));
        return yearList;
    }

    /**
     * 工作时间  发布
     */
    public static List<DataBean> getWorkYearUpload() {
        List<DataBean> yearList = new ArrayList<>();
        // Id "1" is retitled 其他 here, which is what getWorkYearPostion returns for "1".
        yearList.add(new DataBean("1", "其他"));
        yearList.add(new DataBean("2", "1年"));
        yearList.add(new DataBean("3", "2年"));
        yearList.add(new DataBean("4", "3年"));
        yearList.add(new DataBean("5", "5年"));
        yearList.add(new DataBean("6", "10年"));
        return yearList;
    }

    /**
     * Searches getWorkYearUpload: "4" yields 3年, "1" yields 其他, and an unmatched id falls back to
     * 不限. The position must be non-null.
     */
    public static String getWorkYearPostion(String position) {
        int num = getWorkYearUpload().size();
        for (int i = 0; i < num; i++) {
            if (position.equals(getWorkYearUpload().get(i).getId())) {
                return getWorkYearUpload().get(i).getTitle();
            }
        }
        return "不限";
    }


    /**
     * Package-private holder shared with SelectConditionAdapter. Id and title come from the
     * constructor, and check starts false until whoever shows the list toggles it.
     */
    static class DataBean {
        private boolean check;
        private String id;
        private String title;

        public DataBean(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
