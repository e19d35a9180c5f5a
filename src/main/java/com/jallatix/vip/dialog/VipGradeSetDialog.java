/*
 * Edits VIP levels, one default level plus up to three extra rows, kept in step with a server
 * through GET requests. onCreate binds the views, wires the clicks and then calls levelList, which
 * loads the levels for User.uuid and fills the default field and one extra row per further level.
 * The counter tag tracks how many extra rows are visible and drives the add button, which is
 * hidden at three and shown again when a removal brings the count to two. A row whose text matches
 * a loaded level name is deleted on the server through levelDelete and hidden only after success,
 * other rows are cleared locally, and save and cancel just forward to OnClickBottomListener.
 */
package com.jallatix.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipGradeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipGradeSetDialog extends Dialog {

    public TextView tv_vip_del1;
    public TextView tv_vip_del2;
    public TextView tv_vip_del3;
    public TextView tv_vip_text;
    private Button btnVipSave;
    private Button btnVipCancle;

    public EditText ed_vip_grade1;
    public EditText ed_vip_grade2;
    public EditText ed_vip_grade3;
    public EditText ed_vip_def_putong;

    public OnClickBottomListener onClickBottomListener;

    public LinearLayout lin_vip1;
    public LinearLayout lin_vip2;
    public LinearLayout lin_vip3;

    private ImageButton btn_vip_add;

    /**
     * Count of visible extra rows, 0 to 3: add raises it, removals lower it, and levelList sets it
     * to the highest row it fills.
     */
    public int tag = 0;

    /**
     * Levels from the last levelList response, with a status-0 level moved to index 0; index 0
     * feeds the default field and indexes 1 to 3 feed the extra rows.
     */
    public List<VipGradeBean.DataBean.LevelListBean> list = new ArrayList<>();
    /**
     * Names of the loaded levels; a remove click checks membership here to choose between a server
     * delete and a local clear.
     */
    private List<String> stringList = new ArrayList<>();


    public interface OnClickBottomListener {
        public void onVipSaveClick();

        public void onVipCancleClick();

    }

    public VipGradeSetDialog(Context context) {
        super(context, R.style.VipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_grade_set);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
        // levelList runs after initView and initEvent because its response writes into the bound
        // views; since onCreate runs once per instance, the levels are fetched on the first show
        // only.
        levelList();
    }

    private void initEvent() {
        btn_vip_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are revealed in order 1, 2, 3, taking the first hidden one. Example: with
                // no rows shown, three clicks make tag 1, 2 and 3, and the third click also hides
                // the add button.
                tag++;
                if (lin_vip1.getVisibility() != View.VISIBLE) {
                    lin_vip1.setVisibility(View.VISIBLE);
                } else if (lin_vip2.getVisibility() != View.VISIBLE) {
                    lin_vip2.setVisibility(View.VISIBLE);
                } else {
                    lin_vip3.setVisibility(View.VISIBLE);
                }
                if (tag == 3) {
                    btn_vip_add.setVisibility(View.GONE);

                }
            }
        });
        tv_vip_del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text decides the path. A name from the server triggers levelDelete
                // for every level with that name, passing row 1, and the row stays until the
                // response arrives. An edited or new name is treated as unsaved and is only
                // cleared here.
                String s = ed_vip_grade1.getText().toString().trim();
                if (stringList.contains(s)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (s.equals(list.get(i).getLevelName())) {
                            levelDelete(list.get(i).getLevelId(), 1);
                        }
                    }
                } else {
                    tag--;
                    ed_vip_grade1.setText("");
                    lin_vip1.setVisibility(View.GONE);
                    // The add button is hidden only where tag reaches 3, so the drop to 2 is where
                    // it returns. Example: with rows 1 to 3 shown, removing an unsaved row 1 gives
                    // tag 2 and the button reappears.
                    if (tag == 2) {
                        btn_vip_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tv_vip_del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as row 1, for row 2: server names go through levelDelete with row 2,
                // and other text is cleared at once.
                String s = ed_vip_grade2.getText().toString().trim();
                if (stringList.contains(s)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (s.equals(list.get(i).getLevelName())) {
                            levelDelete(list.get(i).getLevelId(), 2);
                        }
                    }
                } else {
                    tag--;
                    ed_vip_grade2.setText("");
                    lin_vip2.setVisibility(View.GONE);
                    if (tag == 2) {
                        btn_vip_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tv_vip_del3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 3 follows the same split, with levelDelete told to clear row 3 on success.
                String s = ed_vip_grade3.getText().toString().trim();
                if (stringList.contains(s)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (s.equals(list.get(i).getLevelName())) {
                            levelDelete(list.get(i).getLevelId(), 3);
                        }
                    }
                } else {
                    tag--;
                    ed_vip_grade3.setText("");
                    lin_vip3.setVisibility(View.GONE);
                    if (tag == 2) {
                        btn_vip_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Save and cancel only forward to the listener and do nothing when none is set; reading
        // the fields and dismissing is left to it.
        btnVipSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipSaveClick();
                }
            }
        });
        btnVipCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipCancleClick();
                }
            }
        });
    }

    private void initView() {
        // Replaces list with a new empty list, so levels put into the public field before creation
        // are dropped.
        list = new ArrayList<>();
        ed_vip_def_putong = (EditText) findViewById(R.id.ed_vip_def_putong);
        lin_vip1 = (LinearLayout) findViewById(R.id.lin_vip1);
        lin_vip2 = (LinearLayout) findViewById(R.id.lin_vip2);
        lin_vip3 = (LinearLayout) findViewById(R.id.lin_vip3);
        ed_vip_grade1 = (EditText) findViewById(R.id.ed_vip_grade1);
        ed_vip_grade2 = (EditText) findViewById(R.id.ed_vip_grade2);
        ed_vip_grade3 = (EditText) findViewById(R.id.ed_vip_grade3);
        tv_vip_del1 = (TextView) findViewById(R.id.tv_vip_del1);
        tv_vip_del2 = (TextView) findViewById(R.id.tv_vip_del2);
        tv_vip_del3 = (TextView) findViewById(R.id.tv_vip_del3);
        btn_vip_add = (ImageButton) findViewById(R.id.btn_vip_add);
        tv_vip_text = (TextView) findViewById(R.id.tv_vip_text);
        btnVipSave = (Button) findViewById(R.id.btn_vip_save);
        btnVipCancle = (Button) findViewById(R.id.btn_vip_cancle);

    }

    public VipGradeSetDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Unlike the other dialogs, nothing is refreshed here; the rows are filled only by levelList
     * during onCreate.
     */
    public void show() {
        super.show();
    }


    public void levelList() {
        // Without a uuid no request is sent, and the rows keep their layout defaults.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/level/list.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Any exception while parsing or reading the data is caught and only printed; by
                // then the lists may already be cleared.
                try {
                    VipGradeBean bean = JSON.parseObject(s, VipGradeBean.class);
                    list.clear();
                    stringList.clear();
                    list.addAll(bean.getData().getLevelList());
                    // Each status-0 level is swapped to index 0 as it is met, so with several of
                    // them the last one wins. Example: statuses [1, 0, 1] become [0, 1, 1] at i =
                    // 1. Names go into stringList before the swap, so its order can differ from
                    // list; only membership is used.
                    for (int i = 0; i < list.size(); i++) {
                        stringList.add(list.get(i).getLevelName());
                        if (list.get(i).getStatus() == 0) {
                            Collections.swap(list, i, 0);
                        }
                    }
                    // The lists are refilled before this check, but the views change only when the
                    // code is 0; levels past index 3 get no row.
                    if (bean.getCode() == 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                ed_vip_def_putong.setText(list.get(i).getLevelName());
                            } else if (i == 1) {
                                tag = 1;
                                lin_vip1.setVisibility(View.VISIBLE);
                                ed_vip_grade1.setText(list.get(i).getLevelName());
                            } else if (i == 2) {
                                tag = 2;
                                lin_vip2.setVisibility(View.VISIBLE);
                                ed_vip_grade2.setText(list.get(i).getLevelName());
                            } else if (i == 3) {
                                tag = 3;
                                btn_vip_add.setVisibility(View.GONE);
                                lin_vip3.setVisibility(View.VISIBLE);
                                ed_vip_grade3.setText(list.get(i).getLevelName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

        });
    }

    /**
     * Sends a delete for levelId; isy (1, 2 or 3) names the row to clear and hide when the server
     * answers code 0. Other codes show the server message as a short toast and leave the row as it
     * is. list and stringList are not reloaded, so the deleted name stays in both.
     */
    public void levelDelete(int levelId, final int isy) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/level/delete.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("levelId", levelId);
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    BaseBean bean = JSON.parseObject(s, BaseBean.class);
                    if (bean.getCode() == 0) {
                        if (isy == 1) {
                            tag--;
                            ed_vip_grade1.setText("");
                            lin_vip1.setVisibility(View.GONE);
                            if (tag == 2) {
                                btn_vip_add.setVisibility(View.VISIBLE);
                            }
                        }
                        if (isy == 2) {
                            tag--;
                            ed_vip_grade2.setText("");
                            lin_vip2.setVisibility(View.GONE);
                            if (tag == 2) {
                                btn_vip_add.setVisibility(View.VISIBLE);
                            }
                        }
                        if (isy == 3) {
                            tag--;
                            ed_vip_grade3.setText("");
                            lin_vip3.setVisibility(View.GONE);
                            if (tag == 2) {
                                btn_vip_add.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }


}
