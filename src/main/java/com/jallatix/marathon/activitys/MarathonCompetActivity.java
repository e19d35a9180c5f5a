/*
 * Looks up a marathon entrant by the ID-card number typed into the search box. After a match, it
 * lets the user fetch a confirmation image, which is shown on screen and also saved to the
 * gallery. toSearch stores the parsed response in stailBean and enables the download button;
 * dowClick then reads the idCard from that bean, so a search must succeed before a download. Both
 * requests share the loading view and the same login check: a response containing the sessionId
 * marker opens LoginActivity instead of being parsed.
 */
package com.jallatix.marathon.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.CompetIndexStailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_marathon_compet)
public class MarathonCompetActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;

    @ViewInject(R.id.activity_compet_submit)
    private Button dowBtn;

    @ViewInject(R.id.marathon_competition_scroll_layout)
    private LinearLayout scollLayout;

    @ViewInject(R.id.marathon_competition_edit_search)
    private EditText editText;

    @ViewInject(R.id.marathon_competition_name)
    private TextView name;

    @ViewInject(R.id.marathon_competition_project)
    private TextView project;

    @ViewInject(R.id.marathon_competition_number)
    private TextView number;

    @ViewInject(R.id.marathon_competition_img)
    private ImageView competeImg;

    @ViewInject(R.id.marathon_competition_to_search_click)
    private ImageButton searchClick;

    /**
     * Holds the most recent successful search result. It stays null until a search succeeds, each
     * later success replaces it, and dowClick reads the entrant's idCard from it.
     */
    private CompetIndexStailBean stailBean;
    /**
     * Fetched in onCreate and used only in onPause, to hide the soft keyboard.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        title.setText("参赛信息查询");
        initView();
    }

    private void initView(){
        // Stays disabled until a search returns resultFlag "true", so a download cannot start
        // while stailBean is still null.
        dowBtn.setEnabled(false);
        searchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search can come from the keyboard's search action or from a hardware Enter
                // key. For IME actions the event can be null, hence the null check before the key
                // code is read. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }
    private void toSearch(){
        // Input that is empty or only whitespace is rejected here, but the untrimmed text is what
        // gets sent as idCard below.
        if(editText.getText().toString().trim().length()==0){
            DefaultToast.shortToast(x.app(),"输入不能为空");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String idCard = editText.getText().toString();
        String path = MyString.MLS_APP_PATH + "universal/marathon/get_sign_up_no_info";
        Map<String,Object> map = new HashMap<>();
        map.put("idCard",idCard);
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Every outcome hides the loading view first, including the login redirect.
                loadingView.setVisibility(View.GONE);
                // The marker is checked on the raw text before any JSON parsing. A match redirects
                // to login and leaves the result panel as it was.
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // resultFlag is compared as the string "true". A missing key throws
                    // JSONException, which the catch below reports as no data.
                    boolean flag = "true".equals(object.getString("resultFlag"));
                    if(flag){
                        // The same text is parsed a second time with fastjson into the typed bean,
                        // which feeds the labels and is kept for dowClick.
                        stailBean = JSON.parseObject(result,CompetIndexStailBean.class);
                        name.setText(stailBean.getData().getMarathonSignupPersion().getName());
                        int itemid = stailBean.getData().getMarathonSignup().getItemId();
                        // itemId 1 and 2 each get their own label. Any other value, for example 0
                        // or 3, falls through to the family-run label.
                        if(itemid==1){
                            project.setText("半程马拉松");
                        }else if(itemid==2){
                            project.setText("迷你马拉松");
                        }else {
                            project.setText("家庭亲子跑");
                        }
                        number.setText(stailBean.getData().getMarathonSignupPersion().getGameNo());
                        // The result panel and the download button are shown together only on
                        // success. The failure, parse-error and network-error paths hide both, so
                        // an old result is never left on screen with its button.
                        scollLayout.setVisibility(View.VISIBLE);
                        dowBtn.setVisibility(View.VISIBLE);
                        dowBtn.setEnabled(true);
                    }else{
                        // When resultFlag is not "true", the server's own message text is shown.
                        DefaultToast.shortToast(MarathonCompetActivity.this,object.getString("message"));
                        scollLayout.setVisibility(View.GONE);
                        dowBtn.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(MarathonCompetActivity.this,"无数据");
                    scollLayout.setVisibility(View.GONE);
                    dowBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(MarathonCompetActivity.this);
                scollLayout.setVisibility(View.GONE);
                dowBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Relies on stailBean from an earlier successful search; the button that leads here is enabled
     * only after one.
     */
    public void dowClick(View view){
        loadingView.setVisibility(View.VISIBLE);
        String path = MyString.MLS_APP_PATH + "universal/marathon/get_conform_page";
        Map<String,Object> map = new HashMap<>();
        // Uses the idCard stored in the bean, not the current text in the box, so editing the box
        // after a search does not change which entrant is fetched.
        map.put("idCard",stailBean.getData().getMarathonSignupPersion().getIdCard());
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    boolean flag = "true".equals(object.getString("resultFlag"));
                    if(flag){
                        JSONObject data = object.getJSONObject("data");
                        // The same picUrl is used twice: once with 1000 for the on-screen image
                        // and once with 500 for the copy that is saved.
                        String imgPath = data.getString("picUrl");
                        Glide.with(MarathonCompetActivity.this)
                                .load(MyString.getGlideUrl(imgPath, 1000))
                                .into(competeImg);
                        // Glide's blocking get() must not run on the main thread, so the download
                        // and the save run on a plain background thread. Errors there are only
                        // logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Glide.with(MarathonCompetActivity.this)
                                            .asBitmap()    //必须设置为asbitmap
                                            .load(MyString.getGlideUrl(imgPath, 500))
                                            .into(500, 500)
                                            .get();
                                    String name = imgPath.substring(imgPath.lastIndexOf("/"));
                                    String path = MyString.IMG_CACHE_PATH + name;
                                    try {
                                        File file = new File(path);
                                        // If the file already exists, createNewFile leaves it in
                                        // place and the stream below overwrites its contents.
                                        file.createNewFile();
                                        FileOutputStream fout = new FileOutputStream(file);
                                        // Written as JPEG at quality 90, whatever the server's
                                        // format was.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                                        fout.flush();
                                        fout.close();
                                        // insertImage adds the image to the system gallery, and
                                        // the scanner broadcast asks the media scanner to index
                                        // the cached file as well.
                                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(),null);
                                        sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(file)));
                                    } catch (Exception e) {
                                        Log.d("addImgCacheError", e.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        DefaultToast.shortToastImage(MarathonCompetActivity.this,"下载成功，请到相册查找",1);
                    }else{
                        DefaultToast.shortToast(MarathonCompetActivity.this,object.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(MarathonCompetActivity.this,"无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(MarathonCompetActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses focus, so it does not stay open over the next
        // activity. The null check covers a failed service lookup.
        if(imm!=null){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }
}
