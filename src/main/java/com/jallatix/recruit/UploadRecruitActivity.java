/*
 * Lets a signed-in user fill in a resume form and save it to the server. initViews wires three
 * selection spinners, two radio groups, several text fields, a date picker and a photo picker, and
 * each listener stores its choice in a field rather than the widget being read later. Picking a
 * photo fills path and calls upLoad, which posts one image and keeps the address the server
 * returns in uploadUrl. The save button runs submitData, which validates, builds a form from those
 * fields plus the text boxes and posts it. On success it tells the rest of the app through a
 * static flag, a local broadcast and an activity result, then closes the screen.
 */
package com.jallatix.recruit;

import android.content.Intent;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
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

public class UploadRecruitActivity extends BaseActivty {

    private TextView selectTimeTv, selectPhotoTv;
    private EditText userNameTv, zhaopinbiaotiTv, mobileTv, biyeTv, jieshaoTv;
    private EditText jiguanTv;
    private Button doSthBtn;
    private TextView titleTv;
    TimePopupWindow pwTime;
    private ImageView showPhotoImg;
    /**
     * year and month are filled only by the date picker, so until a date is chosen both are null
     * and are put into the save form as null.
     */
    String year, month;
    private MySpinner zuigaoxueli, gonguzojingyan, waiyuyaoqiu, zhiweiyuexin, zhaopinzhiwei;
    private RadioGroup sexGroup, openGroup;
    /**
     * status and sex start at "0" and "1", the same values the show_open and sex_men branches of
     * their radio listeners set, so an untouched group still sends a value.
     */
    private String status = "0";
    private String sex = "1";
    /**
     * education, english and workYear stay null until a spinner row is picked, and submitData
     * refuses to save while any of these three is null.
     */
    private String education, english, jobType, salary, workYear;
    private LinearLayout loadingView;

    /**
     * Holds the address returned by the last successful upload; submitData sends it as photo, and
     * it is null if no upload has succeeded.
     */
    private String uploadUrl;
    /**
     * Holds at most one image path: it is cleared on each picker tap and refilled by the picker
     * callback before upLoad reads index 0.
     */
    private ArrayList<String> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there resolves against
        // it.
        setContentView(R.layout.activity_set_resume);
        initViews();
    }

    public void initViews() {
        titleTv = (TextView) findViewById(R.id.layout_top_title);
        titleTv.setText("设置简历");
        doSthBtn = (Button) findViewById(R.id.layout_top_compalin);
        doSthBtn.setVisibility(View.VISIBLE);
        doSthBtn.setText("保存");
        doSthBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        selectPhotoTv = (TextView) findViewById(R.id.textView61);
        showPhotoImg = (ImageView) findViewById(R.id.imageView15);

        zuigaoxueli = (MySpinner) findViewById(R.id.spinner2);
        zuigaoxueli.setHint("最高学历");
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEducationUpload());
        zuigaoxueli.setAdapter(adapter);
        // The position i indexes the list from SelectDataUtil.getEducationUpload, the same source
        // given to the adapter, so the stored id and the new hint both come from the tapped row;
        // the popup is closed first.
        zuigaoxueli.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                zuigaoxueli.dismissPop();
                education = SelectDataUtil.getEducationUpload().get(i).getId();
                zuigaoxueli.setHint(SelectDataUtil.getEducationUpload().get(i).getTitle());
            }
        });

        gonguzojingyan = (MySpinner) findViewById(R.id.spinner3);
        gonguzojingyan.setHint("工作年限");
        SpinnerItemAdapter adapter1 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getWorkYearUpload());
        gonguzojingyan.setAdapter(adapter1);
        // Same pattern as the education spinner: the tapped row's id goes to workYear and its
        // title becomes the hint.
        gonguzojingyan.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gonguzojingyan.dismissPop();
                workYear = SelectDataUtil.getWorkYearUpload().get(i).getId();
                gonguzojingyan.setHint(SelectDataUtil.getWorkYearUpload().get(i).getTitle());
            }
        });

        waiyuyaoqiu = (MySpinner) findViewById(R.id.spinner4);
        waiyuyaoqiu.setHint("外语等级");
        SpinnerItemAdapter adapter2 = new SpinnerItemAdapter(x.app(), SelectDataUtil.getEnglishUpload());
        waiyuyaoqiu.setAdapter(adapter2);
        // Same pattern again, storing the tapped row's id in english.
        waiyuyaoqiu.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                waiyuyaoqiu.dismissPop();
                english = SelectDataUtil.getEnglishUpload().get(i).getId();
                waiyuyaoqiu.setHint(SelectDataUtil.getEnglishUpload().get(i).getTitle());
            }
        });
        sexGroup = (RadioGroup) findViewById(R.id.radioGroupSex);
        // Any checked id other than sex_men maps sex to "2".
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.sex_men) {
                    sex = "1";
                } else {
                    sex = "2";
                }
            }
        });

        openGroup = (RadioGroup) findViewById(R.id.radioGroup2);
        // Any checked id other than show_open maps status to "1".
        openGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.show_open) {
                    status = "0";
                } else {
                    status = "1";
                }
            }
        });

        zhaopinbiaotiTv = (EditText) findViewById(androidx.media.R.id.title);
        userNameTv = (EditText) findViewById(R.id.user_name);
        mobileTv = (EditText) findViewById(R.id.mobile_tv);
        jiguanTv = (EditText) findViewById(R.id.editText5);
        biyeTv = (EditText) findViewById(R.id.editText6);
        jieshaoTv = (EditText) findViewById(R.id.editText8);

        selectTimeTv = (TextView) findViewById(R.id.textView60);
        // The picker offers year, month and day, limited to the years passed to setRange.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setRange(1949, 2018);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date string is split on "-" and only its first two parts are kept; for a
                // string such as "2000-05-17", year becomes "2000" and month "05". If the string
                // has no "-", the earlier year and month are kept while the text view still shows
                // the new string.
                String time = DateUtils.toDateString(date);
                if (time != null && time.contains("-")) {
                    String ss[] = time.split("-");
                    year = ss[0];
                    month = ss[1];
                }
                selectTimeTv.setText(time);
            }
        });

        selectTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the picker at the bottom of the screen, starting from the current date.
                pwTime.showAtLocation(selectTimeTv, Gravity.BOTTOM, 0, 0, new Date());
            }
        });

        selectPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here drops a previous choice even if the user then cancels the picker
                // or lacks permission.
                path.clear();
                // The read permissions for images come from PermissionConfigTarget33. If any is
                // missing they are requested with code 1, and no picker opens on this tap.
                String[] perms = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(UploadRecruitActivity.this, perms)) {
                    PermissionUtils.requestPermissions(UploadRecruitActivity.this, perms, 1);
                } else {
                    // Opens a single-select picker with the camera enabled; the callback receives
                    // the chosen paths.
                    new UploadSelectUtils.Builder()
                            .setShowCamera(true)
                            .setMaxSize(5)
                            .setMultiSelect(false)
                            .build()
                            .setSelectCallBack(UploadRecruitActivity.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> path_list) {
                                    // Only the last path in the returned list is kept, so exactly
                                    // one image reaches upLoad; a null or empty list does nothing.
                                    if (path_list != null && path_list.size() != 0) {
                                        if (path_list != null && path_list.size() > 0) {
                                            path.clear();
                                            path.add(path_list.get(path_list.size() - 1));
                                            upLoad();
                                        } else {
                                            DefaultToast.shortToast(x.app(), "获取图片失败");
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }


    /**
     * Posts the chosen image as a field named file, with uuid and type "other". On code 1 it
     * stores the returned address in uploadUrl and shows it in showPhotoImg. The loading view
     * stays visible until a callback hides it.
     */
    private void upLoad() {
        // Guards against being called with no image chosen.
        if (path.size() == 0) {
            return;
        }
        String url = MyString.getNewUploadUrl() + "upload/common_img";
        // The file sent is the one at the path PictureUtil.saveSmall returns, not the picked
        // original.
        String smallPhoto = PictureUtil.saveSmall(path.get(0));
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        File file = new File(smallPhoto);
        params.put("file", file);
        params.put("uuid", User.uuid);
        params.put("type", "other");
        XUtilsHttp.UpLoadFile(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Upload success is code 1, while the resume save below treats code 0 as success.
                if (defaultResultBean.getCode() == 1) {
                    uploadUrl = defaultResultBean.getData();
                    // The image is loaded through MyString.getGlideUrl, center-cropped and then
                    // rounded with radius 10. The same drawable is used while loading and on
                    // failure, and DiskCacheStrategy.ALL keeps it on disk.
                    Glide.with(x.app())
                            .load(MyString.getGlideUrl(uploadUrl))
                            .placeholder(R.drawable.userinfo_faceimg_bg)
                            .error(R.drawable.userinfo_faceimg_bg)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(showPhotoImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On an error only the loading view is hidden, and uploadUrl keeps any earlier
                // value.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks required input in a fixed order and stops at the first failure with one toast, so the
     * loading view is shown only after every check passes. It then posts the form to
     * doeditresume.htm with the user's uuid.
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

        // Text counts as empty after trim, so a field holding only spaces fails. The graduate,
        // origin and intro fields are not checked and are sent untrimmed.
        if (zhaopinbiaotiTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "招聘标题不能为空！", 0);
            return;
        } else if (userNameTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "姓名不能为空！", 0);
            return;
        } else if (mobileTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "手机号不能为空！", 0);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/job/doeditresume.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // appid is always "2" on this save.
        params.put("appid", "2");
        // unset or placeholder ids ("1111" / "1110") are sent as "1"
        if (education != null && !education.equals("1111")) {
            params.put("education", education);
        } else {
            params.put("education", "1");
        }

        if (english != null && !english.equals("1111")) {
            params.put("english", english);
        } else {
            params.put("english", "1");
        }

        // jobType is compared with "1110", while the other four ids are compared with "1111".
        if (jobType != null && !jobType.equals("1110")) {
            params.put("jobType", jobType);
        } else {
            params.put("jobType", "1");
        }

        if (salary != null && !salary.equals("1111")) {
            params.put("salary", salary);
        } else {
            params.put("salary", "1");
        }

        if (workYear != null && !workYear.equals("1111")) {
            params.put("workYear", workYear);
        } else {
            params.put("workYear", "1");
        }

        // The text fields are read here, at save time, unlike the choices, which were stored by
        // their listeners.
        params.put("graduate", biyeTv.getText().toString());
        params.put("mobile", mobileTv.getText().toString());
        params.put("origin", jiguanTv.getText().toString());
        params.put("title", zhaopinbiaotiTv.getText().toString());
        params.put("intro", jieshaoTv.getText().toString());
        params.put("name", userNameTv.getText().toString());
        params.put("sex", sex);
        params.put("status", status);
        // year and month are null unless a date was picked, and photo is null unless an upload
        // succeeded.
        params.put("year", year);
        params.put("month", month);
        params.put("photo", uploadUrl);

        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A response containing this marker text is treated as a missing login, and no
                // JSON parse is tried. LoginActivity opens with isFromMain false and a slide-left
                // transition, and this screen stays open beneath it.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    UploadRecruitActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // On success this sets the static RecruitMainActivity.isSetResume, sends a
                    // local broadcast with action set_resume_succ and returns result code 1000
                    // before finishing. The toast uses the application context, so it still
                    // appears after the activity closes.
                    if (defaultResultBean.getCode() == 0) {
                        RecruitMainActivity.isSetResume = true;
                        Intent intentCollect = new Intent();
                        intentCollect.setAction("set_resume_succ");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentCollect);
                        UploadRecruitActivity.this.setResult(1000);
                        finish();
                        DefaultToast.shortToastImage(x.app(), "保存成功！", 1);
                    } else {
                        // Any other code shows the server's own message, and the form stays open.
                        DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the loading view is hidden and the generic server_error
                // string is shown. The form keeps its contents, so the user can save again.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
            }
        });

    }

    private void clearData() {


    }
}
