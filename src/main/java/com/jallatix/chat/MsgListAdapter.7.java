package com.jallatix.chat;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipProductDetailActivity;

import org.xutils.x;

/**
 * Row views are recycled by the list, so a handle method must set every view it shows or hides,
 * not only the ones this message needs.
 */
public class MsgListAdapter extends BaseAdapter{


	private Context mContext;
    private OtherChatListActivity mActivity;
	/**
	 * In this code it is written only by handleProductMsg, once per bind, so it holds the result
	 * for the most recently bound product row.
	 */
	boolean isEnglish;

	/**
	 * Asks before leaving the app for a link. The dialog is 4/5 of the screen width, so a 1080 px
	 * screen gives 864 px, and its height wraps the content.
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
		// Outside taps do not close it, so the user has to pick cancel or confirm.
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

				// The content is parsed as a URI as it stands and handed to whatever app handles
				// ACTION_VIEW for it.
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

		// The contains("title") check skips JSON parsing for extras without a title. A parse
		// failure falls back the same way: raw content as the title and empty info.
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
		// The info line is shown only for non-empty text, so an empty line takes no space.
		if (extraBean.getInfo() != null && extraBean.getInfo().length() > 0) {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(extraBean.getInfo());
		} else {
			holder.info.setVisibility(View.GONE);
		}

		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(extraBean.getTitle());

		// Taps go through clickProduct_3, which acts only on type 3 messages whose content matches
		// one of its link patterns. Other messages do nothing on tap.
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
		// English needs all three: an English host, the detail path, and ".html" after position 0.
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
		// This holder field can be null, so it is checked before hiding.
		if (holder.propertySendBtn != null){
			holder.propertySendBtn.setVisibility(View.GONE);
		}

		// A sku product with a chosen sku shows a one-line title, the sku text, its price in the
		// info line and the sku picture. Without a sku it uses the same two-line layout as plain
		// products.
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
				// A second load into the same view replaces the product image request, so the sku
				// picture is what shows.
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
	 * Opens the detail screen for a shared link. Branches are tried in order and only for type 3.
	 * Content matching no pattern does nothing.
	 */
	private void clickProduct_3(chatMsgList.ResultBean.CommonBean msg) {
		if (msg.getType() == 3
				&& msg.getContent().contains("/product/detail/")
				&& msg.getContent().indexOf(".html") > 0) {
			// The id lies between the last "/" and the first ".html", so
			// ".../product/detail/123.html" gives "123".
			int lastIndexOf = msg.getContent().lastIndexOf("/");
			int lastIndexOf2 = msg.getContent().indexOf(".html");
			boolean isEnUrl = msg.getContent().contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH) ||
					msg.getContent().contains("apitest.trademart.example/en") ||
					msg.getContent().contains("en.tradehub.example")||
					msg.getContent().contains("en.trademart.example") ;
			// English hosts open the translated detail screen under "productId". Others open the
			// goods screen under "shopid".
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
		} else if (msg.getType() == 3
				&& msg.getContent().contains("/products/")
				&& msg.getContent().indexOf("partnerstore.example") > 0) {
			int lastIndexOf;
			String shopId;
			// the product id is the last path segment, without the query string
			if (msg.getContent().contains("?")) {
				// For example ".../products/789?ref=a" is cut to ".../products/789", which gives
				// "789".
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
		} else if (msg.getType() == 3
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
		}  else if (msg.getType() == 3
				&& msg.getContent().contains("trademart.example/shops/")) {
			int lastIndexOf;
			// ".../shops/456.htm?from=x" becomes ".../shops/456?from=x", and the id is taken up to
			// the "?", giving "456". Without a "?" the id runs to the end.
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
			// currentId is added only when pos is numeric. A missing or non-numeric pos opens the
			// shop without it.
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
		// The content is HTML-escaped before it goes into markup, so characters like < show as
		// text instead of being read as tags. The hint colour depends on which side the message
		// sits.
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
				// Only type 5 opens SeekInfoActivity, and the raw extra string is passed as the
				// order id.
				if (msg.getType() == 5) {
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

		String company = "[库存]";
		// Escaped for the same reason as in handleCaigouMsg, since it is rendered with
		// Html.fromHtml.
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
				// Only type 6 opens StockInfoActivity, with the raw extra string as the order id.
				if (msg.getType() == 6) {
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
		// Only extras mentioning "tid" are parsed as JSON. Otherwise the raw content is shown as
		// the amount and the remark is cleared.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
			long aLong = jsonObject.getLongValue("tradeAmount");
			// A missing tradeAmount reads as 0, so only a positive amount replaces the amount
			// text.
			if (aLong>0){
				if (holder.redBagPriceTv != null){
					holder.redBagPriceTv.setText(AmountUtils.changeF2Y(aLong,2));
				}
			}
			String memo = jsonObject.getString("memo");
			// An empty or missing memo falls back to a default notice.
			if (TextUtils.isEmpty(memo)){
				memo = "已补偿给您，请查收";
			}
			if (holder.redBagRemarkTv != null){
				holder.redBagRemarkTv.setText(memo);
			}

			final String tid = jsonObject.getString("tid");
			View.OnClickListener clicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a tid the tap does nothing.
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

}
