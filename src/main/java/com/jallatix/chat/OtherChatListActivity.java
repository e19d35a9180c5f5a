package com.jallatix.chat;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jallatix.chat.model.CheckMsgLegalDB;
import com.jallatix.chat.model.LocationBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.friendList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.CopyEditText;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chat.utils.action.PopMenuAction;
import com.jallatix.chatGroup.widget.ChatExtendEmjo;
import com.jallatix.chatGroup.widget.KeyBoardRootLayout;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.shopapp.R;
import com.jallatix.video.AliUploadVideoBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Static flag, shared across every instance of this activity.
     */
    public static boolean needRefresh = false;
    private final static int REQUEST_CODE_WeChat = 1003;
    private String productId;
    String fromwhere;
    private Uri photoUri;
    @ViewInject(R.id.layout_top_title_inputstatus)
    private TextView inputstatusTv;
    private Button sendCodeBtn;
    @ViewInject(R.id.chat_look_user_jubao)
    private FrameLayout chat_look_user_jubao;
    @ViewInject(R.id.jmui_chat_list)
    private ListView jmui_chat_list;
    @ViewInject(R.id.layout_top_user_level)
    private ImageView userLevelImg;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.chat_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.chat_look_user_opreate_layout)
    private LinearLayout chatOpreateLayout;
    @ViewInject(R.id.chat_look_user_history_btn)
    private TextView chatLookUserHistoryBtn;
    @ViewInject(R.id.chat_look_user_order_btn)
    private TextView chatLookUserOrderBtn;
    @ViewInject(R.id.chat_request_invoice_btn)
    private TextView chatRequestInvoiceBtn;
    private LinearLayout chatMultipleChoiceLayout;
    private TextView multipleCancelTv;
    private TextView targetTv;
    private TextView deleteTv;
    private TextView collectionTv;
    @ViewInject(R.id.layout_top_right_1)
    private ImageButton toCall;
    @ViewInject(R.id.layout_top_right_2)
    private ImageButton getInfo;
    private TextView chatTitleTv;
    private TextView shopNameTv;
    private ImageView chatOfficialImage;
    private ImageView chatVipImage;
    private ImageView chatDinghuotongImage;
    private ImageView chatZhuanshuImage;
    private ImageView chatBlackImage;
    private ImageView chatDyyMoreImg;
    private LinearLayout defaultTopLayout;
    private LinearLayout dyyTopLayout;
    private ImageButton dyyBackBtn;
    private ImageView shopListBtn;
    private RecyclerView recyclerView;
    private ShopListAdapter shopListAdapter;
    View shopTitleLayout;
    private LinearLayout chatMsgBottomLayout;
    private ImageView iv_jushou;
    private TextView tv_jushou;
    private LinearLayout sendDialogLayout;
    private ImageView sendDialogImage;
    private TextView sendDialogTitleTv;
    private TextView sendDialogInfoTv;
    private PopupWindow popupWindow;
    private int postion;
    private String userPhone;
    private userInfo userinfo;
    private ActivityResultLauncher<Intent> collectionResult;
    private ActivityResultLauncher<Intent> productResult;
    private ActivityResultLauncher<Intent> redbagResult;
    private ActivityResultLauncher<Intent> sendFileResult;
    @ViewInject(R.id.send_product_layout)
    private RelativeLayout send_product_layout;
    @ViewInject(R.id.send_product_img)
    private ImageView send_product_img;
    @ViewInject(R.id.send_product_title)
    private TextView send_product_title;
    @ViewInject(R.id.send_product_cancel)
    private Button send_product_cancel;
    @ViewInject(R.id.send_product_ok)
    private Button send_product_ok;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;
    @ViewInject(R.id.bar_btn_send)
    private Button leave_word_send;
    @ViewInject(R.id.root_layout)
    private KeyBoardRootLayout chatRootLayout;
    MsgListAdapter mChatAdapter;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;


    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    private DbManager db;

    String uploadUrl="";
    int count=0;
    int cpage=1;
    int pageSize=15;
    private boolean isHaveChange;
    Handler mHandler;

    @ViewInject(R.id.chat_quote_layout)
    private LinearLayout quoteLayout;
    @ViewInject(R.id.to_connect_seller_close)
    private ImageView to_connect_seller_close;
    @ViewInject(R.id.to_connect_seller_info)
    private TextView to_connect_seller_info;
    @ViewInject(R.id.to_connect_seller)
    private LinearLayout to_connect_seller;
    private ChatExtendEmjo extendEmjo;

    private CopyEditText currentCopyEditText;
    private boolean isBroadCast = false;

    private String picPath="";
    private ArrayList<String> pathList=new ArrayList<>();
    private ArrayList<String> pathSuccList=new ArrayList<>();
    private String questionId = "";
    private String ddcolumn = "";
    private String ddId = "";
    MyBroadcastReceiver mBroadcastReceiver;
    ChatExtendMenuAdapter menuAdapter;
    @ViewInject(R.id.bar_keyboard_btn)
    private ImageButton bar_keyboard_btn;
    @ViewInject(R.id.bar_audio_btn)
    private ImageButton bar_audio_btn;
    @ViewInject(R.id.bar_emotion_btn)
    private ImageButton bar_emotion_btn;
    @ViewInject(R.id.bar_more_btn)
    private ImageButton bar_more_btn;
    @ViewInject(R.id.bar_edit_audio)
    private RecordVoiceButton bar_edit_audio;
    String otherId,relatedPhoto,relatedName,unreadCount;
    @ViewInject(R.id.bar_edit_text_layout)
    private FrameLayout editInputLayout;
    @ViewInject(R.id.ll_expend_layout)
    private LinearLayout expendLayout;
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;

    Dialog Mobileialog;
    private boolean isVIP,isKefu,isText,isSendAnswer,isHaveLabel,isNotify,isDHT,isPaste,isBlack;
    int MsgType;
    private long ShopId;
    private File file;
    private String pasteContent;
    private String pasteSRCContent;

    private String videoPath;
    private String videoSize;
    private String videoTime;
    /**
     * TreeMap iterates by key string order, not by insertion order. The same holds for
     * waitSendMsgMap.
     */
    private TreeMap<String,uploadVideoBean> waitUpload=new TreeMap<>();
    private HashMap<String,uploadVideoBean> successUpload=new HashMap<>();

    boolean isStartUploadVideo=false;

    /**
     * Camera and microphone permissions, grouped so they can be requested together.
     */
    private final static String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private boolean isSpecProduct = false;

    LocationBean.DataBean maplabelingShopBean = null;

    private MsgListAdapter.ContentLongClickListener longClickListener = new MsgListAdapter.ContentLongClickListener() {
        @Override

        public void onContentLongClick(final int position, View view) {
            // The message is fetched before the multiple-choice check, so position must be a valid
            // index into list even when the long click is then ignored.
            final chatMsgList.ResultBean.CommonBean msg = list.get(position);
            // Long clicks do nothing while the adapter is in multiple-choice mode.
            if (mChatAdapter.canChoice) {
                return;
            }
            // Only type 0 messages get the selectable-text menu; every other type goes to
            // longClickListener.
            if (msg.getType()==0) {
                String auto_reply_template = msg.getAuto_reply_template();
                
                // auto-reply template messages get no text menu
                if ("0".equals(auto_reply_template)||"1".equals(auto_reply_template)){
                    
                }else {
                    // Only one message view is selectable at a time. The previously selected one
                    // is turned off before the new one takes over.
                    if(null != currentCopyEditText){
                        currentCopyEditText.setTextIsSelectable(false);
                    }
                    currentCopyEditText = (CopyEditText) view.findViewById(R.id.jmui_msg_content_ev);
                    currentCopyEditText.setTextIsSelectable(true);
                    currentCopyEditText.setCustMenuData(msg);
                    currentCopyEditText.addCopyCallBack(OtherChatListActivity.this);
                    // Select-all and the menu are posted to the view 100 ms later, so they run on
                    // a later pass of the message loop than this long click.
                    currentCopyEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentCopyEditText.setSelectAllOnFocus(true);
                            currentCopyEditText.showEditorActionMenu();
                        }
                    }, 100);
                    currentCopyEditText.setClickItemListener(new CopyEditText.ClickItemListener() {
                        @Override
                        public void shoucang() {
                            // Every menu action clears text selection first, so the copy menu is
                            // gone before the action runs.
                            clearTextSelectAble();
                            shoucangClick(msg);
                        }

                        @Override
                        public void fuzhi(String content) {
                            clearTextSelectAble();
                            fuzhiClick(msg);
                        }

                        @Override
                        public void yinyong() {
                            clearTextSelectAble();
                            yinyongClick(msg);
                        }

                        @Override
                        public void fanyi(String content) {
                            clearTextSelectAble();
                            fanyiClick(msg,content);
                        }

                        @Override
                        public void chehui() {
                            clearTextSelectAble();
                            chehuiClick(msg);
                        }

                        @Override
                        public void laji() {
                            clearTextSelectAble();
                            lajixiaoxiClick(msg);
                        }

                        @Override
                        public void zhuanfa(String content) {
                            clearTextSelectAble();
                            // This writes the selected text into the same bean that list holds, so
                            // the shown message keeps that content after forwarding.
                            msg.setContent(content);
                            zhuanfaClick(msg);
                        }

                        @Override
                        public void select() {

                        }

                        @Override
                        public void selectAll() {
                            jmui_chat_list.requestFocus();
                        }

                        @Override
                        public void multipleChoice() {
                            multipChoiceClick(position, true);
                        }
                    });
                }
                
                
            } else {
                longClickListener(msg,view,position);
            }

        }
    };

    private int currentActivityAccessBroadcast = -1;
    private String titleContent;
    /**
     * Static, so it holds one value for all instances rather than one per activity.
     */
    public static boolean isForeground = false;

    TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override public void afterTextChanged(Editable s) {
            
           // The watcher detaches itself while the buttons and the input-status flag are updated,
           // then reattaches, so any text change made in between does not re-enter
           // afterTextChanged.
           leaveWordEdit.removeTextChangedListener(textWatcher);
            if (s.length() > 0) {
                leave_word_send.setVisibility(View.VISIBLE);
                bar_more_btn.setVisibility(View.GONE);
                // inputStatusRunnable reads this flag. It is true only while the input box holds
                // text, so an empty box never sends an input-status notification.
                canSendInputStatusNotify = true;
                
            } else {
                canSendInputStatusNotify = false;
                leave_word_send.setVisibility(View.GONE);
                bar_more_btn.setVisibility(View.VISIBLE);
            }

            // A paste sets isPaste. It lasts only until the first text change that follows, which
            // clears it here.
            if(isPaste){
                isPaste = false;
            }
            
            leaveWordEdit.addTextChangedListener(textWatcher);

        }
    };

    protected List<PopMenuAction> mPopActions = new ArrayList<PopMenuAction>();

    private int postDelayTime = 5000;

    private Runnable runnableClearRead = new Runnable() {

        @Override
        public void run() {
            getReadPosition();
        }
    };

    private int menu_black_type = -1;
    private List<CheckMsgLegalDB> DbModelList = new ArrayList<>();

    private int cacheTimeOut = 60000;
    private int contentOverTime = 3;
    private int contentLength = 15;

    boolean isAcessMsgCotent = true;
    private int timeCount=60;
    /**
     * Counts down once per second. For example, from 60 the first tick shows "59s后重试", and from
     * zero downward it shows the resend label.
     */
    private Runnable runnableCount = new Runnable() {
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeBtn.setText(timeCount + "s后重试");
            } else {
                sendCodeBtn.setText("发送验证码");
            }
            // The repost happens on every tick, including at zero and below, so the loop keeps
            // running until its callbacks are removed from sendCodeBtn.
            sendCodeBtn.postDelayed(runnableCount, 1000);
        }
    };

    Map<String, OSSAsyncTask> ossAsyncTaskMap=new HashMap<>();

    private boolean isOpenTranslate = false;
    private int translateId = 6;
    /**
     * These maps are static and keyed by Long, so they are shared by all instances of this
     * activity and outlive any single one.
     */
    public static Map<Long,String> translateMap = new HashMap<>();
    public static Map<Long,Boolean> translateShowBtnMap = new HashMap<>();
    private LinearLayout inputTranslateLayout;
    private EditText inputTranslateEdit;
    private Button inputTranslateBtn;
    @ViewInject(R.id.open_use_translate_layout)
    private LinearLayout useTranslateLayout;
    private int floatPermissionTimes = 0;

    /**
     * Binds each ChatMenuModel's name and image resource into one menu cell.
     */
    static class ChatExtendMenuAdapter extends BaseQuickAdapter<ChatMenuModel, BaseViewHolder> {

        public ChatExtendMenuAdapter() {
            super(R.layout.group_chat_menu_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMenuModel item) {
            helper.setText(R.id.text, item.name);
            helper.setImageResource(R.id.image, item.image);
        }
    }

    public static class ChatMenuModel{

        public int image;
        public String name;
        public String id;
    }

    List<ChatMenuModel> menuModelList = new ArrayList<>();
    private Map dyyPicMap = new HashMap<>();
    private boolean canSendInputStatusNotify;
    private String oldContent = "";
    /**
     * Self-rescheduling loop that checks the input every 3000 ms. A user whose type is "1" returns
     * before the repost, which ends the loop for that user.
     */
    private Runnable inputStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if(userinfo!=null && "1".equals(userinfo.getUser().getType())){
                return;
            }

            // only notify when the input text changed since the last notification
            if(mHandler!=null && canSendInputStatusNotify){
                if(!oldContent.equals(leaveWordEdit.getText().toString())){
                    // Pending posts are removed before sending so the repost below leaves a single
                    // queued copy instead of stacking duplicates.
                    mHandler.removeCallbacks(inputStatusRunnable);
                    sendInputStatus();
                    // The text is recorded after sending, so the same text is not reported again
                    // on later ticks.
                    oldContent = leaveWordEdit.getText().toString();
                }
            }
            mHandler.postDelayed(inputStatusRunnable,3000);
            
        }
    };

    /**
     * Restores the shop title and hides the input-status text. It does nothing while
     * shopTitleLayout is still null.
     */
    private Runnable setTitleStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if(shopTitleLayout!=null){
                shopTitleLayout.setVisibility(View.VISIBLE);
                inputstatusTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Holds a target user, a message and a type together so they can be queued in waitSendMsgMap
     * and sent later.
     */
    private static class WaitSendData{

        public WaitSendData(friendList.ResultBean.CommonBean user, chatMsgList.ResultBean.CommonBean data, int type) {
            this.user = user;
            this.data = data;
            this.type = type;
        }

        public friendList.ResultBean.CommonBean user = null;
        public chatMsgList.ResultBean.CommonBean data = null;
        public int type = 0;
    }

    private boolean hasEn = false;
    private int maxSelectCount = 20;

    private final TreeMap<String,WaitSendData> waitSendMsgMap = new TreeMap<>();

    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder>{

        public ShopListAdapter() {
            super(R.layout.adapter_dongdong_dyy_shop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean item) {
            // When the unread count is zero or below, the badge is hidden and its text cleared, so
            // a recycled row does not keep an earlier count.
            if(item.getUnread()>0){
                helper.setGone(R.id.dyy_shop_msg_count,true);
                helper.setText(R.id.dyy_shop_msg_count,String.valueOf(item.getUnread()));
            }else{
                helper.setGone(R.id.dyy_shop_msg_count,false);
                helper.setText(R.id.dyy_shop_msg_count,"");
            }
            helper.setText(R.id.dyy_shop_name_tv,item.getShopName());
            // The sprite view shows on every row except the one at binding position 4, the fifth
            // row.
            helper.setGone(R.id.dyy_shop_sprite_view,!(helper.getBindingAdapterPosition()==4));
        }
    }

}
