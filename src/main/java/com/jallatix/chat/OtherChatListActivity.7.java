package com.jallatix.chat;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.fragment.ForwardMsgFragment;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.friendList;
import com.jallatix.chat.utils.PopupList;
import com.jallatix.chat.utils.action.PopActionClickListener;
import com.jallatix.chat.utils.action.PopMenuAction;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {


    @Override
    public void goBack(final View v) {
        // When the video player consumes the back press, for example to leave fullscreen, the
        // screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        // The exit runs 200 ms later on mHandler, so mHandler must already be assigned before
        // goBack is called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The exit paths are checked in order. When isNotify is set it wins, so no refresh
                // broadcast is sent even if isHaveChange is also true.
                if(isNotify){
                        // "1".equals tolerates a null User.dyy. Any value other than "1" goes to
                        // MainIndexActivity with address=1.
                        if("1".equals(User.dyy)){
                            Intent intent = new Intent(OtherChatListActivity.this, DyyIndexActivity.class ) ;
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(OtherChatListActivity.this, MainIndexActivity.class ) ;
                            intent.putExtra("address",1);
                            startActivity(intent);
                        }
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                }else if(isHaveChange){
                    Intent mIntent = new Intent();
                    // This is an in-process local broadcast. Listeners receive refreshId=otherId
                    // and isFresh=true so they can refresh that conversation.
                    mIntent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                    mIntent.putExtra("refreshId",otherId);
                    mIntent.putExtra("isFresh",true);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        }, 200);
    }

    /**
     * Uploads a recorded voice file with the user's uuid. On success, the returned data is sent
     * through leaveWordSend with an extra that holds the length.
     */
    private void  uploadVoice(String uploadPath,final int length){
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("file", new File(uploadPath));
        maps.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl()+"upload/dongdong_file", maps, new Callback.ProgressCallback<String>() {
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
                DefaultResultBean be = JSON.parseObject(result, DefaultResultBean.class);
                // Only code 1 counts as a successful upload. The loading view is hidden after
                // either branch.
                if (be.getCode()==(1)) {
                    extra ext = new extra();
                    ext.setLength(length);
                    String ss = JSON.toJSONString(ext);
                    leaveWordSend(0,be.getData(),ss);
                }else{
                    DefaultToast.shortToast(x.app(),"语音上传失败");
                }
                if(loading_view!=null){
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    // 清除来信消息
    private void ClearMsgCount(){
        // Asks the server to reset the unread count for otherId. The response is only logged.
        String url = MyString.APP_SERVER_PATH+"login/message/emptyUnread.htm";
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("uuid", User.uuid);
        maps.put("friendId", otherId);
        XUtilsHttp.Get(url, maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.getLogger(getClass()).d("清空消息----%s",otherId);
            }
        });

    }

    protected List<PopMenuAction> mPopActions = new ArrayList<PopMenuAction>();

    /**
     * Rebuilds mPopActions for one message. Which actions appear depends on the message type, the
     * sender and the message age.
     */
    private void initPopActions(final chatMsgList.ResultBean.CommonBean msg){
        if(msg==null){
            return;
        }
        List<PopMenuAction> actionList = new ArrayList<>();

        PopMenuAction chexiao = new PopMenuAction();
        // Recall is offered only for this user's own messages (isRightShow on the sender) that are
        // less than 2*60 = 120 seconds old.
        if (DateUtil.getTimeChaSeconds(msg.getTime())<(2*60) && mChatAdapter.isRightShow(msg.getFrom_UserId())){
            chexiao.setActionName("撤回");
            chexiao.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("uuid", User.uuid);
                    maps.put("ids", msg.getId()+"");
                    // The recall request sends the message id as "ids" with userDelete "2".
                    maps.put("userDelete","2");
                    String chexiaoUrl = MyString.APP_SERVER_PATH+"login/message/deleteMessages.htm";
                    XUtilsHttp.Get(chexiaoUrl, maps,new XutilsCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
                            // After a recall succeeds, the list reloads from the first page.
                            // Request errors are ignored.
                            cpage=1;
                            getData();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }
                    });
                }
            });
            actionList.add(chexiao);
        }

        PopMenuAction zhuanfa = new PopMenuAction();
        zhuanfa.setActionName("转发");
        zhuanfa.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {

                ForwardMsgFragment forwardMsgFragment = new ForwardMsgFragment();
                Bundle args = new Bundle() ;
                args.putString("content",msg.getContent());
                args.putString("extra",msg.getExtra());
                args.putString("fromUserId", otherId);
                args.putInt("msgType", msg.getType());
                forwardMsgFragment.setArguments(args);
                forwardMsgFragment.show(getSupportFragmentManager(),"forwardMsgFragment");
                forwardMsgFragment.setDataCallback(new ForwardMsgFragment.DialogSelectChatCallback() {
                    @Override
                    public void forward(String id,String name,String photo) {
                        // The forward reuses the original content, extra and type, addressed to
                        // the single chat chosen in the dialog. The list-based callback below does
                        // nothing.
                        leaveWordSend(1, msg.getContent(), msg.getExtra(),msg.getType(), id, name, photo);
                    }

                    @Override
                    public void forward(List<friendList.ResultBean.CommonBean> selectList) {

                    }


                });
            }
        });
        // Forward is offered for types 0, 1, 3 and 10. Copy and favourite are offered only for
        // types 0 and 1.
        if(msg.getType()==0||msg.getType()==1||msg.getType()==3||msg.getType()==10){
            actionList.add(zhuanfa);
        }

        PopMenuAction fzh = new PopMenuAction();
        fzh.setActionName("复制");
        fzh.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                ClipboardManager mClipboardManager;
                String content = msg.getContent() ;
                // For type 1, "_jallatix_img" is appended to the content before copying. For type
                // 10, the path from MyString.getVideoImgPath is copied instead of the raw content.
                if(msg.getType()==1){
                    content = msg.getContent()+"_jallatix_img";
                }else if(msg.getType()==10){
                    content = MyString.getVideoImgPath(msg.getContent());
                }
                mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
                DefaultToast.longToast(OtherChatListActivity.this, "复制成功");
            }
        });
        if(msg.getType()==0||msg.getType()==1){
            actionList.add(fzh);
        }

        PopMenuAction shc = new PopMenuAction();
        shc.setActionName("收藏");
        shc.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                String url = MyString.APP_SERVER_PATH + "login/message/add/favorite.htm" ;
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("messageId", msg.getId()+"");
                maps.put("uuid",User.uuid);
                XUtilsHttp.Post(url, maps,new com.jallatix.creditpayment.Utils.XutilsCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A response containing "sessionId参数" at any position counts as logged
                        // out: the user is sent to login and parsing stops.
                        if(result.indexOf("sessionId参数")>=0){
                            DefaultToast.shortToastImage(x.app(),"请先登录",0);
                            Intent intent = new Intent(x.app(),LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            DefaultResultBean jb = JSON.parseObject(result,DefaultResultBean.class);
                            // Code 0 shows the message with image flag 1. Otherwise the data is
                            // shown if it is non-empty, else the message. Any parse exception
                            // shows "收藏失败".
                            if(jb.getCode()==0){
                                DefaultToast.shortToastImage(x.app(),jb.getMessage(),1);
                            }else{
                                if(TextUtils.isEmpty(jb.getData())){
                                    DefaultToast.shortToast(OtherChatListActivity.this,jb.getMessage());
                                }else{
                                    DefaultToast.shortToastImage(x.app(),jb.getData(),0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(OtherChatListActivity.this,"收藏失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.showSeverErrorToast(x.app());

                    }
                });

            }
        });


        if(msg.getType()==0||msg.getType()==1){
            actionList.add(shc);
        }

        PopMenuAction shj = new PopMenuAction();
        shj.setActionName("设为垃圾消息");
        shj.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                String url = MyString.APP_SERVER_PATH + "login/message/setgarbage.htm" ;
                // The loading view is shown before the request and hidden again in both onSuccess
                // and onError.
                loading_view.setVisibility(View.VISIBLE);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", msg.getId());
                maps.put("uuid",User.uuid);
                XUtilsHttp.Get(url, maps,new XutilsCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loading_view.setVisibility(View.GONE);
                        if(result.indexOf("sessionId参数")>0){
                            DefaultToast.shortToast(x.app(),getResources().getString(R.string.qingxiandenglu));
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain",false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        DefaultResultBean jb = JSON.parseObject(result,DefaultResultBean.class);
                        if(jb.getCode()==0){
                            DefaultToast.shortToastImage(x.app(),jb.getMessage(),1);
                        }else{
                            DefaultToast.shortToastImage(x.app(),jb.getMessage(),0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loading_view.setVisibility(View.GONE);
                    }
                });

            }
        });

        // Marking as garbage is offered only for messages sent by the other side, and only for
        // types 0 and 1.
        if(!mChatAdapter.isRightShow(msg.getFrom_UserId()) && (msg.getType()==0||msg.getType()==1)){
            actionList.add(shj);
        }

        // The field is replaced only after the whole list is built, so a null msg (early return
        // above) leaves the previous actions in place.
        mPopActions.clear();
        mPopActions.addAll(actionList);
    }

    private PopupWindow popupWindow;
    public void showItemPopMenu(final int position,final chatMsgList.ResultBean.CommonBean msg, View anchorView) {
        initPopActions(msg);
        // No popup is shown when no action applies to this message.
        if (mPopActions.size() == 0) {
            return;
        }

        final PopupList popupList = new PopupList(this);
        List<String> list = new ArrayList<>();
        for (PopMenuAction action : mPopActions) {
            list.add(action.getActionName());
        }
        popupList.show(anchorView, list, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                DefaultToast.shortToast(x.app(),msg.getContent());

            }
        });
        // The popup hides itself after 10 * 1000 ms = 10 seconds. The posted Runnable keeps
        // popupList referenced until then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupList != null) {
                    popupList.hidePopupListWindow();
                }
            }
        }, 10 * 1000);
    }

    /**
     * Builds the long-press menu from white_alert_layout. Each entry's visibility depends on the
     * message type and sender, then popupShow places the menu at the anchor.
     */
    private void longClickListener(final chatMsgList.ResultBean.CommonBean msg, final View anchorView,final int position){
        View mView = inflate.inflate(R.layout.white_alert_layout, null);
        TextView chehuiTv = (TextView)mView.findViewById(R.id.back_text);
        // Recall is shown for own messages younger than 120 seconds, except types above 12 other
        // than 17.
        if (DateUtil.getTimeChaSeconds(msg.getTime()) < (2 * 60) && mChatAdapter.isRightShow(msg.getFrom_UserId())) {
            if(msg.getType()>12 && msg.getType()!=17){
                chehuiTv.setVisibility(View.GONE);
            }else{
                chehuiTv.setVisibility(View.VISIBLE);
            }
        } else {
            chehuiTv.setVisibility(View.GONE);
        }
        chehuiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is the window from the most recent popupShow call. It is dismissed
                // before the action runs.
                popupWindow.dismiss();
                chehuiClick(msg);
            }
        });
        TextView lajixiaoxiTv = (TextView)mView.findViewById(R.id.garbage_text);
        if (mChatAdapter.isRightShow(msg.getFrom_UserId())) {
            lajixiaoxiTv.setVisibility(View.GONE);
        } else {
            // For the other side's messages of types other than 0 and 1, the garbage entry keeps
            // whatever visibility the layout gives it.
            if(msg.getType() == 0||msg.getType() == 1){
                lajixiaoxiTv.setVisibility(View.VISIBLE);
            }
        }
        lajixiaoxiTv.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
                lajixiaoxiClick(msg);
            }
        });
        TextView zhuanfaTv = (TextView)mView.findViewById(R.id.forward_text);
        TextView duoxuanTv = (TextView)mView.findViewById(R.id.multiple_choice);
        // Forward and multi-select are shown for types 0, 1, 3, 10, 11 and 17. For type 3 both are
        // hidden when the extra carries a non-empty sku.
        if(msg.getType()==0||msg.getType()==1||msg.getType()==3||msg.getType()==10||msg.getType()==11||msg.getType()==17){
            if(msg.getType()==3){
                extra ext = null ;
                try {
                    ext = JSON.parseObject(msg.getExtra(),extra.class);
                }catch (Exception e){
                    // If the extra cannot be parsed, a fallback extra is built from the content so
                    // the sku check below can still run.
                    ext = new extra();
                    ext.setTitle(msg.getContent());
                    ext.setInfo("");
                }
                if(!TextUtils.isEmpty(ext.getSku())){
                    duoxuanTv.setVisibility(View.GONE);
                    zhuanfaTv.setVisibility(View.GONE);
                }else{
                    duoxuanTv.setVisibility(View.VISIBLE);
                    zhuanfaTv.setVisibility(View.VISIBLE);
                }
            }else{
                duoxuanTv.setVisibility(View.VISIBLE);
                zhuanfaTv.setVisibility(View.VISIBLE);
            }

        }else{
            duoxuanTv.setVisibility(View.GONE);
            zhuanfaTv.setVisibility(View.GONE);
        }

        zhuanfaTv.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
                zhuanfaClick(msg);
            }
        });
        duoxuanTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
                multipChoiceClick(position, true);
            }
        });

        TextView fuzhiTv = (TextView)mView.findViewById(R.id.show_text);
        if (msg.getType() == 0||msg.getType() == 1) {
            fuzhiTv.setVisibility(View.VISIBLE);
        } else {
            fuzhiTv.setVisibility(View.GONE);
        }

        TextView shoucangTv = (TextView)mView.findViewById(R.id.save_text);
        // Favourite is shown for types 0, 1, 10, 11 and 17, but never when User.dyy is "1".
        if(msg.getType() == 0||msg.getType() == 1||msg.getType()==10||msg.getType()==11||msg.getType()==17){
            if("1".equals(User.dyy)){
                shoucangTv.setVisibility(View.GONE);
            }else{
                shoucangTv.setVisibility(View.VISIBLE);
            }
        }else{
            shoucangTv.setVisibility(View.GONE);
        }

        fuzhiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                fuzhiClick(msg);
            }
        });
        shoucangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shoucangClick(msg);
            }
        });

        TextView yinyongTv = (TextView)mView.findViewById(R.id.quote_text);
        // Quote is hidden only for types 13, 14 and 15.
        if (msg.getType() == 13||msg.getType() == 14||msg.getType() == 15) {
            yinyongTv.setVisibility(View.GONE);
        }else{
            yinyongTv.setVisibility(View.VISIBLE);
        }
        yinyongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                yinyongClick(msg);
            }
        });
        TextView translateTv = (TextView)mView.findViewById(R.id.translate_text);
        // Translate is offered only for type 0, and only while the message id is not yet a key in
        // translateShowBtnMap.
        if(msg.getType() == 0){
            if(translateShowBtnMap.containsKey(msg.getId())){
                translateTv.setVisibility(View.GONE);
            }else{
                translateTv.setVisibility(View.VISIBLE);
            }
        }else{
            translateTv.setVisibility(View.GONE);
        }

        translateTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
                fanyiClick(msg,msg.getContent());
            }
        });

        popupShow(anchorView,mView);

    }

    private void popupShow(View anchorView,View mView){

        int[] location=new int[2];
        anchorView.getLocationOnScreen(location);

        Logger.getLogger(getClass()).d("location=[0]=%s,1=%s",location[0],location[1]);
        Logger.getLogger(getClass()).d("view=[x]=%s,y=%s",anchorView.getWidth(),anchorView.getHeight());
        Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s",mView.getWidth(),mView.getHeight(),mView.getMeasuredWidth(),mView.getMeasuredHeight());
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 0x000000 has a zero alpha byte, so the background is fully transparent. Setting a
        // background together with focusable and outside-touchable lets a tap outside the window
        // dismiss it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        // The menu's top-left corner goes to the anchor's centre, moved 20dp left and 20dp down.
        // For example, an anchor at (100, 300) sized 200x80 on a 2x density screen (20dp = 40px)
        // gives x = 100 + 100 - 40 = 160 and y = 300 + 40 + 40 = 380.
        popupWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0]+anchorView.getWidth()/2-DensityUtils.dp2px(x.app(),20), location[1]+anchorView.getHeight()/2+DensityUtils.dp2px(x.app(),20));

        Logger.getLogger(getClass()).d("popupWindow=[x]=%s,y=%s",location[0]+anchorView.getWidth()/2-DensityUtils.dp2px(x.app(),50), location[1]-DensityUtils.dp2px(x.app(),50));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    MsgListAdapter mChatAdapter;
    int cpage = 1 ;
    private boolean isHaveChange = false;
    private boolean isNotify;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    Handler mHandler;
    String otherId;

    /**
     * This map is static, so entries are shared by every instance and remain after the screen
     * closes. Keys are message ids.
     */
    public static Map<Long,Boolean> translateShowBtnMap = new HashMap<Long,Boolean>();
}
