/*
 * Shows the details of one inquiry passed in as JSON: the buyer name, product title and picture,
 * message, date with country, buyer email, and a tip about replying to the buyer by email.
 * initView fills everything once from the parsed bean. The only interactions are opening a chat
 * with the buyer, opening the product page and copying the buyer's email with a long press.
 */
package com.jallatix.letter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.letter.bean.LetterBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

public class LetterDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_new_detail);
        initView();
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.layout_top_title);
        titleTv.setText("询盘详情");
        String letterBeanStr = getIntent().getStringExtra("letterBean");
        // The extra is the JSON written by LetterActivity's item click. If parsing yields null,
        // the screen closes without showing anything.
        final LetterBean.DataList letterBean = JSON.parseObject(letterBeanStr, LetterBean.DataList.class);
        if (letterBean == null) {
            finish();
            return;
        }
        //用户名
        TextView nameTv = findViewById(R.id.letter_detail_name_tv);
        nameTv.setText(letterBean.getBuyerUserName());

        // A buyer shown with the guest name literal gets no drawable and no click action. Any
        // other name opens the chat list for that buyer's user id.
        if ("游客".equals(letterBean.getBuyerUserName())) {
            nameTv.setCompoundDrawables(null, null, null, null);
        } else {
            nameTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(LetterDetailActivity.this, OtherChatListActivity.class);
                    intent.putExtra("otherId", letterBean.getUserId());
                    startActivity(intent);
                }
            });
        }

        //产品标题
        TextView productTitleTv = findViewById(R.id.letter_detail_product_title_tv);
        productTitleTv.setText(letterBean.getProductName());

        //产品图
        RoundedImageView imgView = findViewById(R.id.letter_detail_product_img);

        // The loading image is used both while loading and on error. fitCenter keeps the whole
        // picture visible inside the view.
        Glide.with(this)
                .load(MyString.getGlideUrl(letterBean.getProductPicture(), 150))
                .error(R.drawable.default_pic_loading)
                .placeholder(R.drawable.default_pic_loading)
                .fitCenter()
                .into(imgView);

        //产品详情布局
        LinearLayout productDetailLayout = findViewById(R.id.letter_detail_product_layout);
        productDetailLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap does nothing when the product id is null or empty.
                if (!TextUtils.isEmpty(letterBean.getProductId())) {
                    Intent intent = new Intent(LetterDetailActivity.this, Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", letterBean.getProductId());
                    startActivity(intent);
                }
            }
        });

        TextView letterDetailContentTv = findViewById(R.id.letter_detail_content_tv);
        letterDetailContentTv.setText(letterBean.getContent());

        TextView letterDetailTimeTv = findViewById(R.id.letter_detail_time_tv);
        // Builds "date country": createTime reformatted as yyyy-MM-dd, one space, then the country
        // source.
        String letterDetailTimeTvStr = String.format("%s %s", DateUtils.parseToStringStyle(String.valueOf(letterBean.getCreateTime()), "yyyy-MM-dd"), letterBean.getCountrySource());
        letterDetailTimeTv.setText(letterDetailTimeTvStr);

        TextView letterDetailBuyerEmailTv = findViewById(R.id.letter_detail_email_tv);
        letterDetailBuyerEmailTv.setText(letterBean.getEmail());
        letterDetailBuyerEmailTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the email only when it is non-empty. Returning false leaves the long
                // press unconsumed.
                if (!TextUtils.isEmpty(letterBean.getEmail())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, letterBean.getEmail());
                    cm.setPrimaryClip(mClipData);
                    DefaultToast.longToast(x.app(), "邮箱复制成功!");
                }
                return false;
            }
        });

        TextView tipLetterDetailSellerEmailTv = findViewById(R.id.letter_detail_tip_email);
        // Without a shop email, only the generic 24-hour reply advice is shown. Otherwise the
        // message also names the address the inquiry was sent to.
        if (TextUtils.isEmpty(letterBean.getShopEmail())) {
            tipLetterDetailSellerEmailTv.setText("建议您在24h内通过邮箱回复买家。");
        } else {
            String message = String.format("询盘内容已发送至您的邮箱%s，建议您在24h内通过邮箱回复买家。", letterBean.getShopEmail());
            tipLetterDetailSellerEmailTv.setText(message);
        }
    }
}
