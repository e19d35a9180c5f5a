/*
 * RecyclerView adapter that shows each feedback entry's HTML content in a WebView, along with its
 * formatted time, and shows the reply section only when an answer exists. Jsoup first rewrites the
 * content HTML so images fill the width, then it is wrapped in a minimal page and loaded into the
 * row's WebView. setData replaces the list wholesale, and callers must call notifyDataSetChanged
 * themselves.
 */
package com.jallatix.feedback;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.image.ImageOptions;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder>{

    private Context mContext;
    public ImageOptions imageOptions;

    //common
    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    //data
    private List<FeedBackBean> datas = new ArrayList<>();
    public FeedbackAdapter(Context pContext) {
        this.mContext = pContext;
    }

    public void setData(List<FeedBackBean> l){
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear on the next bind.
        datas = l;
    }

    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_back_item, viewGroup, false);
        // The click listener is captured when each holder is created, so setOnItemClickListener
        // must be called before rows are created for clicks to reach it.
        return new FeedbackAdapter.ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(FeedbackAdapter.ViewHolder viewHolder, int i) {
        final FeedBackBean bean = datas.get(i);
        if(bean == null)return;

        String content = delHTMLTag(bean.getContent());

        // With about:blank as the base URL, relative image paths in the content have no server to
        // resolve against. The 2.0rem font size enlarges the text for the wide viewport set in the
        // holder.
        viewHolder.webView.loadDataWithBaseURL("about:blank", "<!DOCTYPE html><html><body  " +
                "style='margin:0;padding:0;font-size: 2.0rem;'>" + content + "</body></html>", "text/html", "utf-8", null);
        viewHolder.time.setText(DateUtil.parseToStringDateTime(Long.valueOf(bean.getTime())));

        // An empty answer hides the reply block, so a recycled row does not keep showing a
        // previous entry's answer.
        if(bean.getAnswer().length() > 0){
            viewHolder.answerLayout.setVisibility(View.VISIBLE);
            viewHolder.answer.setText(bean.getAnswer());
        }else{
            viewHolder.answerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** 调整html中图片的宽高以适应屏幕
     * @param htmlStr
     * @return
     */
    private static String delHTMLTag(String htmlStr) {

        // Null or empty input returns an empty string, giving the WebView an empty body.
        if(htmlStr == null || (htmlStr != null && htmlStr.length() == 0))return "";

        // Jsoup.parse wraps even a fragment in a full html, head and body document, so the
        // returned string is a complete document nested inside the wrapper body in
        // onBindViewHolder.
        Document doc = Jsoup.parse(htmlStr);
        Elements es = doc.getElementsByTag("img");
        for(Element e : es){
            // For example, an img tag with src a.png gains width="100%" and height="auto", which
            // scales every image to the WebView width while keeping its aspect ratio.
            e.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        WebView webView;
        private TextView time;
        private TextView answer;
        private LinearLayout answerLayout;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            webView = (WebView)view.findViewById(R.id.feed_back_item_content);
            WebSettings settings = webView.getSettings();
            // Overview mode and wide viewport are enabled only on API levels above KITKAT_WATCH,
            // that is, 21 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
            }
            time = (TextView) view.findViewById(R.id.feed_back_item_time);
            answer = (TextView) view.findViewById(R.id.feed_back_item_anwser);
            answerLayout = (LinearLayout) view.findViewById(R.id.feed_back_item_anwser_layout);

            // Without a listener, no click handler is attached to the row at all.
            if(mListener != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so it reflects the row's
                        // current position after any layout changes.
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                });
            }
        }
    }
}
