/*
 * Lets the user edit an English product description as rich text and hand it back to the calling
 * screen as HTML. onCreate reads the incoming HTML and product id, and once the editor view is
 * ready showEditData splits the HTML at image tags into alternating text fields and images. Picked
 * photos go into the shared photoList and are uploaded one after another, with each returned URL
 * inserted into the editor. A translate action sends the current HTML to the server and rebuilds
 * the editor from the reply. Submitting runs through onBackPressed, which returns the HTML with
 * result code 667 only if it is at most 80000 characters long.
 */
package com.jallatix.enmangment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.bean.EnTranslateBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.util.EnRichTextEditor;
import com.jallatix.newmangment.util.RichEditUtils;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Activity that owns the editor, the upload queue and the dialogs for one editing session; its
 * result reaches the caller through setResult in onBackPressed.
 */
public class ENEditProDetailFragment extends AppCompatActivity {
        private EnRichTextEditor editor;
        /**
         * Local paths from the latest picker selection, in order; upLoad walks this list by index,
         * and each new selection replaces its contents.
         */
        private List<String> photoList = new ArrayList<>();
        private TextView addImgBtn;
        private Button doneBtn;
        private TextView tv_text_translate;
        /**
         * HTML passed in through the "detail" extra; it is rendered once, after the editor has
         * been posted to.
         */
        private String detail;
        /**
         * Empty hook that runs just before the first render inside the editor's posted runnable.
         */
        protected void initData() {

        }
        private LinearLayout loadView;
        /**
         * Starts as an empty string but is overwritten in onCreate by the "newProductId" extra,
         * which is null if the caller did not supply it; it is sent as productId with each image
         * upload.
         */
        private String newProductId="";
        /**
         * Request code that ties the storage permission request to the check in
         * onRequestPermissionsResult.
         */
        public static final int PERMISSION_REQUEST_CODE = 1000;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.en_fragment_dialog_edit_detail);
                // Must be read before initView, because the runnable posted there renders this
                // value.
                detail = getIntent().getStringExtra("detail");
                newProductId = getIntent().getStringExtra("newProductId");
                initView();
        }

        protected void initView() {
                TextView titleView = (TextView) findViewById(R.id.layout_top_title);
                titleView.setText("英文详情描述");
                Button contactBtn = (Button) findViewById(R.id.layout_top_compalin);
                ImageButton backBtn = (ImageButton) findViewById(R.id.layout_top_btn);
                // The top-left back button asks the user whether to submit, the same as the
                // hardware back key in onKeyDown.
                backBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                                dialogTishi();
                        }
                });
                loadView = (LinearLayout)findViewById(R.id.loading_view);
                /**
                 * 初始化编辑器
                 */
                editor = (EnRichTextEditor) findViewById(R.id.upload_edit_pro_detail);
                // Rendering is deferred with post, so it runs from the UI queue after onCreate
                // returns rather than against an editor that has not been laid out yet.
                editor.post(new Runnable() {
                        @Override
                        public void run() {
                                initData();
                                showEditData(detail);
                        }
                });
                addImgBtn = (TextView) findViewById(R.id.upload_btn_pro_insert_img);
                doneBtn = (Button) findViewById(R.id.layout_top_publish);
                doneBtn.setVisibility(View.VISIBLE);
                doneBtn.setText("提交");
               addImgBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                                // Builds the read-permission set for images for the running
                                // platform level; the picker opens right away if all of them are
                                // held, otherwise the request result decides.
                                String[] areas = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                                if (!PermissionUtils.checkPermissionsGroup(ENEditProDetailFragment.this, areas)) {
                                        PermissionUtils.requestPermissions(ENEditProDetailFragment.this, areas, PERMISSION_REQUEST_CODE);
                                }
                                else {
                                       setRequestPermission();
                                }
                        }
                });
                // Submit uses the same path as onBackPressed, so the length limit and result code
                // 667 also apply here.
                doneBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                                onBackPressed();
                        }
                });

           tv_text_translate =     findViewById(R.id.tv_text_detail_translate);
           tv_text_translate.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                           // Sends the whole current content, image tags included, as the text to
                           // translate.
                           getTranslateText(editor.BuildHtmlString());
                   }
           });
        }

        /**
         * Opens the picker only if every grant result is PERMISSION_GRANTED; if any is denied, it
         * shows the settings dialog with the default message.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (requestCode == PERMISSION_REQUEST_CODE) {
                        // Starts true, so an empty grantResults array (an interrupted request) is
                        // treated as granted and the picker opens.
                        boolean permissionsGet = true;
                        for (int grantResult : grantResults) {
                                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                        permissionsGet = false;
                                        break;
                                }
                        }
                        if (permissionsGet) {
                                setRequestPermission();
                                return;
                        }
                        showPermissionDialog("");
                }
        }



        /**
         * Opens the image picker with the camera enabled and multi-select allowed, up to 9 images,
         * then starts the upload chain from the first chosen path.
         */
        private void setRequestPermission() {
                UploadSelectUtils utils = new UploadSelectUtils.Builder()
                        .setShowCamera(true)
                        .setMaxSize(9)
                        .setMultiSelect(true)
                        .build();
                utils.setSelectCallBack(ENEditProDetailFragment.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> mData) {
                                // An empty or null selection does nothing, which leaves photoList
                                // and the loading view as they were.
                                if(mData==null||mData.size()==0)return;
                                DefaultToast.shortToast(ENEditProDetailFragment.this,"图片上传中...");
                                photoList.clear();
                                photoList.addAll(mData);
                                // Only the first upload starts here; each successful upload starts
                                // the next one from its own callback.
                                upLoad(   photoList.get(0),0);
                        }
                });
        }

        /**
         * Cached settings dialog; once it has been created, later calls reshow this instance, so
         * only the first call's message is ever shown.
         */
        public AlertDialog openAppDetDialog = null;

        /**
         * Shows a non-cancelable dialog explaining that storage and camera access are needed; a
         * blank message is replaced by a default text that starts with the app name.
         */
        public void showPermissionDialog(String message) {
                if (TextUtils.isEmpty(message))
                        message = getString(io.agora.rtc.R.string.app_name)
                                + "需要访问 "
                                + "\"存储\"、 "
                                + "\"摄像头\"" + " ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(message);

                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // Opens this app's details page in system settings, where the user
                                // can grant the permissions by hand.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                startActivity(intent);
                        }
                });

                builder.setCancelable(false);

                builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                });
                // The builder is rebuilt on every call, but a dialog is only created the first
                // time.
                if (openAppDetDialog == null) {
                        openAppDetDialog = builder.create();

                }

                if (openAppDetDialog != null) {
                        // The isShowing check keeps repeated denials from showing the same dialog
                        // twice.
                        if (!openAppDetDialog.isShowing()) {
                                openAppDetDialog.show();
                        }
                }
        }

        /**
         * Rebuilds the editor from HTML: text pieces become text fields, image pieces become image
         * views, and empty text fields are added so an image is never first, last or next to
         * another image.
         */
        protected void showEditData(String html) {
                /**
                 * 清空所有子布局
                 */
                editor.clearAllLayout();

                // Null or blank HTML still leaves one empty text field, so the user always has
                // somewhere to type.
                if (html == null || html.trim().length() == 0) {
                        editor.addEditTextAtIndex(editor.getLastIndex(), "");
                        return;
                }

                // For example, "Hi<img src=a>" is expected to yield ["Hi", "<img src=a>"]; the
                // loop then adds text "Hi", image a and a trailing empty field.
                List<String> textList = RichEditUtils.cutStringByImgTag(html);

                int size = textList.size();
                for (int i = 0; i < size; i++) {
                        String text = textList.get(i);

                        // Every piece except the last takes this branch, where the following piece
                        // can be checked for a second image straight after.
                        if (i<size-1) {
                                if (text.contains("<img")) {
                                        // If the HTML opens with an image, an empty field goes in
                                        // front of it.
                                        if (i == 0) {
                                                editor.addEditTextAtIndex(editor.getLastIndex(),"");
                                        }
                                        String nextText = textList.get(i + 1);

                                        String imgPath = RichEditUtils.getImgSrc(text);
                                        editor.measure(0,0);
                                        editor.addImageViewAtIndex(editor.getLastIndex(), imgPath);

                                        // Two images in a row get an empty field between them,
                                        // e.g. ["<img a>", "<img b>"] gives field, a, field, b,
                                        // field.
                                        if (nextText.contains("<img")) {
                                                editor.addEditTextAtIndex(editor.getLastIndex(), "");
                                        }

                                } else {
                                        editor.addEditTextAtIndex(editor.getLastIndex(), text);
                                }
                        }
                        else {
                                // If the HTML ends with an image, a trailing empty field is added
                                // after it.
                                if (text.contains("<img")) {
                                        if (i == 0) {
                                                editor.addEditTextAtIndex(editor.getLastIndex(),"");
                                        }
                                        String imgPath = RichEditUtils.getImgSrc(text);
                                        editor.measure(0,0);
                                        editor.addImageViewAtIndex(editor.getLastIndex(), imgPath);
                                        editor.addEditTextAtIndex(editor.getLastIndex(),"" );
                                }
                                else
                                        editor.addEditTextAtIndex(editor.getLastIndex(), text);
                        }
                }
        }

    /**
     * Uploads the photo at position in photoList, inserts the returned URL into the editor and
     * then calls itself for position + 1, so the images appear in selection order.
     */
    private void upLoad(String imgurl, int position) {
        // The loading view stays visible across the whole chain and is hidden only at the end or
        // on the first failure.
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> paramsMap = new HashMap<>();
        File file = new File(imgurl);
        paramsMap.put("file", file);
        paramsMap.put("productId", newProductId);
        paramsMap.put("uuid", User.uuid);
        paramsMap.put("type","en");
        paramsMap.put("waterflag","");
        // Multipart upload; the map carries the file itself together with the product id, the user
        // uuid and the "en" type.
        String url = MyString.getNewUploadUrl() + "upload/product_img" ;
        XUtilsHttp.UpLoadFile(url, paramsMap, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success, and data holds the stored image URL.
                if (resultBean.getCode() == 1) {
                    String imgurl = resultBean.getData();
                    editor.insertImage(null,imgurl);
                    // For example, with 3 photos, positions 0 and 1 each start the next upload; at
                    // position 2 the check is 2 > 2, which is false, so loading ends.
                    if (photoList.size()-1>position) {
                        upLoad(photoList.get(position+1),position+1);
                    }
                    else
                        loadView.setVisibility(View.GONE);
                } else {
                    // A rejected upload stops the chain, so photos after this position are not
                    // uploaded.
                    loadView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error also stops the chain and hides loading; it is only logged,
                // without a toast.
                loadView.setVisibility(View.GONE);
                Logger.getLogger(getClass()).d("upload onError= %s ", ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

        @Override
        public void onBackPressed() {
                // Content over 80000 characters keeps the user on this screen with a toast instead
                // of returning.
                if(editor.BuildHtmlString().length()<=80000) {
                        Intent intent = new Intent();
                        intent.putExtra("detail", editor.BuildHtmlString());
                        // The caller reads the HTML from the "detail" extra when the result code
                        // is 667.
                        setResult(667, intent);
                        finish();
                        // Plays the slide-out animation after finish.
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                else {
                  DefaultToast.shortToast(ENEditProDetailFragment.this,"最多可以输入80000个字符");
                }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the first back key event opens the confirm dialog, so holding the key does
                // not stack dialogs.
                if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                        dialogTishi();
                }
                // Returning true consumes every key event, so the framework's default back
                // handling never runs; leaving the screen only happens through the dialog or
                // submit.
                return true;
        }

        @Override
        protected void onDestroy() {

                super.onDestroy();
        }

        /**
         * Sends the HTML to the translate endpoint as a GET with the user uuid; on success the
         * editor content is replaced with the translated HTML.
         */
        private void getTranslateText(String text) {
                loadView.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH+"workapi/public/product_en/translate.htm";
                Map<String,Object> map = new HashMap<>();
                map.put("uuid", User.uuid);
                map.put("text",text);
                XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                                super.onSuccess(result);
                                EnTranslateBean bean= JSON.parseObject(result,EnTranslateBean.class);
                                // Code 0 means success; the server message is shown if there is
                                // one, otherwise a default toast.
                                if (bean.getCode()==0) {
                                        if (!TextUtils.isEmpty(bean.getMessage())){
                                                DefaultToast.shortToast(x.app(), bean.getMessage());
                                        }
                                        else {
                                                DefaultToast.shortToast(x.app(), "翻译成功");
                                        }
                                        // Rebuilding through showEditData discards all current
                                        // fields and images before rendering the translation.
                                        showEditData(bean.getText());
                                }
                                else {
                                        if (!TextUtils.isEmpty(bean.getMessage())){
                                                DefaultToast.shortToast(x.app(), bean.getMessage());
                                        }
                                        else {
                                                DefaultToast.shortToast(x.app(), "翻译失败");
                                        }
                                }

                                // Hides loading after either outcome of a parsed response.
                                loadView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                loadView.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "翻译失败");

                        }

                });
        }

        /**
         * Shows a confirm dialog that can't be dismissed by a back press or an outside touch, so
         * the user must either submit or discard.
         */
        private void dialogTishi() {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否提交本次编辑内容")
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        // Submitting goes through the length check in
                                        // onBackPressed; if the content is too long the dialog is
                                        // already closed and the user stays on this screen.
                                        onBackPressed();
                                 }
                        })
                        .setNegativeButton("不提交", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Discarding finishes without calling setResult, so the
                                        // caller gets no "detail" extra.
                                        finish();
                                }
                        })
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
        }
}
