/*
 * Base activity that lets a screen share a page to WeChat chats or Moments, copy a link, or pass
 * text to the system share sheet, and that adds slide animations for back and forward navigation.
 * onCreate builds the IWXAPI handle kept in wxAPI. wxShare and WXMiniProgramObjectShare later use
 * that handle from background threads to send requests. The two OpenSharePopWindow overloads
 * inflate a bottom popup whose buttons route to one of those senders or to the clipboard, and each
 * button wired here dismisses the popup held in pwindowShare. Nothing here opens the popup by
 * itself; subclasses call these methods.
 */
package com.jallatix.goodsstore;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.weixin.pay.Util;

import java.net.URL;

import org.xutils.x;

public class ShareBaseActivity extends CheckWifiActivity {
    /**
     * The popup currently shown. Each OpenSharePopWindow call replaces it, and the click handlers
     * dismiss whatever this field holds at click time. It is assigned before showAtLocation, so it
     * is set before any button can be tapped.
     */
    private PopupWindow pwindowShare;
    /**
     * Set in onCreate. wxShare refuses to share when it is null or the app is not installed.
     */
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id passed here must match the one given to registerApp on the next line. The
        // third argument asks the SDK to check the app signature.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * This overload is chosen when the last argument is a boolean. type picks the layout ("enmap"
     * gets the alternate one) and decides whether the copy-link row shows (only for "shop" or
     * "vip"). isWrapFromUrl passes straight to wxShare, where true sends the title as plain text
     * instead of a web page card. imagur is normalised once through MyString.toSelecctImagPath
     * before any handler runs.
     */
    public void OpenSharePopWindow(View parent, final String fromUrl,
                                   final String type, final String title, final String des,
                                   String imagur, final Bitmap bitmap, final boolean isWrapFromUrl) {
        final String imagurl = MyString.toSelecctImagPath(imagur);
        View popView;
        if ("enmap".equals(type)) {
            LayoutInflater Linf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = Linf.inflate(R.layout.popo_share_en, null, false);
        } else {
            LayoutInflater Linf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = Linf.inflate(R.layout.popo_share, null, false);
        }
        Button cancel = (Button) popView.findViewById(R.id.cancel_share);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pwindowShare.dismiss();
            }
        });

        LinearLayout store_weixin = (LinearLayout) popView.findViewById(R.id.store_weixin);
        //vip商品
        store_weixin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Product URLs containing "/vipproduct/" go to the mini program sender instead of
                // a web page share. This branch exists only on the chat button, so the Moments
                // button always goes through wxShare.
                if (fromUrl.contains("/vipproduct/")) {
                    WXMiniProgramObjectShare(fromUrl, "YOUR_MINIPROGRAM_ID", des, title, null, imagurl);
                } else {
                    wxShare(false, fromUrl, title, des, imagurl, bitmap, type, isWrapFromUrl);
                }
                pwindowShare.dismiss();
            }
        });
        LinearLayout store_pengyouquan = (LinearLayout) popView.findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                wxShare(true, fromUrl, title, des, imagurl, bitmap, type,
                        isWrapFromUrl);
                pwindowShare.dismiss();
            }
        });

        final LinearLayout link_share = (LinearLayout) popView.findViewById(R.id.link_share);
        // The copy-link row is hidden for every other type, including "enmap".
        if ("shop".equals(type) || "vip".equals(type)) {
            link_share.setVisibility(View.VISIBLE);
        } else {
            link_share.setVisibility(View.GONE);
        }
        link_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the share URL itself; the other overload copies its separate link
                // argument instead.
                ClipData mClipData = ClipData.newPlainText(null, fromUrl);
                cm.setPrimaryClip(mClipData);
                DefaultToast.longToast(x.app(), "已复制");
                pwindowShare.dismiss();
            }
        });

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The final true makes the
        // window focusable, which together with setOutsideTouchable lets a tap outside close it.
        pwindowShare = new PopupWindow(popView, -1, -2, true);
        pwindowShare.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowShare.setOutsideTouchable(true);
        pwindowShare.setTouchable(true);
        pwindowShare.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * This overload is chosen when the last argument is a String. It always uses the standard
     * layout, hides the QQ row, hides the Moments row when type is "vip", and always shows the
     * copy-link row. Both WeChat web page paths call wxShare with a null description and
     * isWrapFromUrl false, so a web page card is sent rather than plain text.
     */
    public void OpenSharePopWindow(View parent, final String fromUrl,
                                   final String type, final String title, final String des,
                                   final String imagur, final Bitmap bitmap, final String link) {
        final String imagurl = MyString.toSelecctImagPath(imagur);
        LayoutInflater Linf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = Linf.inflate(R.layout.popo_share, null, false);

        Button cancel = (Button) popView.findViewById(R.id.cancel_share);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pwindowShare.dismiss();
            }
        });

        LinearLayout store_weixin = (LinearLayout) popView.findViewById(R.id.store_weixin);
        //vip商品
        store_weixin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (fromUrl.contains("/vipproduct/")) {
                    WXMiniProgramObjectShare(fromUrl, "YOUR_MINIPROGRAM_ID", des, title, null, imagurl);
                } else {
                    // des is dropped here, so the web page card carries only the title, link and
                    // any thumbnail.
                    wxShare(false, fromUrl, title, null, imagurl, bitmap, type, false);
                }
                pwindowShare.dismiss();
            }
        });

        LinearLayout qq_share = (LinearLayout) popView.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);

        LinearLayout store_pengyouquan = (LinearLayout) popView.findViewById(R.id.store_pengyouquan);
        if ("vip".equals(type)) {
            store_pengyouquan.setVisibility(View.GONE);
        }
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                wxShare(true, fromUrl, title, null, imagurl, bitmap, type, false);
                pwindowShare.dismiss();
            }
        });

        final LinearLayout link_share = (LinearLayout) popView.findViewById(R.id.link_share);
        link_share.setVisibility(View.VISIBLE);
        link_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies link rather than fromUrl. The toast tells the user that the link only
                // works inside the app's own chat tool.
                ClipData mClipData = ClipData.newPlainText(null, link);
                cm.setPrimaryClip(mClipData);
                DefaultToast.longToast(x.app(), "已复制，此链接只能在示例商城聊天工具内使用");
                pwindowShare.dismiss();
            }
        });

        pwindowShare = new PopupWindow(popView, -1, -2, true);
        pwindowShare.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowShare.setOutsideTouchable(true);
        pwindowShare.setTouchable(true);
        pwindowShare.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Checks connectivity and WeChat installation on the calling thread, showing a toast and
     * returning if either fails. It then builds and sends the request on a new thread, because the
     * thumbnail may be downloaded over the network. isTimelineCb chooses Moments over a chat, and
     * type is reused as the request's transaction string.
     */
    public void wxShare(final boolean isTimelineCb, final String shareUrl, final String title,
                        final String des, final String imagurl, final Bitmap bitmap,
                        final String type, final boolean isWrapFromUrl) {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }
        if (wxAPI == null || !wxAPI.isWXAppInstalled()) {
            DefaultToast.shortToastImage(x.app(), "未安装微信", 0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // In text mode only the title is sent, as both the text and the description;
                    // shareUrl, des and any image are ignored.
                    if (isWrapFromUrl) {
                        WXTextObject textObj = new WXTextObject();
                        textObj.text = title;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = textObj;
                        msg.description = title;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = type;
                        req.message = msg;
                        // WXSceneSession是分享到好友会话、 WXSceneTimeline是分享到朋友圈
                        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                                : SendMessageToWX.Req.WXSceneSession;
                        wxAPI.sendReq(req);
                    } else {
                        WXWebpageObject webpageMediaObject = new WXWebpageObject();
                        webpageMediaObject.webpageUrl = shareUrl;
                        WXMediaMessage message = new WXMediaMessage(webpageMediaObject);
                        message.title = title;
                        // A null or empty des leaves the description unset.
                        if (des != null && des.length() > 0) {
                            message.description = des;
                        }
                        // A thumbnail is attempted only when a bitmap is supplied or the image URL
                        // is longer than 10 characters. A supplied bitmap takes precedence over
                        // the URL.
                        if ((imagurl != null && imagurl.length() > 10)
                                || bitmap != null) {
                            if (bitmap != null) {
                                // The caller's bitmap is scaled to a 150×150 thumbnail and is not
                                // recycled here, so the caller keeps using it.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                                message.thumbData = Util.bmpToByteArray(thumbBmp, true);
                            } else {
                                Bitmap bitmap = null;
                                // Download or decode failures are swallowed, so the share still
                                // goes out, just without a thumbnail.
                                try {
                                    bitmap = BitmapFactory.decodeStream(new URL(
                                            imagurl).openStream());
                                } catch (Exception e) {
                                }
                                if (bitmap != null) {
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                                    // The downloaded full-size image is needed only for scaling,
                                    // so it is recycled before the thumbnail is converted.
                                    bitmap.recycle();
                                    message.thumbData = Util.bmpToByteArray(thumbBmp, true);
                                }
                            }
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = type;
                        req.message = message;
                        // WXSceneSession是分享到好友会话、 WXSceneTimeline是分享到朋友圈
                        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                                : SendMessageToWX.Req.WXSceneSession;
                        wxAPI.sendReq(req);
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the request is logged and shown as a
                    // failure toast; nothing is retried.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), " 分享失败!");
                }
            }
        }).start();
    }

    /**
     * Sends a mini program card to a chat from a background thread. url becomes the fallback web
     * page link when it is non-empty, name becomes userName and path becomes the page path. Unlike
     * wxShare, it makes no connectivity or installation check first.
     */
    public void WXMiniProgramObjectShare(final String url, final String name,
                                         final String path, final String title, final String des, final String imagurl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                if (!TextUtils.isEmpty(url)) {
                    miniProgramObj.webpageUrl = url;// 兼容低版本的网页链接
                }
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = name;     // 小程序原始id
                miniProgramObj.path = path;            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = des;               // 小程序消息desc
                Bitmap bitmap = null;
                // As in wxShare, an image URL of 10 characters or fewer counts as absent. The URL
                // is normalised again through MyString.toSelecctImagPath before downloading.
                if (imagurl != null && imagurl.length() > 10) {
                    String imagUrl = MyString.toSelecctImagPath(imagurl);
                    try {
                        bitmap = BitmapFactory.decodeStream(new URL(imagUrl).openStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                byte[] bytes = null;
                if (bitmap != null) {
                    // The thumbnail is 200 wide with its height kept in proportion: a 400×800
                    // image gives 200.000×800/400 = 400. Images under 50 pixels tall get a 200×200
                    // square instead.
                    int height = 200;
                    if (bitmap.getHeight() < 50) {
                        height = 200;
                    } else {
                        height = (int) (200.000 * bitmap.getHeight() / bitmap.getWidth());
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, height, true);
                    bytes = Util.bmpToByteArray(thumbBmp, true);
                    // If the conversion returns null, a smaller thumbnail is tried: 132 wide and
                    // about two thirds the height by integer division, so 400 becomes 400/3*2 =
                    // 266. If that also yields null, thumbData stays null and the card is sent
                    // without a cover.
                    if (bytes == null) {
                        // retry with a smaller thumbnail
                        height = height / 3 * 2;
                        thumbBmp = Bitmap.createScaledBitmap(bitmap, 132, height, true);
                        bytes = Util.bmpToByteArray(thumbBmp, true);
                    }
                    // The downloaded source is recycled only after both scaling attempts, because
                    // the retry scales from it again.
                    bitmap.recycle();
                    msg.thumbData = bytes;                      // 小程序消息封面图片
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "miniProgram";
                req.message = msg;
                // Mini program cards always go to a chat, and the transaction string is fixed
                // rather than taken from a type argument.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxAPI.sendReq(req);
            }
        }).start();
    }

    /**
     * Passes plain text to any app that accepts ACTION_SEND, through the system chooser; none of
     * the WeChat checks apply here.
     */
    public void systemShareText(String str) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(intent, "示例商城分享"));
    }

    @Override
    public void onBackPressed() {
        // finish() after super keeps the activity closed, and the right-push animation replaces
        // the default exit transition. overridePendingTransition has to follow finish to take
        // effect.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * @param isfinish   current页面是否finish
     * @param animation  true:进入方向：从右往左    false进入方向：从左往右
     */
    public void toIntent(Intent intent, boolean isfinish, boolean animation) {
        // The transition is overridden after startActivity and the optional finish, which is the
        // order overridePendingTransition needs. Passing isfinish false keeps this activity on the
        // back stack.
        startActivity(intent);
        if (isfinish) {
            finish();
        }
        if (animation) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

}
