/*
 * Looks up a marathon score and downloads the runner's e-certificate. Search starts from the
 * search button or from the keyboard's search or enter key; toSearch sends the typed text as
 * searchStr, shows the first matching record in the result panels and keeps it in dataBean.
 * lookClick then asks for the certificate of that record's idCard, shows the image through Glide
 * and, on a background thread, fetches a 500x500 bitmap. The bitmap is written as a JPEG into the
 * image cache folder and added to the system gallery. dataBean is the only state the two requests
 * share.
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
import com.jallatix.marathon.model.MaraScoreBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_marathon_score)
public class MarathonScoreActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.marathon_score_edit_search)
    private EditText editText;
    @ViewInject(R.id.marathon_score_to_search_click)
    private ImageButton searchClick;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.marathon_competition_scroll_layout)
    private LinearLayout scrollLayout;
    @ViewInject(R.id.marathon_score_project)
    private TextView project;
    @ViewInject(R.id.marathon_score_name)
    private TextView name;
    @ViewInject(R.id.marathon_score_number)
    private TextView number;
    @ViewInject(R.id.marathon_score_cleanMinci)
    private TextView mingCi;
    @ViewInject(R.id.activity_family_submit)
    private Button submit;
    @ViewInject(R.id.marathon_score_clean)
    private TextView clean;
    @ViewInject(R.id.marathon_score_img)
    private ImageView scoreImg;
    /**
     * The first record of the last successful search; lookClick takes its idCard from here, and
     * the catch in toSearch checks it to decide whether the button stays visible.
     */
    private MaraScoreBean.DataBean dataBean;
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("成绩查询");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        searchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });
        // Lets the keyboard trigger the same search as the button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // event is null for soft keyboard actions, so the enter-key test is guarded;
                // returning true consumes the action, and other keys fall through.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void toSearch() {
        // Whitespace-only input is rejected here, but the text sent below is not trimmed, so
        // leading or trailing spaces still reach the server.
        if (editText.getText().toString().trim().length()==0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String s = editText.getText().toString();
        String url = MyString.MLS_APP_PATH + "universal/marathon/get_game_score";
        Map<String, Object> params = new HashMap<>();
        params.put("searchStr", s);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply that mentions the session parameter opens login while this page stays
                // open.
                if ((result.indexOf("sessionId参数") >= 0)) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (("true").equals(jsonObject.getString("resultFlag"))) {
                        // The panels are shown before parsing. An empty data list makes get(0)
                        // throw, so the catch shows "暂无数据" while the panels keep their previous
                        // values, and hides the button while no record is held.
                        scrollLayout.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                        MaraScoreBean statusBean = JSON.parseObject(result, MaraScoreBean.class);
                        List<MaraScoreBean.DataBean> data = statusBean.getData();
                        // Only the first match is shown, even when the search returns several
                        // records.
                        dataBean = data.get(0);
                        project.setText(dataBean.getMarathonItem());
                        // Name and sex are joined, for example "Li(男)".
                        name.setText(dataBean.getPlayerName()+"("+dataBean.getPlayerSex()+")");
                        number.setText(dataBean.getGameNo());
                        clean.setText(dataBean.getGameNetTimeScore());
                        // Net-time ranking wrapped in the ordinal text, for example 5 becomes
                        // "第5名".
                        mingCi.setText("第"+dataBean.getGameNettimeRanking()+"名");
                    } else {
                        DefaultToast.shortToastImage(MarathonScoreActivity.this, jsonObject.getString("message"), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    submit.setVisibility(dataBean == null ? View.GONE : View.VISIBLE);
                    DefaultToast.shortToast(MarathonScoreActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(MarathonScoreActivity.this);
            }
        });
    }

    /**
     * Requests the certificate for the record found by the last search, so it relies on dataBean
     * having been set by toSearch.
     */
    public void lookClick(View view) {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.MLS_APP_PATH + "universal/marathon/get_e_cert";
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", dataBean.getIdCard());
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // Logs the raw reply at error level under the tag "TAG".
                Log.e("TAG", "onSuccess: "+result);
                if ((result.indexOf("sessionId参数") >= 0)) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (("true").equals(jsonObject.getString("resultFlag"))) {
                        // getJSONObject and getString throw when data or picUrl is missing, and
                        // the outer catch then shows "无数据".
                        JSONObject data = jsonObject.getJSONObject("data");
                        String picUrl = data.getString("picUrl");
                        Glide.with(MarathonScoreActivity.this).load(MyString.getGlideUrl(picUrl,1000)).into(scoreImg);
                        // The bitmap fetch below blocks until the image is decoded, so it runs on
                        // its own thread and not on the callback thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // submit(500, 500).get() waits for Glide to load and decode
                                    // the image at that size; a load failure ends up in the outer
                                    // catch of this thread.
                                    final Bitmap bitmap = Glide.with(MarathonScoreActivity.this).asBitmap().load(MyString.getGlideUrl(picUrl,500))
                                            .submit(500, 500).get();

                                    String path = picUrl;
                                    // Keeps the last path segment with its leading slash, for
                                    // example ".../cert/a1.jpg" gives "/a1.jpg", which is appended
                                    // to the cache folder path.
                                    String substring = path.substring(path.lastIndexOf("/"));
                                    //设置文件名称

                                    String fileName = MyString.IMG_CACHE_PATH + substring;
                                    try {
                                        //创建文件
                                        final File file = new File(fileName);
                                        // When the file already exists this returns false, and the
                                        // stream below overwrites it.
                                        file.createNewFile();
                                        //实例化流，读取bitmap写入文件内
                                        FileOutputStream fos = new FileOutputStream(file);
                                        // Re-encodes the bitmap as JPEG at quality 90, whatever
                                        // format the server sent.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                        //刷新与关闭流
                                        fos.flush();
                                        fos.close();
                                        //更新系统相册
                                        MediaStore.Images.Media.insertImage(MarathonScoreActivity.this.getContentResolver(),file.getAbsolutePath(),
                                                file.getName(), null);
                                        //发送广播，通知刷新图库的显示
                             MarathonScoreActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    } catch (Exception e) {
                                        // File, media store and broadcast errors are only logged,
                                        // so the user gets no notice when saving fails.
                                        Log.d( "addImgCacheError",e.toString());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Shown as soon as the thread starts, so it does not wait for the file to
                        // be written or the gallery to be updated.
                        DefaultToast.shortToastImage(MarathonScoreActivity.this,"下载成功，请到相册查找",1);
                    } else {
                        DefaultToast.shortToast(MarathonScoreActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Catches JSON errors and any exception thrown while starting the image load
                    // or the thread.
                    e.printStackTrace();
                        DefaultToast.shortToast(MarathonScoreActivity.this, "无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(MarathonScoreActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
