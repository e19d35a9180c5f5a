/*
 * Shows the classic emoji set as a seven-column grid and reports the name of the tapped emoji. The
 * constructors inflate the layout and find the RecyclerView, but the grid stays empty until init()
 * is called. init() copies EmotionUtils.EMOTION_CLASSIC_MAP into itemModels and then builds the
 * adapter over that same list. A tap looks up the item at the clicked position and passes its map
 * key to the callback set through setSendEmjoCallBack.
 */
package com.jallatix.chatGroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatExtendEmjo extends FrameLayout{
    /**
     * Filled by addDefaultData and handed to the adapter, so both read one list; each extra init()
     * call appends another full copy of the map.
     */
    private List<ChatEmjoItemModel> itemModels = new ArrayList<ChatEmjoItemModel>();
    private RecyclerView rvExtendMenu;
    protected Context context;
    private SendEmjoCallBack sendEmjoCallBack;

    public void setSendEmjoCallBack(SendEmjoCallBack sendEmjoCallBack) {

        this.sendEmjoCallBack = sendEmjoCallBack;
    }

    public interface SendEmjoCallBack{
        void sendEmjo(String name);
    }
    public ChatExtendEmjo(Context context) {
        this(context, null);
    }

    public ChatExtendEmjo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatExtendEmjo(Context context, AttributeSet attrs, int defStyle) {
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
     * Must run after construction for the grid to show anything. Data is filled before the adapter
     * is made, so the adapter starts with every emoji and needs no change notice.
     */
    public void init() {
        addDefaultData();
        initChatExtendMenu();
    }

    private ChatExtendEmjoAdapter eMjoAdapter;
    private void initChatExtendMenu(){
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        rvExtendMenu.setLayoutManager(manager);
        eMjoAdapter = new ChatExtendEmjoAdapter(itemModels);
        eMjoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view,  int position) {
                // With no callback set, taps do nothing; the name is read from the adapter's data,
                // which is itemModels itself.
                if (sendEmjoCallBack != null)
                    sendEmjoCallBack.sendEmjo(eMjoAdapter.getData().get(position).name);
            }
        });
        rvExtendMenu.setAdapter(eMjoAdapter);
    }
    private void addDefaultData() {
        // Grid order follows the map's iteration order, which for an ArrayMap is by key hash
        // rather than the order in which the entries were put.
        for (Map.Entry<String, Integer> stringIntegerEntry : EmotionUtils.EMOTION_CLASSIC_MAP.entrySet()) {
            ChatEmjoItemModel model = new ChatEmjoItemModel();
            model.image = stringIntegerEntry.getValue();
            model.name = stringIntegerEntry.getKey();
            itemModels.add(model);
        }
    }
    class ChatExtendEmjoAdapter extends BaseQuickAdapter<ChatEmjoItemModel,BaseViewHolder> {
        public ChatExtendEmjoAdapter(List data) {
            super(R.layout.group_chat_emjo_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatEmjoItemModel item) {
            // Only the drawable is shown; the name is kept for the click callback.
            helper.setImageResource(R.id.emjo_image,item.image);
        }
    }


    /**
     * image holds a drawable resource id and name holds the map key it came from.
     */
    public static class ChatEmjoItemModel {
        public int image;
        public String name;

    }
}
