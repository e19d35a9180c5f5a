/*
 * Shows the signed-in user's shopping cart from the local database, grouped as shop blocks,
 * product blocks and one row per property. The user can check rows, change counts, delete checked
 * rows and go on to checkout. init loads the cart into list, and initialize binds the page views
 * and buttons. setUI, which needs both of these first, inflates every block and records each
 * product in select_shop_check_all and all_set. setPriceByChecked reads those two structures after
 * every check or count change. It rebuilds go_pay_order_list, shows limit warnings and prices,
 * sums the total and turns checkout on or off. Checkout and delete both hand go_pay_order_list to
 * the database helper.
 */
package com.jallatix.goodsstore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.db.DBHelper;
import com.jallatix.db.shopping_cart_check;
import com.jallatix.db.shopping_cart_product;
import com.jallatix.db.shopping_cart_product_property;
import com.jallatix.db.shopping_cart_shop;
import com.jallatix.db.to_submit;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 购物车页面
 */
@Deprecated
public class ShopCarNew extends CheckWifiActivity {
    /**
     * Container that setUI empties and refills with one inflated block per shop, each followed by
     * a separator view.
     */
    LinearLayout listView;
    LayoutInflater inflater;

    /**
     * One entry per product, not per shop. Every product of a shop points at that shop's single
     * checkbox, so a shop with three products has three entries sharing one box. Each entry also
     * holds the product's row views, its id and its price-type flag.
     */
    ArrayList<shopping_cart_check> select_shop_check_all = new ArrayList<shopping_cart_check>();
    /**
     * Row views of the product setUI is building at the moment; a new list is made for each
     * product and handed to its entry.
     */
    ArrayList<View> select_shop_check;
    /**
     * Scratch flag inside setPriceByChecked, reset for each product and set once any of its rows
     * is checked.
     */
    boolean select_some;
    /**
     * After setPriceByChecked, true if any row in the whole cart is checked; it gates checkout and
     * the delete confirmation.
     */
    boolean all_select_some;
    CheckBox select_box;
    /**
     * Flips on each call of shopcar_select_all and only tracks that method's own taps, not checks
     * changed elsewhere.
     */
    boolean select_all_flag = true;
    private SharedPreferences sp;

    private LinearLayout shopcartotallayout;
    LinearLayout shopcarisnull;
    Button shopcarbuysp;
    TextView shopping_cart_total_cost;
    /**
     * Per-product map from fixed keys to that product's widgets and quantity limits; setUI stores
     * it in all_set.
     */
    HashMap<String, Object> hash_set;
    TextView shopcar_minNum;
    Button shopCarBackButton;
    /**
     * Keyed by the product id as a string; if two products share an id, put replaces the earlier
     * map and both entries read the later one.
     */
    HashMap<String, HashMap<String, Object>> all_set;
    /**
     * Result of the last shoppingCart2Remove call, read by the delete confirmation.
     */
    boolean s_succ;
    TextView shopping_cart_total_cost_content;
    Button settle_accounts;
    private LinearLayout sel_del_layout;
    LinearLayout lyPsb;
    private ImageButton head_left_back;
    Handler handler;
    Button deleteall;
    Button replesButton;
    EditText shoppingCartEditTextbz;
    TextView shoppingCartTextMessage;
    TextView textView3;
    /**
     * Static value from the "goods" intent extra, defaulting to 1; when it is 0, continue-shopping
     * and checkout close this screen.
     */
    public static int where;
    ArrayList<shopping_cart_shop> list = new ArrayList<shopping_cart_shop>();
    Goods_Online_Detail_View goods = new Goods_Online_Detail_View();
    /**
     * Set by the first back press and cleared by a timer, so a second press must come within that
     * window.
     */
    private Boolean isExit = false;// 再按一次退出义乌购
    /**
     * Built with User.userId when the activity object is created, before onCreate runs.
     */
    DBHelper dbHelper = new DBHelper(this, User.userId);
    MyIo io = new MyIo();
    boolean checkbox_select_all;
    /**
     * True only while a row listener is unchecking a shop box, so the shop listener does not also
     * uncheck that shop's other rows.
     */
    boolean property_unchecking;
    /**
     * Number of products whose checked count is within their limits during the current
     * setPriceByChecked pass.
     */
    int setEnablePay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcar_new);
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        where = getIntent().getIntExtra("goods", 1);
        // 加载
        lyPsb = (LinearLayout) findViewById(R.id.Shoppingcars_load_layout_new);
        // Loading layout; only setUI hides it again, so it stays shown when the cart is empty.
        lyPsb.setVisibility(View.VISIBLE);
        if (list.size() != 0) {
            list.clear();
        }
        // init must come before initialize, because initialize reads list.size() to pick between
        // the cart layout and the empty layout.
        init();
        initialize();
        if (list.size() != 0) {
            // setUI needs the inflater and views that initialize has just looked up.
            setUI();
        } else {
            sel_del_layout.setVisibility(View.GONE);
        }
        head_left_back = (ImageButton) findViewById(R.id.top_nav1_back);
        head_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow is visible only when MainIndexActivity.come_menu is set.
        if (MainIndexActivity.come_menu) {
            head_left_back.setVisibility(View.VISIBLE);
        } else {
            head_left_back.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Android calls onResume right after onCreate, so a fresh start loads and renders twice. setUI
     * removes all views first, so the second pass replaces the first instead of adding to it.
     */
    @Override
    protected void onResume() {
        if (list.size() != 0) {
            list.clear();
        }
        init();
        initialize();
        if (list.size() != 0) {
            setUI();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the database, reads the cart for User.userId into list, closes the database and
     * returns the same list.
     */
    public ArrayList<shopping_cart_shop> init() {
        dbHelper.open();
        list = dbHelper.shoppingCartListNew(User.userId);
        dbHelper.close();
        return list;
    }

    /**
     * Looks up the page views, shows either the cart or the empty notice by list size, and
     * attaches the button listeners. It runs again after each delete, so those listeners are
     * rebound each time.
     */
    public void initialize() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 购物车为空
        shopcartotallayout = (LinearLayout) findViewById(R.id.shopcartotallayout_new);
        shopcarisnull = (LinearLayout) findViewById(R.id.shopcarisnull_new);
        listView = (LinearLayout) findViewById(R.id.shaopcar_listview_new);
        sel_del_layout = (LinearLayout) findViewById(R.id.sel_del_layout);
        select_box = (CheckBox) findViewById(R.id.select_box);
        if (list.size() == 0) {
            shopcartotallayout.setVisibility(View.GONE);
            shopcarisnull.setVisibility(View.VISIBLE);
        } else {
            shopcartotallayout.setVisibility(View.VISIBLE);
            shopcarisnull.setVisibility(View.GONE);
        }
        shopcarbuysp = (Button) findViewById(R.id.shopcarbuysp_new);
        shopping_cart_total_cost = (TextView) findViewById(R.id.shopping_cart_total_cost_new);

        shopping_cart_total_cost_content = (TextView) findViewById(R.id.shopping_cart_total_cost_content_new);

        shopcarbuysp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When where is 0 the screen just closes; otherwise the main index opens with
                // "address" 0 before this screen finishes.
                if (where == 0) {
                    finish();
                } else {
                    Intent intent = new Intent(ShopCarNew.this,
                            MainIndexActivity.class);
                    intent.putExtra("address", 0);
                    startActivity(intent);
                    finish();
                }
            }
        });

        settle_accounts = (Button) findViewById(R.id.settle_accounts_new);
        // Checkout starts disabled and grey; only setPriceByChecked turns it on, once every
        // product is within limits and at least one row is checked.
        settle_accounts.setEnabled(false);
        settle_accounts.setBackgroundColor(Color.parseColor("#cccccc"));
        settle_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go_pay_order_list holds every row, checked or not, so a size above 0 means the
                // cart has rows. The button is only enabled when something is checked.
                if (go_pay_order_list.size() > 0) {
                    boolean dbHelper_b = false;
                    dbHelper.open();
                    // Saves the check flag, count, note and property of every row, so the address
                    // screen can read the checked rows back.
                    dbHelper_b = dbHelper.shoppingCart2Update(go_pay_order_list);
                    if (dbHelper_b) {
                        Intent intent = new Intent(ShopCarNew.this,
                                ShopCar_addrs.class);
                        // Total passed on as text with two decimals. For example, price_check_all
                        // 12.3 gives round(1230) / 100.0, shown as "12.30".
                        intent.putExtra("spZj", String.format(
                                "%.2f",
                                Math.round(Double.valueOf(price_check_all) * 100)
                                        / 100.0));
                        startActivity(intent);
                        // The cart stays in the back stack unless it was opened with where 0.
                        if (where == 0) {
                            finish();
                        }
                    } else {
                        DefaultToast.longToast(ShopCarNew.this,
                                "出现未知错误，请稍后重试！！");
                    }
                    // The database is closed in both the success and failure branches.
                    dbHelper.close();
                } else {
                    DefaultToast.longToast(ShopCarNew.this,
                            "您的购物车是空的，请先添加商品。");
                }
            }
        });
        if (list.size() == 0) {
            sel_del_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases. Coming from the menu clears the flag and closes the screen. A first press
     * otherwise only arms the exit flag. A second press within the timer window sends the user to
     * the home screen.
     */
    @Override
    public void onBackPressed() {
        if (MainIndexActivity.come_menu) {
            // The flag is cleared so the next opening of the cart falls back to the two-press
            // behaviour.
            MainIndexActivity.come_menu = false;
            finish();
            super.onBackPressed();
        } else if (!isExit) {
            isExit = true;
            DefaultToast.shortToast(ShopCarNew.this, "再按一次返回键退出义乌购");
            // A new Timer thread clears isExit after 2000 ms; each first press starts another
            // timer.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            // Shows the launcher through a home intent; this activity is not finished and stays in
            // the task.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    /*
     * 把数据渲染到UI上 listView 最外层的总listView list 装有shopping_cart_shop对象
     * 这个对象封装了一个商家的所有东西
     */
    ArrayList<to_submit> go_pay_order_list = new ArrayList<to_submit>();
    /**
     * Running total rebuilt by setPriceByChecked as the sum of each product's rounded amount.
     */
    double price_check_all = 0;
    /**
     * Renders list into listView. There is one block per shop with its checkbox and name, then for
     * each product a product view followed by one row per property with checkbox, note, count and
     * plus/minus buttons. It rebuilds select_shop_check_all and all_set for setPriceByChecked, and
     * then runs it once.
     */
    @SuppressWarnings("unchecked")
    private void setUI() {// loop 1
        // Fresh maps on every call, so no product map points at views from an earlier render.
        hash_set = new HashMap<String, Object>();
        all_set = new HashMap<String, HashMap<String, Object>>();
        // Old views and entries are dropped first; without this a reload would duplicate every
        // block and entry.
        listView.removeAllViews();
        // 清空所有的checkbox
        select_shop_check_all.clear();
        if (list.size() == 0) {
            sel_del_layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < list.size(); i++) {
            // Final so the shop-name click listener can capture this shop.
            final shopping_cart_shop scs = list.get(i);// shopping_cart_shop
            // 对象
            // 单个商家的view
            View shopinfo_view = inflater.inflate(R.layout.shopcar_item_new, null);
            LinearLayout ly_shopcar_item = (LinearLayout) shopinfo_view.findViewById(R.id.shopping_cart_item_new_layout);
            TextView shopname = (TextView) shopinfo_view.findViewById(R.id.shopping_cart_item_new_shop_name);

            shopname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopCarNew.this,
                            StoreDetailViewActivity.class);
                    intent.putExtra("shopid", scs.shopId);
                    intent.putExtra("whichpage", 0);
                    startActivity(intent);
                }
            });
            shopname.setText(scs.shopName);
            // 最外层的 checkbox上面加个tag方便查找
            CheckBox check_shop = (CheckBox) shopinfo_view.findViewById(R.id.shopping_cart_item_new_check_shop);
            // setPriceByChecked reads this tag back as the shopid of each checked row.
            check_shop.setTag(scs.shopId);

            check_shop
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // On check, every entry whose box is this one is found, one per
                            // product of the shop, and all its rows are checked. Each row's own
                            // listener then recomputes prices.
                            if (buttonView.isChecked()) {
                                for (int i_s_s = 0; i_s_s < select_shop_check_all
                                        .size(); i_s_s++) {
                                    if (select_shop_check_all.get(i_s_s).check == buttonView) {
                                        ArrayList<View> v_list = select_shop_check_all
                                                .get(i_s_s).view_list;
                                        for (int lll = 0; lll < v_list.size(); lll++) {
                                            CheckBox c_box = (CheckBox) v_list
                                                    .get(lll)
                                                    .findViewById(
                                                            R.id.shopping_cart_item_new_property_check_shop);
                                            // 全部选中
                                            c_box.setChecked(true);
                                        }
                                    }
                                }
                            } else if (!property_unchecking) {// 取消选中
                                // On a user uncheck, all rows of this shop are unchecked. This is
                                // skipped while property_unchecking is set, so a single row
                                // unchecking does not clear its siblings.
                                for (int i_s_s = 0; i_s_s < select_shop_check_all
                                        .size(); i_s_s++) {
                                    if (select_shop_check_all.get(i_s_s).check == buttonView) {
                                        ArrayList<View> v_list = select_shop_check_all
                                                .get(i_s_s).view_list;
                                        for (int lll = 0; lll < v_list.size(); lll++) {
                                            CheckBox c_box = (CheckBox) v_list
                                                    .get(lll)
                                                    .findViewById(
                                                            R.id.shopping_cart_item_new_property_check_shop);
                                            // 全部取消
                                            c_box.setChecked(false);
                                        }
                                    }
                                }
                            }
                            // Recomputes prices, then syncs the bottom select-all box.
                            // goods_select_all is true only if every entry's shop box is checked.
                            setPriceByChecked();
                            checkbox_select_all = goods_select_all();
                            if (checkbox_select_all) { // 全选
                                select_box.setChecked(true);
                            } else { // 取消全选
                                select_box.setChecked(false);
                            }
                        }
                    });
            // 产品总集合
            ArrayList<shopping_cart_product> product_set = scs.shopping_cart_product_s;
            // Number of products for this shop; each one gets its own entry and map.
            int product_size = product_set.size();// 品种数量
            // loop 2
            for (int i_product = 0; i_product < product_size; i_product++) {
                // A new map for each product, so all_set ends up holding one map per product id.
                hash_set = new HashMap<String, Object>();
                // Every product entry of this shop shares check_shop, which the shop listener uses
                // to find them.
                shopping_cart_check s_c = new shopping_cart_check();
                s_c.check = check_shop;
                shopping_cart_product shopping_cart_product_get = product_set
                        .get(i_product);
                // Only the exact string "true" marks the group-price type; any other value counts
                // as false, and a null value throws here.
                if (shopping_cart_product_get.isJuPianYi.equals("true")) {
                    s_c.isJuPianYi = true;
                } else {
                    s_c.isJuPianYi = false;
                }
                // 一种货物
                View product_v = inflater.inflate(R.layout.shopcar_item_new_product, null);
                // Product id as the view tag; the image and name listeners send it as the "shopid"
                // extra to the detail screen.
                product_v.setTag(product_set.get(i_product).productId);
                // 单个商品view里面的内容
                // 产品图片
                ImageView product_img = (ImageView) product_v.findViewById(R.id.shopcar_item_product_img);
                product_img.setTag(product_set.get(i_product).productId);
                product_img.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopCarNew.this,
                                Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", v.getTag().toString());
                        startActivity(intent);
                    }
                });
                // Loads the product image through DisplayImageUtils with the application context.
                DisplayImageUtils.displayImage(x.app(), product_img, shopping_cart_product_get.productUrl);
                // 产品名称
                TextView product_name = (TextView) product_v.findViewById(R.id.shopcar_item_product_name);
                product_name.setTag(product_set.get(i_product).productId);
                product_name.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopCarNew.this,
                                Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", v.getTag().toString());
                        startActivity(intent);
                    }
                });
                product_name.setText(shopping_cart_product_get.productName);

                TextView shopcar_item_product_count = (TextView) product_v.findViewById(R.id.shopcar_item_product_count);

                // Kept in the map so setPriceByChecked can write this product's total count.
                hash_set.put("shopcar_item_product_count",
                        shopcar_item_product_count);

                TextView shopping_cart_item_new_product_tag = (TextView) product_v.
                        findViewById(R.id.shopping_cart_item_new_product_tag);// 错误提示
                TextView shopcar_item_product_price = (TextView) product_v.
                        findViewById(R.id.shopcar_item_product_price);// 价格
                hash_set.put("shopcar_item_product_price",
                        shopcar_item_product_price);
                hash_set.put("shopping_cart_item_new_product_tag",
                        shopping_cart_item_new_product_tag);
                // Product view and property rows go straight into the shop's LinearLayout as
                // siblings, in build order.
                ly_shopcar_item.addView(product_v);
                // 下面有好多属性（尺寸，颜色，等等）
                ArrayList<shopping_cart_product_property> property_list = shopping_cart_product_get.shopping_cart_product_property_s;// 这个产品的属性
                int property_size = property_list.size();// 这个产品的属性数量
                // New list for this product; it receives every property row view below.
                select_shop_check = new ArrayList<View>();
                // loop 3
                for (int i_property = 0; i_property < property_size; i_property++) {
                    // Limits and prices are written again for each property, so the last
                    // property's values are the ones kept for the product. A product with no
                    // properties never gets these keys.
                    shopping_cart_product_property product_get = property_list.get(i_property);
                    // 循环shop.product.property 有多少个货 这里也有多少
                    View product_property = inflater.inflate(
                            R.layout.shopcar_item_new_property, null);
                    product_property.setTag(product_get.id);
                    // The group-price type takes product-level start, max and price values. Other
                    // products take the per-property smallNum and bigNum, and their price tiers as
                    // a JSON string.
                    if (shopping_cart_product_get.isJuPianYi.equals("true")) {
                        hash_set.put("smallNum",
                                shopping_cart_product_get.justartNum);
                        hash_set.put("bigNum",
                                shopping_cart_product_get.jumaxNum);
                        hash_set.put("juPrice",
                                shopping_cart_product_get.juprice);
                        hash_set.put("productGetPrice", product_get.productGetPrice);
                    } else {
                        hash_set.put("smallNum", product_get.smallNum);
                        hash_set.put("bigNum", product_get.bigNum);
                        hash_set.put("productGetPrice",
                                product_get.productGetPrice);
                    }
                    // 备注
                    final EditText shopping_cart_item_new_property_beizhu =
                            (EditText) product_property.findViewById(R.id.shopping_cart_item_new_property_beizhu);
                    // The stored note is filled in only when it is non-empty; otherwise the field
                    // keeps its layout default.
                    if (product_get.productBz != null
                            && product_get.productBz.length() > 0) {
                        shopping_cart_item_new_property_beizhu
                                .setText(product_get.productBz);
                    }
                    // 货物属性
                    TextView shopping_cart_item_new_property_name = (TextView)
                            product_property.findViewById(R.id.shopping_cart_item_new_property_name);
                    // An empty property shows the placeholder text, which setPriceByChecked strips
                    // back out. replaceAll would also strip that text from a real property name
                    // that contains it.
                    if (product_get.productProperty.equals("")) {
                        shopping_cart_item_new_property_name.setText("默认款式");
                    } else {
                        shopping_cart_item_new_property_name.setText(product_get.productProperty);
                    }
                    // 单个货物checkbox

                    CheckBox check_property = (CheckBox) product_property
                            .findViewById(R.id.shopping_cart_item_new_property_check_shop);

                    // Row checkbox tag is the product id, not the property id; setPriceByChecked
                    // parses it as an int for submit.productId.
                    check_property.setTag(product_get.productId);
                    // Rows saved with toPay 1 start checked. The listener is attached below, so
                    // this initial check fires no recalculation.
                    if (product_get.toPay == 1) {
                        check_property.setChecked(true);
                    }

                    // Row view added to this product's list, which setPriceByChecked walks later.
                    select_shop_check.add(product_property);

                    check_property
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    if (buttonView.isChecked()) {
                                        for (int i_s_s = 0; i_s_s < select_shop_check_all
                                                .size(); i_s_s++) {
                                            ArrayList<View> v_list = select_shop_check_all.get(i_s_s).view_list;
                                        }
                                    } else {
                                        for (int i_s_s = 0; i_s_s < select_shop_check_all
                                                .size(); i_s_s++) {
                                            ArrayList<View> v_list = select_shop_check_all
                                                    .get(i_s_s).view_list;
                                            for (int lll = 0; lll < v_list.size(); lll++) {
                                                CheckBox c_box = (CheckBox) v_list
                                                        .get(lll)
                                                        .findViewById(
                                                                R.id.shopping_cart_item_new_property_check_shop);
                                                // Any entry with an unchecked property gets its shop
                                                // box unchecked, across all shops and not only this
                                                // one. That fires the shop box's own listener, which
                                                // leaves the other properties under that shop as they are.
                                                if (!c_box.isChecked()) {
                                                    property_unchecking = true;
                                                    select_shop_check_all
                                                            .get(i_s_s).check
                                                            .setChecked(false);
                                                    property_unchecking = false;
                                                }
                                            }
                                        }
                                    }
                                    // Any row change, on or off, triggers a full recalculation of
                                    // prices and checkout state.
                                    setPriceByChecked();
                                }
                            });
                    // 价格
                    TextView shopping_cart_item_new_property_price = (TextView)
                            product_property.findViewById(R.id.shopping_cart_item_new_property_price);
                    // Initial price label; setPriceByChecked overwrites it with the computed unit
                    // price once it runs.
                    shopping_cart_item_new_property_price.setText("\u00a5" + product_get.productPrice);
                    // 减1按钮
                    Button del = (Button) product_property.findViewById(R.id.shopping_cart_item_new_property_del);
                    // 添加1按钮
                    Button add = (Button) product_property.findViewById(R.id.shopping_cart_item_new_property_add);

                    EditText shopping_cart_item_new_property_count = (EditText) product_property.findViewById(R.id.shopping_cart_item_new_property_count);
                    // Final copy so the anonymous listeners can read and write this row's count.
                    final EditText shopping_cart_item_new_property_count_f = shopping_cart_item_new_property_count;
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Minus only decrements while the count is above 0, so the button
                            // never makes it negative; text that is not an integer makes parseInt
                            // throw.
                            if (Integer.parseInt(shopping_cart_item_new_property_count_f
                                    .getText().toString()) > 0) {
                                shopping_cart_item_new_property_count_f
                                        .setText(""
                                                + ((Integer.parseInt
                                                (shopping_cart_item_new_property_count_f
                                                        .getText().toString()) - 1)));
                                setPriceByChecked();
                            }
                        }
                    });
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plus has no upper bound here; setPriceByChecked shows the over-limit
                            // warning and keeps checkout disabled instead.
                            shopping_cart_item_new_property_count_f
                                    .setText(""
                                            + ((Integer.parseInt
                                            (shopping_cart_item_new_property_count_f
                                                    .getText().toString()) + 1)));
                            setPriceByChecked();
                        }
                    });
                    final EditText rd =
                            shopping_cart_item_new_property_count_f;

                    // Starts with the saved count productSl; every later count is read back from
                    // this text.
                    shopping_cart_item_new_property_count_f.setText(""
                            + product_get.productSl);
                    // The listener returns true for every event, so the field never gets focus or
                    // the keyboard; counts change only through the dialog or the buttons.
                    shopping_cart_item_new_property_count_f
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    int action = event.getAction();
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            // On press down, the keyboard is hidden using the
                                            // window token of whatever view currently has focus.
                                            InputMethodManager inputManager =
                                                    (InputMethodManager) ShopCarNew.this
                                                            .getSystemService(ShopCarNew.this.INPUT_METHOD_SERVICE);
                                            inputManager
                                                    .hideSoftInputFromWindow(
                                                            ShopCarNew.this
                                                                    .getCurrentFocus()
                                                                    .getWindowToken(),
                                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // On release, a new dialog view is inflated, seeded
                                            // with the current count, and the cursor is placed at
                                            // its end.
                                            LayoutInflater testLayoutInflater =
                                                    getLayoutInflater();
                                            View v1 =
                                                    testLayoutInflater
                                                            .inflate(
                                                                    R.layout.shopping_cart_edit,
                                                                    null);
                                            // Stored in a field, not a local, so the dialog
                                            // callbacks read the editor of the most recent dialog.
                                            shoppingCartEditTextSl =
                                                    (EditText) v1
                                                            .findViewById(R.id.shoppingCartEditTextSl);
                                            shoppingCartEditTextSl
                                                    .setText(rd.getText()
                                                            .toString());
                                            shoppingCartEditTextSl
                                                    .setSelection(shoppingCartEditTextSl
                                                            .getText().length());
                                            shoppingCartEditTextSl
                                                    .requestFocus();
                                            new AlertDialog.Builder(
                                                    ShopCarNew.this)
                                                    .setTitle("修改商品数量：")
                                                    .setView(v1)
                                                    .setPositiveButton(
                                                            "确定",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int whichButton) {
                                                                    String msg =
                                                                            shoppingCartEditTextSl
                                                                                    .getText()
                                                                                    .toString();
                                                                    // Only emptiness is checked here; any other text is
                                                                    // copied into the row as typed and then parsed by
                                                                    // setPriceByChecked.
                                                                    if (msg.equals("")) {
                                                                        DefaultToast.shortToast(
                                                                                x.app(),
                                                                                "商品数量不能为空");
                                                                    } else {
                                                                        // Writes the new count into the row, then recomputes
                                                                        // so limits and totals match it.
                                                                        rd.setText(msg);
                                                                        setPriceByChecked();

                                                                        InputMethodManager inputManager =
                                                                                (InputMethodManager) ShopCarNew.this
                                                                                        .getSystemService(ShopCarNew.this.INPUT_METHOD_SERVICE);
                                                                        inputManager
                                                                                .hideSoftInputFromWindow(
                                                                                        shoppingCartEditTextSl
                                                                                                .getWindowToken(),
                                                                                        0);
                                                                    }
                                                                }
                                                            })
                                                    .setNegativeButton(
                                                            "取消",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int whichButton) {
                                                                    // Cancel leaves the count unchanged and only hides
                                                                    // the keyboard.
                                                                    InputMethodManager inputManager =
                                                                            (InputMethodManager) ShopCarNew.this
                                                                                    .getSystemService(ShopCarNew.this.INPUT_METHOD_SERVICE);
                                                                    inputManager
                                                                            .hideSoftInputFromWindow(
                                                                                    shoppingCartEditTextSl
                                                                                            .getWindowToken(),
                                                                                    0);
                                                                }
                                                            }).show();
                                            break;
                                    }
                                    // Consuming every event is what keeps the row's count field
                                    // from being edited directly.
                                    return true;
                                }
                            });

                    // Row appended below its product view inside the shop block.
                    ly_shopcar_item.addView(product_property);
                }// loop 3 end

                // Binds this product's rows and id to its entry; the entry order matches the
                // render order.
                s_c.view_list = select_shop_check;
                s_c.productId = product_set.get(i_product).productId;
                select_shop_check_all.add(s_c);
                // Stored under productId + "", the same string key setPriceByChecked builds for
                // lookup.
                all_set.put(product_set.get(i_product).productId + "",
                        hash_set);
            }// loop 2 end
            // Shop block added, then a separator strip of 20 pixels in height; addView takes width
            // and height in pixels.
            listView.addView(shopinfo_view);
            // 分隔线
            View tv = new View(this);
            tv.setBackgroundColor(Color.parseColor("#eeeeee"));
            listView.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, 20);
        }// loop 1 end
        // One pass after building, so rows that started checked already show totals and may enable
        // checkout.
        setPriceByChecked();
        // Hides the loading layout shown in onCreate once rendering is done.
        lyPsb.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops the per-product entries, and with them the row views they hold.
        select_shop_check_all.clear();
        super.onDestroy();
    }

    /**
     * Goes over every product entry and each of its rows. For each row it adds a to_submit with
     * the check flag, count, note and property, and sums the counts of the checked rows. It then
     * checks that sum against the product's limits and computes its price from the group price or
     * the tiers. Last, it updates labels and the checkout button and writes the grand total.
     */
    private void setPriceByChecked() { // 计算钱
        // All counters, the total and the submit list are reset, so each call rebuilds them from
        // the current views.
        setEnablePay = 0;
        price_check_all = 0;
        all_select_some = false;
        go_pay_order_list.clear();
        // 第一层 遍历每个商品
        for (int i = 0; i < select_shop_check_all.size(); i++) {
            ArrayList<View> v_list = select_shop_check_all.get(i).view_list;// 单个商品下的所有规格view
            // Shop id from the shared shop checkbox tag set in setUI.
            String shopid = select_shop_check_all.get(i).check.getTag()
                    .toString();
            boolean isJSY = select_shop_check_all.get(i).isJuPianYi;
            select_some = false;
            // Sum of counts over this product's checked rows only; unchecked rows add nothing.
            int count_shop = 0;// 这个商品选中的总数量
            // 第二层 遍历该商品的各规格
            for (int i_property = 0; i_property < v_list.size(); i_property++) {
                to_submit submit = new to_submit();
                CheckBox check_s = (CheckBox) v_list.get(i_property)
                        .findViewById(
                                R.id.shopping_cart_item_new_property_check_shop);
                // A checked row adds its count, marks the product and the cart as having a
                // selection, and gets the shop id set.
                if (check_s.isChecked()) {
                    EditText productSl = (EditText) v_list.get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_count);
                    TextView productName = (TextView) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_name);

                    EditText productBz = (EditText) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_beizhu);

                    CheckBox productCb = (CheckBox) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_check_shop);
                    // The count text is parsed as an int; empty or non-integer text makes parseInt
                    // throw.
                    int sl = Integer.parseInt(productSl.getText().toString());
                    count_shop += sl;

                    select_some = true;
                    all_select_some = true;

                    submit.shopid = shopid;
                    submit.count = sl;
                    submit.check = 1;// 选中
                    submit.spbz = productBz.getText().toString();
                    submit.property = productName.getText().toString()
                            .replaceAll("默认款式", "");
                    submit.productId = Integer.parseInt(String.valueOf(productCb
                            .getTag()));
                } else {// 没有选中
                    // An unchecked row is still recorded, with check 0 and its count, note and
                    // property, but without a shop id.
                    EditText productSl = (EditText) v_list.get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_count);
                    TextView productName = (TextView) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_name);

                    EditText productBz = (EditText) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_beizhu);
                    CheckBox productCb = (CheckBox) v_list
                            .get(i_property)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_check_shop);
                    int count_tmp = Integer.parseInt(productSl.getText()
                            .toString());

                    submit.count = count_tmp;
                    submit.check = 0;// 未选中
                    submit.spbz = productBz.getText().toString();
                    submit.property = productName.getText().toString()
                            .replaceAll("默认款式", "");
                    submit.productId = Integer.parseInt(String.valueOf(productCb
                            .getTag()));
                }
                // Every row goes into the list whatever its check state; the database helpers
                // receive both kinds through the check flag.
                go_pay_order_list.add(submit);
            }
            // Looks up this product's map by the same string key setUI used.
            HashMap<String, Object> h = all_set.get(""
                    + select_shop_check_all.get(i).productId);
            int smallNum = Integer.parseInt(h.get("smallNum")
                    .toString());
            // An empty max string means no cap and is replaced by 1000000. For example, "" gives
            // 1000000, and "50" gives 50.
            String bigNumsString = (String) h.get("bigNum");
            int bigNum = -1;
            if (bigNumsString.length() > 0) {
                bigNum = Integer.parseInt(bigNumsString);
            } else {
                bigNum = 1000000;
            }
            // Below the minimum is flagged only when some row of the product is checked. With
            // smallNum 5 and checked counts 1 and 2, the sum 3 shows the warning and this product
            // is not counted as payable.
            if (count_shop < smallNum && select_some) {
                ((TextView) h.get("shopping_cart_item_new_product_tag"))
                        .setVisibility(View.VISIBLE);
                ((TextView) h.get("shopping_cart_item_new_product_tag"))
                        .setText("数量不能小于最低起购量" + smallNum);
            } else if (count_shop > bigNum) {
                ((TextView) h.get("shopping_cart_item_new_product_tag"))
                        .setVisibility(View.VISIBLE);
                // The over-max warning text differs by price type. For example, bigNum 100 with a
                // checked total of 120 shows the warning with 100.
                if (isJSY) {
                    ((TextView) h.get("shopping_cart_item_new_product_tag"))
                            .setText("数量不能高于限购数量" + bigNum);
                } else {
                    ((TextView) h.get("shopping_cart_item_new_product_tag"))
                            .setText("数量不能高于供货数量" + bigNum);
                }
            } else {
                ((TextView) h.get("shopping_cart_item_new_product_tag"))
                        .setVisibility(View.GONE);
                // A product counts toward setEnablePay only when neither warning applies,
                // including when none of its rows is checked.
                setEnablePay++;
            }
            TextView shopcar_item_product_count = (TextView) h.get("shopcar_item_product_count");
            TextView shopcar_item_product_price = (TextView) h.get("shopcar_item_product_price");
            double unitPrice = 0;
            if (isJSY) {// 计算聚品源的金钱
                // 订单总金额
                try {
                    unitPrice = Double.valueOf(h.get("juPrice").toString());
                } catch (Exception e) {
                }

                // For this product type the stored price is multiplied by the total count,
                // rounded, and then divided by 100. For example, a juPrice of 150 with a count of
                // 4 gives round(600) / 100.0 = 6.00 added to the total. If juPrice is missing or
                // not numeric, the catch above leaves unitPrice at 0.
                price_check_all += Math.round(unitPrice * count_shop) / 100.0;
                // The product line shows the summed checked count.
                shopcar_item_product_count.setVisibility(View.VISIBLE);
                shopcar_item_product_count.setText(count_shop + "");

                shopcar_item_product_price.setVisibility(View.VISIBLE);
                shopcar_item_product_price.setText("\u00a5\uff1a"
                        + String.format("%.2f", Math.round(unitPrice * count_shop) / 100.0));
                for (int j = 0; j < v_list.size(); j++) {
                    TextView shopping_cart_item_new_property_price = (TextView) v_list
                            .get(j)
                            .findViewById(
                                    R.id.shopping_cart_item_new_property_price);
                    // Each property row shows the unit price, which is unitPrice divided by 100.
                    shopping_cart_item_new_property_price
                            .setText("\u00a5\uff1a"
                                    + String.format("%.2f",
                                    Math.round(unitPrice) / 100.0));
                }
            } else {// 按阶梯价计算该商品的金额
                // 订单总金额
                String prices = (String) h.get("productGetPrice");
                // The tier list is stored as a JSON array string; a parse error is printed and
                // leaves this product's amount out of the total.
                try {
                    JSONArray ja = new JSONArray(prices);
                    for (int i_pr = 0; i_pr < ja.length(); i_pr++) {
                        JSONObject tier = (JSONObject) ja.get(i_pr);
                        // A null or missing endNumber is treated as 1000000, which makes that tier
                        // open-ended.
                        int endNumber = !tier.isNull("endNumber") ? tier
                                .getInt("endNumber") : 1000000;
                        unitPrice = tier.getDouble("sellPrice");
                        // startNumber is inclusive and endNumber is exclusive, and the first tier
                        // that matches wins. With tiers {1..10 at 500} and {10..open at 450}, a
                        // count of 9 costs round(4500) / 100.0 = 45.00, and a count of 10 also
                        // costs 45.00, from the second tier. If no tier matches, nothing is added
                        // to the total, and unitPrice keeps the sellPrice of the last tier read.
                        if (count_shop >= tier.getInt("startNumber")
                                && count_shop < endNumber) {
                            price_check_all += Math.round(unitPrice * count_shop) / 100.0;
                            shopcar_item_product_count.setVisibility(View.VISIBLE);
                            shopcar_item_product_count.setText(count_shop + "");

                            shopcar_item_product_price.setVisibility(View.VISIBLE);
                            shopcar_item_product_price.setText("\u00a5\uff1a"
                                    + String.format("%.2f", Math.round(unitPrice * count_shop) / 100.0));
                            for (int j = 0; j < v_list.size(); j++) {
                                TextView shopping_cart_item_new_property_price = (TextView) v_list
                                        .get(j)
                                        .findViewById(
                                                R.id.shopping_cart_item_new_property_price);

                                shopping_cart_item_new_property_price
                                        .setText("\u00a5\uff1a" + String.format("%.2f", Math.round(unitPrice) / 100.0));
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // JSONException covers a malformed string as well as missing startNumber or
                    // sellPrice keys.
                    e.printStackTrace();
                }
            }
            // 数量为空或低于起购量时按当前单价刷新显示
            if (shopcar_item_product_count.getText().toString().length() == 0 || count_shop < smallNum) {
                // This line runs when the count view has never been filled or the count is below
                // the minimum. It writes count times unitPrice, where unitPrice is whatever the branch above
                // left, possibly 0 or the last tier's price.
                shopcar_item_product_count.setText(count_shop + "");
                shopcar_item_product_price.setText("\u00a5\uff1a" + String.format("%.2f", Math.round(unitPrice * count_shop) / 100.0));
            }
            // 所有商品数量合规且有选中时才可结算
            if (setEnablePay == select_shop_check_all.size() && all_select_some) {
                // This check runs inside the loop after each product, so the final state comes
                // from the last product, when setEnablePay has seen them all. With no entries the
                // loop never runs and the button keeps its state.
                settle_accounts.setEnabled(true);
                settle_accounts.setBackgroundResource(R.drawable.order_button_01);
            } else {
                settle_accounts.setEnabled(false);
                settle_accounts.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
        // Grand total rounded to two decimals. For example, 12.3 gives round(1230) / 100.0, shown
        // as "12.30".
        shopping_cart_total_cost_content.setText("\u00a5\uff1a" + String.format("%.2f", Math.round(Double.valueOf(price_check_all) * 100) / 100.0));
    }

    // 删除
    public void shopcar_delete(View v) {
        // A checked shop box or any checked property opens the confirmation.
        if (shop_choose() || all_select_some) {
            // A custom-styled confirmation dialog is built for each tap, with its own content and
            // button texts.
            final Dialog adialog = new Dialog(this, R.style.dialog);
            LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            View NoticeDialog = factory.inflate(R.layout.alterdialog_layout,
                    null);
            /* 将View添加至Dialog中 */
            adialog.setContentView(NoticeDialog);
            adialog.setCanceledOnTouchOutside(true);
            TextView alter_dialog_content = (TextView) NoticeDialog
                    .findViewById(R.id.alter_dialog_content);
            Button alterDialog_sureButon = (Button) NoticeDialog
                    .findViewById(R.id.alterDialog_sureButton);
            Button alterDialog_cancelButon = (Button) NoticeDialog
                    .findViewById(R.id.alterDialog_cancelButton);
            alter_dialog_content.setText("确认删除");
            alterDialog_sureButon.setText("确定");
            alterDialog_cancelButon.setText("取消");

            // Dialog确认按钮事件
            alterDialog_sureButon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adialog.dismiss();
                    // Removal receives go_pay_order_list, which holds every row with its check
                    // flag, and the cart is then reloaded into list.
                    shopCar_delete_chaxun();
                    if (s_succ) {
                        DefaultToast.longToast(ShopCarNew.this, "删除成功");
                        // setUI runs before initialize here, so initialize resets checkout to
                        // disabled after setUI may have enabled it. It also shows the empty notice
                        // when the reload left the cart empty.
                        setUI();
                        initialize();
                    } else {
                        DefaultToast.longToast(ShopCarNew.this, "删除失败");
                    }
                }
            });

            // Dialog取消按钮事件
            alterDialog_cancelButon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adialog.dismiss();
                }
            });

            adialog.show();
        } else {
            // Even with nothing checked, removal is called with every row flagged unchecked and
            // the list is reloaded. The toast then depends on the size after the reload.
            shopCar_delete_chaxun();
            if (list.size() == 0) {
                DefaultToast.longToast(this, "您的购物车是空的，请先添加商品");
            } else {
                DefaultToast.longToast(this, "请选择您要删除的商品");
            }
        }

    }

    // 全选
    public void shopcar_select_all(View v) {
        // Checking or unchecking each shop box lets the shop listeners cascade to every row.
        // Unchecking also cascades, because property_unchecking is false at this point.
        if (select_all_flag) {
            for (int i = 0; i < select_shop_check_all.size(); i++) {
                select_shop_check_all.get(i).check.setChecked(true);
            }
            // The bottom box is set directly as well, since the shop listeners also sync it to the
            // result.
            select_box.setChecked(true);
            select_all_flag = false;
        } else {
            for (int i = 0; i < select_shop_check_all.size(); i++) {
                select_shop_check_all.get(i).check.setChecked(false);
            }
            select_box.setChecked(false);
            select_all_flag = true;
        }
    }

    /**
     * Count editor of the latest quantity dialog, replaced each time a count field is tapped.
     */
    EditText shoppingCartEditTextSl;

    /**
     * Opens the database, removes using go_pay_order_list, stores the result in s_succ, reloads
     * list for the same user, then closes.
     */
    public void shopCar_delete_chaxun() {
        dbHelper.open();
        s_succ = dbHelper.shoppingCart2Remove(go_pay_order_list);
        list = dbHelper.shoppingCartListNew(User.userId);
        dbHelper.close();
    }

    // 判断商店有没有选中的商品
    public boolean shop_choose() {
        // True as soon as any entry's shop box is checked; an empty entry list gives false.
        for (int i = 0; i < select_shop_check_all.size(); i++) {
            if (select_shop_check_all.get(i).check.isChecked()) {
                return true;
            }
        }
        return false;
    }

    // 判断商品是否全选了
    public boolean goods_select_all() {
        // False at the first unchecked shop box; an empty entry list gives true.
        for (int i = 0; i < select_shop_check_all.size(); i++) {
            if (!select_shop_check_all.get(i).check.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
