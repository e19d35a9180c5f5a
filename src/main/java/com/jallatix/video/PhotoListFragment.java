/*
 * Shows the signed-in user's uploaded photos in a three-column grid, with paging, viewing,
 * deletion and upload. getData fetches one 20-item page per call, keyed by cpage. Pull-to-refresh
 * resets cpage to 1 and load-more increments it; a failed page request steps cpage back. The
 * adapter and the fragment share the pictures list, and photoList keeps the matching URLs in the
 * same order for the full-screen viewer. Uploads go in two requests, file first and then a save
 * call. A refresh follows, so the new photo arrives through the normal page-1 path. All requests
 * reuse the single map field for their parameters.
 */
package com.jallatix.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.model.ShopPhotoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class PhotoListFragment extends Fragment {
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private PhotoAdapter photoAdapter;
    /**
     * Page number of the most recent request, starting at 1; page 1 replaces the list and later
     * pages append.
     */
    private int cpage = 1;
    /**
     * Request parameters shared by every request in this fragment; each caller clears and refills
     * it just before sending.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Backing list handed to the adapter's constructor, so adapter insertions and removals show up
     * here too.
     */
    private List<ShopPhotoListBean.DataBean.PicturesBean> pictures = new ArrayList<>();
    /**
     * Image URLs in the same order as pictures, so an adapter position is also a valid index into
     * this list.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * Inflates with a null parent and only looks up views; the adapter and listeners are wired in
     * onActivityCreated once these fields exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater
                .inflate(R.layout.fragment_photo_list, null);
        loadingView = contentView.findViewById(R.id.loading_view);
        recycler_view_empty = contentView.findViewById(R.id.recycler_view_empty);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        refresh_layout = contentView.findViewById(R.id.refresh_layout);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(x.app(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        photoAdapter = new PhotoAdapter(R.layout.item_tuku_photo, pictures);
        recyclerView.setAdapter(photoAdapter);
        // The adapter must exist before initListener because that method attaches click listeners
        // to photoAdapter.
        initListener();
        getData();
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears a previous no-more-data state so load-more works again after the list
                // restarts at page 1.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                bannerClickListen(position);
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete button is registered as a child click view (see convert), so
                // other child ids are ignored.
                if (view.getId() == R.id.video_delete_btn) {
                    deletePhoto(position);
                }
            }
        });
    }

    /**
     * Without a uuid, the user is sent to login and the host activity is finished, so no request
     * is made.
     */
    private void getData() {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
            return;
        }
        // The full loading overlay appears only for the first page; later pages rely on the
        // refresh layout's footer.
        if (cpage == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/login/getPagePicturesAll.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // session expired: go back to login
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                    return;
                }
                // Past the session check, the overlay is hidden whatever the outcome.
                loadingView.setVisibility(View.GONE);
                ShopPhotoListBean bean = JSON.parseObject(result, ShopPhotoListBean.class);
                // A non-zero code is a server-side failure: show the empty view and roll back the
                // paging state.
                if (bean.getCode() != 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    finishPageRequest();
                    return;
                }
                ShopPhotoListBean.DataBean data = bean.getData();
                if (data == null) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    finishPageRequest();
                    return;
                }
                // total is the server's item count across all pages, used below to decide whether
                // another page may append.
                int total = data.getTotal();
                if (cpage == 1) {
                    pictures.clear();
                    pictures.addAll(data.getPictures());
                    photoAdapter.setNewData(pictures);
                    refresh_layout.finishRefresh();
                } else {
                    // With total 45: page 2 sees 45 > 20 and grows the list to 40, page 3 sees 45
                    // > 40 and reaches 45, page 4 sees 45 > 45 fail and marks no more data.
                    if (total > pictures.size()) {
                        photoAdapter.addData(data.getPictures());
                        refresh_layout.finishLoadMore();
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Rebuilt from scratch after every page so the URLs stay aligned with adapter
                // positions.
                photoList.clear();
                if (pictures != null && pictures.size() > 0) {
                    for (int i = 0; i < pictures.size(); i++) {
                        photoList.add(pictures.get(i).getPicUrl());
                    }
                }
                if (pictures.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    // Load-more stays off while empty; onActivityResult turns it back on after a
                    // local upload.
                    refresh_layout.setEnableLoadMore(false);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // On page 1 only the refresh spinner stops; a later page also undoes the cpage
                // increment so the next load-more asks for the same page again.
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shared failure path for bad codes and missing data: same rollback rule as onError.
     */
    private void finishPageRequest() {
        if (cpage == 1) {
            refresh_layout.finishRefresh();
        } else {
            cpage--;
            refresh_layout.finishLoadMore();
        }
    }

    /**
     * Starts the intent, optionally finishes the host activity, and chooses the left-push
     * animation when needAnim is true, the right-push one otherwise.
     */
    private void toIntent(Intent intent, boolean needfinish, boolean needAnim) {
        startActivity(intent);
        if (needfinish) {
            getActivity().finish();
        }
        if (needAnim) {
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    private void bannerClickListen(int pos) {
        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
        // Sends the whole URL list plus the tapped index so the viewer can page through every
        // loaded photo starting at this one.
        intent.putExtra("thisPicUrl", (Serializable) photoList);
        intent.putExtra("number", pos);
        intent.putExtra("isSDCard", false);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * item is the adapter position captured when the delete button was tapped; the dialog closes
     * over it and uses it after the server confirms.
     */
    private void deletePhoto(final int item) {
        final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        content.setText("确定要删除该图片吗？");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
                loadingView.setVisibility(View.VISIBLE);
                map.clear();
                map.put("uuid", User.uuid);
                // The server expects the id as a string, hence the concatenation with an empty
                // string.
                map.put("pId", pictures.get(item).getId() + "");
                XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/login/deletePic.htm", map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // session expired: go back to login
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            toIntent(intent, true, true);
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        if (bean.getCode() == 0) {
                            DefaultToast.shortToastImage(x.app(), "删除成功", 1);
                            // Removing from the adapter also shrinks pictures, and removing the
                            // same index from photoList keeps the two lists aligned for the
                            // viewer.
                            photoAdapter.remove(item);
                            photoList.remove(item);
                            // Checks pictures right after the adapter removal, which works because
                            // the adapter removed the item from that same list.
                            if (pictures.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "删除失败，请重试");
                    }
                });
            }
        });
        ToDel.show();
    }

    /**
     * s is a local file path; the file is sent first, and its returned URL is then registered by
     * uploadAll.
     */
    public void uploadCamera(String s) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("file", new File(s));
        map.put("uuid", User.uuid);
        map.put("type", "gallery");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img",
                map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        // This upload endpoint reports success with code 1, unlike the other
                        // endpoints here, which use 0; data then holds the stored image URL.
                        if (bean.getCode() == 1) {
                            String data = bean.getData();
                            uploadAll(data);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "上传失败，请重试");
                    }
                });
    }

    /**
     * Registers one uploaded image URL as a gallery entry with an empty name, as a one-element
     * JSON array in jsonPic.
     */
    private void uploadAll(String imgurl) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        List<ShopPhotoListBean.DataBean.PicturesBean> list = new ArrayList<>();
        ShopPhotoListBean.DataBean.PicturesBean picturesBean = new ShopPhotoListBean.DataBean.PicturesBean();
        picturesBean.setName("");
        picturesBean.setImg(imgurl);
        list.add(picturesBean);
        map.put("jsonPic", JSON.toJSON(list));
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/login/doSaveImgs.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), "上传成功");
                    // autoRefresh triggers onRefresh, so the list reloads from page 1 and the new
                    // photo is shown.
                    refresh_layout.autoRefresh();
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "上传失败，请重试");
            }
        });
    }

    /**
     * Request code 100 is the one onActivityResult checks to reload after the upload screen
     * returns.
     */
    public void getLocalUploadPhotos(List<String> photos) {
        Intent intent = new Intent(getActivity(), UploadPhotosActivity.class);
        intent.putExtra("photos", (Serializable) photos);
        startActivityForResult(intent, 100);
    }

    /**
     * refresh_layout is null until onCreateView has run, so calls made earlier do nothing.
     */
    public void refreshData() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Load-more is re-enabled here because an empty first page disabled it in getData.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                refresh_layout.setEnableLoadMore(true);
                refresh_layout.autoRefresh();
            }
        }
    }

    /**
     * Grid cell adapter; its data list is the fragment's pictures list.
     */
    private class PhotoAdapter extends BaseQuickAdapter<ShopPhotoListBean.DataBean.PicturesBean, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, List<ShopPhotoListBean.DataBean.PicturesBean> data) {
            super(layoutResId, data);
        }

        /**
         * Loads the image through Glide with a centre crop and the loading drawable as placeholder
         * and error image, then shows the upload time.
         */
        @Override
        protected void convert(BaseViewHolder helper, ShopPhotoListBean.DataBean.PicturesBean item) {
            ImageView imageView = helper.getView(R.id.video_img);
            TextView photo_time = helper.getView(R.id.photo_time);
            photo_time.setVisibility(View.VISIBLE);
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getPicUrl()))
                    .placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .dontAnimate()
                    .centerCrop()
                    .into(imageView);
            // Registering the delete button as a child click view routes its taps to
            // onItemChildClick instead of onItemClick.
            helper.addOnClickListener(R.id.video_delete_btn);
            photo_time.setText(DateUtils.parseToStringDate3(item.getUploadTime()));
        }
    }
}
