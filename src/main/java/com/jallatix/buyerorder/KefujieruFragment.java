/*
 * Runs a dialog in which the buyer types a reason, attaches up to three pictures, and files an
 * after-shipment request for the order named by the "orderId" argument. Tapping a picture slot
 * records that slot in currentImg and calls addImage with the slot key "1", "2" or "3". addImage
 * checks permission and opens a single-pick selector; upLoad then posts the file and, on success,
 * stores the server's name under the slot key in uploadMap. The submit button calls submitData
 * with status "2", which sends the reason and the names in uploadMap and reports success through
 * dataCallback. currentImg and picPath hold the latest pick and are read again when the upload
 * reply arrives.
 */
package com.jallatix.buyerorder;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class KefujieruFragment extends DialogFragment {

    /**
     * The three picture slots, tied to the keys "1", "2" and "3" in uploadMap by their click
     * listeners.
     */
    private ImageView imageView28,imageView29,imageView30;

    /**
     * The slot tapped last; a successful upload draws its preview here.
     */
    private ImageView currentImg;

    /**
     * Set in onCreate from the "orderId" argument, and left null when the fragment has no
     * arguments.
     */
    private String orderId;

    /**
     * Local path of the last picked file; the preview loads this local path, not the name the
     * server returns.
     */
    private String picPath = "";

    private ArrayList<String> pathList = new ArrayList<>();

    private Button cancelBtn,submitBtn;

    /**
     * Overlay shown while an upload or a submit request is running.
     */
    private LinearLayout loadingView;

    /**
     * pos is the slot key stored with the upload. When the read permission is missing, it only
     * requests it with request code 1, so the selector is not opened in that call and the slot
     * must be tapped again.
     */
    private void addImage(String pos){

        // Asks the helper for the read permissions that apply to picking images.
        String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());

        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
            // 未授权，申请授权(从相册选择图片需要读取存储卡的权限)
            PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
        } else {
            // Multi-select is off, and only the first returned path is used.
            new UploadSelectUtils.Builder()
                    .setShowCamera(true)//是否启用摄像头
                    .setMaxSize(5)//选择图片的最大张数
                    .setMultiSelect(false)//设置是否多选，true：多选，false：单选
                    .build()
                    .setSelectCallBack(this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> pathList) {

                            // An empty or null result, as when the selector is left without a
                            // pick, leaves the slot and uploadMap unchanged.
                            if (pathList == null || pathList.size() == 0) {
                                return;
                            }

                            if (pathList == null || pathList.size() <= 0) {
                                return;
                            }

                            picPath = pathList.get(0);

                            upLoad(picPath,pos);


                        }
                    });
        }

    }

    /**
     * Uploaded names keyed by slot. A LinkedHashMap keeps the order in which slots were first
     * filled, and uploading to a slot again replaces its value in place. For example, uploads to
     * slot 2, then slot 1, then slot 2 again give the order [new slot 2 name, slot 1 name].
     */
    private LinkedHashMap<String,String> uploadMap = new LinkedHashMap<>();
    /**
     * Posts the file with the user's uuid and type "other". The overlay stays visible until a
     * success, error or cancel callback hides it.
     */
    private void upLoad(String imgurl,final String pos){
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file",new File(imgurl));
        params.put("uuid",User.uuid);
        params.put("type","other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new Callback.ProgressCallback<String>() {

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


                loadingView.setVisibility(View.GONE);
                // This endpoint reports success with code 1, while the submit reply below uses
                // "0".
                DefaultResultBean defaultResultBean = JSON
                        .parseObject(result.toString(), DefaultResultBean.class);

                if (defaultResultBean.getCode() == 1) {
                    String imgName= defaultResultBean.getData();
                    uploadMap.put(pos,imgName);
                    // The preview is drawn only after the server accepts the file, so a shown
                    // picture always has an entry in uploadMap.
                    Glide.with(getActivity()).load(picPath).fitCenter().into(currentImg);
                } else {
                    // On failure uploadMap is not touched, so the slot keeps any name it already
                    // had.
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No message is shown, and the slot keeps its earlier picture and name.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is handled like an error: the overlay is hidden.
                onError(null,false);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private EditText remarkEdit;

    /**
     * Optional listener set by the host; after a successful submit it receives an empty string.
     */
    private DialogFragmentCallback dataCallback;

    public void setDataCallback(DialogFragmentCallback  dataCallback){
        this.dataCallback = dataCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }
    }

    /**
     * Stretches the window to the full display width, keeps the height from the window attributes
     * (WRAP_CONTENT from onCreateDialog), and clears the background so only the layout's own
     * drawing shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm );
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        //透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0X00000000));
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog cannot be closed by the back key or by an outside touch, so the cancel button
        // is the only way to close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_kefujieru_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Views are looked up on the dialog because the content view is set on the dialog itself.
        remarkEdit = (EditText) dialog.findViewById(R.id.editTextTextPersonName);
        loadingView = (LinearLayout) dialog.findViewById(R.id.loading_view);
        submitBtn = (Button) dialog.findViewById(R.id.button14);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Every submit from this dialog sends status "2".
                submitData("2");
            }
        });

        cancelBtn = (Button) dialog.findViewById(R.id.button15);
        cancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Closing here does not call dataCallback.
                dismiss();
            }
        });

        imageView28 = (ImageView) dialog.findViewById(R.id.imageView28);

        imageView29 = (ImageView) dialog.findViewById(R.id.imageView29);

        imageView30 = (ImageView) dialog.findViewById(R.id.imageView30);

        imageView28.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // currentImg must be set before addImage so that the upload reply draws into this
                // slot.
                currentImg = imageView28;
                addImage("1");
            }
        });

        imageView29.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                currentImg = imageView29;
                addImage("2");
            }
        });

        imageView30.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                currentImg = imageView30;
                addImage("3");
            }
        });

        return dialog;
    }



    public interface DialogFragmentCallback {
        void result(String result);
    }

    /**
     * The trimmed reason must be non-empty. The pictures go as a JSON array string of the uploaded
     * names in uploadMap order, or "[]" when none were uploaded.
     */
    private void submitData(String result){

        String url= MyString.APP_SERVER_PATH + "login/order/refund_order_after_ship.htm";

        // An empty or whitespace-only reason stops the request before the overlay or the network
        // check.
        if (remarkEdit.getText().toString().trim().length() ==0){
            DefaultToast.shortToast(x.app(),"请填写申请理由！");
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        // When offline, the overlay is hidden again and nothing is sent.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(),"网络失去连接，请检查网络是否顺畅！");
            loadingView.setVisibility(View.GONE);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId",orderId);
        params.put("customerServiceReason",remarkEdit.getText().toString().trim());
        params.put("status",result);
        params.put("uuid",User.uuid);

        List<String> list = new ArrayList<>();

        for (Map.Entry<String,String> map : uploadMap.entrySet()){
              list.add(map.getValue());
        }

        // For example, names "a" in slot 1 and "b" in slot 3 are sent as ["a","b"].
        params.put("customerServicePictures", JSON.toJSONString(list));

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loadingView.setVisibility(View.GONE);
                // A reply containing "sessionId参数" anywhere ends handling with
                // no toast and no callback.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }

                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // getString throws when "code" or "message" is missing, which lands in the
                    // catch block and shows 操作失败.
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // On success the dialog is not dismissed here; what happens next is left to
                    // the host through dataCallback.
                    if (code.equals("0")) {
                        DefaultToast.shortToastImage(x.app(), "操作成功", 1);

                        if (dataCallback!=null){
                            dataCallback.result("");
                        }

                    } else if ("FAIL".equals(message)) {
                        // A "FAIL" message gets a generic retry toast; any other message is shown
                        // as the server sent it.
                        DefaultToast.shortToastImage(x.app(), "请稍后重试！", 0);
                    } else {
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(x.app(), "操作失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                loadingView.setVisibility(View.GONE);


                // After a request error, the toast tells being offline apart from a server error.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(),"网络失去连接，请检查网络是否顺畅！");
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                }
            }
        });


    }



}
