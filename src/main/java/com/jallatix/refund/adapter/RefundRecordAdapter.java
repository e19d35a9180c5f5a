/*
 * Renders each entry of a refund and complaint history list as one row: an update time, a title,
 * an optional detail text (remark), an optional amount line, a sideways row of picture thumbnails,
 * and, for some statuses, a return-address or a return-tracking group. setNeedData must run before
 * rows bind, because convert reads the stored completed-flow flag, buyer and seller ids, order
 * total and order status. convert first resets the views it shares across recycled rows, then
 * fills the pictures, then picks the title and texts from the entry's status string and complaint
 * type. Last, it overrides the title for entries whose update user equals one fixed name.
 */
package com.jallatix.refund.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.refund.model.RefundRecordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class RefundRecordAdapter extends BaseQuickAdapter<RefundRecordBean.ComoplaintsData, BaseViewHolder> {

    /**
     * Selects the rule set for completed ("1") entries: when true, the refund fee and the stored
     * order status decide the text; when false, the actual refund fee, complaint type and creator
     * decide it.
     */
    private Boolean isOld;
    private String sellerId;
    private String buyerId;
    /**
     * Order total, in the same unit as the entry refund fees it is compared with;
     * AmountUtils.changeF2Y formats it only where it is displayed.
     */
    private long totalSellFee;
    /**
     * Order status, read only in the completed branch when isOld is true: 3 and 4 have their own
     * texts, and any other value falls to the default case.
     */
    private int status;

    public RefundRecordAdapter() {
        super(R.layout.adapter_refund_record_item);
    }

    /**
     * Only assigns fields and triggers no refresh, so call it before the list data is set or
     * notified; rows bound earlier keep texts built from the old values.
     */
    public void setNeedData(Boolean isOld,String sellerId,String buyerId,long totalSellFee,int status){
        this.isOld = isOld;
        this.sellerId = sellerId;
        this.buyerId = buyerId;
        this.totalSellFee = totalSellFee;
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, RefundRecordBean.ComoplaintsData item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView3);
        // A new horizontal layout manager is set on every bind so the thumbnails scroll sideways
        // inside the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL,false));
        holder.setText(R.id.textView7,
                DateUtils.parseToStringStyle(item.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
        final TextView remark = holder.getView(R.id.textView108);
        // Rows are recycled, so both groups, the picture list, the amount-related remark and its
        // text are cleared here; a branch that forgets to show one leaves it hidden rather than
        // showing a previous row's data.
        holder.setGone(R.id.wuliu_group,false);
        holder.setGone(R.id.tuihuo_group,false);
        holder.setGone(R.id.recyclerView3,false);
        remark.setVisibility(View.GONE);
        remark.setText("");
        //整合图片
        if (item.getComplaintPicture().contains("[") && item.getComplaintPicture().length()>10){
            List<String> imagelist = JSON.parseArray(item.getComplaintPicture(),String.class);
            // A value that passes the length test can still parse to an empty list; the thumbnail
            // row is then hidden.
            if (imagelist.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                ImageAdapter imageAdapter = new ImageAdapter(62,false);
                recyclerView.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The intent is built with the application context from x.app() but
                        // started from the clicked view's context.
                        Intent intent = new Intent(x.app(), ImageDetailShow.class);
                        // Passes the whole parsed list plus the tapped index, so the detail screen
                        // can page across all pictures; the cast requires the parsed list to be
                        // Serializable.
                        intent.putExtra("thisPicUrl", (Serializable)imagelist);
                        intent.putExtra("number", position);
                        intent.putExtra("isSDCard", false);
                        view.getContext().startActivity(intent);
                    }
                });
                imageAdapter.setNewData(imagelist);

            }else {
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            // Same flow as above for the customer-service pictures, used only when the complaint
            // pictures don't qualify.
            if (item.getCustomerServicePictures().contains("[") && item.getCustomerServicePictures().length()>10){
                List<String> imagelist = JSON.parseArray(item.getCustomerServicePictures(),String.class);
                if (imagelist.size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    ImageAdapter imageAdapter = new ImageAdapter(62,false);
                    recyclerView.setAdapter(imageAdapter);
                    imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(x.app(), ImageDetailShow.class);
                            intent.putExtra("thisPicUrl", (Serializable)imagelist);
                            intent.putExtra("number", position);
                            intent.putExtra("isSDCard", false);
                            view.getContext().startActivity(intent);
                        }
                    });
                    imageAdapter.setNewData(imagelist);

                }else {
                    recyclerView.setVisibility(View.GONE);
                }
            }else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        // Entries flagged this way skip every status branch and the fixed-name override further
        // down, always showing the negotiated-close title with no amount and no remark.
        if (item.isAddItemBy4Value()){
            holder.setGone(R.id.textView106,false);
            holder.setText(R.id.textView96, "客服已协商解决 \n" +
                    "平台关闭退款申请，货款将支付给商家");
            remark.setText("");
            remark.setVisibility(View.GONE);
        }else {
            // The title comes from getStatusInfo by complaint type; the remark always shows the
            // reason and adds the explanation line only when a remark exists.
            if ("0".equals(item.getStauts())) {//买家申请
                holder.setText(R.id.textView96, getStatusInfo(item.getComplaintType()));
                if(TextUtils.isEmpty(item.getRemark())){
                    remark.setText(String.format("申请原因：%s ", item.getReason()));
                }else {
                    remark.setText(String.format("申请原因：%s \n申请说明：%s", item.getReason(), item.getRemark()));
                }
                remark.setVisibility(View.VISIBLE);
                holder.setGone(R.id.textView106,true);
                // The amount is appended as the raw refundExtra string, unlike the agreed branch,
                // which formats refundFee through changeF2Y.
                holder.setText(R.id.textView106, "申请金额：" + item.getRefundExtra());
            } else if ("1".equals(item.getStauts())) {//已完成
                if (isOld) {
                    String isAllBy2;
                    // Full versus partial is an exact equality test: with totalSellFee 5000, a
                    // refundFee of 5000 yields the full label and 3000 yields the partial one; 0
                    // also yields partial, but the switch tests zero first.
                    if (totalSellFee == item.getRefundFee()) {
                        isAllBy2 = "(全额退款)";
                    } else {
                        isAllBy2 = "(部分退款)";
                    }
                    long refundFee = item.getRefundFee();

                    // Order status 3 separates no refund (buyer confirmed receipt, order total
                    // shown) from a refund (transaction succeeded, amount hidden); 4 is handled
                    // below; anything else shows the negotiated-close text.
                    switch (status) {
                        case 3:
                            //买家确认收货
                            if (refundFee == 0) {//无退款
                                holder.setText(R.id.textView96, "买家已确认收货");
                                holder.setGone(R.id.textView106, true);
                                // Shows the order total, not a refund amount, formatted through
                                // changeF2Y with a yuan sign.
                                holder.setText(R.id.textView106, "交易金额：¥" + AmountUtils.changeF2Y(totalSellFee));
                            } else {
                                holder.setText(R.id.textView96, "交易成功");
                                holder.setGone(R.id.textView106,false);
                            }
                            break;
                        case 4:
                            // With order status 4 a zero refund reads as refund complete with no
                            // amount; a partial refund reads as transaction succeeded and a full
                            // one as refund complete, both with the label and refundExtra.
                            if (refundFee == 0) {//无退款
                                holder.setText(R.id.textView96, "退款完成");
                                holder.setGone(R.id.textView106,false);
                            } else if (isAllBy2.contains("部分")) {
                                holder.setText(R.id.textView96, "交易成功" + isAllBy2);
                                holder.setGone(R.id.textView106,true);
                                holder.setText(R.id.textView106, "退款金额：" + item.getRefundExtra());
                            } else {
                                holder.setText(R.id.textView96, "退款完成" + isAllBy2);
                                holder.setGone(R.id.textView106,true);
                                holder.setText(R.id.textView106, "退款金额：" + item.getRefundExtra());
                            }
                            break;
                        default:
                            holder.setText(R.id.textView96, "客服已协商解决 \n" +
                                    "平台关闭退款申请，货款将支付给商家");
                            holder.setGone(R.id.textView106,false);
                            break;
                    }
                    // For the old flow the remark carries platform feedback and is hidden when
                    // feedback is empty, replacing the resets done earlier.
                    if (TextUtils.isEmpty(item.getFeedback())) {
                        remark.setText("");
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setText(String.format("平台说明：%s", item.getFeedback()));
                        remark.setVisibility(View.VISIBLE);
                    }
                } else {
                    String isAllBy;
                    // Unlike the old flow, the comparison uses the actual refund fee; e.g. total
                    // 5000 and actual 5000 gives the full label, while 4999 gives partial.
                    if (totalSellFee == item.getActualRefundFee()) {
                        isAllBy = "(全额退款)";
                    } else {
                        isAllBy = "(部分退款)";
                    }
                    // Complaint types 5 and 7 are checked before the creator, so they win even
                    // when the buyer created the entry; none of the type-only branches touches the
                    // remark, which stays hidden from the reset.
                    if ("5".equals(item.getComplaintType())) {
                        holder.setText(R.id.textView96, "客服已协商解决 \n" +
                                "平台关闭退款申请，货款将支付给商家");
                        holder.setGone(R.id.textView106,false);
                    } else if ("7".equals(item.getComplaintType())) {
                        holder.setText(R.id.textView96, "义乌购介入完成");
                        holder.setGone(R.id.textView106,false);
                    } else if (item.getCreateUser().equals(buyerId)) {
                        holder.setText(R.id.textView96, "买家已确认收货");
                        holder.setGone(R.id.textView106,true);
                        holder.setText(R.id.textView106, "交易金额：¥" + AmountUtils.changeF2Y(totalSellFee));
                    } else {
                        // The partial or full label picks the title; both show refundExtra as the
                        // amount.
                        if (isAllBy.contains("部分")) {
                            holder.setText(R.id.textView96, "交易成功" + isAllBy);
                            holder.setGone(R.id.textView106,true);
                            holder.setText(R.id.textView106, "退款金额：" + item.getRefundExtra());
                        } else {
                            holder.setText(R.id.textView96, "退款完成" + isAllBy);
                            holder.setGone(R.id.textView106,true);
                            holder.setText(R.id.textView106, "退款金额：" + item.getRefundExtra());
                        }
                    }
                }
            } else if ("2".equals(item.getStauts())) {//客服介入
                //区分客服和用户
                if (buyerId.equals(item.getUpdateUser()) || sellerId.equals(item.getUpdateUser())) {
                    // Entries updated by the buyer or the seller are titled by that party. Anyone
                    // else is treated as platform staff and titled as a platform message.
                    if (buyerId.equals(item.getUpdateUser())) {
                        // The title names which party asked for intervention; the remark shows its
                        // intervention reason only when present.
                        holder.setText(R.id.textView96, "买家申请客服介入");
                    } else {
                        holder.setText(R.id.textView96, "商家申请客服介入");
                    }
                    if (TextUtils.isEmpty(item.getCustomerServiceReason())) {
                        remark.setText("");
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setText(String.format("申请原因：%s", item.getCustomerServiceReason()));
                        remark.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other updater gets the platform message title; the remark prefers the
                    // intervention reason and otherwise shows the remark field.
                    holder.setText(R.id.textView96, "平台客服留言");
                    if (TextUtils.isEmpty(item.getCustomerServiceReason())) {
                        remark.setText(String.format("平台客服留言：%s", item.getRemark()));
                        remark.setVisibility(View.VISIBLE);
                    } else {
                        remark.setText(String.format("平台客服留言：%s", item.getCustomerServiceReason()));
                        remark.setVisibility(View.VISIBLE);
                    }
                }
                // No intervention entry shows an amount, whichever updater branch ran.
                holder.setGone(R.id.textView106,false);
            } else if ("3".equals(item.getStauts())) {//已拒绝
                // Refusal titles follow the complaint type: 2 for return and refund, 3 for refund
                // only, anything else generic.
                if ("2".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "商家拒绝退货退款");
                } else if ("3".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "商家拒绝仅退款");
                } else {
                    holder.setText(R.id.textView96, "商家拒绝退款");
                }
                if (TextUtils.isEmpty(item.getRemark())) {
                    remark.setVisibility(View.GONE);
                    remark.setText("");
                } else {
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(String.format("拒绝原因：%s", item.getRemark()));
                }
                holder.setGone(R.id.textView106,false);
                // Runs after the title and remark above, so an intervention reason replaces both:
                // the title gains the intervention suffix and the remark shows the evidence text.
                if (!TextUtils.isEmpty(item.getCustomerServiceReason())) {
                    holder.setText(R.id.textView96, "商家拒绝退款（义乌购介入）");
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(String.format("举证说明：%s", item.getCustomerServiceReason()));
                }
            } else if ("4".equals(item.getStauts())) {//买家重新申请
                // Same complaint-type mapping as the refusal branch, but for a reapplication; the
                // requested amount is always shown below.
                if ("2".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "买家重新申请退货退款");
                } else if ("3".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "买家重新申请仅退款");
                } else {
                    holder.setText(R.id.textView96, "买家重新申请");
                }
                if (TextUtils.isEmpty(item.getRemark())) {
                    remark.setVisibility(View.GONE);
                    remark.setText("");
                } else {
                    remark.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(item.getRemark())) {
                        remark.setText(String.format("申请原因：%s ", item.getReason()));
                    }else {
                        remark.setText(String.format("申请原因：%s \n申请说明：%s", item.getReason(),item.getRemark()));
                    }
                }
                // Unlike refusal, the amount line is shown even when the remark is empty.
                holder.setGone(R.id.textView106,true);
                holder.setText(R.id.textView106, "申请金额：" + item.getRefundExtra());
            } else if ("7".equals(item.getStauts())) {//买家撤销
                // A non-empty remark becomes the title itself, so the detail line stays hidden.
                if (TextUtils.isEmpty(item.getRemark())) {
                    holder.setText(R.id.textView96, "买家撤销退款申请");
                } else {
                    holder.setText(R.id.textView96, item.getRemark());
                }
                remark.setVisibility(View.GONE);
                holder.setGone(R.id.textView106,false);
            } else if ("9".equals(item.getStauts())) {//已同意
                // Type 2 (return and refund) hides the amount; types 3 and others show refundFee
                // formatted with changeF2Y.
                if ("2".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "商家同意退货退款");
                    holder.setGone(R.id.textView106,false);
                } else if ("3".equals(item.getComplaintType())) {
                    holder.setText(R.id.textView96, "商家同意仅退款");
                    holder.setGone(R.id.textView106,true);
                    holder.setText(R.id.textView106, "退款金额：¥"
                            + AmountUtils.changeF2Y(item.getRefundFee()));
                } else {
                    holder.setText(R.id.textView96, "商家同意退款");
                    holder.setGone(R.id.textView106,true);
                    holder.setText(R.id.textView106, "退款金额：¥"
                            + AmountUtils.changeF2Y(item.getRefundFee()));
                }

                //退货地址
                JSONObject jsonObject = JSON.parseObject(item.getAddressId());
                // The return address comes from addressId parsed as a JSON object; each part
                // missing its key stays empty, e.g. state A, city B, no district, address D gives
                // "AB D", while receiver name and mobile are read without a key check.
                if (jsonObject!=null){
                    holder.setVisible(R.id.tuihuo_group,true);
                    String province = "";
                    String city = "";
                    String district = "";
                    String address = "";
                    if (jsonObject.containsKey("state")){
                        province = jsonObject.getString("state");
                    }
                    if (jsonObject.containsKey("city")){
                        city = jsonObject.getString("city");
                    }
                    if (jsonObject.containsKey("district")){
                        district = jsonObject.getString("district");
                    }
                    if (jsonObject.containsKey("address")){
                        address = jsonObject.getString("address");
                    }
                    holder.setText(R.id.textView118,jsonObject.getString("receiveName"));//收货人
                    holder.setText(R.id.textView119,jsonObject.getString("mobile"));//手机号
                    holder.setText(R.id.textView117,province+city+district+" "+address);
                }else {
                    holder.setVisible(R.id.tuihuo_group,false);
                }

                // The remark here shows platform notes, but its text is not cleared when empty
                // because the view is only hidden.
                if (TextUtils.isEmpty(item.getRemark())) {
                    remark.setVisibility(View.GONE);
                } else {
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(String.format("平台说明：%s", item.getRemark()));
                }
            } else if ("10".equals(item.getStauts())) {//已退货
                // A returned entry hides the amount and remark; the tracking group stays hidden
                // from the reset unless a logistics number exists.
                holder.setText(R.id.textView96, "买家已退货");
                holder.setGone(R.id.textView106,false);
                remark.setVisibility(View.GONE);
                //快递单号
                if (item.getReturnLogistics()!=null){
                    holder.setVisible(R.id.wuliu_group,true);
                    // Shows the return logistics string as given.
                    holder.setText(R.id.textView121,item.getReturnLogistics());
                }
            } else if ("12".equals(item.getStauts())) {//买家撤销客服介入
                // Withdrawal of intervention shows only a fixed title with no amount or remark.
                holder.setText(R.id.textView96, "买家撤销客服介入");
                holder.setGone(R.id.textView106,false);
                remark.setVisibility(View.GONE);
            } else if ("13".equals(item.getStauts())) {//已留言
                // The update user decides whether the message is shown as the buyer's after-sales
                // request, a seller message, or a platform customer-service message.
                if (buyerId.equals(item.getUpdateUser())) {
                    holder.setText(R.id.textView96, "买家申请售后");
                    holder.setGone(R.id.textView106,false);
                    if (TextUtils.isEmpty(item.getRemark())) {
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(item.getRemark())) {
                            remark.setText(String.format("申请原因：%s ", item.getReason()));
                        }else {
                            remark.setText(String.format("申请原因：%s \n申请说明：%s", item.getReason(),item.getRemark()));
                        }
                    }
                } else if (sellerId.equals(item.getUpdateUser())) {
                    // Seller and platform messages share the same remark format and differ only in
                    // title.
                    holder.setText(R.id.textView96, "商家留言");
                    holder.setGone(R.id.textView106,false);
                    if (TextUtils.isEmpty(item.getRemark())) {
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setVisibility(View.VISIBLE);
                        remark.setText(String.format("留言：%s", item.getRemark()));
                    }
                } else {
                    holder.setText(R.id.textView96, "平台客服留言");
                    holder.setGone(R.id.textView106,false);
                    if (TextUtils.isEmpty(item.getRemark())) {
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setVisibility(View.VISIBLE);
                        remark.setText(String.format("留言：%s", item.getRemark()));
                    }
                }
            } else if ("14".equals(item.getStauts())) {//商家已回复
                // The seller reply is shown through the remark, hidden when the reply is empty.
                holder.setGone(R.id.textView106,false);
                holder.setText(R.id.textView96, "商家已回复");
                if (TextUtils.isEmpty(item.getRemark())) {
                    remark.setVisibility(View.GONE);
                } else {
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(String.format("回复内容：%s", item.getRemark()));
                }
            } else if ("15".equals(item.getStauts())) {//商家已举证
                // The evidence text comes from the intervention reason field, not from the remark.
                holder.setText(R.id.textView96, "商家已举证");
                if (TextUtils.isEmpty(item.getCustomerServiceReason())) {
                    remark.setText("");
                    remark.setVisibility(View.GONE);
                } else {
                    remark.setText(String.format("举证说明：%s", item.getCustomerServiceReason()));
                    remark.setVisibility(View.VISIBLE);
                }
                holder.setGone(R.id.textView106,false);
            }
            else if ("16".equals(item.getStauts())) {//主动举证
                // A non-empty remark replaces the default request-evidence title; pictures are
                // hidden here even if a picture list was filled above.
                if (TextUtils.isEmpty(item.getRemark())) {
                    holder.setText(R.id.textView96, "官方客服已要求商家24小时内举证");
                } else {
                    holder.setText(R.id.textView96, item.getRemark());
                }
                recyclerView.setVisibility(View.GONE);
                remark.setVisibility(View.GONE);
                holder.setGone(R.id.textView106,false);
            }
            else {                                  //未知状态
                // Unknown statuses show the remark as the title, or an empty title when there is
                // none, with no amount and no detail.
                if (TextUtils.isEmpty(item.getRemark())) {
                    holder.setText(R.id.textView96, "");
                } else {
                    holder.setText(R.id.textView96, item.getRemark());
                }
                holder.setGone(R.id.textView106,false);
                remark.setVisibility(View.GONE);
            }

            //已介入
            if ("1".equals(item.getStauts()) && "王丽华".equals(item.getUpdateUser())) {
                // Runs after the status branches, so for entries updated by this fixed name it
                // replaces their title and remark: completed entries get the negotiated-close
                // title and others a customer-service title, while the amount line keeps whatever
                // the branch set.
                holder.setText(R.id.textView96, "客服已协商解决 \n" +
                        "平台关闭退款申请，货款将支付给商家");
                if(TextUtils.isEmpty(item.getRemark())){
                    remark.setText("");
                    remark.setVisibility(View.GONE);
                }else {
                    remark.setText(String.format("平台客服留言：%s", item.getRemark()));
                    remark.setVisibility(View.VISIBLE);
                }
            }else if ("王丽华".equals(item.getUpdateUser())){
                holder.setText(R.id.textView96,"义乌购客服");
                if(TextUtils.isEmpty(item.getRemark())){
                    remark.setText("");
                    remark.setVisibility(View.GONE);
                }else {
                    remark.setText(String.format("平台客服留言：%s", item.getRemark()));
                    remark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps complaint types "1" to "6" to a title for buyer-application entries; null or any other
     * value returns an empty string.
     */
    private  String getStatusInfo(String ComplaintType) {
        String statusString = "";
        if ("1".equals(ComplaintType)) {
            statusString = "普通投诉";
        } else if ("2".equals(ComplaintType)) {//退货退款
            statusString = "买家申请退货退款";
        } else if ("3".equals(ComplaintType)) {//仅退款
            statusString = "买家申请仅退款";
        } else if ("4".equals(ComplaintType)) {
            statusString = "退款成功";
        } else if ("5".equals(ComplaintType)) {
            statusString = "解冻成功";
        } else if ("6".equals(ComplaintType)) {
            statusString = "退款关闭";
        }
        return statusString;
    }
}
