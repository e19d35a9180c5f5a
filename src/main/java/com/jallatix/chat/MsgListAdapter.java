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

/**
 * List adapter for one chat conversation. It picks a sent or received bubble layout per message
 * and owns one MediaPlayer for voice playback.
 */
@SuppressWarnings("unused")
public class MsgListAdapter extends BaseAdapter {

	private static final String TAG = "MsgListAdapter";

	// when send, small circle animation
	private Animation mSendingAnim;

	private List<chatMsgList.ResultBean.CommonBean> mMsgList = new ArrayList<chatMsgList.ResultBean.CommonBean>();
	private OtherChatListActivity mActivity;
	private LayoutInflater mInflater;
	private Context mContext;
	private Dialog mDialog;
	Dialog editFeightDialog;
	private ContentLongClickListener mLongClickListener;
	private int mWidth; // screen width
	private float mDensity; // screen density

	private final static int PAGE_ChatMsg_COUNT = 10;
	private List<Integer> mIndexList = new ArrayList<Integer>();
	private boolean mSetData = false;
	private int mPosition = -1;

	private AnimationDrawable mVoiceAnimation;
	private final MediaPlayer mp = new MediaPlayer();
	private FileInputStream mFIS;
	private FileDescriptor mFD;
	private String relatedName;
	private boolean isHaveLabel;
	private String OtherPhoto;
	private boolean autoPlay = false;
	private boolean mIsEarPhoneOn = false;
	boolean isEnglish;
	private EditAddressCallbackListener opreateAddressListener;
	private SingleChoiceListener singleChoiceListener;
	private SendMsgClickListener sendMsgClickListener;
	private ContentRebackListener rebackListener;
	private MsgAccessListener accessListener;
	private VideoCallListener callListener;
	private SendSatisfactionScoreClickListener satisfactionScoreClickListener;
	public boolean canChoice = false;

	/**
	 * View type ids returned by getItemViewType, always in pairs: even for messages sent by this
	 * user, odd for received ones.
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

	private int refreshType = 0;
	private boolean isFirstLoadData = true;


	/**
	 * Message type codes from getType(). They are not sequential, and each must stay a distinct
	 * constant or the switch in getItemViewType will not compile.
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


	public MsgListAdapter(Context context, ContentLongClickListener longClickLisener, String aa, boolean ii) {
		initData(context);
		this.relatedName = aa;
		this.isHaveLabel = ii;
		mLongClickListener = longClickLisener;
		checkSendingImgMsg();
	}

	public void setOpreateAddressListener(EditAddressCallbackListener opreateAddressListener) {
		this.opreateAddressListener = opreateAddressListener;
	}

	public void setRebackListener(ContentRebackListener rebackListener) {
		this.rebackListener = rebackListener;
	}

	public void setAccessListener(MsgAccessListener accessListener) {
		this.accessListener = accessListener;
	}

	/**
	 * Replaces the contents but keeps the same list instance. This does not notify, so the caller
	 * must call notifyDataSetChanged.
	 */
	public void setMsgData(List<chatMsgList.ResultBean.CommonBean> chatMsgList) {
		mMsgList.clear();
		mMsgList.addAll(chatMsgList);
	}

	public void setRelatedName(String aa) {
		this.relatedName = aa;
	}

	public void setOtherPhoto(String aa) {
		this.OtherPhoto = aa;
	}
	public void setIsHaveLabel(boolean aa) {
		this.isHaveLabel = aa;
	}
	private void reverse(List<ChatMsg> chatMsg) {
		if (chatMsg.size() > 0) {
			Collections.reverse(chatMsg);
		}
	}

	private void initData(Context context) {
		mContext = context;
		// The context must be an OtherChatListActivity, or this cast throws ClassCastException.
		mActivity = (OtherChatListActivity) context;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mDensity = dm.density;
		mInflater = LayoutInflater.from(mContext);

		mSendingAnim = AnimationUtils.loadAnimation(mContext,
				IdHelper.getAnim(mContext, "jmui_rotate"));
		LinearInterpolator lir = new LinearInterpolator();
		mSendingAnim.setInterpolator(lir);

		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);//设置声音输出模式（听筒输出 扬声器输出）
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);//关闭扬声器
		}
		mp.setAudioStreamType(AudioManager.STREAM_RING);

		// Returning false here means the player also calls its OnCompletionListener after an
		// error.
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	/**
	 * Returns the shared player to the idle state so a new data source can be set.
	 */
	public void initMediaPlayer() {
		mp.reset();
	}

	/**
	 * After release, the final player cannot be reused, so initMediaPlayer must not be called
	 * after this.
	 */
	public void releaseMediaPlayer() {
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * True only if fastjson parses the string without throwing. Any exception, including one from
	 * null input, gives false.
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
	public void addMsgToList(chatMsgList.ResultBean.CommonBean message) {
		mMsgList.add(message);
		// notifyDataSetChanged must run on the UI thread, so it is posted there. The add itself
		// happens on the caller's thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Returns null when the list is empty.
	 */
	public chatMsgList.ResultBean.CommonBean getLastMsg() {
		if (mMsgList.size() > 0) {
			return mMsgList.get(mMsgList.size() - 1);
		}
		return null;
	}

	public chatMsgList.ResultBean.CommonBean getChatMsg(int i) {
		return mMsgList.get(i);
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the list. Otherwise the list view is
	 * refreshed at once.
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
	 * Consumes every long click: it returns true even when the view has no tag.
	 */
	public abstract static class ContentLongClickListener implements View.OnLongClickListener{

		public abstract void onContentLongClick(int position,View view);
		@Override
		public boolean onLongClick(View v){
			if (v.getTag()==null){
				return true;
			}
			// The tag must be an Integer. A non-Integer tag whose text is numeric would fail the
			// cast below.
			if (MyString.isNumeric(v.getTag().toString())) {
				onContentLongClick((Integer) v.getTag(),v);
			}
			return true;
		}
	}

	public interface SingleChoiceListener {
		void setSingleChoice(int position);
	}

	public interface ContentRebackListener {
		void reback(String id);
	}

	public interface MsgAccessListener {
		void access(String id);
	}

	public interface VideoCallListener {
		void call(String callType);	
	}

	public interface EditAddressCallbackListener {
		void opreateAddress(String id, String type);
	}

	public interface SendMsgClickListener {
		void onQuestionClick(String id, String type);
	}

	public interface SendSatisfactionScoreClickListener {
		void satisfactionScore(int position, long id);
	}
	@Override
	public int getItemViewType(int position) {
		chatMsgList.ResultBean.CommonBean entity = mMsgList.get(position);
		switch (entity.getType()){
			case text:
				return isRightShow(entity.getFrom_UserId()) ? 1:0;
			case image:
				return isRightShow(entity.getFrom_UserId()) ? 2:3;
			case voice:
				return isRightShow(entity.getFrom_UserId()) ? 4:5;
			case editAddress:
				return isRightShow(entity.getFrom_UserId()) ? 28:29;
			case userOrderConfirmation:
				return isRightShow(entity.getFrom_UserId()) ? 32:33;
			case product:
				// shop links are shown like purchase messages
				return entity.getContent().contains("yiwugo.com/shops/") ? (isRightShow(entity.getFrom_UserId()) ? 10:11) : (isRightShow(entity.getFrom_UserId()) ? 6:7);
			case caigou:
			case kucun:
				return isRightShow(entity.getFrom_UserId()) ? 10:11;
			// Second-hand and express messages share the file bubble (22/23); they have no layout
			// of their own.
			case ershou:
			case express:
			case file:
				return isRightShow(entity.getFrom_UserId()) ? 22:23;
			case order:
				return isRightShow(entity.getFrom_UserId()) ? 18:19;
			case smallVideo:
				return isRightShow(entity.getFrom_UserId()) ? 20:21;
			case videoCall:
				return isRightShow(entity.getFrom_UserId()) ? 24:25;
			case collectMoney:
				return isRightShow(entity.getFrom_UserId()) ? 26:27;
			case sendLocation:
				return isRightShow(entity.getFrom_UserId()) ? 30:31;
			case freightDiscuss:
				return isRightShow(entity.getFrom_UserId()) ? 34:35;
			case satisfaction:
				return isRightShow(entity.getFrom_UserId()) ? 36:37;
			case orderRefund:
				return isRightShow(entity.getFrom_UserId()) ? 38:39;
			case applicationForPayment:
				return isRightShow(entity.getFrom_UserId()) ? 40:41;
			case redbag:
				return isRightShow(entity.getFrom_UserId()) ? 8:9;
			case buyInvoice:
				return isRightShow(entity.getFrom_UserId()) ? 42:43;
			case sellerInvoice:
				return isRightShow(entity.getFrom_UserId()) ? 44:45;
			case zuFeedback:
				return isRightShow(entity.getFrom_UserId()) ? 46:47;
			case englishInquiry:
				return isRightShow(entity.getFrom_UserId()) ? 48:49;
			case crossBorderOrder:
				return isRightShow(entity.getFrom_UserId()) ? 50:51;
			case englishRFQ:
				return isRightShow(entity.getFrom_UserId()) ? 52:53;
			// Any unknown type code is drawn as a plain text bubble rather than failing.
			default:
				return isRightShow(entity.getFrom_UserId()) ? 1:0;
		}
	}



	/**
	 * True when the sender id equals the current user's id; those rows use the right-hand SEND
	 * layouts.
	 */
	public boolean isRightShow(String entity) {
		return entity.equals(User.getRealUserid());
	}

}
