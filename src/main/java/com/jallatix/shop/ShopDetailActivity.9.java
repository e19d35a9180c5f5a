package com.jallatix.shop;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.shop.fragment.CopyContentDialogFragment;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.video.view.JzvdStdVolume;
import com.jallatix.yiwukan.WebView360Activity;
import java.util.List;
import org.xutils.x;

public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {

    private TextView shopAddress;
    private JzvdStdVolume jzvdStd;

    private ShopDetailModel shopDetailModel;

    private boolean queryByName(String s) {
        return false;
    }

    /**
     * Confirms panorama viewing off Wi-Fi. Only the confirm button goes on to shop3DForAPPOrNet.
     * Cancel or a touch outside just closes the dialog.
     */
    private void createDialogShow360() {
        final Dialog dialog = new Dialog(ShopDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);


        TextView dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
        dialog_content.setText("非wifi网络下浏览360°全景将使用手机流量，是否继续?");
        sureButton.setText("确定");
        cancelButton.setText("取消");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the dialog before moving on, so it does not stay behind the next step.
                dialog.dismiss();
                shop3DForAPPOrNet();
            }
        });

        dialog.show();
    }


    //全景密码验证
    private void shop3DForPassword() {
        final Dialog quanjingDialog = new Dialog(ShopDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.quanjingdialog, null);
        quanjingDialog.setContentView(v);
        quanjingDialog.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        Button sureButton = (Button) v.findViewById(R.id.sureButton);


        final EditText quanjingEditText = (EditText) v.findViewById(R.id.mimaEdittext);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quanjingDialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is trimmed before it is compared, so spaces around it are
                // ignored. On a mismatch the field is cleared and the dialog closes, so a retry
                // means reopening it.
                if (quanjingEditText.getText().toString().trim().equals(shop3dpassword)){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hide the keyboard that the password field opened before the dialog closes
                    // and the next screen starts.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    quanjingDialog.dismiss();
                    quanjingEditText.setText("");
                    goto3DShow();
                }else{
                    DefaultToast.shortToast(x.app(),"密码有误");
                    quanjingEditText.setText("");
                    quanjingDialog.dismiss();
                }
            }
        });

        quanjingDialog.show();
    }

    //跳转全景展示
    private void goto3DShow() {
        Intent intent = new Intent();
        intent.setClass(x.app(), WebView360Activity.class);
        // A URL that already points at the panorama index page is passed through. Any other URL is
        // appended unchanged as the url parameter of the viewer page: "abc" becomes
        // "...toshow3D.htm?url=abc".
        if (shop3durl.contains("ywg360/index.htm")){
            intent.putExtra("url",shop3durl);
        }else{
            intent.putExtra("url","http://app.market.example/toshow3D.htm?url="+shop3durl);
        }
        // shopDetailModel and its shop detail must already be loaded before this runs, since the
        // title, id and image are read from it.
        intent.putExtra("shopTitle",shopDetailModel.getShopdetail().getShop().getShopName());
        intent.putExtra("shopId",shopDetailModel.getShopdetail().getShop().getShopId());
        intent.putExtra("shopImageUrl", MyString.toSelecctImagPath(shopDetailModel.getShopdetail().getShop().getPictureUrlA()));
        intent.putExtra("isThreed", true);
        startActivity(intent);
        // This must follow startActivity so the slide animation applies to that launch.
        ShopDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private String shop3dpassword;
    private String shop3durl;

    /**
     * Keeps the caller's list itself, so the page count follows that list's current size.
     */
    class MyViewPager extends FragmentPagerAdapter {

        private List<Fragment> list;

        public MyViewPager(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    private void copyAddress() {
        // The dialog is seeded with the address as it is shown right now.
        CopyContentDialogFragment copyContentDialogFragment = CopyContentDialogFragment.newInstance(shopAddress.getText().toString(), "copy");
        copyContentDialogFragment.setOnItemClickListener(new CopyContentDialogFragment.CopyClickListener() {
            @Override
            public void onClick(View view, String clipData) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建一个新的文本clip对象
                ClipData myclip = ClipData.newPlainText("address", clipData);
                // 把clip对象放在剪贴板中
                clip.setPrimaryClip(myclip);
                DefaultToast.shortToastImage(x.app(), "地址已复制", 1);
            }
        });
        copyContentDialogFragment.show(getSupportFragmentManager(), "copyContentDialogFragment");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause call is static, so the field only gates it to screens that have a player.
        if (jzvdStd != null) {
            JzvdStdVolume.goOnPlayOnPause();
        }
    }
}
