/*
 * Shows the shopping cart's product rows in a RecyclerView and turns edits made on each row into
 * callbacks on a MyItemClickListener supplied by the host. setData supplies the list of CartBean
 * rows. onBindViewHolder copies one bean into its row's views while the shared isClick flag is
 * false. The listeners attached in each ViewHolder's constructor then read and write the bean at
 * the holder's current layout position and forward the change to the listener. Rows also share two
 * static fields on CartFragment: lastPastion, which picks the row whose count field takes focus,
 * and isShowCartKeyBoard, which gates typed count changes.
 */
package com.jallatix.cart;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.index.CartFragment;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One instance serves the whole list; every ViewHolder is an inner class, so all holders read the
 * same datas list and the same isClick flag.
 */
public class productAdapter extends RecyclerView.Adapter<productAdapter.ViewHolder> {
    /**
     * Holders index this list by getLayoutPosition, so it must match what the RecyclerView was
     * last told about; the listeners check the bounds before most reads.
     */
    public List<CartBean> datas = new ArrayList<CartBean>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
	private Context mContext;
    ImageOptions imageOptions;
    /**
     * Keeps the caller's list itself rather than a copy and turns null into an empty list, so
     * getItemCount returns 0 instead of throwing. No notify method is called, so the rows on
     * screen change only after the caller notifies the RecyclerView.
     */
    public void setData(List<CartBean> data){
        datas = data;
        if(data==null){
            datas = new ArrayList<CartBean>();
        }
    }

    private boolean mIsLine = true;

    /**
     * Only changes the value getItemViewType reports; the caller has to refresh the list for the
     * new mode to be used.
     */
    public void switchMode(boolean isline){
        mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    public productAdapter(Context context){
    	mContext = context;
    }

	/**
	 * Both view types inflate adapter_cart_pro_item, so the line and column modes currently
	 * produce identical rows. Each holder receives the listener that is set at the moment it is
	 * created.
	 */
	@Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view ;
        if(i == TYPE_LINE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cart_pro_item, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }else{
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cart_pro_item, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }
    }

    /**
     * The holder copies the listener in its constructor, so this must be called before rows are
     * created; holders built earlier keep the listener they were given.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }

    // false while binding, so listeners ignore programmatic view updates
    private boolean isClick;
	/**
	 * Fills one row from its bean. The shared isClick flag stays false from the first line until
	 * the last, so setChecked and setText calls made here are ignored by the row's listeners.
	 */
	@Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        isClick = false;
        CartBean bean = datas.get(position);
        // A null entry leaves the row showing whatever a recycled holder bound last, and isClick
        // stays false until another row binds.
        if(bean==null){
            return;
        }
        // Loads the product picture through MyString.getGlideUrl, shows a loading placeholder
        // while it arrives, then applies CenterCrop followed by the project's rounded-corner
        // transform created with 5.
        Glide
                .with(mContext)
                .load(MyString.getGlideUrl( bean.getItempicture() ))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .transform(new CenterCrop(),new GlideRoundTransform(mContext, 5))
                .into(viewHolder.img);
        // An empty error string hides the error text, so recycled rows do not keep an earlier
        // row's message.
        if(bean.getErrorInfo().length() == 0){
            viewHolder.error.setVisibility(View.GONE);
        }else{
            viewHolder.error.setVisibility(View.VISIBLE);
            viewHolder.error.setText(bean.getErrorInfo());
        }
        viewHolder.title.setText(bean.getItemname());
        viewHolder.count.setText(String.valueOf(bean.getItemnum()));
        // Prices are held in hundredths of the shown unit. The line total is unit price times
        // count divided by 100; for example, price 1250 and count 3 give 3750 / 100, shown as the
        // RMB symbol followed by 37.50.
        viewHolder.price.setText(MyString.getRMBSymbol()+String.format("%.2f", Double.valueOf(Double.valueOf(bean.getItemprice()*bean.getItemnum())/100)));
        // The property string is parsed as HTML, so markup in it is rendered as styling rather
        // than shown as text.
        viewHolder.property.setText(Html.fromHtml(bean.getProductProperty()));
        // Shows the unit price on its own, for example 1250 becomes 12.50.
        viewHolder.saleprice.setText( MyString.getRMBSymbol()+String.format("%.2f", Double.valueOf(Double.valueOf(bean.getItemprice())/100)));
        viewHolder.memo.setText(bean.getRemark());
        // The price JSON is logged only while the application-wide isShowLog flag is on.
        if(JallatixApplication.isShowLog){
            Logger
                    .getLogger(getClass())
                    .d("getJsonPriceAll = %s",bean.getJsonPriceAll());
        }
        // Runs while isClick is false, so the check listener ignores this call and no callback
        // fires.
        viewHolder.check.setChecked(bean.isCheckProperty());
        // The save button starts hidden on every bind; only an edit to the remark shows it again.
        viewHolder.save.setVisibility(View.GONE);
        // A row counts as sellable when it has a shop name and either it is audited ("1") with a
        // sell flag other than "0", or its product mode is "2". A sellable row with price type "0"
        // shows the yijia button; any other sellable row hides both buttons. A row that is not
        // sellable shows the error button.
        if(bean.getShopName() !=null && ((bean.getIsaduit().equals("1") &&  !bean.getSellFlag().equals("0")) || bean.getProductMode().equals("2"))){
            if("0".equals(bean.getPriceType())){
                viewHolder.cart_pro_item_memo_yijia_layout.setVisibility(View.VISIBLE);
                viewHolder.cart_pro_item_memo_error_layout.setVisibility(View.GONE);
            }else {
                viewHolder.cart_pro_item_memo_error_layout.setVisibility(View.GONE);
                viewHolder.cart_pro_item_memo_yijia_layout.setVisibility(View.GONE);
            }
        }else{
            viewHolder.cart_pro_item_memo_error_layout.setVisibility(View.VISIBLE);
            viewHolder.cart_pro_item_memo_yijia_layout.setVisibility(View.GONE);
        }
        // The row whose cart id equals CartFragment.lastPastion gets focus on its count field, so
        // typing can continue on that row after the list is rebound.
        if(CartFragment.lastPastion == bean.getCartId()){
            viewHolder.count.setFocusable(true);
            viewHolder.count.setFocusableInTouchMode(true);
            viewHolder.count.requestFocus();
        }

        // From here on, any change to this row's views counts as a user action.
        isClick = true;
    }
	@Override
	public int getItemCount() {
		return datas.size();
	}


    /**
     * Finds the row's views once and attaches every listener here. Each listener looks up its bean
     * through getLayoutPosition when the event happens, so a recycled holder always acts on its
     * current row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        public CheckBox check;
        public ImageView img;
        public TextView title;
        public TextView property;
        public TextView price;
        public TextView saleprice;
        public EditText count;
        public Button del;
        public Button add;
        public TextView error;
        public EditText memo;
        public  Button save;
        public  Button cart_pro_item_memo_error_layout;
        public  Button cart_pro_item_memo_yijia_layout;
        public LinearLayout fuCount;
        /**
         * A copy of the adapter's listener taken when the holder is built; it is not updated
         * later.
         */
        private MyItemClickListener mListener;

        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            check = (CheckBox) itemView.findViewById(R.id.cart_pro_item_check);
            img = (ImageView) itemView.findViewById(R.id.cart_pro_item_img);
            title = (TextView) itemView.findViewById(R.id.cart_pro_item_title);
            error = (TextView) itemView.findViewById(R.id.cart_pro_item_error);
            memo = (EditText)itemView.findViewById(R.id.cart_pro_item_memo);
            cart_pro_item_memo_yijia_layout = (Button)itemView.findViewById(R.id.cart_pro_item_memo_yijia_layout);
            // Every long-press handler in this holder reports the same cart id, item id and layout
            // position.
            cart_pro_item_memo_yijia_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongClick(datas.get(getLayoutPosition()).getCartId(), datas.get(getLayoutPosition()).getItemid(), getLayoutPosition());
                    }
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
            cart_pro_item_memo_error_layout = (Button)itemView.findViewById(R.id.cart_pro_item_memo_error_layout);
            cart_pro_item_memo_error_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongClick(datas.get(getLayoutPosition()).getCartId(), datas.get(getLayoutPosition()).getItemid(), getLayoutPosition());
                    }
                    return false;
                }
            });
            fuCount = (LinearLayout)itemView.findViewById(R.id.cart_pro_item_count_layout);
            // The save and count fields are assigned further down in this constructor; this
            // watcher only reads them when the remark text changes, which happens after the
            // constructor has finished.
            memo.addTextChangedListener(new TextWatcher() {
                String srcString = "";
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                  // Keeps the text before the edit so that afterTextChanged can ignore changes
                  // that leave the remark the same.
                  srcString = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getLayoutPosition is -1 (NO_POSITION) for a detached holder and can be past
                    // the end after the list has been replaced; both cases are skipped before the
                    // list is read.
                    if(getLayoutPosition() >= datas.size()){
                        return;
                    }
                    if(getLayoutPosition() < 0){
                        return;
                    }
                    // Ignores the setText made while binding a row.
                    if(!isClick){
                        return;
                    }
                    if(!srcString.equals(s.toString())){
                        // Clears the focus marker so the next bind does not move focus back to a
                        // count field.
                        CartFragment.lastPastion = -1;
                        save.setVisibility(View.VISIBLE);
                        if(mListener!=null){
                            // An empty count field (cleared on focus loss) reports the row's stored count.
                            mListener.onchangeMemo(datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),count.getText().length() == 0 ? datas.get(getLayoutPosition()).getItemnum() : Integer.valueOf(count.getText().toString()),memo.getText().toString());
                        }
                        // Stores the remark in the bean so a later bind or count callback passes
                        // the edited text.
                        datas.get(getLayoutPosition()).setRemark(memo.getText().toString());
                    }

                }
            });
            // Sends the same arguments as onchangeMemo, but through onSaveMemo, then marks the
            // edit as saved.
            save = (Button)itemView.findViewById(R.id.cart_pro_item_memo_save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getLayoutPosition() >= datas.size()){
                        return;
                    }
                    if(getLayoutPosition() < 0){
                        return;
                    }
                    if(mListener!=null){
                        mListener.onSaveMemo(datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),count.getText().length() == 0 ? datas.get(getLayoutPosition()).getItemnum() : Integer.valueOf(count.getText().toString()),memo.getText().toString());
                    }
                    datas.get(getLayoutPosition()).setRemark(memo.getText().toString());
                    // Uses INVISIBLE rather than GONE, so the button keeps its space until the
                    // next bind hides it with GONE.
                    save.setVisibility(View.INVISIBLE);
                }
            });
            // Quantity input, reached in four ways: the IME action, focus loss, typed text and the
            // add and delete buttons. All of them keep the bean's item count equal to the number
            // shown.
            count = (EditText) itemView.findViewById(R.id.cart_pro_item_count);
            count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles the keyboard's Done action or a hardware Enter key and consumes them
                    // by returning true.
                    if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        // An empty field or "0" becomes "1", so committing from the keyboard never
                        // sends a count below 1.
                        if(count.getText().toString().length() == 0 || count.getText().toString().equals("0")){
                            count.setText("1");
                        }
                        // Parsing and writing back normalises leading zeros; for example, "007"
                        // becomes "7".
                        int tempNum = Integer.valueOf(count.getText().toString());
                        count.setText(String.valueOf(tempNum));

                        // A row that is no longer valid only loses focus; no bean is changed and
                        // no callback fires.
                        if(getLayoutPosition() >= datas.size()){
                            count.clearFocus();
                            return true;
                        }
                        if(getLayoutPosition() < 0){
                            count.clearFocus();
                            return true;
                        }
                        datas.get(getLayoutPosition()).setItemnum(tempNum);
                        if(mListener != null){
                            mListener.onChangeCount(datas.get(getLayoutPosition()).getJsonPriceAll(),datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),Integer.valueOf(count.getText().toString()),datas.get(getLayoutPosition()).getProductMode(),datas.get(getLayoutPosition()).getProductProperty(),datas.get(getLayoutPosition()).getRemark());
                        }
                        // Called with 0, 0 after each keyboard commit, while the typed-text
                        // watcher passes 1, 1 for an empty or zero value.
                        if(mListener != null){
                            mListener.onDelCount(0,0);
                        }

                        return true;
                    }
                    return false;
                }
            });
            // When focus leaves the count field, an empty or zero value shows a short toast and
            // clears the field. The memo and save callbacks then report the bean's stored count in
            // its place.
            count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        if(count.getText().toString().length() == 0 || count.getText().toString().equals("0")){
                            DefaultToast.shortToastImage(x.app(), "最小值不能小于1", 0);
                            count.setText("");
                        }
                    }
                }
            });
            // Reacts to typing in the count field, but only while CartFragment.isShowCartKeyBoard
            // is set and the row is not being bound.
            count.addTextChangedListener(new TextWatcher() {
                String srcString = "";
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    srcString = s.toString();
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!CartFragment.isShowCartKeyBoard){
                        return;
                    }
                    // detach while rewriting the text so this watcher is not re-entered
                    count.removeTextChangedListener(this);
                    // The watcher is detached at this point, so every path below must re-attach
                    // it; each branch calls addTextChangedListener before leaving.
                    if(isClick && !srcString.equals(count.getText().toString())){
                        // An empty or zero value is not stored in the bean. The host is told
                        // through onDelCount(1, 1), and the focus-loss listener deals with the
                        // field later.
                        if(count.getText().toString().length() == 0 || count.getText().toString().equals("0")){
                            count.addTextChangedListener(this);
                            if(mListener != null){
                                mListener.onDelCount(1,1);
                            }
                            return;
                        }
                        int tempNum = Integer.valueOf(count.getText().toString());
                        // Writes back the normalised number, for example "05" becomes "5". The
                        // watcher is detached at this moment, so this does not call it again.
                        count.setText(String.valueOf(tempNum));
                        // setText moves the cursor, so after 50 ms it is put back at the end of
                        // the text; an exception here is ignored.
                        count.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    count.setSelection(count.getText().toString().length());
                                }catch (Exception e){

                                }

                            }
                        },50);
                        // Stores the typed count in the bean before the host is told, so the next
                        // bind shows the same number.
                        datas.get(getLayoutPosition()).setItemnum(tempNum);
                        if(mListener != null){
                            mListener.onChangeCount(datas.get(getLayoutPosition()).getJsonPriceAll(),datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),Integer.valueOf(count.getText().toString()),datas.get(getLayoutPosition()).getProductMode(),datas.get(getLayoutPosition()).getProductProperty(),datas.get(getLayoutPosition()).getRemark());
                        }
                        count.addTextChangedListener(this);
                    }else {
                        count.addTextChangedListener(this);
                    }
                }
            });
            price = (TextView) itemView.findViewById(R.id.cart_pro_item_price);
            property = (TextView) itemView.findViewById(R.id.cart_pro_item_property_name);
            saleprice = (TextView) itemView.findViewById(R.id.cart_pro_item_property_price);
            del = (Button) itemView.findViewById(R.id.cart_pro_item_count_del);
            // Lowers the count by one after a 500 ms delay, but never below 1.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing on an empty field. Text containing "-" is reset to "1" first,
                    // which means the delayed step below then stops at 1 without a callback.
                    if(count.getText().toString().length() == 0){
                        return;
                    }
                    if(count.getText().toString().indexOf("-") > -1){
                        count.setText("1");
                    }
                    count.clearFocus();
                    // The delay runs on the main thread, so the button is disabled (below) before
                    // the runnable can run. Taps during the wait are ignored, and every exit path
                    // of the runnable enables the button again.
                    del.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int tempNum = Integer.valueOf(count.getText().toString());
                            // At 1 the count is left as it is and no callback is sent; for
                            // example, 3 goes to 2, and 2 goes to 1.
                            if(tempNum==1){
                                del.setEnabled(true);
                                return;
                            }
                                tempNum--;
                                count.setText(String.valueOf(tempNum));

                            // A row that became invalid during the delay keeps the new text but
                            // gets no bean update and no callback.
                            if(getLayoutPosition() < 0){
                                del.setEnabled(true);
                                count.clearFocus();
                                return;
                            }
                            if(getLayoutPosition() >= datas.size()){
                                del.setEnabled(true);
                                count.clearFocus();
                                return;
                            }
                                count.clearFocus();
                                datas.get(getLayoutPosition()).setItemnum(tempNum);
                                if(mListener != null){
                                    mListener.onChangeCount(datas.get(getLayoutPosition()).getJsonPriceAll(),datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),Integer.valueOf(count.getText().toString()),datas.get(getLayoutPosition()).getProductMode(),datas.get(getLayoutPosition()).getProductProperty(),datas.get(getLayoutPosition()).getRemark());
                                }
                            del.setEnabled(true);
                        }
                    },500);
                    del.setEnabled(false);


                }
            });
            add = (Button) itemView.findViewById(R.id.cart_pro_item_count_add);
            // Raises the count by one after a 500 ms delay. An empty field or one containing "-"
            // is first set to "1", so it ends up as 2.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(count.getText().toString().length() == 0){
                        count.setText("1");
                    }
                    if(count.getText().toString().indexOf("-") > -1){
                        count.setText("1");
                    }

                    // As with delete, the button stays disabled until the delayed step ends, so
                    // quick taps do not stack increments.
                    add.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int tempNum = Integer.valueOf(count.getText().toString());
                            tempNum++;
                            count.setText(String.valueOf(tempNum));


                            if(getLayoutPosition() >= datas.size()){
                                add.setEnabled(true);
                                count.clearFocus();
                                return;
                            }
                            if(getLayoutPosition() < 0){
                                add.setEnabled(true);
                                count.clearFocus();
                                return;
                            }
                            count.clearFocus();
                            datas.get(getLayoutPosition()).setItemnum(tempNum);
                            if(mListener != null){
                                mListener.onChangeCount(datas.get(getLayoutPosition()).getJsonPriceAll(),datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid(),Integer.valueOf(count.getText().toString()),datas.get(getLayoutPosition()).getProductMode(),datas.get(getLayoutPosition()).getProductProperty(),datas.get(getLayoutPosition()).getRemark());
                            }

                            add.setEnabled(true);
                        }
                    }, 500);
                    add.setEnabled(false);

                }
            });
            // A tap on the title or the picture opens the product through onToProduct.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onToProduct(datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid());
                    }

                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onToProduct(datas.get(getLayoutPosition()).getCartId(),datas.get(getLayoutPosition()).getItemid());
                    }
                }
            });
            // Records the new check state and reports it to the host with the row's current count.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips the setChecked made while binding, so rebinding never sends a
                    // callback.
                    if(!isClick){
                        return;
                    }
                    check.setChecked(isChecked);
                    // The bean is updated before the count is checked, so when the toast path
                    // below returns early the bean keeps the new state, no callback is sent and
                    // lastPastion is left unchanged.
                    datas.get(getLayoutPosition()).setCheckProperty(isChecked);
                    if(mListener!=null){
                        // Count text that is not numeric, such as the empty text left after focus
                        // loss, shows a short toast instead of a callback.
                        if(!MyString.isNumeric(count.getText().toString())){
                            DefaultToast.shortToastImage(x.app(), "请输入正确的数字!", 0);
                            return;
                        }
                        mListener.onCheckedChanged(datas.get(getLayoutPosition()).getCartId(), datas.get(getLayoutPosition()).getItemid(), Integer.valueOf(count.getText().toString()), check.isChecked(),datas.get(getLayoutPosition()).getJsonPriceAll(),datas.get(getLayoutPosition()).getProductMode(),datas.get(getLayoutPosition()).getProductProperty());
                    }
                    // Clears the focus marker so that rebinding after the check change does not
                    // move focus back to a count field.
                    CartFragment.lastPastion = -1L;

                }
            });
            // The picture and the whole row send the same long-press callback as the two memo
            // buttons.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongClick(datas.get(getLayoutPosition()).getCartId(), datas.get(getLayoutPosition()).getItemid(), getLayoutPosition());
                    }
                    return false;
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongClick(datas.get(getLayoutPosition()).getCartId(), datas.get(getLayoutPosition()).getItemid(), getLayoutPosition());
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Copied into each holder as it is created; see setOnItemClickListener.
     */
    private MyItemClickListener mItemClickListener;
    /**
     * Callbacks implemented by the host. Each one receives the row's cart id and item id; the
     * count callbacks also receive the number currently in the field, and onChangeCount also
     * receives the bean's price JSON, product mode, property and remark.
     */
    public static interface MyItemClickListener {
        public void onToProduct(long cartId, long itemid);
        public void onCheckedChanged(long cartId, long itemid, long count,boolean check,String jsonPriceAll,String productMode,String productProperty);
        public void onAddCount(long cartId, long itemid);
        public void onDelCount(long cartId, long itemid);
        public void onChangeCount(String jsonPriceAll,long cartId, long itemid,long count,String productMode,String productProperty,String remark);
        public void onLongClick(long cartId, long itemid,long mLongPositon);
        public void onchangeMemo(long cartId, long itemid,long count,String Memo);
        public void onSaveMemo(long cartId, long itemid,long count,String Memo);
    }


}
