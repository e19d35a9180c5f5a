/*
 * Upper half of the login screen: account and password fields, a show-password toggle, a
 * saved-account dropdown and the login button. It depends on a host LoginActivity. The host's
 * preferences supply the last stored name, password and remember flag, its persons list holds the
 * saved accounts, and its toLogin call performs the login. Two flags, one per field, decide
 * together whether the login button is clickable. Saved accounts are read from person.xml under
 * the app root path in initDatas, shown in a lazily created popup, and written back to the same
 * file when one is deleted.
 */
package com.jallatix.getpassword.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallatix.fragment.BaseFragment;
import com.jallatix.services.PersonService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AESUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xutils.x;

/**
 * 登录界面，上半部分
 */
public class LoginAccountFragment extends BaseFragment {
    private ImageView deletepasswordBtn;
    private ImageView seepasswordBtn;
    private EditText usernameEditText;
    private EditText passwrodEditText;
    private ImageView deleteUsernameImge;
    private TextView loginButton;
    private Button gotoRegButton;
    private CheckBox saveLoginCheckBox;
    private Button getPassBtn;
    /**
     * Created together with the popup on its first showing and notified after each deletion.
     */
    MyAdapter loginListAdapter;
    View view;
    /**
     * Created on first use in showPopwindow and reused afterwards; it stays null until then, which
     * disPopuwindow and the history toggle check.
     */
    PopupWindow popupWindow;
    private LinearLayout UserLayout;
    ListView listView;
    /**
     * True while the account field is non-empty; together with isPswWrite it decides whether the
     * login button is clickable.
     */
    private boolean isCountWrite;
    /**
     * True while the password field is non-empty; updated by the password watcher and by
     * initDatas.
     */
    private boolean isPswWrite;
    private ImageView historyImge;
    /**
     * Set in onCreate only when the host activity is a LoginActivity; the rest of the fragment
     * reaches the preferences, the saved accounts and the login call through it.
     */
    private LoginActivity loginActivity;
    /**
     * Tracks whether the password is shown as plain text; the toggle flips it and picking a saved
     * account resets it to false.
     */
    private boolean passwordIsShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            loginActivity = (LoginActivity) getActivity();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_login_account);
    }

    @Override
    public void initViews() {
        usernameEditText = (EditText) findViewById(R.id.login_edit);
        passwrodEditText = (EditText) findViewById(R.id.pass_edit);
        UserLayout = (LinearLayout) findViewById(R.id.login_layout);
        // Any change to the account clears the password and closes the dropdown before the edit
        // lands, so a password never stays paired with a different name; code that sets both
        // fields must set the name first.
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                passwrodEditText.setText("");
                disPopuwindow();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // deleteUsernameImge is looked up later in initViews; this watcher relies on that
                // lookup having run before the first edit.
                if (usernameEditText.getText().toString().isEmpty()) {
                    deleteUsernameImge.setVisibility(View.GONE);
                } else {
                    deleteUsernameImge.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the account flag is refreshed here; the password flag was already updated
                // by the password watcher when beforeTextChanged cleared that field.
                isCountWrite = !TextUtils.isEmpty(usernameEditText.getText().toString());
                if (isPswWrite&&isCountWrite) {
                    loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
                    loginButton.setClickable(false);
                }
            }
        });
        passwrodEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isPswWrite = !TextUtils.isEmpty(passwrodEditText.getText().toString());

                // The clear-password icon appears only when both fields have text. The
                // show-password icon below depends on the password alone and uses INVISIBLE so its
                // space stays reserved.
                if (isPswWrite && isCountWrite) {
                    deletepasswordBtn.setVisibility(View.VISIBLE);
                    loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
                    loginButton.setClickable(true);
                } else {
                    deletepasswordBtn.setVisibility(View.GONE);
                    loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
                    loginButton.setClickable(false);
                }

                if (isPswWrite) {
                    seepasswordBtn.setVisibility(View.VISIBLE);
                } else {
                    seepasswordBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        deleteUsernameImge = (ImageView) findViewById(R.id.deleteUsernameImge);
        deleteUsernameImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameEditText.setText("");
            }
        });
        deletepasswordBtn = (ImageButton) findViewById(R.id.delete_password_imgbtn);
        deletepasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwrodEditText.setText("");
            }
        });
        seepasswordBtn = (ImageButton) findViewById(R.id.seepassword_imgbtn);
        if (passwordIsShow) {
            seepasswordBtn.setImageResource(R.drawable.password_show);
        } else {
            seepasswordBtn.setImageResource(R.drawable.password_hide);
        }
        seepasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch swaps the transformation method and then puts the cursor back at the
                // end of the text.
                passwordIsShow = !passwordIsShow;
                if (passwordIsShow) {
                    passwrodEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwrodEditText.setSelection(passwrodEditText.getText().length());
                    seepasswordBtn.setImageResource(R.drawable.password_show);
                } else {
                    passwrodEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwrodEditText.setSelection(passwrodEditText.getText().length());
                    seepasswordBtn.setImageResource(R.drawable.password_hide);
                }
            }
        });

        getPassBtn = (Button) findViewById(R.id.forget_password);
        getPassBtn.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(LoginAccountFragment.this.getApplicationContext(), InputAccount.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        loginButton = (TextView) findViewById(R.id.login_btn);
        saveLoginCheckBox = (CheckBox) findViewById(R.id.check_login);
        historyImge = (ImageView) findViewById(R.id.history_btn);
        historyImge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts as a toggle: an open popup is closed with the up arrow; otherwise the popup
                // opens with the down arrow, but only when saved accounts exist.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    historyImge.setImageResource(R.drawable.loginjiantou_up);
                } else {
                    if (loginActivity.persons.size() > 0) {
                        showPopwindow();
                        historyImge.setImageResource(R.drawable.loginjiantou_down);
                    }

                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disPopuwindow();

                // Both values are trimmed before the checks, so the length test and toLogin see
                // text without surrounding spaces.
                String countString = usernameEditText.getText().toString().trim();
                String numS = passwrodEditText.getText().toString().trim();
                if (!MyIo.isConnect(getActivity())) {
                    DefaultToast.shortToastImage(x.app(), "您的设备没有连接互联网，请先连接网络！", 0);
                    return;
                }
                // Rejects either value shorter than three characters after trimming; a two-letter
                // account or password shows the error toast and nothing is sent.
                if (countString.length() < 3 || numS.length() < 3) {
                    DefaultToast.shortToastImage(x.app(), "请输入正确的登录信息！", 0);
                    return;
                }

                // When the host reports the agreement box unchecked, it is asked to prompt for it
                // and this click ends, so the user must tap login again.
                if (loginActivity != null&&!loginActivity.getLoginProtocolCheck()){
                    loginActivity.loginProtocolCheck();
                    return;
                }
                loginActivity.toLogin(countString, numS, saveLoginCheckBox.isChecked());
            }
        });

    }

    @Override
    public void initDatas() {
        // Restores the last name and password from the host's preferences; the remember box
        // defaults to checked when no value is stored.
        String userName = loginActivity.sp.getString("loginUserName", "");
        String passWord = loginActivity.sp.getString("loginPassWord", "");
        boolean defCheckedSave = loginActivity.sp.getBoolean("defCheckedSave", true);//默认记住密码
        // The name is set before the password because the account watcher clears the password on
        // any name change; the reverse order would wipe the restored password.
        usernameEditText.setText(userName);
        isCountWrite = !TextUtils.isEmpty(userName);
        usernameEditText.setSelection(userName.length());
        passwrodEditText.setText(passWord);
        isPswWrite = !TextUtils.isEmpty(passWord);
        passwrodEditText.setSelection(passWord.length());
        saveLoginCheckBox.setChecked(defCheckedSave);
        // Same rule as the watchers: the button is clickable only when both restored values are
        // non-empty.
        if (isPswWrite&&isCountWrite) {
            loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
            loginButton.setClickable(false);
        }
        // Any failure to open or parse person.xml is ignored, leaving persons as the host already
        // held it; the history arrow below is shown only when that list is non-empty.
        try {
            InputStream inStream = new FileInputStream(MyString.APP_ROOT_PATH + "/person.xml");
            loginActivity.persons = PersonService.getPersons(inStream);
        } catch (Exception e) {
        }
        if (loginActivity.persons.size() > 0) {
            historyImge.setVisibility(View.VISIBLE);
        } else {
            historyImge.setVisibility(View.GONE);
        }
    }

    private void showPopwindow() {
        // The popup and adapter are built once, on the first call while person.xml exists; later
        // calls reshow the same popup with a smaller vertical offset. If the file is missing,
        // nothing is created or shown.
        if (popupWindow == null) {
            try {
                File filePerson = new File(MyString.APP_ROOT_PATH + "/person.xml");
                if (filePerson.exists()) {
                    view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_list_pop, null);
                    listView = (ListView) view.findViewById(R.id.nameSaveListview);
                    loginListAdapter = new MyAdapter();
                    // The width matches the account row so the list lines up under it.
                    popupWindow = new PopupWindow(view, UserLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(UserLayout, 0, -10);
                    popupWindow.setOutsideTouchable(false);
                    // The adapter is attached only when saved accounts exist at creation time.
                    if (loginActivity.persons.size() > 0)
                        listView.setAdapter(loginListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            historyImge.setImageResource(R.drawable.loginjiantou_down);
            popupWindow.showAsDropDown(UserLayout, 0, -2);
        }
    }


    /**
     * Does nothing when the popup was never created or is already hidden; otherwise it closes the
     * popup and resets the arrow to up.
     */
    public void disPopuwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            historyImge.setImageResource(R.drawable.loginjiantou_up);
        }

    }

    /**
     * Adapter over the host's persons list; each row reads the list live, so removals show up
     * after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return loginActivity.persons.size();
        }

        @Override
        public Object getItem(int position) {
            return loginActivity.persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            final View v;
            // Reuses a recycled row when one is given; listeners are set again on every call so
            // they capture this row's current position.
            if (convertview == null) {
                v = getLayoutInflater().inflate(R.layout.login_save_item, null);
            } else {
                v = convertview;
            }
            TextView view = (TextView) v
                    .findViewById(R.id.save_userName);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    disPopuwindow();
                    // The name goes in first because the account watcher clears the password. The
                    // saved password is then decoded through AESUtils.des and placed in hidden
                    // form, with the cursor at the end.
                    usernameEditText.setText(loginActivity.persons.get(position).getName());
                    try {
                        String desString = AESUtils.des(loginActivity.persons.get(position)
                                .getPassword(), null, 2);
                        passwrodEditText.setText(desString);
                        passwrodEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwrodEditText.setSelection(passwrodEditText.getText().length());
                        seepasswordBtn.setImageResource(R.drawable.password_hide);
                        passwordIsShow=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
            view.setText(loginActivity.persons.get(position).getName());
            ImageView deleteImag = (ImageView) v
                    .findViewById(R.id.save_userName_delet);
            deleteImag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Removes the entry at this row's position from the shared list and hides the
                    // popup and history arrow once the list is empty. It then rewrites person.xml
                    // from the remaining entries.
                    loginActivity.persons.remove(position);

                    if (loginActivity.persons.size() <= 0) {
                        if (popupWindow != null
                                && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        historyImge.setVisibility(View.GONE);
                    }
                    try {
                        File filePerson = new File(
                                MyString.APP_ROOT_PATH + "/person.xml");
                        FileOutputStream fosaa = new FileOutputStream(
                                filePerson);
                        // A write failure is only logged; the in-memory list and the list view
                        // still drop the entry.
                        PersonService.save(loginActivity.persons, fosaa);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginListAdapter.notifyDataSetChanged();
                }

            });
            return v;
        }

    }

}
