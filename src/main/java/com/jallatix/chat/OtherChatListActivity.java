/*
 * Runs a one-to-one chat screen for the counterpart otherId: it pages the conversation from the
 * server into list, shows it through MsgListAdapter, and sends text, images, voice, video, files
 * and card messages through leaveWordSend, which reloads page 1 after each accepted send. Server
 * calls are asynchronous and write shared fields (list, cpage, count, MsgType, userinfo,
 * menu_black_type) from their callbacks. A main-looper Handler sequences uploads and list
 * refreshes by message code and runs the read-status and typing timers. A local BroadcastReceiver
 * triggers reloads and finishes video sends, and forwarding drains waitSendMsgMap one message per
 * request through nextTarget.
 */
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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.fragment.RequestInvoiceFragment;
import com.jallatix.chat.fragment.SendOrderChatFragment;
import com.jallatix.chat.fragment.SendVisitHistoryChatFragment;
import com.jallatix.chat.model.VisitProductBean;
import com.jallatix.chat.model.extra;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.IndexPage;
import org.xutils.x;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.model.ShopVipProListBean;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.video.CopyWechatActivity;
import com.jallatix.video.PermissionUtils;
import android.view.inputmethod.InputMethodManager;
import cn.jzvd.Jzvd;
import com.jallatix.chat.fragment.ShortcutContentFragment;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.push.MyMessageIntentService;
import com.jallatix.utils.Logger;
import java.util.Objects;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.utils.PermissionConfigTarget33;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import org.xutils.common.Callback;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import com.jallatix.chat.fragment.ForwardMsgFragment;
import com.jallatix.chat.utils.PopupList;
import com.jallatix.chat.utils.action.PopActionClickListener;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.utils.DateUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Window;
import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.utils.CustomImageSpan;
import android.graphics.Typeface;
import android.view.View.OnClickListener;
import androidx.annotation.NonNull;
import com.jallatix.chat.model.OrderExtra;
import com.jallatix.chat.fragment.RejectInfoFragment;
import com.jallatix.chat.model.EmptyUnreadKeyBean;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.update.NotificationUtils;
import java.util.Date;
import org.xutils.ex.DbException;
import android.app.Activity;
import android.util.Log;
import com.jallatix.chat.model.TranslateBean;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.video.view.CustomProgressDialog;
import java.lang.reflect.Field;
import java.util.LinkedList;
import android.provider.Settings;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.FileTypeBean;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.videoCall.VideoChatViewActivity;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.view.KeyEvent;
import com.jallatix.chat.model.DyyShopKefuPicBean;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.dyy.DyyShopActivity;
import com.jallatix.chat.model.ChatBuyerInfoBean;
import com.jallatix.chat.model.ChatProductPropertyBean;
import com.jallatix.index.MySelfListFragment;
import android.content.BroadcastReceiver;
@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Request code that onActivityResult matches to read the returned data Uri as a picked
     * picture, resolve it to a file path in picPath and queue it for upload through handler
     * message 1000.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Static, so any screen can set it. onResume clears it and isBroadCast whenever either is set,
     * and reloads page 1 unless multi-select mode is on at that moment.
     */
    public static boolean needRefresh = false;
    /**
     * Request code for the capture screen that clickVideo opens. onActivityResult has no branch
     * for it; the chosen video arrives through the to_select_video broadcast, which the receiver
     * accepts only while currentActivityAccessBroadcast is 100.
     */
    private final static int REQUEST_CODE_WeChat = 1003;
    private String productId;
    /**
     * Origin tag taken from the launching Intent and never null after onCreate. setTarget builds
     * the matching send card from it, and leaveWordSend reads it after each reply to decide which
     * card view to hide.
     */
    String fromwhere;
    private Uri photoUri;
    @ViewInject(R.id.layout_top_title_inputstatus)
    private TextView inputstatusTv;
    /**
     * Assigned only when createMobileDialog builds the phone-check dialog. runnableCount, sendCode
     * and checkCode all use it, so they may run only after that dialog has been created at least
     * once.
     */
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
    /**
     * Counterpart profile parsed by getToPhoto; it stays null until that request succeeds, so
     * readers check it. A user type of "1" changes the screen throughout: the call button and
     * store entries show, red-packet and collect-money items are not added, and typing
     * notifications are not sent.
     */
    private userInfo userinfo;
    /**
     * The four launchers are registered in setActivityResult, which initView calls during
     * onCreate. The Activity Result API only accepts registration before the activity is started,
     * so they cannot be created later when a button is tapped.
     */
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
    /**
     * Built in onCreate with longClickListener. Its canChoice flag is the multi-select mode; the
     * long-press listener, onResume and the receiver paths check it before acting.
     */
    MsgListAdapter mChatAdapter;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;


    /**
     * Messages on screen, oldest first. getData replaces the object on page 1 and inserts older
     * pages at index 0; the adapter receives it through setMsgData. Check, read and blackType
     * flags are kept on these elements, so a page-1 reload drops any selection.
     */
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    private DbManager db;

    /**
     * URL returned by the latest single-image upload. It is cleared before each such upload, and
     * handler message 55 sends it only if it contains "http".
     */
    String uploadUrl="";
    /**
     * Total number of messages reported by the last getData reply. Pull-to-refresh asks for
     * another page only while list holds fewer than this many rows.
     */
    int count=0;
    /**
     * Page index sent to the list request, 1 being the newest page. Callers set it to 1 before
     * getData to reload from the start; the refresh listener increments it to fetch the next older
     * page, and handler message 1111 uses it to restore the scroll position.
     */
    int cpage=1;
    int pageSize=15;
    /**
     * Set when a send is accepted or a matching refresh broadcast arrives. goBack reads it to
     * decide whether to broadcast a refresh for this conversation before finishing.
     */
    private boolean isHaveChange;
    /**
     * Created by setHandler on the main looper and set to null in onDestroy after its queue is
     * cleared, so late callbacks that use it check for null first.
     */
    Handler mHandler;

    @ViewInject(R.id.chat_quote_layout)
    private LinearLayout quoteLayout;
    @ViewInject(R.id.to_connect_seller_close)
    private ImageView to_connect_seller_close;
    @ViewInject(R.id.to_connect_seller_info)
    private TextView to_connect_seller_info;
    @ViewInject(R.id.to_connect_seller)
    private LinearLayout to_connect_seller;
    /**
     * Created on first use by showExtendEmjo and added to mPanelRoot once; later calls only change
     * its visibility.
     */
    private ChatExtendEmjo extendEmjo;

    private CopyEditText currentCopyEditText;
    /**
     * Set by the chat-action broadcast, possibly while the screen is in the background, so
     * onResume reloads once. The reback branch clears it again because it has already reloaded.
     */
    private boolean isBroadCast = false;

    private String picPath="";
    /**
     * pathList holds the local paths of the current gallery batch and pathSuccList gets one entry
     * per finished upload, the returned URL or "error". When both sizes match the batch is done
     * and both are cleared. Example: 3 images picked, 2 uploaded and 1 failed gives two URLs and
     * "error"; only entries longer than 10 characters are sent.
     */
    private ArrayList<String> pathList=new ArrayList<>();
    private ArrayList<String> pathSuccList=new ArrayList<>();
    /**
     * Id of the question whose answer is being sent; leaveWordSend adds it to the request only
     * while isSendAnswer is true and then clears that flag.
     */
    private String questionId = "";
    /**
     * Optional Intent extras; leaveWordSend passes each one on with every request when it is not
     * empty.
     */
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
    /**
     * otherId keys almost every request and is an empty string, never null, after onCreate.
     * relatedName is the title and the toNick of sends, relatedPhoto is filled from avatars in
     * getData, and unreadCount becomes "0" when the extra is not numeric.
     */
    String otherId,relatedPhoto,relatedName,unreadCount;
    @ViewInject(R.id.bar_edit_text_layout)
    private FrameLayout editInputLayout;
    @ViewInject(R.id.ll_expend_layout)
    private LinearLayout expendLayout;
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;

    /**
     * Latest phone-check dialog; sendCode and checkCode dismiss it on their success codes.
     */
    Dialog Mobileialog;
    /**
     * isText marks that the input should be cleared after the send finishes; isSendAnswer attaches
     * questionId to exactly one send; isPaste lasts for the single text change a paste causes;
     * isDHT and isVIP come from page 1 of getData and drive the title icons.
     */
    private boolean isVIP,isKefu,isText,isSendAnswer,isHaveLabel,isNotify,isDHT,isPaste,isBlack;
    /**
     * Type code of the next outgoing message, read by the three-argument leaveWordSend and set
     * back to 0 when any send replies. Codes set here include 0 text, 1 image, 2 voice, 3 product
     * link, 9 order card, 10 video, 11 file and 17 location, while setTarget sets 5, 6, 7, 8 and
     * 34 for its own cards.
     */
    int MsgType;
    /**
     * Shop id from page 1 of getData when it is positive; while it stays 0, the title click falls
     * back to the shop id in the profile.
     */
    private long ShopId;
    private File file;
    /**
     * pasteContent holds the raw pasted data until the deferred paste handling clears it;
     * pasteSRCContent is the field text that handling edits.
     */
    private String pasteContent;
    private String pasteSRCContent;

    /**
     * Details of the video handled most recently. success_select_video falls back to videoTime and
     * videoSize when the uploaded path is not in waitUpload.
     */
    private String videoPath;
    private String videoSize;
    private String videoTime;
    /**
     * Video upload queue keyed by local path. As a TreeMap it is ordered by the path strings, so
     * the next upload is the smallest remaining path, not the next one picked. successUpload keeps
     * finished uploads so uploadVideo can send them again from their stored URL without uploading.
     */
    private TreeMap<String,uploadVideoBean> waitUpload=new TreeMap<>();
    private HashMap<String,uploadVideoBean> successUpload=new HashMap<>();

    /**
     * True while a queued video upload chain runs; clickPhoto starts uploadVideo only when it is
     * false, so later videos of a selection wait for the chain.
     */
    boolean isStartUploadVideo=false;

    /**
     * Camera and microphone, requested together by activitySmallVideo with code 1010.
     */
    private final static String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Written by checkSpecProduct when its reply arrives and read when the product dialog's send
     * button is pressed, so the extra carries whichever answer arrived last.
     */
    private boolean isSpecProduct = false;

    /**
     * Shop location from getLocationEable; activityLocation builds the location message from it,
     * and the location menu item is added only when it is present and flagged to show.
     */
    LocationBean.DataBean maplabelingShopBean = null;

    /**
     * Called by MsgListAdapter on a long press. In multi-select mode it does nothing. Text
     * messages (type 0) that are not auto-reply templates switch their bubble into a selectable
     * CopyEditText with its own action menu; every other type gets the popup built by
     * longClickListener(msg, view, position).
     */
    private MsgListAdapter.ContentLongClickListener longClickListener = new MsgListAdapter.ContentLongClickListener() {
        @Override

        public void onContentLongClick(final int position, View view) {
            final chatMsgList.ResultBean.CommonBean msg = list.get(position);
            if (mChatAdapter.canChoice) {
                return;
            }
            if (msg.getType()==0) {
                String auto_reply_template = msg.getAuto_reply_template();
                
                // auto-reply template messages get no text menu
                if ("0".equals(auto_reply_template)||"1".equals(auto_reply_template)){
                    
                }else {
                    // Only one bubble may be selectable at a time, so the bubble selected by the
                    // previous long press is turned off before this one is taken over.
                    if(null != currentCopyEditText){
                        currentCopyEditText.setTextIsSelectable(false);
                    }
                    currentCopyEditText = (CopyEditText) view.findViewById(R.id.jmui_msg_content_ev);
                    currentCopyEditText.setTextIsSelectable(true);
                    currentCopyEditText.setCustMenuData(msg);
                    currentCopyEditText.addCopyCallBack(OtherChatListActivity.this);
                    // Posted 100 ms after the selectable state is set, so the menu opens with the
                    // whole text selected.
                    currentCopyEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentCopyEditText.setSelectAllOnFocus(true);
                            currentCopyEditText.showEditorActionMenu();
                        }
                    }, 100);
                    // Every menu action first calls clearTextSelectAble, which turns selection off
                    // and returns focus to the input, and then runs the shared handler used by the
                    // popup menu too.
                    currentCopyEditText.setClickItemListener(new CopyEditText.ClickItemListener() {
                        @Override
                        public void shoucang() {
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

                        // The forward action puts the text handed in by the menu into the
                        // message's content; msg is the list element itself, so the shown row's
                        // content changes too.
                        @Override
                        public void zhuanfa(String content) {
                            clearTextSelectAble();
                            msg.setContent(content);
                            zhuanfaClick(msg);
                        }

                        @Override
                        public void select() {

                        }

                        // Select-all only moves focus to the list; the selection itself is handled
                        // inside CopyEditText.
                        @Override
                        public void selectAll() {
                            jmui_chat_list.requestFocus();
                        }

                        // Enters multi-select mode with this row already checked.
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

    /**
     * Either -1 or 100. The to_select_video and success_select_video broadcasts act only while it
     * is 100, so video results are handled only after this screen has started a capture or an
     * upload chain.
     */
    private int currentActivityAccessBroadcast = -1;
    /**
     * Title text: relatedName at start, replaced by the profile's shop name unless the user set a
     * label, and by the nickname carried by update_nick.
     */
    private String titleContent;
    /**
     * Static flag set in onResume and cleared in onPause; getReadPosition only reschedules itself
     * while it is false.
     */
    public static boolean isForeground = false;

    /**
     * Shows the send button and hides the more button while the input has text, and the reverse
     * when it is empty. Text in the input also allows typing notifications from
     * inputStatusRunnable.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override public void afterTextChanged(Editable s) {
            
           // The watcher detaches itself while it runs and reattaches at the end, so nothing done
           // here can fire it again.
           leaveWordEdit.removeTextChangedListener(textWatcher);
            if (s.length() > 0) {
                leave_word_send.setVisibility(View.VISIBLE);
                bar_more_btn.setVisibility(View.GONE);
                canSendInputStatusNotify = true;
                
            } else {
                canSendInputStatusNotify = false;
                leave_word_send.setVisibility(View.GONE);
                bar_more_btn.setVisibility(View.VISIBLE);
            }

            // A paste sets isPaste; the text change caused by that paste clears it here, so the
            // flag covers exactly one change.
            if(isPaste){
                isPaste = false;
            }
            
            leaveWordEdit.addTextChangedListener(textWatcher);

        }
    };

    /**
     * Filled by initPopActions for one message and read by showItemPopMenu right after.
     */
    protected List<PopMenuAction> mPopActions = new ArrayList<PopMenuAction>();

    /**
     * Interval in ms between read-status polls in getReadPosition.
     */
    private int postDelayTime = 5000;

    /**
     * Posted by getReadPosition to call itself again; removed before each repost so at most one
     * copy waits in the handler.
     */
    private Runnable runnableClearRead = new Runnable() {

        @Override
        public void run() {
            getReadPosition();
        }
    };

    /**
     * Block state: -1 until known. getData sets 1 when the reply's isMyBlack is true and 0
     * otherwise; statusBlack and getUserBuyerInfo also write it. gotoBlack treats 1 as removing
     * the block and anything else as adding one.
     */
    private int menu_black_type = -1;
    /**
     * Rows found by the last repeat-content query in saveMsgToDB.
     */
    private List<CheckMsgLegalDB> DbModelList = new ArrayList<>();

    /**
     * Repeat-content limits used by saveMsgToDB: content of at least contentLength (15) characters
     * found more than contentOverTime (3) times within cacheTimeOut (60000 ms) clears
     * isAcessMsgCotent. Example: the same 20-character text saved a fourth time within one minute
     * yields 4 rows, 4 > 3, so the flag turns false.
     */
    private int cacheTimeOut = 60000;
    private int contentOverTime = 3;
    private int contentLength = 15;

    /**
     * Whether sending is allowed; sendCode (on code 9999) and checkCode (on code 0) set it back to
     * true and store it in SPUtils.
     */
    boolean isAcessMsgCotent = true;
    /**
     * Seconds left in the resend countdown; runnableCount decrements it and resets it to 60 when
     * it reaches zero.
     */
    private int timeCount=60;
    /**
     * Counts down once per second. For example, from 60 the first tick shows "59s后重试", and at
     * zero it shows the resend label, re-enables the button and stops.
     */
    private Runnable runnableCount = new Runnable() {
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeBtn.setText(timeCount + "s后重试");
                // The repost happens only while the count is above zero, so the loop ends at zero.
                sendCodeBtn.postDelayed(runnableCount, 1000);
            } else {
                sendCodeBtn.setText("发送验证码");
                sendCodeBtn.setEnabled(true);
                timeCount = 60;
            }
        }
    };

    Map<String, OSSAsyncTask> ossAsyncTaskMap=new HashMap<>();

    /**
     * Whether the translate input row is open; activityTranslate flips it and swaps the menu icon
     * to match.
     */
    private boolean isOpenTranslate = false;
    /**
     * Position of the translate item in menuModelList; activityTranslate recomputes it before use,
     * so 6 is only a starting value.
     */
    private int translateId = 6;
    /**
     * Static, so entries last as long as the process: message id mapped to translated text, filled
     * by translateText with type "2".
     */
    public static Map<Long,String> translateMap = new HashMap<>();
    /**
     * Ids of messages whose translate action is hidden in the long-press popup; translateText adds
     * an id only when the whole message was translated.
     */
    public static Map<Long,Boolean> translateShowBtnMap = new HashMap<>();
    private LinearLayout inputTranslateLayout;
    private EditText inputTranslateEdit;
    private Button inputTranslateBtn;
    @ViewInject(R.id.open_use_translate_layout)
    private LinearLayout useTranslateLayout;
    /**
     * Counts overlay-permission prompts so activityChatCall shows that prompt at most once per
     * screen instance.
     */
    private int floatPermissionTimes = 0;

    /**
     * Binds each ChatMenuModel's name and image into one cell of the more-menu grid.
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

    /**
     * One item of the more menu; id is the string the click switch in initExpend dispatches on.
     */
    public static class ChatMenuModel{

        public int image;
        public String name;
        public String id;
    }

    List<ChatMenuModel> menuModelList = new ArrayList<>();
    /**
     * Map merged from the dyypic JSON of each getData reply; getDyyPicMap hands it to other code.
     */
    private Map dyyPicMap = new HashMap<>();
    /**
     * canSendInputStatusNotify follows whether the input has text; oldContent is the text last
     * reported, so unchanged text is not reported twice.
     */
    private boolean canSendInputStatusNotify;
    private String oldContent = "";
    /**
     * Runs every 3 s after onCreate first posts it. When the counterpart is not a type "1" account
     * and the input has text that differs from oldContent, it sends one typing notification.
     * Example: typing "hi" sends one notification, and idle ticks afterwards send none. For a type
     * "1" counterpart it returns before reposting, which ends the loop.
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
                    // Any waiting copy is dropped here; the single repost at the end of run keeps
                    // exactly one scheduled.
                    mHandler.removeCallbacks(inputStatusRunnable);
                    sendInputStatus();
                    oldContent = leaveWordEdit.getText().toString();
                }
            }
            mHandler.postDelayed(inputStatusRunnable,3000);
            
        }
    };

    /**
     * Puts the title back after the typing label; the receiver posts it at once on a refresh or
     * 3.5 s after a typing event.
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
     * One pending forward: the target user, the message to send and a type that is 0 wherever it
     * is built here.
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

    /**
     * Set when checkEnProductData adds the English product item to the menu.
     */
    private boolean hasEn = false;
    /**
     * Most rows that multi-select may check; the single-choice listener shows a dialog instead of
     * checking more.
     */
    private int maxSelectCount = 20;

    /**
     * Forward queue keyed "<targetId>_<messageId>". As a TreeMap, nextTarget always takes the
     * smallest key in string order, so "100_5" is sent before "99_5". Each send removes its key
     * when it settles, which moves the queue on.
     */
    private final TreeMap<String,WaitSendData> waitSendMsgMap = new TreeMap<>();

    /**
     * Grid of at most five shops shown to dyy accounts; a tap switches the User.dyyCurrent fields
     * to that shop and opens it.
     */
    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder>{

        public ShopListAdapter() {
            super(R.layout.adapter_dongdong_dyy_shop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean item) {
            // The unread badge flag is true exactly when getUnread() is positive, and the count
            // text is blank otherwise.
            if(item.getUnread()>0){
                helper.setGone(R.id.dyy_shop_msg_count,true);
                helper.setText(R.id.dyy_shop_msg_count,String.valueOf(item.getUnread()));
            }else{
                helper.setGone(R.id.dyy_shop_msg_count,false);
                helper.setText(R.id.dyy_shop_msg_count,"");
            }
            helper.setText(R.id.dyy_shop_name_tv,item.getShopName());
            // The flag is false only at adapter position 4, the fifth cell, which getShopList's
            // cap of five makes the last one.
            helper.setGone(R.id.dyy_shop_sprite_view,!(helper.getBindingAdapterPosition()==4));
        }
    }


    /**
     * Wires the whole screen. A non-null saved state means the screen was recreated; it is
     * replaced by IndexPage in a fresh task and the rest is skipped. Otherwise it reads the Intent
     * extras, builds handler, adapter and listeners, registers the receiver, then starts the first
     * loads (getData, getToPhoto, getLocationEable, checkInvoiceButton, checkDyy) and the
     * read-status and typing timers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            Intent intent = new Intent(this, IndexPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        x.view().inject(this);

        isNotify = getIntent().getBooleanExtra("isNotify", false);
        postion = getIntent().getIntExtra("postion", 0);
        unreadCount = getIntent().getStringExtra("unreadCount");
        isHaveLabel = getIntent().getBooleanExtra("isHaveLabel", false);
        isHaveChange = getIntent().getBooleanExtra("isHaveChange", false);
        ddcolumn = getIntent().getStringExtra("ddcolumn");
        ddId = getIntent().getStringExtra("ddId");
        fromwhere = getIntent().getStringExtra("fromwhere");
        if(fromwhere == null)fromwhere = "";
        // unreadCount falls back to "0" when the extra is missing or not numeric.
        if(!MyString.isNumeric(unreadCount)){
            unreadCount = "0";
        }
        // Runs before setTarget, which fills this floating card for rfq and order origins.
        initNewSendDialogView();
        // The handler has to exist before getData, the upload callbacks and the runnables posted
        // at the end of onCreate use it.
        setHandler();
        // Opens the local chat database on a background task; initDB retries once if opening
        // throws.
        initDB(1);
        tipTextView.setText("信息发送中...");
        // The empty click listener makes the loading overlay take every tap, so views under it
        // cannot be clicked while a request is running.
        loading_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The second top-right button opens the more popup, closing the floating send card first.
        getInfo.setImageResource(R.drawable.balance_more);
        getInfo.setVisibility(View.VISIBLE);
        getInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                showPopupWindow(v);
            }
        });
        // Phone button; it dials only once getToPhoto has stored a number that MyString.isMobile
        // accepts, and shows a waiting toast until then.
        toCall.setImageResource(R.drawable.connect_tel);
        toCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                if(MyString.isMobile(userPhone)){
                    MyString.callPhone(OtherChatListActivity.this,userPhone,false);
                }else{
                    DefaultToast.shortToast(x.app(),"电话获取中");
                }

            }
        });
        isKefu = getIntent().getBooleanExtra("isKefu", false);
        relatedName = getIntent().getStringExtra("relatedName");
        otherId = getIntent().getStringExtra("otherId");
        // Without an otherId the screen offers the official service account instead: confirming
        // sets otherId and loads, cancelling finishes. The rest of onCreate keeps running
        // meanwhile with otherId as an empty string.
        if(otherId == null){
            otherId = "";
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("发起聊天失败")
                    .setMessage("获取不到用户信息，是否联系客服")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // otherId is switched to the official service account before
                                    // loading, so later requests use that id.
                                    otherId = MyString.Official_customer_service;
                                  getData();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .show();
        }
        titleContent = relatedName;
        mBroadcastReceiver = new MyBroadcastReceiver();
        // Actions handled by MyBroadcastReceiver; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallatix.chat.action");
        filter.addAction("update_nick");
        filter.addAction("update_black");
        filter.addAction("dyy_refresh_shop_list");
        filter.addAction("to_get_redbag");
        filter.addAction("to_select_video");
        filter.addAction("success_select_video");
        filter.addAction("update_vip");
        filter.addAction("update_freight");
        filter.addAction("refund_submit_success");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(
                mBroadcastReceiver, filter);
        // The adapter reads list only after getData hands it over with setMsgData.
        mChatAdapter = new MsgListAdapter(this,longClickListener,relatedName,isHaveLabel);
        mChatAdapter.setSingleChoiceListener(new MsgListAdapter.SingleChoiceListener() {
            @Override
            public void setSingleChoice(int position) {
                // In multi-select mode a tap toggles the row unless maxSelectCount rows are
                // already checked and this row is not. Example: with 20 rows checked, tapping an
                // unchecked row shows the limit dialog, while tapping a checked one still unchecks
                // it. updateSingleRow redraws only that row.
                if(getCheckCount() >= maxSelectCount && !list.get(position).isCheck()){
                    maxSelectDialog("已达到选择上限","最多可选择"+maxSelectCount+"条内容");
                    return;
                }
                list.get(position).setCheck(!list.get(position).isCheck());
                mChatAdapter.updateSingleRow(jmui_chat_list,position,3);
            }
        });
        // Tapping a suggested question sends its text as a type 0 message and attaches questionId
        // once through isSendAnswer.
        mChatAdapter.setSendMsgClickListener(new MsgListAdapter.SendMsgClickListener() {
            @Override
            public void onQuestionClick(String message,String questionId) {
                OtherChatListActivity.this.questionId = questionId;
                isSendAnswer = true;
                loading_view.setVisibility(View.VISIBLE);
                leaveWordSend(0,message,"",0);
            }
        });
        // A satisfaction score tapped in a message is posted by submitSatisfaction, which reloads
        // page 1 on success.
        mChatAdapter.setSatisfactionScoreListener(new MsgListAdapter.SendSatisfactionScoreClickListener() {
            @Override
            public void satisfactionScore(int score, long msgId) {
                 submitSatisfaction(score,msgId);
            }
        });
        // Appends the returned text to whatever is already in the input and moves the cursor to
        // the end; empty text is ignored.
        mChatAdapter.setRebackListener(new MsgListAdapter.ContentRebackListener() {
            @Override
            public void reback(String content) {
                if(TextUtils.isEmpty(content))return;
                String contentStr = String.format("%s%s",OtherChatListActivity.this.leaveWordEdit.getText().toString(),content);
                OtherChatListActivity.this.leaveWordEdit.setText(contentStr);
                OtherChatListActivity.this.leaveWordEdit.setSelection(contentStr.length());
            }
        });
        // Address-change cards call back with type "1" to accept and other values to refuse;
        // editAddressDialog asks for confirmation first.
        mChatAdapter.setOpreateAddressListener(new MsgListAdapter.EditAddressCallbackListener() {
            @Override
            public void opreateAddress(String orderId,String type) {
                editAddressDialog(type,orderId);
            }
        });
        // The access action removes the block through gotoBlack(1), which calls deleteBlack.
        mChatAdapter.setAccessListener(new MsgListAdapter.MsgAccessListener() {
            @Override
            public void access(String content) {
                gotoBlack(1);
            }
        });
        // A call card starts the same permission chain as the menu's video-call item; the call
        // always goes to otherId through initCore.
        mChatAdapter.setVideoCallListener(new MsgListAdapter.VideoCallListener() {
            @Override
            public void call(String userId) {
                activityChatCall(null);
            }
        });
        // The player is stopped in onPause and released in onDestroy.
        mChatAdapter.initMediaPlayer();
        jmui_chat_list.setAdapter(mChatAdapter);
        // Loading more at the bottom is off; pulling down at the top loads older pages instead.
        refreshLayout.setEnableLoadMore(false);
        // Pulling down asks for the next older page while list holds fewer than count rows;
        // otherwise message 1112 ends and disables refreshing. Example: count 40 with 30 rows
        // held, so cpage goes from 2 to 3 and one more page of 15 is requested.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (list == null)
                    list = new ArrayList<>();
                if (list.size() >= 0 && list.size() < count) {//判断是否还有更多数据
                    // The page increment and the request are posted to the handler together, so
                    // both run on the main thread in one step.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OtherChatListActivity.this.cpage++;
                            getData();
                        }
                    });
                } else {//没有更多数据加载
                    mHandler.sendEmptyMessage(1112);
                }
            }
        });
        // initView also registers the Activity Result launchers, which must happen while onCreate
        // is still running.
        initTranslate();
        initBottomLayout();
        initView();
        SendVoice();
        cpage = 1;
        // First load of the newest page.
        getData();
        // Builds the origin card after the first request is under way; it depends only on the
        // Intent and the views.
        setTarget();
        to_connect_seller_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               to_connect_seller.setVisibility(View.GONE);
            }
        });
        // The banner dials only for a type "1" counterpart and only once a valid phone number is
        // known.
        to_connect_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userinfo == null)return;
                if(!"1".equals(userinfo.getUser().getType()))return;
                if(MyString.isMobile(userPhone)){
                    MyString.callPhone(OtherChatListActivity.this,userPhone,false);
                }else{
                    DefaultToast.shortToast(x.app(),"电话获取中");
                }
            }
        });
        // May show the notification-permission prompt; see checkNotify for the 15-day rule.
        checkNotify();
        // Opens the order picker; a picked order is sent by sendOrderMsg and a tapped one opens
        // its buyer-side detail page.
        chatLookUserOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                SendOrderChatFragment fragment = new SendOrderChatFragment();
                //发给官方时 userid不传
                Bundle bundle = new Bundle();
                // Official service accounts are found in Official_customer_service_all_list.
                if(!MyString.Official_customer_service_all_list.contains(otherId)){
                    bundle.putString("userId",otherId);
                }
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "sendOrderChatFragment");
                fragment.setDataCallback(new SendOrderChatFragment.DialogFragmentCallback() {
                    @Override
                    public void sendOrder(String orderImg, String orderTitle, long orderPrice, long orderSrcPrice, long orderDiscountPrice, String orderStatus, String orderId,String orderBuyer) {
                      sendOrderMsg(orderImg,orderTitle,orderPrice,orderSrcPrice,orderDiscountPrice,orderStatus,orderId,orderBuyer);
                    }

                    @Override
                    public void lookOrder(String orderId) {
                        Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("isBuyer","1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            }
        });
        // Opens this counterpart's visit history; each product can be opened or sent as a product
        // card.
        chatLookUserHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideSendView();
                SendVisitHistoryChatFragment fragment = new SendVisitHistoryChatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId",otherId);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "visitHistoryChatFragment");
                fragment.setDataCallback(new SendVisitHistoryChatFragment.DialogFragmentCallback() {
                    @Override
                    public void lookProduct(VisitProductBean.DataBean.CommonBean product) {
                        // Products whose dataSource is "EN" open the translated detail page, all
                        // others the domestic detail page.
                        if("EN".equals(product.getDataSource())) {
                            //国际
                            Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                            intent.putExtra("productId", product.getId());
                            intent.putExtra("fromDongdong", true);
                            startActivity(intent);
                        }else {
                            //国内
                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", product.getId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }

                    // Sends a visited product as a type 3 card whose content is the product page
                    // URL and whose extra carries image, title, price text and id.
                    @Override
                    public void sendProduct(VisitProductBean.DataBean.CommonBean product) {
                        if(User.uuid.length() == 0){
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            OtherChatListActivity.this.toIntent(intent, false,true);
                            return;
                        }
                        tipTextView.setText("发送中");
                        loading_view.setVisibility(View.VISIBLE);
                        OtherChatListActivity.this.isText = false;
                        OtherChatListActivity.this.MsgType = 3;
                        extra productExtra = new extra();
                        // Domestic link first; replaced by the English-site link for "EN"
                        // products.
                        String url = "https://www.market.example/product/detail/" + product.getId() + ".html";
                        String realPrice = "";
                        //兼容国际产品
                        if("EN".equals(product.getDataSource())){
                            url = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "product/detail/" + product.getId() + ".html";
                            //英文产品价格
                            realPrice = MsgProductEnListFragment.getRealPrice(product.getPriceType(),product.getSellPrice(),product.getStartPrice(),product.getEndPrice());
                        }else {
                            // A priceType of "0" shows a contact-seller label; otherwise sellPrice
                            // is in hundredths. Example: sellPrice "1250" gives 1250 / 100 = 12.5,
                            // printed as "¥12.50".
                            if ("0".equals(product.getPriceType())) {
                                realPrice = "价格联系商家";
                            } else {
                                realPrice = "¥" + String.format("%.2f", Double.valueOf(product.getSellPrice()) / 100);
                            }
                        }
                        // The image path is normalised by MyString.toSelecctImagPath before it
                        // goes into the extra.
                        productExtra.setImg(MyString.toSelecctImagPath(product.getPicture1()));
                        productExtra.setTitle(product.getTitle());
                        productExtra.setInfo(realPrice);
                        productExtra.setTid(product.getId());
                        String jsonString = JSON.toJSONString(productExtra);
                        // The three-argument overload sends with MsgType, set to 3 just above.
                        OtherChatListActivity.this.leaveWordSend(0,url,jsonString);
                    }
                });
            }
        });
        // Shown only when checkInvoiceButton finds a pending invoice order; closing the sheet
        // reloads page 1.
        chatRequestInvoiceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                RequestInvoiceFragment fragment = new RequestInvoiceFragment();
                fragment.setTargetUserId(otherId);
                fragment.show(getSupportFragmentManager(), "invoiceFragment");
                fragment.setDataCallback(new RequestInvoiceFragment.DialogFragmentCallback() {
                    @Override
                    public void closePage() {
                        cpage = 1;
                        getData();
                    }
                });
            }
        });
        // Asks for confirmation first; only the confirm button calls gotoJuBao.
        chat_look_user_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OtherChatListActivity.this)
                        .setMessage("举报成功并列入您的黑名单，经核实将对所有人禁言。")
                        .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoJuBao();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        // initExpend must run before getToPhoto and getLocationEable, whose callbacks insert items
        // into menuAdapter: getToPhoto at indexes 4 and 5, checkEnProductData at 4 and
        // getLocationEable at the end.
        initExpend();
        getToPhoto();
        getLocationEable();
        checkInvoiceButton();
        checkDyy();
        fromCustomerSendProduct();
        // Posted rather than called, so it runs after onCreate returns; if isForeground is still
        // false then, getReadPosition only reschedules itself after postDelayTime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getReadPosition();
            }
        },0);

        //点击屏幕关闭键盘
        jmui_chat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list turns off selection in the last long-pressed bubble.
                clearTextSelectAble();
                // On finger-up the keyboard, the input panel and the translate intro are all
                // closed.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyBoard();
                    if(mPanelRoot!=null){
                        mPanelRoot.setVisibility(View.GONE);
                    }
                    if(useTranslateLayout != null){
                        if(useTranslateLayout.getVisibility()==View.VISIBLE){
                            useTranslateLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves the touch to the list, so scrolling and row clicks keep
                // working.
                return false;
            }
        });
        bar_more_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickPlusIv(v);
            }
        });
        bar_emotion_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                   onClickEmjoIv(v);
            }
        });
        // Starts the typing-notification loop 100 ms after setup.
        mHandler.postDelayed(inputStatusRunnable, 100);
    }

    /**
     * Asks the server to post any automatic message for this conversation. On code 0 it reloads
     * page 1 after 500 ms so that message appears. getData calls this after each successful load.
     */
    private void checkAutoSendMsg() {

        String gotoPayUrl = MyString.APP_SERVER_PATH + "login/message/autosend.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("autoUser", otherId);
        initXutils.Get(gotoPayUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);

                // Any other code, or an error, leaves the list as it is.
                if (defaultResultBean.getCode() == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cpage = 1;
                            getData();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * 清楚长安选取的状态
     */
    private void clearTextSelectAble() {
        // Ends text selection in the bubble from the last long press and gives focus back to the
        // input field; called before every menu action and on any touch of the list.
        if (currentCopyEditText != null) {
            currentCopyEditText.setTextIsSelectable(false);
        }
        if (leaveWordEdit != null) {
            leaveWordEdit.requestFocus();
        }
    }

    /**
     * Adds a product-catalogue item to the menu when the server's VIP list has its show flag and
     * at least one product, then chains to getLocationEable on success or error. onCreate calls
     * getLocationEable directly.
     */
    @Deprecated
    private void getVipEable() {
        Map<String, Object> map = new HashMap();
        map.put("st", "1");
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        // Accounts with User.dyy "1" query their current dyy shop, all others their own shop.
        if ("1".equals(User.dyy)) {
            map.put("shopId", User.dyyCurrentShopId);
        } else {
            map.put("shopId", User.shopId);
        }
        map.put("pageSize", pageSize);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "vip/getVipProductApp.htm", map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Here and in most replies below, a body that contains the sessionId marker text
                // means the login has expired; the code then opens LoginActivity instead of
                // parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    ShopVipProListBean bean = JSON.parseObject(result, ShopVipProListBean.class);
                    // The item needs both the show flag and a total count above 0.
                    if (bean.getData().isShowVipFlag() && bean.getData().getTotalCount() > 0) {
                        ChatMenuModel chatMenuModel = new ChatMenuModel();
                        chatMenuModel.id = "dinghuotong";
                        chatMenuModel.image = R.drawable.chat_dinghuotong;
                        chatMenuModel.name = "订货通商品";
                        menuAdapter.addData(chatMenuModel);
                    }
                    getLocationEable();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getLocationEable();
            }
        });
    }

    /**
     * Asks whether this user has a shop-map location. When the data's isShow flag is true, the
     * data stays in maplabelingShopBean for activityLocation and a location item is appended to
     * the end of the menu. Nothing is added on error or when the flag is false.
     */
    private void getLocationEable() {

        Map<String, Object> map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/shopmap/maplabeling.htm", map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    LocationBean bean = JSON.parseObject(result, LocationBean.class);
                    maplabelingShopBean = bean.getData();
                    // The data is kept even when it is not shown, but the menu item, the only way
                    // to reach activityLocation, is added only with the flag.
                    if (maplabelingShopBean != null && maplabelingShopBean.isIsShow()) {
                        ChatMenuModel chatMenuModel = new ChatMenuModel();
                        chatMenuModel.id = "location";
                        chatMenuModel.image = R.drawable.chat_location;
                        chatMenuModel.name = "位置";
                        menuAdapter.addData(chatMenuModel);
                    }
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Reports the counterpart and shows the server's message as a success or failure toast by code
     * 0.
     */
    private void gotoJuBao() {
        String gotoPayUrl = MyString.APP_SERVER_PATH + "login/message/settipofflist.htm";
        // The loading overlay stays up until the reply or the error arrives.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", User.avatar);
        map.put("nick", User.shopName);
        map.put("otherUserId", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(gotoPayUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 1);
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the counterpart's profile into userinfo. Type "1" accounts get the call button; others
     * get the warning banner and red-packet and collect-money items. It also keeps the phone
     * number, puts the shop name in the title unless a label exists, and chains to
     * getUserBuyerInfo and checkEnProductData, which also runs on error.
     */
    private void getToPhoto() {


        String url = MyString.APP_SERVER_PATH + "userInfo.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", otherId);
        map.put("uuid", User.uuid);
        map.put("showIp", 0);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {

                    // Only a body that mentions user is parsed into userInfo; checkEnProductData
                    // runs either way.
                    if (result.contains("user")) {
                        userinfo = JSON.parseObject(result, userInfo.class);
                        if (userinfo != null) {
                            if ("1".equals(userinfo.getUser().getType())) {
                                to_connect_seller.setVisibility(View.GONE);
                                to_connect_seller_info.setText("对方不及时回复时，点击这里拨打电话");
                                toCall.setVisibility(View.VISIBLE);
                            } else {
                                to_connect_seller.setVisibility(View.VISIBLE);
                                to_connect_seller_info.setText("留言、打电话让您加微信下单的请注意防骗");
                                ChatMenuModel chatMenuModel1 = new ChatMenuModel();
                                chatMenuModel1.id = "hongbao";
                                chatMenuModel1.image = R.drawable.redbag;
                                chatMenuModel1.name = "红包";

                                // Inserted at 4 and 5 of the base menu. Example: base 0 album, 1
                                // camera, 2 short video, 3 product, 4 video call; after both
                                // inserts red packet sits at 4, collect money at 5 and video call
                                // moves to 6.
                                menuAdapter.addData(4, chatMenuModel1);

                                ChatMenuModel chatMenuModel2 = new ChatMenuModel();
                                chatMenuModel2.id = "shoukuan";
                                chatMenuModel2.image = R.mipmap.chat_collect_money;
                                chatMenuModel2.name = "收款";
                                menuAdapter.addData(5, chatMenuModel2);
                            }
                            userPhone = userinfo.getUser().getMobile();
                            // A label set by the user (isHaveLabel) keeps priority over the shop
                            // name.
                            if (!isHaveLabel && !TextUtils.isEmpty(userinfo.getUser().getShopName())) {

                                titleContent = userinfo.getUser().getShopName();
                                updateTitileShow();
                            }
                            // Buyer info is fetched only after the profile is known, since its
                            // callback reads the profile type.
                            getUserBuyerInfo();
                        }
                    }

                    checkEnProductData();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error the English-product check still runs and the banner stays hidden.
                checkEnProductData();
                to_connect_seller.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Creates the main-looper handler. Its codes: 1000 uploads picPath as one image, 55 sends
     * uploadUrl as an image, 66 reports a failed upload, 1110 redraws and scrolls to the bottom,
     * 1111 redraws while keeping the reading position after an older page, and 1112 ends and
     * disables pull-to-refresh.
     */
    private void setHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 1000) {
                    // The upload is posted 1 ms later rather than run inside handleMessage.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            upLoad(picPath);
                        }
                    }, 1);
                } else if (msg.what == 2) {
                } else if (msg.what == 3) {
                    DefaultToast.longToast(OtherChatListActivity.this, "数据已全部加载");
                } else if (msg.what == 55) {//上传图片成功
                    MsgType = 1;
                    // Only a returned value containing "http" is sent; anything else hides the
                    // overlay and reports failure.
                    if (uploadUrl != null && uploadUrl.indexOf("http") > -1) {
                        leaveWordSend(0, uploadUrl, "", 1);
                    } else {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "发送失败");
                    }

                } else if (msg.what == 66) {//上传失败
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.longToast(x.app(), "出错,请重试");
                } else if (msg.what == 1110) {
                    OtherChatListActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            mChatAdapter.notifyDataSetChanged();
                            ////刷新
                            setToBottom();
                        }
                    });
                } else if (msg.what == 1111) {
                    ////加载更早的消息后保持在原来的位置，不滚动到底部
                    mChatAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // After an older page is prepended, this selects the row that was on top
                    // before. Example: pageSize 15, cpage 3 and 40 rows held give 40 - 15 × 2 =
                    // 10, the first row after the 10 new ones; Math.max keeps the result from
                    // going below 0.
                    jmui_chat_list.setSelection(Math.max(0, list.size() - pageSize * (cpage - 1)));
                } else if (msg.what == 1112) {
                    // Reached from the refresh listener once list holds count rows; refreshing
                    // stays off until a page-1 load turns it back on.
                    DefaultToast.shortToast(x.app(), "数据已加载完全");
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(false);

                }
            }
        };
    }

    /**
     * Scrolls to the last row. When the window asks for a visible soft input or immKeyboard
     * reports active, it also clears the input if a text send set isText and gives the input focus
     * on the next loop pass.
     */
    private void setToBottom() {
        jmui_chat_list.setSelection(jmui_chat_list.getAdapter().getCount() - 1);
        // The input is cleared only in this keyboard case; leaveWordSend clears it directly when a
        // send is refused.
        if (getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || immKeyboard.isActive()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isText) {
                        leaveWordEdit.setText("");
                        isText = false;
                    }
                    leaveWordEdit.setFocusable(true);
                    leaveWordEdit.setFocusableInTouchMode(true);
                    leaveWordEdit.requestFocus();
                }
            }, 0L);
        }
    }
    /**
     * Last reply of the list request; the title icons, the more popup and the complaint page read
     * it after getData has stored it.
     */
    private chatMsgList Olist;
    /**
     * Loads page cpage (pageSize rows) of the conversation, reverses it into mList2 and merges it
     * into list: page 1 replaces, later pages are prepended. It also stores avatar, block state,
     * total count, dyy pictures, shop id and VIP and DHT flags, marks read state, and ends with
     * message 1110 for page 1 or 1111 otherwise. Without a login it opens LoginActivity and sends
     * nothing.
     */
    private void getData() {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        params.put("toUserId", otherId);
        params.put("pageSize", pageSize);
        params.put("channel", 2);//安卓
        params.put("ver", 1);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/messageList.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Processing of the response continues after login is opened.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                }

                //返回 code 9999 时提示 dyyinfo
                if (result.contains("code") && result.contains("dyyinfo")) {
                    // Any body containing both code and dyyinfo stops here, even when the code is
                    // not 9999, so no list is parsed from it.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    if (code == 9999) {
                        alertDyyError(jsonObject.getString("dyyinfo"));
                    }
                    return;
                }
                // A body that parses to null leaves list unchanged.
                Olist = JSON.parseObject(result, chatMsgList.class);

                if (Olist == null) {
                    return;
                }
                // Replies that arrive after the screen is destroyed are dropped before any view is
                // touched.
                if (isDestroyed()) {
                    return;
                }
                // Runs on every successful load, page 1 or not.
                checkAutoSendMsg();//检测自动发送消息
                // dyypic is merged only when it holds an object, detected by a "{".
                if(!TextUtils.isEmpty(Olist.getDyypic())&&Olist.getDyypic().contains("{")){
                    Map mapDyy= (Map) JSON.parse(Olist.getDyypic());
                    if(!mapDyy.isEmpty()){
                        dyyPicMap.putAll(mapDyy);
                    }
                }

                // Picks the counterpart's avatar: if the from-user is shown on the right, the
                // current user sent the latest page, so the to-user's avatar is used; otherwise
                // the from-user's. Avatars of 10 characters or fewer are ignored.
                if (Olist.getFromUserBean() != null && Olist.getFromUserBean().getUserId() != null) {
                    boolean result_user = mChatAdapter.isRightShow(Olist.getFromUserBean().getUserId());
                    if (result_user) {
                        if (Olist.getToUserBean() != null && Olist.getToUserBean().getUserId() != null) {
                            if (Olist.getToUserBean().getAvatar() != null && Olist.getToUserBean().getAvatar().length() > 10) {
                                relatedPhoto = MyString.toSelecctImagPath(Olist.getToUserBean().getAvatar());
                                mChatAdapter.setOtherPhoto(relatedPhoto);
                            }
                        }
                    } else {
                        if (Olist.getFromUserBean().getAvatar() != null && Olist.getFromUserBean().getAvatar().length() > 10) {
                            relatedPhoto = MyString.toSelecctImagPath(Olist.getFromUserBean().getAvatar());
                            mChatAdapter.setOtherPhoto(relatedPhoto);
                        }
                    }

                }
                // Set from every page's reply, not only page 1.
                menu_black_type = Olist.isMyBlack() ? 1 : 0;
                count = Olist.getCount();
                List<chatMsgList.ResultBean.CommonBean> mList2 = new ArrayList<>();
                // The page is walked from last to first, so mList2 is in reverse of the server's
                // order and the server's first entry ends up as the last row.
                for (int i = Olist.getResult().getCommon().size() - 1; i >= 0; i--) {
                    chatMsgList.ResultBean.CommonBean commonBean = Olist.getResult().getCommon().get(i);
                    // Only the server's first entry of page 1 carries a block marker, and only
                    // while the current user has blocked the counterpart: "1" when the counterpart
                    // is a type "1" account, else "0". Every other row gets an empty marker.
                    if (cpage == 1 && i == 0 && menu_black_type == 1) {
                        if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
                            commonBean.setBlackType("1");//买家
                        } else {
                            commonBean.setBlackType("0");//卖家
                        }
                    } else {
                        commonBean.setBlackType("");
                    }

                    // Type 20 cards are re-typed by the orderStatus in their extra: "0" stays 20,
                    // "1" becomes 19 and any other value 9. Example: an extra with orderStatus "2"
                    // turns the row into type 9. Unparseable extras keep type 20.
                    if (commonBean.getType() == 20) {
                        String extra = commonBean.getExtra();
                        if (extra.contains("orderStatus")) {
                            try {
                                org.json.JSONObject jsonO = new org.json.JSONObject(extra);
                                String orderStatus = jsonO.getString("orderStatus");
                                if ("0".equals(orderStatus)) {
                                    commonBean.setType(20);//商品
                                } else if ("1".equals(orderStatus)) {
                                    commonBean.setType(19);//订单创建
                                } else {
                                    commonBean.setType(9);//详情
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mList2.add(commonBean);
                }

                // Page 1 also re-enables pull-to-refresh, which message 1112 may have disabled.
                // clear() empties the old object before the reference is swapped, so setMsgData
                // below must hand the new one to the adapter.
                if (cpage == 1) {
                    refreshLayout.setEnableRefresh(true);
                    list.clear();
                    list = mList2;
                } else {
                    list.addAll(0, mList2);
                }

                // An empty page that comes with a server message shows that message in a dialog.
                if (mList2.size() == 0 && Olist.getResult().getMessage().length() > 0) {
                    new AlertDialog.Builder(OtherChatListActivity.this).setMessage(Olist.getResult().getMessage()).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                if (list == null) {
                    list = new ArrayList<>();
                }

                // Sets read flags without redrawing single rows; the full redraw from message 1110
                // or 1111 shows them.
                setReadStatus(Olist.getTouserunread(), false);

                mChatAdapter.setMsgData(list);
                if (cpage == 1) {
                    // A positive shop id hides the order and history buttons. Without one, type
                    // "1" users and dyy accounts get them plus the level image, and the order
                    // button's text depends on whether otherId is an official service account.
                    if (Olist.getShopId() > 0) {
                        ShopId = Olist.getShopId();
                        chatOpreateLayout.setVisibility(View.GONE);
                    } else {//客服下单
                        // User.userType is compared with equals on the field itself, so it must
                        // not be null here.
                        if (User.userType.equals("1") || "1".equals(User.dyy)) {
                            if (MyString.Official_customer_service_all_list.contains(otherId)) {
                                chatLookUserOrderBtn.setText("发订单给客服");
                                chatLookUserHistoryBtn.setVisibility(View.VISIBLE);
                            } else {
                                chatLookUserOrderBtn.setText("发送订单");
                            }
                            chatOpreateLayout.setVisibility(View.VISIBLE);
                            userLevelImg.setVisibility(View.VISIBLE);
                            userLevelImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            DisplayImageUtils.displayImageByType(x.app(), userLevelImg, Olist.getLogo(), R.drawable.default_pic_loading, ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    // Both flags are read from page 1 only and shown by updateTitileShow.
                    isDHT = Olist.isDht();//是否显示定货通
                    if ("1".equals(Olist.getVip())) {
                        isVIP = true;
                    } else {
                        isVIP = false;
                    }
                    updateTitileShow();
                    // The 10 ms delay lets setMsgData finish before the redraw message is handled.
                    mHandler.sendEmptyMessageDelayed(1110, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(1111, 10);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    //发送语音
    private void SendVoice() {
        // Switches from the record button back to text input, showing send or more by whether text
        // is present.
        bar_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_audio_btn.setVisibility(View.VISIBLE);
                bar_keyboard_btn.setVisibility(View.GONE);
                editInputLayout.setVisibility(View.VISIBLE);
                bar_edit_audio.setVisibility(View.GONE);
                // Same send-or-more rule as textWatcher, applied without a text change.
                if (leaveWordEdit.getText().toString().length() > 0) {
                    bar_more_btn.setVisibility(View.GONE);
                    leave_word_send.setVisibility(View.VISIBLE);
                } else {
                    bar_more_btn.setVisibility(View.VISIBLE);
                    leave_word_send.setVisibility(View.GONE);
                }
                bar_emotion_btn.setVisibility(View.VISIBLE);
                //开启键盘输入
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leaveWordEdit.setFocusable(true);
                    }
                }, 10);


                // A quote tagged before switching to voice is shown again when text input returns.
                if (quoteLayout != null && quoteLayout.getTag() != null && quoteLayout.getTag().toString().length() > 0) {
                    quoteLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hides the quote bar while recording and checks the microphone permission first.
        bar_audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                if (quoteLayout != null) {
                    quoteLayout.setVisibility(View.GONE);
                }
                // Without the permission it both requests it with code 1001 and shows the
                // explanation sheet; onRequestPermissionsResult or the sheet's onAccess switches
                // to recording afterwards.
                if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    PermissionFragment fragment = new PermissionFragment("义乌购需要申请声音权限", "义乌购需要申请录音权限以便您能发送语音消息。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问声音权限，将不能正常使用发送语音功能", new String[]{"android.permission.RECORD_AUDIO"}, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            clickVoice();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(OtherChatListActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
                    fragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    clickVoice();
                }
            }
        });

        // A finished recording is uploaded by uploadVoice and then sent with MsgType 2 and its
        // length in the extra.
        bar_edit_audio.SetSendVoiceClickListener(new RecordVoiceButton.SendVoiceClickListener() {
            @Override
            public void onItemClick(int length, File uploadFilePath) {
                tipTextView.setText("语音发送中");
                loading_view.setVisibility(View.VISIBLE);
                MsgType = 2;
                uploadVoice(uploadFilePath.getPath(), length);
            }
        });
    }


    //显示发送框
    private void showEdit() {
        // Puts the input bar back into text mode like the keyboard button does, without touching
        // the quote bar; yinyongClick calls it.
        bar_audio_btn.setVisibility(View.VISIBLE);
        bar_keyboard_btn.setVisibility(View.GONE);
        leaveWordEdit.setVisibility(View.VISIBLE);
        editInputLayout.setVisibility(View.VISIBLE);
        bar_edit_audio.setVisibility(View.GONE);
        if (leaveWordEdit.getText().toString().length() > 0) {
            bar_more_btn.setVisibility(View.GONE);
            leave_word_send.setVisibility(View.VISIBLE);
        } else {
            bar_more_btn.setVisibility(View.VISIBLE);
            leave_word_send.setVisibility(View.GONE);
        }
        bar_emotion_btn.setVisibility(View.VISIBLE);
    }


    /**
     * 点击录音按钮和键盘按钮交替出现
     */
    private void clickVoice() {
        // Switches the input bar to the hold-to-record button. The send button is hidden because
        // there is no text to send.
        bar_keyboard_btn.setVisibility(View.VISIBLE);
        bar_audio_btn.setVisibility(View.GONE);
        editInputLayout.setVisibility(View.GONE);
        bar_edit_audio.setVisibility(View.VISIBLE);
        leave_word_send.setVisibility(View.GONE);
        bar_more_btn.setVisibility(View.VISIBLE);
        bar_emotion_btn.setVisibility(View.VISIBLE);

        // The keyboard is closed only when immKeyboard reports it active.
        if (immKeyboard.isActive()) {
            //隐藏键盘
            immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
        }
    }

    //点击拍摄按钮
    private void clickCamera() {
        // Camera-only picker. The first returned path goes through handler message 1000, which
        // uploads it as one image and sends it on message 55.
        new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathLists) {
                if (pathLists != null && pathLists.size() > 0) {
                    picPath = pathLists.get(0);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1000;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    //点击图片按钮
    private void clickPhoto() {
        // Starts a new gallery batch: the path list, the broadcast gate and the upload flag are
        // reset so leftovers from an earlier batch do not count in the completion check of
        // upLoad(path, true).
        pathList.clear();
        currentActivityAccessBroadcast = -1;
        isStartUploadVideo = false;
        new UploadSelectUtils.Builder().setShowCamera(false).setMultiSelect(true).openGallery(SelectMimeType.ofAll()).build().setSelectCallBack(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    int size = result.size();
                    long totalSize = 0;
                    // Each item may be at most 80 MiB and the batch at most 100 MiB, and one
                    // failure rejects the whole selection. Example: three 40 MiB files pass the
                    // per-item check but total 120 MiB, so nothing is sent.
                    for (int i = 0; i < size; i++) {
                        totalSize += result.get(i).getSize();
                        if (result.get(i).getSize() > 80 * 1024 * 1024) {
                            DefaultToast.shortToast(x.app(), "发送视频大小不能超过80M");
                            return;
                        }
                    }

                    if (totalSize > 100 * 1024 * 1024) {
                        DefaultToast.shortToast(x.app(), "发送图片或视频大小总计不能大于100M");
                        return;
                    }

                    for (int i = 0; i < size; i++) {
                        String photoPath=result.get(i).getPath();
                        // 图片路径
                        if (PictureMimeType.isContent(photoPath)) {
                            // content: URIs are resolved to file paths before uploading.
                            photoPath = Fchlutils.getPath(x.app(), Uri.parse(photoPath));
                        }
                        // Videos join the upload queue; everything else is uploaded as an image of
                        // the batch.
                        if (result.get(i).getMimeType().contains("video/")) {
                            long duration = result.get(i).getDuration();

                            // The duration in ms is cut to whole seconds, then divided by 100 and
                            // printed with two decimals. Example: 135000 ms gives 135, then 1.35,
                            // printed "1.35" and turned into "1:35".
                            String videoTime = String.format("%.2f", duration / 1000 * 1.0F / 100.0F).replace(".", ":");
                            videoPath=photoPath;
                            OtherChatListActivity.this.videoTime=videoTime;
                            videoSize = FileDataViewAdapter.getSize(result.get(i).getSize());

                            // Every video is queued; only the first starts uploading, and the rest
                            // follow from success_select_video or from uploadVideo.
                            OtherChatListActivity.this.waitUpload.put(videoPath,new uploadVideoBean(videoPath,videoTime,videoSize));
                            if (!isStartUploadVideo) {
                                uploadVideo(videoPath);
                            }
                        } else {
                            // Each image uploads on its own request; the batch is sent as messages
                            // only once all of pathList has finished.
                            pathList.add(photoPath);
                            upLoad(photoPath, true);

                        }

                    }
                } else {
                    DefaultToast.shortToast(OtherChatListActivity.this, "获取图片失败");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //点击小视频按钮
    private void clickVideo() {
        // Sets the broadcast gate to 100 before opening the capture screen, so a later
        // to_select_video broadcast is accepted.
        currentActivityAccessBroadcast = 100;
        Intent wxcopy = new Intent(OtherChatListActivity.this, CopyWechatActivity.class);
        wxcopy.putExtra("where", 1);
        this.startActivityForResult(wxcopy, REQUEST_CODE_WeChat);
    }

	/**
	 * Sets up multi-select views, the send button, the shortcut-phrase button, paste handling and
	 * the result launchers, and attaches textWatcher last.
	 */
	private void initView() {
		multipleChoiceView();
		leave_word_send.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				if (User.uuid.length()==0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					toIntent(intent,false,true);
				}else {
					// The trimmed text decides emptiness, but the untrimmed text is what gets
					// sent.
					if (leaveWordEdit.getText().toString().trim().length()==0) {
						DefaultToast.shortToast(x.app(), "请输入内容");
					}else if (leaveWordEdit.getText().toString().trim().length()<1) {
						DefaultToast.shortToast(x.app(), "输入太短");
					}else {
						// The overlay shows while sending, and isText asks for the input to be
						// cleared once the send completes.
						loading_view.setVisibility(View.VISIBLE);
                        isText = true;
                        tipTextView.setText("发送中");
						MsgType = 0;

						isAcessMsgCotent = true;
						if (isAcessMsgCotent) {

							// A visible quote bar with a tag wraps that tag's JSON as the quote
							// field. Example: tag {"id":5} gives the extra {"quote":{"id":5}}.
							// Without a quote the extra is empty.
							StringBuilder builder = new StringBuilder();
							if (quoteLayout != null && quoteLayout.getVisibility() == View.VISIBLE
                                    && quoteLayout.getTag() != null && quoteLayout.getTag().toString().length() > 0) {
								builder.append("{\"quote\":");
								builder.append(quoteLayout.getTag().toString());
								builder.append("}");
							}
								leaveWordSend(0 , leaveWordEdit.getText().toString(),builder.toString(), 0);
						}else {
							loading_view.setVisibility(View.GONE);
							leaveWordEdit.setText("");
							if (User.mobileStatus) {
								createMobileDialog(2);
							}else {
								createMobileDialog(1);
							}
						}

					}
				}
			}
		});

		// With the keyboard up it is closed first and the phrase sheet opens 200 ms later;
		// otherwise the sheet opens at once.
		ImageView bar_shortcut_btn = findViewById(R.id.bar_shortcut_btn);
		bar_shortcut_btn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				hideSendView();
				if (immKeyboard.isActive()) {
					immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showSetShortcut();
						}
					},200);
				}else {
					showSetShortcut();
				}
			}
		});


		leaveWordEdit.setOnDrawableLeftListener(new PasteEditText.OnDrawableLeftListener() {

			@Override
			public void onDrawableLeftClick(View view) {
			}
		});
		setActivityResult();
		// Paste types: 1 image, 3 product link, 4 shop link, others plain text. MsgType is set at
		// once so a send from the dialogs uses the matching type; the handling itself is posted 1
		// ms later, after the pasted text is in the field.
		leaveWordEdit.setOnPasteDataListener(new PasteEditText.OnPasteDataListener() {

			@Override
			public void pasteData(final String result,final int Type) {
				pasteContent = result;
				isPaste = true;
				// Type 2 keeps MsgType 2 and type 4 shares 3 with product links.
				if (Type == 1) {
					MsgType = 1;
				}else if (Type == 2) {
					MsgType = 2;
				}else if (Type == 3) {
					MsgType = 3;
				}else if (Type == 4) {
					MsgType = 3;
				}else {
					MsgType = 0;
				}
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// For an image, the token is cut out of the field and the image is offered
						// in ImgSendDialog instead of being sent as text.
						if (Type == 1) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							Logger.getLogger(getClass()).d("pasteSRCContent   =%s", pasteSRCContent);
							// Strips the pasted image token and the "_jallatix_img" marker from the
							// field, then re-renders the remaining typed text with emotions and
							// moves the cursor to its end.
							pasteSRCContent = pasteSRCContent.replace(pasteContent, "").replace("_jallatix_img", "");
							leaveWordEdit.setText(SpanStringUtils.getEmotionContent(1,x.app(), leaveWordEdit,pasteSRCContent));
							leaveWordEdit.setSelection(pasteSRCContent.length());
							// The dialog sends pasteContent as its own message through the
							// three-argument leaveWordSend.
							ImgSendDialog(pasteContent);
						}else if (Type == 3) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							// pasted product text: "<url>?key=value*##*key=value..."
							String[] params = pasteSRCContent.substring(pasteSRCContent.indexOf("?")+1).split("\\*##\\*");
							Map<String,String> resultTrans = new HashMap<>();
							for (String param : params) {
								if (param!=null) {
									String[] values = param.split("=");
									if (values.length>1) {
										resultTrans.put(values[0], values[1]);
									}else {
										resultTrans.put(values[0], "");
									}
								}
							}
							// Example: "u?pid=7*##*title=Cup*##*price=9.5" gives pid 7, title Cup,
							// price 9.5, shown as "¥9.5" since it is numeric, and target URL "u".
							// A pair without "=" maps to an empty string.
							String productid  = resultTrans.get("pid");
							String title = resultTrans.get("title");
							String url = resultTrans.get("image");
							String price = resultTrans.get("price");
							if (MyString.isNumeric2(price)) {
								price = "¥"+price;
							}
							// The target URL is everything before the first "?".
							String targetUrl = leaveWordEdit.getText().toString().substring(0,pasteSRCContent.indexOf("?"));
							String pos = "";

							ProductSendDialog(targetUrl,productid,url,title,price,pos);
						}else if (Type == 4) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							String[] params = pasteSRCContent.substring(pasteSRCContent.indexOf("?")+1).split("\\*##\\*");
							Map<String,String> resultTrans = new HashMap<>();
							for (String param : params) {
								if (param!=null) {
									String[] values = param.split("=");
									if (values.length>1) {
										resultTrans.put(values[0], values[1]);
									}else {
										resultTrans.put(values[0], "");
									}
								}
							}
							// Shop links use shopid and pos and carry no price.
							String productid  = resultTrans.get("shopid");
							String title = resultTrans.get("title");
							String url = resultTrans.get("image");
							String pos = resultTrans.get("pos");
							String targetUrl = leaveWordEdit.getText().toString().substring(0,pasteSRCContent.indexOf("?"));
							ProductSendDialog(targetUrl,productid,url,title,"",pos);
						}else {
							// Plain text is re-rendered so pasted emoticon codes show as images,
							// and the cursor moves to the end.
							String newresult = leaveWordEdit.getText().toString();
							Logger.getLogger(getClass()).d("newresult   =%s", newresult);
							leaveWordEdit.setText(SpanStringUtils.getEmotionContent(1,x.app(), leaveWordEdit,newresult));
							leaveWordEdit.setSelection(leaveWordEdit.getText().toString().length());
						}
						// Cleared after every paste so the next paste starts from an empty token.
						pasteContent = "";
					}
				}, 1);
				Logger.getLogger(getClass()).d("pasteData=%s ,type=%s", result ,Type);
			}
		});
		leaveWordEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * Opens the shortcut-phrase sheet. A chosen phrase is appended to the input 1 ms later with
	 * textWatcher detached, the send and more buttons are set by hand, and the keyboard is forced
	 * open 100 ms after that.
	 */
	private void showSetShortcut() {
		ShortcutContentFragment shortcutContentFragment = new ShortcutContentFragment();
		shortcutContentFragment.setToHideKeyboard(false);
		Bundle bundle = new Bundle();
		shortcutContentFragment.setArguments(bundle);
		shortcutContentFragment.show(getSupportFragmentManager(),"shortcutContentFragment");
		shortcutContentFragment.setDataCallback(new ShortcutContentFragment.DialogFragmentCallback() {
			@Override
			public void selectText(final String text) {

				if (!TextUtils.isEmpty(text)) {
					leaveWordEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							leaveWordEdit.removeTextChangedListener(textWatcher);
							leaveWordEdit.setText(String.format("%s%s",leaveWordEdit.getText().toString(),text));
							leaveWordEdit.setSelection(leaveWordEdit.length());
							if (text.length()>0) {
								leave_word_send.setVisibility(View.VISIBLE);
								bar_more_btn.setVisibility(View.GONE);
							}else {
								leave_word_send.setVisibility(View.GONE);
								bar_more_btn.setVisibility(View.VISIBLE);
							}
							leaveWordEdit.addTextChangedListener(textWatcher);

						}
					},1);
					leaveWordEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							immKeyboard.showSoftInput(leaveWordEdit, InputMethodManager.SHOW_FORCED);
						}
					},100);
				}
			}
		});
	}

	/**
	 * Sends to the current counterpart with the type held in MsgType.
	 */
	private void leaveWordSend(int isTarget,String content,String extra) {
		leaveWordSend(isTarget,content,extra, MsgType);
	}

	/**
	 * Fills in the current counterpart's id, name and photo.
	 */
	private void leaveWordSend(int isTarget,String content,String extra , int type) {
		leaveWordSend(isTarget,content,extra,type,otherId,relatedName,relatedPhoto);
	}
	/**
	 * Posts one message to the insert endpoint. isTarget 1 marks a forward: on success it toasts
	 * and reloads page 1 and stops there. Normal sends clear a text quote, reload page 1, and then
	 * clear the translate input (type 0) or hide the keyboard (types 3 and 4). A refused send
	 * clears pending typed text and shows dyyinfo, message or info from the reply. Every reply
	 * resets MsgType to 0.
	 */
	private void leaveWordSend(int isTarget,String content,String extra , final int type,final String relatedId , String relatedNickname,String relatePhoto) {
		if (User.uuid.length()==0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			String url = MyString.APP_SERVER_PATH+"login/message/ajaxInsert.htm";
			Map<String, Object> params = new HashMap<>();
			params.put("type", type);
			params.put("content", content);
			params.put("fromUserid", User.userId);
			params.put("fromPhoto", User.avatar);
			params.put("extra", extra);
			// fromNick prefers the shop name, then the nickname, and uses the user id when the
			// nickname is an empty string.
			if (User.shopName!=null && User.shopName.length() > 0) {
				params.put("fromNick", User.shopName);
			}else {
				params.put("fromNick",  Objects.equals(User.nick, "") ? User.userId : User.nick);
			}
			params.put("toUserid", relatedId);
			params.put("toNick", relatedNickname);
			params.put("toPhoto", relatePhoto);
			params.put("uuid", User.uuid);
			params.put("version","2");//版本号
			params.put("autoReply", "0");
			// The answer's questionId goes with exactly one send and the flag is cleared at once.
			if (isSendAnswer) {
				params.put("questionId", questionId);
				isSendAnswer = false;
			}
			if (!TextUtils.isEmpty(ddcolumn)){
				params.put("ddcolumn", ddcolumn);
			}
			if (!TextUtils.isEmpty(ddId)) {
				params.put("ddId", ddId);
			}

			// POST请求
			initXutils.Post(url,params,new XutilsCallBack<String>() {

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					MsgType = 0;
					loading_view.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String result) {
					MsgType = 0;
					loading_view.setVisibility(View.GONE);
					// Origins product, vip_product, order, vip_order and rfq close the floating
					// card; other origins hide the inline bar, except kucun and qiugou, whose bar
					// stays visible.
					if (!"product".equals(fromwhere) && !"vip_product".equals(fromwhere)
							&& !"order".equals(fromwhere) && !"vip_order".equals(fromwhere)
							&& !"rfq".equals(fromwhere)) {
						if (!"kucun".equals(fromwhere) && !"qiugou".equals(fromwhere)) {
							send_product_layout.setVisibility(View.GONE);
						}
					}else {
						hideSendView();
					}
					if (result.contains("sessionId参数")) {
						DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}else {
						try {
							org.json.JSONObject json = new org.json.JSONObject(result);
							// access true means the server stored the message.
							if (json.getBoolean("access")) {
								isHaveChange = true;
								// A forward goes to another conversation, so the input, quote and
								// keyboard here are left as they are.
								if (isTarget == 1) {
									DefaultToast.shortToast(x.app(), "转发成功");
                                    cpage = 1;
                                    getData();
                                    return;
								}else {
									// A quote is dropped only after a text send, since that is
									// where it was attached.
									if (quoteLayout!=null) {
										if (type == 0) {
											quoteLayout.setTag("");
											quoteLayout.setVisibility(View.GONE);
										}
									}
                                    cpage = 1;
									getData();
								}

								// Runs after the page-1 reload has been requested.
								switch (type) {
									case 0:{
										if (inputTranslateEdit!=null) {
											inputTranslateEdit.setText("");
										}
									}
									break;
									case 3:{
										if (immKeyboard.isActive()) {
											immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
										}
									}break;
									case 4:{
										if (immKeyboard.isActive()) {
											immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
										}
									}break;
								}
							}else {
								// A refused text send still clears the input so the text is not
								// sent again by accident.
								if (isText) {
									leaveWordEdit.setText("");
                                    isText = false;
								}
								// The reply's fields are checked in the order dyyinfo, message,
								// info; dyyinfo opens the dyy error dialog.
								if (json.has("dyyinfo")) {
									alertDyyError(json.getString("dyyinfo"));
								}else if (json.has("message")) {
									alertSendMsgError(json.getString("message"));
								}else if (json.has("info")) {
									alertSendMsgError(json.getString("info"));
								}else {
									DefaultToast.shortToast(x.app(), json.optString("info",""));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
	}

	/**
	 * Reloads page 1 when a chat broadcast arrived or needRefresh was set while away, but not in
	 * multi-select mode, where a reload would drop the checks. It also tells the push service
	 * which conversation is on screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		if (isBroadCast || needRefresh) {
			isBroadCast = false;
			needRefresh = false;
			if(mChatAdapter != null && !mChatAdapter.canChoice){
                cpage = 1;
                getData();
			}
		}
		// Cleared again in onPause.
		MyMessageIntentService.frontUserId = otherId;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.getLogger(getClass()).d("onStart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.getLogger(getClass()).d("onPause");
		// Clears the server's unread count for this conversation each time the screen goes to the
		// background.
		ClearMsgCount();
		isForeground = false;
		mChatAdapter.stopMediaPlayer();
		Jzvd.goOnPlayOnPause();
		MyMessageIntentService.frontUserId = "";
	}
    /**
     * Closes the keyboard whenever the screen stops.
     */
    @Override
	protected void onStop() {
		super.onStop();
		Logger.getLogger(getClass()).d("onStop");
		if (immKeyboard.isActive()) {
			immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler's queue is emptied before the field is nulled, so no posted runnable or
		// message runs after this point.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
		if (sendCodeBtn != null) {
			sendCodeBtn.removeCallbacks(runnableCount);
		}
		if (mChatAdapter != null) {
			mChatAdapter.releaseMediaPlayer();
		}
		Jzvd.releaseAllVideos();
	}

	/**
	 * Code 9996 with result 9999 comes from the VIP product list that activityDinghuotong opens
	 * and shows its product in the send dialog; SELECT_PIC_BY_PICK_PHOTO uploads the picked image
	 * as a single message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The VIP product link uses a fixed product-detail page built from the returned id.
		if (requestCode == 9996 && resultCode == 9999 && data != null) {
			String productid = data.getStringExtra("productid");
			String title = data.getStringExtra("title");
			String imgurl = data.getStringExtra("imgurl");
			String productPrice = data.getStringExtra("productPrice");
			ProductSendDialog("https://www.shop.example/vipproduct/detail/" + productid + ".html", productid,
					imgurl, title, productPrice, "");
		}else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			// MsgType is set before the checks, so an early return leaves it at 1 until the next
			// send resets it.
			MsgType = 1;
			try {
				if (data == null) {
					DefaultToast.shortToast(x.app(), "选择图片文件出错");
					return;
				}
				Uri uri = data.getData();
				photoUri = uri;
				if (uri == null) {
					DefaultToast.shortToast(x.app(), "选择图片文件出错");
					return;
				}
				// The path is resolved from the Uri; message 1000 then uploads it on the main
				// thread.
				picPath = PictureUtil.getPath(uri, x.app());
				Message message = mHandler.obtainMessage();
				message.what = 1000;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				DefaultToast.shortToast(x.app(), "选择图片文件不正确");
			}
		}
	}
  //多选View

    private void upLoad(String imgurl) {
        // Single-image upload used by the camera and picked photos: clears uploadUrl, uploads, and
        // on code 1 stores the returned URL and posts message 55 after 100 ms to send it; any
        // error posts 66.
        tipTextView.setText("图片发送中");
        loading_view.setVisibility(View.VISIBLE);
        uploadUrl = "";
        Map<String, Object> maps = new HashMap<>();
        File file = new File(imgurl);
        maps.put("file", file);
        maps.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", maps, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoints report success as code 1, while most message endpoints here
                // use 0.
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    mHandler.sendEmptyMessageDelayed(55, 100);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendEmptyMessage(66);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Uploads one image of a gallery batch. Each finish, success or error, adds one entry to
     * pathSuccList; the finish that makes it as long as pathList sends every entry longer than 10
     * characters as an image message and resets both lists.
     */
    private void upLoad(String imgurl, boolean batch) {
        Logger.getLogger(getClass()).d("upLoad imgurl=%s", imgurl);
        tipTextView.setText("图片发送中");
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> maps = new HashMap<>();
        File file = new File(imgurl);
        maps.put("file", file);
        maps.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", maps, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    pathSuccList.add(uploadUrl);
                    Logger.getLogger(getClass()).d("pathSuccList succ  imgurl=%s", pathSuccList);
                    // Example: with 3 paths picked, the third finished upload triggers the sends
                    // whether it succeeded or not.
                    if (pathSuccList.size() == pathList.size()) {
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            if (pathSuccList.get(i).length() > 10) {
                                String pic = pathSuccList.get(i);
                                // Each send is delayed by a random time below 300 ms.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveWordSend(0, pic, "", 1);
                                    }
                                }, new Random().nextInt(300));
                            }
                        }
                        pathList.clear();
                        pathSuccList.clear();
                    }

                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    // A failure code is counted through onError, so the batch can still complete.
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading_view.setVisibility(View.GONE);
                // "error" has 5 characters, so the length check never sends it.
                pathSuccList.add("error");
                Logger.getLogger(getClass()).d("pathSuccList error  imgurl=%s", pathSuccList);
                if (pathSuccList.size() == pathList.size()) {
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        // On this path the sends go out at once with MsgType 1 and no random
                        // delay.
                        if (pathSuccList.get(i).length() > 10) {
                            MsgType = 1;
                            leaveWordSend(0, pathSuccList.get(i), "");
                        }
                    }
                    pathList.clear();
                    pathSuccList.clear();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a picture full screen with zoom; the URL is normalised and asked for at size 800, and
     * the switch button turns the current image by 90 degrees on each tap.
     */
    private void ImgShowDialog(String url) {
        String urls = MyString.toSelecctImagPath(url);
        urls = MyString.replaceImgSize(urls, "800");
        View v = LayoutInflater.from(OtherChatListActivity.this).inflate(R.layout.show_big_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        WindowManager.LayoutParams attributes = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(attributes);
        mobileShowDialog.setContentView(v, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        final ZoomImageView zoomImageView = (ZoomImageView) v
                .findViewById(R.id.scale_main);
        LinearLayout llBtn = (LinearLayout) v.findViewById(R.id.layout_btn);

        llBtn.setVisibility(View.GONE);
        Glide.with(OtherChatListActivity.this).load(urls).placeholder(R.mipmap.default_pic_loading).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().
                into(zoomImageView);


        ImageView closeButton = (ImageView) v.findViewById(R.id.scale_main_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        ImageView switchButton = (ImageView) v.findViewById(R.id.scale_main_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap rotates the bitmap already shown, so four taps bring it back to the
                // start.
                zoomImageView.setImageBitmap(PictureUtil.rotaingImageView(90, PictureUtil.drawableToBitmap(zoomImageView.getDrawable())));
            }
        });
        mobileShowDialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Without the camera permission it requests it with code 1009 and shows the explanation
        // sheet; a full grant reruns takePhoto from onRequestPermissionsResult, and the sheet's
        // onAccess opens the camera.
        String[] permission = {Manifest.permission.CAMERA};
        if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, permission)) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请摄像头权限", "使用相机拍照并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相机权限，将不能正常使用发送图片功能", permission, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickCamera();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, permission, 1009);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickCamera();
        }
    }

    /**
     * 获取图片
     */
    private void pickPhoto() {
        // The read permissions depend on the platform level and the media types asked for; a full
        // grant with code 1008 reruns pickPhoto.
        String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
        if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, permission)) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请访问相册权限", "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", permission, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickPhoto();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, permission, 1008);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickPhoto();
        }
    }

    /**
     * 点击全部图片按钮
     */
    public void activityChatImg(View v) {
        // Menu entry for the gallery; the permission check happens in pickPhoto.
        pickPhoto();
    }

    /**
     * 点击拍照按钮
     */
    public void activityChatPhoto(View v) {
        // Menu entry for the camera; the permission check happens in takePhoto.
        takePhoto();
    }

    /**
     * 推荐商品按钮
     */
    public void activityChatProduct(boolean isEn) {

        // Without a login the login screen opens instead. The chosen product comes back through
        // productResult and is offered in ProductSendDialog.
        if (TextUtils.isEmpty(User.uuid)) {
            Intent intentmy = new Intent(x.app(),
                    LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }

        Intent intent = new Intent(x.app(),
                MsgProductListActivity.class);
        intent.putExtra("isEn", isEn);
        productResult.launch(intent);
    }

    /**
     * 进入定货通
     */
    public void activityDinghuotong(View v) {
        // Opens the VIP product list with request code 9996, handled by onActivityResult.
        if (User.uuid.length() == 0) {
            Intent intentmy = new Intent(x.app(), LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }
        Intent pintent = new Intent(x.app(), MsgVipProductListActivity.class);
        startActivityForResult(pintent, 9996);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 录制视频
     */
    public void activitySmallVideo(View v) {
        // Login comes before any permission prompt.
        if (User.uuid.length() == 0) {
            Intent intentmy = new Intent(x.app(), LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }
        // without a view only both permissions missing asks again, otherwise either one missing
        boolean needCheckPermission;
        if (v == null) {
            needCheckPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        } else {
            needCheckPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        }
        // When asking, it requests PERMISSIONS with code 1010 and also shows the sheet whose
        // onAccess opens the capture screen.
        if (needCheckPermission) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请摄像头、录音权限", "义乌购需要申请摄像头、录音权限以便您能发送视频信息。拒绝摄像头权限您将只能发送语音消息，拒绝录音权限您将只能发送无声的视频", "您拒绝了授权访问相机、录音权限，将不能正常使用发送视频功能", PERMISSIONS, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickVideo();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, PERMISSIONS, 1010);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickVideo();
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo(String videoPath) {
        // A path already in successUpload is sent at once from its stored URL, cover and size,
        // removed from waitUpload, and the smallest remaining path is started; with the queue
        // empty the gate and flag reset. Other paths are uploaded with progress and announced
        // through the success_select_video broadcast, whose receiver sends the message.
        if (successUpload.containsKey(videoPath)) {
            tipTextView.setText("视频发送中");
            loading_view.setVisibility(View.VISIBLE);
            MsgType = 10;
            extra mData = new extra();
            String videoTime = successUpload.get(videoPath).getVideoTime();
            String videoSize = successUpload.get(videoPath).getVideoSize();

            mData.setVideotime(videoTime);
            mData.setVideosize(videoSize);
            mData.setVideoface(successUpload.get(videoPath).getFaceUrl());
            mData.setVideoUrl(successUpload.get(videoPath).getVideoUrl());

            // The next upload is started before this send is posted, so the two requests overlap.
            waitUpload.remove(videoPath);
            if (waitUpload.size() > 0) {
                Set<Map.Entry<String, uploadVideoBean>> entries = waitUpload.entrySet();
                Iterator<Map.Entry<String, uploadVideoBean>> iterator = entries.iterator();
                if (iterator.hasNext()) {
                    uploadVideo(iterator.next().getKey());
                }
            } else {
                currentActivityAccessBroadcast = -1;
                isStartUploadVideo = false;
            }

            leaveWordSend(0, successUpload.get(videoPath).getVideoUrl(), JSON.toJSONString(mData), 10);
        } else {
            // Empty paths and missing files stop here with a toast and upload nothing.
            if (videoPath == null || videoPath.length() == 0) {
                DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
            } else {
                File file = new File(videoPath);
                if (!file.exists()) {
                    DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                    return;
                }
                // The gate is set to 100 so the success broadcast sent below is accepted by this
                // screen's receiver.
                isStartUploadVideo = true;
                currentActivityAccessBroadcast = 100;
                activityFrom = "chat";
                if (mProcessingDialog != null) {
                    mProcessingDialog.setMessage("上传中...");
                    mProcessingDialog.show();
                    mProcessingDialog.setProgress(0);
                }
                Map<String, Object> maps = new HashMap<>();
                File files = new File(videoPath);
                maps.put("file", files);
                maps.put("uuid", User.uuid);

                XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", maps,
                        new Callback.ProgressCallback<String>() {
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                                if (null != mProcessingDialog) {
                                    // Example: 3 MB of 12 MB sent gives 3 × 100 / 12 = 25 percent.
                                    int jd = (int) ((current * 100) / total);
                                    mProcessingDialog.setProgress(jd);
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                                if (resultBean.getCode() == 1) {
                                    uploadReslutUrl = resultBean.getData();
                                    String videoFaceUrl = "";
                                    // Results ending in ".mp3" carry no cover; for others the
                                    // cover is read from videoSnapshot inside the reply's msg
                                    // JSON.
                                    if (uploadReslutUrl.endsWith(".mp3")) {
                                        videoFaceUrl = "";
                                        Intent intent = new Intent();
                                        intent.setAction("success_select_video");
                                        intent.putExtra("videoFaceUrl", videoFaceUrl);
                                        intent.putExtra("videoUrl", uploadReslutUrl);
                                        intent.putExtra("localUrl", videoPath);
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                        mProcessingDialog.dismiss();
                                    } else {
                                        videoFaceUrl = "";
                                        if (resultBean.getMsg().contains("videoSnapshot")) {
                                            JSONObject jb = JSON.parseObject(resultBean.getMsg());
                                            videoFaceUrl = jb.getString("videoSnapshot");
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("success_select_video");
                                        intent.putExtra("videoFaceUrl", videoFaceUrl);
                                        intent.putExtra("videoUrl", uploadReslutUrl);
                                        intent.putExtra("localUrl", videoPath);
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                                    }
                                } else {
                                    DefaultToast.shortToast(x.app(), "视频上传失败");
                                }
                                // The overlay and progress dialog close on every reply, success or
                                // not.
                                if (null != loading_view) {
                                    loading_view.setVisibility(View.GONE);
                                }
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 视频选择器相关----------------- end---------------------------------------------------
     */

    @Override
    public void onBackPressed() {
        // In multi-select mode back only leaves that mode; otherwise goBack runs.
        if (chatMultipleChoiceLayout != null && chatMultipleChoiceLayout.getVisibility() == View.VISIBLE) {
            multipChoiceClick(0, false);
        } else {
            goBack(null);
        }
    }


    /**
     * Lets the video player use back first. Otherwise, 200 ms later: opened from a notification,
     * it starts the home screen (dyy or main) and finishes; after changes it broadcasts a refresh
     * for otherId and finishes; otherwise it only finishes.
     */
    @Override
    public void goBack(final View v) {
        // True means the player handled back, for example by leaving full screen.
        if (Jzvd.backPress()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isNotify){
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
                    // The chat list screen gets otherId and isFresh so it can refresh this
                    // conversation.
                    Intent mIntent = new Intent();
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
     * Uploads a voice file and, on code 1, sends the returned URL with the length in the extra,
     * using MsgType 2 that the recorder's listener set.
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
                if (be.getCode()==(1)) {
                    extra ext = new extra();
                    // The extra carries only the recorded length.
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
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.shortToast(x.app(), "语音上传失败");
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
        // Fire-and-forget; the reply is only logged.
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

    /**
     * Builds mPopActions for one message. Recall: own message under 120 s old. Forward: types 0,
     * 1, 3 and 10. Copy and collect: types 0 and 1. Garbage: the counterpart's types 0 and 1.
     * Example: an own image sent 90 s ago gives recall, forward, copy and collect.
     */
    private void initPopActions(final chatMsgList.ResultBean.CommonBean msg){
        if(msg==null){
            return;
        }
        List<PopMenuAction> actionList = new ArrayList<>();

        PopMenuAction chexiao = new PopMenuAction();
        // getTimeChaSeconds gives the message age in seconds; 2 × 60 is the 120 s recall window.
        if (DateUtil.getTimeChaSeconds(msg.getTime())<(2*60) && mChatAdapter.isRightShow(msg.getFrom_UserId())){
            chexiao.setActionName("撤回");
            chexiao.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("uuid", User.uuid);
                    maps.put("ids", msg.getId()+"");
                    maps.put("userDelete","2");
                    String chexiaoUrl = MyString.APP_SERVER_PATH+"login/message/deleteMessages.htm";
                    XUtilsHttp.Get(chexiaoUrl, maps,new XutilsCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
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
                        // The forward keeps the original type and extra and goes out as a forward,
                        // which only toasts and reloads.
                        leaveWordSend(1, msg.getContent(), msg.getExtra(),msg.getType(), id, name, photo);
                    }

                    @Override
                    public void forward(List<friendList.ResultBean.CommonBean> selectList) {

                    }


                });
            }
        });
        // Forward is offered only for these types.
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
        // Copy and collect share the type 0 and 1 rule.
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
                        if(result.indexOf("sessionId参数")>=0){
                            DefaultToast.shortToastImage(x.app(),"请先登录",0);
                            Intent intent = new Intent(x.app(),LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            DefaultResultBean jb = JSON.parseObject(result,DefaultResultBean.class);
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


        // Collect is offered only for these types.
        if(msg.getType()==0||msg.getType()==1){
            actionList.add(shc);
        }

        PopMenuAction shj = new PopMenuAction();
        shj.setActionName("设为垃圾消息");
        shj.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                String url = MyString.APP_SERVER_PATH + "login/message/setgarbage.htm" ;
                loading_view.setVisibility(View.VISIBLE);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", msg.getId());
                maps.put("uuid",User.uuid);
                XUtilsHttp.Get(url, maps,new XutilsCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loading_view.setVisibility(View.GONE);
                        if(result.indexOf("sessionId参数")>=0){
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

        // Garbage marking is offered only for messages the counterpart sent.
        if(!mChatAdapter.isRightShow(msg.getFrom_UserId()) && (msg.getType()==0||msg.getType()==1)){
            actionList.add(shj);
        }

        // The list is swapped in one step so showItemPopMenu reads a full set.
        mPopActions.clear();
        mPopActions.addAll(actionList);
    }
    /**
     * Shows the names from initPopActions in a PopupList; a tapped entry shows the message content
     * as a toast. The popup hides itself after 10 s.
     */
    public void showItemPopMenu(final int position,final chatMsgList.ResultBean.CommonBean msg, View anchorView) {
        initPopActions(msg);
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
                // Only the content is shown here; the actions' own listeners are not called from
                // this click.
                DefaultToast.shortToast(x.app(),msg.getContent());

            }
        });
        // Auto-hide after 10 s, unless the screen's handler has been cleared by then.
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
     * Builds the popup for non-text messages. Recall: own message under 120 s old, of type 12 or
     * lower or type 17. Forward and multi-select: types 0, 1, 3, 10, 11 and 17, except product
     * cards whose extra has a sku. Copy: 0 and 1. Collect: 0, 1, 10, 11 and 17, not for dyy
     * accounts. Quote: all but 13 to 15. Translate: type 0 not yet fully translated.
     */
    private void longClickListener(final chatMsgList.ResultBean.CommonBean msg, final View anchorView,final int position){
        View mView = inflate.inflate(R.layout.white_alert_layout, null);
        TextView chehuiTv = (TextView)mView.findViewById(R.id.back_text);
        // Example: an own type 17 location sent 60 s ago shows recall; an own type 14 one does
        // not, as it is above 12 and not 17.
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
                popupWindow.dismiss();
                chehuiClick(msg);
            }
        });
        TextView lajixiaoxiTv = (TextView)mView.findViewById(R.id.garbage_text);
        // Own messages never get the garbage action.
        if (mChatAdapter.isRightShow(msg.getFrom_UserId())) {
            lajixiaoxiTv.setVisibility(View.GONE);
        } else {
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
        // These types can be forwarded or picked for multi-select.
        if(msg.getType()==0||msg.getType()==1||msg.getType()==3||msg.getType()==10||msg.getType()==11||msg.getType()==17){
            if(msg.getType()==3){
                extra ext = null ;
                try {
                    ext = JSON.parseObject(msg.getExtra(),extra.class);
                }catch (Exception e){
                    ext = new extra();
                    ext.setTitle(msg.getContent());
                    ext.setInfo("");
                }
                // A product card whose extra has a sku can be neither forwarded nor
                // multi-selected; unparseable extras fall back to a plain card with no sku.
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
        // Copy is offered only for text and images.
        if (msg.getType() == 0||msg.getType() == 1) {
            fuzhiTv.setVisibility(View.VISIBLE);
        } else {
            fuzhiTv.setVisibility(View.GONE);
        }

        TextView shoucangTv = (TextView)mView.findViewById(R.id.save_text);
        // The collect entry is hidden for dyy accounts even for allowed types.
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
        // Types 13 to 15 cannot be quoted.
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
        // The translate entry disappears once the whole message has been translated.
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

    /**
     * Shows the popup with its top-left corner at the anchor's centre, 20 dp left and 20 dp down.
     * Example: an anchor at (100, 500) px, 300 × 80 px, with 20 dp = 60 px gives (100 + 150 - 60,
     * 500 + 40 + 60) = (190, 600).
     */
    private void popupShow(View anchorView,View mView){

        int[] location=new int[2];
        anchorView.getLocationOnScreen(location);

        Logger.getLogger(getClass()).d("location=[0]=%s,1=%s",location[0],location[1]);
        Logger.getLogger(getClass()).d("view=[x]=%s,y=%s",anchorView.getWidth(),anchorView.getHeight());
        Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s",mView.getWidth(),mView.getHeight(),mView.getMeasuredWidth(),mView.getMeasuredHeight());
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        // popupWindow is replaced each time, and the item listeners dismiss whichever popup is
        // current.
        popupWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0]+anchorView.getWidth()/2-DensityUtils.dp2px(x.app(),20), location[1]+anchorView.getHeight()/2+DensityUtils.dp2px(x.app(),20));

        Logger.getLogger(getClass()).d("popupWindow=[x]=%s,y=%s",location[0]+anchorView.getWidth()/2-DensityUtils.dp2px(x.app(),50), location[1]-DensityUtils.dp2px(x.app(),50));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Preview dialog for a pasted image. Send posts the pasted content with the MsgType set by the
     * paste handling; cancel only closes.
     */
    private void ImgSendDialog(final String pasetContent) {
        Logger.getLogger(getClass()).d("ImgSendDialog , pasetContent =%s", pasetContent);

        View view = LayoutInflater.from(this).inflate(R.layout.msg_send_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The image is the screen width minus 100 dp wide and 1.1 times that tall, with 36 dp more
        // for the buttons. Example: 1080 px screen and 100 dp = 300 px give 780 × 858, in a 966 px
        // tall layout.
        int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 100);
        int height = width * 11 / 10;
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width,DensityUtils.dp2px(x.app(), 36) + height);
        WindowManager.LayoutParams p = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(p);
        mobileShowDialog.setContentView(view, relativeParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView msg_send_img = (ImageView) view.findViewById(R.id.msg_send_img);
        msg_send_img.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        DisplayImageUtils.displayImage(x.app(), msg_send_img, pasetContent, R.drawable.default_pic_loading,false);

        Button btnSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                loading_view.setVisibility(View.VISIBLE);
                // Sends with the current MsgType, which the paste listener set to 1.
                leaveWordSend(0, pasetContent, "");
            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Preview dialog for a product or shop card. It clears the input, starts checkSpecProduct for
     * domestic product-detail links, hides the price for shop links, and on send builds the card
     * extra and posts it as type 3.
     */
    private void ProductSendDialog(final String pasetContent, final String productid, final String img, final String title, final String price, final String pos) {
        leaveWordEdit.setText("");
        // A link is treated as English-site when it contains the English server path or one of the
        // fixed English host names.
        boolean isEnStationRequest = pasetContent.contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH)||pasetContent.contains("en.jallatix.com")||pasetContent.contains("en.yiwugo.com");
        if(!isEnStationRequest&&pasetContent.contains("/product/detail/"))checkSpecProduct(productid);
        Logger.getLogger(getClass()).d("ProductSendDialog , pasetContent =%s ,title =%s", img, title);

        View view = LayoutInflater.from(this).inflate(R.layout.msg_send_product_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);

        mobileShowDialog.setContentView(view);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView msg_send_img = (ImageView) view.findViewById(R.id.send_product_img);
        TextView send_product_title = (TextView) view.findViewById(R.id.send_product_title);
        send_product_title.setText(title);

        TextView send_product_price = (TextView) view.findViewById(R.id.send_product_price);
        // Shop links have no price.
        if (pasetContent.contains("shops")) {
            send_product_price.setText("");
            send_product_price.setVisibility(View.GONE);
        } else {
            send_product_price.setText(price);
        }
        Glide.with(OtherChatListActivity.this).load(MyString.getGlideUrl(img)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().into(msg_send_img);

        Button btnSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                loading_view.setVisibility(View.VISIBLE);
                isText = false;
                extra e = new extra();
                e.setImg(MyString.toSelecctImagPath(img));
                e.setTitle(title);
                e.setInfo(price);
                e.setPos(pos);
                e.setTid(productid);
                // The sku flag is whatever checkSpecProduct has stored when send is pressed.
                if(isSpecProduct)e.setSkuProduct("1");//1代表该商品有规格属性
                if (pasetContent.contains("/vipproduct/")) {
                    e.setVip(true);
                }
                String pasteContentNew = pasetContent;
                // Shop links are rebuilt from the id before sending, and the extra still carries
                // the original title and image.
                if (pasetContent.contains("/shops/")) {
                    pasteContentNew = "https://wap.yiwugo.com/shops/" + productid;
                }

                MsgType = 3;
                leaveWordSend(0, pasteContentNew, JSON.toJSONString(e));
            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Shows a full-width bottom sheet with the connect-by-phone layout.
     */
    public void createDialogConnect() {
        Dialog selectImgDialog = new Dialog(this, R.style.Dialog_switch1);
        selectImgDialog.setContentView(inflate.inflate(R.layout.to_connect_seller_phone,
                null));
        selectImgDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = selectImgDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        selectImgDialog.getWindow().setAttributes(p);
        Window window = selectImgDialog.getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        selectImgDialog.show();
    }

    /**
     * 初始化新标题布局
     */
    private void initNewTitleLayout() {
        // dyy accounts read the title widgets from the dyy title layout and others from the shop
        // title layout. Clicking the title opens the store, but only for a type "1" counterpart.
        View dyyTitleLayout = findViewById(R.id.dyy_title_layout);
        shopTitleLayout = findViewById(R.id.chat_title_layout);
        if ("1".equals(User.dyy)) {
            chatTitleTv = dyyTitleLayout.findViewById(R.id.layout_top_chat_title_tv);
            chatBlackImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_black_img);
            chatDinghuotongImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_dht_img);
            chatVipImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_vip_img);
            chatZhuanshuImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_zhuanshu_img);
            chatOfficialImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_official_img);
        } else {
            chatTitleTv = shopTitleLayout.findViewById(R.id.layout_top_chat_title_tv);
            chatBlackImage = shopTitleLayout.findViewById(R.id.layout_top_chat_black_img);
            chatDinghuotongImage = shopTitleLayout.findViewById(R.id.layout_top_chat_dht_img);
            chatVipImage = shopTitleLayout.findViewById(R.id.layout_top_chat_vip_img);
            chatZhuanshuImage = shopTitleLayout.findViewById(R.id.layout_top_chat_zhuanshu_img);
            chatOfficialImage = shopTitleLayout.findViewById(R.id.layout_top_chat_official_img);
        }
        // When ShopId is still 0 the profile's shop id is used instead.
        shopTitleLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //点击跳转店铺详情
                if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
                    String shopId;
                    if (ShopId == 0) {
                        //ShopId为0时取用户信息中的店铺id
                        shopId = userinfo.getUser().getShopId();
                    } else {
                        shopId = String.valueOf(ShopId);
                    }
                    Intent intentStroeDetail = new Intent(OtherChatListActivity.this, StoreDetailViewActivity.class);
                    intentStroeDetail.putExtra("shopid", shopId);
                    toIntent(intentStroeDetail, false, true);
                }
            }
        });
        // Applies titleContent at once if it is already known.
        updateTitileShow();

    }

    /**
     * 更新标题显示
     */
    private void updateTitileShow() {
        // Does nothing while titleContent is empty; otherwise writes the title and sets the DHT,
        // VIP, official and kf icons from isDHT, isVIP, Official_customer_service_all_list and
        // Olist. Callers run it again whenever one of these changes.
        if (TextUtils.isEmpty(titleContent)) {
            return;
        }
        chatTitleTv.setText(titleContent);
        if (!isDHT) {
            chatDinghuotongImage.setVisibility(View.GONE);
        } else {
            chatDinghuotongImage.setVisibility(View.VISIBLE);
        }
        if (!isVIP) {
            chatVipImage.setVisibility(View.GONE);
        } else {
            chatVipImage.setVisibility(View.VISIBLE);
        }
        if (MyString.Official_customer_service_all_list.contains(otherId)) {
            chatOfficialImage.setVisibility(View.VISIBLE);
        } else {
            chatOfficialImage.setVisibility(View.GONE);
        }
        // Olist may still be null before the first reply, in which case the icon stays hidden.
        if (Olist != null && "1".equals(Olist.getKf())) {
            chatZhuanshuImage.setVisibility(View.VISIBLE);
        } else {
            chatZhuanshuImage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取标题富文本样式
     *
     * @param titleContent 标题文本
     * @param tv           控件
     * @param screenWidth  最大宽度
     * @return 返回富文本样式
     */
    @Deprecated
    private SpannableStringBuilder getSpannableStringBuilder(String titleContent, TextView tv, int screenWidth) {
        // Builds a title whose trailing placeholder characters are replaced by image spans,
        // widening the padding when the title is longer than screenWidth. Example with DHT and
        // black set: "Shop" becomes "Shop ab cd", 10 characters; the VIP image covers [5, 7), the
        // two letters ab, and the black image covers [8, 10), cd.
        if (TextUtils.isEmpty(titleContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannableStringBuilder;
        String blackContent = " ab cd";
        String dhtContent = "  a";
        Paint paint = tv.getPaint();
        int spaceW = Math.round(paint.measureText(titleContent));
        int textLength = titleContent.length();
        // Both icons reserve 30 dp plus 40 dp; a title too wide for that is cut by breakText and
        // given "…ab cd" so the spans still fall on the last five characters.
        if (isDHT && isBlack) {
            int blackAdndDthOffsetDis = DensityUtil.dip2px(x.app(), 30) + DensityUtil.dip2px(x.app(), 40);
            int needNum = spaceW + blackAdndDthOffsetDis;
            if (screenWidth < needNum) {
                //跳过“...ab cd”字占用位
                int num = paint.breakText(titleContent, true, screenWidth - blackAdndDthOffsetDis, null);
                blackContent = titleContent.substring(0, Math.min(num, textLength)) + "…ab cd";
            } else {
                blackContent = titleContent + blackContent;
            }
            needNum = spaceW + blackAdndDthOffsetDis + 50;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(blackContent);
            Bitmap vipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_vip);
            int vipW = DensityUtil.dip2px(x.app(), 28);
            int vipH = DensityUtil.dip2px(x.app(), 13);
            // length - 5 to length - 3 is the ab pair and length - 2 to length the cd pair, in
            // both the full and the cut form.
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(vipBitmap, vipW, vipH)), spannableStringBuilder.length() - 5
                    , spannableStringBuilder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Bitmap blackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_icon_balck);
            int blackW = DensityUtil.dip2px(x.app(), 38);
            int blackH = DensityUtil.dip2px(x.app(), 14);
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(blackBitmap, blackW, blackH)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isDHT) {
            // With only DHT set, 30 dp is reserved and the image covers the last two characters.
            int dhtOffsetDis = DensityUtil.dip2px(x.app(), 30);
            int num = paint.breakText(titleContent, true, screenWidth - dhtOffsetDis, null);
            int needNum = spaceW + dhtOffsetDis;
            if (screenWidth < needNum) {
                dhtContent = titleContent.substring(0, num) + "… a";
            } else {
                dhtContent = titleContent + dhtContent;
            }
            needNum = spaceW + dhtOffsetDis + 80;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(dhtContent);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_vip);
            int w = DensityUtil.dip2px(x.app(), 28);
            int h = DensityUtil.dip2px(x.app(), 13);

            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(bitmap, w, h)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (isBlack) {
            // With only black set, 40 dp is reserved and the black image covers the last two
            // characters.
            int blackOffsetDis = DensityUtil.dip2px(x.app(), 40);
            int num = paint.breakText(titleContent, true, screenWidth - blackOffsetDis, null);
            int needNum = spaceW + blackOffsetDis;
            if (screenWidth < needNum) {
                dhtContent = titleContent.substring(0, num) + "… a";
            } else {
                dhtContent = titleContent + dhtContent;
            }
            needNum = spaceW + blackOffsetDis + 80;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(dhtContent);
            Bitmap blackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_icon_balck);
            int blackW = DensityUtil.dip2px(x.app(), 38);
            int blackH = DensityUtil.dip2px(x.app(), 14);
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(blackBitmap, blackW, blackH)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without icons the title is kept whole; only the padding changes when it is wider
            // than screenWidth.
            if (screenWidth < spaceW) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(titleContent);
        }
        return spannableStringBuilder;
    }


    /**
     * Drops a half-screen-wide menu under the button with block toggle, profile, history,
     * complaint and store entries. The block icon is set from menu_black_type, and the complaint
     * entry shows the report count from Olist.
     */
    private void showPopupWindow(View v) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.otherchat_pop, null);
        TextView tv_look_info = (TextView) convertView.findViewById(R.id.tv_look_info);
        TextView tv_history = (TextView) convertView.findViewById(R.id.tv_history);
        LinearLayout heimingdan = (LinearLayout) convertView.findViewById(R.id.chat_pop_jushouxiaoxi_layout);
        tv_jushou = (TextView) convertView.findViewById(R.id.tv_jushou);
        iv_jushou = (ImageView) convertView.findViewById(R.id.iv_jushou);
        TextView tousu = (TextView) convertView.findViewById(R.id.tv_tousu);
        TextView tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
        TextView tv_jubao = (TextView) convertView.findViewById(R.id.tv_jubao);

        tv_jubao.setVisibility(View.GONE);

        // iv_jushou and tv_jushou are reassigned here each time, so statusBlack and
        // getUserBuyerInfo change the icon of the latest menu.
        popupWindow = new PopupWindow(convertView, ScreenUtils.getScreenWidth(x.app()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
        // statusBlack also broadcasts update_black, which makes this screen's receiver reload page
        // 1.
        statusBlack(menu_black_type);

        // The report count appears only once Olist exists.
        if (Olist != null) tousu.setText("举报(" + Olist.getReportCount() + "个)");

        // Type "1" counterparts get the shop entry, and the complaint entry unless the user is a
        // dyy account; other counterparts get neither.
        if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
            tv_look_info.setText("商家资料");
            tv_shop.setVisibility(View.VISIBLE);
            if ("1".equals(User.dyy)) {
                tousu.setVisibility(View.GONE);
            } else {
                tousu.setVisibility(View.VISIBLE);
            }
        } else {
            tv_shop.setVisibility(View.GONE);
            tousu.setVisibility(View.GONE);
        }


        // 黑名单点击事件
        iv_jushou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling needs the profile, because deleteBlack reads its user id.
                if (userinfo != null) {
                    gotoBlack(menu_black_type);
                } else {
                    DefaultToast.shortToast(x.app(), "查询用户信息失败");
                }
            }
        });

        // 查看资料点击事件
        tv_look_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Intent lookInfo = new Intent(x.app(), ChatInfoActivity.class);
                lookInfo.putExtra("userId", otherId);
                lookInfo.putExtra("userNick", relatedName);
                lookInfo.putExtra("fromChat", true);
                lookInfo.putExtra("isHaveLabel", isHaveLabel);
                // The profile screen gets isKefu only when relatedName equals the fixed
                // dedicated-service label.
                if (relatedName != null && relatedName.equals("专属客服")) {
                    lookInfo.putExtra("isKefu", true);
                }
                startActivity(lookInfo);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 聊天记录点击事件
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent msghistory = new Intent(OtherChatListActivity.this, MsgHistoryActivity.class);
                msghistory.putExtra("userId", otherId);
                startActivity(msghistory);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                goJubao();
            }
        });

        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), ComplaintActivity.class);
                intent.putExtra("shopName", chatTitleTv.getText().toString());
                intent.putExtra("marketInfo", "");
                // The complaint page gets shop id and sid from Olist.
                intent.putExtra("shopId", Olist.getShopId() + "");
                intent.putExtra("sid", Olist.getSid());
                if (Olist.getReportCount() >= 0) {
                    intent.putExtra("tousucount", Olist.getReportCount());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intentStroeDetail = new Intent(OtherChatListActivity.this, StoreDetailViewActivity.class);
                intentStroeDetail.putExtra("shopid", String.valueOf(ShopId));
                toIntent(intentStroeDetail, false, true);
            }
        });
    }

  /**
   * After a full grant, reruns the action behind the request code: 1008 gallery, 1009 camera, 1010
   * video, 1001 voice, 1012 file, 2010 call. activityChatCall requests with 0x7DA, which is 2010.
   * Every result is also broadcast as permission_change.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // With an empty grantResults array the loop does not run and isAllGranted stays true.
    boolean isAllGranted = true;
    // 判断是否所有的权限都已经授予了
    for (int grant : grantResults) {
      if (grant != PackageManager.PERMISSION_GRANTED) {
        isAllGranted = false;
        break;
      }
    }

    // A partial grant reruns nothing; the permission sheets handle that case.
    if (isAllGranted) {
      if (requestCode == 1008) {
        // pick picture
        pickPhoto();
      } else if (requestCode == 1009) {
        // take photo
        takePhoto();
      } else if (requestCode == 1010) {
        // video
        activitySmallVideo(null);
      } else if (requestCode == 1001) {
        // voice
        clickVoice();
      }else if (requestCode == 1012) {
        // file
        activityChatFile(null);
      }else if (requestCode == 2010) {
        // call
        activityChatCall(null);
      }
    }

    //  发送广播，通知发消息的Activity权限有变
    Intent permissionIntent = new Intent();
    // Other screens hear the outcome through the local broadcast manager.
    permissionIntent.setAction("permission_change");
    permissionIntent.putExtra("isAllGranted", isAllGranted);
    LocalBroadcastManager.getInstance(this).sendBroadcast(permissionIntent);
  }

  // 根据消息来源显示对应的发送卡片
  private void setTarget() {
    // Builds the origin card from the Intent. product, kucun, caigou, express and ershou use the
    // inline bar with its own ok and cancel buttons; rfq, order and vip_order use the floating
    // card, which showSendView shows for 6 s. Each send sets MsgType and builds its extra before
    // calling leaveWordSend. Unknown origins build nothing.
    if (this.fromwhere == null) {
      this.fromwhere = "";
    }
    switch (this.fromwhere) {
      case "product"://商品
        // fromwhere1 "english" switches the labels to English and the link to the English site.
        String whereEnglish = this.getIntent().getStringExtra("fromwhere1");
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String goodsTitle = this.getIntent().getStringExtra("productTitle");
        final String productImg = this.getIntent().getStringExtra("productImg");
        final String proPrice = this.getIntent().getStringExtra("productPrice");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText(goodsTitle);

        Glide.with(this).load(MyString.getGlideUrl(productImg)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading)
                .fitCenter().into(send_product_img);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        String sendurl;
        // The product link, domestic or English, is fixed here and sent as the message content.
        if ("english".equals(whereEnglish)) {
          send_product_cancel.setText("cancel");
          send_product_ok.setText("Send");
          sendurl = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "product/detail/" + productId + ".html";
          to_connect_seller_info.setText("click here to make a phone call");
        } else {
          send_product_cancel.setText("取消关闭");
          send_product_ok.setText("发送商品链接");
          sendurl = "https://www.market.example/product/detail/" + productId + ".html";
        }
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              send_product_layout.setVisibility(View.GONE);
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 3;
              extra extra = new extra();
              extra.setImg(MyString.toSelecctImagPath(productImg));
              extra.setTitle(goodsTitle);
              extra.setInfo(proPrice);
              extra.setTid(productId);
              leaveWordSend(0, sendurl, JSON.toJSONString(extra));
            }
          }
        });
        send_product_title.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if ("product".equals(fromwhere)) {
              if ("english".equals(whereEnglish)) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("fromDongdong", true);
                startActivity(intent);
              } else {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", productId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
              }
            }
          }
        });
        send_product_img.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if ("product".equals(fromwhere)) {
              if ("english".equals(whereEnglish)) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("fromDongdong", true);
                startActivity(intent);
              } else {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", productId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
              }
            }
          }
        });
        break;
      case "rfq"://RFQ
        String rfq_title = this.getIntent().getStringExtra("rfqTitle");
        String rfq_img = this.getIntent().getStringExtra("rfqImg");
        String rfq_info = this.getIntent().getStringExtra("rfqInfo");
        String rfq_id = this.getIntent().getStringExtra("rfqId");

        // Without an image the floating card shrinks to 190 × 78 dp and shows the title in bold
        // where the image would be.
        if (TextUtils.isEmpty(rfq_img)) {
          sendDialogImage.setVisibility(View.GONE);

          sendDialogLayout.getLayoutParams().width = DensityUtil.dip2px(this, 190f);
          sendDialogLayout.getLayoutParams().height = DensityUtil.dip2px(this, 78f);
          sendDialogLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_alert_round_dialog));
          sendDialogInfoTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
          sendDialogInfoTv.setTypeface(Typeface.DEFAULT_BOLD);
          sendDialogInfoTv.setText(rfq_title);
          sendDialogInfoTv.setPadding(0, DensityUtil.dip2px(this, 5f), 0, 0);
        } else {
          sendDialogImage.setVisibility(View.VISIBLE);
          DisplayImageUtils.displayImage(this, sendDialogImage, MyString.toSelecctImagPath(rfq_img), false);
        }
        sendDialogTitleTv.setText("Send RFQ Link");

        // Tapping the card sends it; there is no separate send button.
        sendDialogLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (User.uuid.isEmpty()) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              hideSendView();
              tipTextView.setText("");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              // RFQ cards go out as type 34 with the RFQ title as content.
              MsgType = 34;

              extra extra = new extra();
              if (TextUtils.isEmpty(rfq_img)) {
                extra.setImg("");
              } else {
                extra.setImg(MyString.toSelecctImagPath(rfq_img));
              }
              extra.setTitle(rfq_title);
              extra.setInfo(rfq_info);
              extra.setTid(rfq_id);
              leaveWordSend(0, rfq_title, JSON.toJSONString(extra));
            }
          }
        });

        // Shows the floating card for 6 s.
        showSendView();
        break;
      case "kucun"://库存
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String kcTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[库存] " + kcTitle);
        send_product_img.setVisibility(View.GONE);
        send_product_cancel.setText("取消");
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发库存链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else if (User.getRealUserid().equals(otherId)) {
              DefaultToast.shortToast(x.app(), "不能和自己聊天");
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              MsgType = 6;
              // Stock cards send the product id as a raw extra, not JSON.
              leaveWordSend(0, kcTitle, productId);
            }
          }
        });
        break;

      case "caigou"://采购
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String cgTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[求购] " + cgTitle);
        send_product_img.setVisibility(View.GONE);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送求购链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else if (User.getRealUserid().equals(otherId)) {
              DefaultToast.shortToast(x.app(), "不能和自己聊天");
            } else {
              send_product_layout.setVisibility(View.GONE);
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 5;
              // Purchase cards go out as type 5 with the product id as a raw extra.
              leaveWordSend(0, cgTitle, productId);
            }
          }
        });
        break;
      //快递通
      case "express":
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String expressTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[快递通] " + expressTitle);
        final String expressImg = this.getIntent().getStringExtra("productImg");
        final String expressInfo = this.getIntent().getStringExtra("productInfo");
        final String expressBuyer = this.getIntent().getStringExtra("isBuyer");
        final String expressStatus = this.getIntent().getStringExtra("status");
        Glide.with(this).load(MyString.getGlideUrl(expressImg)).error(R.drawable.kuaiditong).placeholder(R.drawable.kuaiditong)
                .fitCenter().into(send_product_img);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送快递通链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              // Express cards go out as type 8 with image, title, info, id, buyer and status in
              // the extra.
              MsgType = 8;
              extra extra = new extra();
              extra.setImg(expressImg);
              extra.setTitle(expressTitle);
              extra.setInfo(expressInfo);
              extra.setTid(productId);
              extra.setBuyer(expressBuyer);
              extra.setStatus(expressStatus);
              leaveWordSend(0, expressTitle, JSON.toJSONString(extra));
            }
          }
        });
        break;
      case "order"://订单
      case "vip_order"://VIP订单
        // order and vip_order share this case; vip_order adds the VIP flag to the extra.
        final String orderTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        final String orderImg = this.getIntent().getStringExtra("productImg");
        final String orderBuyer = this.getIntent().getStringExtra("isBuyer");
        final String orderStatus = this.getIntent().getStringExtra("orderStatus");
        final long totalSellFee = this.getIntent().getLongExtra("totalSellFee", 0);

        sendDialogTitleTv.setText("点击发送该订单");
        DisplayImageUtils.displayImage(this, sendDialogImage, MyString.toSelecctImagPath(orderImg));
        // vip_order origins read the status with the first label table of getOrderStatusName,
        // others with the second.
        sendDialogInfoTv.setText(getOrderStatusName(orderStatus, "vip_order".equals(fromwhere)));

        sendDialogLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              hideSendView();
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 9;

              // The order card extra carries image, title, order id, buyer, total fee and status.
              OrderExtra extra = new OrderExtra();
              extra.setImg(orderImg);
              extra.setTitle(orderTitle);
              extra.setTid(productId);
              extra.setBuyer(orderBuyer);
              extra.setTotalSellFee(totalSellFee);
              extra.setOrderStatus(orderStatus);
              extra.setBuyer(orderBuyer);

              if ("vip_order".equals(fromwhere)) {
                extra.setVip(true);
              }

              leaveWordSend(0, orderTitle, JSON.toJSONString(extra));
            }
          }
        });
        // The floating card closes by itself after 6 s.
        showSendView();
        break;
      //二手市场
      case "ershou":
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String mctTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[二手市场] " + mctTitle);
        final String mctImg = this.getIntent().getStringExtra("productImg");

        Glide.with(this).load(MyString.getGlideUrl(mctImg)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading)
                .fitCenter().into(send_product_img);

        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              // Second-hand cards go out as type 7 with the picture, title and id in the extra.
              MsgType = 7;
              extra extra = new extra();
              extra.setPic(mctImg);
              extra.setTitle(mctTitle);
              extra.setId(productId);
              leaveWordSend(0, mctTitle, JSON.toJSONString(extra));
            }
          }
        });
        break;
      default:
        break;
    }
  }

    /**
     * Polls every postDelayTime for how far the counterpart has read and applies it with
     * setReadStatus(…, true). In the background it only reschedules. A session-expired reply or an
     * error ends the loop, since only the success path after the marker check reschedules.
     */
    private void getReadPosition() {
        if (User.uuid.length() == 0) return;

        // Reschedules without a request while the screen is not in front.
        if (isForeground == false && mHandler != null) {
            mHandler.removeCallbacks(this.runnableClearRead);
            mHandler.postDelayed(this.runnableClearRead, postDelayTime);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("friendId", otherId);
        params.put("userId", User.userId);

        // The reply carries the counterpart's read marker in the same key=value form as the list
        // reply's touserunread field.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/emptyUnreadKey.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }

                EmptyUnreadKeyBean bean = JSON.parseObject(result, EmptyUnreadKeyBean.class);
                if (bean.getCode() == 0) {
                    setReadStatus(bean.getData().getTouserunread(), true);
                }

                // Removing before posting keeps a single pending copy.
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnableClearRead);
                    mHandler.postDelayed(runnableClearRead, postDelayTime);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Takes maxId from a "key=value" string; rows with smaller ids are read and the rest unread,
     * and maxId 0 marks everything read. Example: ids 120, 122 and 125 with "x=123" give read,
     * read, unread. With isNotify only rows that change are redrawn; without it the flags are set
     * quietly for the next full redraw.
     */
    private void setReadStatus(String data, boolean isNotify) {
        int maxId = 0;

        // The part after the first "=" counts only when it is numeric; otherwise maxId stays 0.
        if (data != null && data.contains("=")) {
            String[] item = data.split("=");
            if (MyString.isNumeric(item[1])) {
                maxId = Integer.parseInt(item[1]);
            }
        }

        // Polling path: each changed row is redrawn on its own.
        if (isNotify) {
            int size = list.size();
            for (int pos = 0; pos < size; pos++) {

                /**
                 * 该未读位置之前，均为已读
                 */
                if (maxId == 0 || list.get(pos).getId() < maxId) {
                    if (list.get(pos).isRead() == false) {
                        list.get(pos).setRead(true);
                        mChatAdapter.updateSingleRow(jmui_chat_list, pos, 1);
                    }
                } else {
                    if (list.get(pos).isRead()) {
                        list.get(pos).setRead(false);
                        mChatAdapter.updateSingleRow(jmui_chat_list, pos, 1);
                    }
                }
            }
        } else {
            // Load path: flags are written for every row and the later full redraw shows them.
            int size = list.size();
            for (int pos = 0; pos < size; pos++) {

                /**
                 * 该未读位置之后，均为未读
                 */
                if (maxId != 0 && list.get(pos).getId() >= maxId) {
                    list.get(pos).setRead(false);
                }else{
                    list.get(pos).setRead(true);
                }
            }
        }
    }

    /**
     * Shows a dialog that can open this app's settings page; with no text given, a default
     * microphone and camera message built on the app name is used.
     */
    public void showPermissionDialog(String param) {
        String showTxt = param;

        // The default text uses the app name string from the imported io.agora.rtc resources.
        if (TextUtils.isEmpty(showTxt)) {
            showTxt = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(showTxt);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI opens this app's settings page; NO_HISTORY keeps it out of the
                // back stack.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * If notifications are off and no refusal is stored from the last 15 days, offers to open the
     * app's settings. Refusing stores the current time as a yyyyMMddHHmmss number, so the prompt
     * returns 15 days, 1296000 s, later.
     */
    private void checkNotify() {
        if (NotificationUtils.areNotificationsEnabled() == false) {
            String areNotificationsEnabledTime = (String) SPUtils.get(x.app(), "areNotificationsEnabledTime", "0");

            String timeAddTime = "0";
            // A stored value counts as a time only when it is longer than 5 characters; the
            // default "0" keeps the threshold at 0, so the prompt shows.
            if (areNotificationsEnabledTime.length() > 5) {
                timeAddTime = DateUtil.getTimeAddSecond(areNotificationsEnabledTime, 15 * 24 * 60 * 60);
            }

            String nowTime = DateUtil.date2Str(new Date(), "yyyyMMddHHmmss");
            Long toNowTime = Long.valueOf(nowTime);

            Long timeAddTimeLong = Long.parseLong(timeAddTime);
            // Example: refused at 20240101120000, the threshold becomes 20240116120000 and any
            // later time stamp shows the prompt again.
            if (toNowTime > timeAddTimeLong) {
                new AlertDialog.Builder(OtherChatListActivity.this).setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getResources().getString(R.string.tongzhilanquanxian))
                        .setMessage(getResources().getString(R.string.weileninnengshoudaotongzhi))
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", x.app().getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Only refusing stores a time; agreeing opens settings and stores nothing.
                        String nowTime = DateUtil.date2Str(new Date(), "yyyyMMddHHmmss");
                        SPUtils.put(x.app(), "areNotificationsEnabledTime", nowTime);
                    }
                }).setCancelable(false).show();
            }
        }
    }
 //黑名单状态

    private void statusBlack(int status) {

        // Stores the new block state, sets the menu icon if the menu has been built, and
        // broadcasts update_black so the conversation list and this screen refresh.
        this.menu_black_type = status;

        if (iv_jushou != null) {

            // Values other than 0 and 1 leave the icon unchanged.
            if (status == 0) {
                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_close);
            } else if (status == 1) {
                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_open);
            }
        }

        /***
         * 刷新会话列表
         */
        Intent local = new Intent();
        // This screen's own receiver also handles update_black and reloads page 1.
        local.setAction("update_black");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(local);
    }

    /**
     * 1 removes the block directly; any other value opens the reason sheet, and the chosen reason
     * is sent by setBlack.
     */
    public void gotoBlack(final int fromType) {
        if (fromType == 1) { //删除黑名单
            deleteBlack();
        } else { //拉黑

            RejectInfoFragment rejectInfoFragment = new RejectInfoFragment();
            rejectInfoFragment.show(getSupportFragmentManager(), "rejectInfoFragment");
            rejectInfoFragment.setDataCallback(new RejectInfoFragment.DialogFragmentCallback() {
                @Override
                public void selectType(String type) {

                    //提交拉黑信息
                    setBlack(type);
                }
            });
        }
    }

    //取消拉黑
    private void deleteBlack() {
        // Removes the block for the profile's user id; on code 0 statusBlack(0) updates the icon
        // and broadcasts. The server message is shown either way.
        String url = MyString.APP_SERVER_PATH + "login/message/deleteblack.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("otherUserId", userinfo.getUser().getUserId());
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    statusBlack(0);
                }
                DefaultToast.shortToast(OtherChatListActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(OtherChatListActivity.this);
            }
        });

    }

    /**
     * Blocks otherId with the chosen reason; on code 0 statusBlack(1) updates the icon and
     * broadcasts.
     */
    private void setBlack(String type) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/rejectUser.html";
        Map<String, Object> params = new HashMap<>();
        params.put("reasonType", type);
        params.put("rejectUser", otherId);
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);

                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");

                    Intent loginintent = new Intent(x.app(), LoginActivity.class);
                    loginintent.putExtra("isFromMain", false);
                    startActivity(loginintent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return;
                }

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                if (bean.getCode() == 0) {
                    // Only code 0 changes the stored state.
                    statusBlack(1);
                }

                DefaultToast.shortToast(x.app(), bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the chat database on a background task. Without a user id it does nothing; if opening
     * throws on the first try it tries once more with time 2, which stops further retries.
     */
    private void initDB(final int time) {
        if (User.userId.length() == 0) return;

        x.task().run(new Runnable() {
            @Override
            public void run() {

                try {
                    db = initXutils.initDB("chat.db");
                } catch (Exception e) {
                    e.printStackTrace();

                    // time 1 allows one retry and time 2 none.
                    if (time < 2)
                        initDB(2);
                }
            }
        });
    }

    /**
     * Stores one sent content with user and time, then counts identical contents from this user
     * within cacheTimeOut. Contents shorter than contentLength, no user id or no open database
     * skip all of this.
     */
    private void saveMsgToDB(final String msgContent) {
        if (msgContent.length() < contentLength) return;

        if (User.userId.length() == 0) return;

        if (db == null) return;

        CheckMsgLegalDB checkMsgLegalDB = new CheckMsgLegalDB();
        checkMsgLegalDB.setContent(msgContent);
        checkMsgLegalDB.setUserid(User.userId);
        checkMsgLegalDB.setTime(System.currentTimeMillis());

        try {
            //保存发送内容
            this.db.save(checkMsgLegalDB);

            //取出缓存时间内发送的相同内容，如果超过次数限制，则禁止发送
            List<CheckMsgLegalDB> DbModelList = db.selector(CheckMsgLegalDB.class)
                    .where("time", ">", System.currentTimeMillis() - cacheTimeOut)
                    .and("userid", "=", User.userId)
                    .and("content", "=", msgContent)
                    .orderBy("time", true)
                    .findAll();

            this.DbModelList = DbModelList;

            if (DbModelList == null) return;

            // More than contentOverTime matches turns sending off until phone verification turns
            // it back on.
            if (DbModelList.size() > contentOverTime) {
                isAcessMsgCotent = false;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the phone-check dialog. Type 1 (no phone bound) shows the bind button, type 2 shows
     * the code field and submit, and type 3 shows only a submit button that closes. sendCodeBtn is
     * reassigned to this dialog's button.
     */
    private void createMobileDialog(final int type) {
        Mobileialog = new Dialog(this, R.style.dialog);
        View rootView = View.inflate(this, R.layout.dialog_msg_check_mobile, null);
        Mobileialog.setContentView(rootView);

        Window dialogWindow = Mobileialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is the screen width minus 100 px.
        lp.width = ScreenUtils.getScreenWidth(this) - 100;

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        Mobileialog.setCanceledOnTouchOutside(true);

        Button bindBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_bind);
        Button MobileSubmitBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_submit_btn);
        FrameLayout MobileSendCodeLayout = (FrameLayout) rootView.findViewById(R.id.dialog_msg_check_mobile_send_code_layout);
        EditText MobileCodeEdit = (EditText) rootView.findViewById(R.id.dialog_msg_check_mobile_code_edit);
        sendCodeBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_send_code_btn);

        TextView titleTxt = (TextView) rootView.findViewById(R.id.dialog_msg_check_mobile_title);
        TextView mMobileInfo = (TextView) rootView.findViewById(R.id.dialog_msg_check_mobile_content);

        // Types other than 1, 2 and 3 leave all buttons in their layout state.
        if (type == 1) {
            bindBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("消息发送异常，请先验证手机号");
            mMobileInfo.setText("手机号：未绑定");
        } else if (type == 2) {
            MobileSendCodeLayout.setVisibility(View.VISIBLE);
            MobileSubmitBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("消息发送异常，请先验证手机号");
            mMobileInfo.setText("手机号：" + User.mobile);
        } else if (type == 3) {
            MobileSubmitBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("");
            mMobileInfo.setText("无法通过验证，您的账户已被禁言！如有疑问请联系000-0000-0000");
        }

        sendCodeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                sendCodeBtn.setEnabled(false);

                sendCode();
            }
        });

        MobileSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Type 2 asks for a code of at least 3 characters before checkCode; other types
                // just close.
                if (type == 2) {
                    if (MobileCodeEdit.getText().toString().length() < 3) {
                        DefaultToast.shortToast(x.app(), "请输入正确的验证码");
                        return;
                    }
                    checkCode(MobileCodeEdit.getText().toString().trim());
                } else {
                    Mobileialog.dismiss();
                }
            }
        });

        // Binding closes the dialog, leaves multi-select mode and points the user to customer
        // service.
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobileialog.dismiss();

                multipChoiceClick(0, false);

                DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
            }
        });


        Mobileialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Mobileialog.dismiss();
            }
        });
        Mobileialog.show();
    }

    /**
     * Requests a verification code. Code 0 starts the one-per-second countdown; code 9999 means no
     * check is needed, so the dialog closes and sending is allowed again. The server message is
     * shown in both cases.
     */
    private void sendCode() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/sendsmsdd.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                // The button stays disabled from the click until the countdown ends.
                if (bean != null && bean.getCode() == 0) {

                    //开始倒计时
                    if (timeCount < 1) {
                        sendCodeBtn.setEnabled(true);
                        sendCodeBtn.setText("发送验证码");
                        timeCount = 60;
                    } else {
                        sendCodeBtn.postDelayed(runnableCount, 1000);
                    }

                } else if (bean != null && bean.getCode() == 9999) {
                    if (Mobileialog != null) {
                        Mobileialog.dismiss();
                    }

                    // The flag is also stored in SPUtils so it outlives this screen.
                    isAcessMsgCotent = true;
                    SPUtils.put(x.app(), "isAcessMsgCotent", isAcessMsgCotent);
                }

                if (bean != null)
                    DefaultToast.shortToast(x.app(), bean.getMessage());

                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks the entered code. On code 0 sending is allowed again, any queued forwards resume with
     * nextTarget, and the dialog closes.
     */
    private void checkCode(String code) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("vcode", code);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/ddvalidate.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // The send button is re-enabled whatever the result.
                sendCodeBtn.setEnabled(true);

                if (bean != null && bean.getCode() == 0) {
                    isAcessMsgCotent = true;
                    SPUtils.put(x.app(), "isAcessMsgCotent", isAcessMsgCotent);

                    //发送消息列表不为空，直接发送消息
                    if (!waitSendMsgMap.isEmpty()) {
                        // A forward held back by the phone check (reply code 8 in targetToChat) is
                        // still queued, so this resends the same key.
                        nextTarget();
                    }
                    //手机验证完成
                    if (Mobileialog != null) {
                        Mobileialog.dismiss();
                    }
                }

                if (bean != null)
                    DefaultToast.shortToast(x.app(), bean.getMessage());
            }
        });
    }

    /**
     * Same confirmation as the report button in onCreate, reachable from subclasses.
     */
    protected void goJubao() {

        new AlertDialog.Builder(OtherChatListActivity.this).setMessage("举报成功并列入您的黑名单，经核实将对所有人禁言。").setPositiveButton("举报", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoJuBao();
                dialog.dismiss();

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Starts the block flow with the reason sheet.
     */
    protected void goBlack() {
        gotoBlack(0);
    }


    /**
     * Opens the document picker limited to office, PDF, text, audio, video and image types; the
     * chosen file comes back through sendFileResult.
     */
    public void activityChatFile(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/pdf",//pdf
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/vnd.ms-excel application/x-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "text/plain",//txt
                        "audio/mpeg",//MP3
                        "video/mp4",//MP4
                        "audio/x-ms-wma",//WMA
                        "image/gif",//GIF
                        "video/x-flv",//FLV
                        "image/png",//PNG
                        "image/jpeg",
                        "image/jpeg"});

        // CATEGORY_OPENABLE limits results to files whose content can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        sendFileResult.launch(intent);
    }

    /**
     * Uploads a file with its own progress dialog and sends the returned path: msgType 10 builds a
     * video extra without a cover, any other type a file extra with name, size and path.
     */
    private void uploadFile(String uploadFilePath, final String fileName, final String fileSize, final String videoTime, final int msgType) {
        final CustomProgressDialog fileProcessingDialog = new CustomProgressDialog(this);
        fileProcessingDialog.setMessage(fileName + "上传中...");
        fileProcessingDialog.show();
        fileProcessingDialog.setProgress(0);

        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(uploadFilePath));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Example: 512 KB of 2 MB gives 25.
                int loadingProgress = (int) (current * 100 / total);
                if (fileProcessingDialog != null) {
                    fileProcessingDialog.setProgress(loadingProgress);
                }
            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 1) {
                    String resultPath = defaultResultBean.getData();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            extra extra = new extra();
                            // 10 is the video type; 11, which the file picker passes, is the file
                            // type.
                            if (msgType == 10) {
                                extra.setVideoface("");
                                extra.setVideoUrl(resultPath);
                                extra.setVideotime(videoTime);
                                extra.setVideosize(fileSize);
                            } else {
                                extra.setFileSize(fileSize);
                                extra.setFileName(fileName);
                                extra.setFilePath(resultPath);
                            }
                            String s = JSON.toJSONString(extra);
                            // The send is skipped when loading_view is null.
                            if (loading_view != null) {
                                loading_view.setVisibility(View.VISIBLE);
                                leaveWordSend(0, resultPath, s, msgType);
                            }
                        }
                    });

                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinished() {
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }
        });


    }
    /**
     * 通过 android.app.ActivityThread 的 currentActivityThread 方法获取 ActivityThread
     *
     * @return ActivityThread
     */
    private Object getActivityThreadInActivityThreadStaticMethod() {
        // Returns the process's ActivityThread by calling its static currentActivityThread method
        // through reflection, or logs and returns null if that fails.
        try {
            return Class.forName("android.app.ActivityThread")
                    .getMethod("currentActivityThread")
                    .invoke(null);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取 ActivityThread
     * 先通过 {@link #getActivityThreadInActivityThreadStaticField()} 获取，
     * 为 null 时再使用 {@link #getActivityThreadInActivityThreadStaticMethod()}
     *
     * @return ActivityThread
     */
    private Object getActivityThread_2() {
        // Tries the static field first and falls back to the method.
        Object activityThread = getActivityThreadInActivityThreadStaticField();
        if (activityThread != null) return activityThread;
        return getActivityThreadInActivityThreadStaticMethod();
    }

    /**
     * 获取 ActivityThread
     * 通过 android.app.ActivityThread 的 sCurrentActivityThread 成员变量获取 ActivityThread
     *
     * @return ActivityThread
     */
    private Object getActivityThreadInActivityThreadStaticField() {
        // Reads the private static sCurrentActivityThread field through reflection; logs and
        // returns null on any failure.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            return sCurrentActivityThreadField.get(null);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
            return null;
        }
    }

    /**
     * 通过反射 ActivityThread 获取当前 Application 所有的 Activity 列表
     *
     * @return Application 所有的 Activity 列表
     */
    private List<Activity> getActivitiesByReflect() {
        // Reads ActivityThread.mActivities through reflection. The first record found that is not
        // paused is put at the front; every other activity is inserted at index 0, so they come
        // out in reverse of the map's order. A failure part-way returns what was collected so far.
        List<Activity> list = new LinkedList<>();
        Activity topActivity = null;
        try {
            Object activityThread = getActivityThread_2();
            if (activityThread == null) return list;
            Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(activityThread);
            if (!(mActivities instanceof Map)) return list;
            Map<?, ?> mActivitiesMap = (Map<?, ?>) mActivities;
            for (Object activityRecord : mActivitiesMap.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (topActivity == null) {
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // Once a non-paused record has been found, later records are not checked for
                    // the paused flag.
                    if (!pausedField.getBoolean(activityRecord)) {
                        topActivity = activity;
                    } else {
                        list.add(0, activity);
                    }
                } else {
                    list.add(0, activity);
                }
            }
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivitiesByReflect: " + e.getMessage());
        }
        if (topActivity != null) {
            list.add(0, topActivity);
        }
        return list;
    }


    /**
     * Sends an order picked in the order sheet as a type 9 card; the extra carries image, title,
     * order id, price, status text and buyer.
     */
    private void sendOrderMsg(String imgPath, String proName, long proPrice, long originalPrice, long promotionPrice, String promotionDesc, String totalOrderId, String uid) {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, false, true);
            return;
        }
        tipTextView.setText("发送中");
        loading_view.setVisibility(View.VISIBLE);
        send_product_layout.setVisibility(View.GONE);
        isText = false;
        MsgType = 9;
        OrderExtra extra = new OrderExtra();
        extra.setImg(imgPath);
        extra.setTitle(proName);
        extra.setTid(totalOrderId);
        extra.setTotalSellFee(proPrice);
        extra.setOrderStatus(promotionDesc);
        extra.setBuyer(uid);
        leaveWordSend(0, proName, JSON.toJSONString(extra));
    }

    /**
     * Exposes the static translation map to other code.
     */
    public Map<Long, String> getTranslateMap() {
        return translateMap;
    }

    /**
     * Finds the translate item's position, blocks repeated taps for 500 ms, and either shows the
     * one-time intro whose button switches translation on, or flips isOpenTranslate, updates the
     * icon and shows or hides the translate row.
     */
    public void activityTranslate(View view) {
        for (int i = 0; i < menuModelList.size(); i++) {
            if ("fanyi".equals(menuModelList.get(i).id)) {
                translateId = i;
                break;
            }
        }
        // The view is re-enabled 500 ms later.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
        // The first use goes through the intro; its button stores false in SPUtils so the intro
        // never shows again.
        if ((boolean) SPUtils.get(x.app(), "chat_translate_first", true)) {
            useTranslateLayout.setVisibility(View.VISIBLE);
            Button openUseTranslateSubmit = findViewById(R.id.open_use_translate_submit);
            openUseTranslateSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(x.app(), "chat_translate_first", false);
                    useTranslateLayout.setVisibility(View.GONE);
                    isOpenTranslate = true;
                    if (menuModelList.size() > translateId) {
                        menuModelList.get(translateId).image = R.drawable.icon_chat_translate_open;
                    }
                    menuAdapter.notifyItemChanged(translateId);
                    inputTranslateLayout.setVisibility(View.VISIBLE);
                    mPanelRoot.setVisibility(View.GONE);
                }
            });
        } else {
            // The menu icon and the row follow the flag; opening the row also closes the input
            // panel.
            isOpenTranslate = !isOpenTranslate;
            if (isOpenTranslate) {
                if (menuModelList.size() > translateId) {
                    menuModelList.get(translateId).image = R.drawable.icon_chat_translate_open;
                }
                menuAdapter.notifyItemChanged(translateId);
                inputTranslateLayout.setVisibility(View.VISIBLE);
                mPanelRoot.setVisibility(View.GONE);
            } else {
                if (menuModelList.size() > translateId) {
                    menuModelList.get(translateId).image = R.drawable.icon_chat_translate_close;
                }
                menuAdapter.notifyItemChanged(translateId);
                inputTranslateLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The translate row's button translates its text with type "1", which writes the result into
     * the message input.
     */
    private void initTranslate() {
        inputTranslateLayout = findViewById(R.id.chat_translate_layout);
        inputTranslateEdit = findViewById(R.id.chat_translate_layout_edit);
        inputTranslateBtn = findViewById(R.id.chat_translate_layout_send);
        inputTranslateBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(inputTranslateEdit.getText())) {
                    DefaultToast.shortToast(x.app(), "请输入要翻译的内容");
                } else {
                    translateText(inputTranslateEdit.getText().toString(), "1", 0L, false);
                }
            }
        });
    }

    /**
     * Sends text to the translate endpoint. Type "1" puts the result into the input field; type
     * "2" stores it in translateMap under MsgId and redraws the list, and isLoading true also
     * hides that message's translate entry.
     */
    public void translateText(String trStr, String type, Long MsgId, boolean isLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("translatetext", trStr);
        map.put("uuid", User.uuid);
        String translate = MyString.APP_SERVER_PATH + "login/dongdong/translate.htm";
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(translate, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    TranslateBean translateBean = JSON.parseObject(result, TranslateBean.class);
                    if (translateBean.getCode() == 0) {
                        // Type "1" replaces whatever the input held.
                        if ("1".equals(type)) {
                            leaveWordEdit.setText(translateBean.getData().getTranslateStr());
                        } else if ("2".equals(type)) {
                            // fanyiClick passes true only when the whole message was translated.
                            if (isLoading) {
                                translateShowBtnMap.put(MsgId, isLoading);
                            }
                            translateMap.put(MsgId, translateBean.getData().getTranslateStr());
                            mChatAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), translateBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the collection screen; a picked item is sent with its own content, type and extra
     * through collectionResult.
     */
    public void activityCollection(View view) {
        Intent intent = new Intent(OtherChatListActivity.this, CollectionActivity.class);
        intent.putExtra("from", "chat");
        intent.putExtra("avater", relatedPhoto);
        intent.putExtra("nick", chatTitleTv.getText().toString());
        collectionResult.launch(intent);
    }

    /**
     * Posts one message to the group endpoint for toUserId; isTargetMsg true marks it as a
     * forward, which sets isHaveChange and toasts on code 0.
     */
    private void sendMsg(String extra, int type, String targetExtra, String toUserId, boolean isTargetMsg) {
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("extra", targetExtra);
        map.put("type", type);
        map.put("content", extra);
        map.put("toUserid", toUserId);
        String getProductUrl = MyString.APP_SERVER_PATH + "login/group/addMessage.htm";
        XUtilsHttp.Get(getProductUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(),
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultResultBean friendsBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (friendsBean.getCode() == 0) {
                        // Only forwards set isHaveChange.
                        if (isTargetMsg) {
                            isHaveChange = true;
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), friendsBean.getMessage());
                        if (loading_view != null) {
                            loading_view.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!isFinishing()) {
                    DefaultToast.shortToast(x.app(), ex.getMessage());
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Starts a video call after three checks: the overlay permission prompt, shown at most once
     * per screen, then camera, then microphone. Each missing permission is requested with 0x7DA
     * and explained in a sheet whose onAccess continues the chain.
     */
    public void activityChatCall(View v) {
        // Once floatPermissionTimes is above 0, a missing overlay permission no longer stops the
        // call.
        if (!MyString.checkOverlayDisplayPermission(this) && floatPermissionTimes == 0) {
            DialogPermissionUtils.permissionDialog(this, "乐享商城需要申请权限", "乐享商城需要您允许在手机弹出窗口权限以便您能及时收到视频通话提醒。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        }
                    });
            floatPermissionTimes++;
            return;
        }
        // Without the camera permission the call stops after asking for it.
        boolean bHaveCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!bHaveCamera) {
            PermissionFragment permissionFragment = new PermissionFragment("乐享商城需要申请摄像头权限",
                    "乐享商城需要申请摄像头权限以便您通过手机视频聊天。拒绝或取消授权不影响使用其他服务",
                    "您拒绝了授权访问摄像头权限，将不能正常使用视频聊天功能",
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            activityChatCall(v);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
            // The sheet's onAccess reruns the whole check, including the microphone step.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x7DA);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        }
        // The call goes on only when the camera was already allowed.
        if (!bHaveCamera) return;

        boolean bHaveRecord = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!bHaveRecord) {
            PermissionFragment permissionFragment = new PermissionFragment("乐享商城需要申请声音权限",
                    "通过声音功能与对方开启视频通话。拒绝或取消授权不影响使用其他服务",
                    "您拒绝了授权访问声音权限，将不能正常使用视频通话功能",
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            initCore();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
            // With the microphone already allowed the call starts at once.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0x7DA);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            initCore();
        }
    }


    /**
     * Opens the video call screen for otherId in a new task.
     */
    private void initCore() {
        Intent intent = new Intent(x.app(), VideoChatViewActivity.class);
        intent.putExtra("userId", otherId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initExpend() {
        RecyclerView expendRv = findViewById(R.id.chat_expend_rv);
        // Four menu cells per row.
        expendRv.setLayoutManager(new GridLayoutManager(x.app(), 4));
        expendRv.setHasFixedSize(true);
        menuAdapter = new ChatExtendMenuAdapter();
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the item's id, so menu positions can shift when items are inserted
                // without changing what a tap does.
                switch (menuAdapter.getData().get(position).id) {
                    case "xiangce":
                        activityChatImg(view);
                        break;
                    case "xiangji":
                        activityChatPhoto(view);
                        break;
                    case "hongbao":
                        activityRedBag(view);
                        break;
                    case "shoukuan":
                        activityCollectMoney(view);
                        break;
                    case "shangpin":
                        activityChatProduct(false);
                        break;
                    case "enshangpin":
                        activityChatProduct(true);
                        break;
                    case "dinghuotong":
                        activityDinghuotong(view);
                        break;
                    case "duanshipin":
                        activitySmallVideo(view);
                        break;
                    case "wenjian":
                        activityChatFile(view);
                        break;
                    case "fanyi":
                        activityTranslate(view);
                        break;
                    case "shoucang":
                        activityCollection(view);
                        break;
                    case "shipingtonghua":
                        activityChatCall(view);
                        break;
                    case "location":
                        activityLocation(view);
                        break;
                }
            }
        });
        expendRv.setAdapter(menuAdapter);

        initExpendData();
    }

    /**
     * Resets the base menu: album, camera, short video, product, video call, file, translate, and
     * the collection item last for non-dyy accounts, 7 or 8 items. Server checks later insert red
     * packet and collect money at 4 and 5, English products at 4 and location at the end.
     */
    private void initExpendData() {
        menuModelList.clear();
        ChatMenuModel model_img = new ChatMenuModel();
        model_img.id = "xiangce";
        model_img.image = R.mipmap.chat_send_img;
        model_img.name = "相册";
        menuModelList.add(model_img);

        ChatMenuModel model_photo = new ChatMenuModel();
        model_photo.id = "xiangji";
        model_photo.image = R.mipmap.chat_send_photo;
        model_photo.name = "相机";
        menuModelList.add(model_photo);

        ChatMenuModel model_videos = new ChatMenuModel();
        model_videos.id = "duanshipin";
        model_videos.image = R.drawable.chat_video;
        model_videos.name = "短视频";
        menuModelList.add(model_videos);

        ChatMenuModel model_zhproduct = new ChatMenuModel();
        model_zhproduct.id = "shangpin";
        model_zhproduct.image = R.drawable.send_product;
        model_zhproduct.name = "中文商品";
        menuModelList.add(model_zhproduct);

        ChatMenuModel model_call = new ChatMenuModel();
        model_call.id = "shipingtonghua";
        model_call.image = R.mipmap.chat_send_video;
        model_call.name = "视频通话";
        menuModelList.add(model_call);

        ChatMenuModel model_send_file = new ChatMenuModel();
        model_send_file.id = "wenjian";
        model_send_file.image = R.mipmap.send_file;
        model_send_file.name = "文件";
        menuModelList.add(model_send_file);


        ChatMenuModel translate = new ChatMenuModel();
        translate.id = "fanyi";
        translate.image = R.drawable.icon_chat_translate_close;
        translate.name = "翻译";
        menuModelList.add(translate);

        ChatMenuModel model_collection = new ChatMenuModel();
        model_collection.id = "shoucang";
        model_collection.image = R.drawable.chat_collection;
        model_collection.name = "收藏";
        //收藏夹屏蔽
        if (!"1".equals(User.dyy)) {
            menuModelList.add(model_collection);
        }
        // The adapter is given menuModelList itself.
        menuAdapter.setNewData(menuModelList);
    }

    /**
     * 发送红包请求
     */
    public void activityRedBag(View v) {
        // Checks whether a red packet may be sent to otherId, type 14, and opens the red-packet
        // screen on code 0.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            checkRedBag(14);
        }
    }

    /**
     * 收款
     */
    public void activityCollectMoney(View v) {
        // Same check with type 15; code 0 opens the collect-money screen.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            checkRedBag(15);
        }
    }

    /**
     * Sends the shop location stored by getLocationEable as a type 17 message with coordinates,
     * booth, floor, address, shop id and name in the extra.
     */
    public void activityLocation(View v) {
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            loading_view.setVisibility(View.VISIBLE);
            MsgType=17;
            extra extra=new extra();
            extra.setLatitude(maplabelingShopBean.getLatitude());
            extra.setLongitude(maplabelingShopBean.getLongitude());
            extra.setBoothno(maplabelingShopBean.getBoothNo());
            extra.setSubfloor(maplabelingShopBean.getFloor());
            extra.setMarketInfo(maplabelingShopBean.getShopAddress());
            extra.setShopId(maplabelingShopBean.getShopId());
            extra.setShopName(maplabelingShopBean.getShopName());
            leaveWordSend(0, "位置", JSON.toJSONString(extra), 17);
        }
    }

    /*向对方发起检测红包是否可用*/
    private void checkRedBag(final int type) {//14:发红包 15:收款
        // Asks the server whether a red packet or collect request is allowed toward otherId. Code
        // 0 opens the matching screen; any other code shows the server message as a failure toast.
        String url = MyString.APP_SERVER_PATH + "login/message/checkredpacket.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("touser", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("sessionId参数") > -1) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        if (type == 14) {
                            Intent intent = new Intent(x.app(), toRedBagActivity.class);
                            intent.putExtra("payname", relatedName);
                            intent.putExtra("otherid", otherId);
                            redbagResult.launch(intent);
                        } else if (type == 15) {
                            Intent collectIntent = new Intent(x.app(), toCollectMoneyActivity.class);
                            collectIntent.putExtra("otherNick", relatedName);
                            collectIntent.putExtra("otherId", otherId);
                            collectIntent.putExtra("otherLogo", relatedPhoto);
                            startActivity(collectIntent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                    }
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Registers the four launchers. Collections are sent back with their own content, type and
     * extra; products are shown in ProductSendDialog; files are copied to the cache and uploaded
     * as type 11.
     */
    private void setActivityResult() {
        collectionResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                // No data means the screen was left without a choice, so nothing is sent.
                if (data != null) {
                    String content = data.getStringExtra("content");
                    int msgType = data.getIntExtra("msgType", 0);
                    String extra = data.getStringExtra("extra");
                    if (TextUtils.isEmpty(extra)) extra = "";
                    leaveWordSend(0, content, extra, msgType);
                }
            }
        });

        // The red-packet result is read and not used; the to_get_redbag broadcast refreshes the
        // list instead.
        redbagResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
            }
        });


        // isEn picks the English server or the fixed domestic site as the link prefix.
        productResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    String productId = data.getStringExtra("productid");
                    String title = data.getStringExtra("title");
                    String imgUrl = data.getStringExtra("imgurl");
                    String productPrice = data.getStringExtra("productPrice");
                    boolean isEn = data.getBooleanExtra("isEn", false);
                    // Example: isEn false and id 42 give the domestic prefix plus
                    // product/detail/42.html.
                    String prefix = isEn ? com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH : "https://www.shop.example/";
                    String url = prefix + "product/detail/" + productId + ".html";
                    ProductSendDialog(url, productId, imgUrl, title, productPrice, "");
                }
            }
        });

        // Copies the picked document into the cache folder on a single background thread, then
        // uploads the copy from the main thread.
        sendFileResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    // DocumentFile supplies the display name, size and MIME type.
                    DocumentFile documentFile = DocumentFile.fromSingleUri(OtherChatListActivity.this, data.getData());
                    ThreadUtils.executeBySingle(new ThreadUtils.Task<FileTypeBean>() {
                        @Override
                        public FileTypeBean doInBackground() {
                            try {
                                InputStream in = getContentResolver().openInputStream(data.getData());//Uri to inputstream 获取文件流
                                Fchlutils.creatSDDir(Fchlutils.SDPATH + MyString.IMG_CACHE_PATH);
                                // Only the last path segment of the display name is used, so a
                                // name cannot point into another folder.
                                String path = MyString.IMG_CACHE_PATH + "/" + lastSegmentOf(documentFile.getName());
                                FileOutputStream fileOutputStream = new FileOutputStream(path);
                                byte[] buf = new byte[1024];
                                int bytesRead;
                                // Copies in 1 KB chunks until read returns -1.
                                while ((bytesRead = in.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, bytesRead);
                                }
                                in.close();
                                fileOutputStream.close();
                                // The size comes from the DocumentFile, not from the copy.
                                FileTypeBean fileTypeBean = new FileTypeBean("", SendFileFragment.getFileName(path), path, documentFile.length(), documentFile.getType());

                                Log.d(getClass().getCanonicalName(), documentFile.getName());
                                Logger.getLogger(getClass()).d(path);
                                return fileTypeBean;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(FileTypeBean file) {
                            // A null result, from any exception in the copy, only shows a failure
                            // toast.
                            if (file != null)
                                uploadFile(file.getFilePath(), file.getName(), FileDataViewAdapter.getSize(file.getFileSize()), "",11);
                            else
                                DefaultToast.shortToast(x.app(), "选取文件失败");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFail(Throwable t) {

                        }
                    });
                }
            }
        });
    }



    /**
     * Keeps the part after the last separator, so a name like "a/b.pdf" becomes "b.pdf";
     * String.valueOf turns null into the text "null".
     */
    private static String lastSegmentOf(String displayName) {
        return new File(String.valueOf(displayName)).getName();
    }

    /**
     * Builds the title widgets for all accounts; when User.dyy is "1" it also switches to the dyy
     * top bar, wires its more, back and shop-list buttons and loads the shop grid.
     */
    private void checkDyy() {
        initNewTitleLayout();
        if (("1").equals(User.dyy)) {
            defaultTopLayout = (LinearLayout) findViewById(R.id.layout_top_layout);
            dyyTopLayout = (LinearLayout) findViewById(R.id.dyy_top_layout);
            defaultTopLayout.setVisibility(View.GONE);
            dyyTopLayout.setVisibility(View.VISIBLE);
            chatDyyMoreImg = (ImageView) findViewById(R.id.layout_chat_dyy_more);
            chatDyyMoreImg.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    showPopupWindow(view);
                }
            });
            dyyBackBtn = (ImageButton) findViewById(R.id.dyy_top_back_btn);
            dyyBackBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    goBack(null);
                }
            });
            shopNameTv= (TextView) findViewById(R.id.dyy_shop_name_tv);
            shopNameTv.setText(User.dyyCurrentShopName);
            shopListBtn=(ImageView)findViewById(R.id.dyy_more_shop_btn);
            shopListBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    Intent in = new Intent(x.app(), DyyIndexActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
            });
            recyclerView=(RecyclerView) findViewById(R.id.dyy_shop_rv);
            recyclerView.setLayoutManager(new GridLayoutManager(x.app(),5));
            shopListAdapter=new ShopListAdapter();
            recyclerView.setAdapter(shopListAdapter);
            shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DyyShopBean.DataBean.ShopsBean item = shopListAdapter.getData().get(position);
                    User.dyyCurrentId=item.getUserId();
                    User.dyyCurrentShopName=item.getShopName();
                    User.dyyCurrentShopLogo=item.getPhoto();
                    Intent in = new Intent(x.app(), DyyShopActivity.class);
                    in.putExtra("userInfo", item);
                    startActivity(in);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
            });
            // isFirst is passed but not read by getShopList.
            getShopList(true);
        }
    }

    /**
     * Loads the dyy shop list and shows at most the first five shops; a failure code is shown as a
     * long toast.
     */
    private void getShopList(boolean isFirst){
        if(User.uuid.isEmpty()){
            return;
        }
        String url= MyString.APP_SERVER_PATH+"login/dddyy/v3/shoplist.htm";
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("uuid",User.uuid);
        sendMap.put("cancelorder","1");
        sendMap.put("type","1");
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("sessionId参数")) {
                    //session失效了,需要登录
                    Intent controlIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(controlIntent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DyyShopBean dyyShopBean = JSON.parseObject(result,DyyShopBean.class);
                    if (dyyShopBean.getCode() == 0) {
                        // Example: eight shops returned, only indexes 0 to 4 are shown.
                        if(dyyShopBean.getData().getShops().size()>5){
                            //最多5个
                            shopListAdapter.setNewData(dyyShopBean.getData().getShops().subList(0,5));
                        }else{
                            shopListAdapter.setNewData(dyyShopBean.getData().getShops());
                        }
                    } else {
                        DefaultToast.longToast(x.app(), dyyShopBean.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 判断是否需要显示申请发票按钮
     */
    private void checkInvoiceButton(){
        // Shows the invoice button when the pending-invoice list for this counterpart has at least
        // one order, detected by the data text containing both dataList and orderId.
        if(User.uuid.isEmpty()){
            return;
        }
        String url= MyString.APP_SERVER_PATH+"orderapi/wireless/order/pending_invoice/index.html";
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("uuid",User.uuid);
        sendMap.put("cpage",1);
        sendMap.put("targetUserId",otherId);
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("sessionId参数")) {
                    //session失效了,需要登录
                    Intent controlIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(controlIntent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        // The button only ever turns visible here; it is never hidden again.
                        if(bean.getData().contains("dataList")&&bean.getData().contains("orderId")){
                            chatRequestInvoiceBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }



    /**
     * Never returns null; an empty map is created if needed.
     */
    public Map getDyyPicMap(){
        if(dyyPicMap==null){
            dyyPicMap=new HashMap();
        }
        return dyyPicMap;
    }


    /**
     * Asks for a shop's operation pictures; on code 0 the local map is emptied and the returned
     * list is only read for its size.
     */
    private void getShopDyyPic(String shopId){
        Map map = new HashMap();
        map.put("shopUserId",shopId);
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/dddyy/operationspic.htm";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DyyShopKefuPicBean picBean = JSON.parseObject(result,DyyShopKefuPicBean.class);
                if (picBean.getCode() == 0) {
                    dyyPicMap.clear();
                    picBean.getData().getDyypic().size();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 东东园出错提示，确认后刷新店铺错误信息并打开店铺列表
     */
    private void alertDyyError(String msg){
       // Shows a dyy error that cannot be cancelled; confirming broadcasts
       // dyy_refresh_shop_error_info and opens the dyy index.
       new AlertDialog.Builder(OtherChatListActivity.this).setMessage(msg)
               .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       Intent refresh=new Intent();
                       refresh.setAction("dyy_refresh_shop_error_info");
                       LocalBroadcastManager.getInstance(x.app()).sendBroadcast(refresh);
                       Intent intent=new Intent(OtherChatListActivity.this, DyyIndexActivity.class);
                       startActivity(intent);
                   }
               }).setCancelable(false).show();
    }

    /**
     * 消息发送失败提示
     */
    private void alertSendMsgError(String msg){
        // Shows the send error in a cancellable dialog whose button only closes it.
        new AlertDialog.Builder(OtherChatListActivity.this).setMessage(msg)
                .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(true).show();
    }


    /**
     * 撤回消息
     */
    private void chehuiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        // Recalls a message by deleting it with userDelete "2" and reloads page 1 on any reply;
        // errors are ignored.
        Map sendMap = new HashMap();

        sendMap.put("uuid", User.uuid);
        sendMap.put("ids", "" + commonBean.getId());
        sendMap.put("userDelete", "2");
        String url = MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm";
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                cpage = 1;
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * 标记为垃圾消息
     */
    private void lajixiaoxiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        // Marks a message as garbage and shows the server message by code 0.
        String url = MyString.APP_SERVER_PATH + "login/message/setgarbage.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> sendmap = new HashMap<>();
        sendmap.put("id", commonBean.getId());
        sendmap.put("uuid", User.uuid);
        XUtilsHttp.Get(url, sendmap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent control_intent = new Intent(x.app(), LoginActivity.class);
                    control_intent.putExtra("isFromMain", false);
                    startActivity(control_intent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean defaultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultBean.getCode() == 0) {
                    DefaultToast.shortToastImage(x.app(), defaultBean.getMessage(), 1);
                } else {
                    DefaultToast.shortToastImage(x.app(), defaultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 转发消息
     */
    private void zhuanfaClick(chatMsgList.ResultBean.CommonBean commonBean) {
        // Forwarding a single message goes through the same goTarget path as multi-select.
        List<chatMsgList.ResultBean.CommonBean> alist = new ArrayList<>();
        alist.add(commonBean);
        goTarget(alist);
    }

    /**
     * 复制消息
     */
    private void fuzhiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        // Images get the "_jallatix_img" marker appended and videos are copied as the path from
        // MyString.getVideoImgPath, which the paste handler recognises; other types copy the
        // content as it is.
        String copy="";
        copy = commonBean.getContent();
        if(commonBean.getType()==1){
            //图片
            copy+="_jallatix_img";
        }else if(commonBean.getType()==10){
            //视频
            copy=MyString.getVideoImgPath(commonBean.getContent());
        }
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, copy));
        DefaultToast.longToast(this, "复制成功");
    }

    /**
     * 收藏消息
     */
    private void shoucangClick(chatMsgList.ResultBean.CommonBean commonBean) {

        // Adds one message to the favourites. Code 0 shows the message as success; otherwise the
        // data text, or the message when data is empty, is shown as failure.
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        String url = MyString.APP_SERVER_PATH + "login/message/add/favorite.htm";
        Map sendMap = new HashMap();
        sendMap.put("messageId", "" + commonBean.getId());
        sendMap.put("uuid", User.uuid);
        XUtilsHttp.Post(url, sendMap, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent control_intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(control_intent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        DefaultResultBean storeBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (storeBean.getCode() == 0) {
                            DefaultToast.shortToastImage(x.app(), storeBean.getMessage(), 1);
                        } else if (TextUtils.isEmpty(storeBean.getData())) {
                            DefaultToast.shortToast(OtherChatListActivity.this, storeBean.getMessage());
                        } else {
                            DefaultToast.shortToastImage(x.app(), storeBean.getData(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(OtherChatListActivity.this, "收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 引用消息
     */
    private void yinyongClick(chatMsgList.ResultBean.CommonBean commonBean) {
        // Stores the quoted message as JSON in the quote bar's tag, shows the bar with
        // "name:summary" and returns the input to text mode. A quote inside the quoted message is
        // removed from a copy first, so quotes do not nest.
        if (quoteLayout != null) {
            if(commonBean.getExtra()!=null&&commonBean.getExtra().contains("quote")){
                try {
                    // 复制一份消息，去掉其中已有的引用后再作为引用内容
                    chatMsgList.ResultBean.CommonBean quoteBean=JSON.parseObject(JSON.toJSONString(commonBean),chatMsgList.ResultBean.CommonBean.class);
                    if(quoteBean.getExtra().contains("{")){
                        JSONObject extraContent=JSONObject.parseObject(quoteBean.getExtra());
                        if(extraContent.containsKey("quote")){
                            extraContent.remove("quote");
                        }
                        quoteBean.setExtra(extraContent.toJSONString());
                    }
                    quoteLayout.setTag(JSON.toJSONString(quoteBean));
                }catch (Exception e){

                }
            }else{
                // Messages without a quote are stored as they are.
                quoteLayout.setTag(JSON.toJSONString(commonBean));
            }
            quoteLayout.setVisibility(View.VISIBLE);
            showEdit();
            TextView textView = (TextView) findViewById(R.id.chat_quote_text_tv);
            ImageView closeImg = (ImageView) findViewById(R.id.chat_quote_close_img);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quoteLayout.setTag("");
                    quoteLayout.setVisibility(View.GONE);
                }
            });
            // name is reset to "" and then chosen below by who sent the message.
            String name = "";
            name = commonBean.getFrom_Nick();
            name = "";
            // For own messages the dyy kf nickname, the current dyy shop name, the shop name, the
            // nickname or the user id is used, in that order of preference.
            if (mChatAdapter.isRightShow(commonBean.getFrom_UserId())) {
                //自己发的消息，显示自己的名字
                if(commonBean.isContainsDyyKefu()){
                    //如果商家使用的是客服，那么显示客服的名字
                    name=commonBean.getFrom_Nick();
                }else{
                    if ("1".equals(User.dyy)) {
                        name = User.dyyCurrentShopName;
                    } else {
                        if (User.shopName != null && User.shopName.length() > 0) {
                            name = User.shopName;
                        } else {
                            name = "".equals(User.nick) ? User.userId : User.nick;
                        }
                    }
                }

            } else {
                name = relatedName;
            }
            String content = "";
            // Cards are summarised by a bracketed label; type 3 shows the shop label when its link
            // contains "/shops/". Types without a case, such as text, show the content itself.
            switch (commonBean.getType()) {
                case 1:
                    //图片  [图片]
                    content = "[图片]";
                    break;
                case 2:
                    //语音  [语音]
                    content = "[语音]";
                    break;
                case 3:
                    //链接中含店铺路径时显示[商铺]，否则显示[商品]
                    content = commonBean.getContent().contains("/shops/") ? "[商铺]" : "[商品]";
                    break;
                case 5:
                    content = "[求购]";
                    break;
                case 6:
                    content = "[库存]";
                    break;
                case 8:
                    //快递通 [快递通]
                    content = "[快递通]";
                    break;
                case 9:
                case 16:
                case 19:
                case 20:
                    content = "[订单]";
                    break;
                case 10:
                    content = "[视频]";
                    break;
                case 11:
                    content = "[文件]";
                    break;
                case 14:
                    //红包 [红包]
                    content = "[红包]";
                    break;
                case 17:
                    //地图 [位置]
                    content = "[位置]";
                    break;
                default:
                    content = commonBean.getContent();
                    break;

            }
            textView.setText(String.format("%s:%s", name, content));

        }
    }

    /**
     * 翻译消息
     */
    private void fanyiClick(chatMsgList.ResultBean.CommonBean commonBean, String toText) {
        // isAdd is true when the translated text is the whole content, which also hides the
        // translate entry for that message.
        boolean isAdd = commonBean.getContent().equals(toText);
        translateText(toText, "2", commonBean.getId(), isAdd);
    }


    /**
     * Tells the server the user is typing to otherId, except toward type "1" accounts; the result
     * is ignored.
     */
    private void sendInputStatus(){
        //对方用户类型为1时不发送输入状态
        if(userinfo!=null){
            if ("1" .equals(userinfo.getUser().getType())) {
                return;
            }
        }
        String url = MyString.APP_SERVER_PATH + "login/message/inputpush.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("calluser", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //发送结果不做提示
                JSON.parseObject(result, DefaultResultBean.class).getCode();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * When the keyboard layout changes, the list jumps to the bottom and the floating card closes.
     */
    private void initBottomLayout() {
        chatRootLayout.setUiChangeState(new KeyBoardRootLayout.ChatUIChangeState() {
            @Override
            public void changeState() {
                // 让聊天列表跳到底部
                setToBottom();
                // 让更多布局等隐藏
                hideSendView();
            }
        });
    }

    /**
     * Back with the input panel open closes the panel and consumes the key; otherwise the event
     * goes on normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only key-up events are checked, so key-down reaches the system unchanged.
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    mPanelRoot.setVisibility(View.GONE);
                    return true;
                }

                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Thin wrappers so the panel code always uses the message input.
     */
    private void openKeyBoard() {
        KeyboardUtil.showKeyboard(leaveWordEdit);
    }

    private void hideKeyBoard() {
        KeyboardUtil.hideKeyboard(leaveWordEdit);
    }


    /**
     * With the panel open it toggles between the more grid and the keyboard; with it closed it
     * opens the grid and hides the keyboard.
     */
    public void onClickPlusIv(final View view) {
        hideSendView();
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            // A second tap while the grid is open brings the keyboard back.
            if (expendLayout != null && expendLayout.getVisibility() == View.VISIBLE) {
                openKeyBoard();
            } else {
                showExtendMenu();
            }
        } else {
            showExtendMenu();
            hideKeyBoard();
        }
    }
//当前页

    public void onClickEmjoIv(View view) {
        // Same toggle as onClickPlusIv, but for the emoji panel.
        hideSendView();
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            if (extendEmjo != null && extendEmjo.getVisibility() == View.VISIBLE) {
                openKeyBoard();
            } else {
                showExtendEmjo();
            }
        } else {
            showExtendEmjo();
            //隐藏键盘
            hideKeyBoard();
        }
    }

    /**
     * Shows the more grid in the panel, hides the emoji view and scrolls to the bottom.
     */
    private void showExtendMenu() {
        if (expendLayout != null) {
            mPanelRoot.setVisibility(View.VISIBLE);
            if (extendEmjo != null) {
                extendEmjo.setVisibility(View.GONE);
            }
            expendLayout.setVisibility(View.VISIBLE);
            setToBottom();
        }
    }

    private void showExtendEmjo() {
        // Builds the emoji view once; a chosen emoji is appended to the input and the text is
        // re-rendered with emoticon images.
        if (extendEmjo == null) {
            extendEmjo = new ChatExtendEmjo(this);
            extendEmjo.init();

            //设置表情回调
            extendEmjo.setSendEmjoCallBack(new ChatExtendEmjo.SendEmjoCallBack() {
                @Override
                public void sendEmjo(String emjo) {
                    leaveWordEdit.removeTextChangedListener(textWatcher);
                    String old_content = leaveWordEdit.getText().toString();
                    StringBuffer sb = new StringBuffer();
                    sb.append(old_content);
                    sb.append(emjo);
                    // The watcher is reattached before setText, so the emoji insert does update
                    // the send button.
                    leaveWordEdit.addTextChangedListener(textWatcher);
                    leaveWordEdit.setText(com.jallatix.chatGroup.keyboard.SpanStringUtils.getEmotionContent(1, getApplicationContext(), leaveWordEdit, sb.toString()));
                    leaveWordEdit.setSelection(sb.length());
                }
            });
            mPanelRoot.addView(extendEmjo);
        }
        // The panel, the emoji view and the text input are shown while the grid and the record
        // button are hidden.
        mPanelRoot.setVisibility(View.VISIBLE);//显示所有的输入框界面
        if (expendLayout != null) {
            expendLayout.setVisibility(View.GONE);
        }
        extendEmjo.setVisibility(View.VISIBLE);
        //更新列表至底部
        setToBottom();

        editInputLayout.setVisibility(View.VISIBLE);
        bar_edit_audio.setVisibility(View.GONE);
    }

    /**
     * 编辑地址商家点击打开对话框
     */
    private void editAddressDialog(final String type, final String orderId) {
        // Asks the seller to confirm accepting (type "1") or refusing an address change;
        // confirming calls editAddressOpreate.
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_opreate_edit_address_dongdong_layout, null);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(layoutParams);
        dialog_exit.setContentView(view, params);
        dialog_exit.setCanceledOnTouchOutside(true);

        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);//描述
        if ("1".equals(type)) {
            alter_dialog_title.setText("修改地址后可能导致运费变化，请按实际情况与买家沟通处理");
            alterDialog_sureButton.setText("确认修改");
        } else {
            alter_dialog_title.setText("确认拒绝买家修改地址吗？");
            alterDialog_sureButton.setText("确认");
        }
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });

        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                editAddressOpreate(type, orderId);
            }
        });
        dialog_exit.show();
    }

    /***
     * 商家操作接口
     */
    private void editAddressOpreate(final String type, final String orderId) {
        // Submits the seller's address decision; code 0 reloads page 1, and the server message is
        // shown in every case.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/receiver_address/audit.html";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("type", type);
        params.put("uuid", User.uuid);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    cpage = 1;
                    getData();
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the buyer relation for otherId. On code 0 it refreshes the title, updates the warning
     * text for type "0" counterparts, and sets menu_black_type and the menu icon from blackflag
     * when the menu exists.
     */
    private void getUserBuyerInfo() {
        String url = MyString.APP_SERVER_PATH + "login/sellerbuyer/info.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("buyerId", otherId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ChatBuyerInfoBean bean = JSON.parseObject(result, ChatBuyerInfoBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (userinfo != null && "0".equals(userinfo.getUser().getType())) {
                            to_connect_seller_info.setText("留言、打电话让您加微信下单的请注意防骗");
                        }
                        updateTitileShow();
                        // A blackflag other than "1" gives state 1 with the open icon, and "1"
                        // gives state 0 with the close icon.
                        if (!"1".equals(bean.getData().getBlackflag())) {//未拉黑，拉黑
                            if (iv_jushou != null) {
                                menu_black_type = 1;
                                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_open);
                            }
                        } else {//拉黑，取消拉黑
                            if (iv_jushou != null) {
                                menu_black_type = 0;
                                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_close);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Finds the floating send card and hides it until setTarget and showSendView use it.
     */
    private void initNewSendDialogView() {
        sendDialogLayout = (LinearLayout) findViewById(R.id.chat_send_dialog_new_layout);
        sendDialogTitleTv = (TextView) findViewById(R.id.chat_send_dialog_new_layout_title);
        sendDialogImage = (ImageView) findViewById(R.id.chat_send_dialog_new_layout_img);
        sendDialogInfoTv = (TextView) findViewById(R.id.chat_send_dialog_new_layout_info);

        sendDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the card only if hidden and hides it again after 6 s; a tap before then sends its
     * content.
     */
    private void showSendView() {
        if (sendDialogLayout != null) {
            if (sendDialogLayout.getVisibility() == View.GONE) {
                sendDialogLayout.setVisibility(View.VISIBLE);
                sendDialogLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendDialogLayout.setVisibility(View.GONE);
                    }
                }, 6000);
            }
        }
    }

    /**
     * Called before most panels and menus open so the floating card does not stay over them.
     */
    private void hideSendView() {
        if (sendDialogLayout != null) {
            if (sendDialogLayout.getVisibility() == View.VISIBLE) {
                sendDialogLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取订单状态描述
     */
    private String getOrderStatusName(String orderstatus, boolean isSeller) {
        // Maps a numeric status to a label from one of two tables; non-numeric input gives an
        // empty string. Example: "2" gives the shipping-pending label in the first table and the
        // receipt-pending label in the second. Unknown codes fall back to each table's closed or
        // cancelled label.
        String name = "";
        if (MyString.isNumeric(orderstatus)) {
            if (isSeller) {
                if (Integer.parseInt(orderstatus) == 0)
                    name = "待确认";
                else if (Integer.parseInt(orderstatus) == 1)
                    name = "待接单";
                else if (Integer.parseInt(orderstatus) == 2)
                    name = "待发货";
                else if (Integer.parseInt(orderstatus) == 3)
                    name = "已发货";
                else if (Integer.parseInt(orderstatus) == 4)
                    name = "已收货";
                else if (Integer.parseInt(orderstatus) == 5)
                    name = "已关闭";
                else if (Integer.parseInt(orderstatus) == 8)
                    name = "退款关闭";
                else
                    name = "已关闭";
            } else {
                if (Integer.parseInt(orderstatus) == 0)
                    name = "待付款";
                else if (Integer.parseInt(orderstatus) == 1)
                    name = "待发货";
                else if (Integer.parseInt(orderstatus) == 2)
                    name = "待收货";
                else if (Integer.parseInt(orderstatus) == 3)
                    name = "交易成功";
                else if (Integer.parseInt(orderstatus) == 4)
                    name = "已退款";
                else if (Integer.parseInt(orderstatus) == 5)
                    name = "交易已取消";
                else if (Integer.parseInt(orderstatus) == 8)
                    name = "待收货";
                else
                    name = "交易已取消";
            }

        }
        return name;
    }

    /**
     * Asks whether a product has variants; code 0 sets isSpecProduct, any other code clears it,
     * and errors leave it unchanged.
     */
    private void checkSpecProduct(String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "message/product.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ChatProductPropertyBean bean = JSON.parseObject(result, ChatProductPropertyBean.class);
                if (bean.getCode() == 0) {
                    isSpecProduct = true;
                } else {
                    isSpecProduct = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Posts a satisfaction score for one service message; code 0 reloads page 1, other codes show
     * the server message.
     */
    private void submitSatisfaction(final int score, long messageId) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("messageId", messageId);//咨询消息主键
        params.put("score", score);//评价分数
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/kefu/childCommentApp.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    toIntent(i, true, true);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData();
                    } else {
                        DefaultToast.shortToast(OtherChatListActivity.this, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Asks whether the seller account, the real user for dyy accounts, has an English shop; status
     * "1" sets hasEn and inserts the English product item at index 4.
     */
    private void checkEnProductData() {
        String url = MyString.APP_SERVER_PATH + "checkEnShop.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        if ("1".equals(User.dyy)) {//传实际登录账户
            params.put("sellerUser", User.getRealUserid());
        } else {
            params.put("sellerUser", User.userId);
        }
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {//查看是否是英文商品
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    JSONObject jsonObject = JSON.parseObject(bean.getData());
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        hasEn = true;
                        ChatMenuModel cmm = new ChatMenuModel();
                        cmm.id = "enshangpin";
                        cmm.image = R.drawable.send_product;
                        cmm.name = "英文商品";
                        // Inserted at 4, so it lands before the red-packet item that getToPhoto
                        // inserted earlier.
                        menuAdapter.addData(4, cmm);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Wires the multi-select bar: forward sends the checked rows through goTarget, collect adds
     * them to favourites unless they contain a product card or an expired file, and delete asks
     * for confirmation.
     */
    private void multipleChoiceView() {
        multipleCancelTv = (TextView) findViewById(R.id.layout_top_multiple_cancel_tv);// 顶部按钮
        if (multipleCancelTv != null) {
            multipleCancelTv.setVisibility(View.GONE);
            multipleCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//关闭多选
                    if (chatMultipleChoiceLayout != null && chatMultipleChoiceLayout.getVisibility() == View.VISIBLE) {
                        multipChoiceClick(0, false);
                    }
                }
            });
        }
        chatMsgBottomLayout = (LinearLayout) findViewById(R.id.chat_send_msg_layout);//聊天界面最低端
        chatMultipleChoiceLayout = (LinearLayout) findViewById(R.id.chat_multiple_choice_layout);//多选布局
        if (chatMultipleChoiceLayout != null) {
            chatMultipleChoiceLayout.setVisibility(View.GONE);
        }

        targetTv = (TextView) findViewById(R.id.chat_multiple_choice_target_tv);//发给朋友
        collectionTv = (TextView) findViewById(R.id.chat_multiple_choice_collection_tv);//收藏
        deleteTv = (TextView) findViewById(R.id.chat_multiple_choice_delete_tv);//删除
        targetTv.setOnClickListener(new OnMultiClickListener() {//发给朋友
            @Override
            public void onMultiClick(View v) {
                // Each action needs at least one checked row.
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                List<chatMsgList.ResultBean.CommonBean> wantSendList = new ArrayList<>();
                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck()) {
                        wantSendList.add(msg);
                    }
                }
                goTarget(wantSendList);//发给朋友

            }
        });
        collectionTv.setOnClickListener(new OnMultiClickListener() {//收藏
            @Override
            public void onMultiClick(View v) {
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                //查询该次要收藏的内容中是否含有商品
                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck() && msg.getType() == 3) {//商品，提示不允许收藏
                        DefaultToast.shortToast(OtherChatListActivity.this, "商品不允许收藏");
                        return;
                    } else if (msg.isCheck() && (msg.getType() == 1 || msg.getType() == 10 || msg.getType() == 11)) {
                        //判断是否过期
                        if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                            maxSelectDialog("提示", "所选内容包含已过期的文件，无法批量转发。请取消勾选过期条目后，再继续操作。");
                            return;
                        }
                    }
                }

                // Each checked message is collected with its own request, and multi-select closes
                // 200 ms later.
                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck()) {//收藏
                        shoucangClick(msg);
                    }
                }
                //延时关闭多选
                collectionTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        multipChoiceClick(-1, false);
                    }
                }, 200);
            }
        });
        // Deletion goes through createDelMsg's confirmation, then delMsgforApi.
        deleteTv.setOnClickListener(new OnMultiClickListener() {//删除
            @Override
            public void onMultiClick(View v) {
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                createDelMsg();
            }
        });
    }

    //已勾选的消息条数
    private int getCheckCount() {
        // Counts checked rows over the whole list.
        int count = 0;
        for (chatMsgList.ResultBean.CommonBean msg : list) {
            if (msg.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Strips any quote from the chosen messages and refuses if an image, video or file is older
     * than 90 days, then opens the forward picker. The picked targets and messages become
     * WaitSendData entries in waitSendMsgMap, and nextTarget sends them one at a time.
     */
    private void goTarget(List<chatMsgList.ResultBean.CommonBean> wantSendList){
        for (chatMsgList.ResultBean.CommonBean bean : wantSendList) {
            // The quote is removed from the message objects in list, not from copies.
            if (bean.getExtra() != null && bean.getExtra().contains("quote")) {
                try {
                    JSONObject jsonObject = JSON.parseObject(bean.getExtra());
                    if (jsonObject.containsKey("quote")) {
                        jsonObject.remove("quote");
                        bean.setExtra(JSON.toJSONString(jsonObject));
                    }
                } catch (Exception ignored) {

                }
            }
            // isExpireFile with 90 decides expiry from the message time.
            if (bean.getType() == 1 || bean.getType() == 10 || bean.getType() == 11) {
                boolean flag = DateUtil.isExpireFile(String.valueOf(bean.getTime()), 90);
                if (flag){
                    //有过期数据
                    maxSelectDialog("提示", "所选内容包含已过期的文件，无法批量转发。请取消勾选过期条目后，再继续操作。");
                    return;
                }
            }
        }
        // The picker is given only the first message for its preview.
        ForwardMsgFragment forwardSelectFragment = new ForwardMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", wantSendList.get(0).getContent());
        bundle.putString("extra", wantSendList.get(0).getExtra());
        bundle.putBoolean("isMultiple", true);
        bundle.putString("fromUserId", User.userId);
        bundle.putInt("msgType", wantSendList.get(0).getType());
        forwardSelectFragment.setArguments(bundle);
        forwardSelectFragment.show(getSupportFragmentManager(), "forwardMsgFragment");
        //选中联系人或群聊后回调
        forwardSelectFragment.setDataCallback(new ForwardMsgFragment.DialogSelectChatCallback() {
            @Override
            public void forward(String id, String nick, String photo) {
                // Each new forward clears any queue left from an earlier one.
                waitSendMsgMap.clear();
                friendList.ResultBean.CommonBean user = new friendList.ResultBean.CommonBean();
                user.setFRIEND_ID(id);
                user.setFRIEND_NICK(nick);
                user.setFRIEND_PHOTO(photo);
                for (chatMsgList.ResultBean.CommonBean msg : wantSendList) {
                    // Keys are "<target>_<message id>". Example: target 88 with messages 5 and 9
                    // gives "88_5" and "88_9".
                    String fid = user.getFRIEND_ID().equals(User.userId) ? user.getUSER_ID() : user.getFRIEND_ID();
                    WaitSendData data = new WaitSendData(user, msg, 0);
                    waitSendMsgMap.put(fid + "_" + msg.getId(), data);
                }
                nextTarget();
            }

            @Override
            public void forward(List<friendList.ResultBean.CommonBean> data) {
                waitSendMsgMap.clear();
                for (friendList.ResultBean.CommonBean user : data) {
                    for (chatMsgList.ResultBean.CommonBean msg : wantSendList) {
                        String fid = user.getFRIEND_ID().equals(User.userId) ? user.getUSER_ID() : user.getFRIEND_ID();
                        WaitSendData sendData = new WaitSendData(user, msg, 0);
                        waitSendMsgMap.put(fid + "_" + msg.getId(), sendData);
                    }
                }
                nextTarget();
            }
        });
    }

    /**
     * Dialog about an expired file; one button only closes and the other deletes the checked
     * messages through delMsgforApi.
     */
    private void expireDialog(chatMsgList.ResultBean.CommonBean data, int position) {
        Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater exitInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View exitView = exitInflater.inflate(R.layout.dialog_file_expire_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(lay);
        dialog_exit.setContentView(exitView, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);

        ImageView closeDialogImg = exitView.findViewById(R.id.close_dialog_img);
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });

        Button delFileBtn = exitView.findViewById(R.id.dialog_cancel);
        Button keepFileBtn = exitView.findViewById(R.id.dialog_sure);

        delFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_exit.dismiss();
            }
        });

        keepFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
                delMsgforApi();
            }
        });

        dialog_exit.show();
    }

    /**
     * Shows a title and text in a dialog that closes on its button or by itself after 2 s.
     */
    private void maxSelectDialog(String title, String content) {
        Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater exitInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View exitView = exitInflater.inflate(R.layout.dialog_file_max_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(lay);
        dialog_exit.setContentView(exitView, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);

        TextView dialogToastTitleTv = exitView.findViewById(R.id.dialog_toast_title_tv);
        TextView dialogToastContentTv = exitView.findViewById(R.id.dialog_toast_content_tv);
        dialogToastTitleTv.setText(title);
        dialogToastContentTv.setText(content);
        Button dialogToastOkBtn = exitView.findViewById(R.id.dialog_toast_ok_btn);
        dialogToastOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });
        // Auto-close after 2 s, unless the user closed it first.
        dialogToastOkBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_exit.dismiss();
            }
        }, 2000);
        dialog_exit.show();
    }



    /**
     * Confirmation dialog; only the confirm button deletes the checked messages.
     */
    public void createDelMsg() {
        final Dialog delmsg = new Dialog(this, R.style.dialog);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view1 = mInflater.inflate(R.layout.alterdialog_layout, null);
        delmsg.setContentView(view1);
        delmsg.setCanceledOnTouchOutside(true);
        Button deleteButton = (Button) view1.findViewById(R.id.alterDialog_cancelButton);
        Button okButton = (Button) view1.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view1.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view1.findViewById(R.id.alter_dialog_content);
        title.setText(getResources().getString(R.string.tishi));
        content.setText("确定删除吗？");
        deleteButton.setText(getResources().getString(R.string.quxiao));
        okButton.setText(getResources().getString(R.string.queding));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
                delMsgforApi();
            }
        });
        delmsg.show();
    }

    /**
     * Deletes every checked message in one request. On success the rows are removed locally, the
     * adapter gets a copy of the list, and a refresh broadcast goes to the conversation list;
     * multi-select then closes.
     */
    private void delMsgforApi() {
        if (User.uuid.isEmpty()) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
        } else {
            // Ids are joined with a trailing comma. Example: checked ids 5 and 9 give "5,9,".
            StringBuilder ids = new StringBuilder();
            int s = list.size();
            for (int i = 0; i < s; i++) {
                if (list.get(i).isCheck()) {
                    ids.append(list.get(i).getId());
                    ids.append(",");
                }
            }
            loading_view.setVisibility(View.VISIBLE);
            String delURL = MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm";
            Map params = new HashMap<>();
            params.put("uuid", User.uuid);
            params.put("ids", ids.toString());

            XUtilsHttp.Post(delURL, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (result.contains("sessionId参数")) {
                        if (loading_view != null)
                            loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        startActivity(intents);
                        //切换动画
                        overridePendingTransition(
                                R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    } else if (result.indexOf("true") > 0) {
                        // Success is detected by the text true in the reply after its first
                        // character.
                        int s2 = list.size();

                        Iterator<chatMsgList.ResultBean.CommonBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            chatMsgList.ResultBean.CommonBean bean = iterator.next();
                            if (bean.isCheck()) {
                                iterator.remove();
                            }
                        }
                        // The success toast shows only when at least one row was removed.
                        int s3 = s2 - list.size();
                        if (s3 > 0) {
                            mChatAdapter.setMsgData(new ArrayList<>(list));
                            mChatAdapter.notifyDataSetChanged();
                            DefaultToast.shortToast(OtherChatListActivity.this, "删除成功");
                        }
                        // isToLoad on MySelfListFragment is set too, so that list reloads.
                        Intent intent = new Intent();
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                        intent.putExtra("userid", otherId);
                        intent.putExtra("isFresh", true);
                        MySelfListFragment.isToLoad = true;
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    } else {
                        DefaultToast.shortToast(x.app(), "删除失败");
                    }
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DefaultToast.shortToast(x.app(), "删除失败");
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                    }
                }


            });
        }
    }

    /**
     * Sends the first queued forward: targets whose id starts with "gp" go to sendGroupMsg, all
     * others to targetToChat. An empty queue shows the success toast and hides the overlay.
     */
    private void nextTarget() {
        // firstKey is the smallest key in string order.
        String id = waitSendMsgMap.isEmpty() ? "" : waitSendMsgMap.firstKey();
        if (TextUtils.isEmpty(id)) {
            DefaultToast.shortToast(x.app(), "转发成功");
            if (loading_view != null) loading_view.setVisibility(View.GONE);
        } else {
            WaitSendData data = waitSendMsgMap.get(id);
            String otherId, name, headImg;
            // If the stored friend id is the current user, the record's other side, its USER_ID,
            // is the target, with its label, nick and photo.
            if (data.user.getFRIEND_ID().equals(User.userId)) {
                otherId = data.user.getUSER_ID();
                name = TextUtils.isEmpty(data.user.getUSER_LABEL()) ? data.user.getUSER_NICK() : data.user.getUSER_LABEL();
                headImg = data.user.getUSER_PHOTO();
            } else {
                otherId = data.user.getFRIEND_ID();
                name = TextUtils.isEmpty(data.user.getFRIEND_LABEL()) ? data.user.getFRIEND_NICK() : data.user.getFRIEND_LABEL();
                headImg = data.user.getFRIEND_PHOTO();
            }

            // The "gp" prefix marks group ids.
            if (otherId.startsWith("gp")) {
                sendGroupMsg(id, data.data, otherId);
            } else {
                targetToChat(id, data.data, otherId, name, headImg);
            }

        }
    }

    /**
     * Sends one queued message to a user through the insert endpoint with the original type and
     * extra. Each settled send removes its key and starts the next; code 8 keeps the key and opens
     * the phone check, so checkCode can resend it later.
     */
    private void targetToChat(String id, chatMsgList.ResultBean.CommonBean data, final String otherId, String name, String headImg) {
        String msg = data.getContent();
        if (TextUtils.isEmpty(User.uuid)) {
            Intent intent = new Intent(OtherChatListActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            if (loading_view != null) loading_view.setVisibility(View.VISIBLE);
            String sendMsgToPath = MyString.APP_SERVER_PATH + "login/message/ajaxInsert.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("type", data.getType());
            params.put("content", msg);
            params.put("fromUserid", User.userId);
            params.put("fromPhoto", User.avatar);
            params.put("extra", data.getExtra());
            params.put("fromNick", Objects.equals(User.nick, "") ? User.userId : User.nick);
            params.put("toUserid", otherId);
            params.put("toNick", name);
            params.put("toPhoto", headImg);
            params.put("uuid", User.uuid);
            params.put("version", "2");
            params.put("autoReply", "0");

            initXutils.Post(sendMsgToPath, params, new XutilsCallBack<String>() {
                // toNext records whether this key was settled, so the finally block knows whether
                // to move on.
                boolean toNext = false;

                @Override
                public void onSuccess(String result) {
                    if (result.contains("sessionId参数")) {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        intents.putExtra("isFromMain", false);
                        startActivity(intents);
                        //切换动画
                        overridePendingTransition(
                                R.anim.push_left_in,
                                R.anim.push_left_out);
                        loading_view.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        boolean access = jsonObject.getBoolean("access");
                        if (!access) {
                            // Code 8 means the send needs phone verification: type 2 when a phone
                            // is bound, else type 1.
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 8) {
                                if (User.mobileStatus) {
                                    createMobileDialog(2);
                                } else {
                                    createMobileDialog(1);
                                }
                            } else {
                                // Other refusals drop this key and show the server message, and
                                // the queue continues.
                                toNext = true;
                                waitSendMsgMap.remove(id);
                                if (jsonObject.has("message"))
                                    DefaultToast.shortToast(x.app(), jsonObject.getString("message"));
                                else if (jsonObject.has("info"))
                                    DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                                else DefaultToast.shortToast(x.app(), jsonObject.optString("info", ""));
                            }
                        } else {
                            toNext = true;
                            waitSendMsgMap.remove(id);
                            if (waitSendMsgMap.isEmpty()) DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // With the queue empty, multi-select closes and a refresh broadcast names
                        // this target; otherwise the next key is sent only when this one was
                        // settled.
                        if (loading_view != null && waitSendMsgMap.isEmpty()) {
                            loading_view.setVisibility(View.GONE);
                            multipChoiceClick(0, false);
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            intent.putExtra("isFresh", true);
                            intent.putExtra("userid", otherId);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else if (toNext) {
                            nextTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the key is normally still queued, so it is dropped and the next
                    // one sent; the overlay hides in both cases.
                    if (loading_view != null) {
                        if (waitSendMsgMap.isEmpty()) {
                            multipChoiceClick(0, false);
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            intent.putExtra("isFresh", true);
                            intent.putExtra("userid", otherId);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else {
                            waitSendMsgMap.remove(id);
                            nextTarget();
                        }
                        loading_view.setVisibility(View.GONE);
                    }

                }

            });
        }
    }


    protected void initListener() {
    }

    public void activityChatAudio(final View v) {

    }

    /**
     * Handles the local broadcasts registered in onCreate. Chat actions for otherId reload page 1
     * and restore the title; update events reload; update_nick changes the title; the video
     * actions continue the video upload and send flow, but only while
     * currentActivityAccessBroadcast is 100.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // isBroadCast is set for every chat action, so onResume reloads once more if the
            // screen is away.
            if ("com.jallatix.chat.action".equals(action)) {
                isBroadCast = true;
                Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
                boolean isFresh = intent.getBooleanExtra(
                        "isFresh", false);
                boolean isReback = intent.getBooleanExtra(
                        "reback", false);
                String userid = intent
                        .getStringExtra("userid");

                String updateVideocall = intent
                        .getStringExtra("videocall");

                Logger.getLogger(getClass()).d(TAG, "isFresh:" + isFresh);

                // Only refreshes for this conversation reload the list.
                if (isFresh && userid != null && userid.equals(otherId)) {
                    isHaveChange = true;
                    // Both branches reload page 1; reback also clears isBroadCast, so onResume
                    // does not reload again.
                    if (isReback) {
                        isBroadCast = false;
                        cpage = 1;
                        getData();
                    } else {
                        cpage = 1;
                        getData();
                        if ("1".equals(User.dyy)) {

                        }
                    }
                    if (mHandler != null) {

                        mHandler.removeCallbacks(setTitleStatusRunnable);
                        mHandler.post(setTitleStatusRunnable);
                    }
                }

                // A videocall extra reloads once more 2 s later.
                if (!TextUtils.isEmpty(updateVideocall)) {
                    if (mHandler != null) {
                        // 延迟再刷新一次聊天记录
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cpage = 1;
                                getData();
                                if ("1".equals(User.dyy)) {

                                }
                            }
                        }, 2000);
                    }
                }

            } else if ("dyy_refresh_shop_list"
                    .equals(action)) {


                // A dyy shop-list refresh closes this screen.
                finish();

            } else if ("user_input_text_now"
                    .equals(action)) {
                String userid = intent
                        .getStringExtra("userid");
                // A typing event from this counterpart shows the typing label for 3.5 s; a new
                // event restarts that time.
                if (otherId.equals(userid)) {

                    if (mHandler != null) {
                        shopTitleLayout.setVisibility(View.GONE);
                        inputstatusTv.setVisibility(View.VISIBLE);

                        mHandler.removeCallbacks(setTitleStatusRunnable);

                        mHandler.postDelayed(setTitleStatusRunnable, 3500);
                    }
                }

            } else if ("update_black".equals(action)) {
                // Block, VIP, freight and refund changes all reload page 1.
                cpage = 1;
                getData();


            } else if ("update_vip".equals(action)) {
                cpage = 1;
                getData();

            } else if ("update_freight".equals(action)) {
                cpage = 1;
                getData();

            } else if ("refund_submit_success".equals(action)) {
                cpage = 1;
                getData();

            } else if ("update_nick".equals(action)) {
                // An empty nick falls back to the profile's shop name and clears the label flag; a
                // non-empty nick becomes the title and marks a label.
                String nick = intent.getStringExtra("nick");
                if (TextUtils.isEmpty(nick)) {
                    if (userinfo != null && !TextUtils.isEmpty(userinfo.getUser().getShopName())) {
                        nick = userinfo.getUser().getShopName();
                    }
                    isHaveLabel = false;
                } else {
                    isHaveLabel = true;
                }


                relatedName = nick;
                mChatAdapter.setRelatedName(relatedName);
                titleContent = relatedName;
                updateTitileShow();

                mChatAdapter.setIsHaveLabel(isHaveLabel);
            } else if ("to_get_redbag".equals(action)) {
                // A red packet update reloads page 1 after 200 ms.
                if (mHandler != null) {
                    // 延迟再刷新一次聊天记录
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            cpage = 1;
                            getData();
                        }
                    }, 200);
                }
            } else if ("to_select_video".equals(action)) {
                // Only accepted while this screen started the capture; the gate goes back to -1 so
                // a repeated broadcast is ignored.
                if (currentActivityAccessBroadcast == 100) {
                    currentActivityAccessBroadcast = -1;
                    videoPath = intent
                            .getStringExtra("url");

                    videoTime = intent.getStringExtra("time");
                    videoSize = intent.getStringExtra("size");

                    if (videoPath == null) {


                        DefaultToast.shortToastImage(x.app(), "所选择的视频文件有误！", 0);
                        videoPath = "";
                        return;
                    } else {
                        Fchlutils.scanFile(x.app(), videoPath, true);
                        uploadVideo(videoPath);
                    }

                }


            } else if ("success_select_video".equals(action)) {
                // Sends an uploaded video as type 10 with cover and URL. Paths from waitUpload use
                // their stored time and size, move to successUpload and start the next queued
                // upload 400 ms later; other paths use the current videoTime and videoSize.
                if (currentActivityAccessBroadcast == 100) {
                    String faceUrl = intent.getStringExtra("videoFaceUrl");
                    String videoUrl = intent.getStringExtra("videoUrl");
                    String localPath = intent.getStringExtra("localUrl");

                    tipTextView.setText("视频发送中");
                    loading_view.setVisibility(View.VISIBLE);

                    MsgType = 10;
                    extra extra = new extra();
                    extra.setVideoface(faceUrl);
                    extra.setVideoUrl(videoUrl);
                    // A path from the gallery queue is recognised by being a key of waitUpload.
                    if (!TextUtils.isEmpty(localPath) && waitUpload.containsKey(localPath)) {
                        uploadVideoBean bean = waitUpload.get(localPath);
                        String videoTime = bean.getVideoTime();
                        String videoSize = bean.getVideoSize();
                        bean.setVideoUrl(videoUrl);
                        bean.setFaceUrl(faceUrl);

                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                        waitUpload.remove(localPath);
                        // The next upload is started before this send is posted.
                        if (waitUpload.size() > 0) {
                            Iterator<Map.Entry<String, uploadVideoBean>> iterator=waitUpload.entrySet().iterator();
                            if(iterator.hasNext()){
                                Map.Entry<String, uploadVideoBean> entry=iterator.next();
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            uploadVideo(entry.getKey());
                                        }
                                    }, 400);
                                }
                            }

                        }else{
                            currentActivityAccessBroadcast = -1;
                            isStartUploadVideo=false;
                        }
                        successUpload.put(localPath, bean);
                    } else {
                        // Without a queued entry the gate closes after this one send.
                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                    currentActivityAccessBroadcast = -1;
                    }
                    // MsgType 10 set above is also passed explicitly here.
                    leaveWordSend(0, videoUrl, JSON.toJSONString(extra), 10);


                }
            }

        }
    }

    /**
     * 多选聊天记录 点击某个item 来选择
     *
     * @param position
     * @param canMutipleCheck 是否进入多选状态
     */
    private void multipChoiceClick(int position, boolean canMutipleCheck) {
        // Leaves only the row at position checked, or none for an index outside the list, closes
        // keyboard and grid, and switches the bars: true enters multi-select with the action bar,
        // false returns to the message bar.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (position == i) {
                list.get(i).setCheck(true);
            } else {
                list.get(i).setCheck(false);
            }
        }

        hideKeyBoard();
        if (expendLayout != null && expendLayout.getVisibility() == View.VISIBLE) {
            mPanelRoot.setVisibility(View.GONE);
        }


        // canChoice on the adapter is the mode flag read by the long-press listener and onResume.
        if (canMutipleCheck) {
            mChatAdapter.canChoice = true;
            mChatAdapter.notifyDataSetChanged();
            chatMultipleChoiceLayout.setVisibility(View.VISIBLE);
            chatMsgBottomLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_top_btn).setVisibility(View.GONE);
            multipleCancelTv.setVisibility(View.VISIBLE);
        } else {
            mChatAdapter.canChoice = false;
            mChatAdapter.notifyDataSetChanged();

            chatMultipleChoiceLayout.setVisibility(View.GONE);
            chatMsgBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_top_btn).setVisibility(View.VISIBLE);
            multipleCancelTv.setVisibility(View.GONE);
        }


        if (loading_view != null) {
            loading_view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one queued message to a group. A session-expired reply keeps the key and opens login;
     * success and failure codes both drop the key, then either close multi-select with a refresh
     * broadcast when the queue is empty or send the next one.
     */
    private void sendGroupMsg(final String key, chatMsgList.ResultBean.CommonBean msgData, String groupId) {
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        map.put("extra", msgData.getExtra());
        map.put("type", msgData.getType());
        map.put("content", msgData.getContent());
        map.put("toUserid", groupId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/addMessage.htm", map, new XutilsCallBack<String>() {

            /**
             * 返回数据
             *
             * @param result
             */
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response is treated as an expired login when "sessionId参数" appears in it.
                // The user is sent to login, and the key stays in waitSendMsgMap.
                if (result.indexOf("sessionId参数") >= 0) {
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {

                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // The key is removed before checking the code, so a refused message is not
                    // retried.
                    waitSendMsgMap.remove(key);
                    if (bean.getCode() == 0) {

                        if (waitSendMsgMap.isEmpty()) {
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }

                    // The final refresh broadcast carries no user id.
                    if (loading_view != null && waitSendMsgMap.isEmpty()) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                        Intent intent = new Intent(); // Itent就是我们要发送的内容
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);

                        intent.putExtra("isFresh", true);
                        LocalBroadcastManager
                                .getInstance(x.app())
                                .sendBroadcast(intent);


                    } else {
                        nextTarget();
                    }
                }
            }

            /**
             * 返回错误信息
             *
             * @param isOnCallback
             */
            public void onError(Throwable ex, boolean isOnCallback) {

                // On error the key is dropped from waitSendMsgMap. The next target is sent only
                // while the page is not finishing.
                super.onError(ex, isOnCallback);
                if (!isFinishing()) {
                    waitSendMsgMap.remove(key);
                    nextTarget();
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void fromCustomerSendProduct() {

    }

    /**
     * One queued or finished video: local path, time and size set at queue time, and URL and cover
     * filled in when the upload succeeds.
     */
    private static class uploadVideoBean {
        private String videoPath;
        private String videoSize;
        private String videoTime;
        private String videoUrl;
        private String faceUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public uploadVideoBean(String videoPath, String videoTime, String videoSize) {
            this.videoPath = videoPath;
            this.videoTime = videoTime;
            this.videoSize = videoSize;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(String videoSize) {
            this.videoSize = videoSize;
        }
    }
}
