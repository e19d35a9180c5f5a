/*
 * Lets the user set freight for a product, either with a freight template and unit rules (tabTag
 * 1) or as free shipping (tabTag 3), then writes the result back into the host
 * ClearanceUploadProActivity. The setters must run before initView, which reads them once. It uses
 * freightTemplateIdradio and freightTemplateId to restore the tab and template label, metricStr to
 * build unit labels, and the activity to prefill the edit fields. A popup lists listTempLate, and
 * tapping an entry stores its name and id. Done then checks the input, pushes template id,
 * free-delivery count, weight and mode to the activity, and notifies mlistener. Each getActivity()
 * cast means the dialog must be hosted by ClearanceUploadProActivity.
 */
package com.jallatix.clearance.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.clearance.activity.ClearanceUploadProActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SelectClearanceFreightDialogFragment extends BaseDialogFragment {
    private LinearLayout lin_dialog_freight_agenda_layout;
    private ImageView img_select_freight;
    private RelativeLayout rel_select_freight;
    private LinearLayout lin_dialog_freight_template;
    private LinearLayout lin_dialog_freight_agenda;
    private LinearLayout lin_dialog_freight_exempt;
    private View line_template;
    private View line_agenda;
    private View line_exempt;
    private TextView selectFreightTemplateTv;
    private EditText editFreightWeight;
    private TextView FreightWeightMetric;
    private EditText editFreightCount;
    private TextView FreightCountMetric;
    private Button selectFreightDone;
    private String selectString;

    /**
     * 1 means the template tab and 3 means free shipping. Done branches on this value, not on
     * freightTemplateIdradio.
     */
    private int tabTag = 1;
    PopTemplateAdapter popTemplateAdapter;
    private TextView tv_freight_template;
    private TextView tv_freight_agenda;
    private TextView tv_freight_exempt;

    /**
     * Mode code sent to the activity: "1" means free shipping and "3" means template, as initView
     * and Done map them.
     */
    private String freightTemplateIdradio;
    private String metricStr;

    /**
     * "-1" means no template has been chosen yet. Done on the template tab refuses to finish while
     * the value is still "-1".
     */
    private String freightTemplateId = "-1";
    PopupWindow popupWindow;
    /**
     * setList stores the caller's list reference. Both the popup and Done's unit-type lookup read
     * this field.
     */
    List<ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean> listTempLate = new ArrayList<>();

    public SelectClearanceFreightDialogFragment() {
    }//无参数构造方法

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setFreightTemplateId(String freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    public void setMetricStr(String metricStr) {
        this.metricStr = metricStr;
    }

    public void setList(List<ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean> list) {
        this.listTempLate = list;
    }

    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("运费设置");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                getDialog().dismiss();
            }
        });
        lin_dialog_freight_agenda_layout = (LinearLayout) mRootView.findViewById(R.id.lin_dialog_freight_agenda_layout);
        img_select_freight = (ImageView) mRootView.findViewById(R.id.img_select_freight);
        rel_select_freight = (RelativeLayout) mRootView.findViewById(R.id.rel_select_freight);
        lin_dialog_freight_template = (LinearLayout) mRootView.findViewById(R.id.lin_dialog_freight_template);
        lin_dialog_freight_agenda = (LinearLayout) mRootView.findViewById(R.id.lin_dialog_freight_agenda);
        lin_dialog_freight_exempt = (LinearLayout) mRootView.findViewById(R.id.lin_dialog_freight_exempt);
        line_template = mRootView.findViewById(R.id.line_template);
        line_agenda = mRootView.findViewById(R.id.line_agenda);
        line_exempt = mRootView.findViewById(R.id.line_exempt);

        tv_freight_template = (TextView) mRootView.findViewById(R.id.tv_freight_template);
        tv_freight_agenda = (TextView) mRootView.findViewById(R.id.tv_freight_agenda);
        tv_freight_exempt = (TextView) mRootView.findViewById(R.id.tv_freight_exempt);
        // The agenda tab is hidden and gets no click handler, so only the template and
        // free-shipping tabs can be chosen.
        lin_dialog_freight_agenda.setVisibility(View.GONE);
        // Switching to the template tab only changes the tab state and shows the template fields.
        // The mode becomes "3" later, when Done succeeds.
        lin_dialog_freight_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_freight_template.setTextColor(Color.parseColor("#fe6c0c"));
                tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
                tv_freight_exempt.setTextColor(Color.parseColor("#333333"));
                line_template.setVisibility(View.VISIBLE);
                line_agenda.setVisibility(View.INVISIBLE);
                line_exempt.setVisibility(View.INVISIBLE);
                lin_dialog_freight_agenda_layout.setVisibility(View.VISIBLE);
                tabTag = 1;
            }
        });
        // With a listener present, choosing free shipping commits at once. It resets the
        // activity's template id to "-1", clears free-delivery and weight, sets mode "1" and
        // closes. With no listener it only switches the tab, and Done then does the commit.
        lin_dialog_freight_exempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_freight_template.setTextColor(Color.parseColor("#333333"));
                tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
                tv_freight_exempt.setTextColor(Color.parseColor("#fe6c0c"));
                line_template.setVisibility(View.INVISIBLE);
                line_agenda.setVisibility(View.INVISIBLE);
                line_exempt.setVisibility(View.VISIBLE);
                lin_dialog_freight_agenda_layout.setVisibility(View.GONE);
                freightTemplateIdradio = "1";
                tabTag = 3;
                if (mlistener != null) {
                    mlistener.onDialogClick("免运费");
                    ((ClearanceUploadProActivity) getActivity()).setFreightTemplateId("-1");
                    ((ClearanceUploadProActivity) getActivity()).setFreedelivery("");
                    ((ClearanceUploadProActivity) getActivity()).setFreight("");
                    ((ClearanceUploadProActivity) getActivity()).setFreightTemplateIdradio(freightTemplateIdradio);
                    getDialog().dismiss();
                }
            }
        });
        //运费模版布局
        selectFreightTemplateTv = (TextView) mRootView.findViewById(R.id.select_freight_tepmlate_tv);
        //统一
        editFreightWeight = (EditText) mRootView.findViewById(R.id.edit_freight_tepmlate_small_weight);//公斤
        FreightWeightMetric = (TextView) mRootView.findViewById(R.id.select_freight_weight_tv);
        // metricStr is read only here and on the count label, so setting it after initView has no
        // effect on the labels.
        FreightWeightMetric.setText("公斤(kg)/" + metricStr);
        editFreightCount = (EditText) mRootView.findViewById(R.id.edit_freight_count_tv);
        FreightCountMetric = (TextView) mRootView.findViewById(R.id.metric_freight_count_tv);
        FreightCountMetric.setText(metricStr + "以上免邮");
        // Opens the template popup and flips the arrow up; the popup's dismiss listener turns it
        // back down.
        rel_select_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_select_freight.setImageResource(R.drawable.arrow_up_yudan);
                popUpShowTemplate();
            }
        });
        //*********设置值*************************

        if ("1".equals(freightTemplateIdradio)) {
            tv_freight_template.setTextColor(Color.parseColor("#333333"));
            tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
            tv_freight_exempt.setTextColor(Color.parseColor("#fe6c0c"));
            line_template.setVisibility(View.INVISIBLE);
            line_agenda.setVisibility(View.INVISIBLE);
            line_exempt.setVisibility(View.VISIBLE);
            lin_dialog_freight_agenda_layout.setVisibility(View.GONE);
            tabTag = 3;
        } else if ("3".equals(freightTemplateIdradio)) {
            tv_freight_template.setTextColor(Color.parseColor("#fe6c0c"));
            tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
            tv_freight_exempt.setTextColor(Color.parseColor("#333333"));
            line_template.setVisibility(View.VISIBLE);
            line_agenda.setVisibility(View.INVISIBLE);
            line_exempt.setVisibility(View.INVISIBLE);
            lin_dialog_freight_agenda_layout.setVisibility(View.VISIBLE);
            tabTag = 1;
        }
        // The saved template name is shown only when a real template id exists and the saved mode
        // is template.
        if (!"-1".equals(freightTemplateId) && "3".equals(freightTemplateIdradio)) {
            selectFreightTemplateTv.setText(selectString);
        } else {
            listTempLate.size();
        }
        //**************************************************


        selectFreightDone = (Button) mRootView.findViewById(R.id.select_freight_done);
        // Done acts only on the current tab and never on a partly filled tab that the user has
        // left.
        selectFreightDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits free shipping exactly as the tab click does, for the case where that
                // click did not close the dialog.
                if (tabTag == 3) {
                    if (mlistener != null) mlistener.onDialogClick( "免运费");
                    ((ClearanceUploadProActivity) getActivity()).setFreightTemplateId("-1");
                    ((ClearanceUploadProActivity) getActivity()).setFreedelivery("");
                    ((ClearanceUploadProActivity) getActivity()).setFreight("");
                    ((ClearanceUploadProActivity) getActivity()).setFreightTemplateIdradio(freightTemplateIdradio);
                    getDialog().dismiss();
                } else if (tabTag == 1) {
                    // The mode is set to "3" before validation, so it stays "3" even when a check
                    // below returns early.
                    freightTemplateIdradio = "3";
                    String uintType = "";
                    // Finds the unit type by matching the label text against template names. If no
                    // template matches, uintType stays "" and the weight checks are skipped. With
                    // duplicate names, the last match wins.
                    for (ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean deli : listTempLate) {
                        if (selectFreightTemplateTv.getText().toString().equals(deli.getTemplateName())) {
                            uintType = deli.getUnitType();
                        }
                    }
                    // Only templates with unit type "1" require a weight. A value that passes the
                    // numeric check must also be at least 0.001, so 0.0005 is rejected and 0.001
                    // is accepted.
                    if ("1".equals(uintType)) {
                        if (!MyString.isNumeric2(editFreightWeight.getText().toString())) {
                            DefaultToast.shortToast(x.app(), "请输入正确的最小销售单位重量");
                            return;
                        }
                        if (Double.valueOf(editFreightWeight.getText().toString()) < 0.001) {
                            DefaultToast.shortToast(x.app(), "请输入不小于 0.001 的数值");
                            return;
                        }
                    }
                    // The template check comes after the weight checks, so a bad weight is
                    // reported first.
                    if ("-1".equals(freightTemplateId)) {
                        DefaultToast.shortToast(x.app(), "请设置运费！");
                        return;
                    }
                    // The activity is updated only when a listener is set. Without one, Done on
                    // this tab neither writes to the activity nor closes.
                    if (mlistener != null) {
                        mlistener.onDialogClick(selectFreightTemplateTv.getText().toString());
                        ((ClearanceUploadProActivity) getActivity()).setFreightTemplateId(freightTemplateId);
                        ((ClearanceUploadProActivity) getActivity()).setFreedelivery(editFreightCount.getText().toString());
                        ((ClearanceUploadProActivity) getActivity()).setFreight(editFreightWeight.getText().toString());
                        ((ClearanceUploadProActivity) getActivity()).setFreightTemplateIdradio(freightTemplateIdradio);
                        getDialog().dismiss();
                    }
                }
            }
        });
        // Prefills the free-delivery count and weight from the activity, so reopening shows the
        // values last committed.
        editFreightCount.setText(((ClearanceUploadProActivity) getActivity()).getFreedelivery());
        editFreightWeight.setText(((ClearanceUploadProActivity) getActivity()).getFreight());
    }

    public void setFreightTemplateIdradio(String freightTemplateIdradio) {
        this.freightTemplateIdradio = freightTemplateIdradio;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // Returning false leaves every key event, including Back, to the dialog's default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_clearance_freight;
    }

    /**
     * Each call inflates a new popup and adapter over listTempLate and replaces the popupWindow
     * field. A tap stores the template's name and id for Done, and nothing is reported until Done.
     */
    private void popUpShowTemplate() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_freight_template_layout, null);
        RecyclerView mHome_RecyclerView = (RecyclerView) contentView.findViewById(R.id.pop_template_list);
        mHome_RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        popTemplateAdapter = new PopTemplateAdapter();
        mHome_RecyclerView.setAdapter(popTemplateAdapter);
        popTemplateAdapter.setNewData(listTempLate);
        popTemplateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectString = listTempLate.get(position).getTemplateName();
                freightTemplateId = listTempLate.get(position).getId();
                selectFreightTemplateTv.setText(selectString);
                popupWindow.dismiss();
            }
        });
        // The popup is half the screen in each direction, so a 1080×1920 screen gives 540×960.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenHeight(x.app()) / 2);
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // 显示
        popupWindow.showAsDropDown(selectFreightTemplateTv, 80, 0, 0);
        // It appears below the template label with an 80-pixel horizontal offset. Because it is
        // focusable and closes on outside touch, tapping elsewhere closes it and triggers this
        // listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_select_freight.setImageResource(R.drawable.arrow_down_yudan);
                popupWindow.dismiss();
            }
        });
    }

    public class PopTemplateAdapter extends BaseQuickAdapter<ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean, BaseViewHolder> {
        public PopTemplateAdapter() {
            super(R.layout.pop_item_template);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean item) {
            if (item == null) return;
            // The template whose id equals freightTemplateId is drawn darker and the others
            // lighter. The color is set on every bind so that recycled rows do not keep an old
            // color.
            if (freightTemplateId != null && item.getId().equals(freightTemplateId)) {
                helper.setTextColor(R.id.tv_item_template_name, Color.parseColor("#333333"));
            } else {
                helper.setTextColor(R.id.tv_item_template_name, Color.parseColor("#999999"));
            }
            helper.setText(R.id.tv_item_template_name, item.getTemplateName());
        }
    }
}
