/*
 * Shows and edits the signed-in user's job resume. The form is filled from the server when data is
 * first initialised, and again whenever a local "listen_login_succ" or "set_resume_succ" broadcast
 * arrives. Picking a photo compresses the last chosen image and uploads it, and the returned
 * address is kept for the next save. Saving checks the required choices and texts, then posts
 * every form value with the user's uuid. The spinner ids, sex, status, year, month and photo
 * address sit in fields shared by the view listeners, updateData and submitData. An empty
 * User.uuid means the user is not logged in, and those paths open LoginActivity instead.
 */
package com.jallatix.recruit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.BaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MySpinner;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Resume form fragment; its selections live in plain string fields until submitData reads them, so
 * each listener only stores a value and never talks to the server itself.
 */
public class SetResumeFragment extends BaseFragment {

    private TextView titleTv;
    private Button doSthBtn;
    private LinearLayout loadingView;
    private TextView selectPhotoTv;
    private ImageView showPhotoImg;
    private MySpinner zuigaoxueli;
    private MySpinner gonguzojingyan;
    private MySpinner waiyuyaoqiu;
    private MySpinner zhaopinzhiwei;
    private MySpinner zhiweiyuexin;
    private RadioGroup sexGroup;
    private RadioGroup openGroup;

    /**
     * Visibility flag sent as "status": "0" when the show_open radio is checked, "1" for any other
     * choice; starts as "0".
     */
    private String status = "0";
    /**
     * Sex code sent to the server: "1" for the sex_men radio, "2" for any other checked id.
     */
    private String sex = "1";
    private EditText zhaopinbiaotiTv;
    private EditText userNameTv;
    private EditText mobileTv;
    private TextView selectTimeTv;
    private EditText jiguanTv;
    private EditText biyeTv;
    private EditText jieshaoTv;
    TimePopupWindow pwTime;
    /**
     * Year and month parts of the chosen date, kept as strings; they stay null until a date is
     * picked or a resume is loaded.
     */
    String year;
    String month;
    /**
     * Ids taken from the SelectDataUtil upload lists; submitData refuses to save while education,
     * english or workYear is still null.
     */
    private String education;
    private String english;
    private String jobType;
    private String salary;
    private String workYear;
    /**
     * Local path of the picked image; the picker callback clears it before adding, so it holds at
     * most one entry.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Photo address returned by a successful upload and sent as "photo" on save; only upLoad
     * assigns it.
     */
    private String uploadUrl;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_resume);
        // Both actions lead to the same reload, so a login or a save made elsewhere refreshes this
        // form.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if ("set_resume_succ".equals(action)) {
                        getMyResume();
                    } else if ("listen_login_succ".equals(action)) {
                        getMyResume();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("listen_login_succ");
        intentFilter.addAction("set_resume_succ");
        // Registered on the application-wide LocalBroadcastManager; it must be paired with the
        // unregister in onDestroyView.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);


    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops a later broadcast from running getMyResume and updateData
        // against views that no longer exist.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.layout_top_title);
        titleTv.setText("设置简历");
        doSthBtn = (Button) findViewById(R.id.layout_top_compalin);
        doSthBtn.setVisibility(View.VISIBLE);
        doSthBtn.setText("保存");
        doSthBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View list) {
                // An empty uuid is treated as logged out, so the user is sent to login instead of
                // saving.
                if (User.uuid.length() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    // isFromMain is false here, so the login screen is told it was not opened from
                    // the main screen.
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    submitData();
                }
            }
        });

        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        selectPhotoTv = (TextView) findViewById(R.id.textView61);
        showPhotoImg = (ImageView) findViewById(R.id.imageView15);

        zuigaoxueli = (MySpinner) findViewById(R.id.spinner2);
        zuigaoxueli.setHint("最高学历");
        // The adapter and the click handler both read getEducationUpload, so a position from the
        // spinner indexes the same list the adapter shows.
        SpinnerItemAdapter spinnerItemAdapter = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEducationUpload());
        zuigaoxueli.setAdapter(spinnerItemAdapter);
        zuigaoxueli.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zuigaoxueli.dismissPop();
                // Stores the id for upload and shows the title as the hint, so the hint doubles as
                // the visible selection.
                education = SelectDataUtil.getEducationUpload().get(position).getId();
                zuigaoxueli.setHint(SelectDataUtil.getEducationUpload().get(position).getTitle());
            }
        });

        gonguzojingyan = (MySpinner) findViewById(R.id.spinner3);
        gonguzojingyan.setHint("工作年限");
        SpinnerItemAdapter spinnerItemAdapter2 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getWorkYearUpload());
        gonguzojingyan.setAdapter(spinnerItemAdapter2);
        gonguzojingyan.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gonguzojingyan.dismissPop();
                // Same pattern as education: the id goes to workYear and the list item's title
                // replaces the hint.
                workYear = SelectDataUtil.getWorkYearUpload().get(position).getId();
                gonguzojingyan.setHint(SelectDataUtil.getWorkYearUpload().get(position).getTitle());
            }
        });

        waiyuyaoqiu = (MySpinner) findViewById(R.id.spinner4);
        waiyuyaoqiu.setHint("外语等级");
        SpinnerItemAdapter spinnerItemAdapter3 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEnglishUpload());
        waiyuyaoqiu.setAdapter(spinnerItemAdapter3);
        waiyuyaoqiu.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                waiyuyaoqiu.dismissPop();
                // Same pattern again, storing the foreign-language id in english.
                english = SelectDataUtil.getEnglishUpload().get(position).getId();
                waiyuyaoqiu.setHint(SelectDataUtil.getEnglishUpload().get(position).getTitle());
            }
        });

        sexGroup = (RadioGroup) findViewById(R.id.radioGroupSex);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only sex_men maps to "1"; every other checked id, including sex_women, maps to
                // "2".
                if (checkedId == R.id.sex_men) {
                    sex = "1";
                } else {
                    sex = "2";
                }
            }
        });

        openGroup = (RadioGroup) findViewById(R.id.radioGroup2);
        openGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only show_open gives "0"; any other checked id gives "1".
                if (checkedId == R.id.show_open) {
                    status = "0";
                } else {
                    status = "1";
                }

            }
        });

        zhaopinbiaotiTv = (EditText) findViewById(R.id.title);
        userNameTv = (EditText) findViewById(R.id.user_name);
        mobileTv = (EditText) findViewById(R.id.mobile_tv);

        jiguanTv = (EditText) findViewById(R.id.editText5);
        biyeTv = (EditText) findViewById(R.id.editText6);
        jieshaoTv = (EditText) findViewById(R.id.editText8);

        selectTimeTv = (TextView) findViewById(R.id.textView60);


        // Date picker in year-month-day mode; only the year and month of the result are kept for
        // upload.
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);//年月日

        // The picker only offers years from 1949 to 2018.
        pwTime.setRange(1949, 2018);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String dateStr = DateUtils.toDateString(date);
                // The date string is split on "-" and its first two parts are taken; for example,
                // a string "2001-05-17" gives year "2001" and month "05". A string with no "-"
                // leaves year and month unchanged but is still shown.
                if (dateStr != null && dateStr.contains("-")) {
                    String[] data = dateStr.split("-");
                    year = data[0];
                    month = data[1];
                }
                selectTimeTv.setText(dateStr);
            }
        });
        selectTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View list) {
                // Opens the picker at the bottom of the screen, preset to the current date.
                pwTime.showAtLocation(selectTimeTv, Gravity.BOTTOM, 0, 0, new Date());
            }
        });

        selectPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.uuid.length() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // The old path is cleared before any permission check, so a denied or
                    // cancelled pick leaves nothing to upload.
                    path.clear();
                    String[] permissArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissArray)) {
                        // When image read permissions are missing, they are requested with code 1
                        // and the picker is not opened; the user has to tap again once they are
                        // granted.
                        PermissionUtils.requestPermissions(getActivity(), permissArray, 1);
                    } else {

                        // The picker allows the camera and up to 9 images in multi-select, yet the
                        // callback below keeps only the last image.
                        UploadSelectUtils uploadSelectListUtils = new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(9)
                                .setMultiSelect(true).build();

                        uploadSelectListUtils.setSelectCallBack(SetResumeFragment.this, new UploadCallback() {
                            @Override
                            public void onPathResult(List<String> selectList) {
                                // An empty or null result ends the callback, so no upload starts
                                // and the current photo stays.
                                if (selectList == null || selectList.size() == 0) {
                                    return;
                                }
                                if (selectList != null && selectList.size() > 0) {
                                    path.clear();
                                    // Keeps only the last selected image; for three picks, index 2
                                    // is stored and uploaded.
                                    path.add(selectList.get(selectList.size() - 1));
                                    upLoad();
                                } else {
                                    DefaultToast.shortToast(x.app(), "获取图片失败");
                                }

                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * Uploads the image in path and, on success, stores the returned address in uploadUrl and
     * shows it in showPhotoImg; it does nothing when path is empty.
     */
    private void upLoad() {
        if (path.size() == 0) {
            return;
        }
        // The image is first reduced by PictureUtil.saveSmall, and the file at the returned path
        // is what gets sent.
        final String fileName = PictureUtil.saveSmall(path.get(0));
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.getNewUploadUrl() + "upload/common_img";
        Map<String, Object> params = new HashMap<>();
        File file = new File(fileName);
        params.put("file", file);
        params.put("uuid", User.uuid);
        // The request carries the file, the user's uuid and the type "other".
        params.put("type", "other");
        XUtilsHttp.UpLoadFile(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoint signals success with code 1, unlike the resume endpoints
                // here, which use code 0.
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    // The uploaded image is loaded at once with a placeholder, an error image,
                    // center crop and 10-radius rounded corners, caching every size on disk.
                    Glide.with(x.app())
                            .load(MyString.getGlideUrl(uploadUrl))
                            .placeholder(R.drawable.userinfo_faceimg_bg)//占位符
                            .error(R.drawable.userinfo_faceimg_bg)//错误加载
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//指定展示的缓存资源 DiskCacheStrategy.ALL 缓存全尺寸
                            .into(showPhotoImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The loading view is hidden on failure too, so it does not stay on screen; no
                // message is shown here beyond what the base callback does.
                loadingView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * The first load of the resume happens here; later reloads come from the broadcast receiver.
     */
    @Override
    public void initDatas() {
        getMyResume();

    }

    BroadcastReceiver broadcastReceiver;

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast; only when
     * every check passes does it show the loading view and post the resume.
     */
    public void submitData() {
        if (english == null) {
            DefaultToast.shortToastImage(x.app(), "请先选择外语要求！", 0);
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
        if (zhaopinbiaotiTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "招聘标题不能为空！", 0);
            return;
        }
        if (userNameTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "姓名不能为空！", 0);
            return;
        }
        if (mobileTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "手机号不能为空！", 0);
            return;
        }
        // The intro must have at least 5 characters after trimming; for example, "abcd" is
        // rejected and "abcde" passes.
        if (jieshaoTv.getText().toString().trim().length() < 5) {
            DefaultToast.shortToastImage(x.app(), "自我介绍太短！", 0);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/job/doeditresume.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        // A null id or the value "1111" is sent as "1"; for jobType the value "1110" is replaced
        // the same way.
        if (education == null || education.equals("1111")) {
            map.put("education", "1");
        } else {
            map.put("education", education);
        }
        if (english == null || english.equals("1111")) {
            map.put("english", "1");
        } else {
            map.put("english", english);
        }
        if (jobType == null || jobType.equals("1110")) {
            map.put("jobType", "1");
        } else {
            map.put("jobType", jobType);
        }
        if (salary == null || salary.equals("1111")) {
            map.put("salary", "1");
        } else {
            map.put("salary", salary);
        }
        if (workYear == null || workYear.equals("1111")) {
            map.put("workYear", "1");
        } else {
            map.put("workYear", workYear);
        }
        // Free-text fields are sent untrimmed, even though the checks above use trimmed lengths.
        map.put("graduate", biyeTv.getText().toString());
        map.put("mobile", mobileTv.getText().toString());
        map.put("origin", jiguanTv.getText().toString());
        map.put("title", zhaopinbiaotiTv.getText().toString());
        map.put("intro", jieshaoTv.getText().toString());

        map.put("name", userNameTv.getText().toString());
        map.put("sex", sex);
        map.put("status", status);
        // year, month and photo are sent as they stand, so they may be null if no date was picked,
        // no resume was loaded and no upload succeeded.
        map.put("year", year);
        map.put("month", month);
        map.put("photo", uploadUrl);

        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply containing "sessionId参数" is taken as an expired login, and the user is
                // sent to the login screen instead of the reply being parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    // The activity is checked first because the reply can arrive after the
                    // fragment has left its activity.
                    if (getActivity() != null) {
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 marks a successful save; RecruitMainActivity.isSetResume is then set
                    // to true, and no broadcast is sent from here.
                    if (resultBean.getCode() == 0) {
                        RecruitMainActivity.isSetResume = true;
                        DefaultToast.shortToastImage(x.app(), "保存成功！", 1);

                    } else {
                        // On any other code, the server's message is shown as the toast text.
                        DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), x.app().getString(R.string.server_error));

            }
        });

    }

    /**
     * Copies a loaded resume into the shared fields and the widgets, so saving without edits
     * resends the loaded ids, sex, status, year and month.
     */
    private void updateData(ResumeDetailBean detailBean) {

        education = detailBean.getData().getResume().getEducation();
        english = detailBean.getData().getResume().getEnglish();
        workYear = detailBean.getData().getResume().getWorkYear();
        status = detailBean.getData().getResume().getStatus();
        sex = detailBean.getData().getResume().getSex();

        year = detailBean.getData().getResume().getYear();
        month = detailBean.getData().getResume().getMonth();

        // The hints show the text that SelectDataUtil maps each stored id to, matching what a
        // spinner click would show.
        zuigaoxueli.setHint(SelectDataUtil.getEducationPostion(education));
        gonguzojingyan.setHint(SelectDataUtil.getWorkYearPostion(workYear));
        waiyuyaoqiu.setHint(SelectDataUtil.getEnglishPostion(english));
        zhaopinbiaotiTv.setText(detailBean.getData().getResume().getTitle());
        userNameTv.setText(detailBean.getData().getResume().getName());
        mobileTv.setText(detailBean.getData().getResume().getMobile());

        // Checking a radio fires its change listener when the selection changes, which writes sex
        // again; a value other than "1" then becomes "2".
        if ("1".equals(sex)) {
            sexGroup.check(R.id.sex_men);
        } else {
            sexGroup.check(R.id.sex_women);
        }

        // Likewise, any status other than "0" checks show_hide, and the listener then sets status
        // to "1".
        if ("0".equals(status)) {
            openGroup.check(R.id.show_open);
        } else {
            openGroup.check(R.id.show_hide);
        }

        jiguanTv.setText(detailBean.getData().getResume().getOrigin());
        biyeTv.setText(detailBean.getData().getResume().getGraduate());
        jieshaoTv.setText(detailBean.getData().getResume().getIntro());

        // The stored photo is loaded with the same Glide settings as after an upload; the
        // placeholder stays if loading fails.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(detailBean.getData().getResume().getPhoto()))
                .placeholder(R.drawable.userinfo_faceimg_bg)//占位符
                .error(R.drawable.userinfo_faceimg_bg)//错误加载
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)//指定展示的缓存资源 DiskCacheStrategy.ALL 缓存全尺寸
                .into(showPhotoImg);

        // Shows the date as year and month joined by "-", for example "2001-05".
        selectTimeTv.setText(year + "-" + month);
    }

    /**
     * Fetches the current user's resume and applies it only when the reply parses, has code 0,
     * holds a resume and that resume has a non-null title; in every other case the form is left as
     * it is.
     */
    private void getMyResume() {
        String url = MyString.APP_SERVER_PATH + "login/job/getMyResume.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // A reply that cannot be parsed, or a missing piece inside it, ends up in the
                    // empty catch, so the form keeps its current values.
                    ResumeDetailBean detailBean = JSON.parseObject(result, ResumeDetailBean.class);
                    if (detailBean.getCode() == 0) {
                        if (detailBean.getData() != null && detailBean.getData().getResume() != null) {
                            if (detailBean.getData().getResume().getTitle() != null) {
                                updateData(detailBean);
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });

    }


}
