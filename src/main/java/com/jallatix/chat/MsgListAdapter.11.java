package com.jallatix.chat;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.IdHelper;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.VideoPlayActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class MsgListAdapter extends BaseAdapter {
    private static final int voice = 2;
    private OtherChatListActivity mActivity;
    private List<chatMsgList.ResultBean.CommonBean> mMsgList = new ArrayList<>();
    /**
     * Positions queued for automatic playback in order; entries are removed as each clip finishes.
     */
    private List<Integer> mIndexList = new ArrayList<>();
    private Context mContext;

    private AnimationDrawable mVoiceAnimation;
    private final MediaPlayer mp;
    private FileInputStream mFIS;
    private FileDescriptor mFD;
    /**
     * Chooses the voice call stream over the music stream for the next playback.
     */
    private boolean mIsEarPhoneOn;
    private boolean mSetData = false;
    /**
     * -1 means no row has started voice playback yet.
     */
    private int mPosition = -1;
    private float mDensity;
    private boolean autoPlay;

    private void handleVideoMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        if (holder.faceVideoImg == null) {
            return;
        }
        // The expiry label and the click handler both use the same age limit of 90, so the label
        // and the dialog agree.
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);
        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }
        // When either side marks the message with "2", only the reback layout is shown, and no
        // cover, size, time or click handler is set for it.
        if ("2".equals(msg.getFrom_user_delete()) || "2".equals(msg.getTo_user_delete())) {
            holder.rebackLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.faceVideoImg != null) {
                extra extra = new extra();
                // The extra is parsed only when it mentions videoface. A parse failure falls back
                // to an empty cover, so the snapshot path below is used.
                if (msg.getExtra() != null && msg.getExtra().contains("videoface")) {
                    try {
                        extra = JSON.parseObject(msg.getExtra(), extra.class);
                    } catch (Exception e) {
                        extra = new extra();
                        extra.setVideoface("");
                    }
                }
                String obtainVideoFaceUrl = "";
                if (!TextUtils.isEmpty(extra.getVideoface())) {
                    obtainVideoFaceUrl = MyString.getVideoImgPath(extra.getVideoface());
                    GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);

                    Glide.with(x.app())
                            .load(obtainVideoFaceUrl)
                            .transform(new CenterCrop(), transform)
                            .into(holder.faceVideoImg);
                } else {
                    //没有封面时，从网络视频地址截取封面
                    if (msg.getContent().startsWith("http")) {
                        // With no stored cover, asks the OSS server for a fast JPEG snapshot taken
                        // at 1000 ms into the remote video.
                        obtainVideoFaceUrl = msg.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);
                        Glide.with(x.app())
                                .load(MyString.getGlideUrl(obtainVideoFaceUrl))
                                .centerCrop()
                                .transform(new CenterCrop(), transform)
                                .into(holder.faceVideoImg);
                    } else {
                        RequestOptions options = new RequestOptions();
                        // frame() takes microseconds, so 1000000 picks the frame at one second of
                        // a local video, matching the t_1000 remote snapshot.
                        options.diskCacheStrategy(DiskCacheStrategy.ALL).frame(1000000).centerCrop();
                        GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);
                        Glide.with(x.app())
                                .setDefaultRequestOptions(options)
                                .load(MyString.getVideoImgPath(msg.getContent()))
                                .transform(new CenterCrop(), transform)
                                .into(holder.faceVideoImg);
                    }
                }
                if (!TextUtils.isEmpty(extra.getVideotime())) {
                    holder.videoTime.setText(extra.getVideotime());
                }
                if (!TextUtils.isEmpty(extra.getVideosize())) {
                    holder.videoSize.setText(extra.getVideosize());
                }
            }

            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // An expired file only shows the dialog and never opens the player.
                    if (DateUtil.isExpireFile(msg.getTime(), 90)) {//直接展示过期
                        exprieDialog("文件已过期");
                    }else{
                        //获取视频第一秒，作为视频封面
                        String addVideoFacePath = msg.getContent();
                        // The same one second snapshot URL is passed on as the cover shown by the
                        // player screen.
                        String videoFaceUrl = addVideoFacePath + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("videoUrl", MyString.getVideoImgPath(addVideoFacePath));
                        intent.putExtra("showShareAndSave", true);
                        intent.putExtra("videoFace", videoFaceUrl);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }


    private void setPictureScale(String path, ImageView mImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Reads only the dimensions, without decoding pixels into memory.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        double imageWidth = options.outWidth;

        double imageHeight = options.outHeight;

        double realWidth = imageWidth;

        double realHeight = imageHeight;

        // Only images narrower than 100 dp are scaled up, keeping their aspect ratio; wider ones
        // keep their raw pixel size. At density 2, a 100 x 150 image becomes 200 x 300.
        if (imageWidth < 100 * mDensity) {

            realHeight = imageHeight * (100 * mDensity / imageWidth);

            realWidth = 100 * mDensity;
        } ;

        ViewGroup.LayoutParams para = mImage.getLayoutParams();
        para.width = (int) realWidth;
        para.height = (int) realHeight;
        mImage.setLayoutParams(para);
    }

    private void handleVoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        String fromUserId = msg.getFrom_UserId();
        String extra = msg.getExtra();
        // Stays 3 when the extra is empty or fails to parse, so the label and bubble width still
        // get a value.
        int length = 3;
        if (extra != null && msg.getExtra().length() > 0) {
            try {
                extra fextra = JSON.parseObject(msg.getExtra(), extra.class);
                length = fextra.getLength();
            } catch (Exception e) {
            }
        }
        String s = length + mContext.getString(IdHelper.getString(mContext, "msg_symbol_second"));
        holder.voiceLength.setText(s);
        //录音时间和对话框长度的拟合公式
        //拟合公式  y = -0.04x^2+4.526x+75.214  (y取整)
        holder.txtContent.setWidth((int) ((int) (-0.04 * length * length + 4.526 * length + 75.214) * mDensity));
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);
        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }
        if (isRightShow(fromUserId)) {
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
        } else {
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
            // The status view is hidden only for received voice messages.
            holder.voiceStatus.setVisibility(View.GONE);
        }
        holder.msgContentLayout.setOnClickListener(new BtnOrTxtListener(position, holder));
    }


    private void loadVoice(final int position, final ViewHolder holder, final boolean isRight) {
        //下载语音文件后播放
        mPosition = position;
        String imgUrl = this.mMsgList.get(position).getContent();
        String extraPath = mContext.getExternalCacheDir() + "/chat/voice";

        File file = new File(extraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        DateFormat f = new DateFormat();
        String format = f.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        // The name carries only a timestamp, so every tap downloads the clip again into a new
        // file.
        String fileName = format + ".audio";
        String filepath = new File(extraPath, fileName).getAbsolutePath();
        initXutils.DownLoadFile(imgUrl, filepath, new XutilsCallBack<File>() {

            @Override
            public void onSuccess(File result) {
                playVoice(position, holder, isRight, result.getPath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "文件已失效");
            }
        });
    }

    private void loadVoice(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final boolean isRight) {
        //下载语音文件后播放
        String imgUrl = msg.getContent();
        String extraPath = mContext.getExternalCacheDir() + "/chat/voice";

        File file = new File(extraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        DateFormat f = new DateFormat();
        String format = f.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String fileName = format + ".audio";
        String filepath = new File(extraPath, fileName).getAbsolutePath();
        initXutils.DownLoadFile(imgUrl, filepath, new XutilsCallBack<File>() {

            @Override
            public void onSuccess(File result) {
                playVoice(msg, holder, isRight, result.getPath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "文件已失效");
            }
        });
    }


    // 播放声音文件
    private void playVoice(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final boolean isRight, String filepath) {
        try {
            // The player must go back to its idle state before a new data source is accepted, so
            // reset comes first on every play.
            mp.reset();
            String audioPath = msg.getContent();
            if (JallatixApplication.isShowLog) {
                Logger.getLogger(getClass()).d("content.getLocalPath:=%s", audioPath);
            }
            mFIS = new FileInputStream(filepath);
            mFD = mFIS.getFD();
            mp.setDataSource(mFD);
            // The stream type only takes effect if set before prepare. Earpiece mode plays on the
            // voice call stream instead of music.
            if (mIsEarPhoneOn) {
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.start();
                    }
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.stop();
                    }
                    mp.reset();
                    mSetData = false;
                    if (holder.voice != null) {
                        if (isRight) {
                            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
                        } else {
                            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (mVoiceAnimation != null) {
                mVoiceAnimation.stop();
            }
            DefaultToast.shortToast(x.app(), "该语音文件暂时不能播放");
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void playVoice(final int position, final ViewHolder holder, final boolean isRight, String filepath) {
        mPosition = position;
        final chatMsgList.ResultBean.CommonBean msg = mMsgList.get(position);
        // In auto play the bubble is switched to the receive animation here, because no tap set it
        // up.
        if (autoPlay) {//自动连续播放
            holder.voiceStatus.setVisibility(View.GONE);
            if (mVoiceAnimation != null) {
                mVoiceAnimation.stop();
                mVoiceAnimation = null;
            }
            holder.voice.setImageResource(IdHelper.getDrawable(mContext, "msg_voice_receive"));
            mVoiceAnimation = (AnimationDrawable) holder.voice.getDrawable();
        }
        try {
            mp.reset();
            String audioPath = msg.getContent();
            if (JallatixApplication.isShowLog) {
                Logger.getLogger(getClass()).d("content.getLocalPath:=%s", audioPath);
            }
            mFIS = new FileInputStream(filepath);
            mFD = mFIS.getFD();
            mp.setDataSource(mFD);
            if (mIsEarPhoneOn) {
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVoiceAnimation.start();
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVoiceAnimation.stop();
                    mp.reset();
                    mSetData = false;
                    if (isRight) {
                        holder.voice.setImageResource(IdHelper.getDrawable(mContext, "send_3"));
                    } else {
                        holder.voice.setImageResource(IdHelper.getDrawable(mContext, "receive_3"));
                    }
                    if (autoPlay) {
                        int curCount = mIndexList.indexOf(position);
                        Log.d("MsgListAdapter", "curCount = " + curCount);
                        // Stops auto play once the finished clip was the last queued position.
                        // Otherwise the list is refreshed rather than the next clip being started
                        // here.
                        if (curCount + 1 >= mIndexList.size()) {
                            autoPlay = false;
                        } else {
                            notifyDataSetChanged();
                        }
                        // curCount is an int, so this removes by index, not by value. It runs
                        // after the size check, so that check sees the list with the finished clip
                        // still in it.
                        mIndexList.remove(curCount);
                    }
                }
            });
        } catch (Exception e) {
            mVoiceAnimation.stop();
            DefaultToast.shortToast(x.app(), "该语音文件暂时不能播放");
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * mSetData marks the player as paused with its data still loaded; completion clears it.
     */
    private void pauseVoice() {
        mp.pause();
        mSetData = true;
    }

    public void stopMediaPlayer() {
        // stop is only called while playing.
        if (mp.isPlaying()) mp.stop();
    }

    public void ImgShowDialog(String urls, String messageId, String toUserId) {

        // Numeric message ids go through getImageList. Any other id opens the viewer directly with
        // a single image.
        if (MyString.isNumeric(messageId)) {
            getImageList(urls, messageId, toUserId);
        } else {
            List<String> pathsUrlList = new ArrayList<>();
            String toSelecctImagPath = MyString.toSelecctImagPath(urls, 500);
            pathsUrlList.clear();
            pathsUrlList.add(toSelecctImagPath);
            Intent intent = new Intent(mContext, ImageDetailShow.class);
            // The cast works because the list is built as an ArrayList, which is Serializable.
            intent.putExtra("thisPicUrl", (ArrayList<String>) pathsUrlList);
            intent.putExtra("isSDCard", false);
            intent.putExtra("canShare", true);
            intent.putExtra("clickClose", true);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

}
