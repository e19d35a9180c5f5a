/*
 * Binds one chat conversation to a ListView. Each CommonBean message has a numeric type code and a
 * sender, and together they pick one of 54 row view types. getView inflates the matching layout
 * once, caches its child views in a ViewHolder, draws the shared parts of the row, and then calls
 * a per-type handle…Msg method that fills the row from the message content and its JSON extra.
 * Taps go to order, product, shop, map, invoice and media screens through the hosting
 * OtherChatListActivity, and user actions go back to the host through small listener interfaces.
 * One MediaPlayer is shared by all voice rows. The refreshType field lets the host redraw only the
 * read labels instead of rebinding whole rows.
 */
package com.jallatix.chat;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.model.ChatMsg;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.IdHelper;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.util.Log;
import com.jallatix.shopapp.R;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.OnMultiClickListener;
import org.xutils.x;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.utils.AmountUtils;
import com.jallatix.vip.activity.VipOrderDetailActivity;
import com.jallatix.vip.activity.VipProductDetailActivity;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.fragment.ShowTextFragment;
import com.jallatix.chat.model.AutoRecommendProductBean;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.video.VideoPlayActivity;
import com.jallatix.yiwukan.WebMap;
import java.util.Objects;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.view.GlideRoundTransform;
import android.os.Build;
import android.text.Spanned;
import android.widget.EditText;
import com.jallatix.utils.DefaultToast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.utils.MyIo;
import java.util.HashMap;
import java.util.Map;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.enyiwugou.Activity.RFQDetailActivity;
import com.jallatix.fapiao.InvoiceActivity;
import com.jallatix.index.ZuWebViewActivity;
import com.jallatix.utils.UpdateTool;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.widget.ImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallatix.push.JallatixApplication;
import com.jallatix.utils.Logger;
import com.jallatix.utils.initXutils;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.jallatix.chat.model.MessageImageListBean;
import com.jallatix.chat.model.chatMsgList.ResultBean.CommonBean;
import com.jallatix.chat.utils.CopyEditText;
import com.jallatix.video.view.JzvdStdRound;
/**
 * The constructor's context must be an OtherChatListActivity, because initData casts it and almost
 * every handler starts activities or reads maps through it. getView and the handlers touch views,
 * so they run on the UI thread like any ListView adapter. Only addMsgToList hops to that thread
 * itself.
 */
@SuppressWarnings("unused")
public class MsgListAdapter extends BaseAdapter {

	private static final String TAG = "MsgListAdapter";

	// when send, small circle animation
	private Animation mSendingAnim;

	/**
	 * The list of messages in display order. Each index equals the ListView position, so getItem,
	 * getItemViewType and the position captured by click listeners all read from this list.
	 * setMsgData replaces its contents without a refresh, while addMsgToList and removeChatMsg
	 * refresh.
	 */
	private List<chatMsgList.ResultBean.CommonBean> mMsgList = new ArrayList<chatMsgList.ResultBean.CommonBean>();
	/**
	 * Set by a cast in initData. Handlers use it to start activities with the push-left
	 * transition, to read the translation map and the dyy logo map, to request translations, and
	 * to get the fragment manager for the quote text popup.
	 */
	private OtherChatListActivity mActivity;
	private LayoutInflater mInflater;
	private Context mContext;
	private Dialog mDialog;
	/**
	 * Holds the most recent freight dialog so that setFeight can close it once the network check
	 * passes. A new dialog replaces it each time setFeightDialog runs.
	 */
	Dialog editFeightDialog;
	/**
	 * A shared long-click handler. It is attached to the content layout of every row whose type
	 * code is 22 or lower. It reads the row position from the tag that getView stores on that
	 * layout.
	 */
	private ContentLongClickListener mLongClickListener;
	/**
	 * Set once in initData from the activity's default display. mWidth sizes the resend dialog to
	 * 80 percent of the screen width. mDensity turns dp values into pixels for the voice bubble
	 * width and for setPictureScale.
	 */
	private int mWidth; // screen width
	private float mDensity; // screen density

	private final static int PAGE_ChatMsg_COUNT = 10;
	/**
	 * Positions of voice rows waiting for automatic back-to-back playback. The completion listener
	 * in the position-based playVoice removes each finished position. When the last one ends, it
	 * turns autoPlay off.
	 */
	private List<Integer> mIndexList = new ArrayList<Integer>();
	/**
	 * Set to true by pauseVoice. Each completion listener sets it back to false when a clip ends.
	 */
	private boolean mSetData = false;
	/**
	 * Position of the voice row that was most recently loaded or played, or -1 before any
	 * playback. BtnOrTxtListener compares it with the tapped position to decide between pausing
	 * and starting a new download. The quote-playback path does not update it.
	 */
	private int mPosition = -1;

	/**
	 * Frame animation of the voice icon in the playing row. It is replaced on every voice tap,
	 * started from onPrepared and stopped on completion or on error. The position-based playVoice
	 * calls it without a null check, so it must be set before that method runs.
	 */
	private AnimationDrawable mVoiceAnimation;
	/**
	 * One MediaPlayer is reused for every voice clip. Each play calls reset first, so starting a
	 * clip stops whatever was playing before. After releaseMediaPlayer the player cannot be used
	 * again, and later play attempts fall into the catch block in playVoice.
	 */
	private final MediaPlayer mp = new MediaPlayer();
	/**
	 * The stream opened on the downloaded clip. Its descriptor goes to setDataSource, and
	 * playVoice closes it in its finally block.
	 */
	private FileInputStream mFIS;
	private FileDescriptor mFD;
	/**
	 * The peer's display name. Taps on the peer avatar pass it to ChatInfoActivity, and it is used
	 * as the nickname when a quoted message came from the other side.
	 */
	private String relatedName;
	/**
	 * Forwarded unchanged to ChatInfoActivity when the peer avatar is tapped.
	 */
	private boolean isHaveLabel;
	/**
	 * Avatar URL for left-side rows whose extra has no dyykefu entry. setOtherPhoto sets it, and
	 * if it is still unset the display utility shows the placeholder drawable.
	 */
	private String OtherPhoto;
	/**
	 * When true, the position-based playVoice swaps in the receive animation itself and chains to
	 * the next queued position through mIndexList when a clip completes.
	 */
	private boolean autoPlay = false;
	/**
	 * Chooses the audio stream in both playVoice methods: the voice-call stream when true, the
	 * music stream when false. setAudioPlayByEarPhone changes it.
	 */
	private boolean mIsEarPhoneOn = false;
	/**
	 * Recalculated on each handleProductMsg call from the product row just bound. It therefore
	 * describes only the last product row drawn, not a particular message.
	 */
	boolean isEnglish;
	private EditAddressCallbackListener opreateAddressListener;
	private SingleChoiceListener singleChoiceListener;
	private SendMsgClickListener sendMsgClickListener;
	private ContentRebackListener rebackListener;
	private MsgAccessListener accessListener;
	private VideoCallListener callListener;
	private SendSatisfactionScoreClickListener satisfactionScoreClickListener;
	/**
	 * When true, getView shows the selection radio on selectable rows and draws it from each
	 * message's check flag. The host flips this flag and then refreshes the list.
	 */
	public boolean canChoice = false;

	/**
	 * Row view types returned by getItemViewType, one send and receive pair per layout family. The
	 * values run from 0 to 53, and getViewTypeCount returns 54, so every value is a valid slot in
	 * the ListView recycler. A new pair must fit below that count, or the count must grow with it.
	 */
	private final int TYPE_RECEIVE_TXT = 0;
	private final int TYPE_SEND_TXT = 1;
	private final int TYPE_SEND_IMAGE = 2;
	private final int TYPE_RECEIVER_IMAGE = 3;
	private final int TYPE_SEND_VOICE = 4;
	private final int TYPE_RECEIVER_VOICE = 5;

	private final int TYPE_SEND_PRODUCT = 6;
	private final int TYPE_RECEIVER_PRODUCT = 7;
	private final int TYPE_SEND_REDBAG = 8;
	private final int TYPE_RECEIVER_REDBAG = 9;
	private final int TYPE_SEND_CAIGOU = 10;
	private final int TYPE_RECEIVER_CAIGOU = 11;
	private final int TYPE_SEND_KUCUN = 12;
	private final int TYPE_RECEIVER_KUCUN = 13;
	private final int TYPE_SEND_ERSH = 14;
	private final int TYPE_RECEIVER_ERSH = 15;
	private final int TYPE_SEND_EXPRESS = 16;
	private final int TYPE_RECEIVER_EXPRESS = 17;
	private final int TYPE_SEND_ORDER = 18;
	private final int TYPE_RECEIVER_ORDER = 19;
	private final int TYPE_SEND_VIDEO = 20;
	private final int TYPE_RECEIVER_VIDEO = 21;
	private final int TYPE_SEND_FILE = 22;
	private final int TYPE_RECEIVER_FILE = 23;

	private final int TYPE_SEND_CALL = 24;
	private final int TYPE_RECEIVER_CALL = 25;
	private final int TYPE_SEND_COLLECT_MONEY = 26;
	private final int TYPE_RECEIVER_COLLECT_MONEY = 27;
	private final int TYPE_SEND_EDIT_ADDRESS = 28;
	private final int TYPE_RECEIVER_EDIT_ADDRESS = 29;
	private final int TYPE_SEND_SEND_LOCATION = 30;
	private final int TYPE_RECEIVER_SEND_LOCATION = 31;
	private final int TYPE_SEND_SEND_USER_ORDER = 32;
	private final int TYPE_RECEIVER_SEND_USER_ORDER = 33;
	private final int TYPE_SEND_FREIGHT_DISCUSS = 34;//运费商讨
	private final int TYPE_RECEIVER_FREIGHT_DISCUSS = 35;//运费商讨
	private final int TYPE_SEND_SATISFACTION = 36;//满意度评价
	private final int TYPE_RECEIVER_SATISFACTION = 37;//满意度评价
	private final int TYPE_SEND_ORDER_REFUND = 38;//售后申请
	private final int TYPE_RECEIVER_ORDER_REFUND = 39;//售后申请

	private final int TYPE_SEND_FOR_PAYMENT = 40;//代付款申请
	private final int TYPE_RECEIVER_FOR_PAYMENT = 41;//代付款申请

	private final int TYPE_SEND_BUY_INVOICE = 42;//买家相关发票
	private final int TYPE_RECEIVER_BUY_INVOICE = 43;//买家相关发票
	private final int TYPE_SEND_SELLER_INVOICE = 44;//卖家相关发票
	private final int TYPE_RECEIVER_SELLER_INVOICE = 45;//卖家相关发票
	private final int TYPE_SEND_ZU_FEEDBACK = 46;//租用反馈
	private final int TYPE_RECEIVER_ZU_FEEDBACK = 47;//租用反馈
	private final int TYPE_SEND_ENGLISH_INQUIRY = 48;//英文询价
	private final int TYPE_RECEIVER_ENGLISH_INQUIRY = 49;//英文询价
	private final int TYPE_SEND_CROSS_BORDER = 50;//跨境订单
	private final int TYPE_RECEIVER_CROSS_BORDER = 51;//跨境订单

	private final int TYPE_SEND_RFQ = 52;
	private final int TYPE_RECEIVER_RFQ = 53;

	/**
	 * Controls what the next getView does. 0, set by notifyDataSetChanged, means a full bind. 1,
	 * set by notifyStatusChanged or updateSingleRow, makes the next getView refresh only the read
	 * label and then store -1. Any value other than 1 binds fully.
	 */
	private int refreshType = 0;
	/**
	 * Written only by setFirstLoadData.
	 */
	private boolean isFirstLoadData = true;


	/**
	 * Message type codes as returned by CommonBean.getType. Several are written as sums.
	 * collectMoney is 12+3 = 15, userOrderConfirmation is 19, freightDiscuss is 20, orderRefund is
	 * 23, englishInquiry is 28, crossBorderOrder is 32 and englishRFQ is 34. redbag is 14 and
	 * applicationForPayment is 24000. All of them must stay distinct, because they appear together
	 * as case labels in the same switch statements.
	 */
	private static final int text = 0;
	private static final int image = 1;
	private static final int voice = 2;

	private static final int product = 3;
	private static final int redbag = 14;//红包
	private static final int caigou = 5;
	private static final int kucun = 6;
	private static final int ershou = 7;
	private static final int express = 8;
	private static final int order = 9;
	private static final int smallVideo = 10;
	private static final int file = 11;
	private static final int collectMoney = 12+3;
	private static final int videoCall = 13;
	private static final int editAddress = 16;
	private static final int sendLocation = 17;
	private static final int userOrderConfirmation = 16+3;
	private static final int freightDiscuss = 17+3;
	private static final int satisfaction = 22;
	private static final int orderRefund = 20+3;//售后申请
	private static final int applicationForPayment = 24000;//代付款申请
	private static final int buyInvoice = 25;
	private static final int sellerInvoice = 26;
	private static final int zuFeedback = 27;
	private static final int englishInquiry = 23+5;
	private static final int crossBorderOrder = 23+9;//跨境订单
	private static final int englishRFQ = 23+11;


	/**
	 * initData runs first because it sets mContext, mActivity and mInflater, which every later
	 * step needs. The long-click listener is stored as given. If it is null, content layouts get a
	 * null long-click listener, so long presses do nothing.
	 */
	public MsgListAdapter(Context context, ContentLongClickListener longClickLisener, String relatedName, boolean isHaveLabel) {
		initData(context);
		this.relatedName = relatedName;
		this.isHaveLabel = isHaveLabel;
		mLongClickListener = longClickLisener;
		checkSendingImgMsg();
	}

	/**
	 * Registers the receiver for the accept and refuse buttons on pending address-change cards.
	 * Taps are ignored while it is unset.
	 */
	public void setOpreateAddressListener(EditAddressCallbackListener opreateAddressListener) {
		this.opreateAddressListener = opreateAddressListener;
	}

	/**
	 * Registers the receiver for the re-edit button on recalled text messages.
	 */
	public void setRebackListener(ContentRebackListener rebackListener) {
		this.rebackListener = rebackListener;
	}

	public void setAccessListener(MsgAccessListener accessListener) {
		this.accessListener = accessListener;
	}

	/**
	 * Clears the list and copies the caller's messages into it, so later changes to the caller's
	 * list do not reach the adapter. It does not refresh. The caller must call
	 * notifyDataSetChanged or one of the notify variants afterwards.
	 */
	public void setMsgData(List<chatMsgList.ResultBean.CommonBean> chatMsgList) {
		mMsgList.clear();
		mMsgList.addAll(chatMsgList);
	}

	/**
	 * Changing the name affects avatar taps and quote nicknames from the next bind onwards.
	 */
	public void setRelatedName(String aa) {
		this.relatedName = aa;
	}

	public void setOtherPhoto(String aa) {
		this.OtherPhoto = aa;
	}
	public void setIsHaveLabel(boolean aa) {
		this.isHaveLabel = aa;
	}
	/**
	 * Reverses the list in place. Empty lists are skipped.
	 */
	private void reverse(List<ChatMsg> chatMsg) {
		if (chatMsg.size() > 0) {
			Collections.reverse(chatMsg);
		}
	}

	/**
	 * The context is cast to OtherChatListActivity, so any other context throws ClassCastException
	 * here. Screen width and density come from the activity's default display and are not updated
	 * later, for example after a rotation.
	 */
	private void initData(Context context) {
		mContext = context;
		mActivity = (OtherChatListActivity) context;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mDensity = dm.density;
		mInflater = LayoutInflater.from(mContext);

		// The sending spinner animation is looked up by resource name through IdHelper. The linear
		// interpolator keeps the rotation speed steady instead of easing in and out.
		mSendingAnim = AnimationUtils.loadAnimation(mContext,
				IdHelper.getAnim(mContext, "jmui_rotate"));
		LinearInterpolator lir = new LinearInterpolator();
		mSendingAnim.setInterpolator(lir);

		// Puts the shared audio manager back into normal mode when the adapter is created.
		// setAudioPlayByEarPhone later switches it to in-call mode.
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);//设置声音输出模式（听筒输出 扬声器输出）
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);//关闭扬声器
		}
		// The ring stream is only the initial setting. Both playVoice methods set the stream again
		// on every clip, based on mIsEarPhoneOn.
		mp.setAudioStreamType(AudioManager.STREAM_RING);

		// Returning false tells MediaPlayer the error was not handled. MediaPlayer then calls the
		// OnCompletionListener, so the completion handler registered in playVoice also runs after
		// a playback error and resets the icon.
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	/**
	 * Returns the shared player to its idle state so that a new data source can be set.
	 */
	public void initMediaPlayer() {
		mp.reset();
	}

	/**
	 * The host should call this once, when the chat screen goes away. After release the player is
	 * unusable, and any later play attempt ends in playVoice's catch block.
	 */
	public void releaseMediaPlayer() {
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * Any exception from fastjson while parsing is caught and turned into false. A true result
	 * means only that the text parsed, not that it matches any particular message bean.
	 */
	public static boolean isJSON(String str) {
		boolean result = false;
		try {
			JSON.parse(str);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	/**
	 * Appends on the calling thread and posts the refresh to the UI thread, so callbacks from
	 * other threads can add messages directly. The refresh goes through the override, which resets
	 * refreshType to 0, so the list is fully rebound.
	 */
	public void addMsgToList(chatMsgList.ResultBean.CommonBean message) {
		mMsgList.add(message);
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Returns null when the list is empty, so callers must check before reading fields.
	 */
	public chatMsgList.ResultBean.CommonBean getLastMsg() {
		if (mMsgList.size() > 0) {
			return mMsgList.get(mMsgList.size() - 1);
		}
		return null;
	}

	/**
	 * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
	 */
	public chatMsgList.ResultBean.CommonBean getChatMsg(int i) {
		return mMsgList.get(i);
	}

	/**
	 * Removing an item shifts every later message down by one position. The refresh that follows
	 * rebinds the rows, so listeners that captured old positions are replaced.
	 */
	public void removeChatMsg(int i) {
		mMsgList.remove(i);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mMsgList.size();
	}

	/**
	 * Turns a long press on a content layout into onContentLongClick(position, view), using the
	 * position that getView stored as the layout's tag. A null tag, which getView sets on expired
	 * media rows, still returns true. The press is therefore consumed and no menu appears.
	 */
	public abstract static class ContentLongClickListener implements View.OnLongClickListener{

		public abstract void onContentLongClick(int position,View view);
		@Override
		public boolean onLongClick(View v){
			if (v.getTag()==null){
				return true;
			}
			// The numeric check on the tag's text guards the cast to Integer. getView only ever
			// stores an Integer position or null as this tag.
			if (MyString.isNumeric(v.getTag().toString())) {
				onContentLongClick((Integer) v.getTag(),v);
			}
			return true;
		}
	}

	/**
	 * Receives the position whose selection radio was tapped while canChoice is on. The listener
	 * is set on every bind, even while the radio is hidden.
	 */
	public interface SingleChoiceListener {
		void setSingleChoice(int position);
	}

	/**
	 * Receives the text of the recalled message itself, taken from getContent, when its re-edit
	 * button is tapped. The parameter name says id, but the value is the message content.
	 */
	public interface ContentRebackListener {
		void reback(String id);
	}

	/**
	 * Called with an empty string when the link in the blocked-sender banner is tapped.
	 */
	public interface MsgAccessListener {
		void access(String id);
	}

	/**
	 * Called with an empty string whenever a call record row is tapped, whatever the outcome of
	 * that call.
	 */
	public interface VideoCallListener {
		void call(String callType);	
	}

	/**
	 * Receives the order tid together with "1" from the accept button or "2" from the refuse
	 * button on a pending address-change card.
	 */
	public interface EditAddressCallbackListener {
		void opreateAddress(String id, String type);
	}

	/**
	 * handleTextMsg passes the question text as the first argument and the question id as the
	 * second, even though the parameters are named the other way round.
	 */
	public interface SendMsgClickListener {
		void onQuestionClick(String id, String type);
	}

	/**
	 * Receives the chosen face, 1 to 5, and the message id from a satisfaction card that has not
	 * been scored yet.
	 */
	public interface SendSatisfactionScoreClickListener {
		void satisfactionScore(int position, long id);
	}
	/**
	 * Maps a message's type code and side to a row view type. The side comes from isRightShow, so
	 * messages sent by the current user get the SEND variant. For example, a product message whose
	 * content contains the shop path marker returns 10 (TYPE_SEND_CAIGOU) if the current user sent
	 * it and 11 otherwise. Unknown codes fall back to the text pair. createViewByType branches on
	 * this same result, so the two must change together, or a recycled row would carry the wrong
	 * layout.
	 */
	@Override
	public int getItemViewType(int position) {
		chatMsgList.ResultBean.CommonBean entity = mMsgList.get(position);
		switch (entity.getType()){
			case text:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_TXT:TYPE_RECEIVE_TXT;
			case image:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_IMAGE:TYPE_RECEIVER_IMAGE;
			case voice:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_VOICE:TYPE_RECEIVER_VOICE;
			case editAddress:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_EDIT_ADDRESS:TYPE_RECEIVER_EDIT_ADDRESS;
			case userOrderConfirmation:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_SEND_USER_ORDER:TYPE_RECEIVER_SEND_USER_ORDER;
			case product:
				// shop links are shown like purchase messages
				return entity.getContent().contains("yiwugo.com/shops/") ? (isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_CAIGOU:TYPE_RECEIVER_CAIGOU) : (isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_PRODUCT:TYPE_RECEIVER_PRODUCT);
			// caigou and kucun share one pair, and ershou, express and file share another. Rows
			// within each group have the same ViewHolder fields, so recycling a row between these
			// types is safe.
			case caigou:
			case kucun:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_CAIGOU:TYPE_RECEIVER_CAIGOU;
			case ershou:
			case express:
			case file:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_FILE:TYPE_RECEIVER_FILE;
			case order:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_ORDER:TYPE_RECEIVER_ORDER;
			case smallVideo:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_VIDEO:TYPE_RECEIVER_VIDEO;
			case videoCall:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_CALL:TYPE_RECEIVER_CALL;
			case collectMoney:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_COLLECT_MONEY:TYPE_RECEIVER_COLLECT_MONEY;
			case sendLocation:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_SEND_LOCATION:TYPE_RECEIVER_SEND_LOCATION;
			case freightDiscuss:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_FREIGHT_DISCUSS:TYPE_RECEIVER_FREIGHT_DISCUSS;
			case satisfaction:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_SATISFACTION:TYPE_RECEIVER_SATISFACTION;
			case orderRefund:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_ORDER_REFUND:TYPE_RECEIVER_ORDER_REFUND;
			case applicationForPayment:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_FOR_PAYMENT:TYPE_RECEIVER_FOR_PAYMENT;
			case redbag:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_REDBAG:TYPE_RECEIVER_REDBAG;
			case buyInvoice:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_BUY_INVOICE:TYPE_RECEIVER_BUY_INVOICE;
			case sellerInvoice:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_SELLER_INVOICE:TYPE_RECEIVER_SELLER_INVOICE;
			case zuFeedback:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_ZU_FEEDBACK:TYPE_RECEIVER_ZU_FEEDBACK;
			case englishInquiry:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_ENGLISH_INQUIRY:TYPE_RECEIVER_ENGLISH_INQUIRY;
			case crossBorderOrder:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_CROSS_BORDER:TYPE_RECEIVER_CROSS_BORDER;
			case englishRFQ:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_RFQ:TYPE_RECEIVER_RFQ;
			default:
				return isRightShow(entity.getFrom_UserId()) ? TYPE_SEND_TXT:TYPE_RECEIVE_TXT;
		}
	}



	/**
	 * Compares a sender id with the logged-in user's id from User.getRealUserid. The row is drawn
	 * on the right when they match. The argument must not be null, because equals is called on it.
	 */
	public boolean isRightShow(String entity) {
		return entity.equals(User.getRealUserid());
	}




	// Inflates the send or receive layout for a message, chosen by its type and view type.
	private View createViewByType(chatMsgList.ResultBean.CommonBean item, int position) {
        // Inflates with a null parent, so any layout_ attributes on a layout's root are dropped
        // and ListView applies its own default row parameters. Each branch asks getItemViewType
        // for the same position to pick send or receive, so the item and the position must refer
        // to the same message.
        switch (item.getType()) {
			case image:
				return getItemViewType(position) == TYPE_SEND_IMAGE ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_image), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_image), null);
			case voice:
				return getItemViewType(position) == TYPE_SEND_VOICE ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_voice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_voice), null);
			case product:
				if (item.getContent().contains("yiwugo.com/shops/")) {

					return getItemViewType(position) == TYPE_SEND_CAIGOU ?
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_product), null) :
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_product), null);

				} else {
					return getItemViewType(position) == TYPE_SEND_PRODUCT ?
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_property_product), null) :
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_property_product), null);
				}
			case userOrderConfirmation:
				return getItemViewType(position) == TYPE_SEND_SEND_USER_ORDER ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_send_user_order), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_send_user_order), null);
			case caigou:
			case kucun:
				return getItemViewType(position) == TYPE_SEND_CAIGOU ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_product), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_product), null);
			case ershou:
			case express:
			case file:
				return getItemViewType(position) == TYPE_SEND_FILE ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_file), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_file), null);
			case order:
				return getItemViewType(position) == TYPE_SEND_ORDER ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_order), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_order), null);
			case smallVideo:
				return getItemViewType(position) == TYPE_SEND_VIDEO ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_video), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_video), null);
			case videoCall:
				return getItemViewType(position) == TYPE_SEND_CALL ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_call), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_call), null);
			case redbag:
				return getItemViewType(position) == TYPE_SEND_REDBAG ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_redbag), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_redbag), null);
			case collectMoney:
				return getItemViewType(position) == TYPE_SEND_COLLECT_MONEY ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_collect_money), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_collect_money), null);
			case editAddress:
				return getItemViewType(position) == TYPE_SEND_EDIT_ADDRESS ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_edit_address), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_edit_address), null);
			case sendLocation:
				return getItemViewType(position) == TYPE_SEND_SEND_LOCATION ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_send_location), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_send_location), null);
			case freightDiscuss:
				return getItemViewType(position) == TYPE_SEND_FREIGHT_DISCUSS ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_freight_discuss), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_freight_discuss), null);
			case satisfaction:
				return getItemViewType(position) == TYPE_SEND_SATISFACTION ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_satisfaction), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_satisfaction), null);
			case orderRefund:
				// orderRefund uses one layout for both sides, and so does applicationForPayment
				// below, even though getItemViewType still gives their sent and received rows
				// separate view types.
				return mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_order_refund), null);
			case crossBorderOrder:
				return getItemViewType(position) == TYPE_SEND_CROSS_BORDER ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_cross_border), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_cross_border), null);
			case sellerInvoice:
				return getItemViewType(position) == TYPE_SEND_SELLER_INVOICE ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_seller_invoice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_seller_invoice), null);
			case buyInvoice:
				return getItemViewType(position) == TYPE_SEND_BUY_INVOICE ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_buy_invoice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_buy_invoice), null);
			case applicationForPayment:
				return mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_for_payment), null);
			case zuFeedback:
				return getItemViewType(position) == TYPE_SEND_ZU_FEEDBACK ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_zu_feedback), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_zu_feedback), null);
			case englishInquiry:
				return getItemViewType(position) == TYPE_SEND_ENGLISH_INQUIRY ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_en_inquiry), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_en_inquiry), null);
			case englishRFQ:
				return getItemViewType(position) == TYPE_SEND_RFQ ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_rfq), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_rfq), null);
            default:
				return getItemViewType(position) == TYPE_SEND_TXT ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_text), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_text), null);
        }
    }

	/**
	 * Returns the same message object as getChatMsg. Out-of-range indexes throw.
	 */
	@Override
	public chatMsgList.ResultBean.CommonBean getItem(int index) {
		return mMsgList.get(index);
	}

	/**
	 * Switches voice playback between the speakerphone (state 0) and the earpiece (any other
	 * value). Both paths put the audio manager into in-call mode. The speaker path raises the
	 * voice-call stream to its maximum. The earpiece path writes back the volume that was read
	 * before the mode change. Only clips started afterwards are affected, because playVoice reads
	 * mIsEarPhoneOn when it picks a stream.
	 */
	public void setAudioPlayByEarPhone(int state) {
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		if (0 == state) {
			mIsEarPhoneOn = false;
			audioManager.setSpeakerphoneOn(true);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			Log.i("MsgListAdapter", "set SpeakerphoneOn true!");
		} else {
			mIsEarPhoneOn = true;
			audioManager.setSpeakerphoneOn(false);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
			Log.i("MsgListAdapter", "set SpeakerphoneOn false!");
		}
	}

	/**
	 * Empties the conversation and refreshes through the override, so refreshType goes back to 0.
	 */
	public void clearMsgList() {
		mMsgList.clear();
		this.notifyDataSetChanged();
	}

    /**
     * Builds or recycles a row, then binds it in a fixed order. First come the shared parts:
     * selection radio, time, side, recall notice, IP warning, spam notice and avatar. Then the
     * type handler runs, and finally the blocked-sender banner. ListView only hands back a
     * convertView of the same view type, so a recycled holder's type-specific fields were filled
     * for a compatible layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        final chatMsgList.ResultBean.CommonBean msg = mMsgList.get(position);
        View view = convertView;
        // For a new row, the layout is inflated by type and only the ids that layout contains are
        // looked up. Fields that belong to other types stay null, which is why the handlers and
        // later steps check many fields for null.
        if (view == null) {
            holder = new ViewHolder();
            view = createViewByType(msg, position);
            switch (msg.getType()) {
                case voice:
                    holder.voice = view.findViewById(R.id.jmui_voice_iv);
                    holder.txtContent = view.findViewById(R.id.jmui_msg_content_tv);
                    holder.voiceLength = view.findViewById(R.id.jmui_voice_length_tv);
                    holder.voiceStatus = view.findViewById(R.id.jmui_voice_status_iv);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_voice_error);
                    break;
                case image:
                    holder.picture = view.findViewById(R.id.jmui_picture_iv);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_image_error);
                    break;
                case smallVideo:
                    holder.jzvdStdVolume = view.findViewById(R.id.jmui_msg_video);
                    holder.faceVideoImg = view.findViewById(R.id.jmui_msg_face_video);
                    holder.videoSize = view.findViewById(R.id.jmui_msg_face_size);
                    holder.videoTime = view.findViewById(R.id.jmui_msg_face_time);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_video_error);
                    break;
                case product:
                    // The shop form of a product message only needs title, price and image. The
                    // plain product form also needs the SKU tag, the SKU text and the property
                    // send button that handleProductMsg controls.
                    if (msg.getContent().contains("yiwugo.com/shops/")) {
                        holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                        holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                        holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    } else {
                        holder.propertyTagTv = view.findViewById(R.id.jmui_msg_content_product_tag);
                        holder.propertySendBtn = view.findViewById(R.id.jmui_msg_content_product_property_send_btn);
                        holder.propertyTv = view.findViewById(R.id.jmui_msg_content_product_property);
                        holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                        holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                        holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    }
                    break;
                case caigou:
                case kucun:
                    holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                    holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                    holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    break;
                case order:
                    // Order cards reuse the title, info and productImg fields under order-specific
                    // ids, plus the discount, sell-fee and pay widgets that handleOrderMsg hides.
                    holder.title = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.info = view.findViewById(R.id.jmui_msg_order_info_tv);
                    holder.productImg = view.findViewById(R.id.jmui_msg_order_img);
                    holder.orderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.orderStatusTv = view.findViewById(R.id.jmui_msg_order_status_tv);
                    holder.orderRemarkTv = view.findViewById(R.id.jmui_msg_order_remark);
                    holder.orderIdTv = view.findViewById(R.id.jmui_msg_order_id_tv);
                    holder.orderDiscountLayout = view.findViewById(R.id.jmui_msg_order_discount_layout);
                    holder.orderDiscountTv = view.findViewById(R.id.jmui_msg_order_discount_tv);
                    holder.orderDiscountPriceTv = view.findViewById(R.id.jmui_msg_order_discount_price_tv);
                    holder.orderDiscountBottomView = view.findViewById(R.id.jmui_msg_order_discount_bottom_view);
                    holder.orderSellfeeLayout = view.findViewById(R.id.jmui_msg_order_sellfee_layout);
                    holder.orderSellfeePriceTv = view.findViewById(R.id.jmui_msg_order_sellfee_price_tv);
                    holder.orderPayBtn = view.findViewById(R.id.jmui_msg_order_pay_btn);
                    break;
                case redbag:
                    holder.redBagPriceTv = view.findViewById(R.id.jmui_msg_redbag_price_tv);
                    holder.redBagRemarkTv = view.findViewById(R.id.jmui_msg_redbag_remark_tv);
                    break;
                case userOrderConfirmation:
                    holder.confirmOrderTitileTv = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.confirmOrderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.confirmOrderImg = view.findViewById(R.id.jmui_msg_order_img);
                    holder.confirmOrderReceiverTv = view.findViewById(R.id.jmui_msg_order_reciver_name_tv);
                    holder.confirmOrderMobileTv = view.findViewById(R.id.jmui_msg_order_reciver_mobile_tv);
                    holder.confirmOrderAddressTv = view.findViewById(R.id.jmui_msg_order_reciver_address_tv);
                    break;
                case ershou:
                case express:
                case file:
                    // Second-hand, courier and file rows bind to the same file-card ids, which
                    // matches their shared view type.
                    holder.title = view.findViewById(R.id.jmui_msg_content_top);
                    holder.info = view.findViewById(R.id.jmui_msg_content_info);
                    holder.productImg = view.findViewById(R.id.jmui_msg_content_img);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_file_error);
                    break;
                case orderRefund:
                    holder.orderRefundLayout = view.findViewById(R.id.chat_order_refund_layout);
                    holder.orderRefundInfoTv = view.findViewById(R.id.order_refund_info_tv);
                    holder.orderRefundTargetBtn = view.findViewById(R.id.order_refund_target_btn);
                    holder.orderRefundProductImg = view.findViewById(R.id.order_refund_product_img);
                    holder.orderRefundProductTitleTv = view.findViewById(R.id.order_refund_product_title_tv);
                    holder.orderRefundProductPriceTv = view.findViewById(R.id.order_refund_product_price_tv);
                    break;
                case freightDiscuss:
                    holder.freightOrderTitleTv = view.findViewById(R.id.jmui_msg_freight_title_tv);
                    holder.freightOrderPriceTv = view.findViewById(R.id.jmui_msg_freight_price_tv);
                    holder.freightOrderImg = view.findViewById(R.id.jmui_msg_freight_img);
                    holder.freightOrderTipTv = view.findViewById(R.id.jmui_msg_freight_remark);
                    holder.freightOrderStatusTv = view.findViewById(R.id.jmui_msg_freight_status_tv);
                    holder.freightOrderIdTv = view.findViewById(R.id.jmui_msg_freight_id_tv);
                    holder.freightOrderBtn = view.findViewById(R.id.jmui_msg_freight_pay_btn);
                    // 运费消息同样绑定满意度控件
                case satisfaction:
                    holder.satisfactionScore1Ll = view.findViewById(R.id.chat_satisfaction_ll_1);
                    holder.satisfactionScore1Tv = view.findViewById(R.id.chat_satisfaction_tv_1);
                    holder.satisfactionScore1Iv = view.findViewById(R.id.chat_satisfaction_img_1);
                    holder.satisfactionScore2Ll = view.findViewById(R.id.chat_satisfaction_ll_2);
                    holder.satisfactionScore2Tv = view.findViewById(R.id.chat_satisfaction_tv_2);
                    holder.satisfactionScore2Iv = view.findViewById(R.id.chat_satisfaction_img_2);
                    holder.satisfactionScore3Ll = view.findViewById(R.id.chat_satisfaction_ll_3);
                    holder.satisfactionScore3Tv = view.findViewById(R.id.chat_satisfaction_tv_3);
                    holder.satisfactionScore3Iv = view.findViewById(R.id.chat_satisfaction_img_3);
                    holder.satisfactionScore4Ll = view.findViewById(R.id.chat_satisfaction_ll_4);
                    holder.satisfactionScore4Tv = view.findViewById(R.id.chat_satisfaction_tv_4);
                    holder.satisfactionScore4Iv = view.findViewById(R.id.chat_satisfaction_img_4);
                    holder.satisfactionScore5Ll = view.findViewById(R.id.chat_satisfaction_ll_5);
                    holder.satisfactionScore5Tv = view.findViewById(R.id.chat_satisfaction_tv_5);
                    holder.satisfactionScore5Iv = view.findViewById(R.id.chat_satisfaction_img_5);
                    holder.getSatisfactionResultTv = view.findViewById(R.id.chat_satisfaction_result_tv);
                    break;
                case applicationForPayment:
                    // Only the text view is bound for payment-application cards. The shared chrome
                    // lookups below still run for this layout.
                    holder.forPaymentTv = view.findViewById(R.id.for_payment_info_tv);
                    break;
                case videoCall:
                    holder.txtContent = view.findViewById(R.id.jmui_msg_content_tv);
                    break;
                case sellerInvoice:
                    holder.sellerInvoiceTarget = view.findViewById(R.id.msg_seller_invoice_click);
                    break;
                case buyInvoice:
                    holder.invoiceOrderIdTv = view.findViewById(R.id.jmui_msg_order_id_tv);
                    holder.invoiceOrderTitleTv = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.invoiceOrderImage = view.findViewById(R.id.jmui_msg_order_img);
                    holder.invoiceOrderPropertyTv = view.findViewById(R.id.jmui_msg_order_property_tv);
                    holder.invoiceOrderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.orderInvoiceIdTv = view.findViewById(R.id.jmui_msg_order_reciver_name_tv);
                    holder.invoiceCompanyTypeTv = view.findViewById(R.id.jmui_msg_order_reciver_mobile_tv);
                    holder.invoiceNameTv = view.findViewById(R.id.jmui_msg_order_reciver_address_tv);
                    holder.invoiceTargetTv = view.findViewById(R.id.jmui_msg_invoice_target_tv);
                    break;
                case zuFeedback:
                    holder.zuFeedbackContentTv = view.findViewById(R.id.msg_zu_feedback_content_tv);
                    holder.zuFeedbackContentImage = view.findViewById(R.id.msg_zu_feedback_image_rv);
                    break;
                case englishInquiry:
                    holder.enInquiryLayout = view.findViewById(R.id.msg_en_inquiry_pro_layout);
                    holder.enInquiryTitleTv = view.findViewById(R.id.msg_en_inquiry_title);
                    holder.enInquiryImage = view.findViewById(R.id.msg_en_inquiry_image_rv);
                    holder.enInquiryQuantityTv = view.findViewById(R.id.msg_en_inquiry_quantity_tv);
                    holder.enInquiryContentTv = view.findViewById(R.id.msg_en_inquiry_content_tv);
                    holder.enInquiryExtraTv = view.findViewById(R.id.msg_zu_feedback_extra_tv);
                    holder.enInquiryContentTranslateTv = view.findViewById(R.id.msg_en_inquiry_content_translate_tv);
                    holder.enInquiryTranslateBtn = view.findViewById(R.id.msg_en_inquiry_translate_tv);
                    holder.enInquiryContentTranslateLine = view.findViewById(R.id.msg_en_inquiry_content_translate_line);
                    holder.enInquiryShopEmailTv = view.findViewById(R.id.msg_en_inquiry_email_info_tv);
                    break;
                case crossBorderOrder:
                    holder.crossBorderTitleTv = view.findViewById(R.id.jmui_msg_cross_border_title_tv);
                    holder.crossBorderImage = view.findViewById(R.id.jmui_msg_cross_border_img);
                    holder.crossBorderInfoTv = view.findViewById(R.id.jmui_msg_cross_border_info_tv);
                    break;
                case englishRFQ:
                    holder.rfqTitleTv = view.findViewById(R.id.jmui_msg_rfq_title_tv);
                    holder.rfqImage = view.findViewById(R.id.jmui_msg_rfq_img);
                    holder.rfqInfoTv = view.findViewById(R.id.jmui_msg_rfq_info_tv);
                    break;
                case collectMoney:
                    holder.collectMoneyTitileTv = view.findViewById(R.id.msg_collect_money_title_tv);
                    holder.collectMoneyInfoTv = view.findViewById(R.id.msg_collect_money_info_tv);
                    holder.collectMoneyBgView = view.findViewById(R.id.msg_collect_money_bg_view);
                    break;
                case editAddress:
                    holder.editAddressTitileTv = view.findViewById(R.id.jmui_msg_edit_address_title_tv);
                    holder.editAddressInfoTv = view.findViewById(R.id.jmui_msg_edit_address_tv);
                    holder.editAddressOrderIdTv = view.findViewById(R.id.jmui_msg_edit_address_order_tv);
                    holder.editAddressImg = view.findViewById(R.id.jmui_msg_edit_address_img);
                    holder.editAddressOpreateLayout = view.findViewById(R.id.jmui_msg_edit_address_opreate_layout);
                    holder.editAddressAccessBtn = view.findViewById(R.id.jmui_msg_edit_address_access_btn);
                    holder.editAddressRefuseBtn = view.findViewById(R.id.jmui_msg_edit_address_refuse_btn);
                    break;
                case sendLocation:
                    holder.locationTitileTv = view.findViewById(R.id.jmui_msg_location_title_tv);
                    holder.locationInfoTv = view.findViewById(R.id.jmui_msg_location_tv);
                    holder.locationImg = view.findViewById(R.id.jmui_msg_location_img);
                    break;
                // Text rows, and all type codes this switch does not list, use the text layout.
                // The quick-reply list, the English line, the spam notice, the quote block and the
                // translation line all live only in that layout.
                default:
                    holder.recyclerView_auto = view.findViewById(R.id.recyclerView_auto);
                    holder.recyclerView_bg = view.findViewById(R.id.jmui_msg_content_bg);
                    holder.jmui_msg_content_en_layout = view.findViewById(R.id.jmui_msg_content_en_layout);
                    holder.jmui_msg_content_en_tv = view.findViewById(R.id.jmui_msg_content_en_tv);
                    holder.jmui_msg_receive_garbage = view.findViewById(R.id.jmui_msg_garbage_layout);
                    holder.editContent = view.findViewById(R.id.jmui_msg_content_ev);
                    holder.chatQuoteLayout = view.findViewById(R.id.chat_quote_layout);
                    holder.quoteNickTv = view.findViewById(R.id.quote_nick_tv);
                    holder.quoteContentTv = view.findViewById(R.id.quote_content_tv);
                    holder.quoteContentImage = view.findViewById(R.id.quote_content_image);
                    holder.translateTv = view.findViewById(R.id.jmui_msg_translate_content_tv);
                    break;
            }
            // These ids are common to most row layouts. Where a layout lacks one, findViewById
            // returns null. Later code checks each of these fields before using it, except msgTime
            // and the three banner parts inside bottomView.
            holder.ipErrorTv = view.findViewById(R.id.jmui_msg_ip_error_tv);
            holder.headIcon = view.findViewById(R.id.jmui_avatar_iv);
            holder.selectItemImage = view.findViewById(R.id.select_chat_radio_image);
            holder.msgContentLayout = view.findViewById(R.id.jmui_msg_content);
            holder.msgSendLayout = view.findViewById(R.id.jmui_msg_send_layout);
            holder.msgReceiveLayout = view.findViewById(R.id.jmui_msg_receive_layout);
            holder.msgReadStatus = view.findViewById(R.id.jmui_msg_read);
            holder.rebackLayout = view.findViewById(R.id.jmui_msg_reback);
            holder.rebackEditTv = view.findViewById(R.id.jmui_msg_reback_edit_Btn);
            holder.msgTime = view.findViewById(R.id.jmui_send_time_txt);
            holder.bottomView = view.findViewById(R.id.chat_layout_bottom_view_ll);
            holder.bottomAccessMsgView = view.findViewById(R.id.chat_bottom_view_access_msg_layout);
            holder.bottomAccessMsgInfoTv = view.findViewById(R.id.chat_bottom_view_access_msg_tv);
            holder.bottomAccessMsgClickTv = view.findViewById(R.id.chat_bottom_view_access_msg_click);

            // Storing the holder as the view's tag is what lets the else branch below recover it
            // when ListView passes the row back as convertView.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Status-only refresh, used for read receipts. For a row that is not recalled, it hides
        // the recall notice and updates the read label, then returns without rebinding the
        // content. refreshType becomes -1 after this first call, so any further getView calls in
        // the same pass bind fully.
        if (refreshType == 1) {
            // A value of "2" in either delete flag means the row shows the recall notice instead
            // of its content. Rows in that state are left untouched on this short path.
            if (holder.rebackLayout != null && (!"2".equals(msg.getFrom_user_delete()) && !"2".equals(msg.getTo_user_delete()))) {
                holder.rebackLayout.setVisibility(View.GONE);
                if (holder.msgReadStatus != null) {
                    if (!isRightShow(msg.getFrom_UserId())) {
                        holder.msgReadStatus.setVisibility(View.GONE);
                    } else {
                        // Only messages the current user sent show a read label: gray text when
                        // the peer has read the message, red text when not. Received rows hide the
                        // label.
                        if (msg.isRead()) {
                            holder.msgReadStatus.setText("已读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#ababab"));
                        } else {
                            holder.msgReadStatus.setText("未读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#fd2e55"));
                        }
                        holder.msgReadStatus.setVisibility(View.VISIBLE);
                    }
                }
            }
            refreshType = -1;
            return view;
        }


        // The selection radio is shown only while canChoice is true. Its image follows the
        // message's check flag, and the tap forwards the row position to singleChoiceListener.
        if (holder.selectItemImage != null) {
            if (canChoice) {
                // Only text, image, product, small video, file and location rows can be selected.
                // Even among those, auto-reply template texts (template "0" or "1") and product
                // cards whose extra names a SKU hide the radio.
                if (msg.getType() == text || msg.getType() == image || msg.getType() == product || msg.getType() == smallVideo || msg.getType() == file || msg.getType() == sendLocation) {
                    holder.selectItemImage.setVisibility(View.VISIBLE);
                    if (msg.getType() == text && ("0".equals(msg.getAuto_reply_template()) || "1".equals(msg.getAuto_reply_template()))) {
                        holder.selectItemImage.setVisibility(View.GONE);
                    } else if (msg.getType() == product) {
                        extra extraInfo;
                        // A product whose extra cannot be parsed falls back to an empty SKU, so
                        // that row stays selectable.
                        try {
                            extraInfo = JSON.parseObject(msg.getExtra(), extra.class);
                        } catch (Exception e) {
                            extraInfo = new extra();
                            extraInfo.setTitle(msg.getContent());
                            extraInfo.setInfo("");
                        }
                        if (!TextUtils.isEmpty(extraInfo.getSku())) {
                            holder.selectItemImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.selectItemImage.setVisibility(View.GONE);
                }
                // The check image is refreshed even when the radio is hidden, so it is already
                // correct if the row later becomes visible.
                if (msg.isCheck()) {
                    holder.selectItemImage.setImageResource(R.drawable.radiobutton_yuan_on);
                } else {
                    holder.selectItemImage.setImageResource(R.drawable.radiobutton_yuan_off);
                }
            } else {
                holder.selectItemImage.setVisibility(View.GONE);
            }
            // The listener captures the position of this bind. A recycled row gets a fresh
            // listener each time it is bound, so the position always matches the message shown.
            holder.selectItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (singleChoiceListener != null) {
                        singleChoiceListener.setSingleChoice(position);
                    }
                }
            });
        }

        if (holder.msgContentLayout != null) {
            // Making the content visible is posted, so it happens after the current layout pass.
            // The runnable checks the delete flags again so it never re-shows a recalled row,
            // which the recall branch below hides right away.
            holder.msgContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!"2".equals(msg.getFrom_user_delete()) && !"2".equals(msg.getTo_user_delete())) {
                        holder.msgContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Expired image, voice, video and file rows get a null tag, which
            // ContentLongClickListener treats as having no position. A long press on them
            // therefore opens no menu. The expiry test is DateUtil.isExpireFile with the limit 90.
            if (msg.getType() == image || msg.getType() == voice || msg.getType() == smallVideo || msg.getType() == file) {
                if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                    holder.msgContentLayout.setTag(null);
                } else {
                    holder.msgContentLayout.setTag(position);
                }
            } else {
                holder.msgContentLayout.setTag(position);
            }
            // Type codes above 22 get no long-press menu. With the codes above, that is
            // orderRefund (23), buyInvoice (25) through englishRFQ (34), and applicationForPayment
            // (24000). satisfaction (22) and every lower code keep the shared listener.
            if (msg.getType() > 22) {
                holder.msgContentLayout.setOnLongClickListener(null);
            } else {
                holder.msgContentLayout.setOnLongClickListener(mLongClickListener);
            }
        }
        // Every row layout must contain jmui_send_time_txt, because msgTime is used without a null
        // check. The stored time is a 14-digit yyyyMMddHHmmss string and is shown as yyyy-MM-dd
        // HH:mm.
        holder.msgTime.setText(DateUtils.parseToStrDate(msg.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

        // Each layout holds both a send and a receive area. The side test shows one and hides the
        // other, so a recycled row cannot keep the wrong side visible.
        if (isRightShow(msg.getFrom_UserId())) {
            if (holder.msgSendLayout != null) {
                holder.msgSendLayout.setVisibility(View.VISIBLE);
            }
            if (holder.msgReceiveLayout != null) {
                holder.msgReceiveLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.msgSendLayout != null) {
                holder.msgSendLayout.setVisibility(View.GONE);
            }
            if (holder.msgReceiveLayout != null) {
                holder.msgReceiveLayout.setVisibility(View.VISIBLE);
            }
        }

        // The same recall test as the status-only path. A row that is not recalled hides the
        // notice and refreshes its read label. A recalled row shows the notice and hides
        // everything else.
        if (holder.rebackLayout != null) {
            if (!"2".equals(msg.getFrom_user_delete()) && !"2".equals(msg.getTo_user_delete())) {
                holder.rebackLayout.setVisibility(View.GONE);
                if (holder.msgReadStatus != null) {
                    if (!isRightShow(msg.getFrom_UserId())) {
                        holder.msgReadStatus.setVisibility(View.GONE);
                    } else {
                        if (msg.isRead()) {
                            holder.msgReadStatus.setText("已读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#ababab"));
                        } else {
                            holder.msgReadStatus.setText("未读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#fd2e55"));
                        }
                        holder.msgReadStatus.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.rebackLayout.setVisibility(View.VISIBLE);
                if (holder.rebackEditTv != null) {
                    // The age in seconds comes from DateUtil.getTimeChaSeconds. With the 120
                    // limit, a recalled text sent 95 seconds ago shows the re-edit button and one
                    // sent 130 seconds ago hides it. The button is shown through post, but hidden
                    // immediately.
                    long time = DateUtil.getTimeChaSeconds(msg.getTime());
                    if (msg.getType() == text && isRightShow(msg.getFrom_UserId()) && time < 120) {//消息为自己发的文本消息，且在两分钟内
                        holder.rebackEditTv.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.rebackEditTv.setVisibility(View.VISIBLE);
                            }
                        });
                        holder.rebackEditTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rebackListener != null) {
                                    rebackListener.reback(msg.getContent());
                                }
                            }
                        });
                    } else {
                        holder.rebackEditTv.setVisibility(View.GONE);
                    }
                }
                // A recalled row hides both bubbles, the read label, the content and any
                // translation, so only the recall notice and the time remain.
                if (holder.msgSendLayout != null) {
                    holder.msgSendLayout.setVisibility(View.GONE);
                }

                if (holder.msgReceiveLayout != null) {
                    holder.msgReceiveLayout.setVisibility(View.GONE);
                }

                if (holder.msgReadStatus != null) {
                    holder.msgReadStatus.setVisibility(View.GONE);
                }

                if (holder.msgContentLayout != null) {
                    holder.msgContentLayout.setVisibility(View.GONE);
                }
                if (holder.translateTv != null) {
                    holder.translateTv.setVisibility(View.GONE);
                }
            }
        }

        // The IP warning appears only when extra is JSON whose darea field is "1". The cheaper
        // contains check skips parsing extras that cannot match.
        if (holder.ipErrorTv != null) {
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("darea")) {
                JSONObject jsonObject = JSON.parseObject(msg.getExtra());
                if (jsonObject != null && "1".equals(jsonObject.getString("darea"))) {
                    holder.ipErrorTv.setVisibility(View.VISIBLE);
                } else {
                    holder.ipErrorTv.setVisibility(View.GONE);
                }
            } else {
                holder.ipErrorTv.setVisibility(View.GONE);
            }
        }

        // The spam notice is shown only for received rows whose garbage flag is non-zero. When it
        // shows, it hides the IP warning, so the two never appear together.
        if (holder.jmui_msg_receive_garbage != null && msg.getGarbage_message() != 0 && !isRightShow(msg.getFrom_UserId())) {
            holder.jmui_msg_receive_garbage.setVisibility(View.VISIBLE);
            if (holder.ipErrorTv != null) {
                holder.ipErrorTv.setVisibility(View.GONE);
            }
        } else if (holder.jmui_msg_receive_garbage != null) {
            holder.jmui_msg_receive_garbage.setVisibility(View.GONE);
        }

        // The avatar comes from the first matching source. A dyykefu id in extra picks a logo from
        // the activity's map, with an empty URL if the id is missing, which shows the placeholder.
        // Otherwise received rows use OtherPhoto, and the current user's rows use the current shop
        // logo when User.dyy is "1" or User.avatar when it is not.
        if (holder.headIcon != null) {
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.isContainsDyyKefu()) {
                /* 从msg的Extra属性中取出dyykefu的值 */
                String dyyId = JSONObject.parseObject(msg.getExtra()).getString("dyykefu");
                String dyyLogo = "";
                if (mActivity != null) {
                    Object dyyLogoObj = mActivity.getDyyPicMap().get(dyyId);
                    if (dyyLogoObj != null) {
                        dyyLogo = dyyLogoObj.toString();
                    }
                    DisplayImageUtils.displayImage(x.app(), holder.headIcon, dyyLogo, R.drawable.userinfo_faceimg_bg, false);
                }
                // The click parses extra again when tapped instead of using the parse from bind
                // time. It opens DyyChatInfoActivity with the dyy id and the sender as shopUserId.
                holder.headIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
                        Intent intent = new Intent(x.app(), DyyChatInfoActivity.class);
                        intent.putExtra("dyyId", jsonObject.getString("dyykefu"));
                        intent.putExtra("shopUserId", msg.getFrom_UserId());
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                if (!isRightShow(msg.getFrom_UserId())) {
                    DisplayImageUtils.displayImage(x.app(), holder.headIcon, OtherPhoto, R.drawable.userinfo_faceimg_bg, false);
                    // A tap on the peer avatar opens ChatInfoActivity with fromChat set, plus
                    // relatedName and isHaveLabel as they are at tap time.
                    holder.headIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(x.app(), ChatInfoActivity.class);

                            intent.putExtra("userId", msg.getFrom_UserId());
                            intent.putExtra("fromChat", true);
                            intent.putExtra("userNick", relatedName);
                            intent.putExtra("isHaveLabel", isHaveLabel);

                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    if ("1".equals(User.dyy)) {
                        DisplayImageUtils.displayImage(x.app(), holder.headIcon, User.dyyCurrentShopLogo, R.drawable.userinfo_faceimg_bg, false);
                    } else {//普通用户
                        DisplayImageUtils.displayImage(x.app(), holder.headIcon, User.avatar, R.drawable.userinfo_faceimg_bg, false);
                    }
                    // A tap on one's own avatar opens the same info screen with only the user id,
                    // without the fromChat, nick and label extras.
                    holder.headIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            /* 自己的头像 */
                            Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                            intent.putExtra("userId", msg.getFrom_UserId());
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                }
            }
        }

        // Dispatch uses the same type codes as getItemViewType. ershou and express share
        // handleOtherMsg while file has its own handler, even though all three use the file
        // layout. Codes not listed, including text, go to handleTextMsg.
        switch (msg.getType()) {
            case image:
                handleImgMsg(msg, holder, position);
                break;
            case voice:
                handleVoiceMsg(msg, holder, position);
                break;
            case product:
                if (msg.getContent().contains("yiwugo.com/shops/")) {
                    handleShopMsg(msg, holder, position);
                } else {
                    handleProductMsg(msg, holder, position);
                }
                break;
            case caigou:
                handleCaigouMsg(msg, holder, position);
                break;
            case kucun:
                handleKucunMsg(msg, holder, position);
                break;
            case ershou:
            case express:
                handleOtherMsg(msg, holder, position);
                break;
            case order:
                handleOrderMsg(msg, holder, position);
                break;
            case smallVideo:
                handleVideoMsg(msg, holder, position);
                break;
            case file:
                handleFileMsg(msg, holder, position);
                break;
            case videoCall:
                handleVideoCallMsg(msg, holder, position);
                break;
            case redbag:
                handleRedMsg(msg, holder, position);
                break;
            case collectMoney:
                handleCollectMoneyMsg(msg, holder, position);
                break;
            case editAddress:
                handleEditAddressMsg(msg, holder, position);
                break;
            case sendLocation:
                handleSendLocationMsg(msg, holder, position);
                break;
            case userOrderConfirmation:
                handleConfirmOrderMsg(msg, holder, position);
                break;
            case freightDiscuss:
                handleFeightDiscussMsg(msg, holder, position);
                break;
            case satisfaction:
                handleSatisfactionMsg(msg, holder, position);
                break;
            case orderRefund:
                handleOrderRefundMsg(msg, holder, position);
                break;
            case buyInvoice:
                handleBuyerInvoiceMsg(msg, holder, position);
                break;
            case sellerInvoice:
                handleSellerInvoiceMsg(msg, holder, position);
                break;
            case zuFeedback:
                handleZuFeedbackMsg(msg, holder, position);
                break;
            case englishInquiry:
                handleEnInquiryMsg(msg, holder, position);
                break;
            case crossBorderOrder:
                handleCrossBorderMsg(msg, holder, position);
                break;
            case englishRFQ:
                handleRFQMsg(msg, holder, position);
                break;
            case applicationForPayment:
                handleForPaymentMsg(msg, holder, position);
                break;
            default:
                handleTextMsg(msg, holder, position);
                break;
        }
        // A non-empty blackType marks a conversation whose messages are being refused. "1" selects
        // the merchant wording and any other value the user wording. The link in the banner calls
        // accessListener with an empty id. Layouts that contain the banner must also contain its
        // three inner views, which are used without null checks.
        if (holder.bottomView != null) {
            if (TextUtils.isEmpty(msg.getBlackType())) {
                /* 隐藏底部提示横幅 */
                holder.bottomView.setVisibility(View.GONE);
            } else {
                /* 显示底部提示横幅 */
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.bottomAccessMsgView.setVisibility(View.VISIBLE);
                if ("1".equals(msg.getBlackType())) {
                    holder.bottomAccessMsgInfoTv.setText("已拒收该商家消息，您点击");
                } else {
                    holder.bottomAccessMsgInfoTv.setText("已拒收该用户消息，您点击");
                }
                holder.bottomAccessMsgClickTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (accessListener != null) {
                            accessListener.access("");
                        }
                    }
                });
            }
        }
        return view;
    }
    public void setVideoCallListener(VideoCallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * Builds the text of a call record from extra when extra has both type and fromUserId. Type
     * "0" shows the stored content. Types "1" to "3" pick a label depending on whether the current
     * user placed the call. Other types fall back to the message text. For example, type "2" from
     * the current user shows the peer-rejected label, while the same type from the peer shows the
     * self-rejected label. Tapping the row asks callListener to place a call.
     */
    private void handleVideoCallMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder,final int position) {
        holder.txtContent.setVisibility(View.VISIBLE);
        // The contains check avoids parsing extras that cannot hold a type. A parsed extra without
        // fromUserId uses the plain message text.
        if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("type")){
            JSONObject object = JSON.parseObject(msg.getExtra());
            if (object.containsKey("type") && object.containsKey("fromUserId")){
                String type=object.getString("type");
                String fromUserId=object.getString("fromUserId");
                String content=object.getString("content");
                if("0".equals(type)){//信息
                    holder.txtContent.setText(content);
                }else if("1".equals(type)){//已取消
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("已取消");
                    }else {
                        holder.txtContent.setText("对方已取消");
                    }
                }else if("2".equals(type)){//拒绝
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("对方已拒绝");
                    }else {
                        holder.txtContent.setText("已拒绝");
                    }
                }else if("3".equals(type)){//无应答
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("对方无应答");
                    }else {
                        holder.txtContent.setText("对方已取消");
                    }
                }else{
                    holder.txtContent.setText(msg.getContent());
                }
            }else{
                holder.txtContent.setText(msg.getContent());
            }
        }else{
            holder.txtContent.setText(msg.getContent());
        }



        holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callListener != null) {
                    callListener.call("");
                }
            }
        });
    }

    /**
     * Fills a file card from extra. The size goes into info, the file name into title, and the
     * icon or preview is chosen by the lower-cased extension. If extra does not parse, a file
     * message gets a placeholder extra with the content as its title. Other types leave fileExtra
     * null, and the row is left as it was.
     */
    private void handleFileMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        extra fileExtra=null;
        try {
            fileExtra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception ex) {
            if(msg.getType()==file){
                fileExtra=new extra();
                fileExtra.setTitle(msg.getContent());
                fileExtra.setInfo("点击查看");
            }
        }
        // holder.info is null when the layout lacks that id. In that case nothing on the card is
        // bound and no tap listener is set.
        if (fileExtra != null&&holder.info!=null) {
            holder.info.setText(fileExtra.getFileSize());
            holder.title.setText(" " + fileExtra.getFileName());

            // Extensions are compared after lower-casing, so "PDF" and "pdf" both get the PDF
            // icon. Office, text, audio and archive types use bundled drawables.
            switch (SendFileFragment.getExtensionName(fileExtra.getFileName()).toLowerCase()) {
                case "doc":
                    //设置Word文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(holder.productImg);
                    break;
                case "docx":
                    //设置Word文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(holder.productImg);
                    break;
                case "pdf":
                    //设置pdf文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(holder.productImg);
                    break;
                case "ppt":
                    //设置PPT文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(holder.productImg);
                    break;
                case "pptx":
                    //设置PPT文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(holder.productImg);
                    break;
                case "xlsx":
                    //设置Excel文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(holder.productImg);
                    break;
                case "xls":
                    //设置Excel文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(holder.productImg);
                    break;
                case "rmvb":
                case "flv":
                case "mp4":
                case "mov":
                case "mvb":
                    //加载视频缩略图
                    String path = UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath())+"?x-oss-process=video/snapshot,t_4000,f_jpg,w_240,h_240,m_fast,ar_auto";
                    Glide.with(x.app()).load(MyString.getGlideUrl(path)).centerCrop().into(holder.productImg);
                    break;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "tiff":
                case "swf":
                    //加载图片
                    path=UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath());
                    Glide.with(x.app()).load(MyString.getGlideUrl(path)).centerCrop().into(holder.productImg);
                    break;
                case "txt":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(holder.productImg);
                    break;
                case "mp3":
                case "wma":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(holder.productImg);
                    break;
                case "rar":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(holder.productImg);

                    break;
                case "zip":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(holder.productImg);

                    break;
                // An unknown extension clears the image, so a recycled card never keeps the
                // previous file's icon.
                default:
                    holder.productImg.setImageResource(0);
                    break;
            }

            // The expired notice follows the same isExpireFile test with limit 90 that getView
            // uses for the long-press tag.
            if (DateUtil.isExpireFile(msg.getTime(),90)){//超过90天
                holder.fileErrorTv.setVisibility(View.VISIBLE);
            }else {
                holder.fileErrorTv.setVisibility(View.GONE);
            }
            final extra finalFileExtra = fileExtra;
            // The tap checks expiry again, because the row may have been bound before the limit
            // passed. It then hands the file URL to whatever app handles ACTION_VIEW for it.
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DateUtil.isExpireFile(msg.getTime(),90)){//超过90天
                        exprieDialog("文件已过期");
                    }else {
                        SendFileFragment.getExtensionName(finalFileExtra.getFileName());
                        String path = UploadVoiceUtils.getChatFilePath(finalFileExtra.getFilePath());
                        Uri uri= Uri.parse(path);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            });
        }

    }

    /**
     * A one-button notice that closes itself. Used for expired files, images, videos, voice clips
     * and quotes.
     */
    private void exprieDialog(String nameStr){
        new AlertDialog.Builder(mContext)
                .setMessage(nameStr)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setCancelable(true)
                .show();
    }
    /**
     * 处理其他消息
     */
    private void handleOtherMsg(final chatMsgList.ResultBean.CommonBean msg, MsgListAdapter.ViewHolder holder, int position) {
        // Binds second-hand and courier cards. A courier card always shows the fixed courier
        // drawable, and other cards show extra.img when present or hide the image. The title gets
        // a bracketed prefix according to the message type.
        extra extra = null;
        try {
            extra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception e) {
            if (msg.getType() == product) {
                extra = new extra();
                extra.setTitle(msg.getContent());
                extra.setInfo("点击查看");
            }
        }
        if (extra != null && holder.info != null) {
            if (msg.getType() == express) {
                holder.productImg.setImageResource(R.drawable.kuaiditong);
            } else if (TextUtils.isEmpty(extra.getImg())) {
                holder.productImg.setVisibility(View.GONE);
            } else {
                holder.productImg.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.productImg, extra.getImg(), R.drawable.default_pic_loading, true, 10);
            }
            // Appending an empty string makes a null info show as the word null instead of
            // throwing.
            holder.info.setText(extra.getInfo() + "");

            if (msg.getType() == ershou) {
                holder.title.setText(" [二手市场]" + extra.getTitle());
            } else if (msg.getType() == express) {
                holder.title.setText(" [快递通]" + extra.getTitle());
            } else if (msg.getType() == product) {
                holder.title.setText(extra.getTitle() + "");
            } else {
                holder.title.setText(" " + extra.getTitle());
            }
            final extra exts = extra;
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second-hand card opens AdvertWebView on an H5 detail page built from
                    // extra.id, with an empty uuid parameter and the extra title as the page
                    // title.
                    if (msg.getType() == ershou) {
                        Intent intent = new Intent(mActivity, AdvertWebView.class);
                        intent.putExtra("title", exts.getTitle());
                        intent.putExtra("targetid", "https://h5.shop.example/fish_detail.html?id=" + exts.getId() + "&uuid=");
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else if (msg.getType() == express) {//快递助手详情
                        if (isRightShow(msg.getFrom_UserId())) {
                            if ("0".equals(exts.getBuyer())) {
                                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else {
                            if ("1".equals(exts.getBuyer())) {
                                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                intent.putExtra("oid", exts.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        }
                    } else if (msg.getType() == product) {
                        boolean isEnyiwugoNew = false;
                        if (msg.getContent().contains("en.shop.example") && msg.getContent().contains("/product/detail/") && msg.getContent().indexOf(".html") > 0) {
                            isEnyiwugoNew = true;
                        }
                        if ((msg.getType() == product && msg.getContent().contains("/product/detail/") && msg.getContent().indexOf(".html") > 0)) {
                            int start = msg.getContent().lastIndexOf("/product/detail/");
                            int end = msg.getContent().indexOf(".html");
                            if (isEnyiwugoNew) {
                                Intent intent = new Intent(mActivity, TranslateProductDetailActivity.class);
                                intent.putExtra("productId", msg.getContent().substring(start + 16, end));
                                intent.putExtra("title", msg.getTo_Nick());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                                intent.putExtra("shopid", msg.getContent().substring(start + 1, end));
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else if (msg.getType() == product && msg.getContent().contains("/products/") && msg.getContent().indexOf("partner.example") > 0) {
                            int start;
                            String sp = "";
                            if (msg.getContent().contains("?")) {
                                String str = msg.getContent().substring(0, msg.getContent().indexOf("?"));
                                start = str.lastIndexOf("/");
                                sp = str.substring(start + 1);
                            } else {
                                start = msg.getContent().lastIndexOf("/");
                                sp = msg.getContent().substring(start + 1);
                            }
                            Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", sp);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else if (msg.getType() == product && msg.getContent().contains("/vipproduct/detail/")) {
                            Intent intent = new Intent(mActivity, VipProductDetailActivity.class);
                            extra extra = null;
                            if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
                                try {
                                    extra = JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.extra.class);
                                } catch (Exception e) {
                                    extra = new extra();
                                    extra.setTitle(msg.getContent());
                                    extra.setInfo("");
                                }
                            }
                            if (extra != null && !TextUtils.isEmpty(extra.getTid())) {
                                intent.putExtra("vipId", extra.getTid());
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else if (msg.getContent().contains(".html")) {
                                int start = msg.getContent().lastIndexOf("/");
                                int end = msg.getContent().indexOf(".html");
                                intent.putExtra("vipId", msg.getContent().substring(start + 1, end));
                                mActivity.startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else if (msg.getType() == product && msg.getContent().contains("shop.example/shops/")) {
                            Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                            extra extra = null;
                            if (msg.getExtra() != null && msg.getExtra().contains("pos")) {
                                try {
                                    extra = JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.extra.class);
                                } catch (Exception e) {
                                    extra = new extra();
                                    extra.setPos("");
                                }
                            } else {
                                extra = new extra();
                                extra.setPos("");
                            }
                            if (MyString.isNumeric(extra.getPos())) {
                                intent.putExtra("currentId", Integer.valueOf(extra.getPos()));
                            }
                            if (extra != null && !TextUtils.isEmpty(extra.getTid())) {
                                intent.putExtra("shopid", extra.getTid());
                            } else {
                                int start = msg.getContent().lastIndexOf("/");
                                int end = msg.getContent().indexOf("?");
                                if (end == -1) {
                                    intent.putExtra("shopid", msg.getContent().substring(start + 1));
                                } else {
                                    intent.putExtra("shopid", msg.getContent().substring(start + 1, end));
                                }
                            }
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理订单消息
     */
    private void handleOrderMsg(final chatMsgList.ResultBean.CommonBean msg, MsgListAdapter.ViewHolder holder, int position) {
        // Binds an order card from extra, hiding empty fields so a recycled row shows no stale
        // text. The discount, sell-fee and pay widgets are always hidden here.
        extra extra = null;
        try {
            extra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception e) {
            if (msg.getType() == order) {
                extra = new extra();
                extra.setTitle(msg.getContent());
                extra.setInfo("点击查看");
            }
        }

        if (extra != null && holder.title != null) {
            if (TextUtils.isEmpty(extra.getImg())) {
                holder.productImg.setVisibility(View.GONE);
            } else {
                holder.productImg.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.productImg, extra.getImg(), R.drawable.default_pic_loading, true, 1);
            }
            holder.info.setVisibility(View.GONE);
            holder.orderSellfeeLayout.setVisibility(View.GONE);
            holder.orderDiscountLayout.setVisibility(View.GONE);
            holder.orderDiscountBottomView.setVisibility(View.GONE);
            holder.orderPayBtn.setVisibility(View.GONE);
            holder.title.setText(extra.getTitle());
            // A positive totalSellFee shows the paid amount, formatted by AmountUtils.changeF2Y to
            // two decimals. Otherwise the price line is cleared, and extra.info is shown in its
            // place when present.
            if (extra.getTotalSellFee() > 0) {
                holder.orderPriceTv.setVisibility(View.VISIBLE);
                holder.orderPriceTv.setText(String.format("实付 %s元", AmountUtils.changeF2Y(extra.getTotalSellFee(), 2)));
            } else {
                holder.orderPriceTv.setVisibility(View.GONE);
                holder.orderPriceTv.setText("");
                if (TextUtils.isEmpty(extra.getInfo())) {
                    holder.info.setVisibility(View.GONE);
                } else {
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setText(extra.getInfo());
                }
            }
            String strOrderStaus = "";
            // Numeric status codes map to labels through two tables, one for VIP orders and one
            // for regular orders. 0 to 5 and 8 have their own labels, and other numbers fall to
            // the closed or cancelled label. For example, 8 reads as refund-closed for VIP but as
            // awaiting receipt for regular orders. A status that is not numeric hides the line,
            // which also keeps parseInt from ever seeing bad input.
            if (MyString.isNumeric(extra.getOrderStatus())) {
                if (extra.isVip()) {
                    if (Integer.parseInt(extra.getOrderStatus()) == 0) {
                        strOrderStaus = "待确认";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 1) {
                        strOrderStaus = "待接单";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 2) {
                        strOrderStaus = "待发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 3) {
                        strOrderStaus = "已发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 4) {
                        strOrderStaus = "已收货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 5) {
                        strOrderStaus = "已关闭";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 8) {
                        strOrderStaus = "退款关闭";
                    } else {
                        strOrderStaus = "已关闭";
                    }
                } else {
                    if (Integer.parseInt(extra.getOrderStatus()) == 0) {
                        strOrderStaus = "待付款";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 1) {
                        strOrderStaus = "待发货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 2) {
                        strOrderStaus = "待收货";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 3) {
                        strOrderStaus = "交易成功";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 4) {
                        strOrderStaus = "已退款";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 5) {
                        strOrderStaus = "交易已取消";
                    } else if (Integer.parseInt(extra.getOrderStatus()) == 8) {
                        strOrderStaus = "待收货";
                    } else {
                        strOrderStaus = "交易已取消";
                    }
                }
                holder.orderStatusTv.setVisibility(View.VISIBLE);
            } else {
                holder.orderStatusTv.setVisibility(View.GONE);
            }
            holder.orderStatusTv.setText(strOrderStaus);
            // The order number and remark lines are cleared as well as hidden when empty, so no
            // old text remains on a recycled row.
            if (TextUtils.isEmpty(extra.getTid())) {
                holder.orderIdTv.setVisibility(View.GONE);
                holder.orderIdTv.setText("");
            } else {
                holder.orderIdTv.setVisibility(View.VISIBLE);
                holder.orderIdTv.setText(String.format("订单编号：%s", extra.getTid()));
            }
            if (TextUtils.isEmpty(extra.getRemark())) {
                holder.orderRemarkTv.setVisibility(View.GONE);
                holder.orderRemarkTv.setText("");
            } else {
                holder.orderRemarkTv.setVisibility(View.VISIBLE);
                holder.orderRemarkTv.setText(extra.getRemark());
            }
            final extra exts = extra;
            // A VIP order opens VipOrderDetailActivity and any other order
            // NewDingDanDetailActivity. Both always receive the tid and isBuyer "1", whichever
            // side sent the card.
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到订单详情页
                    Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                    if (exts.isVip()) {
                        intent = new Intent(mActivity, VipOrderDetailActivity.class);
                    }
                    intent.putExtra("orderId", exts.getTid());
                    intent.putExtra("isBuyer", "1");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * Binds text rows in one of three modes chosen by auto_reply_template. "0" shows the message
     * plus a list of quick questions, "1" shows the message plus recommended products, and any
     * other value is a plain bubble. After that it binds the tap on links, an optional quoted
     * message, a cached translation and the bubble background.
     */
    private void handleTextMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        String content_zh = msg.getContent();
        List<chatMsgList.ResultBean.CommonBean.QuestionBean> question = new ArrayList<>();
        // Only questions whose status is "1" are listed. A null or empty list still gives an
        // adapter, which shows only its footer.
        if (msg.getQuestion() != null && !msg.getQuestion().isEmpty()) {
            for (int i = 0; i < msg.getQuestion().size(); i++) {
                if ("1".equals(msg.getQuestion().get(i).getStatus())) {
                    question.add(msg.getQuestion().get(i));
                }
            }
        }
        if (holder.jmui_msg_content_en_layout != null) {
            holder.jmui_msg_content_en_layout.setVisibility(View.GONE);
        }

        if ("0".equals(msg.getAuto_reply_template())) {
            /*引导文案*/
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.VISIBLE);
                holder.recyclerView_auto.setNestedScrollingEnabled(false);
                holder.recyclerView_auto.setLayoutManager(new LinearLayoutManager(x.app()));
                // A new adapter and layout manager are created on every bind. The item listener
                // reads the tapped question from this adapter's own data, so it always matches the
                // list on screen.
                QuestionAdapter questionAdapter = new QuestionAdapter(R.layout.item_msg_auto_response, question);
                holder.recyclerView_auto.setAdapter(questionAdapter);
                questionAdapter.setFooterView(View.inflate(mContext, R.layout.item_msg_auto_response_footview, null));
                if (holder.msgContentLayout != null) {
                    //点击问题答案
                    questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            String question = questionAdapter.getData().get(position).getQuestion();
                            String id = questionAdapter.getData().get(position).getId() + "";
                            if (sendMsgClickListener != null) {
                                sendMsgClickListener.onQuestionClick(question, id);
                            }
                        }
                    });
                }
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh));

            //英文内容
            if (msg.getExtra() != null && msg.getExtra().contains("enlang")) {
                JSONObject extraJson = com.alibaba.fastjson.JSON.parseObject(msg.getExtra());
                String jmui_msg_content_en = extraJson.getString("enlang");

                if (!TextUtils.isEmpty(jmui_msg_content_en) && holder.jmui_msg_content_en_layout != null) {//英文内容
                    holder.jmui_msg_content_en_layout.setVisibility(View.VISIBLE);
                    holder.jmui_msg_content_en_tv.setText(jmui_msg_content_en);
                }
            }
        } else if ("1".equals(msg.getAuto_reply_template())) {
            /*接待 1 是无问题列表*/
            String content_zh_3 = msg.getContent();
            AutoRecommendProductBean autoRecommendProductBean = null;
            // The recommendation list is first parsed as a whole bean. If that throws, each
            // aiThinkProduct entry is copied into a CommonBean field by field, keeping only id,
            // introduce, picture, price and title.
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("aiThinkProduct")) {
                try {
                    autoRecommendProductBean = com.alibaba.fastjson.JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.AutoRecommendProductBean.class);
                } catch (Exception e) {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseObject(msg.getExtra()).getJSONArray("aiThinkProduct");
                    List<AutoRecommendProductBean.CommonBean> AiThinkProducts = new ArrayList<>();
                    for (int index = 0; index < jsonArray.size(); index++) {
                        JSONObject jar = jsonArray.getJSONObject(index);
                        AutoRecommendProductBean.CommonBean commonBean = new AutoRecommendProductBean.CommonBean();
                        commonBean.setId(jar.getString("id"));
                        commonBean.setIntroduce(jar.getString("introduce"));
                        commonBean.setPicture(jar.getString("picture"));
                        commonBean.setPrice(jar.getString("price"));
                        commonBean.setTitle(jar.getString("title"));
                        AiThinkProducts.add(commonBean);
                    }
                    autoRecommendProductBean = new AutoRecommendProductBean();
                    autoRecommendProductBean.setAiThinkProduct(AiThinkProducts);
                }
            }
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.VISIBLE);
                holder.recyclerView_auto.setNestedScrollingEnabled(false);
                holder.recyclerView_auto.setLayoutManager(new LinearLayoutManager(x.app()));

                AutoRecommendProAdapter proAdapter;
                // An empty list is still attached, so a recycled row drops the products of the
                // message it showed before.
                if (autoRecommendProductBean != null && !autoRecommendProductBean.getAiThinkProduct().isEmpty()) {
                    proAdapter = new AutoRecommendProAdapter(autoRecommendProductBean.getAiThinkProduct());
                } else {
                    proAdapter = new AutoRecommendProAdapter(new ArrayList<>());
                }
                holder.recyclerView_auto.setAdapter(proAdapter);
                proAdapter.setFooterView(View.inflate(mContext, R.layout.item_msg_auto_response_footview, null));
                if (holder.msgContentLayout != null) {
                    //点击商品查看详情
                    proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", proAdapter.getData().get(position).getId());
                            intent.putExtra("fromDongdong", true);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                }
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh_3));
        } else {
            /*普通文本*/
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.GONE);
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh));
        }
        //点击文字链接
        holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getType() == text && !TextUtils.isEmpty(msg.getContent())) {
                    String url = MyString.getMatchWebURL(msg.getContent());
                    if (!TextUtils.isEmpty(url)) {
                        String isIn = MyString.isYiwugoURL(url);
                        if (!TextUtils.isEmpty(isIn)) {
                            Uri uri = Uri.parse(url);
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } else {
                            createDialog_link(url);
                        }
                    }
                }
            }
        });
        // A quoted message travels inside extra as a nested JSON string under quote and is parsed
        // into a full CommonBean.
        if (msg.getExtra() != null && msg.getExtra().contains("quote")) {//引用类型
            try {
                chatMsgList.ResultBean.CommonBean parsedQuote = null;
                JSONObject extraJson = com.alibaba.fastjson.JSON.parseObject(msg.getExtra());
                if (extraJson.containsKey("quote")) {
                    parsedQuote = com.alibaba.fastjson.JSON.parseObject(extraJson.getString("quote"), chatMsgList.ResultBean.CommonBean.class);
                }
                final chatMsgList.ResultBean.CommonBean msgQuote = parsedQuote;
                if (msgQuote != null && holder.chatQuoteLayout != null) {
                    holder.chatQuoteLayout.setVisibility(View.VISIBLE);

                    String containsNick;
                    // The nickname for a quote the current user sent is chosen in this order: the
                    // quote's own sender nick when it carries dyykefu, the current shop name for
                    // dyy accounts, the user's shop name, then the user id when the nick is an
                    // empty string, and otherwise the nick. Quotes from the peer use relatedName.
                    if (isRightShow(msgQuote.getFrom_UserId())) {
                        if (msgQuote.isContainsDyyKefu()) {
                            containsNick = msgQuote.getFrom_Nick();
                        } else if ("1".equals(User.dyy)) {
                            containsNick = User.dyyCurrentShopName;
                        } else if (User.shopName != null && !User.shopName.isEmpty()) {
                            containsNick = User.shopName;
                        } else if (Objects.equals(User.nick, "")) {
                            containsNick = User.userId;
                        } else {
                            containsNick = User.nick;
                        }
                    } else {
                        containsNick = relatedName;
                    }
                    // A quoted image shows the nickname line and a thumbnail instead of the text
                    // line. The thumbnail is loaded through post, after the view is attached.
                    if (msgQuote.getType() == image) {//引用图片
                        if (holder.quoteNickTv != null) {
                            holder.quoteNickTv.setVisibility(View.VISIBLE);
                            holder.quoteContentTv.setVisibility(View.GONE);
                            holder.quoteNickTv.setText(String.format("%s：", containsNick));
                        }
                        if (holder.quoteContentImage != null) {
                            holder.quoteContentImage.setVisibility(View.VISIBLE);
                            holder.quoteContentImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(x.app())
                                            .load(MyString.getGlideUrl(msgQuote.getContent()))
                                            .centerCrop()
                                            .into(holder.quoteContentImage);
                                }
                            });
                        }

                    } else {//引用文字，音频、视频等
                        String quoteContentTv;
                        // Non-text quotes are summarized by a bracketed label per type. Product
                        // quotes tell shops from products by a /shops/ path. Any type not listed
                        // shows its raw content.
                        switch (msgQuote.getType()) {
                            case smallVideo://视频
                                quoteContentTv = "[视频]";
                                break;
                            case file://文件
                                quoteContentTv = "[文件]";
                                break;
                            case voice://语音
                                quoteContentTv = "[语音]";
                                break;
                            case sendLocation://地址
                                quoteContentTv = "[位置]";
                                break;
                            case product://商品
                                quoteContentTv = msgQuote.getContent().contains("/shops/") ? "[商铺]" : "[商品]";
                                break;
                            case kucun://库存
                                quoteContentTv = "[库存]";
                                break;
                            case caigou://求购
                                quoteContentTv = "[求购]";
                                break;
                            case express://快递通
                                quoteContentTv = "[快递通]";
                                break;
                            case order://订单卡片
                            case editAddress://订单卡片
                            case userOrderConfirmation://订单卡片
                            case freightDiscuss://订单卡片
                                quoteContentTv = "[订单]";
                                break;
                            case 4://红包
                                quoteContentTv = "[红包]";
                                break;
                            default:
                                quoteContentTv = msgQuote.getContent();
                                break;
                        }
                        if (holder.quoteContentImage != null) {
                            holder.quoteContentImage.setVisibility(View.GONE);
                        }
                        if (holder.quoteNickTv != null) {
                            holder.quoteNickTv.setVisibility(View.GONE);
                            holder.quoteContentTv.setVisibility(View.VISIBLE);
                            // Only quoted text opens the full-text popup. Other types make the
                            // line non-clickable, which also clears a listener left from an
                            // earlier bind.
                            if (msgQuote.getType() == text) {
                                holder.quoteContentTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowTextFragment showTextFragment = new ShowTextFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content", msgQuote.getContent());
                                        showTextFragment.setArguments(bundle);
                                        showTextFragment.show(mActivity.getSupportFragmentManager(), "showTextFragment");
                                    }
                                });
                            } else {
                                holder.quoteContentTv.setClickable(false);
                            }
                            holder.quoteContentTv.setText(String.format("%s：%s", containsNick, quoteContentTv));
                        }
                    }
                    //点击跳转到相应的页面
                    holder.chatQuoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            extra extra;
                            try {
                                extra = com.alibaba.fastjson.JSON.parseObject(msgQuote.getExtra(), com.jallatix.chat.model.extra.class);
                            } catch (Exception e) {
                                extra = new extra();
                                extra.setTitle(msgQuote.getContent());
                                extra.setInfo("点击查看");
                            }
                            if (msgQuote.getType() == image || msgQuote.getType() == voice || msgQuote.getType() == smallVideo || msgQuote.getType() == file) {
                                if (DateUtil.isExpireFile(msgQuote.getTime(), 90)) {
                                    exprieDialog("文件已过期");
                                    return;
                                }
                            }
                            switch (msgQuote.getType()) {
                                case image:
                                    // The image viewer gets an empty message id, so ImgShowDialog
                                    // shows this one picture instead of fetching the conversation
                                    // gallery.
                                    if (isRightShow(msgQuote.getFrom_UserId())) {
                                        ImgShowDialog(msgQuote.getContent(), "", msgQuote.getTo_UserId());
                                    } else {
                                        ImgShowDialog(msgQuote.getContent(), "", msgQuote.getFrom_UserId());
                                    }
                                    break;
                                case voice:
                                    // While any clip is playing the tap pauses it. Otherwise the
                                    // quoted clip is downloaded and played through the
                                    // message-based path, which does not touch mPosition.
                                    if (mp.isPlaying()) {
                                        pauseVoice();
                                    } else {
                                        loadVoice(msgQuote, holder, isRightShow(msgQuote.getFrom_UserId()));
                                    }
                                    break;
                                case smallVideo://视频
                                    String videoFace = msgQuote.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                                    Intent videoIntent = new Intent(mContext, VideoPlayActivity.class);
                                    videoIntent.putExtra("videoUrl", MyString.getVideoImgPath(msgQuote.getContent()));
                                    videoIntent.putExtra("showShareAndSave", true);
                                    videoIntent.putExtra("videoFace", videoFace);
                                    mActivity.startActivity(videoIntent);
                                    break;
                                case product://商品
                                    clickProduct_3(msgQuote);
                                    break;
                                case caigou://求购
                                    Intent seekIntent = new Intent(mActivity, SeekInfoActivity.class);
                                    seekIntent.putExtra("orderId", msgQuote.getExtra());
                                    mActivity.startActivity(seekIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case kucun://库存
                                    Intent stockIntent = new Intent(mActivity, StockInfoActivity.class);
                                    stockIntent.putExtra("orderId", msgQuote.getExtra());
                                    mActivity.startActivity(stockIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case express://快递
                                    if (isRightShow(msgQuote.getFrom_UserId())) {
                                        if ("0".equals(extra.getBuyer())) {
                                            Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        } else {
                                            Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    } else {
                                        if ("1".equals(extra.getBuyer())) {
                                            Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        } else {
                                            Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    }
                                    break;
                                case userOrderConfirmation://订单
                                case editAddress://订单
                                case freightDiscuss://订单
                                case order://订单
                                    Intent tyIntent = new Intent(mActivity, NewDingDanDetailActivity.class);
                                    if (extra.isVip()) {
                                        tyIntent = new Intent(mActivity, VipOrderDetailActivity.class);
                                    }
                                    tyIntent.putExtra("orderId", extra.getTid());
                                    tyIntent.putExtra("isBuyer", "1");
                                    mActivity.startActivity(tyIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case file://文件
                                    String fileStr = extra.getFilePath();
                                    Uri uri = Uri.parse(UploadVoiceUtils.getChatFilePath(fileStr));
                                    Intent fileIntent = new Intent();
                                    fileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //系统会根据设置对应的MIME TYPE来运行关联的程序
                                    fileIntent.setAction(Intent.ACTION_VIEW);
                                    fileIntent.setData(uri);
                                    mActivity.startActivity(fileIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case sendLocation://位置
                                    // Location quotes open WebMap from the quote's extra with zoom
                                    // "19", passing latitude and longitude under both the short
                                    // and the long key names.
                                    String fileStr1 = extra.getLatitude();
                                    String fileStr2 = extra.getLongitude();
                                    String startId = extra.getSubfloor();
                                    String boothId = extra.getBoothno();
                                    String yiwuShichang = extra.getMarketInfo();
                                    String shopId = extra.getShopId();
                                    String shopName = extra.getShopName();
                                    Intent intent = new Intent(mActivity, WebMap.class);
                                    intent.putExtra("shichang", "yiwu");
                                    intent.putExtra("lon", fileStr2);
                                    intent.putExtra("lat", fileStr1);
                                    intent.putExtra("zom", "19");
                                    intent.putExtra("isMap", false);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopboothId", boothId);
                                    intent.putExtra("marketInfo", yiwuShichang);
                                    intent.putExtra("subfloor", startId);
                                    intent.putExtra("shopID", shopId);
                                    intent.putExtra("longitude", fileStr2);
                                    intent.putExtra("latitude", fileStr1);
                                    mActivity.startActivity(intent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                            }
                        }
                    });
                } else {
                    if (holder.chatQuoteLayout != null) {
                        holder.chatQuoteLayout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (holder.chatQuoteLayout != null) {
                    holder.chatQuoteLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.chatQuoteLayout != null) {
                holder.chatQuoteLayout.setVisibility(View.GONE);
            }
        }
        //是否显示翻译的文案
        if (holder.translateTv != null) {
            // Translations are cached in the activity's map, keyed by message id. A row shows one
            // only when an entry exists, so new translations appear on the next bind.
            if (mActivity != null && mActivity.getTranslateMap().containsKey(msg.getId())) {
                holder.translateTv.setText(mActivity.getTranslateMap().get(msg.getId()));
                holder.translateTv.setVisibility(View.VISIBLE);
            } else {
                holder.translateTv.setVisibility(View.GONE);
            }
        }
        //聊天内容背景
        if (holder.recyclerView_bg != null) {
            // Auto-reply bubbles use the white background with the main font color. All other text
            // uses the send background with white text, whichever side sent it.
            if ("0".equals(msg.getAuto_reply_template()) || "1".equals(msg.getAuto_reply_template())) {
                holder.recyclerView_bg.setBackgroundResource(R.drawable.button_white_2);
                holder.editContent.setTextColor(ContextCompat.getColor(mContext, R.color.mainfont));
            } else {
                holder.recyclerView_bg.setBackgroundResource(R.drawable.chat_send_nor);
                holder.editContent.setTextColor(ContextCompat.getColor(mContext, com.jdpaysdk.author.R.color.white));
            }

            // The padding is 0 dp, which is 0 px at any density, so any padding from the
            // background drawable is cleared.
            int padding = DensityUtil.dip2px(mContext, 0);
            holder.recyclerView_bg.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Fills each quick-question row with the question text. Clicks are handled by the item
     * listener set in handleTextMsg.
     */
    private class QuestionAdapter extends BaseQuickAdapter<chatMsgList.ResultBean.CommonBean.QuestionBean, BaseViewHolder> {

        public QuestionAdapter(int layoutResId, List<chatMsgList.ResultBean.CommonBean.QuestionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, chatMsgList.ResultBean.CommonBean.QuestionBean item) {
            helper.setText(R.id.tv_question, item.getQuestion());
        }
    }

	/**
	 * Asks for confirmation before leaving the app for an external link. The centered dialog is
	 * four fifths of the screen width, so a 1080-pixel screen gives 864 px. It shows the URL and
	 * opens it with ACTION_VIEW only on confirm. Touching outside the dialog does not close it.
	 */
	private void createDialog_link(final String content) {
		final Dialog dialog_exit = new Dialog(mActivity, R.style.dialog);
		View view;
		view = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alterdialog_layout_new, null);
		LinearLayout.LayoutParams w_screen = new LinearLayout.LayoutParams(
				(ScreenUtils.getScreenWidth(x.app()) * 4 / 5),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams layoutParams = dialog_exit.getWindow().getAttributes();
		dialog_exit.getWindow().setAttributes(layoutParams);
		dialog_exit.setContentView(view, w_screen);
		dialog_exit.getWindow().setGravity(Gravity.CENTER);
		dialog_exit.setCanceledOnTouchOutside(false);

		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
		TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
		alter_dialog_title.setText("温馨提示");
		alter_dialog_content.setText("您即将离开示例商城，请注意您的账号和财产安全。\n"+content);

		alterDialog_cancelButton.setText("取消");
		alterDialog_cancelButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_exit.dismiss();
					}
				});
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_exit.dismiss();

				Uri uri = Uri.parse(content);
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));


			}
		});

		dialog_exit.show();

	}


	/**
	 * 处理分享店铺消息
	 */
	private void handleShopMsg(final chatMsgList.ResultBean.CommonBean msg, ViewHolder holder,
							   int position) {

		// extra is parsed only when it contains a title. Otherwise, or if parsing fails, the
		// content becomes the title and info is empty.
		extra extraBean = null;
		if (msg.getExtra() == null || !msg.getExtra().contains("title")) {
			extraBean = new extra();
			extraBean.setTitle(msg.getContent());
			extraBean.setInfo("");
		} else {
			try {
				extraBean = JSON.parseObject(msg.getExtra(), extra.class);
			} catch (Exception e) {
				extraBean = new extra();
				extraBean.setTitle(msg.getContent());
				extraBean.setInfo("");
			}
		}

		msg.getContent();
		boolean isEnUrl = msg.getContent().contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH) ||
				msg.getContent().contains("apitest.trademart.example/en") ||
				msg.getContent().contains("en.tradehub.example")||
				msg.getContent().contains("en.trademart.example") ;
		if (isEnUrl && msg.getContent().contains("/product/detail/")) {
			msg.getContent().indexOf(".html");
		}

		if (msg.getFrom_UserId().equals(User.userId)) {// right side
		} else {// left side
		}
		// A non-null img is loaded center-cropped, then through GlideRoundTransform with radius 8,
		// showing the loading placeholder until it arrives. A null img hides the image view.
		if (extraBean.getImg() != null) {
			holder.productImg.setVisibility(View.VISIBLE);

			GlideRoundTransform transformation = new GlideRoundTransform(mContext, 8);
			transformation.setExceptCorner(false,false,true,true);
			Glide.with(x.app())
					.load(com.jallatix.utils.MyString.getGlideUrl(extraBean.getImg()))
					.centerCrop()
					.transform(new CenterCrop(),transformation)
					.placeholder(R.drawable.default_pic_loading)//默认图片
					.into(holder.productImg);

		} else {
			holder.productImg.setVisibility(View.GONE);
		}
		// The price or info line shows only when it is non-empty, so a recycled card does not keep
		// an old price.
		if (extraBean.getInfo() != null && extraBean.getInfo().length() > 0) {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(extraBean.getInfo());
		} else {
			holder.info.setVisibility(View.GONE);
		}

		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(extraBean.getTitle());

		// The tap routes through clickProduct_3 using the message content.
		View.OnClickListener clicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickProduct_3(msg);
			}
		};
		holder.msgContentLayout.setOnClickListener(clicklistener);
	}

	/**
	 * 分享处理产品消息
	 *
	 */
	private void handleProductMsg(final chatMsgList.ResultBean.CommonBean msg, ViewHolder holder,
								  int position) {

		// Parses extra the same way as handleShopMsg. Without a title in extra, the content stands
		// in as the title.
		extra extraBean = null;
		if (msg.getExtra() == null || !msg.getExtra().contains("title")) {
			extraBean = new extra();
			extraBean.setTitle(msg.getContent());
			extraBean.setInfo("");
		} else {
			try {
				extraBean = JSON.parseObject(msg.getExtra(), extra.class);
			} catch (Exception e) {
				extraBean = new extra();
				extraBean.setTitle(msg.getContent());
				extraBean.setInfo("");
			}
		}

		msg.getContent();
		boolean isEnUrl = msg.getContent().contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH) ||
				msg.getContent().contains("apitest.trademart.example/en") ||
				msg.getContent().contains("en.tradehub.example")||
				msg.getContent().contains("en.trademart.example") ;
		// Marks an English-site product detail link. The flag is stored on the adapter, not per
		// row.
		if (isEnUrl && msg.getContent().contains("/product/detail/")
				&& msg.getContent().indexOf(".html") > 0) {
			isEnglish = true;
		}else{
			isEnglish = false;
		}
		if (isRightShow(msg.getFrom_UserId())) {// right side
		} else {// left side
		}
		if (extraBean.getImg() != null) {
			holder.productImg.setVisibility(View.VISIBLE);

			GlideRoundTransform transformation = new GlideRoundTransform(mContext, 8);
			transformation.setExceptCorner(false,false,true,true);
			Glide.with(x.app())
					.load(com.jallatix.utils.MyString.getGlideUrl(extraBean.getImg()))
					.error(R.drawable.default_pic_loading)// 加载地址出错显示的图片
					.placeholder(R.drawable.default_pic_loading)//默认图片
					.centerCrop()
					.transform(transformation)
					.into(holder.productImg);

		} else {
			holder.productImg.setVisibility(View.GONE);
		}
		if (extraBean.getInfo() != null && extraBean.getInfo().length() > 0) {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(extraBean.getInfo());
		} else {
			holder.info.setVisibility(View.GONE);
		}
		// The property send button is always hidden on product cards.
		if (holder.propertySendBtn != null){
			holder.propertySendBtn.setVisibility(View.GONE);
		}

		// For a SKU product (skuProduct "1") with a chosen SKU, the card shows the SKU tag and
		// text, replaces the price with skuPrice when given, shrinks the title to one gray line
		// and swaps in skuPic when set. In all other cases the title gets two lines in the main
		// color with a 36 dp minimum height. Every branch sets these properties, so recycled rows
		// never keep the other layout.
		if ("1".equals(extraBean.getSkuProduct())){
			if (TextUtils.isEmpty(extraBean.getSku())){
				holder.propertyTagTv.setVisibility(View.GONE);
				holder.propertyTv.setVisibility(View.GONE);
				holder.title.setMaxLines(2);
				holder.title.setMinHeight(DensityUtils.dp2px(x.app(),36));
				holder.title.setTextColor(ContextCompat.getColor(x.app(),R.color.mainfont));
			}else{
				holder.propertyTagTv.setVisibility(View.VISIBLE);
				holder.propertyTv.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(extraBean.getSkuPrice())){
					holder.info.setText(extraBean.getSkuPrice());
				}
				holder.propertyTv.setText(extraBean.getSku());
				holder.title.setMaxLines(1);
				holder.title.setMinHeight(DensityUtils.dp2px(x.app(),16));
				holder.title.setTextColor(ContextCompat.getColor(x.app(),R.color.black_666));
				if (!TextUtils.isEmpty(extraBean.getSkuPic())){
					Glide.with(x.app())
							.load(com.jallatix.utils.MyString.getGlideUrl(extraBean.getSkuPic()))
							.centerCrop()
							.placeholder(R.drawable.default_pic_loading)//默认图片
							.into(holder.productImg);
				}
			}
		}else {
			holder.propertyTagTv.setVisibility(View.GONE);
			holder.propertyTv.setVisibility(View.GONE);
			holder.title.setMaxLines(2);
			holder.title.setMinHeight(DensityUtils.dp2px(x.app(),36));
			holder.title.setTextColor(ContextCompat.getColor(x.app(),R.color.mainfont));
		}

		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(extraBean.getTitle());

		View.OnClickListener clicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickProduct_3(msg);
			}
		};
		holder.msgContentLayout.setOnClickListener(clicklistener);
	}

	/**
	 * Sends a shared product or shop link to the matching screen by testing URL patterns in order:
	 * /product/detail/…html, /products/ on the partner host, /vipproduct/detail/…html, and then
	 * shop pages. Content that matches none of them does nothing.
	 */
	private void clickProduct_3(chatMsgList.ResultBean.CommonBean msg) {
		if (msg.getType() == product
				&& msg.getContent().contains("/product/detail/")
				&& msg.getContent().indexOf(".html") > 0) {
			// The id is the text between the last slash and the first .html. For content ending in
			// /product/detail/123.html that gives "123". English-site hosts open
			// TranslateProductDetailActivity with an empty title, and all others open
			// Goods_Online_Detail_View.
			int lastIndexOf = msg.getContent().lastIndexOf("/");
			int lastIndexOf2 = msg.getContent().indexOf(".html");
			boolean isEnUrl = msg.getContent().contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH) ||
					msg.getContent().contains("apitest.trademart.example/en") ||
					msg.getContent().contains("en.tradehub.example")||
					msg.getContent().contains("en.trademart.example") ;
			if (isEnUrl) {
				Intent intent = new Intent(mActivity,
						TranslateProductDetailActivity.class);
				intent.putExtra("productId", msg.getContent().substring(lastIndexOf + 1, lastIndexOf2));
				intent.putExtra("title", "");
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else{
				Intent intent = new Intent(mActivity,
						Goods_Online_Detail_View.class);
				intent.putExtra("shopid", msg.getContent().substring(lastIndexOf + 1, lastIndexOf2));
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		} else if (msg.getType() == product
				&& msg.getContent().contains("/products/")
				&& msg.getContent().indexOf("partnerstore.example") > 0) {
			int lastIndexOf;
			String shopId;
			// the product id is the last path segment, without the query string
			if (msg.getContent().contains("?")) {
				String content = msg.getContent().substring(0, msg.getContent().indexOf("?"));
				shopId = content.substring(content.lastIndexOf("/") + 1);
			} else {
				lastIndexOf = msg.getContent().lastIndexOf("/");
				shopId = msg.getContent().substring(lastIndexOf + 1);
			}
			Intent intent = new Intent(mActivity,
					Goods_Online_Detail_View.class);
			intent.putExtra("shopid", shopId);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (msg.getType() == product
				&& msg.getContent().contains("/vipproduct/detail/")
				&& msg.getContent().contains(".html")) {
			int lastIndexOf = msg.getContent().lastIndexOf("/");
			int lastIndexOf2 = msg.getContent().indexOf(".html");
			Intent intent = new Intent(mActivity,
					VipProductDetailActivity.class);
			intent.putExtra("vipId", msg.getContent().substring(lastIndexOf + 1, lastIndexOf2));
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}  else if (msg.getType() == product
				&& msg.getContent().contains("trademart.example/shops/")) {
			int lastIndexOf;
			// Removing ".htm" first means a link such as …/shops/555.htm?pos=2 becomes
			// …/shops/555?pos=2. The id is then the text between the last slash and the first
			// question mark, "555".
			String substring = msg.getContent().replace(".htm", "");
			lastIndexOf = substring.lastIndexOf("/");
			int lastIndexOf2 = substring.indexOf("?");
			Intent intent = new Intent(mActivity, ShopDetailActivity.class);
			if (lastIndexOf2 == -1){
				intent.putExtra("shopid", substring.substring(lastIndexOf + 1));
			}else{
				intent.putExtra("shopid", substring.substring(lastIndexOf + 1,lastIndexOf2));
			}
			extra extraBean = null;
			// A numeric pos from extra is passed on as currentId. A missing or non-numeric pos
			// leaves currentId out.
			if (msg.getExtra() == null || !msg.getExtra().contains("pos")) {
				extraBean = new extra();
				extraBean.setPos("");
			} else {
				try {
					extraBean = JSON.parseObject(msg.getExtra(), extra.class);
				} catch (Exception e) {
					extraBean = new extra();
					extraBean.setPos("");
				}
			}
			if (MyString.isNumeric(extraBean.getPos())){
				intent.putExtra("currentId", Integer.valueOf(extraBean.getPos()));
			}
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	/**
	 * 求购消息
	 */
	private void handleCaigouMsg(final chatMsgList.ResultBean.CommonBean msg, ViewHolder holder,
								 int position) {
		// The content is HTML-escaped before it goes into the markup, so characters such as < or &
		// show literally instead of being read as tags. The hint color for the link differs
		// between the user's own bubble and the peer's.
		final String content = TextUtils.htmlEncode(msg.getContent());
		String company = "[求购]";

		if (!isRightShow(msg.getFrom_UserId())) {
			company += content+"  <font   color=\"#31adfc\">" + "<br/>  [点击查看求购详情]"
					+ "</font>";
		} else {
			company += content+"  <font   color=\"#54edfb\">" + "<br/>  [点击查看求购详情]"
					+ "</font>";
		}
		holder.title.setVisibility(View.GONE);

		holder.productImg.setVisibility(View.GONE);
		holder.info.setText(Html.fromHtml(company));
		View.OnClickListener clicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The purchase detail screen receives the raw extra string as its order id.
				if (msg.getType() == caigou) {
					Intent intent = new Intent(mActivity,
							SeekInfoActivity.class);
					intent.putExtra("orderId", msg.getExtra());
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		};
		holder.msgContentLayout.setOnClickListener(clicklistener);
	}

	/**
	 * 库存消息
	 */
	private void handleKucunMsg(final chatMsgList.ResultBean.CommonBean msg, ViewHolder holder,int position) {

		// The stock text is escaped and shown as info, and the title becomes a colored link hint
		// whose color depends on the side.
		String company = "[库存]";
		company+=TextUtils.htmlEncode(msg.getContent());
		if (!isRightShow(msg.getFrom_UserId())) {
			holder.title.setText(Html
					.fromHtml("<font   color=\"#31adfc\"> [点击查看库存详情]"
							+ "</font>"));
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title
					.setText(Html
							.fromHtml("<font   color=\"#54edfb\"> [点击查看库存详情]" + "</font>"));
			holder.title.setVisibility(View.VISIBLE);
		}

		holder.productImg.setVisibility(View.GONE);
		holder.info.setText(Html.fromHtml(company));
		holder.info.setVisibility(View.VISIBLE);

		View.OnClickListener clicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// StockInfoActivity also receives the raw extra string as its order id.
				if (msg.getType() == kucun) {
					Intent intent = new Intent(mActivity,
							StockInfoActivity.class);
					intent.putExtra("orderId", msg.getExtra());
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		};
		holder.msgContentLayout.setOnClickListener(clicklistener);
	}

	/**
	 * 抢红包
	 */
	private void handleRedMsg(final chatMsgList.ResultBean.CommonBean msg, ViewHolder holder,int position) {
		// A red-bag card needs a tid in extra. tradeAmount is read with getLongValue, which gives
		// 0 when the key is absent, and only a positive amount replaces the price text. Without a
		// tid, the card shows the content and an empty remark.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
			long aLong = jsonObject.getLongValue("tradeAmount");
			if (aLong>0){
				if (holder.redBagPriceTv != null){
					holder.redBagPriceTv.setText(AmountUtils.changeF2Y(aLong,2));
				}
			}
			String memo = jsonObject.getString("memo");
			if (TextUtils.isEmpty(memo)){
				// An empty memo is replaced by the default compensation text.
				memo = "已补偿给您，请查收";
			}
			if (holder.redBagRemarkTv != null){
				holder.redBagRemarkTv.setText(memo);
			}

			final String tid = jsonObject.getString("tid");
			View.OnClickListener clicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap opens the result screen only when tid is non-empty.
					if (!TextUtils.isEmpty(tid)){
						Intent intent = new Intent(mActivity, toRedBagSuccActivity.class);
						intent.putExtra("tid", tid);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			};
			holder.msgContentLayout.setOnClickListener(clicklistener);
		}else{
			if (holder.redBagPriceTv != null){
				holder.redBagPriceTv.setText(msg.getContent());
			}
			if (holder.redBagRemarkTv != null){
				holder.redBagRemarkTv.setText("");
			}
		}
	}

	/*
	收款消息卡片
	extra：{title:"标题",info:"说明",price:"金额",tid:"订单id",payStatus:"0未付款"}
	 */
	private void handleCollectMoneyMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// A collect-money card needs a tid in extra. The title and info lines come straight from
		// extra, and the tap opens order detail for that tid when it is non-empty.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = object.getString("title");
			if (holder.collectMoneyTitileTv != null) {
				holder.collectMoneyTitileTv.setText(title);
			}
			String info = object.getString("info");
			if (holder.collectMoneyInfoTv != null) {
				holder.collectMoneyInfoTv.setText(info);
			}

			final String tid = object.getString("tid");
			// payStatus "0" gets the bright green background. Any other status gets the paler
			// green and, when a price is given, a collected-amount line that replaces info.
			if ("0".equals(object.getString("payStatus"))) {
				holder.collectMoneyBgView.setBackgroundColor(Color.parseColor("#00B35E"));
			} else {
				String price = object.getString("price");
				if (!TextUtils.isEmpty(price)) {
					if (holder.collectMoneyInfoTv != null) {
						holder.collectMoneyInfoTv.setText(String.format("已收款 ¥%s", price));
					}
				}
				holder.collectMoneyBgView.setBackgroundColor(Color.parseColor("#87bf9f"));
			}

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(tid)) {
						Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
						intent.putExtra("orderId", tid);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
		} else {
			if (holder.collectMoneyTitileTv != null) {
				holder.collectMoneyTitileTv.setText(msg.getContent());
			}
			if (holder.collectMoneyInfoTv != null) {
				holder.collectMoneyInfoTv.setText("");
			}
		}
	}

	/*
	app改地址时，好友消息显示：
	status：0等待卖家同意改地址，1等待买家确认改地址，2卖家同意改地址，3买家拒绝改地址，4卖家拒绝改地址，5订单已取消
	extra：{tid:"订单id",  name:"姓名",address:"地址",mobile:"联系方式",status:"订单状态",img:"商品图片url"}
	 */
	private void handleEditAddressMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// An address-change card needs a tid in extra. The message content is the title. Missing
		// name, address and mobile become empty strings, so the joined line never shows null.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = msg.getContent();
			if (holder.editAddressTitileTv != null) {
				holder.editAddressTitileTv.setText(title);
			}
			String name = object.getString("name");
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
			String address = object.getString("address");
			if (TextUtils.isEmpty(address)) {
				address = "";
			}

			String mobile = object.getString("mobile");
			if (TextUtils.isEmpty(mobile)) {
				mobile = "";
			}
			if (holder.editAddressInfoTv != null) {
				holder.editAddressInfoTv.setText(String.format("%s %s %s", address, name, mobile));
			}

			final String tid = object.getString("tid");
			final String status = object.getString("status");
			// editAddressOrderIdTv is used without a null check, so every layout for this type
			// must contain that id.
			holder.editAddressOrderIdTv.setText(String.format("订单编号：%s", tid));
			String img = object.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.editAddressImg, img, R.drawable.default_pic_loading, true, 1);

			//按钮栏宽度
			if (holder.editAddressOpreateLayout != null) {
				// The button bar gets whatever width is left after 70+58+188 = 316 dp. At density
				// 3 on a 1080-pixel screen that is 1080 - 948 = 132 px.
				holder.editAddressOpreateLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 70 + 58 + 188);
			}
			if ("2".equals(status)) {
				//2卖家同意改地址
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#e7413a")); //红色
				if (holder.editAddressOpreateLayout != null) {
					holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
				}
			} else if ("0".equals(status)){
				//0等待卖家同意改地址
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#333333"));
				if (holder.editAddressOpreateLayout != null) {
					if (isRightShow(msg.getFrom_UserId())) {
						holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
					} else {
						holder.editAddressOpreateLayout.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams layoutParams = holder.editAddressOpreateLayout.getLayoutParams();
						// On a pending change received from the peer, screens wider than 385 dp
						// keep the remaining width, and narrower ones use a fixed 65 dp. At
						// density 3, 385 dp is 1155 px. A 1080-pixel screen therefore gets 195 px,
						// and a 1440-pixel screen gets 1440 - 948 = 492 px.
						if (ScreenUtils.getScreenWidth(x.app()) > DensityUtil.dip2px(x.app(), 385)) {
							layoutParams.width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 70 + 58 + 188); //按钮栏宽度
						} else {
							layoutParams.width = DensityUtil.dip2px(x.app(), 65);
						}
					}

					// Accept and refuse send "1" and "2" with the tid to the host, which makes the
					// request. Nothing happens while no listener is set.
					holder.editAddressAccessBtn.setOnClickListener(new OnMultiClickListener() {
						@Override
						public void onMultiClick(View v) {
							if (opreateAddressListener != null)
								opreateAddressListener.opreateAddress(tid, "1");
						}
					});
					holder.editAddressRefuseBtn.setOnClickListener(new OnMultiClickListener() {
						@Override
						public void onMultiClick(View v) {
							if (opreateAddressListener != null)
								opreateAddressListener.opreateAddress(tid, "2");
						}
					});
				}
			} else  {
				//1等待买家确认改地址，3买家拒绝改地址，4卖家拒绝改地址，5订单已取消等状态
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#333333"));
				if (holder.editAddressOpreateLayout != null) {
					holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
				}
			}

			// A tap anywhere else on the card opens order detail for the tid, whatever the change
			// status.
			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.editAddressTitileTv != null) {
				holder.editAddressTitileTv.setText(msg.getContent());
			}
			if (holder.editAddressInfoTv != null) {
				holder.editAddressInfoTv.setText("");
			}
		}
	}

	/*
	聊天发送位置卡片
	 */
	private void handleSendLocationMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// A location card needs latitude in extra. The title is shopName, or the content when
		// shopName is empty, and the info line shows marketInfo.
		if (msg.getExtra() != null && msg.getExtra().contains("latitude")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = object.getString("shopName");
			if (TextUtils.isEmpty(title)) {
				title = msg.getContent();
			}
			if (holder.locationTitileTv != null) {
				holder.locationTitileTv.setText(title);
			}
			final String latitude = object.getString("latitude");
			final String longitude = object.getString("longitude");
			final String subfloor = object.getString("subfloor");
			final String boothno = object.getString("boothno");
			final String newMarketInfo = object.getString("marketInfo");
			final String shopID = object.getString("shopId");
			final String shopName = object.getString("shopName");

			holder.locationInfoTv.setText(newMarketInfo);

			// WebMap receives the market key, zoom "19", the booth and floor data, and the
			// coordinates under both the short and the long key names.
			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, WebMap.class);
					intent.putExtra("shichang", "yiwu");
					intent.putExtra("lon", longitude);
					intent.putExtra("lat", latitude);
					intent.putExtra("zom", "19");
					intent.putExtra("isMap", false);
					intent.putExtra("shopName", shopName);
					intent.putExtra("shopboothId", boothno);
					intent.putExtra("marketInfo", newMarketInfo);
					intent.putExtra("subfloor", subfloor);
					intent.putExtra("shopID", shopID);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.locationTitileTv != null) {
				holder.locationTitileTv.setText(msg.getContent());
			}
			if (holder.locationInfoTv != null) {
				holder.locationInfoTv.setText("");
			}
		}
	}

	/*
	app确认收货时，好友消息显示：
	extra：{receiverAddress:"收件地址信息",receiverName:"收件商户名",totalSellFee:"订单总额",mobile:"收货人手机号",
	tid:"订单交易id",img:"商品图片url",title:"待确认收货",tip:"消息提示"}
	 */
	private void handleConfirmOrderMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// A receipt-confirmation card needs a tid in extra. Missing title, receiver name, address
		// and mobile are shown as empty text instead of null.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = object.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			if (holder.confirmOrderTitileTv != null) {
				holder.confirmOrderTitileTv.setText(title);
			}

			String receiverName = object.getString("receiverName");
			if (TextUtils.isEmpty(receiverName)) {
				receiverName = "";
			}
			String receiverAddress = object.getString("receiverAddress");
			if (TextUtils.isEmpty(receiverAddress)) {
				receiverAddress = "";
			}

			String mobile = object.getString("mobile");
			if (TextUtils.isEmpty(mobile)) {
				mobile = "";
			}

			if (holder.confirmOrderReceiverTv != null) {
				holder.confirmOrderReceiverTv.setText(receiverName);
			}
			if (holder.confirmOrderMobileTv != null) {
				holder.confirmOrderMobileTv.setText(mobile);
			}

			if (holder.confirmOrderAddressTv != null) {
				// The address line is built as HTML. On API 24 and later it is parsed with
				// FROM_HTML_MODE_LEGACY, and earlier versions use the one-argument fromHtml.
				String mStr = "<font  color=\"#333333\">收件地址：</font>"
						+ "<font  color=\"#333333\">"
						+ receiverAddress
						+ "</font>";

				Spanned spanMinus;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					spanMinus = Html.fromHtml(mStr, Html.FROM_HTML_MODE_LEGACY);
				} else {
					spanMinus = Html.fromHtml(mStr);
				}
				holder.confirmOrderAddressTv.setText(spanMinus);
			}

			final String tid = object.getString("tid");
			// extra must include totalSellFee. getLong returns a Long that is unboxed into a long
			// here.
			long totleOrderFee = object.getLong("totalSellFee");
			holder.confirmOrderPriceTv.setText(String.format("实付：%s元", AmountUtils.changeF2Y(totleOrderFee)));
			String img = object.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.confirmOrderImg, img, R.drawable.default_pic_loading, true, 1);

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.confirmOrderTitileTv != null) {
				holder.confirmOrderTitileTv.setText(msg.getContent());
			}
		}
	}

	/*
	app商家改运费时，好友消息显示：
	extra：{freightFee:"运费",setFreight:"0未设置过1修改过",status:"1订单状态待付款2订单状态待发货",tid:"订单id",
	totalSellFee:"订单总额",img:"商品图片url",title:"待付款",tip:"消息提示"}
	 */
	private void handleFeightDiscussMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {

		// A freight card needs a tid in extra. Its status line is always the awaiting-payment
		// label, and the amount comes from totalSellFee, which must be present for the unboxing to
		// succeed.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
			String title = jsonObject.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			if (holder.freightOrderTitleTv != null) {
				holder.freightOrderTitleTv.setText(title);
			}
			String img = jsonObject.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.freightOrderImg, img, R.drawable.default_pic_loading, true, 1);
			final String tid = jsonObject.getString("tid");
			holder.freightOrderIdTv.setText(String.format("订单编号：%s", tid));
			final long totleOrderFee = jsonObject.getLong("totalSellFee");
			holder.freightOrderStatusTv.setText("待付款");

			// An empty tip is cleared and hidden, so no tip from an earlier message remains.
			String tip = jsonObject.getString("tip");
			if (TextUtils.isEmpty(tip)) {
				holder.freightOrderTipTv.setText("");
				holder.freightOrderTipTv.setVisibility(View.GONE);
			} else {
				holder.freightOrderTipTv.setText(tip);
				holder.freightOrderTipTv.setVisibility(View.VISIBLE);
			}

			holder.freightOrderPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totleOrderFee, 2)));

			if (jsonObject.containsKey("setFreight")) {
				if (jsonObject.getIntValue("setFreight") == 0) {
					//0未设置过运费
					holder.freightOrderBtn.setVisibility(View.VISIBLE);
					holder.freightOrderBtn.setText("设置运费");
					holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay_set);
				} else {
					//1修改过运费
					holder.freightOrderBtn.setVisibility(View.VISIBLE);
					holder.freightOrderBtn.setText("修改运费");
					holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay);
				}
			} else {
				//没有该字段时按未设置过运费处理
				holder.freightOrderBtn.setVisibility(View.VISIBLE);
				holder.freightOrderBtn.setText("设置运费");
				holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay_set);
			}

			holder.freightOrderBtn.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// The dialog is prefilled with the current freight, formatted by
					// AmountUtils.changeF2Y, only when setFreight is 1. getLongValue reads a
					// missing freightFee as 0.
					long freight = jsonObject.getLongValue("freightFee");
					String freightPrice;
					if (jsonObject.getIntValue("setFreight") == 1) {
						freightPrice = AmountUtils.changeF2Y(freight);
					} else {
						freightPrice = "";
					}
					setFeightDialog(tid, freightPrice);
				}
			});

			// A tap outside the button opens order detail for the tid.
			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.freightOrderTitleTv != null) {
				holder.freightOrderTitleTv.setText(msg.getContent());
			}
		}

	}
	//设置运费
	private void setFeightDialog(final String orderidString, String feightFee) {
		// Builds a new freight input dialog on every call and keeps the latest one in
		// editFeightDialog so setFeight can close it. Price-point handling comes from
		// AmountUtils.setPricePoint. The width is the screen width minus 30 px, and touching
		// outside closes the dialog.
		editFeightDialog = new Dialog(mActivity, R.style.dialog);

		LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_set_feight_layout, null);
		editFeightDialog.setContentView(view);
		editFeightDialog.setCanceledOnTouchOutside(true);

		final EditText freightEt = (EditText) view.findViewById(R.id.et_freight_price);
		if (!TextUtils.isEmpty(feightFee)) {
			freightEt.setText(feightFee);
			freightEt.setSelection(freightEt.getText().length());
		}
		AmountUtils.setPricePoint(freightEt);

		Button btn_cancle_set = (Button) view
				.findViewById(R.id.btn_cancle_set);
		Button btn_save_set = (Button) view
				.findViewById(R.id.btn_save_set);

		btn_save_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//运费字段传分，所以前端传过去参数的时候*100处理
				// Input that fails MyString.isNumeric2 shows a toast and keeps the dialog open for
				// correction.
				if (!MyString.isNumeric2(freightEt.getText().toString().trim())) {
					DefaultToast.shortToast(mActivity, "请输入正确运费");
					return;
				}

				String price = freightEt.getText().toString().trim();
				if (!MyString.isNumeric2(price)) {
					price = "0";
				}
				// Converts yuan to fen by multiplying by 100 and rounding: "12.5" gives 1250, and
				// "0.004" gives 0. A zero amount is sent with preCheck true, so the server can
				// return a warning before anything is saved.
				String parm = String.valueOf(Math.round(Double.parseDouble(price) * 100));

				if ("0".equals(parm)) {
					//0元提示
					setFeight(orderidString, parm, true);
				} else {
					setFeight(orderidString, parm, false);
				}
			}
		});

		btn_cancle_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editFeightDialog.dismiss();
			}
		});

		// 设置弹出框宽度
		WindowManager.LayoutParams params = editFeightDialog.getWindow()
				.getAttributes();
		params.width = ScreenUtils.getScreenWidth(x.app()) - 30;
		editFeightDialog.getWindow().setAttributes(params);
		editFeightDialog.show();
	}

    /**
     * Posts the freight to the seller save endpoint with uuid, order id, the amount in fen and
     * preCheck. Without a network it shows a toast and leaves the dialog open, because the dialog
     * is closed only after that check passes.
     */
    private void setFeight(final String orderidString, final String feightStr, final boolean preCheck) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), mActivity.getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        if (editFeightDialog != null) {
            editFeightDialog.dismiss();
        }
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_freight.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("orderId", orderidString);
        map.put("freightFee", feightStr);
        map.put("preCheck", preCheck);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    // For a pre-check that succeeds, the server's data text becomes a confirmation
                    // prompt. Its confirm button calls this method again with preCheck false, and
                    // its other button only closes the prompt.
                    if (preCheck) {
                        new AlertDialog.Builder(mActivity).setMessage(resultBean.getData()).setNegativeButton("确定设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setFeight(orderidString, feightStr, false);
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    } else {
                        // A final save broadcasts update_freight through LocalBroadcastManager, so
                        // registered screens can refresh, then shows the server message as a
                        // success toast. A non-zero code shows the server message as a failure
                        // toast.
                        Intent intent = new Intent();
                        intent.setAction("update_freight");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToastImage(mActivity, resultBean.getMessage(), 1);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Starts by showing every face, label and highlighted icon and hiding the result text, so a
     * recycled card starts from a known state. The score is the score field of extra, or 0 when
     * extra does not mention it.
     */
    private void handleSatisfactionMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        holder.satisfactionScore1Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
        holder.satisfactionScore2Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
        holder.satisfactionScore3Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
        holder.satisfactionScore4Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
        holder.satisfactionScore5Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
        holder.getSatisfactionResultTv.setVisibility(View.GONE);
        final int score;
        if (msg.getExtra() != null && msg.getExtra().contains("score")) {
            score = JSONObject.parseObject(msg.getExtra()).getIntValue("score");
        } else {
            score = 0;
        }
        // Only cards from the other party show the score. A score from 1 to 5 hides the labels,
        // highlights that face, dims the others and shows the matching result word. 0 or any other
        // value keeps every face highlighted and labeled. Cards the current user sent always keep
        // the fully highlighted look.
        if (!isRightShow(msg.getFrom_UserId())) {
            if (score > 0) {
                holder.satisfactionScore1Tv.setVisibility(View.GONE);
                holder.satisfactionScore2Tv.setVisibility(View.GONE);
                holder.satisfactionScore3Tv.setVisibility(View.GONE);
                holder.satisfactionScore4Tv.setVisibility(View.GONE);
                holder.satisfactionScore5Tv.setVisibility(View.GONE);
            }
            switch (score) {
                case 1:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("很不满");
                    break;
                case 2:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("不满");
                    break;
                case 3:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("一般");
                    break;
                case 4:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("满意");
                    break;
                case 5:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("很满意");
                    break;
                default:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
                    holder.satisfactionScore1Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore2Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore3Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore4Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore5Tv.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Scoring is only possible on messages shown on the left that have not been scored yet
        holder.satisfactionScore1Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(1, msg.getId());
                }
            }
        });
        holder.satisfactionScore2Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(2, msg.getId());
                }
            }
        });
        holder.satisfactionScore3Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(3, msg.getId());
                }
            }
        });
        holder.satisfactionScore4Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(4, msg.getId());
                }
            }
        });
        holder.satisfactionScore5Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(5, msg.getId());
                }
            }
        });
    }

    /**
     * Registers the receiver for satisfaction faces. The parameter name does not match its type,
     * but the value is the score listener.
     */
    public void setSatisfactionScoreListener(SendSatisfactionScoreClickListener sendMsgClickListener) {
        this.satisfactionScoreClickListener = sendMsgClickListener;
    }

    /**
     * A refund card needs a tid in extra, and totalSellFee must be present for the unboxing to
     * succeed. sellerButtonType 3 sends the details button to order detail, and any other value
     * opens RefundNewActivity. A tap elsewhere on the card always opens order detail.
     */
    private void handleOrderRefundMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            JSONObject object = JSONObject.parseObject(msg.getExtra());
            String sellerMsg = object.getString("sellerMsg");
            holder.orderRefundInfoTv.setText(sellerMsg);
            String imgUrl = object.getString("img");
            DisplayImageUtils.displayImage(x.app(), holder.orderRefundProductImg, imgUrl, R.drawable.default_pic_loading, true, 1);
            final String tid = object.getString("tid");
            String title = object.getString("title");
            long totalSellFee = object.getLong("totalSellFee");
            holder.orderRefundProductTitleTv.setText(title);
            holder.orderRefundProductPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totalSellFee, 2)));
            final int buttonType = object.getIntValue("sellerButtonType");
            holder.orderRefundTargetBtn.setText("查看详情");
            holder.orderRefundTargetBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (buttonType == 3) {
                        Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                        intent.putExtra("orderId", tid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(mContext, RefundNewActivity.class);
                        intent.putExtra("orderId", tid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
            holder.orderRefundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", tid);
                    intent.putExtra("fromDongdong", true);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        } else if (holder.orderRefundInfoTv != null) {
            holder.orderRefundInfoTv.setText(msg.getContent());
        }
    }

    /**
     * A warning dialog three quarters of the screen width, centered, whose two buttons both only
     * close it.
     */
    private void orderRequestDialog() {
        final Dialog reasonDialog = new Dialog(mActivity, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_warn_blue_button_layout, null);
        reasonDialog.setContentView(view);
        reasonDialog.setCanceledOnTouchOutside(true);
        if (reasonDialog.getWindow() != null) {
            WindowManager.LayoutParams params = reasonDialog.getWindow().getAttributes();
            params.width = 3 * ScreenUtils.getScreenWidth(mContext) / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            reasonDialog.getWindow().setAttributes(params);
            reasonDialog.getWindow().setGravity(Gravity.CENTER);
        }
        TextView title = (TextView) view.findViewById(R.id.dialog_warn_title_tv);
        title.setText("订单状态已改变，暂无法操作");
        Button confirm = (Button) view.findViewById(R.id.dialog_warn_ok);
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                reasonDialog.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_warn_cancel);
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * Shows the content. The empty listener makes the text view clickable, so taps on it are
     * consumed there and do not reach the row.
     */
    private void handleForPaymentMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        String content = msg.getContent();
        holder.forPaymentTv.setText(content);
        holder.forPaymentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A buyer invoice card needs a tid in extra. companyType "1" shows the company label and any
     * other value the personal label. The invoice id line always shows the electronic-invoice
     * label.
     */
    private void handleBuyerInvoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String title = jsonObject.getString("title");
            holder.invoiceOrderTitleTv.setText(title);

            String img = jsonObject.getString("img");
            DisplayImageUtils.displayImage(x.app(), holder.invoiceOrderImage, img, R.drawable.default_pic_loading, true, 1);

            final String tid = jsonObject.getString("tid");
            holder.invoiceOrderIdTv.setText(String.format("订单编号 %s", tid));

            String property = jsonObject.getString("productProperty");
            if (TextUtils.isEmpty(property)) {
                holder.invoiceOrderPropertyTv.setText("");
            } else {
                holder.invoiceOrderPropertyTv.setText(property);
            }

            long totalSellFee = jsonObject.getLong("totalSellFee");
            holder.invoiceOrderPriceTv.setText(property);
            holder.invoiceOrderPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totalSellFee, 2)));

            jsonObject.getString("orderInvoiceId");
            holder.orderInvoiceIdTv.setText("电子发票");

            String companyType = jsonObject.getString("companyType");
            holder.invoiceCompanyTypeTv.setText("1".equals(companyType) ? "公司" : "个人");

            String invoiceName = jsonObject.getString("invoiceName");
            holder.invoiceNameTv.setText(invoiceName);

            // The detail link opens an H5 invoice page built from the H5 base path, the user's
            // uuid, isDebug=0 and the order tid.
            holder.invoiceTargetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(x.app(), InvoiceActivity.class);
                    intent.putExtra("targetUrl", MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?" +
                            "uuid=" + User.uuid +
                            "&isDebug=0&orderId=" + tid);
                    intent.putExtra("title", "发票详情");
                    mActivity.startActivity(intent);
                }
            });
        } else {
            if (holder.invoiceOrderTitleTv != null) {
                holder.invoiceOrderTitleTv.setText(msg.getContent());
            }
        }
    }

    /**
     * The target view is made INVISIBLE rather than GONE, so its space stays in the layout.
     */
    private void handleSellerInvoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (holder.sellerInvoiceTarget != null) {
            holder.sellerInvoiceTarget.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A rental feedback card needs rfeedback in extra. A tap on the text opens the rental page for
     * rdetailId, with the app version as a query parameter, only when rdetailId is non-empty.
     */
    private void handleZuFeedbackMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("rfeedback")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            String rfeedback = jsonObject.getString("rfeedback");
            final String rdetailId = jsonObject.getString("rdetailId");
            holder.zuFeedbackContentTv.setVisibility(View.VISIBLE);
            holder.zuFeedbackContentTv.setText(rfeedback);
            holder.zuFeedbackContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(rdetailId)) {
                        String detailUrl = "https://wap.market.example/rents/"
                                + rdetailId + "?version=" + UpdateTool.getVerName(x.app());
                        Intent intent = new Intent(mContext, ZuWebViewActivity.class);
                        intent.putExtra("targetid", detailUrl);
                        mActivity.startActivity(intent);
                    }
                }
            });
            // The image shows only when rpic is set. A tap opens the full-screen viewer with one
            // URL at size 500, not from the SD card, closing on tap and without sharing.
            final String rpic = jsonObject.getString("rpic");
            if (!TextUtils.isEmpty(rpic)) {
                holder.zuFeedbackContentImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(mContext, holder.zuFeedbackContentImage, rpic);
            } else {
                holder.zuFeedbackContentImage.setVisibility(View.GONE);
            }

            holder.zuFeedbackContentImage.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    final ArrayList<String> picUrlList = new ArrayList<>();
                    picUrlList.add(MyString.toSelecctImagPath(rpic, 500));
                    Intent intent = new Intent(mContext, ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", picUrlList);
                    // 是否是从sd卡读取图片
                    intent.putExtra("isSDCard", false);
                    intent.putExtra("clickClose", true);
                    intent.putExtra("canShare", false);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            holder.zuFeedbackContentTv.setText(msg.getContent());
            holder.zuFeedbackContentImage.setVisibility(View.GONE);
        }
    }

    /**
     * An English inquiry card needs content in extra. Buyer fields are read once, shown in the
     * card, and captured by the copy, translate and product listeners below.
     */
    private void handleEnInquiryMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("content")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String pid = jsonObject.getString("pid");
            final String country = jsonObject.getString("country");
            final String whatsApp = jsonObject.getString("whatsApp");
            final String email = jsonObject.getString("email");
            final String mobile = jsonObject.getString("mobile");
            final String content = jsonObject.getString("content");
            //收件人
            final String contact = jsonObject.getString("contact");
            final String title = jsonObject.getString("title");
            final String picture = jsonObject.getString("picture");
            final String quantity = jsonObject.getString("quantity");
            final String isTranslation = jsonObject.getString("isTranslation");
            final String shopEmail = jsonObject.getString("shopEmail");


            holder.enInquiryTitleTv.setText(title);
            holder.enInquiryContentTv.setText(content);

            // A long press copies the inquiry text to the clipboard and shows a toast. It returns
            // false, so the press is not marked as consumed.
            holder.enInquiryContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!TextUtils.isEmpty(content)) {
                        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText(null, content));
                        DefaultToast.longToast(x.app(), "复制成功!");
                    }
                    return false;
                }
            });

            if (!TextUtils.isEmpty(quantity)) {
                holder.enInquiryQuantityTv.setText(String.format("x%s", quantity));
            } else {
                holder.enInquiryQuantityTv.setText("");
            }
            if (!TextUtils.isEmpty(picture)) {
                holder.enInquiryImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(mContext, holder.enInquiryImage, picture);
            } else {
                holder.enInquiryImage.setVisibility(View.GONE);
            }

            // Assembles the contact block. Country starts the text, and email gets a leading line
            // break only when something was added before it. Country plus email gives "Shipping
            // to: X" followed by "Email: y" on the next line. Email alone gives just "Email: y".
            StringBuilder extraBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(country)) {
                extraBuilder.append("Shipping to: ").append(country);
            }

            if (!TextUtils.isEmpty(contact)) {
                extraBuilder.append("\nContact: ").append(contact);
            }
            if (!TextUtils.isEmpty(mobile)) {
                extraBuilder.append("\nPhone: ").append(mobile);
            }
            if (!TextUtils.isEmpty(email)) {
                if (extraBuilder.length() == 0) {
                    extraBuilder.append("Email: ").append(email);
                } else {
                    extraBuilder.append("\nEmail: ").append(email);
                }
            }
            if (!TextUtils.isEmpty(whatsApp)) {
                extraBuilder.append("\nWhatsapp: ").append(whatsApp);
            }

            // The translate button appears only when isTranslation is the exact string "true".
            if ("true".equals(isTranslation)) {
                if (holder.enInquiryTranslateBtn != null) {
                    holder.enInquiryTranslateBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.enInquiryTranslateBtn != null) {
                    holder.enInquiryTranslateBtn.setVisibility(View.GONE);
                }
            }

            if (holder.enInquiryTranslateBtn != null) {
                holder.enInquiryTranslateBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mActivity != null) {
                            mActivity.translateText(content, "2", msg.getId(), false);
                        }
                    }
                });
            }
            if (holder.enInquiryContentTranslateTv != null) {
                // A cached translation for this message id shows the translated text and its
                // divider and hides the translate button. Without one, both stay hidden.
                if (mActivity != null && mActivity.getTranslateMap().containsKey(msg.getId())) {
                    holder.enInquiryContentTranslateTv.setText(mActivity.getTranslateMap().get(msg.getId()));
                    holder.enInquiryContentTranslateTv.setVisibility(View.VISIBLE);
                    holder.enInquiryContentTranslateLine.setVisibility(View.VISIBLE);
                    holder.enInquiryTranslateBtn.setVisibility(View.GONE);
                } else {
                    holder.enInquiryContentTranslateTv.setVisibility(View.GONE);
                    holder.enInquiryContentTranslateLine.setVisibility(View.GONE);
                }
            }

            // Without a shop email the notice suggests contacting the buyer by email. With one, it
            // also names the address the inquiry was sent to.
            if (TextUtils.isEmpty(shopEmail)) {
                if (holder.enInquiryShopEmailTv != null) {
                    holder.enInquiryShopEmailTv.setText("建议您通过电子邮件与买家联系。");
                }
            } else {
                if (holder.enInquiryShopEmailTv != null) {
                    holder.enInquiryShopEmailTv.setText(String.format("该询盘已发送到您的邮箱%s，建议您通过电子邮件与买家联系。", shopEmail));
                }
            }

            holder.enInquiryExtraTv.setText(extraBuilder);
            holder.enInquiryExtraTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!TextUtils.isEmpty(email)) {
                        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText(null, email));
                        DefaultToast.longToast(x.app(), "复制成功!");
                    }
                    return false;
                }
            });

            // A tap on the product part opens the English product detail for pid when pid is
            // non-empty.
            holder.enInquiryLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(pid)) {
                        Intent intent = new Intent(mActivity, TranslateProductDetailActivity.class);
                        intent.putExtra("productId", pid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });

        } else {
            holder.enInquiryContentTv.setText(msg.getContent());
        }
    }

    /**
     * A cross-border card needs orderId in extra. The image shows only when img is set, the
     * content becomes the info line, and a tap opens order detail for that id.
     */
    private void handleCrossBorderMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("orderId")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String oid = jsonObject.getString("orderId");
            final String img = jsonObject.getString("img");
            final String title = jsonObject.getString("title");
            if (!TextUtils.isEmpty(img)) {
                holder.crossBorderImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.crossBorderImage, img, R.drawable.default_pic_loading, true, 1);
            } else {
                holder.crossBorderImage.setVisibility(View.GONE);
            }

            holder.crossBorderTitleTv.setText(title);
            holder.crossBorderInfoTv.setText(msg.getContent());

            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(oid)) {
                        Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                        intent.putExtra("orderId", oid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            holder.crossBorderTitleTv.setText(msg.getContent());
        }
    }

    /**
     * An RFQ card needs a tid in extra. Title and info come from extra, and a tap opens
     * RFQDetailActivity with the tid as id.
     */
    private void handleRFQMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String oid = jsonObject.getString("tid");
            final String img = jsonObject.getString("img");
            final String title = jsonObject.getString("title");
            final String info = jsonObject.getString("info");
            if (!TextUtils.isEmpty(img)) {
                holder.rfqImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.rfqImage, img, R.drawable.default_pic_loading, true, 1);
            } else {
                holder.rfqImage.setVisibility(View.GONE);
            }

            holder.rfqTitleTv.setText(title);
            holder.rfqInfoTv.setText(info);

            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(oid)) {
                        Intent intent = new Intent(mActivity, RFQDetailActivity.class);
                        intent.putExtra("id", oid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            holder.rfqTitleTv.setText(msg.getContent());
        }
    }

    private void showResendDialog(final ViewHolder holder, final chatMsgList.ResultBean.CommonBean msg) {
        // 取消按钮只关闭对话框，其余按钮关闭后重发图片消息
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == IdHelper.getViewID(mContext, "jmui_cancel_btn")) {
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    if (msg.getType() == image) {
                        resendImage(holder, msg);
                    }
                }
            }
        };
        mDialog = new Dialog(mContext);
        mDialog.getWindow().setLayout((int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Binds image rows. Rows whose layout lacks the picture view return at once. The expired
     * notice follows the usual 90 limit.
     */
    private void handleImgMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        if (holder.picture == null) {
            return;
        }
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);

        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }

        final String imgUrl = MyString.toSelecctImagPath(msg.getContent());
        if (isRightShow(msg.getFrom_UserId())) { // 是从自己发出去的，所以放到右面
            // A sent image that is still local is shown from its stored path and gets no tap
            // listener. Remote images are loaded at 120 dp square with rounding 10 and the loading
            // placeholder.
            if (msg.isLocal()) { // 从path里取
                DisplayImageUtils.displayImage(holder.picture, msg.getContent());
            } else {
                DisplayImageUtils.displayImage(x.app(), holder.picture, imgUrl, R.drawable.default_pic_loading, false, 10, DensityUtils.dp2px(x.app(), 120.0F), DensityUtils.dp2px(x.app(), 120.0F));
                holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                            exprieDialog("文件已过期");
                        } else {
                            // The viewer gets the peer's id, which is the receiver for the user's
                            // own images and the sender for received ones, plus the numeric
                            // message id, so it fetches the gallery for this conversation.
                            if (isRightShow(msg.getFrom_UserId())) {
                                ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getTo_UserId());

                            } else {
                                ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getFrom_UserId());
                            }
                        }
                    }
                });
            }
        } else {
            DisplayImageUtils.displayImage(x.app(), holder.picture, imgUrl, R.drawable.default_pic_loading, false, 10, DensityUtils.dp2px(x.app(), 120.0F), DensityUtils.dp2px(x.app(), 120.0F));
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                        exprieDialog("文件已过期");
                    } else {
                        if (isRightShow(msg.getFrom_UserId())) {
                            ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getTo_UserId());

                        } else {
                            ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getFrom_UserId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds small-video rows. Rows without the cover view return at once. A recalled message shows
     * the recall notice and gets no cover or tap listener.
     */
    private void handleVideoMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        if (holder.faceVideoImg == null) {
            return;
        }
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);
        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }
        if ("2".equals(msg.getFrom_user_delete()) || "2".equals(msg.getTo_user_delete())) {
            holder.rebackLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.faceVideoImg != null) {
                extra extra = new extra();
                // The cover comes from the first available source: extra.videoface, then a
                // snapshot from a network URL, then a frame from the local file. If extra is
                // missing or unparseable, an empty extra is used.
                if (msg.getExtra() != null && msg.getExtra().contains("videoface")) {
                    try {
                        extra = JSON.parseObject(msg.getExtra(), extra.class);
                    } catch (Exception e) {
                        extra = new extra();
                        extra.setVideoface("");
                    }
                }
                String obtainVideoFaceUrl = "";
                if (!TextUtils.isEmpty(extra.getVideoface())) {
                    obtainVideoFaceUrl = MyString.getVideoImgPath(extra.getVideoface());
                    GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);

                    Glide.with(x.app())
                            .load(obtainVideoFaceUrl)
                            .transform(new CenterCrop(), transform)
                            .into(holder.faceVideoImg);
                } else {
                    //没有封面时，从网络视频地址截取封面
                    if (msg.getContent().startsWith("http")) {
                        // The snapshot query asks the storage service for the JPEG frame at 1000
                        // ms of the video.
                        obtainVideoFaceUrl = msg.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);
                        Glide.with(x.app())
                                .load(MyString.getGlideUrl(obtainVideoFaceUrl))
                                .centerCrop()
                                .transform(new CenterCrop(), transform)
                                .into(holder.faceVideoImg);
                    } else {
                        // For local files, Glide's frame option is in microseconds, so 1,000,000
                        // takes the frame at one second. The result is cached on disk.
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.ALL).frame(1000000).centerCrop();
                        GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);
                        Glide.with(x.app())
                                .setDefaultRequestOptions(options)
                                .load(MyString.getVideoImgPath(msg.getContent()))
                                .transform(new CenterCrop(), transform)
                                .into(holder.faceVideoImg);
                    }
                }
                // Duration and size are written only when extra has them.
                if (!TextUtils.isEmpty(extra.getVideotime())) {
                    holder.videoTime.setText(extra.getVideotime());
                }
                if (!TextUtils.isEmpty(extra.getVideosize())) {
                    holder.videoSize.setText(extra.getVideosize());
                }
            }

            // A tap opens VideoPlayActivity with the video URL and a one-second snapshot as the
            // poster, unless the message has expired.
            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (DateUtil.isExpireFile(msg.getTime(), 90)) {//直接展示过期
                        exprieDialog("文件已过期");
                    }else{
                        //获取视频第一秒，作为视频封面
                        String addVideoFacePath = msg.getContent();
                        String videoFaceUrl = addVideoFacePath + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("videoUrl", MyString.getVideoImgPath(addVideoFacePath));
                        intent.putExtra("showShareAndSave", true);
                        intent.putExtra("videoFace", videoFaceUrl);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Scales an image view from the bitmap's bounds without decoding its pixels, widening images
     * narrower than 100 dp and keeping their aspect ratio. At density 2 the threshold is 200 px,
     * so a 100x300 image becomes 200x600. Wider images keep their pixel size.
     */
    private void setPictureScale(String path, ImageView mImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        double imageWidth = options.outWidth;

        double imageHeight = options.outHeight;

        double realWidth = imageWidth;

        double realHeight = imageHeight;

        if (imageWidth < 100 * mDensity) {

            realHeight = imageHeight * (100 * mDensity / imageWidth);

            realWidth = 100 * mDensity;
        } ;

        ViewGroup.LayoutParams para = mImage.getLayoutParams();
        para.width = (int) realWidth;
        para.height = (int) realHeight;
        mImage.setLayoutParams(para);
    }

    /**
     * Binds voice rows. The clip length comes from extra's length field, and if extra is missing
     * or unparseable it stays at 3 seconds. The label is that number followed by the seconds
     * symbol resource.
     */
    private void handleVoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        String fromUserId = msg.getFrom_UserId();
        String extra = msg.getExtra();
        int length = 3;
        if (extra != null && msg.getExtra().length() > 0) {
            try {
                extra fextra = JSON.parseObject(msg.getExtra(), extra.class);
                length = fextra.getLength();
            } catch (Exception e) {
            }
        }
        String s = length + mContext.getString(IdHelper.getString(mContext, "msg_symbol_second"));
        // After the label, the bubble width follows the fitted curve below, truncated to whole dp
        // and scaled by density. 3 s gives 88 dp, 10 s gives 116 dp (348 px at density 3) and 60 s
        // gives 202 dp.
        holder.voiceLength.setText(s);
        //录音时间和对话框长度的拟合公式
        //拟合公式  y = -0.04x^2+4.526x+75.214  (y取整)
        holder.txtContent.setWidth((int) ((int) (-0.04 * length * length + 4.526 * length + 75.214) * mDensity));
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);
        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }
        // Icons are looked up by name through IdHelper. Received rows also hide the status icon.
        if (isRightShow(fromUserId)) {
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
        } else {
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
            holder.voiceStatus.setVisibility(View.GONE);
        }
        // Taps go to a BtnOrTxtListener bound to this position and holder, which toggles playback.
        holder.msgContentLayout.setOnClickListener(new BtnOrTxtListener(position, holder));
    }


    /**
     * Records the position, then downloads the row's clip into the external cache under
     * chat/voice, creating the folder if needed. The file name is the current time as
     * yyyyMMdd_hhmmss plus .audio, with a 12-hour hour field. A successful download plays the
     * file, and a failure shows a toast and plays nothing.
     */
    private void loadVoice(final int position, final ViewHolder holder, final boolean isRight) {
        //下载语音文件后播放
        mPosition = position;
        String imgUrl = this.mMsgList.get(position).getContent();
        String extraPath = mContext.getExternalCacheDir() + "/chat/voice";

        File file = new File(extraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        DateFormat f = new DateFormat();
        String format = f.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String fileName = format + ".audio";
        String filepath = new File(extraPath, fileName).getAbsolutePath();
        initXutils.DownLoadFile(imgUrl, filepath, new com.jallatix.utils.XutilsCallBack<File>() {

            @Override
            public void onSuccess(File result) {
                playVoice(position, holder, isRight, result.getPath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "文件已失效");
            }
        });
    }

    /**
     * Same download as above, for quoted clips. It does not touch mPosition, and playback goes
     * through the message-based playVoice.
     */
    private void loadVoice(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final boolean isRight) {
        //下载语音文件后播放
        String imgUrl = msg.getContent();
        String extraPath = mContext.getExternalCacheDir() + "/chat/voice";

        File file = new File(extraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        DateFormat f = new DateFormat();
        String format = f.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String fileName = format + ".audio";
        String filepath = new File(extraPath, fileName).getAbsolutePath();
        initXutils.DownLoadFile(imgUrl, filepath, new com.jallatix.utils.XutilsCallBack<File>() {

            @Override
            public void onSuccess(File result) {
                playVoice(msg, holder, isRight, result.getPath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "文件已失效");
            }
        });
    }


    // 播放声音文件
    private void playVoice(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final boolean isRight, String filepath) {
        try {
            mp.reset();
            String audioPath = msg.getContent();
            if (JallatixApplication.isShowLog) {
                Logger.getLogger(getClass()).d("content.getLocalPath:=%s", audioPath);
            }
            // The clip is passed to MediaPlayer as a file descriptor. The platform allows the
            // caller to close it once setDataSource returns, which is why the finally block can
            // close the stream right after prepare.
            mFIS = new FileInputStream(filepath);
            mFD = mFIS.getFD();
            mp.setDataSource(mFD);
            if (mIsEarPhoneOn) {
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // prepare runs synchronously before the listeners are set. onPrepared starts the icon
            // animation and playback.
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.start();
                    }
                    mp.start();
                }
            });
            // When the clip ends, the icon animation stops, the player is reset, mSetData is
            // cleared, and the row's static icon is restored for its side.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.stop();
                    }
                    mp.reset();
                    mSetData = false;
                    if (holder.voice != null) {
                        if (isRight) {
                            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
                        } else {
                            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any setup failure stops the animation and shows a toast. The stream is still closed
            // in finally.
            if (mVoiceAnimation != null) {
                mVoiceAnimation.stop();
            }
            DefaultToast.shortToast(x.app(), "该语音文件暂时不能播放");
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Plays a downloaded clip for a list row. When autoPlay is on, it first stops the previous
     * animation, hides the status icon and installs the receive animation on this row itself.
     */
    private void playVoice(final int position, final ViewHolder holder, final boolean isRight, String filepath) {
        mPosition = position;
        final chatMsgList.ResultBean.CommonBean msg = mMsgList.get(position);
        if (autoPlay) {//自动连续播放
            holder.voiceStatus.setVisibility(View.GONE);
            if (mVoiceAnimation != null) {
                mVoiceAnimation.stop();
                mVoiceAnimation = null;
            }
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "msg_voice_receive"));
            mVoiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
        }
        try {
            mp.reset();
            String audioPath = msg.getContent();
            if (JallatixApplication.isShowLog) {
                Logger.getLogger(getClass()).d("content.getLocalPath:=%s", audioPath);
            }
            mFIS = new FileInputStream(filepath);
            mFD = mFIS.getFD();
            mp.setDataSource(mFD);
            if (mIsEarPhoneOn) {
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // mVoiceAnimation must be set here. BtnOrTxtListener sets it before calling
                    // loadVoice, and the autoPlay branch sets it above.
                    mVoiceAnimation.start();
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVoiceAnimation.stop();
                    mp.reset();
                    mSetData = false;
                    if (isRight) {
                        holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
                    } else {
                        holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
                    }
                    // In auto-play, the finished position is looked up in mIndexList. If it is the
                    // last one, autoPlay turns off. Otherwise the list refreshes so the next row
                    // can start. The finished entry is removed either way.
                    if (autoPlay) {
                        int curCount = mIndexList.indexOf(position);
                        Log.d("MsgListAdapter", "curCount = " + curCount);
                        if (curCount + 1 >= mIndexList.size()) {
                            autoPlay = false;
                        } else {
                            notifyDataSetChanged();
                        }
                        mIndexList.remove(curCount);
                    }
                }
            });
        } catch (Exception e) {
            mVoiceAnimation.stop();
            DefaultToast.shortToast(x.app(), "该语音文件暂时不能播放");
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pauses without resetting, and sets mSetData so the paused state is recorded.
     */
    private void pauseVoice() {
        mp.pause();
        mSetData = true;
    }

    /**
     * Stops only if something is playing, so calling it while idle is harmless.
     */
    public void stopMediaPlayer() {
        if (mp.isPlaying()) mp.stop();
    }

    /**
     * A numeric message id fetches the conversation's picture list from the server. Any other id,
     * including an empty one, opens just this image at size 500 in the viewer, with sharing
     * allowed and close-on-tap.
     */
    public void ImgShowDialog(String urls, String messageId, String toUserId) {

        if (MyString.isNumeric(messageId)) {
            getImageList(urls, messageId, toUserId);
        } else {
            List<String> pathsUrlList = new ArrayList<>();
            String toSelecctImagPath = MyString.toSelecctImagPath(urls, 500);
            pathsUrlList.clear();
            pathsUrlList.add(toSelecctImagPath);
            Intent intent = new Intent(mContext, ImageDetailShow.class);
            intent.putExtra("thisPicUrl", (ArrayList<String>) pathsUrlList);
            intent.putExtra("isSDCard", false);
            intent.putExtra("canShare", true);
            intent.putExtra("clickClose", true);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

	/**
	 * Requests the picture list for this message and peer. On code 0 it converts each picture to a
	 * size-1000 URL, reverses the list and opens the viewer.
	 */
	private void getImageList(final String urls, String messageId, String toUserId) {

		String url = MyString.APP_SERVER_PATH + "login/message/getPictureList.htm";
		Map<String,Object> map = new HashMap<>();
		map.put("messageId",messageId);
		map.put("toUserId",toUserId);
		map.put("uuid",User.uuid);
		initXutils.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				MessageImageListBean bean = JSON.parseObject(result, MessageImageListBean.class);
				if (bean.getCode()==0){
					ArrayList<String> list = new ArrayList<>();
					for (int i = 0; i < bean.getData().getUserList().size(); i++) {
						list.add(MyString.toSelecctImagPath(bean.getData().getUserList().get(i).getContent(), 1000));
					}
					Collections.reverse(list);
					Intent intent = new Intent(mContext, ImageDetailShow.class);
					intent.putExtra("thisPicUrl", list);
					intent.putExtra("isSDCard", false);
					intent.putExtra("canShare", true);
					intent.putExtra("clickClose", true);
					// The start index is size minus indexId, with indexId at least 1 and the
					// result at least 0. With 5 pictures, indexId 2 gives 3, indexId 0 gives 4,
					// and indexId 7 gives 0.
					intent.putExtra("number", Math.max(bean.getData().getUserList().size() - Math.max(bean.getData().getIndexId(),1),0));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request falls back to the single-image viewer by calling ImgShowDialog
				// with an empty id.
				super.onError(ex, isOnCallback);
				ImgShowDialog(urls,"","");
			}
		});
	}

	/**
	 * Cached child views for one inflated row. getView fills only the fields whose ids exist in
	 * that row's layout, so most fields are null for any given row. Handlers must use only the
	 * fields their type's case filled, or check for null.
	 */
	public static class ViewHolder {
		LinearLayout bottomAccessMsgView;
		TextView bottomAccessMsgInfoTv;
		TextView bottomAccessMsgClickTv;
		LinearLayout bottomView;
		TextView title;
		TextView info;
		LinearLayout chatQuoteLayout;
		TextView quoteNickTv;
		TextView quoteContentTv;
		ImageView quoteContentImage;
		ImageView faceVideoImg;
		RelativeLayout msgReceiveLayout;
		RelativeLayout msgSendLayout;
		TextView msgTime;
		TextView msgReadStatus;
		ImageView headIcon;
		RelativeLayout msgContentLayout;
		TextView voiceLength;
		ImageView voiceStatus;
		ImageView voice;
		TextView txtContent;
		TextView jmui_msg_content_en_tv;
		LinearLayout jmui_msg_content_en_layout;
		CopyEditText editContent;
		ImageView picture;
		LinearLayout jmui_msg_receive_garbage;
		JzvdStdRound jzvdStdVolume;
		TextView videoSize;
		TextView videoTime;
		Button propertySendBtn;
		TextView propertyTv;
		TextView propertyTagTv;
		ImageView productImg;
		TextView translateTv;
		LinearLayout orderDiscountLayout;
		TextView orderDiscountTv;
		TextView orderDiscountPriceTv;
		LinearLayout orderSellfeeLayout;
		TextView orderSellfeePriceTv;
		View orderDiscountBottomView;
		Button orderPayBtn;
		TextView redBagPriceTv;
		TextView redBagRemarkTv;
		LinearLayout rebackLayout;
		TextView rebackEditTv;
		Button freightOrderBtn;
		LinearLayout editAddressOpreateLayout;
		Button editAddressAccessBtn;
		Button editAddressRefuseBtn;
		ImageView confirmOrderImg;
		ImageView freightOrderImg;
		ImageView editAddressImg;
		ImageView locationImg;
		ImageView crossBorderImage;
		ImageView invoiceOrderImage;
		RelativeLayout collectMoneyBgView;
		TextView fileErrorTv;
		TextView ipErrorTv;
		TextView orderRemarkTv;
		TextView invoiceOrderIdTv;
		TextView invoiceOrderTitleTv;
		TextView invoiceOrderPriceTv;
		TextView invoiceOrderPropertyTv;
		ImageView selectItemImage;
		ImageView rfqImage;
		TextView invoiceCompanyTypeTv;
		TextView invoiceTargetTv;
		TextView sellerInvoiceTarget;
		TextView invoiceNameTv;
		TextView forPaymentTv;
		LinearLayout orderRefundLayout;
		ImageView orderRefundProductImg;
		TextView orderRefundProductTitleTv;
		TextView orderRefundProductPriceTv;
		TextView orderRefundTargetBtn;
		TextView orderRefundInfoTv;
		LinearLayout recyclerView_bg;
		RecyclerView recyclerView_auto;
		LinearLayout satisfactionScore1Ll;
		LinearLayout satisfactionScore2Ll;
		LinearLayout satisfactionScore3Ll;
		LinearLayout satisfactionScore4Ll;
		LinearLayout satisfactionScore5Ll;
		TextView satisfactionScore1Tv;
		TextView satisfactionScore2Tv;
		TextView satisfactionScore3Tv;
		TextView satisfactionScore4Tv;
		TextView satisfactionScore5Tv;
		ImageView satisfactionScore1Iv;
		ImageView satisfactionScore2Iv;
		ImageView satisfactionScore3Iv;
		ImageView satisfactionScore4Iv;
		ImageView satisfactionScore5Iv;
		TextView getSatisfactionResultTv;
		TextView enInquiryTitleTv;
		TextView enInquiryQuantityTv;
		ImageView enInquiryImage;
		TextView enInquiryExtraTv;
		TextView enInquiryContentTv;
		TextView enInquiryShopEmailTv;
		TextView enInquiryContentTranslateTv;
		TextView enInquiryTranslateBtn;
		View enInquiryContentTranslateLine;
		RelativeLayout enInquiryLayout;

		//75算作订单信息
		TextView orderIdTv;
		TextView orderStatusTv;
		TextView orderPriceTv;

		//B订单
		TextView confirmOrderTitileTv;
		TextView confirmOrderPriceTv;
		TextView confirmOrderReceiverTv;
		TextView confirmOrderMobileTv;
		TextView confirmOrderAddressTv;

		//订单修改地址
		TextView editAddressTitileTv;
		TextView editAddressInfoTv;
		TextView editAddressOrderIdTv;
		
		//物流费用
		TextView freightOrderTitleTv;
		TextView freightOrderStatusTv;
		TextView freightOrderTipTv;
		TextView freightOrderPriceTv;
		TextView freightOrderIdTv;

		//物业费用
		TextView locationTitileTv;
		TextView locationInfoTv;
		
		//跨境金融
		TextView crossBorderTitleTv;
		TextView crossBorderInfoTv;
		
		//代收款
		TextView collectMoneyTitileTv;
		TextView collectMoneyInfoTv;
		TextView orderInvoiceIdTv;
		//询众包
		TextView rfqTitleTv;
		TextView rfqInfoTv;

		TextView zuFeedbackContentTv;
		ImageView zuFeedbackContentImage;
	}


	/**
	 * 展示图片、文本、语音的监听
	 * 
	 */
	class BtnOrTxtListener implements View.OnClickListener {
		private ViewHolder holder;
		private int position;

		public BtnOrTxtListener(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		/**
		 * Handles taps on voice bubbles. An expired message shows the expiry notice and stops.
		 * Tapping the row that is playing pauses it. Tapping any other row installs that row's
		 * animation and downloads and plays its clip.
		 */
		@Override
		public void onClick(View v) {
			final CommonBean msg = mMsgList.get(position);
			if (DateUtil.isExpireFile(msg.getTime(), 90)){
				exprieDialog("文件已过期");
				return;
			}
			String currentUserId = msg.getFrom_UserId();
			if (holder.txtContent != null) {
				if (msg.getType() == voice) {
					// 是语音消息
					if (mVoiceAnimation != null) {
						mVoiceAnimation.stop();
					}
					// A pause needs both conditions: the player must be playing and mPosition must
					// be this row. A tap on a different row while something plays falls to the
					// else branch, which starts that row instead.
					if (mp.isPlaying() && mPosition == position) {
						if (isRightShow(currentUserId)) {
							holder.voice.setImageResource(
									IdHelper.getDrawable(mContext, "msg_voice_send"));
						} else {
							holder.voice.setImageResource(
									IdHelper.getDrawable(mContext, "msg_voice_receive"));
						}
						mVoiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
						pauseVoice();
						mVoiceAnimation.stop();
					} else {
						if (isRightShow(currentUserId)) {
							holder.voice.setImageResource(
									IdHelper.getDrawable(mContext, "msg_voice_send"));
							mVoiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
							loadVoice(position, holder,
									isRightShow(mMsgList.get(position).getFrom_UserId()));
						} else {
							try {
								holder.voice.setImageResource(
										IdHelper.getDrawable(mContext, "msg_voice_receive"));
								mVoiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
								loadVoice(position, holder,
										isRightShow(mMsgList.get(position).getFrom_UserId()));
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (holder.picture != null && v.getId() == holder.picture.getId()) {
				if (isRightShow(msg.getFrom_UserId())) {
					ImgShowDialog(msg.getContent(), msg.getId() + "", msg.getTo_UserId());
				} else {
					ImgShowDialog(msg.getContent(), msg.getId() + "", msg.getFrom_UserId());
				}
			}
		}
	}

	/**
	 * Span style for clickable text: blue, no underline, no shadow. Its onClick is empty.
	 */
	public static class TextClickAble extends ClickableSpan {

		public TextClickAble() {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#31adfc"));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}

		@Override
		public void onClick(View widget) {
		}

	}

	/**
	 * Rows of recommended products: a center-cropped picture with placeholder, the title, and the
	 * price with a currency prefix, or empty when there is no price.
	 */
	private class AutoRecommendProAdapter extends BaseQuickAdapter<AutoRecommendProductBean.CommonBean, BaseViewHolder> {

		public AutoRecommendProAdapter(List<AutoRecommendProductBean.CommonBean> data) {
			super(R.layout.adapter_message_auto_send_product, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, AutoRecommendProductBean.CommonBean item) {
			// Registers a child click on textView298. Item clicks are handled by the listener set
			// in handleTextMsg.
			helper.addOnClickListener(R.id.textView298);

			ImageView productImg = helper.getView(R.id.imageView62);

			Glide.with(x.app())
					.load(MyString.getGlideUrl(item.getPicture()))
					.centerCrop()
					.placeholder(R.drawable.default_pic_loading)
					.into(productImg);

			helper.setText(R.id.textView130, item.getTitle());
			if (TextUtils.isEmpty(item.getPrice())) {
				helper.setText(R.id.textView297, "");
			} else {
				helper.setText(R.id.textView297, String.format("¥%s", item.getPrice()));
			}
		}
	}

	/**
	 * Registers the receiver for quick-question taps in auto-reply text rows.
	 */
	public void setSendMsgClickListener(SendMsgClickListener sendMsgClickListener) {
		this.sendMsgClickListener = sendMsgClickListener;
	}

	public void setSingleChoiceListener(SingleChoiceListener singleChoiceListener) {
		this.singleChoiceListener = singleChoiceListener;
	}

	private void checkSendingImgMsg() {
	}

	/**
	 * Stores the flag. Binding does not read it.
	 */
	public void setFirstLoadData(boolean firstLoadData) {
		isFirstLoadData = firstLoadData;
	}

	/**
	 * Every normal refresh resets refreshType to 0, so it binds fully. notifyStatusChanged and
	 * notifyContentChanged call the superclass directly to keep their own value.
	 */
	@Override
	public void notifyDataSetChanged() {
		refreshType = 0;
		super.notifyDataSetChanged();
	}

	/**
	 * Rebinds one visible row in place, using the type as refreshType. Header rows are subtracted
	 * first. With 1 header, a first visible position of 5 and a last of 9, item 6 lies in 4..8 and
	 * is child 6 - 4 = 2. Rows off screen are skipped.
	 */
	public void updateSingleRow(ListView listView, int mEnvokingItemIdForVoice, int type) {
		int start = listView.getHeaderViewsCount();
		int firstPosition = listView.getFirstVisiblePosition() - start;
		int lastPosition = listView.getLastVisiblePosition() - start;
		if (mEnvokingItemIdForVoice >= firstPosition && mEnvokingItemIdForVoice <= lastPosition) {
			View view = listView.getChildAt(mEnvokingItemIdForVoice - firstPosition);
			refreshType = type;
			getView(mEnvokingItemIdForVoice, view, listView);
		}
	}

	/**
	 * Asks for a status-only redraw. Only the first getView call that follows takes the short
	 * path, because that call changes refreshType to -1.
	 */
	public void notifyStatusChanged() {
		refreshType = 1;
		super.notifyDataSetChanged();
	}

	/**
	 * Sets refreshType to 2, which getView does not test, so every row binds fully.
	 */
	public void notifyContentChanged() {
		refreshType = 2;
		super.notifyDataSetChanged();
	}

	public void sendingImage(int progress, final ViewHolder holder) {
	}

	private void resendImage(final ViewHolder holder, CommonBean msg) {
	}

	private void sendNextImgMsg(CommonBean msg) {
	}

	/**
	 * Ids are positions, so they change whenever messages are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be greater than the largest view type, 53. Otherwise ListView's recycler would reject a
	 * type index.
	 */
	@Override
	public int getViewTypeCount() {
		return 54;
	}
}
