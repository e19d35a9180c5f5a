/*
 * Shows freight templates as rows giving each template's kind, name and dispatch place, and, for
 * the one open row, two fee tables built from its area fee entries and its official delivery
 * entries. datas and expandedPosition are the shared state: setDatas, addData and remove change
 * both and tell RecyclerView which rows to rebind, and onBindViewHolder reads both to draw each
 * row. The arrow tap moves expandedPosition and rebinds the old and new rows, so at most one row
 * is open. Edit, delete and view taps go out through MyItemClickListener, which must be set before
 * holders are created.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

public class ShopTemplateListAdapter extends RecyclerView.Adapter<ShopTemplateListAdapter.ViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder and getItemCount. It is public, so code
     * that changes it directly must also call a notify method; setDatas, addData and remove do
     * this for their own changes.
     */
    public List<ShopTemplateListBean.Common> datas = new ArrayList<>();
    private Context mContext;

    /**
     * Holds either -1 or the index of the single open row. setDatas, addData and remove each reset
     * or shift it, so it stays within range after their changes.
     */
    private int expandedPosition = -1; // 当前展开项的位置，-1表示无展开项


    // 定义回调接口
    public interface OnExpandListener {
        /**
         * Called with the newly opened row's index when the arrow opens a row; closing a row does
         * not call it.
         */
        void onExpand(int position);
    }

    /**
     * May stay null; the arrow handler checks it before calling.
     */
    private OnExpandListener onExpandListener;

    public void setOnExpandListener(OnExpandListener listener) {
        this.onExpandListener = listener;
    }

    public void removeEmptyView() {

    }

    public void setEmptyView() {

    }

    //定义接口
    public interface MyItemClickListener {
        /**
         * Each callback gets the tapped view and the holder's layout position, read at tap time.
         */
        public void onItemShowClick(View view, int position);
        public void onItemEditClick(View view, int position);
        public void onItemDeleteClick(View view, int position);
    }
    //设置回调监听
    private ShopTemplateListAdapter.MyItemClickListener mItemClickListener;

    /**
     * Copies the given entries into datas, or leaves datas empty when given null, then redraws
     * every row. The open row is closed because old indexes no longer refer to the same templates.
     */
    public void setDatas(List<ShopTemplateListBean.Common> datas) {
        expandedPosition = -1; // 重置展开状态
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    //刷新 添加分页中数据
    public void addData(List<ShopTemplateListBean.Common> datas) {
        // The reset runs before the empty check, so even a null or empty page clears the open row
        // index.
        expandedPosition = -1; // 添加新数据时重置展开状态
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // Example: with 20 rows held and 10 arriving, prevIndex is 20, so rows 20 to 29 are
        // reported as inserted and the first 20 rows are not rebound.
        int prevIndex = this.datas.size();
        this.datas.addAll(datas);
        notifyItemRangeInserted(prevIndex, datas.size());
    }

    //  删除
    public void remove(int position) {
        // position must be a valid index, or List.remove throws IndexOutOfBoundsException.
        // Example: with 8 rows, row 5 open and row 2 removed, expandedPosition becomes 4 and rows
        // 2 to 6 are rebound (count 7 - 2 = 5).
        datas.remove(position);
        notifyItemRemoved(position);
        // 后面的行前移一位：展开位置跟着前移，并重绑这些行，让展开箭头用它们的新位置
        if (expandedPosition == position) {
            expandedPosition = -1;
        } else if (expandedPosition > position) {
            expandedPosition--;
        }
        notifyItemRangeChanged(position, datas.size() - position);
    }

    /**
     * The context is kept for inflating table rows in the add*Row helpers.
     */
    public ShopTemplateListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not used. The holder keeps the
        // listener current at this moment; a later setOnItemClickListener call does not reach
        // holders already created.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feight_template, parent, false);
        return new ViewHolder(v, this.mItemClickListener);
    }

    public void setOnItemClickListener (ShopTemplateListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips binding altogether.
        ShopTemplateListBean.Common item = datas.get(position);
        if (item == null) {
            return;
        }
        //1重量模
        if ("1".equals(item.getUnitType())) {
            holder.tv_feight_unitType_content.setText("按重量模板：" + item.getTemplateName());

            if (1 == item.getType()) {
                holder.tv_feight_unitType_office.setVisibility(View.VISIBLE);
            } else {
                holder.tv_feight_unitType_office.setVisibility(View.GONE);
            }

        } else if ("0".equals(item.getUnitType())) {
            holder.tv_feight_unitType_office.setVisibility(View.GONE);
            holder.tv_feight_unitType_content.setText("按数量模板：" +item.getTemplateName() );
        }
        //发货城市
        String sendCountry = "";
        // A null or empty place string shows the label with nothing after it.
        if (!TextUtils.isEmpty(item.getPlaceOfDeliveryStr())) {
            sendCountry = item.getPlaceOfDeliveryStr();
        }
        holder.tv_feight_send_country.setText("发货地：" + sendCountry);

        // 展开项填充并显示运费表格，其余项收起；复用的行先清空旧表格
        holder.table_mould_container.removeAllViews();
        holder.table_container.removeAllViews();
        // Both tables are rebuilt from scratch each time the open row binds, so they match the
        // current entry; without the clearing above, each rebind of a recycled row would append
        // another copy of the rows. A closed row keeps empty containers.
        if (position == expandedPosition) {
            List<ShopTemplateListBean.Common.DeliveryAreaFeeList> areaFees = item.getDeliveryAreaFeeList();
            if (areaFees != null && !areaFees.isEmpty()) {
                // Header labels come from the first area entry and the unit type, then one row per
                // entry follows.
                addTemplateHeaderRow(holder.table_mould_container, areaFees.get(0), item.getUnitType());
                addTemplateDataRow(holder.table_mould_container, areaFees, item.getUnitType());
            }
            List<ShopTemplateListBean.Common.OfficialDeliveryTemplateList> officialFees = item.getOfficialDeliveryTemplateList();
            if (officialFees != null && !officialFees.isEmpty()) {
                // The official table header takes its weight bands from the first official entry
                // only; all entries share those column headings.
                addHeaderRow(holder.table_container, officialFees.get(0));
                addDataRow(holder.table_container, officialFees);
            }
            holder.ll_mould_layout.setVisibility(View.VISIBLE);
            holder.ll_office_feight_mould_layout.setVisibility(View.VISIBLE);
        } else {
            holder.ll_mould_layout.setVisibility(View.GONE);
            holder.ll_office_feight_mould_layout.setVisibility(View.GONE);
        }

        // 管理展开状态：同时只能展开一项
        holder.image_freight_moudle_unfold_pick.setOnClickListener(v -> {
            // current keeps the old value before it is overwritten, so the previously open row can
            // still be rebound. Example: with row 2 open, tapping row 5 sets expandedPosition to
            // 5, rebinds rows 5 and 2 and calls onExpand(5); tapping row 5 again sets it to -1 and
            // rebinds only row 5.
            int current = expandedPosition;
            if (position == current) {
                // 收起当前项
                expandedPosition = -1;
                notifyItemChanged(position); // 更新当前项状态
            } else {
                // 折叠旧项，展开新项
                expandedPosition = position;
                notifyItemChanged(position); // 更新新展开项
                if (current != -1) {
                    notifyItemChanged(current); // 更新旧展开项
                }
                // 通知外部监听器
                if (onExpandListener != null) {
                    onExpandListener.onExpand(position);
                }
            }
        });

        // Edit and delete appear only when the id from User.getRealUserid equals the template's
        // user id; otherwise only the view button shows. getRealUserid must not return null, or
        // equals throws.
        if (User.getRealUserid().equals(item.getUserId())) {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_edit.setVisibility(View.VISIBLE);
            holder.tv_show.setVisibility(View.GONE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_edit.setVisibility(View.GONE);
            holder.tv_show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one heading row. Unit type "0" labels the standard columns in pieces and "1" labels
     * them in kilograms, while the fee headings are fixed text. A null entry adds nothing.
     */
    private  void  addTemplateHeaderRow(LinearLayout tableLayout, ShopTemplateListBean.Common.DeliveryAreaFeeList mould, String unitType){
        if (mould == null) return;
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_mould_table_header_layout, tableLayout, false);
        TextView tv_mould_head_start_standard = headerView.findViewById(R.id.tv_mould_head_start_standard);
        TextView tv_mould_head_start_fee = headerView.findViewById(R.id.tv_mould_head_start_fee);
        TextView tv_mould_head_add_standard = headerView.findViewById(R.id.tv_mould_head_add_standard);
        TextView tv_mould_head_add_fee = headerView.findViewById(R.id.tv_mould_head_add_fee);
        String myStartStandard = this.convertGToKG(String.valueOf(mould.getStartStandard()));
        String myAddStandard = this.convertGToKG(String.valueOf(mould.getAddStandard()));

        if ("0".equals(unitType)) {
            tv_mould_head_start_standard.setText("首件(个)");
            tv_mould_head_add_standard.setText("续件(个)");
        } else if ("1".equals(unitType)) {
            tv_mould_head_start_standard.setText("首重(KG)");
            tv_mould_head_add_standard.setText("续重(KG)");
        }


        tv_mould_head_start_fee.setText("首费(元)");
        tv_mould_head_add_fee.setText("续费(元)");

        tableLayout.addView(headerView);

    }

    /**
     * Adds one inflated row per area entry, in list order; each cell also carries its entry as its
     * tag.
     */
    private void addTemplateDataRow(LinearLayout table, List<ShopTemplateListBean.Common.DeliveryAreaFeeList> dataList, String unitType) {
        if (dataList == null || dataList.isEmpty()) return;
        for (ShopTemplateListBean.Common.DeliveryAreaFeeList item : dataList) {
            //填充xml
            View dataView = LayoutInflater.from(mContext).inflate(R.layout.item_mould_table_content_layout, table, false);
            TextView tv_mould_place_city = dataView.findViewById(R.id.tv_mould_place_city);
            TextView tv_mould_start_standard = dataView.findViewById(R.id.tv_mould_start_standard);
            TextView tv_mould_start_fee = dataView.findViewById(R.id.tv_mould_start_fee);
            TextView tv_mould_add_standard = dataView.findViewById(R.id.tv_mould_add_standard);
            TextView tv_mould_add_fee = dataView.findViewById(R.id.tv_mould_add_fee);

            tv_mould_place_city.setText(item.getDestinationStr());
            tv_mould_place_city.setTag(item);
            // Quantity templates show the raw standard values, and weight templates show them
            // through convertGToKG. For any other unit type the standard cells keep the layout's
            // own text.
            if ("0".equals(unitType)) {
                tv_mould_start_standard.setText(item.getStartStandard() + "");
                tv_mould_start_standard.setTag(item);
                tv_mould_add_standard.setText(item.getAddStandard() + "");
                tv_mould_add_standard.setTag(item);

            } else if ("1".equals(unitType)) {
                String mylefttOne = this.convertGToKG(String.valueOf(item.getStartStandard()));
                tv_mould_start_standard.setText(mylefttOne + "");
                tv_mould_start_standard.setTag(item);
                String myRightOne = this.convertGToKG(String.valueOf(item.getAddStandard()));
                tv_mould_add_standard.setText(myRightOne + "");
                tv_mould_add_standard.setTag(item);
            }
            // Fees go through AmountUtils.newChangeF2Y whatever the unit type.
            tv_mould_start_fee.setText(AmountUtils.newChangeF2Y(item.getStartFee()));
            tv_mould_start_fee.setTag(item);
            tv_mould_add_fee.setText(AmountUtils.newChangeF2Y(item.getAddFee()));
            tv_mould_add_fee.setTag(item);





            table.addView(dataView);
        }
    }


    // 添加表头行
    private void addHeaderRow(LinearLayout table, ShopTemplateListBean.Common.OfficialDeliveryTemplateList mould) {
        // A null first entry leaves the official table without a header.
        if (mould == null) return;
        // 获取对应的表头 XML 布局
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_office_fight_mould_table_header_list_layout, table, false);
        TextView tv_head_range_one = headerView.findViewById(R.id.tv_head_range_one);
        TextView tv_head_range_two = headerView.findViewById(R.id.tv_head_range_two);
        TextView tv_head_range_three = headerView.findViewById(R.id.tv_head_range_three);
        TextView tv_head_range_four = headerView.findViewById(R.id.tv_head_range_four);
        TextView tv_head_range_five = headerView.findViewById(R.id.tv_head_range_five);
        TextView tv_head_range_six = headerView.findViewById(R.id.tv_head_range_six);
        TextView tv_head_range_six_start = headerView.findViewById(R.id.tv_head_range_six_start);
        TextView tv_head_range_six_add = headerView.findViewById(R.id.tv_head_range_six_add);

        //克转换成千克

        String myStartOne = this.convertGToKG(String.valueOf(mould.getRangeOne()));
        // Each band bound is turned from grams into kilogram text, and each band's lower bound is
        // the previous band's upper bound. Example: rangeOne 1000 and rangeTwo 3000 give
        // "包裹计费重量≤1KG" and "1KG<包裹计费重量≤3KG".
        String myStartTwo = this.convertGToKG(String.valueOf(mould.getRangeTwo()));
        String myStartThree = this.convertGToKG(String.valueOf(mould.getRangeThree()));
        String myStartFour = this.convertGToKG(String.valueOf(mould.getRangeFour()));
        String myStartFive = this.convertGToKG(String.valueOf(mould.getRangeFive()));
        String myStartSixAdd = this.convertGToKG(String.valueOf(mould.getRangeSixAdd()));
        String myStartSixStart = this.convertGToKG(String.valueOf(mould.getRangeSixStart()));


        //重量区间及首重续重
        tv_head_range_one.setText("包裹计费重量≤" + myStartOne + "KG");
        tv_head_range_two.setText(myStartOne + "KG" + "<包裹计费重量≤" + myStartTwo + "KG");
        tv_head_range_three.setText(myStartTwo + "KG" + "<包裹计费重量≤" + myStartThree + "KG");
        tv_head_range_four.setText(myStartThree + "KG" + "<包裹计费重量≤" + myStartFour + "KG");
        tv_head_range_five.setText(myStartFour + "KG" + "<包裹计费重量≤" + myStartFive + "KG");
        // The last band has no upper bound; its first-weight and added-weight steps come from
        // rangeSixStart and rangeSixAdd.
        tv_head_range_six.setText(myStartFive + "KG" + "<包裹计费重量");
        tv_head_range_six_start.setText("首重" + myStartSixStart + "KG");
        tv_head_range_six_add.setText("续重" + myStartSixAdd + "KG");
        table.addView(headerView);
    }

//    转换函数
    public String convertGToKG(String gramsStr) {
        // Null or empty input returns "0" without parsing.
        if (TextUtils.isEmpty(gramsStr)) {
            return "0";
        }
        // Unparseable text such as "abc" is logged and also returns "0", so callers get text back
        // rather than an exception.
        try {
            double grams = Double.parseDouble(gramsStr);
            // The cast back to long truncates, so the whole-number check passes only for whole
            // kilogram values: 2000 grams gives 2.0 and prints "2", 1500 gives 1.5 and prints
            // "1.5", and 1234 gives 1.234 and prints "1.2".
            double kg = grams / 1000.0;
            // 动态格式化：整数不保留小数，非整数保留1位
            if (kg == (long) kg) {
                return String.format("%d", (long) kg);
            } else {
                return String.format("%.1f", kg);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    // 添加数据行
    private void addDataRow(LinearLayout table, List<ShopTemplateListBean.Common.OfficialDeliveryTemplateList> dataList) {
        // Adds one row per official entry: the destination, then five band fees and the last
        // band's first and added fees, all formatted through AmountUtils.newChangeF2Y, with each
        // cell tagged with its entry.
        if (dataList == null || dataList.isEmpty()) return;
        for (ShopTemplateListBean.Common.OfficialDeliveryTemplateList item : dataList) {
            // 获取对应的数据行 XML 布局
            View dataView = LayoutInflater.from(mContext).inflate(R.layout.item_office_fight_mould_table_content_list_layout, table, false);

            TextView tv_modle_city = dataView.findViewById(R.id.tv_modle_city);
            TextView tv_range_one = dataView.findViewById(R.id.tv_range_one);
            TextView tv_range_two = dataView.findViewById(R.id.tv_range_two);
            TextView tv_range_three = dataView.findViewById(R.id.tv_range_three);
            TextView tv_range_four = dataView.findViewById(R.id.tv_range_four);
            TextView tv_range_five = dataView.findViewById(R.id.tv_range_five);
            TextView tv_range_six_start = dataView.findViewById(R.id.tv_range_six_start);
            TextView tv_range_six_end = dataView.findViewById(R.id.tv_range_six_end);

            //城市名称
            tv_modle_city.setText(item.getDestinationStr());
            tv_modle_city.setTag(item);
            //各区间费用
            tv_range_one.setText(AmountUtils.newChangeF2Y(item.getRangeOneFee()));
            tv_range_one.setTag(item);
            tv_range_two.setText(AmountUtils.newChangeF2Y(item.getRangeTwoFee()));
            tv_range_two.setTag(item);
            tv_range_three.setText(AmountUtils.newChangeF2Y(item.getRangeThreeFee()));
            tv_range_three.setTag(item);
            tv_range_four.setText(AmountUtils.newChangeF2Y(item.getRangeFourFee()));
            tv_range_four.setTag(item);
            tv_range_five.setText(AmountUtils.newChangeF2Y(item.getRangeFiveFee()));
            tv_range_five.setTag(item);
            tv_range_six_start.setText(AmountUtils.newChangeF2Y(item.getRangeSixStartFee()));
            tv_range_six_start.setTag(item);
            tv_range_six_end.setText(AmountUtils.newChangeF2Y(item.getRangeSixAddFee()));
            tv_range_six_end.setTag(item);

            table.addView(dataView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too; onBindViewHolder skips binding them.
        return datas.size();
    }

    /**
     * Holds the row's views, looked up once in the constructor, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_feight_unitType_content;
        TextView tv_feight_unitType_office;
        TextView tv_feight_send_country;
        TextView tv_edit;
        TextView tv_delete;
        TextView tv_show;
        ImageView image_freight_moudle_unfold_pick;
        LinearLayout ll_office_feight_mould_layout;
        LinearLayout table_container;
        LinearLayout ll_mould_layout;
        LinearLayout table_mould_container;



        /**
         * Fixed at construction by onCreateViewHolder. When it is null, taps on edit, delete and
         * view do nothing.
         */
        private ShopTemplateListAdapter.MyItemClickListener mListener;

        public ViewHolder(View itemView, ShopTemplateListAdapter.MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            tv_feight_unitType_content = itemView.findViewById(R.id.tv_feight_unitType_content);
            tv_feight_unitType_office = itemView.findViewById(R.id.tv_feight_unitType_office);
            tv_feight_send_country = itemView.findViewById(R.id.tv_feight_send_country);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_show = itemView.findViewById(R.id.tv_show);
            image_freight_moudle_unfold_pick = itemView.findViewById(R.id.image_freight_moudle_unfold_pick);
            ll_office_feight_mould_layout = itemView.findViewById(R.id.ll_office_feight_mould_layout);
            table_container = itemView.findViewById(R.id.table_container);
            ll_mould_layout = itemView.findViewById(R.id.ll_mould_layout);
            table_mould_container = itemView.findViewById(R.id.table_mould_container);



            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at tap time, so the index reflects the row's
                        // current place in the laid-out list rather than its position when bound.
                        mListener.onItemEditClick(v, getLayoutPosition());
                    }
                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDeleteClick(v, getLayoutPosition());
                    }
                }
            });

            tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemShowClick(v, getLayoutPosition());
                    }
                }
            });


        }
    }
}
