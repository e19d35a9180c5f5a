/*
 * Shows a form for entering a shipment's tracking number and choosing its courier, and gives the
 * result to the host through getAllSubmitData. When the view is first built, getExpress fetches
 * the courier lists. A successful fetch fills three shared lists and calls popupShowExpress, which
 * builds a bottom popup of three lists plus a free-text "other" entry. Picking an entry sets
 * companyCode, expressName and other, which getAllSubmitData later reads. setModifyData must be
 * called before the view is first created for its package to prefill the form.
 */
package com.jallatix.sellerorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class DuoBaoGuoFragment extends MBaseFragment {
    private View mainview;
    EditText seller_EditTextSl;
    EditText seller_edit_express_name;
    /**
     * "-1" until a courier is picked or prefilled; "auto" marks the free-text choice made through
     * the "other" entry.
     */
    String companyCode="-1";
    /**
     * Name of the picked courier; while other is 1, getAllSubmitData overwrites it with the typed
     * name.
     */
    String expressName;
    /**
     * 1 when the courier name is typed by hand, 0 when it comes from a list; it is sent as the
     * fourth submit value.
     */
    int other=0;
    /**
     * Package whose values initViews copies into the form; only read once, when the view is first
     * built.
     */
    private DingDanXqBean.ShipBean.ShipPackageListBean packageListBean;
    private ImageView scanCodeImg;
    /**
     * Rebuilt by popupShowExpress after each successful fetch, so it is non-null whenever any of
     * the three lists has entries.
     */
    PopupWindow popupWindow;

    /**
     * Adapters outlive each popup rebuild, so their click listeners are re-set on every rebuild.
     */
    RecentlyUsedAdapter recentlyUsedAdapter=new RecentlyUsedAdapter();
    KuaiDiAdapter kuaiDiAdapter=new KuaiDiAdapter();
    KuaiYunAdapter kuaiYunAdapter=new KuaiYunAdapter();
    /**
     * Filled only by a successful getExpress; the click handlers open the popup only when at least
     * one list is non-empty.
     */
    List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsedBeans=new ArrayList<>();
    List<ExpressBean.DataBean.KuaiDiBean> kuaiDiBeans=new ArrayList<>();
    List<ExpressBean.DataBean.KuaiYunBean> kuaiYunBeans=new ArrayList<>();

    private ImageView iv_select;
    private TextView selectExpressTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are set up and the fetch runs only once per
        // fragment instance, not on every re-creation of the view.
        if(mainview==null){
            mainview=inflater.inflate(R.layout.fragment_duobaoguo, container, false);

            initViews();

            getExpress();

        }
        // A cached view may still be attached to a previous container; Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }

        if (JallatixApplication.isShowLog) {
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s", mainview);
        }

        return mainview;
    }

    /**
     * Returns four strings in fixed order: tracking number, courier name, courier code, other
     * flag. Example: typed "AB12", "other" chosen, name "Acme" gives ["AB12", "Acme", "auto",
     * "1"]. Before the view exists it gives ["", "", companyCode, other].
     */
    public List<String> getAllSubmitData(){
        List<String> data=new ArrayList<>();
        if(seller_EditTextSl==null){
            data.add("");
            data.add("");
        }else {
            data.add(seller_EditTextSl.getText().toString());
            // With free text, the typed name replaces "其他", the label that the "other" entry set
            // as expressName.
            if ((other==1)){
                expressName=seller_edit_express_name.getText().toString();
            }
            data.add(expressName);
        }
        data.add(companyCode);
        data.add(other+"");
        return data;
    }

    /**
     * Stored only; initViews applies it, so calling this after the first onCreateView has no
     * visible effect.
     */
    public void setModifyData(DingDanXqBean.ShipBean.ShipPackageListBean packageListBean){
        this.packageListBean = packageListBean;
    }

    private void initViews(){
        seller_EditTextSl=mainview.findViewById(R.id.seller_edit_number);
        seller_edit_express_name=mainview.findViewById(R.id.seller_edit_express_name);
        iv_select=mainview.findViewById(R.id.iv_select);

        scanCodeImg = (ImageView) mainview.findViewById(R.id.seller_scan_code_img);
        scanCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(x.app(), QRCodeScanActivity.class);
                intent.putExtra("from", "4");
                // Request code 6666 must match the check in onActivityResult, which also expects
                // the result code 6666.
                startActivityForResult(intent, 6666);
            }
        });
        selectExpressTv=mainview.findViewById(R.id.select_expresscompany_tv);
        selectExpressTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Any non-empty list means a fetch succeeded and popupWindow was built, so it is
                // non-null here.
                if ((recentlyUsedBeans!=null&&recentlyUsedBeans.size()>0)||
                        (kuaiDiBeans!=null&&kuaiDiBeans.size()>0)||
                        (kuaiYunBeans!=null&&kuaiYunBeans.size()>0)){
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
                }else {
                    // With no data, a new fetch starts and a failure toast shows. If that fetch
                    // succeeds, the popup is built but not opened; the user must tap again.
                    getExpress();
                    DefaultToast.shortToast(x.app(),"获取快递信息失败！");
                }
            }
        });
        // Same behaviour as the text label, so both the label and the arrow image open the picker.
        iv_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ((recentlyUsedBeans!=null&&recentlyUsedBeans.size()>0)||
                        (kuaiDiBeans!=null&&kuaiDiBeans.size()>0)||
                        (kuaiYunBeans!=null&&kuaiYunBeans.size()>0)){
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
                }else {
                    getExpress();
                    DefaultToast.shortToast(x.app(),"获取快递信息失败！");
                }
            }
        });

        // Prefill: a package code of "auto" means a hand-typed courier, so the name field is shown
        // with the stored name; any other code shows the name on the label.
        if (packageListBean!=null){
            seller_EditTextSl.setText(packageListBean.getShipNo());
            companyCode=packageListBean.getShipCode();
            expressName=packageListBean.getShipName();
            if ("auto".equals(companyCode)){
                other=1;
                selectExpressTv.setText("其他");
                seller_edit_express_name.setVisibility(View.VISIBLE);
                seller_edit_express_name.setText(expressName);
            }else {
                other=0;
                selectExpressTv.setText(expressName);
                seller_edit_express_name.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 6666; other results and a null intent are ignored.
        if ((requestCode == 6666) && (resultCode == 6666)) {
            if (null != data) {
                String qrCodeStr = data.getStringExtra("result");
                // Only strings that pass MyString.isLetterDigit go into the tracking field;
                // anything else shows an error toast.
                if (qrCodeStr !=null && MyString.isLetterDigit(qrCodeStr)) {
                    seller_EditTextSl.setText(qrCodeStr);
                } else {
                    DefaultToast.shortToast(getActivity(), "扫描结果不符合");
                }
            }
        }

    }

    private void getExpress(){
        String url= MyString.APP_SERVER_PATH+"orderapi/wireless/ordershipping/getexpresscompany.html";
        Map<String,Object> map=new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response can arrive after the fragment has left its activity, and
                // popupShowExpress needs the activity to inflate.
                if (getActivity()==null){
                    return;
                }
                ExpressBean bean= JSON.parseObject(result,ExpressBean.class);
                // Only a code of 0 with data is applied. A null group keeps that list's earlier
                // contents rather than clearing it. A parse failure or error response leaves all
                // state unchanged.
                if (bean.getCode()==0&&bean.getData()!=null ){
                    if (bean.getData().getRecentlyUsed()!=null){
                        recentlyUsedBeans.clear();
                        recentlyUsedBeans.addAll( bean.getData().getRecentlyUsed());
                    }
                    if (bean.getData().getKuaiDi()!=null){
                        kuaiDiBeans.clear();
                        kuaiDiBeans.addAll( bean.getData().getKuaiDi());
                    }
                    if (bean.getData().getKuaiYun()!=null){
                        kuaiYunBeans.clear();
                        kuaiYunBeans.addAll( bean.getData().getKuaiYun());
                    }
                    popupShowExpress();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Builds a fresh popup from the current list contents; it does not show it. The click handlers
     * in initViews call showAtLocation.
     */
    private void popupShowExpress(){
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_view_express, null);

        ImageButton closeButton = popupView.findViewById(R.id.imb_back_close);
        LinearLayout llRecentlyUsedLayout = popupView.findViewById(R.id.ll_recentlyUsed_layout);
        RecyclerView recyRecentlyUsedList = popupView.findViewById(R.id.recy_recentlyUsed_list);
        LinearLayout llKuaiDiLayout = popupView.findViewById(R.id.ll_kuaiDi_layout);
        RecyclerView recyKuaiDiList = popupView.findViewById(R.id.recy_kuaiDi_list);
        LinearLayout llKuaiYunLayout = popupView.findViewById(R.id.ll_kuaiYun_layout);
        RecyclerView recyKuaiYunList = popupView.findViewById(R.id.recy_kuaiYun_list);
        TextView otherTv = popupView.findViewById(R.id.tv_other);

        // Each section is hidden first and shown only if its list has entries, so empty groups
        // take no space.
        llRecentlyUsedLayout.setVisibility(View.GONE);
        llKuaiDiLayout.setVisibility(View.GONE);
        llKuaiYunLayout.setVisibility(View.GONE);

        if (recentlyUsedBeans!=null&&recentlyUsedBeans.size()>0){
            llRecentlyUsedLayout.setVisibility(View.VISIBLE);
        }
        if (kuaiYunBeans!=null&&kuaiYunBeans.size()>0){
            llKuaiYunLayout.setVisibility(View.VISIBLE);
        }
        if (kuaiDiBeans!=null&&kuaiDiBeans.size()>0){
            llKuaiDiLayout.setVisibility(View.VISIBLE);
        }

        recyRecentlyUsedList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyKuaiYunList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyKuaiDiList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // All three list handlers do the same thing: set other to 0, take name and code from the
        // tapped row, hide the free-text field, close the popup and show the name on the label.
        recentlyUsedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recentlyUsedAdapter.getData().get(position)==null){
                    return;
                }
                other=0;
                expressName=recentlyUsedAdapter.getData().get(position).getName();
                companyCode=recentlyUsedAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        kuaiYunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (kuaiYunAdapter.getData().get(position)==null){
                    return;
                }
                other=0;
                expressName=kuaiYunAdapter.getData().get(position).getName();
                companyCode=kuaiYunAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        kuaiDiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (kuaiDiAdapter.getData().get(position)==null){
                    return;
                }
                other=0;
                expressName=kuaiDiAdapter.getData().get(position).getName();
                companyCode=kuaiDiAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });

        // The "other" entry switches to free text: the code becomes "auto" and the name field
        // appears, and its typed value is read at submit time.
        otherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other=1;
                expressName="其他";
                companyCode="auto";
                seller_edit_express_name.setVisibility(View.VISIBLE);
                selectExpressTv.setText(expressName);
                popupWindow.dismiss();

            }
        });


        // The adapters get the fragment's own lists, so the rows shown come from whatever the
        // latest successful fetch stored.
        recyRecentlyUsedList.setAdapter(recentlyUsedAdapter);
        recentlyUsedAdapter.setNewData(recentlyUsedBeans);

        recyKuaiYunList.setAdapter(kuaiYunAdapter);
        kuaiYunAdapter.setNewData(kuaiYunBeans);

        recyKuaiDiList.setAdapter(kuaiDiAdapter);
        kuaiDiAdapter.setNewData(kuaiDiBeans);

        // The popup is screen-wide and 200 shorter than the screen height reported by ScreenUtils.
        popupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(x.app()),
                ScreenUtils.getScreenHeight(x.app()) - 200);
        // Focusable and outside-touchable let a tap outside or the back key dismiss the popup,
        // which also triggers the dim reset below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomstyle);
        popupWindow.update();
        // Every dismissal path (close button, row pick, "other", outside tap) goes through here,
        // undoing the 0.65 dimming set before showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1.0f);
            }
        });
    }

    /**
     * Sets the host window's alpha, 0.65 to dim it behind the popup and 1.0 to restore it; needs
     * the fragment to be attached.
     */
    private void bgAlpha(float f) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha=f;
        getActivity().getWindow().setAttributes(attributes);
    }


    /**
     * The three adapters are identical except for row type: each shows the courier name and loads
     * its logo only when an image URL is present.
     */
    public class RecentlyUsedAdapter extends BaseQuickAdapter<ExpressBean.DataBean.RecentlyUsedBean,BaseViewHolder> {

        public RecentlyUsedAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExpressBean.DataBean.RecentlyUsedBean bean) {
            if (bean==null){
                return;
            }
            ImageView imgExpressLogo=holder.getView(R.id.img_express_pic);
            // Hiding the logo for an empty URL also stops a recycled row from showing another
            // courier's image.
            if (TextUtils.isEmpty(bean.getImageUrl())){
                imgExpressLogo.setVisibility(View.GONE);
            }else {
                imgExpressLogo.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(bean.getImageUrl())
                        .into(imgExpressLogo);
            }
            holder.setText(R.id.tv_express_name,bean.getName());
        }
    }

    public class KuaiDiAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiDiBean,BaseViewHolder> {

        public KuaiDiAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExpressBean.DataBean.KuaiDiBean bean) {
            if (bean==null){
                return;
            }
            ImageView imgExpressLogo=holder.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(bean.getImageUrl())){
                imgExpressLogo.setVisibility(View.GONE);
            }else {
                imgExpressLogo.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(bean.getImageUrl())
                        .into(imgExpressLogo);
            }
            holder.setText(R.id.tv_express_name,bean.getName());
        }
    }

    public class KuaiYunAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiYunBean,BaseViewHolder> {

        public KuaiYunAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExpressBean.DataBean.KuaiYunBean bean) {
            if (bean==null){
                return;
            }
            ImageView imgExpressLogo=holder.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(bean.getImageUrl())){
                imgExpressLogo.setVisibility(View.GONE);
            }else {
                imgExpressLogo.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(bean.getImageUrl())
                        .into(imgExpressLogo);
            }
            holder.setText(R.id.tv_express_name,bean.getName());
        }
    }

}
