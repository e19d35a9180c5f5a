/*
 * Edits a seller note on an order and saves it to the server. onCreate reads the note and order id
 * from the arguments; setUI prefills the text, keeps an "n/300" length counter in sync, and checks
 * for input before submitting. submitData posts the note. On success it sends a local broadcast
 * and closes the host activity after one second.
 */
package com.jallatix.sellerorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class OrdeMarkFragment extends MBaseFragment {
    private View mainView;

    private LinearLayout loadView;
    private Button saveBtn;
    private EditText editOrderMark;
    private TextView countTv;

    private String markContent;
    /**
     * Sent as orderId when saving; null if the fragment was created without arguments.
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            markContent=getArguments().getString("markContent");
            orderId=getArguments().getString("orderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse it after detaching it from
        // any old parent.
        if (mainView==null){
            mainView=inflater.inflate(R.layout.order_mark_layout, container, false);

            setUI();

        }

        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }

        return mainView;
    }

    private void setUI(){
        loadView=mainView.findViewById(R.id.loading_view);
        editOrderMark=mainView.findViewById(R.id.editTextTextPersonName5);
        countTv=mainView.findViewById(R.id.textView189);
        saveBtn=mainView.findViewById(R.id.button23);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A note of only spaces counts as empty, but the untrimmed text is what submitData
                // sends.
                if (TextUtils.isEmpty(editOrderMark.getText().toString().trim())){
                    DefaultToast.shortToast(x.app(),"请输入信息");
                }else {
                    submitData();
                }

            }
        });

        // The counter is set here only for a non-empty initial note, because setText runs before
        // the watcher is added. Example: "abc" shows "3/300".
        if (!TextUtils.isEmpty(markContent)){
            editOrderMark.setText(markContent);
            countTv.setText(String.format("%s/300",editOrderMark.getText().toString().length()));
        }

        editOrderMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null){
                    // Counts characters after every edit, so the label tracks the current length,
                    // e.g. 120 characters shows "120/300".
                    countTv.setText(String.format("%s/300",s.toString().length()));
                }
            }
        });

    }

    private void submitData(){
        // The loading view stays visible until either callback hides it, if the fragment is still
        // attached.
        loadView.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/neworder/editSellMark.htm";
        Map<String,Object> map=new HashMap<>();
        map.put("orderId",orderId);
        map.put("sellMark",editOrderMark.getText().toString());
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() != null) {
                    loadView.setVisibility(View.GONE);
                }
                // Code 0 means saved: the server message is shown and the "tuikuansubmit"
                // broadcast is sent. Any other code shows the message and leaves the screen open
                // for another try.
                DefaultResultBean bean= JSON.parseObject(result,DefaultResultBean.class);
                if (bean.getCode()==0){
                    DefaultToast.shortToastImage(x.app(),bean.getMessage(),1);
                    Intent intent = new Intent();
                    intent.setAction("tuikuansubmit");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    // The one-second delay lets the success toast show before the activity closes;
                    // the attachment check covers the user leaving first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    },1000);

                }else {
                    DefaultToast.shortToastImage(x.app(),bean.getMessage(),0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() != null) {
                    loadView.setVisibility(View.GONE);
                }
            }
        });
    }

}
