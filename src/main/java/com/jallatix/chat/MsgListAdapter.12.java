package com.jallatix.chat;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.model.AutoRecommendProductBean;
import com.jallatix.chat.model.MessageImageListBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.chatMsgList.ResultBean.CommonBean;
import com.jallatix.chat.utils.CopyEditText;
import com.jallatix.creditpayment.Utils.IdHelper;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.view.JzvdStdRound;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MsgListAdapter extends BaseAdapter{
	private List<CommonBean> mMsgList = new ArrayList<CommonBean>();
	private Context mContext;
	private OtherChatListActivity mActivity;
	/**
	 * Compared with msg.getType() to detect voice messages.
	 */
	private static final int voice = 2;
	private AnimationDrawable mVoiceAnimation;
	/**
	 * -1 means no row's voice has been started yet.
	 */
	private int mPosition=-1;
	private int refreshType;
	private final MediaPlayer mp;
	private SingleChoiceListener singleChoiceListener;
	private boolean isFirstLoadData;
	private SendMsgClickListener sendMsgClickListener;

	/**
	 * Fetches every picture in the conversation so the viewer can page through them all, not just
	 * the tapped image.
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
				// Only code 0 opens the viewer; any other code leaves the tap with no visible
				// effect.
				if (bean.getCode()==0){
					ArrayList<String> list = new ArrayList<>();
					for (int i = 0; i < bean.getData().getUserList().size(); i++) {
						list.add(MyString.toSelecctImagPath(bean.getData().getUserList().get(i).getContent(), 1000));
					}
					// The list is reversed before the viewer opens, and the index below is counted
					// against this reversed order.
					Collections.reverse(list);
					Intent intent = new Intent(mContext, ImageDetailShow.class);
					intent.putExtra("thisPicUrl", list);
					intent.putExtra("isSDCard", false);
					intent.putExtra("canShare", true);
					intent.putExtra("clickClose", true);
					// Index for the viewer after the reverse: size minus indexId, with indexId
					// raised to at least 1 and the result kept at 0 or above. With 5 images,
					// indexId 2 gives 3, indexId 0 gives 4, and indexId 7 gives 0.
					intent.putExtra("number", Math.max(bean.getData().getUserList().size() - Math.max(bean.getData().getIndexId(),1),0));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// If the request fails, the viewer falls back to the single tapped URL, with empty
				// message and user ids.
				ImgShowDialog(urls,"","");
			}
		});
	}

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

		@Override
		public void onClick(View v) {
			final CommonBean msg = mMsgList.get(position);
			// The expiry check runs before any branch, so expired voice and image messages both
			// stop here with a dialog.
			if (DateUtil.isExpireFile(msg.getTime(), 90)){
				exprieDialog("文件已过期");
				return;
			}
			String currentUserId = msg.getFrom_UserId();
			// The voice branch depends only on txtContent being present; the picture branch is
			// reached only when the holder has no txtContent.
			if (holder.txtContent != null) {
				if (msg.getType() == voice) {
					// 是语音消息
					if (mVoiceAnimation != null) {
						mVoiceAnimation.stop();
					}
					// Tapping the row that is already playing pauses it; any other tap starts
					// loading that row's voice, replacing the current one.
					if (mp.isPlaying() && mPosition == position) {
						if (isRightShow(currentUserId)) {
							holder.voice.setImageResource(
									IdHelper.getDrawable(mContext, "msg_voice_send"));
						} else {
							holder.voice.setImageResource(
									IdHelper.getDrawable(mContext, "msg_voice_receive"));
						}
						// The animation is taken from the freshly set drawable, so the one stopped
						// here belongs to this row's view.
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
							// Only the receive side catches these exceptions; on the send side
							// they propagate to the click handler.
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
				// When isRightShow holds for the sender, the recipient id is passed; otherwise the
				// sender id is.
				if (isRightShow(msg.getFrom_UserId())) {
					ImgShowDialog(msg.getContent(), msg.getId() + "", msg.getTo_UserId());
				} else {
					ImgShowDialog(msg.getContent(), msg.getId() + "", msg.getFrom_UserId());
				}
			}
		}
	}

	/**
	 * 长按文本、图片的监听
	 * 
	 */
	public static abstract class ContentLongClickListener implements View.OnLongClickListener {
		public abstract void onContentLongClick(int position, View v);

		@Override
		public boolean onLongClick(View v) {
			// A null tag still returns true, so the long press is consumed and no further handling
			// runs.
			if (v.getTag() == null){
				return true;
			}

			// The tag is cast straight to int, so a numeric tag must be stored as an Integer, not
			// as a String.
			if (MyString.isNumeric(v.getTag().toString())) {
				onContentLongClick((int) v.getTag(), v);
			}
			// Always true: the long press is consumed whether or not the callback ran.
			return true;
		}
	}

	public interface VideoCallListener {
		void call(String userName);
	}

	public interface MsgAccessListener {
		void access(String sendFlowId);
	}

	public interface ContentRebackListener {
		void reback(String sendFlowId);
	}

	public interface EditAddressCallbackListener {
		void opreateAddress(String sendFlowId, String orderId);
	}

	public interface SendSatisfactionScoreClickListener {
		void satisfactionScore(int score, long messageId);
	}

	public static class TextClickAble extends ClickableSpan {

		public TextClickAble() {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Clickable text keeps this colour with no underline or shadow.
			ds.setColor(Color.parseColor("#31adfc"));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}

		@Override
		public void onClick(View widget) {
		}

	}

	private class QuestionAdapter extends BaseQuickAdapter<chatMsgList.ResultBean.CommonBean.QuestionBean, BaseViewHolder> {

		public QuestionAdapter(int layoutResId, List<chatMsgList.ResultBean.CommonBean.QuestionBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, chatMsgList.ResultBean.CommonBean.QuestionBean item) {
			helper.setText(R.id.tv_question, item.getQuestion());
		}


	}

	private class AutoRecommendProAdapter extends BaseQuickAdapter<AutoRecommendProductBean.CommonBean, BaseViewHolder> {

		public AutoRecommendProAdapter(List<AutoRecommendProductBean.CommonBean> data) {
			super(R.layout.adapter_message_auto_send_product, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, AutoRecommendProductBean.CommonBean item) {
			helper.addOnClickListener(R.id.textView298);

			ImageView productImg = helper.getView(R.id.imageView62);

			Glide.with(x.app())
					.load(MyString.getGlideUrl(item.getPicture()))
					.centerCrop()
					.placeholder(R.drawable.default_pic_loading)
					.into(productImg);

			helper.setText(R.id.textView130, item.getTitle());
			// An empty price shows a blank field instead of a lone currency sign.
			if (TextUtils.isEmpty(item.getPrice())) {
				helper.setText(R.id.textView297, "");
			} else {
				helper.setText(R.id.textView297, String.format("¥%s", item.getPrice()));
			}
		}
	}

	public void setSendMsgClickListener(SendMsgClickListener sendMsgClickListener) {
		this.sendMsgClickListener = sendMsgClickListener;
	}

	public interface SendMsgClickListener {
		void onQuestionClick(String product, String question);

	}

	public void setSingleChoiceListener(SingleChoiceListener singleChoiceListener) {
		this.singleChoiceListener = singleChoiceListener;
	}

	public interface SingleChoiceListener {
		void setSingleChoice(int position);
	}

	private void checkSendingImgMsg() {
	}

	public void setFirstLoadData(boolean firstLoadData) {
		isFirstLoadData = firstLoadData;
	}

	/**
	 * A full refresh resets refreshType to 0, so a partial type set earlier does not carry over.
	 */
	@Override
	public void notifyDataSetChanged() {
		refreshType = 0;
		super.notifyDataSetChanged();
	}

	/**
	 * Rebinds one visible row in place instead of refreshing the whole list. Positions are shifted
	 * by the header count: with 1 header and first visible 3, firstPosition is 2, so item 5 maps
	 * to child 3. Rows outside the visible range are left untouched.
	 */
	public void updateSingleRow(ListView listView, int mEnvokingItemIdForVoice, int type) {
		int start = listView.getHeaderViewsCount();
		int firstPosition = listView.getFirstVisiblePosition() - start;
		int lastPosition = listView.getLastVisiblePosition() - start;
		if (mEnvokingItemIdForVoice >= firstPosition && mEnvokingItemIdForVoice <= lastPosition) {
			View view = listView.getChildAt(mEnvokingItemIdForVoice - firstPosition);
			// refreshType stays at this value until the next notify call resets it.
			refreshType = type;
			getView(mEnvokingItemIdForVoice, view, listView);
		}
	}

	public void notifyStatusChanged() {
		// Same as a full refresh but with refreshType 1.
		refreshType = 1;
		super.notifyDataSetChanged();
	}

	public void notifyContentChanged() {
		// Same as a full refresh but with refreshType 2.
		refreshType = 2;
		super.notifyDataSetChanged();
	}

	public void sendingImage(int progress, final ViewHolder holder) {
	}

	private void resendImage(final ViewHolder holder, CommonBean msg) {
	}

	private void sendNextImgMsg(CommonBean msg) {
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType must return values from 0 to 53.
		return 54;
	}

}
