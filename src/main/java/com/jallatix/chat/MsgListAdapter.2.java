package com.jallatix.chat;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.shopapp.R;
import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {

	/**
	 * The list starts empty and is never null, so clearing and indexing need no null check.
	 */
	private List<chatMsgList.ResultBean.CommonBean> mMsgList = new ArrayList<chatMsgList.ResultBean.CommonBean>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Only setAudioPlayByEarPhone sets this. It is true after any non-zero state.
	 */
	private boolean mIsEarPhoneOn;


	// Inflates the send or receive layout for a message, chosen by its type and view type.
	private View createViewByType(chatMsgList.ResultBean.CommonBean item, int position) {
        // Each case tests for one send view type. Any other value from getItemViewType, including
        // an unexpected one, falls through to the receive layout.
        switch (item.getType()) {
			case 1:
				return getItemViewType(position) == 2 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_image), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_image), null);
			case 2:
				return getItemViewType(position) == 4 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_voice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_voice), null);
			case 3:
				// A type 3 message whose content contains the shop link is drawn with the product
				// layouts and send view type 10, the same as types 5 and 6. Any other type 3
				// message uses the property product layouts with send view type 6. A null content
				// throws here.
				if (item.getContent().contains("yiwugo.com/shops/")) {

					return getItemViewType(position) == 10 ?
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_product), null) :
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_product), null);

				} else {
					return getItemViewType(position) == 6 ?
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_property_product), null) :
							mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_property_product), null);
				}
			case 19:
				return getItemViewType(position) == 32 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_send_user_order), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_send_user_order), null);
			case 5:
			case 6:
				return getItemViewType(position) == 10 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_product), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_product), null);
			case 7:
			case 8:
			case 11:
				return getItemViewType(position) == 22 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_file), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_file), null);
			case 9:
				return getItemViewType(position) == 18 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_order), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_order), null);
			case 10:
				return getItemViewType(position) == 20 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_video), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_video), null);
			case 13:
				return getItemViewType(position) == 24 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_call), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_call), null);
			case 14:
				return getItemViewType(position) == 8 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_redbag), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_redbag), null);
			case 15:
				return getItemViewType(position) == 26 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_collect_money), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_collect_money), null);
			case 16:
				return getItemViewType(position) == 28 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_edit_address), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_edit_address), null);
			case 17:
				return getItemViewType(position) == 30 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_send_location), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_send_location), null);
			case 20:
				return getItemViewType(position) == 34 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_freight_discuss), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_freight_discuss), null);
			case 22:
				return getItemViewType(position) == 36 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_satisfaction), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_satisfaction), null);
			// Types 23 and 24000 each have a single layout, so direction plays no part.
			case 23:
				return mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_order_refund), null);
			case 32:
				return getItemViewType(position) == 50 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_cross_border), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_cross_border), null);
			case 26:
				return getItemViewType(position) == 44 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_seller_invoice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_seller_invoice), null);
			case 25:
				return getItemViewType(position) == 42 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_buy_invoice), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_buy_invoice), null);
			case 24000:
				return mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_for_payment), null);
			case 27:
				return getItemViewType(position) == 46 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_zu_feedback), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_zu_feedback), null);
			case 28:
				return getItemViewType(position) == 48 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_en_inquiry), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_en_inquiry), null);
			case 34:
				return getItemViewType(position) == 52 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_rfq), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_rfq), null);
            // Every type not listed, for example 4 or 12, is drawn as text. Only view type 1 gives
            // the send text layout.
            default:
				return getItemViewType(position) == 1 ?
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_send_text), null) :
						mInflater.inflate(mContext.getResources().getLayout(R.layout.msg_chat_item_receive_text), null);
        }
    }

	@Override
	public chatMsgList.ResultBean.CommonBean getItem(int index) {
		// An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
		return mMsgList.get(index);
	}

	public void setAudioPlayByEarPhone(int state) {
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The volume is read before the mode change so that the earpiece branch can put back the
		// level it had before.
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// Both branches switch to in-call mode, and nothing here switches back.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		// Only state 0 selects the speaker. Any other value, including a negative one, selects the
		// earpiece.
		if (0 == state) {
			mIsEarPhoneOn = false;
			audioManager.setSpeakerphoneOn(true);
			// The voice-call stream is raised to its maximum while on the speaker. A flag of 0
			// shows no volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			Log.i("MsgListAdapter", "set SpeakerphoneOn true!");
		} else {
			mIsEarPhoneOn = true;
			audioManager.setSpeakerphoneOn(false);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
			Log.i("MsgListAdapter", "set SpeakerphoneOn false!");
		}
	}

	public void clearMsgList() {
		mMsgList.clear();
		// Without this notify, the list view keeps the old count and asks for positions that no
		// longer exist.
		this.notifyDataSetChanged();
	}

}
