/*
 * Keeps a per-user list of added products in memory and mirrors it to a JSON file under the app
 * root, named by the current user id. Each public reader first calls initDb, which reads the file
 * once into the static yudanDB and reuses it until onAccountChange or deleteFile clears it.
 * Writers change the loaded list, recompute the stored grand totals with setAllCountAndPrice, then
 * saveJson writes the file and posts a "yudan_change" event so listeners can refresh. Unit prices
 * come from tiered price lists, where getUnitPrice picks one sell price for a product's total
 * quantity.
 */
package com.jallatix.yudan.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatix.models.productModel;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YudanDBUtils {

    /**
     * State loaded for the current user; null means not yet read, and every initDb call after the
     * first reuses it instead of reading the file again.
     */
    public static YudanDB yudanDB;


    private static void initDb() {
        if (yudanDB == null) {
            // Creates the cache folder before reading so the later write in saveJson has a
            // directory to go into.
            FileUtil.createDir(new File(MyString.APP_ROOT_PATH + "/yudanCache"));
            String json = Fchlutils.readFile(MyString.APP_ROOT_PATH + "/yudanCache/" + User.userId + "_yudan.json");
            // A missing or empty file gives a fresh store with an empty list, so callers can add
            // to it without a null check.
            if (TextUtils.isEmpty(json)) {
                yudanDB = new YudanDB();
                yudanDB.setYudanAddedProBeans(new ArrayList<YudanDB.YudanAddedProBean>());
            } else {
                yudanDB = JSON.parseObject(json, YudanDB.class);
            }
        }

    }

    public static void onAccountChange() {
        // Clearing the cache makes the next initDb read the file for whatever User.userId holds at
        // that time.
        yudanDB = null;
    }

    private static void saveJson() {
        String json = JSON.toJSON(yudanDB).toString();
        Fchlutils.writeFile(MyString.APP_ROOT_PATH + "/yudanCache/" + User.userId + "_yudan.json", json);
        // Posted after every write so subscribers on the default bus can redraw counts and totals.
        EventBus.getDefault().post("yudan_change");
    }


    public static void deleteFile() {
        String path = MyString.APP_ROOT_PATH + "/yudanCache/" + User.userId + "_yudan.json";
        FileUtil.deleteFile(new File(path));
        // Once the file is gone, the reset and reload give an empty store, which is written back
        // so an empty file and the change event follow.
        yudanDB = null;
        initDb();
        saveJson();
    }

    public static void addpro(YudanDB.YudanAddedProBean yudanAddedProBean) {
        initDb();
        List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
        beans.add(yudanAddedProBean);
        yudanDB.setYudanAddedProBeans(beans);

        // Totals are recomputed before saving so the stored count and price match the list being
        // written.
        setAllCountAndPrice();
        saveJson();
    }

    private static void setAllCountAndPrice() {
        List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
        long count = 0;
        long price = 0;
        // Sums over every detail row of every product; rows of 3 at 150 and 2 at 200 give a count
        // of 5 and a price of 3*150 + 2*200 = 850.
        for (int j = 0; j < beans.size(); j++) {
            List<YudanDB.YudanAddedProBean.DetailParamBean> beanList = beans.get(j).getDetailParamBeans();
            for (int i = 0; i < beanList.size(); i++) {
                long unitPrice = beanList.get(i).getUnitPrice();
                long quantity = beanList.get(i).getQuantity();
                count = count + quantity;
                price = price + (unitPrice * quantity);
            }
        }
        yudanDB.setTotalPrice(price);
        yudanDB.setTotalCount(count);
    }


    public static List<YudanDB.YudanAddedProBean> getAllProducts() {
        initDb();
        return yudanDB.getYudanAddedProBeans();
    }

    public static List<Long> getAllCountAndPrice() {
        initDb();
        List<Long> longList = new ArrayList<>();
        // Index 0 is the total count and index 1 the total price, as last stored by
        // setAllCountAndPrice.
        longList.add(yudanDB.getTotalCount());
        longList.add(yudanDB.getTotalPrice());
        return longList;
    }

    public static long getProCount(String productid) {
        initDb();
        if (yudanDB.getYudanAddedProBeans().size() > 0) {
            List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
            // Only the first product with this id is counted; no match, or an empty list, gives 0.
            for (int i = 0; i < beans.size(); i++) {
                if (TextUtils.equals(beans.get(i).getProductId(), productid)) {
                    long count = 0;
                    List<YudanDB.YudanAddedProBean.DetailParamBean> beanList = beans.get(i).getDetailParamBeans();
                    for (int j = 0; j < beanList.size(); j++) {
                        count = count + beanList.get(j).getQuantity();
                    }
                    return count;
                }
            }
            return 0;
        }
        return 0;
    }

    public static void refreshProUnitPrice(String productid) {
        initDb();
        if (yudanDB.getYudanAddedProBeans().size() > 0) {
            List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < beans.size(); i++) {
                if (TextUtils.equals(beans.get(i).getProductId(), productid)) {
                    // Products of type 2 keep their stored unit prices, and the method returns at
                    // once, so no later entry is checked.
                    if (beans.get(i).getType() == 2) {
                        return;
                    }
                    List<YudanDB.YudanAddedProBean.DetailParamBean> beanList = beans.get(i).getDetailParamBeans();
                    List<productModel.SdiProductsPriceListBean> priceListBeans = beans.get(i).getPriceListBeans();
                    long count = 0;
                    for (int j = 0; j < beanList.size(); j++) {
                        count = count + beanList.get(j).getQuantity();
                    }
                    // The tier is chosen by the product's total across all its rows, so every row
                    // gets the same unit price. Nothing is saved here; updatepro recomputes totals
                    // and writes the file.
                    long unitPrice = getUnitPrice(count, priceListBeans);
                    for (int j = 0; j < beanList.size(); j++) {
                        beanList.get(j).setUnitPrice(unitPrice);
                    }
                }
            }
        }

    }

    // Picks the sell price of the price tier that matches the total quantity.
    public static long getUnitPrice(long count, List<productModel.SdiProductsPriceListBean> priceListBeans) {
        long unitPrice = 0;

        // With three tiers each check overwrites the one before, so the last match wins. For tiers
        // from 100 (price 5), from 10 to 99 (price 6) and up to 9 (price 7), a count of 50 fails
        // the first and third checks and gets 6.
        if (priceListBeans.size() == 3) {
            if (count >= priceListBeans.get(0).getStartNumber()) {
                unitPrice = priceListBeans.get(0).getSellPrice();
            }
            if (count >= priceListBeans.get(1).getStartNumber() && count <= priceListBeans.get(1).getEndNumber()) {
                unitPrice = priceListBeans.get(1).getSellPrice();
            }
            if (count <= priceListBeans.get(2).getEndNumber()) {
                unitPrice = priceListBeans.get(2).getSellPrice();
            }
        } else if (priceListBeans.size() == 2) {
            // With two tiers, index 0 applies from its start number upward and index 1 covers
            // every count below it; a list of any size other than 1, 2 or 3 returns 0.
            if (count >= priceListBeans.get(0).getStartNumber()) {
                unitPrice = priceListBeans.get(0).getSellPrice();
            } else {
                unitPrice = priceListBeans.get(1).getSellPrice();
            }
        } else if (priceListBeans.size() == 1) {
            unitPrice = priceListBeans.get(0).getSellPrice();
        }
        return unitPrice;
    }

    public static List<Long> getProCountAndPrice(String productid) {
        initDb();
        List<Long> count_price = new ArrayList<>();
        if (yudanDB.getYudanAddedProBeans().size() > 0) {
            List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();

            long count = 0;
            long price = 0;
            for (int i = 0; i < beans.size(); i++) {
                // Count and price are not reset between matches, so each further entry with this
                // id appends a running total; no match leaves the list empty.
                if (TextUtils.equals(beans.get(i).getProductId(), productid)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> beanList = beans.get(i).getDetailParamBeans();
                    for (int j = 0; j < beanList.size(); j++) {
                        long quantity = beanList.get(j).getQuantity();
                        long unitPrice = beanList.get(j).getUnitPrice();
                        count = count + quantity;
                        price = price + (unitPrice * quantity);
                    }
                    count_price.add(count);
                    count_price.add(price);
                }
            }
        }
        return count_price;
    }

    public static void deletepro(String productid) {
        // Relies on yudanDB having been loaded by an earlier call. Removes every entry with this
        // id, stepping i back so the element shifted into slot i is checked too; the change stays
        // in memory until updatepro saves it.
        List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).getProductId(), productid)) {
                beans.remove(i);
                i--;
            }
        }
    }

    public static void updatepro() {
        // Call after editing the loaded list in place, as after deletepro or refreshProUnitPrice,
        // to refresh the totals and write the file.
        setAllCountAndPrice();
        saveJson();
    }

    public static boolean isHaveThisProduct(String productId) {
        initDb();
        List<YudanDB.YudanAddedProBean> beans = yudanDB.getYudanAddedProBeans();
        // A null or empty list means the product is not present.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                if (TextUtils.equals(beans.get(i).getProductId(), productId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
