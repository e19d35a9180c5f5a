/*
 * Stores data in a single SQLite file: a browsing history, two search-keyword lists, a flat
 * shopping cart, and two three-level carts (shop, product, property rows), one for the regular
 * cart and a parallel "buynow" set. The file name follows the login name when that name is long
 * enough. Callers construct the helper, call open() to get the writable handle kept in
 * mSqLiteDatabase, run the query and update methods on that shared handle, and call close() when
 * done. The nested cart readers walk shops, then products by shopid, then property rows by sp_id,
 * building shopping_cart_shop trees. The cart removal methods walk the same chain upward, deleting
 * a product once it has no property rows and a shop once it has no products; the three-level cart
 * writes run inside transactions, so a failure rolls all of their steps back.
 */
package com.jallatix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DBHelper {

    // 商品详情记录表
    public static final String KEY_ID = "_id";
    /**
     * _title is the key add() looks up to choose between rewriting a row and inserting one; _url
     * and _cretime complete each history row, with _cretime holding a 14-digit yyyyMMddHHmmss
     * string.
     */
    public static final String KEY_TITLE = "_title";
    public static final String KEY_URL = "_url";
    public static final String KEY_CRETIME = "_cretime";
    private static final String DATABASE_TABLE_NAME = "history";
    /**
     * Not final: the constructor may overwrite it, and because it is static the last name set is
     * shared by every later DBHelper instance and read when open() builds a DatabaseHelper.
     */
    private static String DATABASE_NAME = "jallatix.db";// 数据库名
    /**
     * Raising this number makes onUpgrade drop every table and recreate it empty on the next open,
     * so stored history, keywords and cart rows are all discarded.
     */
    private static final int DATABASE_VERSION = 18;
    // 判断手机网页历史记录表SQL语句:
    private static final String DATABASE_CREATE = "create table "
            + DATABASE_TABLE_NAME + " (" + KEY_ID
            + " integer primary key autoincrement," + KEY_TITLE
            + " text not null, " + KEY_URL + " text not null, " + KEY_CRETIME
            + " text not null)";
    // 判断博客搜索关键字表SQL语句
    static final String blogSearchKeyTableString = "create table  "
            + "blog_search_keys"
            + " (id integer PRIMARY KEY AUTOINCREMENT, keystr varchar(50))";
    /**
     * Single source of the sales keyword table name, used by the create statement and by every
     * sales keyword method.
     */
    private static final String SALES_NAME = "sales_search_keys";
    private static final String salesSearchKeyTableString = "create table  "
            + SALES_NAME
            + " (id integer PRIMARY KEY AUTOINCREMENT, keystr varchar(50))";
    // 购物车的三个表
    static final String shoppingCartTableString = "create table  shopping_cart (id integer PRIMARY KEY AUTOINCREMENT, sp_id integer ,sp_mc text, sp_sl integer, sp_jg text, sp_bz text, sp_jg_list text, small_num text, logo_url text, user_id text,product_property text,market_code text)";
    /**
     * Shop rows of the regular cart; shop_id holds the shop key passed in as gjbh, while id is
     * only SQLite's row key, and user_id ties the shop to a login so the list readers can filter
     * by user.
     */
    static final String shopping_cart_shop = "create table  shopping_cart_shop (id integer PRIMARY KEY AUTOINCREMENT, shop_id integer,shop_userid text,shop_name text,user_id text)";
    /**
     * Products link to their shop through shopid, which holds the shop's shop_id value (gjbh in
     * shoppingCartAdd_), not the shop row's id; the ju* columns are written only by the regular
     * cart and read back into shopping_cart_product.
     */
    static final String shopping_cart_product = "create table  shopping_cart_product (id integer PRIMARY KEY AUTOINCREMENT, sp_id integer ,sp_mc text,  isJuPianYi text, juendTime text, juprice text, jugoodsNum text, justartNum text, jumaxNum text,  logo_url text, market_code text,shopid integer,foreign key (shopid) references  shopping_cart_shop(shop_id) on delete cascade on update cascade  )";
    /**
     * One row per product and property (size/colour) combination, joined to its product by sp_id;
     * to_pay defaults to 0, so rows added to the regular cart are not picked for payment until
     * shoppingCart2Update writes a 1.
     */
    static final String shopping_cart_product_property = "create table  shopping_cart_product_property (id integer PRIMARY KEY AUTOINCREMENT, to_pay  integer DEFAULT 0,sp_sl integer, sp_bz text, sp_jg text,sp_jg_list text, small_num text, big_num text, product_property text,sp_id integer,foreign key (sp_id) references  shopping_cart_product(sp_id) on delete cascade on update cascade  )";
    // 购物车的另外3个表(直接购买的表)
    static final String shopping_cart_shop_buynow = "create table  shopping_cart_shop_buynow (id integer PRIMARY KEY AUTOINCREMENT, shop_id integer,shop_userid text,shop_name text,user_id text)";
    /**
     * Buy-now product table; unlike the regular product table it has no ju* columns, so buy-now
     * product objects leave those fields unset.
     */
    static final String shopping_cart_product_buynow = "create table  shopping_cart_product_buynow (id integer PRIMARY KEY AUTOINCREMENT, sp_id integer ,sp_mc text,    logo_url text, market_code text,shopid integer,foreign key (shopid) references  shopping_cart_shop_buynow(shop_id) on delete cascade on update cascade  )";
    /**
     * Same layout as the regular property table, but to_pay defaults to 1, so each new buy-now row
     * is already marked for payment and is removed by shoppingCart2Del_buynow at the start of the
     * next shoppingCartAdd_buynow.
     */
    static final String shopping_cart_product_property_buynow = "create table  shopping_cart_product_property_buynow (id integer PRIMARY KEY AUTOINCREMENT, to_pay  integer DEFAULT 1,sp_sl integer, sp_bz text, sp_jg text,sp_jg_list text, small_num text, big_num text, product_property text,sp_id integer,foreign key (sp_id) references  shopping_cart_product_buynow(sp_id) on delete cascade on update cascade  )";
    private static final String TAG = "DBHelper";
    private final Context mContext;
    /**
     * Both this and mSqLiteDatabase stay null until open() runs; every query method dereferences
     * mSqLiteDatabase, so open() must come first.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Only changes the static file name when the login name has more than two characters, e.g.
     * "abc" gives "abc.db", while "ab" or null keeps whatever name an earlier instance set; no
     * file is opened here.
     */
    public DBHelper(Context ctx, String userLoginName) {
        mContext = ctx;
        if (userLoginName != null && userLoginName.length() > 2) {
            DATABASE_NAME = userLoginName + ".db";
        }
    }

    // ---opens the database---
    public DBHelper open() {
        // A new helper is built on each open so it picks up the current DATABASE_NAME;
        // getWritableDatabase creates the file through onCreate or rebuilds it through onUpgrade
        // when the version is raised.
        mDbHelper = new DatabaseHelper(mContext);
        mSqLiteDatabase = mDbHelper.getWritableDatabase();
        return this;
    }

    // ---closes the database---
    public void close() {
        // The null check lets close() skip the handle when it was never obtained, but mDbHelper is
        // assigned only in open(), so close() must still follow an open() call.
        if (mSqLiteDatabase != null) {
            mSqLiteDatabase.close();
        }
        mDbHelper.close();
    }

    /**
     * Reports false both before open() and after close(), so callers can test the handle before
     * running a query.
     */
    public boolean isopen() {
        boolean bo = false;
        if (mSqLiteDatabase != null)
            bo = mSqLiteDatabase.isOpen();
        return bo;
    }

    // ---add a product to shoppingCart---
    public void shoppingCartAdd(String sp_id, String sp_mc, String sp_sl,
                                String sp_jg, String sp_bz, String jg_list, String smallNum,
                                String logoUrl, String uid, String product_property,
                                String market_code) {
        // chkSpIdExist returns true when the product is absent for this user, so true means insert
        // a new row and false means add one to the stored quantity; in that case every other
        // argument, sp_sl included, is ignored, e.g. a stored quantity 3 becomes 4.
        if (chkSpIdExist(sp_id, uid)) {
            String sqlString = "insert into shopping_cart (sp_id, sp_mc, sp_sl, sp_jg, sp_bz,sp_jg_list,small_num,logo_url,user_id,product_property,market_code) values (?, ?, ?, ?, ?, ?, ?,?,?,?,?)";
            Log.i("sqlString", sqlString);
            // String.valueOf turns a null argument into the text "null", so null parameters are
            // stored as that four-letter string rather than as SQL NULL.
            mSqLiteDatabase.execSQL(sqlString, new Object[]{
                    String.valueOf(sp_id), String.valueOf(sp_mc),
                    String.valueOf(sp_sl), String.valueOf(sp_jg),
                    String.valueOf(sp_bz), String.valueOf(jg_list),
                    String.valueOf(smallNum), String.valueOf(logoUrl),
                    String.valueOf(uid), String.valueOf(product_property),
                    String.valueOf(market_code)});
        } else {
            shoppingCartUpdate(sp_id, uid);
        }
    }

    /**
     * Inserts one flat-cart row per key of product_property without checking for existing rows;
     * each row carries the same sp_sl argument and the whole map's toString(), and the method
     * returns the sum of the map values. Example: {S=2, M=3} inserts two rows and returns 5; an
     * empty map inserts nothing and returns 0.
     */
    public int shoppingCartAddNew(String sp_id, String sp_mc, String sp_sl,
                                  String sp_jg, String sp_bz, String jg_list, String smallNum,
                                  String logoUrl, String uid, Map<String, String> product_property,
                                  String market_code) {
        int all_count = 0;
        Iterator it = product_property.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // A value that is not an integer throws NumberFormatException here; rows inserted in
            // earlier iterations stay because no transaction wraps this loop.
            all_count += Integer.parseInt(product_property.get(key));
            String sqlString = "insert into shopping_cart (sp_id, sp_mc, sp_sl, sp_jg, sp_bz,sp_jg_list,small_num,logo_url,user_id,product_property,market_code) values (?, ?, ?, ?, ?, ?, ?,?,?,?,?)";
            mSqLiteDatabase.execSQL(sqlString, new Object[]{
                    String.valueOf(sp_id), String.valueOf(sp_mc),
                    String.valueOf(sp_sl), String.valueOf(sp_jg),
                    String.valueOf(sp_bz), String.valueOf(jg_list),
                    String.valueOf(smallNum), String.valueOf(logoUrl),
                    String.valueOf(uid), product_property.toString(),
                    String.valueOf(market_code)});
        }
        return all_count;
    }

    // ---delete a product from shoppingCart---
    public void shoppingCartDeleteById(String productId, String uid) {
        // Removes every flat-cart row of this product for the user, including the several rows
        // shoppingCartAddNew may have added for one product.
        String sqlString = "delete from shopping_cart where sp_id=? and user_id =?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(productId), String.valueOf(uid)});
    }

    /**
     * Clears every flat-cart row of this user; other users' rows in the same file are kept.
     */
    public void shoppingCartDeleteAll(String uid) {
        String sqlString = "delete from shopping_cart where user_id=?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(uid)});
    }

    // ---add 1 product already in shoppingCart---
    public void shoppingCartUpdate(String productId, String uid) {
        // The increment happens inside SQL, so reading and writing the quantity is one statement;
        // shoppingCartAdd calls this when the product is already present.
        String sqlString = "update shopping_cart set sp_sl=(sp_sl+1) where sp_id=? and user_id =?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(productId), String.valueOf(uid)});
    }

    // ---modify quantity of single product---
    public void shoppingCartUpdate(String productId, String sp_sl, String uid) {
        // Sets an absolute quantity on every row with this sp_id for the user; where
        // shoppingCartAddNew left several rows for one product, all of them get the same value.
        String sqlString = "update shopping_cart set sp_sl=? where sp_id=? and user_id=?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(sp_sl),
                String.valueOf(productId), String.valueOf(uid)});
    }

    // ---add or modify buzhu---
    public void shoppingCartUpdateBz(String productId, String buzhu, String uid) {
        // Overwrites the note text on all of the user's rows for this product; an empty string
        // clears it, while a null buzhu is stored as the text "null".
        String sqlString = "update shopping_cart set sp_bz=? where sp_id=? and user_id=?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(buzhu),
                String.valueOf(productId), String.valueOf(uid)});
    }

    // ---update shangping jiage---
    public void shoppingCartUpdateJg(String productId, String jg, String uid) {
        // Price is stored as text, so whatever format the caller passes is kept as is and returned
        // unchanged by shoppingCartList.
        String sqlString = "update shopping_cart set sp_jg=? where sp_id=? and user_id =?";
        mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(jg),
                String.valueOf(productId), String.valueOf(uid)});
    }

    // ---checks to see if product exists in shoppingCart (true when absent)---
    public boolean chkSpIdExist(String productId, String uid) {
        // The user filter matters: the same sp_id in another user's cart does not count as
        // present, so each user gets a separate row.
        Cursor c = mSqLiteDatabase.query("shopping_cart", null,
                "sp_id=? and user_id=?", new String[]{productId, uid}, null,
                null, null);
        if (c.moveToFirst()) {
            c.close();
            return false;
        } else {
            // The sense is inverted from the method name: true means no row matched and the caller
            // should insert.
            return true;
        }
    }

    // ---retrieves all the products in shoppingCart---
    public ArrayList<HashMap<String, Object>> shoppingCartList(String uid) {
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // Ascending id returns rows in insertion order, since AUTOINCREMENT ids only grow.
        String sqlString = "select * from shopping_cart where user_id=? order by id asc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, new String[]{String.valueOf(uid)});
        while (c.moveToNext()) {
            // Map keys are camel-cased (spId, spSl, logoUrl, marketCode) except id, jg_list and
            // product_property; callers must read these exact keys, and quantity and price come
            // back as strings.
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String spId = c.getString(c.getColumnIndex("sp_id"));
            String spMc = c.getString(c.getColumnIndex("sp_mc"));
            String spSl = c.getString(c.getColumnIndex("sp_sl"));
            String spJg = c.getString(c.getColumnIndex("sp_jg"));
            String spBz = c.getString(c.getColumnIndex("sp_bz"));
            String jg_list = c.getString(c.getColumnIndex("sp_jg_list"));
            String smallNum = c.getString(c.getColumnIndex("small_num"));
            String logoUrl = c.getString(c.getColumnIndex("logo_url"));
            String product_property = c.getString(c
                    .getColumnIndex("product_property"));
            String marketCode = c.getString(c.getColumnIndex("market_code"));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", spIdNow);
            tempData.put("spId", spId);
            tempData.put("spMc", spMc);
            tempData.put("spSl", spSl);
            tempData.put("spJg", spJg);
            tempData.put("spBz", spBz);
            tempData.put("jg_list", jg_list);
            tempData.put("smallNum", smallNum);
            tempData.put("logoUrl", logoUrl);
            tempData.put("product_property", product_property);
            tempData.put("marketCode", marketCode);
            listData.add(tempData);
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---retrieves the total quantity of products in shoppingCart---
    public int shoppingCartCount() {
        int num = 0;
        // No user_id filter: the total covers every user's flat-cart rows. With no rows SUM yields
        // NULL, which the cursor reads as 0, so an empty table returns 0.
        String sqlString = "select sum(sp_sl) as sp_sum from shopping_cart";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        if (c.moveToFirst()) {
            num = c.getInt(c.getColumnIndex("sp_sum"));
        }
        c.close();
        return num;
    }

    public void blogKeysAdd(String keys) {
        // Inserts only when chkBlogSearchkeysExist reports the keyword absent, so repeating a
        // search keeps a single row; the empty string passes that check and is inserted.
        if (chkBlogSearchkeysExist(keys)) {
            ContentValues initialValues = new ContentValues();
            String sqlString = "insert into blog_search_keys (keystr) values (?)";
            mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(keys)});
        }
    }

    public void blogKeysDeleteAll() {
        // Clears the whole blog keyword table; the AUTOINCREMENT counter is kept, so later ids
        // continue above the deleted ones.
        String sqlString = "delete from blog_search_keys ";
        mSqLiteDatabase.execSQL(sqlString);
    }

    public boolean chkBlogSearchkeysExist(String keys) {
        // Like chkSpIdExist, true means absent; the empty string short-circuits to true without a
        // query.
        if (keys.equals("") || keys == null) {
            return true;
        }
        Cursor c = mSqLiteDatabase.query("blog_search_keys", null,
                "keystr =?", new String[]{keys}, null, null, null);
        if (c.moveToFirst()) {
            c.close();
            return false;
        } else {
            return true;
        }
    }

    public ArrayList<HashMap<String, Object>> blogKeysList() {
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // Newest keyword first, since ids grow with each insert; each map holds the row id under
        // "id" and the text under "keys".
        String sqlString = "select * from blog_search_keys order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String keyStr = c.getString(c.getColumnIndex("keystr"));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", spIdNow);
            tempData.put("keys", keyStr);
            listData.add(tempData);
            tempData = null;
        }
        c.close();
        return listData;
    }

    public void salesKeysAdd(String keys) {
        // Same rule as blogKeysAdd, applied to the table named by SALES_NAME.
        if (chksalesSearchkeysExist(keys)) {
            ContentValues initialValues = new ContentValues();
            String sqlString = "insert into " + SALES_NAME
                    + " (keystr) values (?)";
            mSqLiteDatabase.execSQL(sqlString, new Object[]{String.valueOf(keys)});
        }
    }

    public void salesKeysDeleteAll() {
        String sqlString = "delete from " + SALES_NAME + " ";
        mSqLiteDatabase.execSQL(sqlString);
    }

    public boolean chksalesSearchkeysExist(String keys) {
        // Besides the empty string, a closed database also yields true (absent) without querying.
        if (keys.equals("") || keys == null || !mSqLiteDatabase.isOpen()) {
            return true;
        }
        try {
            Cursor c = mSqLiteDatabase.query(SALES_NAME, null, "keystr =?",
                    new String[]{keys}, null, null, null);
            if (c.moveToFirst()) {
                c.close();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<HashMap<String, Object>> salesKeysList() {
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // Same shape as blogKeysList, newest first with "id" and "keys" entries, read from the
        // sales keyword table.
        String sqlString = "select * from " + SALES_NAME + " order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String keyStr = c.getString(c.getColumnIndex("keystr"));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", spIdNow);
            tempData.put("keys", keyStr);
            listData.add(tempData);
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---add a title url to table---
    public long add(String title, String url) {
        // A title already stored takes precedence over the url: that row is rewritten with the
        // same title, an empty url and the current time, and 0 is returned instead of a row id.
        // Otherwise the row is inserted and insert's new row id is returned, or -1 if the insert
        // fails.
        long idExiest = KeyExist(title);
        if (idExiest > 0) {
            update(idExiest, title, "");
            return 0;
        }

        long time = new Date().getTime();
        // yyyyMMddHHmmss in the default time zone gives a fixed 14-digit string, so text order of
        // _cretime equals time order; the range queries and getAllHistory rely on that.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        String cretime = formatter.format(curDate);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_CRETIME, cretime);
        return mSqLiteDatabase.insert(DATABASE_TABLE_NAME, null, initialValues);
    }

    // ---checks to see if title url exists in table---
    public long isExist(String url) {
        // Result codes: -2 for a null url, -1 for no match, otherwise the _id of the first
        // matching row.
        if (url == null) {
            return -2;
        }
        Cursor c = mSqLiteDatabase.query(DATABASE_TABLE_NAME, null,
                "_url =?", new String[]{url}, null, null, null);
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndex(KEY_ID));
            c.close();
            return id;
        } else {
            return -1;
        }
    }

    // ---checks to see if title exists in table---
    public long KeyExist(String title) {
        long result = 0;
        // A null or empty title or a closed database returns 0 without querying, which add()
        // treats as absent and answers with an insert.
        if (title == null || title.equals("") || !mSqLiteDatabase.isOpen()) {
            return result;
        } else {
            Cursor c = mSqLiteDatabase.query(DATABASE_TABLE_NAME, null,
                    "_title =?", new String[]{title}, null, null, null);
            // A positive _id is returned on a match; AUTOINCREMENT ids start at 1, so 0 can only
            // mean not found.
            if (c.moveToFirst()) {
                long id = c.getLong(c.getColumnIndex(KEY_ID));
                c.close();
                result = id;
            } else {
                result = 0;
            }
            return result;
        }
    }

    // ---获取url的标题---
    public String getTitleByUrl(String url) {
        // Returns the title of the first row with this url, or null when none matches.
        Cursor c = mSqLiteDatabase.query(DATABASE_TABLE_NAME, null,
                "_url =?", new String[]{url}, null, null, null);
        if (c.moveToFirst()) {
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            c.close();
            return title;
        } else {
            return null;
        }
    }

    // ---获取url的id---
    public int getIdByUrl(String url) {
        Cursor c = mSqLiteDatabase.query(DATABASE_TABLE_NAME, null,
                "_url =?", new String[]{url}, null, null, null);
        if (c.moveToFirst()) {
            // The id is read as a string and parsed; 0 is returned when the url is absent, a value
            // no AUTOINCREMENT row uses.
            String id = c.getString(c.getColumnIndex(KEY_ID));
            c.close();
            return Integer.parseInt(id);
        } else {
            return 0;
        }
    }

    // ---updates a title---
    public boolean update(long rowId, String title, String url) {
        // Overwrites title, url and timestamp together, so passing an empty url, as add() does,
        // clears it; the fresh timestamp moves the row up in getAllHistory. Returns true when a
        // row with that _id changed.
        ContentValues initialValues = new ContentValues();
        long time = new Date().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        String cretime = formatter.format(curDate);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_CRETIME, cretime);
        return mSqLiteDatabase.update(DATABASE_TABLE_NAME, initialValues,
                KEY_ID + "=?", new String[]{"" + rowId}) > 0;
    }

    // ---deletes a particular title---
    public boolean delete(long rowId) {
        // rowId is a long, so it is concatenated into the where clause; true when at least one row
        // was removed.
        return mSqLiteDatabase.delete(DATABASE_TABLE_NAME, KEY_ID + "=" + rowId,
                null) > 0;
    }

    // ---delete
    public boolean delete(HashMap<Integer, Boolean> mMap) {
        // Deletes only ids mapped to true and stops at the first delete that removes nothing,
        // returning false; earlier deletes stay because there is no transaction. HashMap order is
        // unspecified, so which ids ran before a stop cannot be predicted. An empty or all-false
        // map returns true.
        boolean issuccess = true;
        Iterator<Entry<Integer, Boolean>> it = mMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                issuccess = delete(entry.getKey().intValue());
            }
            if (!issuccess) {
                return issuccess;
            }
        }
        return issuccess;
    }

    public void deleteall() {
        String sqlString = "DELETE FROM " + DATABASE_TABLE_NAME + "";
        mSqLiteDatabase.execSQL(sqlString);
    }

    // ---获取今天的历史记录---
    public List<HashMap<String, Object>> getonedayHistorys() {
        long time = new Date().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        String curdatastr = formatter.format(curDate);

        List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        String sqlString = "select * from " + DATABASE_TABLE_NAME
                + " where _cretime like '" + curdatastr + "'"
                + " order by _id desc";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex(KEY_ID));
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            String address = c.getString(c.getColumnIndex(KEY_URL));
            String cretime = c.getString(c.getColumnIndex(KEY_CRETIME));
            // id, title, address (the url) and cretime are the keys the history callers read; the
            // same four keys are used by the week, month and latest-ten readers below.
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", id);
            tempData.put("title", title);
            tempData.put("address", address);
            tempData.put("cretime", cretime);
            listData.add(tempData);
            tempData = null;
        }
        c.close();
        return listData;
    }

    public String getNewHistorys() {
        // Limit 1 after ordering by _id desc yields the most recently inserted row, and an empty
        // table returns "". A row refreshed by update keeps its old _id, so it is newest here only
        // if it was also inserted last.
        String sqlString = "select * from " + DATABASE_TABLE_NAME
                + " order by _id desc Limit 1 Offset 0 ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        String title = "";
        while (c.moveToNext()) {
            title = c.getString(c.getColumnIndex(KEY_TITLE));
        }
        c.close();
        return title;
    }

    // ---获取一周的历史记录---
    public List<HashMap<String, Object>> getWeekHistorys() throws Exception {
        long time = new Date().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        String curdatastr = formatter.format(curDate);
        // 630000000 ms is 7 days and 7 hours, so the window starts slightly more than a week
        // before now.
        long day = (long) 630000000; // 一周
        Date beDate = new Date(time - day);
        String bedatastr = formatter.format(beDate);

        List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // The bounds are unquoted 14-digit numbers; because _cretime is a text column, SQLite
        // applies text affinity to them and compares strings, which for equal-length
        // yyyyMMddHHmmss values matches time order.
        String sqlString = "select * from " + DATABASE_TABLE_NAME
                + " where _cretime between " + bedatastr + " and " + curdatastr
                + " order by _cretime desc";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex(KEY_ID));
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            String address = c.getString(c.getColumnIndex(KEY_URL));
            String cretime = c.getString(c.getColumnIndex(KEY_CRETIME));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", id);
            tempData.put("title", title);
            tempData.put("address", address);
            tempData.put("cretime", cretime);
            if (!listData.contains(title)) {
                listData.add(tempData);
            }
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---获取一月的历史记录---
    public List<HashMap<String, Object>> getMonthHistory() {
        long time = new Date().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(time);
        String curdatastr = formatter.format(curDate);
        // 2700000000 is beyond the int range, so the L suffix is required; it is 31 days and 6
        // hours in milliseconds, and adding the negative value moves the start back from now.
        long day = -2700000000L;
        Date beDate = new Date(time + day);
        String bedatastr = formatter.format(beDate);
        System.out.println(bedatastr + "!!!!!" + curdatastr);
        List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // Same text-affinity comparison as getWeekHistorys, newest timestamp first.
        String sqlString = "select * from " + DATABASE_TABLE_NAME
                + " where _cretime between " + bedatastr + " and " + curdatastr
                + " order by _cretime desc";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex(KEY_ID));
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            String address = c.getString(c.getColumnIndex(KEY_URL));
            String cretime = c.getString(c.getColumnIndex(KEY_CRETIME));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", id);
            tempData.put("title", title);
            tempData.put("address", address);
            tempData.put("cretime", cretime);
            if (!listData.contains(title)) {
                listData.add(tempData);
            }
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---获取最近10条历史记录---
    public List<HashMap<String, Object>> getAllHistory() {
        List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

        // Ten rows with the latest timestamp strings; rows sharing a timestamp come back in no set
        // order.
        String sqlString = "select * from "
                + DATABASE_TABLE_NAME
                + " order by _cretime desc Limit 10 Offset 0 ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex(KEY_ID));
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            String address = c.getString(c.getColumnIndex(KEY_URL));
            String cretime = c.getString(c.getColumnIndex(KEY_CRETIME));
            HashMap<String, Object> tempData = new HashMap<String, Object>();
            tempData.put("id", id);
            tempData.put("title", title);
            tempData.put("address", address);
            tempData.put("cretime", cretime);
            if (!listData.contains(title)) {
                listData.add(tempData);
            }
            tempData = null;
        }
        c.close();
        return listData;
    }

    /**
     * Parameters map onto columns as gjbh to shop_id and shopid, groupName to shop_name, groupId
     * to shop_userid, childId to sp_id and childName to sp_mc; uid is stored only on the shop row,
     * so user separation happens at shop level.
     */
    public void shoppingCartAdd_(String groupName, String groupId, String childId,
                                 String gjbh, String childName, String spJg, String spBz,
                                 String spSL, String jg_list, String smallNum, String bigNum,
                                 String logoUrl, String uid, Map<String, String> product_property,
                                 String market_code, String isJuPianYi,
                                 String juendTime, String juprice,
                                 String jugoodsNum, String justartNum,
                                 String jumaxNum) {
        // ---开始事务---
        mSqLiteDatabase.beginTransaction();
        // Everything below is one transaction: if any step throws, e.g. Integer.parseInt on a
        // non-numeric quantity, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls back the shop, product and property writes together, while the exception still
        // reaches the caller.
        try {
            // The shop check uses shop_id alone, without user_id, so a shop row already stored
            // under another user is reused rather than duplicated.
            if (!chkKeyIdExist("shopping_cart_shop", "shop_id", gjbh)) {
                // 商家的表
                String sqlString_shop = "insert into shopping_cart_shop (shop_id, shop_name,shop_userid, user_id) values (?, ?, ?, ?)";
                mSqLiteDatabase.execSQL(sqlString_shop, new Object[]{
                        String.valueOf(gjbh), String.valueOf(groupName),
                        String.valueOf(groupId), String.valueOf(uid)});
            }
            // Product existence is likewise checked by sp_id alone, across all shops and users.
            if (chkKeyIdExist("shopping_cart_product", "sp_id", childId)) {
                // With no size/colour map the product has one quantity: getKeyCount reads sp_sl
                // from the first property row of the product, and the update writes spSL plus that
                // value to every property row with this sp_id, e.g. stored 2 and spSL "3" give 5.
                if (product_property.isEmpty()) {
                    // 产品表看是否存在，存在，就不添加了
                    int oldCount = getKeyCount("shopping_cart_product_property",
                            childId);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("sp_sl", Integer.parseInt(spSL)
                            + oldCount);
                    mSqLiteDatabase.update(
                            "shopping_cart_product_property",
                            initialValues,
                            "sp_id=?",
                            new String[]{childId});
                } else {
                    Iterator it = product_property.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        int new_count = Integer.parseInt(product_property
                                .get(key));
                        // Stored quantity of this product and property pair, or 0 when no row
                        // exists.
                        int old_count = chkKeyIdExist2By(
                                "shopping_cart_product_property",
                                "product_property", key, "sp_id", childId);
                        // A pair whose stored quantity is 0 is treated as new and takes the insert
                        // branch. Example: stored M=2 with map {M=3, L=1} updates M to 5 and
                        // inserts an L row with 1.
                        if (old_count > 0) {// 尺码存在就叠加
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("sp_sl", old_count + new_count);
                            mSqLiteDatabase.update(
                                    "shopping_cart_product_property",
                                    initialValues,
                                    "sp_id=? and product_property=?",
                                    new String[]{childId, key});
                        }
                        else{// 新的尺码，新的一行
                            // sp_bz is not in this column list, so property rows added to an
                            // existing product start without a note.
                            String sqlString_product_property = "insert into shopping_cart_product_property ( sp_sl, sp_jg,sp_jg_list, small_num ,big_num, product_property,sp_id) values (?, ?, ?, ?, ?, ?, ?)";
                            mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                                    new_count, String.valueOf(spJg),
                                    String.valueOf(jg_list), String.valueOf(smallNum),
                                    String.valueOf(bigNum), String.valueOf(key),
                                    String.valueOf(childId)});
                        }
                    }
                }
            } else {
                // 产品表，注意，里面的尺码是否存在（新的加进去，旧的就同已经存在就加）
                String sqlString_product = "insert into shopping_cart_product (sp_id,sp_mc,    logo_url, market_code,shopid, isJuPianYi  , juendTime  , juprice  ,jugoodsNum  ,justartNum  ,jumaxNum  ) values (?, ?, ?,?,?,?,?,?,?,?,?)";
                // shopid receives gjbh, the same value stored as shop_id above, which is how
                // shoppingCartListNew finds this product under its shop.
                mSqLiteDatabase.execSQL(sqlString_product, new Object[]{
                        String.valueOf(childId), String.valueOf(childName),
                        String.valueOf(logoUrl), String.valueOf(market_code),
                        String.valueOf(gjbh), String.valueOf(isJuPianYi),
                        String.valueOf(juendTime), String.valueOf(juprice),
                        String.valueOf(jugoodsNum), String.valueOf(justartNum),
                        String.valueOf(jumaxNum)});
                if (product_property.isEmpty()) {
                    // The literal '' marks the single property row of a product sold without
                    // properties, so the seven placeholders bind spSL through childId, skipping
                    // product_property.
                    String sqlString_product_property = "insert into shopping_cart_product_property ( sp_sl, sp_jg,sp_jg_list, sp_bz, small_num ,big_num, product_property,sp_id) values (?, ?, ?, ?, ?,?,'', ?)";
                    mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                            String.valueOf(spSL), String.valueOf(spJg),
                            String.valueOf(jg_list), String.valueOf(spBz),
                            String.valueOf(smallNum), String.valueOf(bigNum),
                            String.valueOf(childId)});
                } else {
                    // One property row per map entry, with the quantity parsed to an int and no
                    // note stored; a non-numeric value aborts and rolls back the whole add.
                    Iterator it = product_property.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String sqlString_product_property = "insert into shopping_cart_product_property ( sp_sl, sp_jg,sp_jg_list, small_num,big_num , product_property,sp_id) values (?, ?, ?, ?, ?, ?, ?)";
                        mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                                Integer.parseInt(product_property.get(key)),
                                String.valueOf(spJg), String.valueOf(jg_list),
                                String.valueOf(smallNum), String.valueOf(bigNum),
                                String.valueOf(key), String.valueOf(childId)});
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } finally {
            mSqLiteDatabase.endTransaction();
        }
    }

    // ---checks to see if product exists in shoppingCart---
    public boolean chkKeyIdExist(String table, String colnum, String id) {
        // Table and column are concatenated into the SQL, so callers pass fixed names and only id
        // is bound. Unlike chkSpIdExist, true here means a row exists.
        Cursor c = mSqLiteDatabase.query(table, null, colnum + "=?",
                new String[]{id}, null, null, null);
        if (c.moveToFirst()) {
            c.close();
            return true;
        } else {
            return false;
        }
    }

    // ---returns the quantity of a matching row, 0 if none---
    public int chkKeyIdExist2By(String table, String colnum1, String id1,
                                String colnum2, String id2) {
        // Returns sp_sl of the first row matching both column conditions, or 0 when none matches,
        // so callers cannot tell a stored 0 from a missing row.
        int number = 0;
        Cursor c = mSqLiteDatabase.query(table, new String[]{"sp_sl"},
                colnum1 + "=? and " + colnum2 + "=?", new String[]{id1,
                        id2}, null, null, null);
        if (c.moveToFirst()) {
            number = c.getInt(c.getColumnIndex("sp_sl"));
            c.close();
            return number;
        } else {
            return number;
        }
    }

    // ---retrieves all the products in shoppingCart---
    public ArrayList<shopping_cart_shop> shoppingCartListNew(String uid) {
        // Builds one user's tree: shops newest first, each with its products (matched by shopid =
        // shop_id) newest first, each with all its property rows newest first. Shops or products
        // without children are still returned, with empty lists. The inner cursors are opened and
        // closed inside each outer iteration.
        ArrayList<shopping_cart_shop> listData = new ArrayList<shopping_cart_shop>();
        String sqlString = "select * from shopping_cart_shop where user_id=? order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, new String[]{String.valueOf(uid)});
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String shop_id = c.getString(c.getColumnIndex("shop_id"));
            String shop_name = c.getString(c.getColumnIndex("shop_name"));
            String shop_userid = c.getString(c.getColumnIndex("shop_userid"));
            shopping_cart_shop tempData = new shopping_cart_shop();
            tempData.id = spIdNow;// 数据库默认有的ID
            tempData.shopId = shop_id;// 主表id
            tempData.shopUserId = shop_userid;
            tempData.shopName = shop_name;
            // 循环外面的两层
            ArrayList<shopping_cart_product> shopping_cart_product_s = new ArrayList<shopping_cart_product>();
            String sqlString1 = "select * from shopping_cart_product where shopid=? order by id desc ";
            // Products are selected by shopid only; separation between users comes from the shop
            // rows chosen by user_id above.
            Cursor c1 = mSqLiteDatabase.rawQuery(sqlString1, new String[]{String.valueOf(shop_id)});
            while (c1.moveToNext()) {
                shopping_cart_product tempData1 = new shopping_cart_product();
                int id = c1.getInt(c1.getColumnIndex("id"));
                int sp_id = c1.getInt(c1.getColumnIndex("sp_id"));
                String sp_mc = c1.getString(c1.getColumnIndex("sp_mc"));
                String logo_url = c1.getString(c1.getColumnIndex("logo_url"));
                String market_code = c1.getString(c1
                        .getColumnIndex("market_code"));
                String isJuPianYi = c1.getString(c1
                        .getColumnIndex("isJuPianYi"));
                String juendTime = c1.getString(c1.getColumnIndex("juendTime"));
                String juprice = c1.getString(c1.getColumnIndex("juprice"));
                String jugoodsNum = c1.getString(c1
                        .getColumnIndex("jugoodsNum"));
                String justartNum = c1.getString(c1
                        .getColumnIndex("justartNum"));
                String jumaxNum = c1.getString(c1.getColumnIndex("jumaxNum"));

                tempData1.id = id;// 数据库默认有的ID
                tempData1.productId = sp_id;// 商品自身的id
                tempData1.productName = sp_mc;
                tempData1.productUrl = logo_url;
                tempData1.marketCode = market_code;
                tempData1.isJuPianYi = isJuPianYi;
                tempData1.juendTime = juendTime;
                tempData1.juprice = juprice;
                tempData1.jugoodsNum = jugoodsNum;
                tempData1.justartNum = justartNum;
                tempData1.jumaxNum = jumaxNum;

                // 再次循环外面的一层
                ArrayList<shopping_cart_product_property> shopping_cart_product_property_s = new ArrayList<shopping_cart_product_property>();
                // sp_id is read as an int and put into the query as a quoted literal; the sp_id
                // column's integer affinity converts the literal to a number before comparing, so
                // the match still succeeds.
                String sqlString2 = "select * from shopping_cart_product_property where sp_id='"
                        + sp_id + "' order by id desc ";
                Cursor c2 = mSqLiteDatabase.rawQuery(sqlString2, null);
                while (c2.moveToNext()) {
                    shopping_cart_product_property tempData2 = new shopping_cart_product_property();
                    int id2 = c2.getInt(c2.getColumnIndex("id"));
                    int sp_sl2 = c2.getInt(c2.getColumnIndex("sp_sl"));
                    int to_pay2 = c2.getInt(c2.getColumnIndex("to_pay"));
                    String sp_jg2 = c2.getString(c2.getColumnIndex("sp_jg"));
                    String sp_jg_list2 = c2.getString(c2
                            .getColumnIndex("sp_jg_list"));
                    String sp_bz2 = c2.getString(c2.getColumnIndex("sp_bz"));
                    String small_num2 = c2.getString(c2
                            .getColumnIndex("small_num"));
                    String big_num2 = c2.getString(c2.getColumnIndex("big_num"));
                    String product_property2 = c2.getString(c2
                            .getColumnIndex("product_property"));

                    tempData2.id = id2;// 数据库默认有的ID
                    tempData2.productId = sp_id;
                    tempData2.toPay = to_pay2;// 是否已经要跳转支付页面
                    // productGetPrice carries the sp_jg_list column and productPrice the sp_jg
                    // column, so the two fields come from different columns despite the shared
                    // label.
                    tempData2.productGetPrice = sp_jg_list2;// 批发价格
                    tempData2.productPrice = sp_jg2;// 批发价格
                    tempData2.productBz = sp_bz2;// 商品补注
                    tempData2.smallNum = small_num2;// 小量
                    tempData2.bigNum = big_num2;// 大量
                    tempData2.productProperty = product_property2;// 尺码颜色
                    tempData2.productSl = sp_sl2;// 现有数量
                    shopping_cart_product_property_s.add(tempData2);
                    tempData2 = null;
                }
                tempData1.shopping_cart_product_property_s = shopping_cart_product_property_s;

                shopping_cart_product_s.add(tempData1);
                c2.close();
                tempData1 = null;
            }
            tempData.shopping_cart_product_s = shopping_cart_product_s;
            listData.add(tempData);
            c1.close();
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---retrieves all the products in shoppingCart---
    public ArrayList<shopping_cart_shop> shoppingCartListNew2Pay(String uid) {
        // Same traversal as shoppingCartListNew, but keeps only property rows with to_pay=1; a
        // product with none is left out, and a shop whose products were all left out is dropped,
        // so an empty list means nothing is marked for payment.
        ArrayList<shopping_cart_shop> listData = new ArrayList<shopping_cart_shop>();
        String sqlString = "select * from shopping_cart_shop where user_id=? order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, new String[]{String.valueOf(uid)});
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String shop_id = c.getString(c.getColumnIndex("shop_id"));
            String shop_name = c.getString(c.getColumnIndex("shop_name"));
            String shop_userid = c.getString(c.getColumnIndex("shop_userid"));
            shopping_cart_shop tempData = new shopping_cart_shop();
            tempData.id = spIdNow;// 数据库默认有的ID
            tempData.shopId = shop_id;// 主表id
            tempData.shopUserId = shop_userid;
            tempData.shopName = shop_name;
            // 循环外面的二层
            ArrayList<shopping_cart_product> shopping_cart_product_s = new ArrayList<shopping_cart_product>();
            String sqlString1 = "select * from shopping_cart_product where shopid=? order by id desc ";
            Cursor c1 = mSqLiteDatabase.rawQuery(sqlString1, new String[]{String.valueOf(shop_id)});
            while (c1.moveToNext()) {
                shopping_cart_product tempData1 = new shopping_cart_product();
                int id = c1.getInt(c1.getColumnIndex("id"));
                int sp_id = c1.getInt(c1.getColumnIndex("sp_id"));
                String sp_mc = c1.getString(c1.getColumnIndex("sp_mc"));
                String logo_url = c1.getString(c1.getColumnIndex("logo_url"));
                String market_code = c1.getString(c1
                        .getColumnIndex("market_code"));
                String isJuPianYi = c1.getString(c1
                        .getColumnIndex("isJuPianYi"));
                String juendTime = c1.getString(c1.getColumnIndex("juendTime"));
                String juprice = c1.getString(c1.getColumnIndex("juprice"));
                String jugoodsNum = c1.getString(c1
                        .getColumnIndex("jugoodsNum"));
                String justartNum = c1.getString(c1
                        .getColumnIndex("justartNum"));
                String jumaxNum = c1.getString(c1.getColumnIndex("jumaxNum"));

                tempData1.id = id;// 数据库默认有的ID
                tempData1.productId = sp_id;// 商品自身的id
                tempData1.productName = sp_mc;
                tempData1.productUrl = logo_url;
                tempData1.marketCode = market_code;
                tempData1.isJuPianYi = isJuPianYi;
                tempData1.juendTime = juendTime;
                tempData1.juprice = juprice;
                tempData1.jugoodsNum = jugoodsNum;
                tempData1.justartNum = justartNum;
                tempData1.jumaxNum = jumaxNum;

                // 再次循环外面的一层
                ArrayList<shopping_cart_product_property> shopping_cart_product_property_s = new ArrayList<shopping_cart_product_property>();
                String sqlString2 = "select * from shopping_cart_product_property where sp_id='"
                        + sp_id + "'  and to_pay=1 order by id desc ";// 要去支付
                Cursor c2 = mSqLiteDatabase.rawQuery(sqlString2, null);
                while (c2.moveToNext()) {
                    shopping_cart_product_property tempData2 = new shopping_cart_product_property();
                    int id2 = c2.getInt(c2.getColumnIndex("id"));
                    int sp_sl2 = c2.getInt(c2.getColumnIndex("sp_sl"));
                    int to_pay2 = c2.getInt(c2.getColumnIndex("to_pay"));
                    String sp_jg2 = c2.getString(c2.getColumnIndex("sp_jg"));
                    String sp_bz2 = c2.getString(c2.getColumnIndex("sp_bz"));
                    String sp_jg_list2 = c2.getString(c2
                            .getColumnIndex("sp_jg_list"));
                    String small_num2 = c2.getString(c2
                            .getColumnIndex("small_num"));
                    String big_num2 = c2.getString(c2.getColumnIndex("big_num"));
                    String product_property2 = c2.getString(c2
                            .getColumnIndex("product_property"));

                    tempData2.id = id2;// 数据库默认有的ID
                    tempData2.productId = sp_id;
                    tempData2.toPay = to_pay2;// 是否已经要跳转支付页面
                    tempData2.productGetPrice = sp_jg_list2;// 批发价格
                    tempData2.productBz = sp_bz2;// 商品补注
                    tempData2.productPrice = sp_jg2;// 批发价格
                    tempData2.smallNum = small_num2;// 小量
                    tempData2.bigNum = big_num2;// 大量
                    tempData2.productProperty = product_property2;// 尺码颜色
                    tempData2.productSl = sp_sl2;// 现有数量
                    shopping_cart_product_property_s.add(tempData2);
                    tempData2 = null;
                }
                // Skipped products never get their property list assigned, and the shop check
                // below depends on this list staying empty for them.
                if (shopping_cart_product_property_s.size() > 0) {
                    tempData1.shopping_cart_product_property_s = shopping_cart_product_property_s;
                    shopping_cart_product_s.add(tempData1);
                }
                c2.close();
                tempData1 = null;
            }
            if (shopping_cart_product_s.size() > 0) {
                tempData.shopping_cart_product_s = shopping_cart_product_s;
                listData.add(tempData);
            }
            c1.close();
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---retrieves the quantity of a product---
    public int getKeyCount(String table, String productid) {
        // Reads only the first matching row; for a product with several property rows the result
        // depends on SQLite's row order. Returns 0 when no row exists.
        int result = 0;
        Cursor c = mSqLiteDatabase.query(table, new String[]{"sp_sl"},
                "sp_id=? ", new String[]{productid}, null, null, null);
        if (c.moveToFirst()) {
            result = c.getInt(c.getColumnIndex("sp_sl"));
            c.close();
        }
        return result;
    }

    // ---updates quantity, pay flag and note of the given items---
    public boolean shoppingCart2Update(ArrayList<to_submit> tmdata) {
        // Each to_submit item writes count, check (the to_pay flag, 1 meaning picked for payment)
        // and spbz onto the row matching productId and property. An item with no matching row
        // changes nothing and is not reported; an empty list returns true with no change.
        int data_size = tmdata.size();
        mSqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < data_size; i++) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("sp_sl", tmdata.get(i).count);
                initialValues.put("to_pay", tmdata.get(i).check);
                initialValues.put("sp_bz", tmdata.get(i).spbz);
                mSqLiteDatabase.update("shopping_cart_product_property",
                        initialValues, "sp_id=? and product_property=?",
                        new String[]{tmdata.get(i).productId + "",
                                tmdata.get(i).property});
            }
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The return value is computed first, then finally's endTransaction rolls back every
            // update of this call because success was never set.
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // ---删除点击支付产品---
    public boolean shoppingCart2Del() {
        // Removes every row marked to_pay=1, across all users, and then prunes products and shops
        // left without children. The (sp_id, shopid) pairs must be read before the delete, because
        // afterwards the join no longer finds them.
        List<delete_order> tmdata = new ArrayList<delete_order>();
        mSqLiteDatabase.beginTransaction();
        try {
            // The WHERE condition makes this LEFT JOIN act as an inner join, so property rows with
            // no product row are not collected. One pair is gathered per marked row; a product
            // with three marked sizes appears three times, and the repeated checks and deletes for
            // it do no harm.
            String sqlString = "select p.sp_id , s.shopid  from shopping_cart_product_property p LEFT JOIN shopping_cart_product s where p.sp_id=s.sp_id and p.to_pay=1";
            Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
            while (c.moveToNext()) {
                delete_order tmp_delete_order = new delete_order();
                int sp_id = c.getInt(c.getColumnIndex("sp_id"));
                int shopid = c.getInt(c.getColumnIndex("shopid"));
                tmp_delete_order.productId = sp_id;
                tmp_delete_order.shopId = shopid;
                tmdata.add(tmp_delete_order);
            }
            c.close();
            // 子表删除
            mSqLiteDatabase.delete("shopping_cart_product_property",
                    "to_pay=? ", new String[]{1 + ""});
            // Example: product 7 of shop 2 had size S marked and M unmarked: M remains, so product
            // 7 and shop 2 stay. If only S existed, product 7 is deleted, and shop 2 too once it
            // has no other product.
            for (int i = 0; i < tmdata.size(); i++) {
                // 包括子表数量为0时候，根据看父表是否需要删除
                boolean is_product = chkKeyIdExist(
                        "shopping_cart_product_property", "sp_id", tmdata.get(i).productId
                                + "");
                if (!is_product) {
                    // 删除产品表
                    mSqLiteDatabase.delete("shopping_cart_product", "sp_id=?",
                            new String[]{tmdata.get(i).productId + ""});
                    boolean is_shop = chkKeyIdExist("shopping_cart_product",
                            "shopid", tmdata.get(i).shopId + "");
                    if (!is_shop) {
                        // 删除公司表
                        mSqLiteDatabase.delete("shopping_cart_shop", "shop_id=?",
                                new String[]{tmdata.get(i).shopId + ""});
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception returns false; finally's endTransaction then rolls back the collected
            // deletes, so the cart is left as it was.
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // ---删除移除的商品---
    public boolean shoppingCart2Remove(ArrayList<to_submit> removelist) {
        // Only items with check == 1 are removed, each by its productId and property pair; pruning
        // of the product and shop follows the same rule as shoppingCart2Del, using the item's
        // shopid string directly.
        int data_size = removelist.size();
        mSqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < data_size; i++) {
                if (removelist.get(i).check == 1) {
                    // 询价表
                    mSqLiteDatabase.delete("shopping_cart_product_property",
                            "sp_id=? and product_property=?",
                            new String[]{removelist.get(i).productId + "",
                                    removelist.get(i).property});
                    boolean is_shop2 = chkKeyIdExist(
                            "shopping_cart_product_property", "sp_id",
                            removelist.get(i).productId + "");
                    if (!is_shop2) {
                        // 产品表
                        mSqLiteDatabase.delete("shopping_cart_product",
                                "sp_id=?",
                                new String[]{removelist.get(i).productId + ""});
                        boolean is_shop = chkKeyIdExist("shopping_cart_product",
                                "shopid", removelist.get(i).shopid);
                        if (!is_shop) {
                            // 删除公司表
                            mSqLiteDatabase.delete("shopping_cart_shop",
                                    "shop_id=?",
                                    new String[]{removelist.get(i).shopid});
                        }
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // As in shoppingCart2Del, a failure rolls back every delete of this call, including
            // items processed before the failing one.
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // ---------------下面是直接购买的程序---------------------------------
    public void shoppingCartAdd_buynow(String groupName, String groupId,
                                       String childId, String gjbh, String childName, String spJg,
                                       String spBz, String spSL, String jg_list, String smallNum,
                                       String bigNum, String logoUrl, String uid,
                                       Map<String, String> product_property, String market_code) {
        // 加之前先删除这三个表数据
        shoppingCart2Del_buynow();
        // ---开始事务---
        mSqLiteDatabase.beginTransaction();
        // shoppingCart2Del_buynow runs first, in its own transaction, and clears every buy-now row
        // still marked to_pay=1; with the column default of 1 that is all of them unless
        // shoppingCart2Update_buynow wrote a 0. Its result is not checked, so the add proceeds
        // even if that cleanup rolled back. The rest mirrors shoppingCartAdd_ on the buy-now
        // tables.
        try {
            if (!chkKeyIdExist_buynow("shopping_cart_shop_buynow", "shop_id",
                    gjbh)) {
                // 商家的表
                String sqlString_shop = "insert into shopping_cart_shop_buynow (shop_id, shop_name,shop_userid, user_id) values (?, ?, ?, ?)";
                mSqLiteDatabase.execSQL(sqlString_shop, new Object[]{
                        String.valueOf(gjbh), String.valueOf(groupName),
                        String.valueOf(groupId), String.valueOf(uid)});
            }
            // As in the regular cart, shop and product existence are checked by shop_id or sp_id
            // alone, without the user id.
            if (chkKeyIdExist_buynow("shopping_cart_product_buynow", "sp_id",
                    childId)) {
                // Without properties the stored quantity of the first row is added to spSL and
                // written to every property row of the product, e.g. 1 plus "2" gives 3.
                if (product_property.isEmpty()) {
                    // 产品表看是否存在，存在，就不添加了
                    int oldCount = getKeyCount_buynow(
                            "shopping_cart_product_property_buynow", childId);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("sp_sl", Integer.parseInt(spSL)
                            + oldCount);
                    mSqLiteDatabase.update(
                            "shopping_cart_product_property_buynow",
                            initialValues, "sp_id=?", new String[]{childId});
                } else {
                    Iterator it = product_property.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        int new_count = Integer.parseInt(product_property
                                .get(key));
                        int old_count = chkKeyIdExist2By_buynow(
                                "shopping_cart_product_property_buynow",
                                "product_property", key, "sp_id", childId);
                        // A stored quantity of 0 counts as absent here too, so that pair gets a
                        // newly inserted row instead of an update.
                        if (old_count > 0) {// 尺码存在就叠加
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("sp_sl", old_count + new_count);
                            mSqLiteDatabase.update(
                                    "shopping_cart_product_property_buynow",
                                    initialValues,
                                    "sp_id=? and product_property=?",
                                    new String[]{childId, key});
                        }
                        else{// 新的尺码
                            String sqlString_product_property = "insert into shopping_cart_product_property_buynow ( sp_sl, sp_jg,sp_jg_list, small_num ,big_num, product_property,sp_id) values (?, ?, ?, ?, ?, ?, ?)";
                            mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                                    new_count, String.valueOf(spJg),
                                    String.valueOf(jg_list), String.valueOf(smallNum),
                                    String.valueOf(bigNum), String.valueOf(key),
                                    String.valueOf(childId)});
                        }

                    }
                }
            } else {
                // 产品表，注意，里面的尺码是否存在（新的加进去，旧的就同已经存在就加）
                String sqlString_product = "insert into shopping_cart_product_buynow (sp_id,sp_mc,    logo_url, market_code,shopid ) values (?, ?, ?,?,?)";
                // Only five product columns exist in the buy-now table, so the ju* arguments of
                // the regular add have no counterpart here.
                mSqLiteDatabase.execSQL(sqlString_product, new Object[]{
                        String.valueOf(childId), String.valueOf(childName),
                        String.valueOf(logoUrl), String.valueOf(market_code),
                        String.valueOf(gjbh)});
                if (product_property.isEmpty()) {
                    // The '' literal again marks the single row of a product without properties;
                    // new rows take to_pay=1 from the column default.
                    String sqlString_product_property = "insert into shopping_cart_product_property_buynow ( sp_sl, sp_jg,sp_jg_list, sp_bz, small_num ,big_num, product_property,sp_id) values (?, ?, ?, ?, ?,?,'', ?)";
                    mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                            String.valueOf(spSL), String.valueOf(spJg),
                            String.valueOf(jg_list), String.valueOf(spBz),
                            String.valueOf(smallNum), String.valueOf(bigNum),
                            String.valueOf(childId)});
                } else {
                    Iterator it = product_property.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String sqlString_product_property = "insert into shopping_cart_product_property_buynow ( sp_sl, sp_jg,sp_jg_list, small_num,big_num , product_property,sp_id) values (?, ?, ?, ?, ?, ?, ?)";
                        mSqLiteDatabase.execSQL(sqlString_product_property, new Object[]{
                                Integer.parseInt(product_property.get(key)),
                                String.valueOf(spJg), String.valueOf(jg_list),
                                String.valueOf(smallNum), String.valueOf(bigNum),
                                String.valueOf(key), String.valueOf(childId)});
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } finally {
            mSqLiteDatabase.endTransaction();
        }
    }

    // ---checks to see if product exists in shoppingCart---
    public boolean chkKeyIdExist_buynow(String table, String colnum, String id) {
        // Same check as chkKeyIdExist; both work on any table, and the buy-now methods call this
        // copy.
        Cursor c = mSqLiteDatabase.query(table, null, colnum + "=?",
                new String[]{id}, null, null, null);
        if (c.moveToFirst()) {
            c.close();
            return true;
        } else {
            return false;
        }
    }

    // ---returns the quantity of a matching row, 0 if none---
    public int chkKeyIdExist2By_buynow(String table, String colnum1,
                                       String id1, String colnum2, String id2) {
        // Same lookup as chkKeyIdExist2By: the first row's sp_sl when both conditions match,
        // otherwise 0.
        int number = 0;
        Cursor c = mSqLiteDatabase.query(table, new String[]{"sp_sl"},
                colnum1 + "=? and " + colnum2 + "=?", new String[]{id1,
                        id2}, null, null, null);
        if (c.moveToFirst()) {
            number = c.getInt(c.getColumnIndex("sp_sl"));
            c.close();
            return number;
        } else {
            return number;
        }
    }

    // ---retrieves all the products in shoppingCart---
    public ArrayList<shopping_cart_shop> shoppingCartListNew_buynow(String uid) {
        // Same three-level traversal as shoppingCartListNew over the buy-now tables, keeping empty
        // shops and products.
        ArrayList<shopping_cart_shop> listData = new ArrayList<shopping_cart_shop>();
        String sqlString = "select * from shopping_cart_shop_buynow where user_id=? order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, new String[]{String.valueOf(uid)});
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String shop_id = c.getString(c.getColumnIndex("shop_id"));
            String shop_name = c.getString(c.getColumnIndex("shop_name"));
            String shop_userid = c.getString(c.getColumnIndex("shop_userid"));
            shopping_cart_shop tempData = new shopping_cart_shop();
            tempData.id = spIdNow;// 数据库默认有的ID
            tempData.shopId = shop_id;// 主表id
            tempData.shopUserId = shop_userid;
            tempData.shopName = shop_name;
            // 循环外面的两层
            ArrayList<shopping_cart_product> shopping_cart_product_s = new ArrayList<shopping_cart_product>();
            String sqlString1 = "select * from shopping_cart_product_buynow where shopid=? order by id desc ";
            Cursor c1 = mSqLiteDatabase.rawQuery(sqlString1, new String[]{String.valueOf(shop_id)});
            while (c1.moveToNext()) {
                shopping_cart_product tempData1 = new shopping_cart_product();
                int id = c1.getInt(c1.getColumnIndex("id"));
                int sp_id = c1.getInt(c1.getColumnIndex("sp_id"));
                String sp_mc = c1.getString(c1.getColumnIndex("sp_mc"));
                String logo_url = c1.getString(c1.getColumnIndex("logo_url"));
                String market_code = c1.getString(c1
                        .getColumnIndex("market_code"));

                // The ju* fields of each product are left unset, because the buy-now product table
                // has no such columns.
                tempData1.id = id;// 数据库默认有的ID
                tempData1.productId = sp_id;// 商品自身的id
                tempData1.productName = sp_mc;
                tempData1.productUrl = logo_url;
                tempData1.marketCode = market_code;

                // 再次循环外面的一层
                ArrayList<shopping_cart_product_property> shopping_cart_product_property_s = new ArrayList<shopping_cart_product_property>();
                String sqlString2 = "select * from shopping_cart_product_property_buynow where sp_id='"
                        + sp_id + "' order by id desc ";
                Cursor c2 = mSqLiteDatabase.rawQuery(sqlString2, null);
                while (c2.moveToNext()) {
                    shopping_cart_product_property tempData2 = new shopping_cart_product_property();
                    int id2 = c2.getInt(c2.getColumnIndex("id"));
                    int sp_sl2 = c2.getInt(c2.getColumnIndex("sp_sl"));
                    int to_pay2 = c2.getInt(c2.getColumnIndex("to_pay"));
                    String sp_jg2 = c2.getString(c2.getColumnIndex("sp_jg"));
                    String sp_jg_list2 = c2.getString(c2
                            .getColumnIndex("sp_jg_list"));
                    String sp_bz2 = c2.getString(c2.getColumnIndex("sp_bz"));
                    String small_num2 = c2.getString(c2
                            .getColumnIndex("small_num"));
                    String big_num2 = c2.getString(c2.getColumnIndex("big_num"));
                    String product_property2 = c2.getString(c2
                            .getColumnIndex("product_property"));

                    tempData2.id = id2;// 数据库默认有的ID
                    tempData2.productId = sp_id;
                    tempData2.toPay = to_pay2;// 是否已经要跳转支付页面
                    tempData2.productGetPrice = sp_jg_list2;// 批发价格
                    tempData2.productPrice = sp_jg2;// 批发价格
                    tempData2.productBz = sp_bz2;// 商品补注
                    tempData2.smallNum = small_num2;// 小量
                    tempData2.bigNum = big_num2;// 大量
                    tempData2.productProperty = product_property2;// 尺码颜色
                    tempData2.productSl = sp_sl2;// 现有数量
                    shopping_cart_product_property_s.add(tempData2);
                    tempData2 = null;
                }
                tempData1.shopping_cart_product_property_s = shopping_cart_product_property_s;

                shopping_cart_product_s.add(tempData1);
                c2.close();
                tempData1 = null;
            }
            tempData.shopping_cart_product_s = shopping_cart_product_s;
            listData.add(tempData);
            c1.close();
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---retrieves all the products in shoppingCart---
    public ArrayList<shopping_cart_shop> shoppingCartListNew2Pay_buynow(
            String uid) {
        // Same filtering as shoppingCartListNew2Pay on the buy-now tables; since new buy-now rows
        // default to to_pay=1, freshly added rows appear here until their flag is set to 0.
        ArrayList<shopping_cart_shop> listData = new ArrayList<shopping_cart_shop>();
        String sqlString = "select * from shopping_cart_shop_buynow where user_id=? order by id desc ";
        Cursor c = mSqLiteDatabase.rawQuery(sqlString, new String[]{String.valueOf(uid)});
        while (c.moveToNext()) {
            int spIdNow = c.getInt(c.getColumnIndex("id"));
            String shop_id = c.getString(c.getColumnIndex("shop_id"));
            String shop_name = c.getString(c.getColumnIndex("shop_name"));
            String shop_userid = c.getString(c.getColumnIndex("shop_userid"));
            shopping_cart_shop tempData = new shopping_cart_shop();
            tempData.id = spIdNow;// 数据库默认有的ID
            tempData.shopId = shop_id;// 主表id
            tempData.shopUserId = shop_userid;
            tempData.shopName = shop_name;

            // 循环外面的二层
            ArrayList<shopping_cart_product> shopping_cart_product_s = new ArrayList<shopping_cart_product>();
            String sqlString1 = "select * from shopping_cart_product_buynow where shopid=? order by id desc ";
            Cursor c1 = mSqLiteDatabase.rawQuery(sqlString1, new String[]{String.valueOf(shop_id)});
            while (c1.moveToNext()) {
                shopping_cart_product tempData1 = new shopping_cart_product();
                int id = c1.getInt(c1.getColumnIndex("id"));
                int sp_id = c1.getInt(c1.getColumnIndex("sp_id"));
                String sp_mc = c1.getString(c1.getColumnIndex("sp_mc"));
                String logo_url = c1.getString(c1.getColumnIndex("logo_url"));
                String market_code = c1.getString(c1
                        .getColumnIndex("market_code"));

                tempData1.id = id;// 数据库默认有的ID
                tempData1.productId = sp_id;// 商品自身的id
                tempData1.productName = sp_mc;
                tempData1.productUrl = logo_url;
                tempData1.marketCode = market_code;

                // 再次循环外面的一层
                ArrayList<shopping_cart_product_property> shopping_cart_product_property_s = new ArrayList<shopping_cart_product_property>();
                String sqlString2 = "select * from shopping_cart_product_property_buynow where sp_id='"
                        + sp_id + "'  and to_pay=1 order by id desc ";// 要去支付
                Cursor c2 = mSqLiteDatabase.rawQuery(sqlString2, null);
                while (c2.moveToNext()) {
                    shopping_cart_product_property tempData2 = new shopping_cart_product_property();
                    int id2 = c2.getInt(c2.getColumnIndex("id"));
                    int sp_sl2 = c2.getInt(c2.getColumnIndex("sp_sl"));
                    int to_pay2 = c2.getInt(c2.getColumnIndex("to_pay"));
                    String sp_jg2 = c2.getString(c2.getColumnIndex("sp_jg"));
                    String sp_bz2 = c2.getString(c2.getColumnIndex("sp_bz"));
                    String sp_jg_list2 = c2.getString(c2
                            .getColumnIndex("sp_jg_list"));
                    String small_num2 = c2.getString(c2
                            .getColumnIndex("small_num"));
                    String big_num2 = c2.getString(c2.getColumnIndex("big_num"));
                    String product_property2 = c2.getString(c2
                            .getColumnIndex("product_property"));

                    tempData2.id = id2;// 数据库默认有的ID
                    tempData2.productId = sp_id;
                    tempData2.toPay = to_pay2;// 是否已经要跳转支付页面
                    tempData2.productGetPrice = sp_jg_list2;// 批发价格
                    tempData2.productBz = sp_bz2;// 商品补注
                    tempData2.productPrice = sp_jg2;// 批发价格
                    tempData2.smallNum = small_num2;// 小量
                    tempData2.bigNum = big_num2;// 大量
                    tempData2.productProperty = product_property2;// 尺码颜色
                    tempData2.productSl = sp_sl2;// 现有数量
                    shopping_cart_product_property_s.add(tempData2);
                    tempData2 = null;
                }
                if (shopping_cart_product_property_s.size() > 0) {
                    tempData1.shopping_cart_product_property_s = shopping_cart_product_property_s;
                    shopping_cart_product_s.add(tempData1);
                }
                c2.close();
                tempData1 = null;
            }
            if (shopping_cart_product_s.size() > 0) {
                tempData.shopping_cart_product_s = shopping_cart_product_s;
                listData.add(tempData);
            }
            c1.close();
            tempData = null;
        }
        c.close();
        return listData;
    }

    // ---retrieves the quantity of a product---
    public int getKeyCount_buynow(String table, String productid) {
        // First matching row's quantity, or 0; used by shoppingCartAdd_buynow for products without
        // properties.
        int result = 0;
        Cursor c = mSqLiteDatabase.query(table, new String[]{"sp_sl"},
                "sp_id=? ", new String[]{productid}, null, null, null);
        if (c.moveToFirst()) {
            result = c.getInt(c.getColumnIndex("sp_sl"));
            c.close();
        }
        return result;
    }

    // ---updates quantity, pay flag and note of the given items---
    public boolean shoppingCart2Update_buynow(ArrayList<to_submit> tmdata) {
        // Same batch update as shoppingCart2Update on the buy-now property table; writing check as
        // 0 keeps a row through the cleanup at the next shoppingCartAdd_buynow.
        int data_size = tmdata.size();
        mSqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < data_size; i++) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("sp_sl", tmdata.get(i).count);
                initialValues.put("to_pay", tmdata.get(i).check);
                initialValues.put("sp_bz", tmdata.get(i).spbz);
                mSqLiteDatabase.update(
                        "shopping_cart_product_property_buynow", initialValues,
                        "sp_id=? and product_property=?", new String[]{
                                tmdata.get(i).productId + "",
                                tmdata.get(i).property});
            }
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // ---删除点击支付产品---
    public boolean shoppingCart2Del_buynow() {
        // Same collect-then-delete-then-prune steps as shoppingCart2Del on the buy-now tables,
        // with the pairs read before the marked rows are deleted.
        List<delete_order> tmdata = new ArrayList<delete_order>();
        mSqLiteDatabase.beginTransaction();
        try {
            String sqlString = "select p.sp_id , s.shopid  from shopping_cart_product_property_buynow p LEFT JOIN shopping_cart_product_buynow s where p.sp_id=s.sp_id and p.to_pay=1";
            Cursor c = mSqLiteDatabase.rawQuery(sqlString, null);
            while (c.moveToNext()) {
                delete_order tmp_delete_order = new delete_order();
                int sp_id = c.getInt(c.getColumnIndex("sp_id"));
                int shopid = c.getInt(c.getColumnIndex("shopid"));
                tmp_delete_order.productId = sp_id;
                tmp_delete_order.shopId = shopid;
                tmdata.add(tmp_delete_order);
            }
            c.close();
            // 询价表
            mSqLiteDatabase.delete("shopping_cart_product_property_buynow",
                    "to_pay=? ", new String[]{1 + ""});
            // A product is removed only when no property row of it remains, and its shop only when
            // no product with that shopid remains.
            for (int i = 0; i < tmdata.size(); i++) {
                boolean is_product = chkKeyIdExist_buynow(
                        "shopping_cart_product_property_buynow", "sp_id",
                        tmdata.get(i).productId + "");
                if (!is_product) {
                    // 产品表
                    mSqLiteDatabase.delete("shopping_cart_product_buynow",
                            "sp_id=?", new String[]{tmdata.get(i).productId
                                    + ""});
                    boolean is_shop = chkKeyIdExist_buynow(
                            "shopping_cart_product_buynow", "shopid",
                            tmdata.get(i).shopId + "");
                    if (!is_shop) {
                        // 公司表
                        mSqLiteDatabase.delete("shopping_cart_shop_buynow",
                                "shop_id=?", new String[]{tmdata.get(i).shopId
                                        + ""});
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Failure rolls back all deletes of this call; shoppingCartAdd_buynow ignores this
            // result and proceeds with its own transaction.
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // ---删除移除的商品---
    public boolean shoppingCart2Remove_buynow(ArrayList<to_submit> removelist) {
        // Same rule as shoppingCart2Remove on the buy-now tables: only check == 1 items are
        // deleted, followed by product and shop pruning.
        int data_size = removelist.size();
        mSqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < data_size; i++) {
                if (removelist.get(i).check == 1) {
                    // 询价表
                    mSqLiteDatabase.delete(
                            "shopping_cart_product_property_buynow",
                            "sp_id=? and product_property=?",
                            new String[]{removelist.get(i).productId + "",
                                    removelist.get(i).property});
                    boolean is_shop2 = chkKeyIdExist_buynow(
                            "shopping_cart_product_property_buynow", "sp_id",
                            removelist.get(i).productId + "");
                    if (!is_shop2) {
                        // 产品表
                        mSqLiteDatabase.delete("shopping_cart_product_buynow",
                                "sp_id=?",
                                new String[]{removelist.get(i).productId + ""});
                        boolean is_shop = chkKeyIdExist_buynow(
                                "shopping_cart_product_buynow", "shopid",
                                removelist.get(i).shopid);
                        if (!is_shop) {
                            // 删除公司表
                            mSqLiteDatabase.delete("shopping_cart_shop_buynow",
                                    "shop_id=?",
                                    new String[]{removelist.get(i).shopid});
                        }
                    }
                }
            }
            // ---设置事务成功---
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            mSqLiteDatabase.endTransaction();
        }
        return true;
    }

    // 待删除的产品和所属商家
    private class delete_order {
        /**
         * Holds one (product sp_id, shopid) pair collected before deletion, so the pruning loop
         * can still see which product and shop to check once the property rows are gone.
         */
        public int productId;
        public int shopId;
    }

    // ---添加数据库表格---
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * DATABASE_NAME is read when this helper is built, so the file opened is whichever name a
         * DBHelper constructor set last.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the file does not yet exist and creates all ten tables; each parent table
            // is created before the tables whose foreign keys name it.
            db.execSQL(DATABASE_CREATE); // 手机网页历史记录表
            db.execSQL(blogSearchKeyTableString);// 博客搜索关键字表
            db.execSQL(salesSearchKeyTableString);// 供求搜索关键字表
            db.execSQL(shoppingCartTableString); // 购物车表
            db.execSQL(shopping_cart_shop);
            db.execSQL(shopping_cart_product);
            db.execSQL(shopping_cart_product_property);

            db.execSQL(shopping_cart_shop_buynow); // 直接购买表
            db.execSQL(shopping_cart_product_buynow);
            db.execSQL(shopping_cart_product_property_buynow);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Called when the stored version is lower than DATABASE_VERSION: each table is dropped
            // rather than migrated, so all history, keywords and carts are lost.
            db.execSQL("drop table if exists " + DATABASE_TABLE_NAME);// 手机网页历史记录
            db.execSQL("drop table if exists blog_search_keys");// 博客搜索关键字
            db.execSQL("drop table if exists sales_search_keys");// 供求搜索关键字
            db.execSQL("drop table if exists shopping_cart");// 购物车表
            db.execSQL("drop table if exists shopping_cart_shop");
            db.execSQL("drop table if exists shopping_cart_product");
            db.execSQL("drop table if exists shopping_cart_product_property");

            db.execSQL("drop table if exists shopping_cart_shop_buynow");
            db.execSQL("drop table if exists shopping_cart_product_buynow");
            db.execSQL("drop table if exists shopping_cart_product_property_buynow");

            // onCreate rebuilds the full schema, so this drop list and the create list must name
            // the same ten tables, or a leftover table makes its create statement fail.
            onCreate(db);
        }
    }
}
