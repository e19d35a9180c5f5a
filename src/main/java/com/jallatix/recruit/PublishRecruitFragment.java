/*
 * Builds a form for publishing a job posting. Five custom spinners store the chosen option ids in
 * fields, six text inputs hold free text, and a three-column grid of toggleable benefit items
 * keeps its checked state inside listBenefit. submitData is public and not called from this class;
 * it validates the required choices and texts, joins the checked benefit ids, and posts everything
 * with the user uuid to the job-add endpoint while a loading view is shown. On a result code of 0
 * it clears the form, switches a parent manager fragment to page 1 and broadcasts
 * "set_upload_succ". A reply containing the session marker opens LoginActivity instead.
 */
package com.jallatix.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MySpinner;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class PublishRecruitFragment extends LazyFragment {

    private MySpinner zhaopinzhiwei, zhiweiyuexin, zuidixueli, gonguzojingyan, waiyuyaoqiu;
    private EditText zhaopinbiaoti, zhaopinrenshu, gongzuodizhi, lianxidianhua, zhiweimiaoshu,
            gongsijieshao;
    /**
     * Serves as both the grid adapter's data and the record of which benefits are checked;
     * submitData reads the isCheck flags straight from these items.
     */
    private List<SelectDataUtil.DataBean> listBenefit = SelectDataUtil.getBenefitPublish();
    /**
     * Reused buffer for the comma-joined benefit ids; it is emptied at the start of every submit
     * so ids from an earlier submit are not appended again.
     */
    private StringBuilder benefit = new StringBuilder();
    /**
     * Option ids taken from the spinners, each null until its spinner is used; clearData puts them
     * back to null after a successful publish.
     */
    private String education, salary, workYear, english, jobType;
    private LinearLayout loadingView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, because every findViewById lookup there depends
        // on it.
        setContentView(R.layout.fragment_publish_recruit);
        initView();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Only when this fragment is nested in RecruitMainMangerFragment does it call
        // setDoSthBtnS(2, true), and it does so on every lazy start; in any other host nothing
        // happens.
        if (getParentFragment() != null && getParentFragment() instanceof RecruitMainMangerFragment) {
            ((RecruitMainMangerFragment) getParentFragment()).setDoSthBtnS(2, true);
        }
    }

    private void initView() {
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        //招聘职位
        zhaopinzhiwei = (MySpinner) findViewById(R.id.zhaopinzhiwei);
        zhaopinzhiwei.setHint("招聘职位");

        // The adapter is built from getJobTypeUpload, and the listener below looks up the same
        // list by position, so both calls must return the items in the same order.
        SpinnerItemAdapter spinnerItemAdapter = new SpinnerItemAdapter(x.app(), SelectDataUtil.getJobTypeUpload());
        zhaopinzhiwei.setAdapter(spinnerItemAdapter);
        zhaopinzhiwei.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhaopinzhiwei.dismissPop();
                // The id is what gets submitted; the title is copied into the hint so the choice
                // stays visible once the popup closes.
                jobType = SelectDataUtil.getJobTypeUpload().get(position).getId();
                zhaopinzhiwei.setHint(SelectDataUtil.getJobTypeUpload().get(position).getTitle());
            }
        });

        //职位月薪
        zhiweiyuexin = (MySpinner) findViewById(R.id.spinner5);
        zhiweiyuexin.setHint("职位月薪");

        SpinnerItemAdapter spinnerItemAdapter1 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getSalaryUpload());
        zhiweiyuexin.setAdapter(spinnerItemAdapter1);
        zhiweiyuexin.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhiweiyuexin.dismissPop();
                // Same pattern as the job type spinner: salary keeps the id, and the hint shows
                // the title.
                salary = SelectDataUtil.getSalaryUpload().get(position).getId();
                zhiweiyuexin.setHint(SelectDataUtil.getSalaryUpload().get(position).getTitle());
            }
        });


        //最低学历
        zuidixueli = (MySpinner) findViewById(R.id.spinner6);
        zuidixueli.setHint("最低学历");

        SpinnerItemAdapter spinnerItemAdapter2 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEducation());
        zuidixueli.setAdapter(spinnerItemAdapter2);
        zuidixueli.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zuidixueli.dismissPop();
                // Education is stored as an id and later checked as required by submitData.
                education = SelectDataUtil.getEducation().get(position).getId();
                zuidixueli.setHint(SelectDataUtil.getEducation().get(position).getTitle());
            }
        });

        //工作经验
        gonguzojingyan = (MySpinner) findViewById(R.id.spinner7);
        gonguzojingyan.setHint("工作经验");

        SpinnerItemAdapter spinnerItemAdapter3 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getWorkYear());
        gonguzojingyan.setAdapter(spinnerItemAdapter3);
        gonguzojingyan.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gonguzojingyan.dismissPop();
                // Work experience is stored as an id and later checked as required by submitData.
                workYear = SelectDataUtil.getWorkYear().get(position).getId();
                gonguzojingyan.setHint(SelectDataUtil.getWorkYear().get(position).getTitle());
            }
        });

        //外语要求
        waiyuyaoqiu = (MySpinner) findViewById(R.id.spinner8);
        waiyuyaoqiu.setHint("外语要求");

        SpinnerItemAdapter spinnerItemAdapter4 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEnglish());
        waiyuyaoqiu.setAdapter(spinnerItemAdapter4);
        waiyuyaoqiu.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                waiyuyaoqiu.dismissPop();
                // The foreign language id is optional; if it is still null at submit time, "1" is
                // sent.
                english = SelectDataUtil.getEnglish().get(position).getId();
                waiyuyaoqiu.setHint(SelectDataUtil.getEnglish().get(position).getTitle());
            }
        });

        //招聘标题
        zhaopinbiaoti = (EditText) findViewById(R.id.zhaopinbiaoti);
        //招聘人数
        zhaopinrenshu = (EditText) findViewById(R.id.zhaopinrenshu);

        //工作地址
        gongzuodizhi = (EditText) findViewById(R.id.gongzuodizhi);

        //联系电话
        lianxidianhua = (EditText) findViewById(R.id.lianxidianhua);

        //职位描述
        zhiweimiaoshu = (EditText) findViewById(R.id.zhiweimiaoshu);

        //公司介绍
        gongsijieshao = (EditText) findViewById(R.id.gongsijieshao);

        recyclerView = (RecyclerView) findViewById(R.id.recy);
        // Nested scrolling is turned off so the benefit grid moves with the enclosing form instead
        // of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(x.app(), 3));
        final BenefitAdapter benefitAdapter = new BenefitAdapter(x.app(), listBenefit);
        recyclerView.setAdapter(benefitAdapter);
        benefitAdapter.setOnItemClickListener(new BenefitAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Tapping a benefit flips its flag in listBenefit, then the whole grid is redrawn
                // so the cell shows its new state.
                if (listBenefit.get(postion).isCheck()) {
                    listBenefit.get(postion).setCheck(false);
                } else {
                    listBenefit.get(postion).setCheck(true);
                }
                benefitAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Checks run in a fixed order: job type, education, work experience, title, address,
     * description, then head count. The first failure shows a toast and returns before the loading
     * view appears. Salary and foreign language are not required.
     */
    public void submitData() {
        if (jobType == null) {
            DefaultToast.shortToastImage(x.app(), "请先选择招聘职位！", 0);
            return;
        }
        if (education == null) {
            DefaultToast.shortToastImage(x.app(), "请先选择学历要求！", 0);
            return;
        }

        if (workYear == null) {
            DefaultToast.shortToastImage(x.app(), "请先选择工作经验！", 0);
            return;
        }

        if (zhaopinbiaoti.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "招聘标题不能为空！", 0);
            return;
        }

        if (gongzuodizhi.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "工作地址不能为空！", 0);
            return;
        }

        if (zhiweimiaoshu.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "招聘描述不能为空！", 0);
            return;
        }
        String num = zhaopinrenshu.getText().toString().trim();
        // Only the exact text "0" is rejected; an empty field or "00" passes this check, and the
        // raw text is sent as num.
        if ("0".equals(num)) {
            DefaultToast.shortToastImage(x.app(), "招聘人数不能为0！", 0);
            return;
        }

        // 重新收集已勾选的福利，避免上次提交残留的内容重复拼接
        benefit.delete(0, benefit.length());
        // Example: if the benefits with ids 2 and 5 are checked, the buffer becomes "2,5,",
        // trailing comma included.
        int ll = listBenefit.size();
        for (int i = 0; i < ll; i++) {
            if (listBenefit.get(i).isCheck()) {
                benefit.append(listBenefit.get(i).getId());
                benefit.append(",");
            }
        }

        // The loading view stays visible until one of the two callbacks below hides it.
        loadingView.setVisibility(View.VISIBLE);
        String BODY_URL = MyString.APP_SERVER_PATH + "login/job/doadd.htm";
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uuid", User.uuid);

        bodyMap.put("address", gongzuodizhi.getText().toString());
        // When no benefit is checked, the buffer is empty and "1" is sent in its place.
        if (benefit.length() > 0)
            bodyMap.put("benefit", benefit.toString());
        else {
            bodyMap.put("benefit", "1");
        }

        // A null id or the value "1111" is sent as "1"; for jobType the compared value is "1110".
        // jobType, education and workYear were already checked for null above, so only salary and
        // english can reach the null case.
        if (education != null && !education.equals("1111")) {
            bodyMap.put("education", education);
        } else {
            bodyMap.put("education", "1");
        }
        if (english != null && !english.equals("1111")) {
            bodyMap.put("english", english);
        } else {
            bodyMap.put("english", "1");
        }
        if (jobType != null && !jobType.equals("1110")) {
            bodyMap.put("jobType", jobType);
        } else {
            bodyMap.put("jobType", "1");
        }
        if (salary != null && !salary.equals("1111")) {
            bodyMap.put("salary", salary);
        } else {
            bodyMap.put("salary", "1");
        }
        if (workYear != null && !workYear.equals("1111")) {
            bodyMap.put("workYear", workYear);
        } else {
            bodyMap.put("workYear", "1");
        }

        bodyMap.put("mobile", lianxidianhua.getText().toString());
        bodyMap.put("num", zhaopinrenshu.getText().toString());
        bodyMap.put("title", zhaopinbiaoti.getText().toString());
        bodyMap.put("shopIntro", gongsijieshao.getText().toString());
        bodyMap.put("jobIntro", zhiweimiaoshu.getText().toString());
        bodyMap.put("appid", "2");

        XUtilsHttp.Post(BODY_URL, bodyMap, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The raw reply is searched for the session marker before any JSON parsing. If it
                // is found, a toast is shown and the login screen is opened instead.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    // If the fragment has already detached, the login toast is still shown but no
                    // navigation happens.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // A code of 0 means success; any other code shows the server's message, and the
                // form is left untouched.
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
//                    招聘发布成功后进行导航到我招聘列表，
//                    然后让我的招聘列表重新加载一下
                    if (getParentFragment() != null && getParentFragment() instanceof RecruitMainMangerFragment) {
                        // The form is cleared and the parent switched to page 1 only when the
                        // parent is RecruitMainMangerFragment; otherwise the fields stay filled.
                        clearData();
                        ((RecruitMainMangerFragment) getParentFragment()).setCurrent(1);
                    }

                    // The broadcast goes out on every success, whatever the parent, so any local
                    // receiver registered for this action can react.
                    Intent intent = new Intent();
                    intent.setAction("set_upload_succ");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    DefaultToast.shortToastImage(x.app(), "发布成功！", 1);
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error only the loading view is hidden and a toast shown; the
                // entered data stays in place for another attempt.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), x.app().getString(R.string.server_error));
            }
        });
    }

    /**
     * Resets the stored ids, the benefit buffer and all six text fields. Spinner hints and the
     * check flags in listBenefit are left as they are.
     */
    private void clearData() {
        benefit.delete(0, benefit.length());
        education = null;
        english = null;
        jobType = null;
        salary = null;
        workYear = null;
        gongzuodizhi.setText("");
        lianxidianhua.setText("");
        zhaopinrenshu.setText("");
        zhaopinbiaoti.setText("");
        gongsijieshao.setText("");
        zhiweimiaoshu.setText("");
    }
}
