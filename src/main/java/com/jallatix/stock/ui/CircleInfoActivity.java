/*
 * The activity keeps the post's like id, like count and comment count in fields. showPost seeds
 * them from a row, loadComments replaces the comment count, and addLike and deleteLike change the
 * like pair; showCounts redraws both labels after each change. The like button adds or deletes
 * depending on whether likeId is positive, and sending a comment reloads the whole comment list
 * rather than inserting one locally. Every request starts from the map built by baseParams and is
 * parsed with fastjson, and a failure to parse a reply becomes a short toast.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.CircleCommListAdapter;
import com.jallatix.stock.adpater.CircleDetailImageAdapter;
import com.jallatix.stock.bean.AddLike;
import com.jallatix.stock.bean.CommentList;
import com.jallatix.stock.bean.NormalBean;
import com.jallatix.stock.bean.QZListBean;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Detail of one circle post, opened with its id ("circleId") and, from the circle list, the
 * list row itself ("dataBean"). It shows the author, the text and pictures of the post (the post's
 * content is a JSON object with title, intro and pics), its likes and its comments; the user can
 * like or unlike it and write a comment. Without the row it loads the post by id. When the screen
 * closes it broadcasts "circle_detail_change" with the circle id and the new comment and like
 * counts, which the circle list applies to its row.
 */
public class CircleInfoActivity extends WBaseActivity {

    /**
     * Read from the intent, or filled from the row in showPost when the intent has none; sent as
     * messageId when loading the post and its comments, commenting and liking, and broadcast on
     * leaving.
     */
    private String circleId;
    /**
     * Stays null when the extra is absent or of another type, and then initData loads the post by
     * circleId instead.
     */
    private QZListBean.DataBean dataBean;

    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView contentView;
    private TextView likeView;
    private TextView commentCountView;
    private EditText commentEdit;
    private View loadingView;
    private CircleDetailImageAdapter imageAdapter;
    private CircleCommListAdapter commentAdapter;
    /**
     * Handed to the comment adapter at construction; loaded comments reach the adapter later
     * through setNewData.
     */
    private final List<CommentList.DataBean> comments = new ArrayList<>();

    /**
     * Starts from the row, goes up by one after a successful like and down by one after a
     * successful unlike, never below 0.
     */
    private int likeCount;
    /**
     * Starts from the row and is then overwritten each time loadComments succeeds.
     */
    private int commentCount;
    /** Id of the current user's like of this post; 0 when the user has not liked it. */
    private int likeId;

    @Override
    protected void init(Bundle savedInstanceState) {
        // May be null; showPost then takes the id from the row, so one of the two extras is
        // enough.
        circleId = getIntent().getStringExtra("circleId");
        Object bean = getIntent().getSerializableExtra("dataBean");
        // The instanceof check keeps a missing or differently typed extra from causing a
        // ClassCastException.
        if (bean instanceof QZListBean.DataBean) {
            dataBean = (QZListBean.DataBean) bean;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("动态详情");
        avatarView = (ImageView) findViewById(R.id.circle_info_avatar);
        nameView = (TextView) findViewById(R.id.circle_info_name);
        titleView = (TextView) findViewById(R.id.circle_info_title);
        contentView = (TextView) findViewById(R.id.circle_info_content);
        likeView = (TextView) findViewById(R.id.circle_info_like);
        commentCountView = (TextView) findViewById(R.id.circle_info_comment_count);
        commentEdit = (EditText) findViewById(R.id.circle_info_comment_edit);
        loadingView = findViewById(R.id.loading_view);

        RecyclerView images = (RecyclerView) findViewById(R.id.circle_info_images);
        // The post's pictures are laid out three to a row.
        images.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new CircleDetailImageAdapter(this);
        images.setAdapter(imageAdapter);

        RecyclerView commentList = (RecyclerView) findViewById(R.id.circle_info_comments);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CircleCommListAdapter(this, comments, false);
        commentList.setAdapter(commentAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_top_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login screen and is dropped; it is not repeated after
                // login.
                if (!isLogin()) {
                    return;
                }
                // A positive likeId means the user already liked the post, so the tap deletes that
                // like; for example likeId 57 sends likeId=57, while 0 adds a new like.
                if (likeId > 0) {
                    deleteLike();
                } else {
                    addLike();
                }
            }
        });
        findViewById(R.id.circle_info_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    return;
                }
                String content = commentEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces gets the prompt and no
                // request is sent.
                if (content.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入评论内容");
                    return;
                }
                addComment(content);
            }
        });
    }

    @Override
    protected void initData() {
        // A row from the list is shown at once without a request; with only an id the post is
        // fetched; with neither, the post area stays empty.
        if (dataBean != null) {
            showPost(dataBean);
        } else if (!TextUtils.isEmpty(circleId)) {
            loadPost();
        }
        // Runs after showPost, so an id taken from the row is already in circleId; loadComments
        // itself returns early when there is still no id.
        loadComments();
    }

    /** A uuid of at least 10 characters counts as logged in; otherwise the login screen opens. */
    private boolean isLogin() {
        // For example a 9-character uuid fails the check. On failure the method shows a toast,
        // opens LoginActivity with isFromMain false and returns false so the caller stops.
        if (!User.uuid.equals("") && User.uuid.length() >= 10) {
            return true;
        }
        DefaultToast.shortToast(x.app(), "请先登录");
        Intent intent = new Intent(x.app(), LoginActivity.class);
        intent.putExtra("isFromMain", false);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        return false;
    }

    private void showPost(QZListBean.DataBean bean) {
        // An id from the intent takes precedence over the row's own id.
        if (circleId == null) {
            circleId = bean.getCircleId();
        }
        // The row's like id sets the first state of the like button.
        likeId = bean.getClickLoveId();
        likeCount = bean.getLikeCount();
        commentCount = bean.getCommentCount();
        // Without author info the name and avatar keep what the layout shows.
        if (bean.getUserInfoBean() != null) {
            nameView.setText(bean.getUserInfoBean().getUserName());
            // If the avatar fails to load, the default face image is shown.
            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getUserInfoBean().getAvatar(), 300))
                    .error(R.drawable.userinfo_faceimg_bg).into(avatarView);
        }
        // Stays empty when the post has no content or its content is not JSON, which clears the
        // picture grid.
        ArrayList<String> pics = new ArrayList<>();
        if (bean.getCircleMessage() != null && bean.getCircleMessage().getContent() != null) {
            try {
                // A missing title or intro key gives null, shown as empty text, and an empty title
                // hides the title view.
                JSONObject content = JSON.parseObject(bean.getCircleMessage().getContent());
                String title = content.getString("title");
                String intro = content.getString("intro");
                titleView.setText(title == null ? "" : Html.fromHtml(title));
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                contentView.setText(intro == null ? "" : Html.fromHtml(intro));
                JSONArray array = content.getJSONArray("pics");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        pics.add(array.getString(i));
                    }
                }
            } catch (Exception e) {
                // Content that is not valid JSON is shown as raw text in the body; the title view
                // is left unchanged.
                contentView.setText(bean.getCircleMessage().getContent());
            }
        }
        imageAdapter.setData(pics, circleId);
        imageAdapter.notifyDataSetChanged();
        showCounts();
    }

    private void showCounts() {
        // For example likeId 12 and likeCount 5 show "已赞 5", and likeId 0 with the same count
        // shows "点赞 5".
        likeView.setText((likeId > 0 ? "已赞 " : "点赞 ") + likeCount);
        commentCountView.setText("评论 " + commentCount);
    }

    /**
     * A new map is built for each call, so the keys one request adds never leak into another.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        return map;
    }

    /** Loads the post by id when the caller passed only the id. */
    private void loadPost() {
        Map<String, Object> map = baseParams();
        map.put("messageId", circleId);
        // Hidden again in onFinished.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "circlemessage/detail.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj = JSON.parseObject(result);
                    // A reply without resultFlag true or without a data object leaves the screen
                    // as it is and shows no toast; only an exception shows one.
                    if (obj != null && obj.getBooleanValue("resultFlag") && obj.getJSONObject("data") != null) {
                        // The data is mapped to the same row type the list passes in, so both
                        // entry paths go through showPost.
                        showPost(obj.getJSONObject("data").toJavaObject(QZListBean.DataBean.class));
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "数据加载失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void loadComments() {
        // With no id, no request is made and the counts keep their values.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        Map<String, Object> map = baseParams();
        map.put("messageId", circleId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "circle/comment/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    CommentList list = JSON.parseObject(result, CommentList.class);
                    if (list != null && list.isResultFlag() && list.getData() != null) {
                        // Replaces the comments shown rather than appending to them.
                        commentAdapter.setNewData(list.getData());
                        // totalCount wins when positive: 40 in total with 10 items loaded gives
                        // 40, while totalCount 0 with 3 items gives 3.
                        commentCount = list.getTotalCount() > 0 ? list.getTotalCount() : list.getData().size();
                        showCounts();
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "评论加载失败");
                }
            }
        });
    }

    private void addComment(String content) {
        Map<String, Object> map = baseParams();
        map.put("messageId", circleId);
        map.put("content", content);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/circle/comment/add.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    NormalBean bean = JSON.parseObject(result, NormalBean.class);
                    if (bean != null && bean.isResultFlag()) {
                        // On success the input is cleared and the list is reloaded, and the reload
                        // also updates commentCount; no local increment happens.
                        commentEdit.setText("");
                        loadComments();
                    } else if (bean != null) {
                        // A rejected comment shows the server's info text.
                        DefaultToast.shortToast(x.app(), bean.getInfo());
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "评论失败");
                }
            }
        });
    }

    private void addLike() {
        Map<String, Object> map = baseParams();
        map.put("messageId", circleId);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/circle/like/add.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    AddLike like = JSON.parseObject(result, AddLike.class);
                    if (like != null && like.isResultFlag() && like.getData() != null) {
                        // The new like's id is stored so the next tap deletes it; the count goes,
                        // for example, from 5 to 6.
                        likeId = like.getData().getId();
                        likeCount++;
                        showCounts();
                    } else if (like != null) {
                        DefaultToast.shortToast(x.app(), like.getInfo());
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "点赞失败");
                }
            }
        });
    }

    private void deleteLike() {
        Map<String, Object> map = baseParams();
        // Deleting is keyed by the like's id, not by the post id.
        map.put("likeId", String.valueOf(likeId));
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/circle/like/delete.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    NormalBean bean = JSON.parseObject(result, NormalBean.class);
                    if (bean != null && bean.isResultFlag()) {
                        // Resetting to 0 makes the next tap add a like again, and the count does
                        // not go below 0.
                        likeId = 0;
                        if (likeCount > 0) {
                            likeCount--;
                        }
                        showCounts();
                    } else if (bean != null) {
                        DefaultToast.shortToast(x.app(), bean.getInfo());
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "取消点赞失败");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, including the top-bar back button, even when nothing changed;
        // both counts go out as strings.
        Intent intent = new Intent("circle_detail_change");
        intent.putExtra("circleId", circleId);
        intent.putExtra("pinglunCount", String.valueOf(commentCount));
        intent.putExtra("dianzanCount", String.valueOf(likeCount));
        sendBroadcast(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
