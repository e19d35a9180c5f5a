/*
 * Callback contract with two actions: deletePro, and tuijian taking a DataBean.
 */
package com.jallatix.zhibo;

public interface DialogFragmentRecommendCallback {

    void deletePro();
    void tuijian(RecommendProBean.DataBeanX.DataBean dataBean);


}
