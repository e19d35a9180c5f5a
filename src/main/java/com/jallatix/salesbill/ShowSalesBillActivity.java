/*
 * Fetches one quotation's detail from the server and renders it off-screen into a table view of
 * 595 by 842 dp per page. Fewer than 16 products give one page; more give two pages stacked in a
 * vertical layout. The rendered view is then drawn into a bitmap and shown in a zoomable image
 * view. Both the save and share buttons pass a storage-permission check and then call save. Saving
 * writes a JPEG to the gallery. Sharing also uploads a cached copy and opens a popup whose WeChat
 * entry sends a webpage link built from the uploaded path. The fields bitmap, objBean and the
 * share strings carry state between these asynchronous steps.
 */
package com.jallatix.salesbill;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.salesbill.model.QuotationDetailBean;
import com.jallatix.salesbill.model.SalesInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;
import com.jallatix.weixin.pay.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预览销货单
 */
@ContentView(R.layout.activity_sales_bill_show)
public class ShowSalesBillActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    /**
     * Read from the intent extra "quoId", defaulting to 0 when absent. It is sent with the detail
     * request and is also hashed to form the saved file name.
     */
    private int quoId;
    /**
     * Set only by getData's success callback. makeView and shareImg(String) dereference its
     * customer, quotation and user parts, so they may run only after a successful fetch.
     */
    private QuotationDetailBean objBean;
    @ViewInject(R.id.root_view)
    private RelativeLayout rootView;
    /**
     * Holds either a single page view or a vertical LinearLayout containing two pages.
     * loadBitmapFromView draws whichever one is stored here.
     */
    View showView = null; //待展示的视图
    private ZoomImageView zoomImageView;
    //保存
    @ViewInject(R.id.save_sale)
    private LinearLayout saveImg;
    /**
     * shareLogo, shareLink, shareContent and shareDesc are filled by shareImg(String) just before
     * the popup opens. The WeChat click listener reads them at click time, so it always sends the
     * values from the most recent upload.
     */
    String shareLogo;
    //分享pdf
    @ViewInject(R.id.share_sale)
    private LinearLayout sharePdf;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.tipTextView)
    private TextView loading_tip;
    String shareLink;
    String shareContent = "";
    String shareDesc = "";
    /**
     * Built once in setShare. shareImg(String) shows it, so setShare must have run before any
     * upload completes.
     */
    private CreatePopuWindow menuWindow2;
    /**
     * Stays null until getData's UI-thread runnable draws showView. The save and share buttons are
     * disabled until then, so the buttons never hand a null bitmap to save.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quoId = getIntent().getIntExtra("quoId", 0);
        title.setText("预览销货单");
        // The request is asynchronous, so this call returns before objBean, showView or bitmap
        // exist.
        getData();
        zoomImageView = findViewById(R.id.zoom_img_show);
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Both buttons are re-enabled only in the runnable that assigns bitmap.
        saveImg.setEnabled(false);
        sharePdf.setEnabled(false);

        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImg();
            }
        });

        sharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImg();
            }
        });

        // Creates the WeChat API handle and the share popup. This must happen before
        // shareImg(String) can run, because that method shows menuWindow2 without a null check.
        setShare();

    }

    /**
     * 将图片上传到服务器后分享
     */
    private void uploadPdf(String uploadFilePath) {
        // Shows the loading overlay and posts a multipart upload with the file, the user uuid and
        // type "other". A response code of 1 leads to shareImg with the converted server path. Any
        // other code only shows a failure toast. A transport error picks its message by
        // connectivity.
        loading_view.setVisibility(View.VISIBLE);
        loading_tip.setText("文件上传中...");
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(uploadFilePath));
        params.put("uuid", User.uuid);
        params.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img",
                params, new Callback.ProgressCallback<String>() {

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Progress is only logged; the overlay shows no percentage.
                        Logger.getLogger(getClass()).d(
                                "setLoadingBgImg total= %s,current= %s", total, current);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The overlay is hidden before parsing, so it disappears for both success
                        // and rejected-upload responses.
                        loading_view.setVisibility(View.GONE);
                        DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                        // Only code 1 counts as success; data then holds the server path of the
                        // uploaded image.
                        if (defaultResultBean.getCode() == 1) {
                            String imgPath = defaultResultBean.getData();
                            com.jallatix.utils.Logger.getLogger(getClass()).d("camer upLoad succ imgurl=%s", imgPath);
                            loading_tip.setText("开始分享...");
                            // MyString.toSelecctImagPath turns the returned path into the value
                            // placed in the share link.
                            shareImg(MyString.toSelecctImagPath(imgPath));

                        } else {
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The toast and overlay update are skipped once the activity is finishing
                        // or destroyed.
                        if (!ShowSalesBillActivity.this.isFinishing() && !ShowSalesBillActivity.this.isDestroyed()) {
                            // A live connection means the server rejected the file; no connection
                            // means the network was the cause.
                            if (MyIo.isConnect(x.app())) {
                                DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                            } else {
                                DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                            }
                            loading_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                });
    }


    /**
     * 用服务器上的图片地址弹出分享菜单
     */
    private void shareImg(String img) {
        // The title is fixed. The description is the customer company from objBean. The thumbnail
        // is a fixed image address that wxShare downloads. The link is a fixed page address with
        // img appended as its imgUrl parameter.
        shareContent = "销售单.pdf";
        shareDesc = "客户：" + objBean.getObj().getCustomer().getCompany();
        shareLogo = "http://m.mall.example/images/share_code.png";
        shareLink = "https://app.mall.example/minpro/bill/share.html?imgUrl=" + img;
        // The popup is anchored to rootView and pinned to the bottom, horizontally centred.
        menuWindow2.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //构造view对象
    private View makeView(List<QuotationDetailBean.ObjBean.ProductListBean> productListBean) {
        // Builds one page. Each product becomes a row, then blank rows pad the table to 16. A
        // totals row, an order-total row and a remark row follow, and the header fields for
        // customer, dates, address and contact are filled last. Inflating against the content
        // parent with attachToRoot false gives rows layout params without attaching them to the
        // screen.
        View resultView = LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table, (ViewGroup) findViewById(android.R.id.content), false);
        TableLayout tableLayout = resultView.findViewById(R.id.table_layout);
        // Count, price and volume totals accumulate in longs while rows are added. Example:
        // quantities 10 and 5 with prices 200 and 300 give allCount 15 and allPrice 10*200 + 5*300
        // = 3500 before changeF2Y formatting.
        int size = productListBean.size();
        long allCount = 0;
        long allPrice = 0;
        long allTiJi = 0;
        for (int i = 0; i < size; i++) {
            View multiView = LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table_multi, (ViewGroup) findViewById(android.R.id.content), false);
            ((TextView) multiView.findViewById(R.id.sale_no_tv)).setText(productListBean.get(i).getProductNo());
            ((TextView) multiView.findViewById(R.id.sale_pinming_tv)).setText(productListBean.get(i).getProductName());
            ((TextView) multiView.findViewById(R.id.sale_xiangshu_tv)).setText(productListBean.get(i).getCtns());
            ((TextView) multiView.findViewById(R.id.sale_each_count_tv)).setText(productListBean.get(i).getPcsCtn());
            ((TextView) multiView.findViewById(R.id.sale_all_count_tv)).setText(productListBean.get(i).getQuantity() + productListBean.get(i).getUnit());
            ((TextView) multiView.findViewById(R.id.sale_price_tv)).setText(AmountUtils.changeF2Y(productListBean.get(i).getProductPrice()));
            ((TextView) multiView.findViewById(R.id.sale_all_price_tv)).setText(AmountUtils.changeF2Y(productListBean.get(i).getProductPrice() * productListBean.get(i).getQuantity()));
            ((TextView) multiView.findViewById(R.id.sale_tiji_tv)).setText(productListBean.get(i).getVolume());
            // Rows are added in list order, so the table follows the server's product order.
            tableLayout.addView(multiView);
            //统计信息
            allCount += productListBean.get(i).getQuantity();
            // The line amount here is the same price times quantity shown in the row's total-price
            // cell.
            allPrice += productListBean.get(i).getProductPrice() * productListBean.get(i).getQuantity();
            // Volume is a string. Only values MyString.isNumeric accepts are summed. With volumes
            // "12" and "n/a", allTiJi is 12 and the second row still shows its text.
            if (MyString.isNumeric(productListBean.get(i).getVolume())) {
                allTiJi += Long.valueOf(productListBean.get(i).getVolume());
            }
        }
        //空行补齐整个页面
        for (int i = size; i < 16; i++) {
            // Blank rows fill the table to 16 rows so a short list still fills the page. Three
            // products get 13 blanks; the 15-item first page of a two-page bill gets one; 16 or
            // more items get none.
            tableLayout.addView(LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table_multi, (ViewGroup) findViewById(android.R.id.content), false));
        }

        //总计行
        View sumTableView = LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table_multi, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) sumTableView.findViewById(R.id.sale_no_tv)).setText(getString(R.string.zongji));
        ((TextView) sumTableView.findViewById(R.id.sale_all_count_tv)).setText(String.valueOf(allCount));
        ((TextView) sumTableView.findViewById(R.id.sale_all_price_tv)).setText(AmountUtils.changeF2Y(allPrice));
        // The volume total cell stays empty when allTiJi is 0, which covers the case where no row
        // had a numeric volume.
        TextView saleTijiTv = sumTableView.findViewById(R.id.sale_tiji_tv);
        if (allTiJi > 0) {
            saleTijiTv.setText(String.valueOf(allTiJi));
        }
        // The totals row is added after the padding, so it always sits below the blank rows.
        tableLayout.addView(sumTableView);

        //订单总额行
        View tijiTabelView = LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table_single, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) tijiTabelView.findViewById(R.id.sale_dingdanzonge_title)).setText("订单总额(TCV)：");
        ((TextView) tijiTabelView.findViewById(R.id.sale_dingdanzonge_content)).setText(AmountUtils.changeF2Y(Long.valueOf(objBean.getObj().getQuotation().getProductPrice())));
        // The order total comes from the quotation's own productPrice string parsed with
        // Long.valueOf, not from allPrice. On a two-page bill, each page shows the whole order's
        // total, while each totals row covers only that page's items.
        tableLayout.addView(tijiTabelView);

        //备注行
        View remarkTabelView = LayoutInflater.from(this).inflate(R.layout.activity_sales_bill_table_single, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) remarkTabelView.findViewById(R.id.sale_dingdanzonge_title)).setText("备注(Remark)：");
        ((TextView) remarkTabelView.findViewById(R.id.sale_dingdanzonge_content)).setText(objBean.getObj().getQuotation().getRemark());
        // The remark row is always added, even when the remark text is empty.
        tableLayout.addView(remarkTabelView);

        //客户信息
        ((TextView) resultView.findViewById(R.id.customer_tv)).setText(objBean.getObj().getCustomer().getCompany());
        ((TextView) resultView.findViewById(R.id.phone_tv)).setText(objBean.getObj().getCustomer().getMobile());
        ((TextView) resultView.findViewById(R.id.order_date_tv)).setText(DateUtils.parseToStringStyle(objBean.getObj().getQuotation().getCreateTime(), "yyyy.MM.dd"));
        ((TextView) resultView.findViewById(R.id.delivery_date_tv)).setText(DateUtils.parseToStringStyle(objBean.getObj().getQuotation().getDeliveryDate(), "yyyy.MM.dd"));
        ((TextView) resultView.findViewById(R.id.delivery_address_tv)).setText(objBean.getObj().getQuotation().getAdress());

        //联系人
        TextView contact_tv = resultView.findViewById(R.id.contact_tv);
        // The contact block is filled from the user part of the same detail response.
        TextView contact_mobile_tv = resultView.findViewById(R.id.contact_mobile_tv);
        TextView contact_address_tv = resultView.findViewById(R.id.contact_address_tv);
        TextView top_company = resultView.findViewById(R.id.top_company);
        contact_tv.setText(objBean.getObj().getUser().getContacts());
        contact_mobile_tv.setText(objBean.getObj().getUser().getMobile());
        contact_address_tv.setText(objBean.getObj().getUser().getAddress());
        // The company banner appears only when the user's company is non-empty and User.userType
        // equals "1"; otherwise it is removed from layout.
        if (objBean.getObj().getUser().getCompany() != null && objBean.getObj().getUser().getCompany().length() > 0 && User.userType.equals("1")) {
            top_company.setVisibility(View.VISIBLE);
            top_company.setText(objBean.getObj().getUser().getCompany());
        } else {
            top_company.setVisibility(View.GONE);
        }

        // The returned view is detached and unmeasured, so it must go through layoutView before
        // loadBitmapFromView can draw it.
        return resultView;
    }

    //关键代码 对view进行布局
    private void layoutView(View v, int top, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, top, width, height);
        // EXACTLY specs force the view to the given size, whatever its children ask for.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        // After this measure, the measured width and height equal width and height. The final
        // layout spans from top to height, so height acts as the bottom coordinate. For the second
        // page, top 842 dp and height 1684 dp give a view 842 dp tall.
        v.measure(measuredWidth, measuredHeight);
        // 再次手动设置
        v.layout(0, top, v.getMeasuredWidth(), v.getMeasuredHeight());

    }

    /**
     * view 转bitmap,核心代码
     */
    private Bitmap loadBitmapFromView(View v) {
        // The size comes from the last layout. An unlaid view has zero size, and
        // Bitmap.createBitmap rejects zero dimensions.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        // The view draws onto a white-filled ARGB_8888 bitmap exactly its own size.
        v.draw(c);

        return bmp;
    }

    ///销货单信息
    private void getData() {
        // The overlay is shown while the detail request runs. The request sends quoId and the user
        // uuid as appuuid.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/detail.html";
        Map<String, String> pram = new HashMap<>();
        pram.put("quoId", String.valueOf(quoId));
        pram.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, pram, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A null parse result or any code other than 1 finishes the activity, so nothing
                // later reads a missing objBean.
                objBean = JSON.parseObject(result, QuotationDetailBean.class);
                if (objBean == null || objBean.getCode() != 1) {
                    DefaultToast.shortToast(x.app(), "获取数据失败，请稍后重试");
                    finish();
                    return;
                }
                // The product count chooses between the one-page and two-page layout.
                int size = objBean.getObj().getProductList().size();
                loading_view.setVisibility(View.GONE);
                //少于16建的构造一页，多的构造两页
                if (size < 16) {
                    // Fewer than 16 items fit on a single 595 by 842 dp page.
                    showView = makeView(objBean.getObj().getProductList());
                    //绘制边界
                    layoutView(showView, 0, DensityUtils.dp2px(x.app(), 595), DensityUtils.dp2px(x.app(), 842));
                } else {

                    // With 16 or more items, a vertical container 1684 dp tall holds two 842 dp
                    // pages.
                    LinearLayout resultLayout = new LinearLayout(ShowSalesBillActivity.this);
                    resultLayout.setOrientation(LinearLayout.VERTICAL);
                    layoutView(resultLayout, 0, DensityUtils.dp2px(x.app(), 595), DensityUtils.dp2px(x.app(), 1684));

                    // The first page takes items 0 to 14 and the second takes the rest. For 20
                    // items that gives 15 and 5, and the second page gets 11 blank rows.
                    View firstView = makeView(objBean.getObj().getProductList().subList(0, 15));
                    View secondView = makeView(objBean.getObj().getProductList().subList(15, size));
                    layoutView(firstView, 0, DensityUtils.dp2px(x.app(), 595), DensityUtils.dp2px(x.app(), 842));
                    resultLayout.addView(firstView);
                    // The second page is laid out starting at 842 dp, directly below the first.
                    layoutView(secondView, DensityUtils.dp2px(x.app(), 842), DensityUtils.dp2px(x.app(), 595), DensityUtils.dp2px(x.app(), 1684));
                    resultLayout.addView(secondView);

                    showView = resultLayout;
                }
                //在主线程绘制界面
                ShowSalesBillActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //构建bitmap
                        bitmap = loadBitmapFromView(showView);
                        // The bitmap is drawn and displayed on the UI thread via runOnUiThread.
                        // The buttons are enabled only after bitmap is assigned.
                        zoomImageView.setImageBitmap(bitmap);
                        saveImg.setEnabled(true);
                        sharePdf.setEnabled(true);

                    }
                });

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the overlay hides, but the buttons stay disabled and the activity
                // stays open with no retry.
                DefaultToast.showSeverErrorToast(x.app());
                loading_view.setVisibility(View.GONE);
            }
        });

    }

    public static boolean addPictureToAlbum(Context context, Bitmap bitmap,
                                            String fileName) {
        // Java's replaceAll treats ".jpg" as a regular expression, so "abc.jpg" becomes display
        // name "abc". The MIME type is set to JPEG.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName
                .replaceAll(".jpg", ""));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting creates the gallery entry and returns its content Uri. The bitmap is then
        // written to that Uri at JPEG quality 100.
        Uri url = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = context.getContentResolver()
                    .openOutputStream(url);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            // True is returned only after the stream closes without an exception. Any exception,
            // including one from a failed insert, returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存bitmap
     */
    private boolean saveBitmap(Bitmap bitmap, String fileName, boolean needTip) {
        // f points into the public Pictures directory under fileName. Both branches below use it
        // for the media scan.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        // If a file with this name already exists, the current bitmap is written over it. The media
        // scan runs and true is returned.
        if (f.exists() && writeBitmapToFile(bitmap, f)) {
            // With needTip false, nothing is shown or scanned, but true is still returned.
            if (needTip) {
                DefaultToast.longToast(x.app(), "已保存到相册 ");
                // Above KitKat, MediaScannerConnection indexes the path. Older versions use the
                // media-scanner broadcast instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(this,
                            new String[]{f.getAbsolutePath()},
                            new String[]{"image/jpeg"}, null);
                } else {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(f)));
                }
            }

            return true;
        } else {
            // New images go in through MediaStore instead of being written to f directly. The path
            // f is still what the scan uses.
            boolean result = addPictureToAlbum(x.app(), bitmap, fileName);

            // The toast reports the MediaStore result. The scan of f runs whether or not the
            // insert succeeded.
            if (needTip) {
                if (result) {
                    DefaultToast.longToast(x.app(), "已成功保存到相册");
                } else {
                    DefaultToast.longToast(x.app(), "保存图片失败");
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(this,
                            new String[]{f.getAbsolutePath()},
                            new String[]{"image/jpeg"}, null);
                } else {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(f)));
                }
            }

            // This branch reports only whether addPictureToAlbum succeeded.
            return result;
        }
    }

    /**
     * Writes a JPEG at quality 100 and returns compress's result. Any exception returns false. The
     * stream is closed in finally and close errors are ignored.
     */
    private static boolean writeBitmapToFile(Bitmap bitmap, File f) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    //第三方信息
    private final String appID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    //初始化微信分享
    private void setShare() {

        // The API is created with signature checking enabled and registered with appID before any
        // request is sent.
        api = WXAPIFactory.createWXAPI(this, appID, true);
        api.registerApp(appID);

        View view = null;
        // The popup is inflated once and reused for every share.
        menuWindow2 = new CreatePopuWindow(
                this, R.layout.popo_share,
                R.id.pop_share,
                R.style.AnimBottom, true);
        view = menuWindow2.getView();

        LinearLayout st_weixin = (LinearLayout) view
                .findViewById(R.id.store_weixin);
        LinearLayout st_pengyouquan = (LinearLayout) view
                .findViewById(R.id.store_pengyouquan);
        // The moments, weibo and link entries are hidden, so only the WeChat chat entry and cancel
        // remain visible.
        st_pengyouquan.setVisibility(View.GONE);
        LinearLayout st_xinlangweibo = (LinearLayout) view
                .findViewById(R.id.store_xinlangweibo);
        st_xinlangweibo.setVisibility(View.GONE);
        LinearLayout linkShare = (LinearLayout) view.findViewById(R.id.link_share);
        linkShare.setVisibility(View.GONE);
        Button cancel = (Button) view.findViewById(R.id.cancel_share);

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });
        //微信分享
        st_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭分享页面
                menuWindow2.dismiss();
                // Passing false selects the chat scene in wxShare. The fields read here are those
                // last set by shareImg(String).
                ShowSalesBillActivity.this.wxShare(false, shareContent, shareLogo, shareLink);
            }
        });
        //微信朋友圈
        st_pengyouquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭分享页面
                menuWindow2.dismiss();
                // Passing true selects the moments scene. This listener is attached even though
                // its entry is hidden above.
                ShowSalesBillActivity.this.wxShare(true, shareContent, shareLogo, shareLink);

            }
        });

    }

    //用户登录信息的接口
    private void getUserData(final TextView contact_tv, final TextView phone_tv, final TextView address_tv) {

        // Fetches the contact info for User.uuid and writes it into the three given TextViews. It
        // then redraws the bitmap from showView so the image shows the new text, which means
        // showView must already be built.
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/user/info.html";

        Map<String, String> pram = new HashMap<>();
        pram.put("appuuid", User.uuid);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, pram, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // The code field is read as a string, and only "1" counts as success. Any
                    // parse exception is swallowed and leaves the views unchanged.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        //请求成功
                        SalesInfoBean jsonData = JSON.parseObject(result, SalesInfoBean.class);
                        SalesInfoBean.ObjBean companyData = jsonData.getObj();
                        //赋值
                        contact_tv.setText(companyData.getContacts());
                        phone_tv.setText(companyData.getMobile());
                        address_tv.setText(companyData.getAddress());
                        //在主线程绘制界面
                        ShowSalesBillActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //构建bitmap
                                bitmap = loadBitmapFromView(showView);
                                zoomImageView.setImageBitmap(bitmap);
                                saveImg.setEnabled(true);
                                sharePdf.setEnabled(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    //获取信息失败，不做处理
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });

    }

    /**
     * 以网页形式分享到微信会话或朋友圈，缩略图从 imageUrl 下载
     */
    public void wxShare(final boolean isTimelineCb, final String goodsInfo, final String imageUrl, final String googsUrl) {
        // With no network, the share stops here with a toast and no thread starts.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }
        // The thumbnail download uses URL.openStream, which is network I/O. Android does not allow
        // that on the main thread, so the whole request is built on a worker thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = googsUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = goodsInfo;
                    msg.description = shareDesc;

                    URL url = new URL(imageUrl);
                    InputStream in = url.openStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    // The downloaded image is scaled to 150 by 150 for the thumbnail, and the
                    // full-size bitmap is recycled right after.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150,
                            150, true);
                    bmp.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "bbs";
                    req.message = msg;
                    // isTimelineCb chooses moments over a chat session as the target.
                    req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    // Any failure, such as a download error or decode failure, is only printed,
                    // and the user sees nothing.
                    api.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * These two request codes let onRequestPermissionsResult resume the right flow: save(true) for
     * saving, save(false) for sharing.
     */
    public final static int PERMISSION_REQUEST_SAVE_CODE = 1000;
    public final static int PERMISSION_REQUEST_SHARE_CODE = 1001;

    public void saveImg() {
        // The permission set comes from PermissionConfigTarget33 for image media and depends on
        // the device's Android level. If any permission is missing, an explanation dialog asks for
        // it first.
        String[] permissionnsArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        boolean checkRequestSavePermissionResult = PermissionUtils.checkPermissionsGroup(this, permissionnsArray);

        if (!checkRequestSavePermissionResult) {
            DialogPermissionUtils.permissionDialog(this,
                    "示例商城商户版需要申请存储权限",
                    "示例商城商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            // The result arrives in onRequestPermissionsResult with the save
                            // request code.
                            PermissionUtils.requestPermissions(ShowSalesBillActivity.this, permissionnsArray, PERMISSION_REQUEST_SAVE_CODE);
                        }
                    });

        } else {
            // With permission already held, saving with toasts happens at once.
            save(true);
        }

    }

    /**
     * The share path saves without a toast, then uploads a copy of the bitmap. save(true) is used only
     * for the plain save button.
     */
    public void shareImg() {
        String[] permissionnsArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        boolean checkRequestSharePermissionResult = PermissionUtils.checkPermissionsGroup(this, permissionnsArray);

        if (!checkRequestSharePermissionResult) {
            DialogPermissionUtils.permissionDialog(this,
                    "示例商城商户版需要申请存储权限",
                    "示例商城商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            // The result arrives in onRequestPermissionsResult with the share
                            // request code.
                            PermissionUtils.requestPermissions(ShowSalesBillActivity.this, permissionnsArray, PERMISSION_REQUEST_SHARE_CODE);
                        }
                    });

        } else {
            // Without toasts, save continues into the cache copy and upload.
            save(false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request counts as granted only when every entry in grantResults is granted. An empty
        // array leaves granted true.
        if (requestCode == PERMISSION_REQUEST_SAVE_CODE) {
            boolean granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                save(true);
            } else {
                // On a denial, the settings dialog opens instead of retrying the request.
                showPermissionDialog();
            }
        } else if (requestCode == PERMISSION_REQUEST_SHARE_CODE) {
            boolean granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                save(false);
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Created on the first showPermissionDialog call and reused afterwards.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is built from an app-name string resource followed by fixed text.
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

            }
        });
        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the preview activity entirely.
                finish();

            }
        });
        // Only the first call builds the dialog. Later calls discard the new builder and reuse the
        // first dialog.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // The dialog is shown only if it is not already visible, so repeated denials do not stack
        // dialogs.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    private void save(boolean needTip) {
        if (needTip) {
            // The name is the MD5 of quoId plus ".jpg", so saving the same quotation again reuses
            // the name. When the Pictures file already exists, the rewrite branch of saveBitmap is
            // taken.
            String saveName = Md5.md5(String.valueOf(quoId)) + ".jpg";
            saveBitmap(bitmap, saveName, true);
        } else {
            String saveName = Md5.md5(String.valueOf(quoId)) + ".jpg";
            // The gallery save result is ignored here; sharing goes on either way.
            saveBitmap(bitmap, saveName, false);
            // A copy of the current bitmap is written to the cache directory. Upload, and with it
            // the share menu, happens only if that copy is written. Otherwise sharing ends here.
            File f = new File(getCacheDir(), saveName);
            if (writeBitmapToFile(bitmap, f)) {
                uploadPdf(f.getAbsolutePath());//本地地址
            }
        }
    }
}
