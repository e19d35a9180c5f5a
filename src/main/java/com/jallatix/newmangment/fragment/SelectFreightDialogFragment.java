/*
 * A modal dialog for choosing how a product's freight is charged: free shipping, freight to be
 * negotiated, or one of the freight templates passed in. The caller supplies its inputs through
 * the setters (templates, current template id, mode code, unit text, excluded-area ids), and
 * initView reads all of them, so they must be set before it runs. initView wires three tabs that
 * toggle the same group of views and set tabTag, then restores the previous mode and template row.
 * The confirm button turns tabTag back into a mode code and writes the choice to the listener and
 * to UploadProNewActivity. initData fetches province groups over HTTP, and a second dialog uses
 * them to edit the ids of areas left unticked, which are kept in noSelectAreaList.
 */
package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.ProvinceBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Holds its selection state in fields shared by the tab handlers, the template adapter and the
 * confirm handler: tabTag for the visible tab, selectedPosition and freightTemplateId for the
 * template row, and noSelectAreaList for the unticked areas.
 */
public class SelectFreightDialogFragment extends BaseDialogFragment {
    private LinearLayout lin_dialog_freight_template, lin_dialog_freight_agenda_layout, lin_dialog_freight_agenda, lin_dialog_freight_exempt,tv_feight_mianyou_layout;
    private TextView tv_freight_template, tv_freight_agenda, tv_freight_exempt,tv_feight_mianyou_test,tv_feight_text,tv_set_mianyou_city;


    private View  line_template,line_agenda,line_exempt,line1;//导航栏下划线

    private LinearLayout ll_feight_mianyou_layout;//包邮量
    /**
     * 1 is the template tab, 2 is the negotiable tab and 3 is the free-shipping tab; this
     * numbering is the reverse of the codes in freightTemplateIdradio.
     */
    private int tabTag =1;//tab标识

    private EditText editFreightCount;//免邮文本框
    private TextView FreightCountMetric;//免邮文本单位
    private String metricStr;//免邮文本单位
    /**
     * Each inner list is one group of areas shown as one row of the area dialog; it starts empty
     * and is replaced only when getProvinceData parses a response.
     */
    private List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> provinceBeanList = new ArrayList<>();
    /**
     * Ids of areas whose checkbox was left unticked in the area dialog; the confirm handler of
     * that dialog clears this list and rebuilds it.
     */
    private List<String> noSelectAreaList = new ArrayList<>();
    private RecyclerView recy_freight_tepmlate;
    private Button selectFreightDone;//点击确定

    /**
     * "1" means free shipping, "2" means negotiable and "3" means template. For example, tabTag 1
     * becomes "3" on confirm, and "3" passed in here opens on tabTag 1.
     */
    private String freightTemplateIdradio;//运费模板修改传入的选中状态

    /**
     * Built in initView; its convert reads selectedPosition to decide which row is highlighted.
     */
    PopTemplateAdapter popTemplateAdapter;
    //运费模板
    private List<ShopTemplateListBean.Common> listTempLate = new ArrayList<>();
    //选定的运费模板名称
    private String selectString;
    //选中的运费模板id
    private String freightTemplateId = "-1";
    //选中的模板位置
    private int selectedPosition = -1;


    /**
     * Label sent to the listener for template mode; it is overwritten when initView finds the
     * saved id in the list or when a row is tapped.
     */
    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * "-1" means no template is chosen, and the confirm handler refuses template mode while it
     * still holds that value.
     */
    public void setFreightTemplateId(String freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    public void setMetricStr(String metricStr) {
        this.metricStr = metricStr;
    }

    /**
     * Stores the caller's list reference; initView gives that same list to the adapter and reads
     * names and ids from it by position.
     */
    public void setList(List<ShopTemplateListBean.Common> list) {
        listTempLate = list;
    }

    /**
     * Stores the caller's list itself, so the clear and refill in the area dialog change the list
     * the caller holds.
     */
    public void setNonFreeAreasList(List<String> noSelectAreaList) {
        this.noSelectAreaList = noSelectAreaList;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_freight;
    }


    public void setFreightTemplateIdradio(String freightTemplateIdradio) {
        this.freightTemplateIdradio = freightTemplateIdradio;
    }

    /**
     * Only the template tab shows the template list and the free-shipping rows. The other two tabs
     * hide the same views, so all three handlers must keep the same view set in step.
     */
    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("运费设置");
        ImageButton layout_top_btn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        // The top-bar button closes the dialog without writing anything back.
        layout_top_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                getDialog().dismiss();
            }
        });
        lin_dialog_freight_agenda_layout = mRootView.findViewById(R.id.lin_dialog_freight_agenda_layout);
        tv_feight_text = mRootView.findViewById(R.id.tv_feight_text);
        lin_dialog_freight_template = mRootView.findViewById(R.id.lin_dialog_freight_template);
        lin_dialog_freight_agenda = mRootView.findViewById(R.id.lin_dialog_freight_agenda);
        lin_dialog_freight_exempt = mRootView.findViewById(R.id.lin_dialog_freight_exempt);

        line_template = mRootView.findViewById(R.id.line_template);
        line_agenda = mRootView.findViewById(R.id.line_agenda);
        line_exempt = mRootView.findViewById(R.id.line_exempt);

        tv_freight_template = mRootView.findViewById(R.id.tv_freight_template);
        tv_freight_agenda = mRootView.findViewById(R.id.tv_freight_agenda);
        tv_freight_exempt = mRootView.findViewById(R.id.tv_freight_exempt);
        tv_set_mianyou_city = mRootView.findViewById(R.id.tv_set_mianyou_city);

        ll_feight_mianyou_layout = mRootView.findViewById(R.id.ll_feight_mianyou_layout);
        line1 = mRootView.findViewById(cn.jzvd.R.id.line1);
        tv_feight_mianyou_test = mRootView.findViewById(R.id.tv_feight_mianyou_test);
        tv_feight_mianyou_layout = mRootView.findViewById(R.id.tv_feight_mianyou_layout);


        //运费模板
        lin_dialog_freight_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab's title gets the highlight colour and the other two go back to
                // the normal text colour; the underline views follow the same rule.
                tv_freight_template.setTextColor(Color.parseColor("#fe6c0c"));
                tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
                tv_freight_exempt.setTextColor(Color.parseColor("#333333"));

                line_template.setVisibility(View.VISIBLE);
                line_agenda.setVisibility(View.INVISIBLE);
                line_exempt.setVisibility(View.INVISIBLE);
                tv_feight_text.setVisibility(View.VISIBLE);

                recy_freight_tepmlate.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                tv_feight_mianyou_test.setVisibility(View.VISIBLE);
                tv_feight_mianyou_layout.setVisibility(View.VISIBLE);



                // The link to the area dialog appears only when some areas are already excluded,
                // so an empty or null list keeps it hidden.
                if (noSelectAreaList!=null && noSelectAreaList.size()>0){
                    tv_set_mianyou_city.setVisibility(View.VISIBLE);
                }else{
                    tv_set_mianyou_city.setVisibility(View.GONE);
                }


                // From here on, confirm treats the choice as template mode.
                tabTag =1;
            }
        });

        //运费待议
        lin_dialog_freight_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_freight_template.setTextColor(Color.parseColor("#333333"));
                tv_freight_agenda.setTextColor(Color.parseColor("#fe6c0c"));
                tv_freight_exempt.setTextColor(Color.parseColor("#333333"));

                line_template.setVisibility(View.INVISIBLE);
                line_agenda.setVisibility(View.VISIBLE);
                line_exempt.setVisibility(View.INVISIBLE);
                recy_freight_tepmlate.setVisibility(View.GONE);
                tv_feight_text.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                tv_feight_mianyou_test.setVisibility(View.GONE);
                tv_feight_mianyou_layout.setVisibility(View.GONE);
                tv_set_mianyou_city.setVisibility(View.GONE);

                // Confirm will report negotiable freight and clear the template id.
                tabTag =2;
            }
        });

        //免运费
        lin_dialog_freight_exempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_freight_template.setTextColor(Color.parseColor("#333333"));
                tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
                tv_freight_exempt.setTextColor(Color.parseColor("#fe6c0c"));

                line_template.setVisibility(View.INVISIBLE);
                line_agenda.setVisibility(View.INVISIBLE);
                line_exempt.setVisibility(View.VISIBLE);
                recy_freight_tepmlate.setVisibility(View.GONE);
                tv_feight_text.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                tv_feight_mianyou_test.setVisibility(View.GONE);
                tv_feight_mianyou_layout.setVisibility(View.GONE);
                tv_set_mianyou_city.setVisibility(View.GONE);

                // Confirm will report free shipping and clear the template id.
                tabTag =3;
            }
        });

        //包邮量
        editFreightCount = mRootView.findViewById(R.id.edit_freight_count_tv);
        FreightCountMetric = mRootView.findViewById(R.id.metric_freight_count_tv);
        // The unit from setMetricStr is placed in front of the text for "and above ships free";
        // the number itself is typed into editFreightCount.
        FreightCountMetric.setText(metricStr+"以上免邮");



        //运费模板Recycleview
        recy_freight_tepmlate = mRootView.findViewById(R.id.recy_freight_tepmlate);
        // Uses the application context from xUtils rather than the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        recy_freight_tepmlate.setLayoutManager(layoutManager);
        popTemplateAdapter = new PopTemplateAdapter();
        recy_freight_tepmlate.setAdapter(popTemplateAdapter);
        // The adapter shows the caller's own list, so positions here match the indexes used in the
        // item click and restore code.
        popTemplateAdapter.setNewData(listTempLate);

        //表示已经选过模板了
        if (!"-1".equals(freightTemplateId) && "3".equals(freightTemplateIdradio)) {
            // Restores the highlight only when a real id was passed and the mode is template. The
            // first template with a matching id sets selectedPosition and the label. If none
            // matches, selectedPosition stays -1 and the label passed to setSelectString is kept.
            for (int i = 0; i < listTempLate.size(); i++) {
                if (freightTemplateId.equals(listTempLate.get(i).getId())) {
                    selectedPosition = i;
                    selectString = listTempLate.get(i).getTemplateName();
                    break;
                }
            }


        }
        popTemplateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectedPosition, selectString and freightTemplateId change together, so the
                // highlight, the label sent to the listener and the id given to the activity
                // always name the same template.
                selectedPosition = position;
                selectString = listTempLate.get(position).getTemplateName();
                freightTemplateId = listTempLate.get(position).getId();
                // Rebinds every row, so the old highlight is cleared as well as the new one drawn.
                popTemplateAdapter.notifyDataSetChanged();
            }
        });


        //根据传来的状态默认选中导航栏
        if ("1".equals(freightTemplateIdradio)) {
            // Code "1" opens on the free-shipping tab in the same state that tab's click handler
            // produces.
            tv_freight_template.setTextColor(Color.parseColor("#333333"));
            tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
            tv_freight_exempt.setTextColor(Color.parseColor("#fe6c0c"));

            line_template.setVisibility(View.INVISIBLE);
            line_agenda.setVisibility(View.INVISIBLE);
            line_exempt.setVisibility(View.VISIBLE);
            recy_freight_tepmlate.setVisibility(View.GONE);

            tv_feight_text.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            tv_feight_mianyou_test.setVisibility(View.GONE);
            tv_feight_mianyou_layout.setVisibility(View.GONE);
            tv_set_mianyou_city.setVisibility(View.GONE);
            tabTag =3;

        } else if ("2".equals(freightTemplateIdradio)) {
            // Code "2" opens on the negotiable tab in the same state that tab's click handler
            // produces.
            tv_freight_template.setTextColor(Color.parseColor("#333333"));
            tv_freight_agenda.setTextColor(Color.parseColor("#fe6c0c"));
            tv_freight_exempt.setTextColor(Color.parseColor("#333333"));

            line_template.setVisibility(View.INVISIBLE);
            line_agenda.setVisibility(View.VISIBLE);
            line_exempt.setVisibility(View.INVISIBLE);
            recy_freight_tepmlate.setVisibility(View.GONE);

            tv_feight_text.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            tv_feight_mianyou_test.setVisibility(View.GONE);
            tv_feight_mianyou_layout.setVisibility(View.GONE);
            tv_set_mianyou_city.setVisibility(View.GONE);
            tabTag =2;

        } else if ("3".equals(freightTemplateIdradio)) {
            // Code "3" opens on the template tab. For any other code, including null, none of
            // these branches runs, and the dialog keeps the layout's starting state with tabTag 1.
            tv_freight_template.setTextColor(Color.parseColor("#fe6c0c"));
            tv_freight_agenda.setTextColor(Color.parseColor("#333333"));
            tv_freight_exempt.setTextColor(Color.parseColor("#333333"));

            line_template.setVisibility(View.VISIBLE);
            line_agenda.setVisibility(View.INVISIBLE);
            line_exempt.setVisibility(View.INVISIBLE);
            recy_freight_tepmlate.setVisibility(View.VISIBLE);


            tv_feight_text.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_feight_mianyou_test.setVisibility(View.VISIBLE);
            tv_feight_mianyou_layout.setVisibility(View.VISIBLE);
            if (noSelectAreaList!=null && noSelectAreaList.size()>0){
                tv_set_mianyou_city.setVisibility(View.VISIBLE);}else{
                tv_set_mianyou_city.setVisibility(View.GONE);
            }
            tabTag =1;
        }




        selectFreightDone = mRootView.findViewById(R.id.select_freight_done);
        selectFreightDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the tab back into a mode code before it is reported. For example, tabTag 2
                // becomes "2" and the listener gets the text for "negotiable freight".
                if (tabTag ==3){
                    freightTemplateIdradio ="1";
                    mlistener.onDialogClick("免运费");

                }else if(tabTag ==2){
                    freightTemplateIdradio ="2";
                    mlistener.onDialogClick("运费待议");
                }else if (tabTag ==1){
                    freightTemplateIdradio ="3";
                    // Template mode with no template chosen shows a toast and returns early, so
                    // the dialog stays open and nothing is written to the activity.
                    if ("-1".equals(freightTemplateId)) {
                        DefaultToast.shortToast(x.app(), "请选择运费模板");
                        return;
                    }
                    ((UploadProNewActivity) getActivity()).setNonFreeAreasList(noSelectAreaList);//传入未选中的地区
                    mlistener.onDialogClick(selectString);
                }


                // The template id is passed on only for mode "3"; the other modes send "-1". The
                // free-shipping amount and the mode code are written in every mode.
                if (getActivity() != null && getActivity() instanceof UploadProNewActivity) {
                    //给活动页面赋值运费模板id
                    if ("3".equals(freightTemplateIdradio)) {
                        if (mlistener!=null){
                            mlistener.onDialogClick(selectString);
                        }
                        ((UploadProNewActivity) getActivity()).setFreightTemplateId(freightTemplateId);
                    } else {

                        ((UploadProNewActivity) getActivity()).setFreightTemplateId("-1");
                    }
                    ((UploadProNewActivity) getActivity()).setFreedelivery(editFreightCount.getText().toString());//包邮量
                    ((UploadProNewActivity) getActivity()).setFreightTemplateIdradio(freightTemplateIdradio);


                }
                // Reached only after a successful confirm, because the early return above skips
                // it.
                getDialog().dismiss();
            }
        });


        //包邮地区
        tv_set_mianyou_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFreightFreeCityDialog();
            }
        });


        // Pre-fills the free-shipping amount from the activity. The rows for it show only when
        // that value is non-null and non-empty; otherwise they are hidden.
        if ( getActivity() != null && getActivity() instanceof UploadProNewActivity){

            // The "".equals test is null-safe, so the null test after it is still reached when the
            // value is null.
            if (!"".equals(((UploadProNewActivity) getActivity()).getFreedelivery()) && ((UploadProNewActivity) getActivity()).getFreedelivery()!=null){

                ll_feight_mianyou_layout.setVisibility(View.VISIBLE);
                editFreightCount.setText(((UploadProNewActivity) getActivity()).getFreedelivery());
            }else{

                ll_feight_mianyou_layout.setVisibility(View.GONE);
            }
        }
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
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;//默认返回 false
            }
        });
        // Fetched on every setup of the dialog; the area dialog shows whatever list holds when it
        // opens, which is empty until a response has been parsed.
        getProvinceData();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The full size is reapplied after a configuration
        // change so the dialog keeps filling the window.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Requests the province groups with the user's uuid and, on success, replaces provinceBeanList
     * with the parsed groups.
     */
    private void getProvinceData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("uuid", User.uuid);
        // The response arrives later through XutilsCallBack, so the area dialog can open before
        // provinceBeanList is filled.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/express/getstate.htm", maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        // A parse failure, or a missing data object, throws inside the try block
                        // and leaves the previous list in place.
                        ProvinceBean data = JSON.parseObject(response, ProvinceBean.class);
                        provinceBeanList = data.getData().getExpressStateMapList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
            }
        });
    }


    /**
     * 包邮地区
     */
    private void showFreightFreeCityDialog() {
        // Uses a separate Dialog rather than a fragment. It cannot be closed by touching outside
        // it, so only Cancel or OK close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_freight_free_city_select);
        LinearLayout ll_root = (LinearLayout) window.findViewById(R.id.ll_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
        // The width is the screen width less a 30 dp margin, set on the root view's FrameLayout
        // params.
        params.width = ScreenUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 30);
        ll_root.setLayoutParams(params);
        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before the adapter is built, so that each checkbox starts from
        // noSelectAreaList. This also throws away ticks changed in an earlier session that ended
        // with Cancel.
        resetAllSelected();
        ProvinceAdapter adapter = new ProvinceAdapter(R.layout.item_mould_select, provinceBeanList);
        recyclerView.setAdapter(adapter);
        TextView btnCancel = (TextView) window.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves noSelectAreaList untouched; the changed ticks live only on the
                // beans until the next open resets them.
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the list from scratch. For example, with areas A, B and C where only B
                // is unticked, the list becomes the single id of B.
                noSelectAreaList.clear();
                for (int i = 0; i < provinceBeanList.size(); i++) {
                    List<ProvinceBean.DataBean.ExpressStateMapListBean> list = provinceBeanList.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        if (!list.get(j).isChecked()) {
                            noSelectAreaList.add(list.get(j).getId());
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 重置选中状态
     */
    private void resetAllSelected() {
        // Every area is ticked except those whose id is in noSelectAreaList, so an empty list
        // ticks them all.
        if (provinceBeanList != null) {
            for (int i = 0; i < provinceBeanList.size(); i++) {
                List<ProvinceBean.DataBean.ExpressStateMapListBean> list = provinceBeanList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (noSelectAreaList.contains(list.get(j).getId())) {
                        list.get(j).setChecked(false);
                    } else {
                        list.get(j).setChecked(true);
                    }
                }
            }
        }
    }


    /**
     * Draws one row for each area group, each with its own grid of area checkboxes.
     */
    private class ProvinceAdapter extends BaseQuickAdapter<List<ProvinceBean.DataBean.ExpressStateMapListBean>, BaseViewHolder> {

        public ProvinceAdapter(int layoutResId, List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final List<ProvinceBean.DataBean.ExpressStateMapListBean> item) {
            RecyclerView recyclerView = helper.getView(com.jallatix.base.R.id.recycler);
            // A new five-column grid and adapter are made each time a row binds, backed by that
            // group's own bean list.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            final ProItemAdapter adapter = new ProItemAdapter(R.layout.item_mould_province, item);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Flips the bean's checked flag in place; the OK handler later reads these
                    // flags back from provinceBeanList.
                    ProvinceBean.DataBean.ExpressStateMapListBean bean = item.get(position);
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                    } else {
                        bean.setChecked(true);
                    }
                    // Rebinds only the tapped cell, which updates its checkbox from the bean.
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Binds one area cell: the checkbox label and tick come from the bean.
     */
    private class ProItemAdapter extends BaseQuickAdapter<ProvinceBean.DataBean.ExpressStateMapListBean, BaseViewHolder> {

        public ProItemAdapter(int layoutResId, List<ProvinceBean.DataBean.ExpressStateMapListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProvinceBean.DataBean.ExpressStateMapListBean item) {
            helper.setText(R.id.cb_province, item.getName());
            helper.setChecked(R.id.cb_province, item.isChecked());
            // The text colour depends on isSelected, which is a different flag from the isChecked
            // flag that a tap toggles.
            helper.setTextColor(R.id.cb_province, item.isSelected() ? getResources().getColor(R.color.black_999) : getResources().getColor(R.color.mainfont));
        }
    }



    /**
     * Template rows for the main list; a row is highlighted when its position equals
     * selectedPosition.
     */
    public class PopTemplateAdapter extends BaseQuickAdapter<ShopTemplateListBean.Common,BaseViewHolder>{

        public PopTemplateAdapter() {
            super(R.layout.item_select_feight_template);
        }



        @Override
        protected void convert(BaseViewHolder helper, ShopTemplateListBean.Common item) {
            if (item ==null){
                return;
            }
            // Compares the holder's layout position to selectedPosition; -1 matches no row, so
            // nothing is highlighted until a template is chosen.
            boolean isScelect = helper.getLayoutPosition()==selectedPosition;
            if (isScelect){
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#ff6600"));
                helper.setTextColor(R.id.tv_feight_title,Color.WHITE);
                helper.setVisible(R.id.image_feight_select,true);
            }else {
                helper.setBackgroundColor(R.id.rel_feight_layout,0);
                helper.setTextColor(R.id.tv_feight_title,Color.parseColor("#333333"));
                helper.setVisible(R.id.image_feight_select,false);
            }

            String type ="";
            // Unit type "0" adds the suffix for "by quantity" and "1" adds the one for "by
            // weight"; any other value shows the bare name.
            if ("0".equals(item.getUnitType())){
                type ="  (按数量)";
            }else if ("1".equals(item.getUnitType())){
                type ="  (按重量)";
            }
            helper.setText(R.id.tv_feight_title,item.getTemplateName()+type);
        }
    }


}
