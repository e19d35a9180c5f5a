/*
 * Builds a four-column grid of chat attachment actions and tells a listener which action id was
 * tapped. After construction the layout is inflated but empty. init() must create the adapter
 * before the five default entries are registered, because registerMenuItem notifies the adapter of
 * each insert. itemModels is the one list shared by this view and the adapter, so each change to
 * it (register, remove, reorder, clear) is followed by a notify or setNewData call. Clicks map a
 * position back to the item's id rather than its index, so the listener sees stable ids after
 * reordering or removal.
 */
package com.jallatix.chatGroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatExtendMenu extends FrameLayout{
    private List<ChatMenuItemModel> itemModels = new ArrayList<ChatMenuItemModel>();
    private RecyclerView rvExtendMenu;
    protected Context context;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The three arrays are parallel: index i gives the label, icon and id of one default item, so
     * they must stay the same length; the loop in addDefaultData is bounded by itemStrings.
     */
    private String[] itemStrings = { "相册", "相机", "短视频", "文件", "收藏" };
    private int[] itemdrawables = { R.mipmap.chat_send_img, R.mipmap.chat_send_photo, R.drawable.chat_video,
            R.mipmap.send_file, R.drawable.chat_collection};
    private int[] itemIds = {CHAT_MENU_XIANGCE,CHAT_MENU_XIANGJI,CHAT_MENU_SHIPIN,CHAT_MENU_WENJIAN
            ,CHAT_MENU_SHOUCANG};
    /**
     * Ids run from 1001 to 1005 in the same order as the default labels; these are the values the
     * listener's onItemClick receives.
     */
    public static final int CHAT_MENU_XIANGCE = 1001;
    public static final int CHAT_MENU_XIANGJI = CHAT_MENU_XIANGCE+1;
    public static final int CHAT_MENU_SHIPIN = CHAT_MENU_XIANGCE+2;
    public static final int CHAT_MENU_WENJIAN = CHAT_MENU_XIANGCE+3;
    public static final int CHAT_MENU_SHOUCANG = CHAT_MENU_XIANGCE+4;
    public interface OnMenuItemClickListener {

        void onItemClick(View view, int id);
    }

    public ChatExtendMenu(Context context) {
        this(context, null);
    }

    public ChatExtendMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatExtendMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initLayout();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.group_chat_extend_menu, this);
        rvExtendMenu = (RecyclerView) findViewById(R.id.rv_extend_menu);
    }
    /**
     * The order matters: initChatExtendMenu creates the adapter that registerMenuItem notifies, so
     * swapping the two calls would hit a null adapter.
     */
    public void init() {

        initChatExtendMenu();
        addDefaultData();
    }
    private ChatExtendMenuAdapter adapter;
    private void initChatExtendMenu(){
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rvExtendMenu.setLayoutManager(manager);
        rvExtendMenu.setHasFixedSize(true);
        // The adapter is given itemModels itself, so edits to that list appear once a notify call
        // is made.
        adapter = new ChatExtendMenuAdapter(itemModels);
        rvExtendMenu.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (onMenuItemClickListener != null) {
                    // Reports the stored id, for example 1002 for the second default item,
                    // whatever position that item now holds.
                    onMenuItemClickListener.onItemClick(view, adapter.getData().get(position).id);
                }
            }
        });
    }
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
    private void addDefaultData() {
        for (int i = 0; i <itemStrings.length ; i++) {
            registerMenuItem(itemStrings[i],itemdrawables[i],itemIds[i]);
        }

    }

    /**
     * Like the other public edits below, this relies on init() having already created the adapter.
     */
    public void clear() {
        itemModels.clear();
        adapter.setNewData(itemModels);
    }

    /**
     * itemId is the menu id of an item, such as 1001. If no item has that id, nothing changes.
     */
    public void setMenuOrder(int itemId, int order) {
        ChatMenuItemModel model = null;
        // Only the first item with a matching id is updated.
        for (ChatMenuItemModel m : itemModels) {
            if (m.id == itemId) {
                model = m;
                break;
            }
        }
        if (null != model) {
            model.order = order;
            // Collections.sort is stable, so items with equal order keep their relative order.
            // Every item starts at order 0, so giving 1002 order 5 moves it to the end and leaves
            // the rest as they were.
            sortByOrder(itemModels);
            adapter.notifyDataSetChanged();
        }
    }
    public void removeMenuOrder(int itemId) {
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i, and removes every item with that id, not only the first.
        for (int i = itemModels.size()-1 ; i >=0 ; i--) {
            if(itemId == itemModels.get(i).id){
                itemModels.remove(i);
            }

        }
        // Refreshes the whole grid after any number of removals, including none.
        adapter.setNewData(itemModels);
    }

    /**
     * Appends at the end whatever its order value, so a new item stays last until setMenuOrder
     * re-sorts; duplicate ids are not rejected.
     */
    public  void registerMenuItem(String name, int drawableRes, int itemId) {
        ChatMenuItemModel menuItem = new ChatMenuItemModel();
        menuItem.name = name;
        menuItem.image = drawableRes;
        menuItem.id = itemId;
        itemModels.add(menuItem);
        adapter.notifyItemInserted(itemModels.size()-1);
    }
    class ChatExtendMenuAdapter extends BaseQuickAdapter<ChatMenuItemModel,BaseViewHolder>{
        public ChatExtendMenuAdapter(List data) {
            super(R.layout.group_chat_menu_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMenuItemModel item) {
            helper.setText(R.id.text,item.name);
            helper.setImageResource(R.id.image,item.image);
        }
    }
    private void sortByOrder(List<ChatMenuItemModel> itemModels) {
        Collections.sort(itemModels, new Comparator<ChatMenuItemModel>() {
            @Override
            public int compare(ChatMenuItemModel lhs, ChatMenuItemModel rhs) {
                // Only the sign of the difference is kept, giving ascending order by the order
                // field.
                int result = lhs.order - rhs.order;
                if (result > 0) {
                    return 1;
                } else if (result == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }
    /**
     * Standalone item view that inflates the same item layout as the adapter; the three-argument
     * constructor drops defStyle and delegates to the two-argument one.
     */
    class ChatMenuItem extends LinearLayout {

        private ImageView imageView;
        private TextView textView;

        public ChatMenuItem(Context context, AttributeSet attrs, int defStyle) {
            this(context, attrs);
        }

        public ChatMenuItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        public ChatMenuItem(Context context) {
            super(context);
            init(context, null);
        }

        private void init(Context context, AttributeSet attrs) {
            LayoutInflater.from(context).inflate(R.layout.group_chat_menu_item, this);
            imageView = (ImageView) findViewById(R.id.image);
            textView = (TextView) findViewById(R.id.text);
        }

        public void setImage(int resid) {
            // Sets the view background rather than the image content, unlike the adapter, which
            // uses setImageResource.
            imageView.setBackgroundResource(resid);
        }

        public void setText(int resid) {
            textView.setText(resid);
        }

        public void setText(String text) {
            textView.setText(text);
        }
    }

    /**
     * image is a drawable resource id, id is the value sent to the listener, and order is the sort
     * key used by setMenuOrder, defaulting to 0.
     */
    public static class ChatMenuItemModel {

        public int image;
        public String name;
        public int id;
        public int order;
    }
}
