/*
 * Builds a two-tab screen on the TabActivity host; each tab shows ShouCangJia_goods and uses a
 * custom indicator inflated from tabhostlayout. Selection is shown by swapping each indicator's
 * background between selected and normal left or right drawables, and its text between white and
 * grey. The first tab starts highlighted, and the change listener reapplies the look from
 * getCurrentTab.
 */
package com.jallatix.goodsstore;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyIo;

@Deprecated
public class ShouCangJiaTabActivity extends TabActivity
{
    SharedPreferences sp;
    TabWidget tabWidget;
    TabHost tabHost;
    RelativeLayout tabIndicator0;
    RelativeLayout tabIndicator1;
    int paddingBottom = -5;
    Intent intent;
    private TextView tv0;
    private TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shou_cang_jia_tab);
        setTabHost();
    }

    private void setTabHost()
    {
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        tabHost = getTabHost();
        tabWidget = tabHost.getTabWidget();

        // The indicator is inflated with attachToRoot false so that the TabHost adds it itself;
        // its first child must be the TextView, since the label is read by position.
        tabIndicator0 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhostlayout, tabWidget, false);
        tv0 = (TextView) tabIndicator0.getChildAt(0);
        tv0.setText("商      品");
        // The tab ids tab1 and tab2 are not read by the listener, which works by index, so the
        // order of the addTab calls decides which indicator is left and which is right.
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(tabIndicator0)
                .setContent(new Intent(this, ShouCangJia_goods.class)));

        tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhostlayout, tabWidget, false);
        tv1 = (TextView) tabIndicator1.getChildAt(0);
        tv1.setText("商      铺");
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(tabIndicator1)
                .setContent(new Intent(this, ShouCangJia_goods.class)));

        // Sets the initial look to match what the listener applies for tab 0, because the listener
        // is attached only after both tabs exist.
        tabWidget.getChildAt(0).setBackgroundDrawable(MyIo.readDrawable(
                getApplicationContext(), R.drawable.tabhostleft_sel));

        tabWidget.getChildAt(1).setBackgroundDrawable(MyIo.readDrawable(
                getApplicationContext(), R.drawable.tabhostright_nor));

        // 设置Tab按钮的状态
        tv0.setTextColor(Color.parseColor("#ffffff"));
        tv1.setTextColor(Color.parseColor("#4b4a48"));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {

            // Decides only from getCurrentTab: at tab 0 the left indicator gets the selected
            // drawable and white text while the right one is normal and grey, and any other index
            // gives the reverse.
            @Override
            public void onTabChanged(String tabId)
            {
                //颜色跳动状态
                for (int i = 0; i < tabWidget.getChildCount(); i++)
                {
                    if (tabHost.getCurrentTab() == 0)
                    {
                        tabWidget
                                .getChildAt(0)
                                .setBackgroundDrawable(
                                        MyIo.readDrawable(getApplicationContext(),
                                                R.drawable.tabhostleft_sel));

                        tabWidget
                                .getChildAt(1)
                                .setBackgroundDrawable(
                                        MyIo.readDrawable(getApplicationContext(),
                                                R.drawable.tabhostright_nor));
                        tv0.setTextColor(Color.parseColor("#ffffff"));
                        tv1.setTextColor(Color.parseColor("#4b4a48"));
                    }
                    else
                    {
                        tabWidget
                                .getChildAt(0)
                                .setBackgroundDrawable(
                                        MyIo.readDrawable(getApplicationContext(),
                                                R.drawable.tabhostleft_nor));

                        tabWidget
                                .getChildAt(1)
                                .setBackgroundDrawable(
                                        MyIo.readDrawable(getApplicationContext(),
                                                R.drawable.tabhostright_sel));
                        tv0.setTextColor(Color.parseColor("#4b4a48"));
                        tv1.setTextColor(Color.parseColor("#ffffff"));
                    }

                }

            }
        });

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        this.finish();
    }

}
