/*
 * Records a video with a JCameraView and hands the recorded file back to the caller, either as a
 * local broadcast or as an activity result, depending on the "where" extra. onCreate picks the
 * layout, sets the save directory, wires the record and left-button listeners and then checks
 * camera and microphone permissions. The granted flag, set by the permission check or by the
 * permission-result callback, gates jCameraView.onResume, while onPause always pauses the view.
 * When both permissions are refused, a non-cancelable dialog sends the user to this app's settings
 * page or closes the activity.
 */
package com.jallatix.video;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class CopyWechatActivity extends AppCompatActivity {
    private JCameraView jCameraView;
    /**
     * Request code matched in onRequestPermissionsResult; results that carry any other code are
     * ignored there.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Becomes true once at least one of the two permissions is held, or always below API 23; until
     * then onResume leaves the camera view alone.
     */
    private boolean granted=false;
    /**
     * Read from the "where" extra with default 0. Only 1 is told apart; every other value takes
     * the default layout and the activity-result path.
     */
    int where = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        where = getIntent().getIntExtra("where",0);
        if(where == 1) {
            setContentView(R.layout.activity_copy_wechat_15);
            jCameraView = findViewById(R.id.jcameraview_15);
        }else {
            setContentView(R.layout.activity_copy_wechat);
            jCameraView = findViewById(R.id.jcameraview_30);
        }

        //设置视频保存路径
        jCameraView.setVisibility(View.VISIBLE);
        // Recorded files go under the app-specific external Pictures directory.
        jCameraView.setSaveVideoPath(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());

        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // A captured photo is only logged; nothing is returned to the caller.
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame,String videoSize,String videoDuration) {
                // With where == 1, the url, size and duration go out as a "to_select_video"
                // broadcast through LocalBroadcastManager, so only receivers in this process get
                // them. Otherwise only the url is returned through setResult.
                if(where == 1){
                    Intent intent = new Intent();
                    intent.setAction("to_select_video");
                    intent.putExtra("url",url);
                    intent.putExtra("size",videoSize);
                    intent.putExtra("time",videoDuration);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                }
                else {
                    Intent intent = new Intent(x.app(),AliUploadVideoBaseActivity.class);
                    intent.putExtra("url", url);
                    CopyWechatActivity.this.setResult(RESULT_OK, intent);
                }
                // Runs on both paths, after the result is set, so the caller receives it when this
                // activity closes.
                finish();
            }
        });

        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Closes without calling setResult, so the caller sees RESULT_CANCELED.
                CopyWechatActivity.this.finish();
            }
        });

        // Runs after jCameraView is bound, because every branch of the check calls setPermisstion
        // on it.
        getPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Until a permission is held the camera view is not resumed. The result callback calls
        // onResume again once access is given.
        if(granted)
            jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }
    //获取录音、相机运行时权限
    private void getPermissions(){
        // Runtime checks run only from API 23. Below that, both are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The checks run in order: both held passes 0, only CAMERA passes 1, only RECORD_AUDIO
            // passes 2, and neither asks for both. For example, camera allowed and microphone
            // denied ends in setPermisstion(1) with granted true.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==  PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==  PackageManager.PERMISSION_GRANTED){
                granted = true;
                jCameraView.setPermisstion(0);
            }else if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==  PackageManager.PERMISSION_GRANTED){
                jCameraView.setPermisstion(1);
                granted = true;
            }
            else if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==  PackageManager.PERMISSION_GRANTED){
                jCameraView.setPermisstion(2);
                granted = true;
            }else {
                // The answer arrives later in onRequestPermissionsResult; granted stays false
                // until then.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, GET_PERMISSION_REQUEST);
                granted = false;
            }


        } else {
            granted = true;
            jCameraView.setPermisstion(0);
        }
    }

    /**
     * grantResults follows the order of the requested array, so index 0 is CAMERA and index 1 is
     * RECORD_AUDIO.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // results may be empty when the request was interrupted
        if(requestCode != GET_PERMISSION_REQUEST || (grantResults.length < 2 ))
            return;

        // Counts how many of the two permissions were denied.
        int num = 0;
        if(!(grantResults[0] == PackageManager.PERMISSION_GRANTED))
            num++;
        else
            jCameraView.setPermisstion(1);
        if(!(grantResults[1] == PackageManager.PERMISSION_GRANTED))
            num++;
        else
            jCameraView.setPermisstion(2);

        // Traces: camera yes and audio no gives setPermisstion(1), num 1, then resume. Both yes
        // calls 1, then 2, then 0 last, so the view ends with 0. Both no gives num 2 and the
        // dialog.
        if(num < 2){
            if(num == 0)
                jCameraView.setPermisstion(0);
            granted = true;
            // Calls this activity's onResume directly, so jCameraView.onResume now runs with
            // granted true.
            onResume();
        }
        else{
            // An empty message makes showPermissionDialog use its built-in text.
            String message = "";
            showPermissionDialog(message);
        }
    }
    public void showPermissionDialog(String message) {
        // An empty or null message is replaced by text built from the app_name string of
        // io.agora.rtc.R.
        if(TextUtils.isEmpty(message)){
            message = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI opens the details page for this app's own package.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings screen opens in a new task. It is not kept in history and stays out
                // of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });

        // Back presses and outside touches can't dismiss the dialog, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the recorder without a result.
                CopyWechatActivity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        if (dialog != null) {
            if(dialog.isShowing()){
                return;
            }
            dialog.show();
        }
    }

}
