/*
 * Tests the pre-order flow in Robolectric on a 360x780 dp screen: the online goods list on
 * YudanActivity, the goods detail screen YudanProDetailActivity with its spec and tier price
 * dialogs, the added goods screen and the confirm screen YudanSureActivity. Every test sets
 * User.uuid, and each one either reads the answers served for the default server path or switches
 * MyString.APP_SERVER_PATH to a base that returns a particular answer. Pre-order contents live in
 * the static YudanDBUtils.yudanDB, which storeOneLine fills directly. signOut empties the user
 * fields, calls YudanDBUtils.onAccountChange and restores the saved server path so that later
 * tests start alike.
 */
package com.jallatix.yudan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.activity.ImageDetailShow;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Creating a pre-order (more menu → 创建预单): the seller's online goods to pick from, from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreOrderProductListTest {

    /**
     * The path is captured when the test instance is built, so signOut can put the static path
     * back after tests that switch it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
        YudanDBUtils.onAccountChange();
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void listsTheGoodsToPreOrder() {
        ApiStandIn api = TestBackend.get();
        // Requests recorded before the screen opens are counted so that the lookup below only sees
        // this screen's requests.
        int before = api.requests().size();
        User.uuid = "u-9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class);
        YudanActivity activity = Robolectric.buildActivity(YudanActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_pro);
        // The result is ignored here because the count is asserted right after.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Enamel camping mug"));
        // The row joins the price and the unit around 元/, so 15.90 and pcs become 15.90元/pcs.
        assertTrue(row.toString(), row.contains("15.90元/pcs"));
        // inWindow needs a laid-out row view, so the test waits until exactly one child view is
        // attached.
        Screens.runUntil(() -> list.getChildCount() == 1);
        assertTrue(Screens.inWindow(list.getChildAt(0)));
        // This text would only appear if the refresh layout had no content view.
        assertFalse(Screens.shows(activity, "content view in SmartRefreshLayout is empty"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/login/product/getOnlineOrderProductList.htm")) {
                asked = r;
            }
        }
        assertEquals("u-9", asked.params.get("uuid"));
        // cpage 1 means the screen asks for the first page of goods when it opens.
        assertEquals("1", asked.params.get("cpage"));
    }

    @Test
    public void aProductShowsItsPicturesAndAddOpensItsSpecs() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        YudanActivity list = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_pro);
        Screens.runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Tapping the row starts the detail screen with the product id in the shopid extra, so the
        // same intent is reused to build it.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("7301", opened.getStringExtra("shopid"));

        // Counted after the list screen's requests so that the detail2 lookup below sees only what
        // the detail screen sent.
        int before = api.requests().size();
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class, opened).setup().get();
        View pictures = detail.findViewById(R.id.myViewPager);
        // Waiting for this text means the detail answer has been applied before the views are
        // measured.
        assertTrue(Screens.runUntil(() -> Screens.shows(detail, "2pcs起购")));
        assertTrue("pictures not shown", Screens.inWindow(pictures));
        assertTrue("price not shown", Screens.inWindow(Screens.find(detail.getWindow().getDecorView(), "2pcs起购")));
        View add = detail.findViewById(R.id.tv_ok);
        assertTrue("add button not shown", Screens.inWindow(add));
        Screens.tap(add);
        // These tests find the dialogs by the fragment tag android, under which the add tap places
        // the spec dialog.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("android") instanceof YudanSpecificationOneDialog);
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/product/detail2.htm")) {
                asked = r;
            }
        }
        assertEquals("7301", asked.params.get("productId"));
    }

    @Test
    public void aFreightStartedWithAPointKeepsTheTotalAndIsSentAsZero() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-9";
        // Two mugs at 1590 each give 3180 in hundredths; the lines below store that total, which
        // the screen shows as 31.80.
        storeOneLine(2);
        YudanDBUtils.yudanDB.setTotalCount(2);
        YudanDBUtils.yudanDB.setTotalPrice(3180);

        YudanSureActivity sure = Robolectric.buildActivity(YudanSureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanSureActivity.class)).setup().get();
        TextView total = sure.findViewById(R.id.tv_price1);
        assertEquals("31.80", total.getText().toString());
        // The seller starts the freight with its decimal point.
        ((EditText) sure.findViewById(R.id.et_yunfei)).setText(".");
        // A lone point is not a number, yet the total still reads 31.80, so the freight is counted
        // as nothing.
        assertEquals("31.80", total.getText().toString());

        int before = api.requests().size();
        Screens.tap(sure.findViewById(R.id.tv_ok));
        TestBackend.settle();
        // The pre-order goes out as text in the str parameter, and the freight must appear there
        // as 0.
        ApiStandIn.Request sent = TestBackend.last(api, before, "/preorder/generate.html");
        assertTrue(String.valueOf(sent), sent.params.get("str").contains("\"freight\":0"));
    }

    @Test
    public void goodsThatCannotLoadHideTheLoadingView() {
        TestBackend.get();
        User.uuid = "u-9";
        // Nothing is stored under this path, so the goods request fails.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/offline/");
        YudanActivity activity = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        TestBackend.settle();

        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void aCountTypedInTheSpecsIsAddedWhenAddIsTapped() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        // Clears any stored pre-order so that the count read below comes only from this test's
        // tap.
        YudanDBUtils.deleteFile();
        YudanActivity list = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_pro);
        Screens.runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(detail, "2pcs起购")));
        Screens.tap(detail.findViewById(R.id.tv_ok));
        YudanSpecificationOneDialog specs = (YudanSpecificationOneDialog) detail.getSupportFragmentManager().findFragmentByTag("android");
        RecyclerView skus = specs.getView().findViewById(R.id.recy_spec_one_list);
        // The served product has two SKUs, so the test waits for two spec rows.
        Screens.runUntil(() -> skus.getChildCount() == 2);
        EditText count = skus.getChildAt(0).findViewById(R.id.edit_sku_spec_one_count);
        count.requestFocus();
        count.setText("4");
        // 添加 while the typed count still has the focus.
        Screens.tap(specs.getView().findViewById(R.id.tv_ok));

        // Product 7301's stored count must equal the typed 4.
        assertEquals(4, YudanDBUtils.getProCount("7301"));
        // Removes the stored pre-order so that later tests start without it; settle then lets the
        // screens' pending work finish.
        YudanDBUtils.deleteFile();
        TestBackend.settle();
    }

    @Test
    public void aSpecsStepCountsTheSkuPriceThatIsStored() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        YudanDBUtils.deleteFile();
        YudanActivity host = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        // One SKU priced 1800 in hundredths, with vip price 1500 and stock 50, is built by hand so
        // the dialog does not depend on a served answer.
        productModel.DetailBean.ProductPropertySkuBoListBean sku = new productModel.DetailBean.ProductPropertySkuBoListBean();
        sku.setId(71);
        sku.setPrice(1800L);
        sku.setVipPrice("1500");
        sku.setStock(50);
        sku.setPropertyValues("Celadon");
        sku.setSpecificationNameOne("Celadon");
        List<productModel.DetailBean.ProductPropertySkuBoListBean> skus = new ArrayList<>();
        skus.add(sku);
        YudanSpecificationOneDialog specs = new YudanSpecificationOneDialog();
        // The data is handed over through sendData before show, with the hand-built SKU list as
        // the last argument.
        specs.sendData("7301", "5", "Enamel camping mug", "p/mug.jpg", "", "1", 1800, "pcs", false, 1,
                new ArrayList<>(), skus);
        specs.show(host.getSupportFragmentManager(), "android");
        // The dialog's view exists only after the fragment transaction runs, so the test waits for
        // it.
        Screens.runUntil(() -> specs.getView() != null);
        RecyclerView rows = specs.getView().findViewById(R.id.recy_spec_one_list);
        Screens.runUntil(() -> rows.getChildCount() == 1);
        // After one tap on the row's add button, the total read next must end in 18.00, the SKU
        // price of 1800 rather than the vip price of 1500.
        Screens.tap(rows.getChildAt(0).findViewById(R.id.btn_sku_spec_one_num_item_add));
        TextView total = specs.getView().findViewById(R.id.tv_price);
        String shown = total.getText().toString();
        Screens.tap(specs.getView().findViewById(R.id.tv_ok));

        // The dialog's total is what the pre-order stores for the added SKU.
        assertEquals(1800L, (long) YudanDBUtils.getProCountAndPrice("7301").get(1));
        assertTrue(shown, shown.endsWith("18.00"));
        YudanDBUtils.deleteFile();
        TestBackend.settle();
    }

    @Test
    public void minusOnTheAddedGoodsKeepsAtLeastOneStep() {
        TestBackend.get();
        User.uuid = "u-9";
        // storeOneLine returns the same object it places in yudanDB, so the settings below and the
        // quantity read at the end refer to what the screen shows.
        YudanDB.YudanAddedProBean product = storeOneLine(12);
        product.setType(2);
        product.setSaleMethodBatch(true);
        product.setUnitConversion(12);

        YudanAddedActivity added = Robolectric.buildActivity(YudanAddedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanAddedActivity.class)).setup().get();
        RecyclerView rows = added.findViewById(R.id.recycler_pro);
        Screens.runUntil(() -> rows.getChildCount() == 1);
        RecyclerView specs = rows.getChildAt(0).findViewById(R.id.recycler_item);
        Screens.runUntil(() -> specs.getChildCount() == 1);
        // One carton of 12 is the least that can be pre-ordered.
        Screens.tap(specs.getChildAt(0).findViewById(R.id.btn_property_num_item_del));

        // The line still holds 12, the quantity it had before the minus tap.
        assertEquals(12, product.getDetailParamBeans().get(0).getQuantity());
        TestBackend.settle();
    }

    @Test
    public void addOnGoodsThatCameBackWithoutADetailOpensNothing() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        // This base's answer for the goods has no detail, so the screen shows that there are none.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/ga53-nodetail/");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), YudanProDetailActivity.class);
        opened.putExtra("shopid", "7301");
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class, opened).setup().get();
        View none = detail.findViewById(R.id.noGoodsToas);
        // noGoodsToas turning visible marks that the screen has handled the answer without a
        // detail.
        assertTrue(Screens.runUntil(() -> none.getVisibility() == View.VISIBLE));

        Screens.tap(detail.findViewById(R.id.tv_ok));

        assertNull(detail.getSupportFragmentManager().findFragmentByTag("android"));
        assertFalse(detail.isFinishing());
        TestBackend.settle();
    }

    @Test
    public void savingAnImageOfTheDescriptionWithoutPermissionAsksForIt() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        YudanActivity list = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_pro);
        Screens.runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(detail, "2pcs起购")));
        // A long press on a picture of the description, then 保存 in the menu it opens.
        WebView description = detail.findViewById(R.id.goodsDetialWebView);
        // The hit test result makes the long press below look as if it landed on an image at this
        // address on the served base.
        shadowOf(description).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                api.base() + "api.tradehub.example/app/ga69-webimage/p/notes.png"));
        // The listener is called directly, so no touch events are needed to open the menu.
        shadowOf(description).getOnLongClickListener().onLongClick(description);
        // The menu is a PopupWindow, found as the latest one the application's shadow recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView().findViewById(R.id.wv_img_save));

        // Storage access is not granted here, so the save asks for it.
        assertTrue(Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The title is compared whole, so any change in its wording fails this test.
        assertEquals("好货集商户版需要申请存储权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        TestBackend.settle();
    }

    @Test
    public void theTierPriceDialogClosesWhenItsScreenIsRecreated() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        YudanDBUtils.deleteFile();
        // Goods with price tiers and no specs: 添加 opens the tier price dialog.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/ga70-tiers/");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), YudanProDetailActivity.class);
        opened.putExtra("shopid", "5207");
        // Kept as a controller so that recreate can later be called on this same screen.
        ActivityController<YudanProDetailActivity> screen = Robolectric.buildActivity(YudanProDetailActivity.class, opened).setup();
        assertTrue(Screens.runUntil(() -> Screens.shows(screen.get(), "Stoneware plate")));
        Screens.tap(screen.get().findViewById(R.id.tv_ok));
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("android") instanceof YudanProPriceDialog);

        // A rotation: the system rebuilds the screen and its dialog.
        screen.recreate();
        // After recreate, screen.get() returns the rebuilt activity, so this lookup checks the new
        // screen's fragment manager.
        Screens.runUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("android") == null);

        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("android"));
        TestBackend.settle();
    }

    @Test
    public void specialPriceGoodsWithoutSpecsShowTheirPrice() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        // Goods of price type 5 whose answer has no SKU list.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-nosku/");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), YudanProDetailActivity.class);
        opened.putExtra("shopid", "5208");
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class, opened).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(detail, "Stoneware teapot")));
        TestBackend.settle();

        // The no-goods view stays hidden even though the answer has no SKU list.
        assertEquals(View.GONE, detail.findViewById(R.id.noGoodsToas).getVisibility());
        assertTrue(Screens.shows(detail, "26.00"));
    }

    @Test
    public void aPictureTappedNextToAVideoOpensThatPicture() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "9";
        // Goods with a video and two pictures.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-video/");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), YudanProDetailActivity.class);
        opened.putExtra("shopid", "5209");
        YudanProDetailActivity detail = Robolectric.buildActivity(YudanProDetailActivity.class, opened).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(detail, "Stoneware jug")));
        // Swiped from the video to the pictures and on to the second picture, which is tapped.
        ((ViewPager) detail.findViewById(R.id.myViewPager)).setCurrentItem(1, false);
        View banner = detail.findViewById(R.id.product_banner);
        ((ViewPager) ReflectionHelpers.getField(banner, "viewPager")).setCurrentItem(1, false);
        Screens.tap(((List<View>) ReflectionHelpers.getField(banner, "imageViews")).get(1));

        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageDetailShow.class.getName(), shown.getComponent().getClassName());
        // The number extra is 1, the banner index that was tapped, so the video page before the
        // pictures does not shift it.
        assertEquals(1, shown.getIntExtra("number", -1));
        TestBackend.settle();
    }

    /** Stores a pre-order of one line, the mug in Celadon at 15.90, and gives its product back. */
    private static YudanDB.YudanAddedProBean storeOneLine(int quantity) {
        YudanDB.YudanAddedProBean.DetailParamBean line = new YudanDB.YudanAddedProBean.DetailParamBean();
        line.setProperty("Celadon");
        line.setQuantity(quantity);
        line.setUnitPrice(1590);
        List<YudanDB.YudanAddedProBean.DetailParamBean> lines = new ArrayList<>();
        lines.add(line);
        YudanDB.YudanAddedProBean product = new YudanDB.YudanAddedProBean();
        product.setProductId("7301");
        product.setProductName("Enamel camping mug");
        product.setDetailParamBeans(lines);
        List<YudanDB.YudanAddedProBean> products = new ArrayList<>();
        products.add(product);
        // A new YudanDB replaces whatever was stored before, so earlier tests' lines cannot leak
        // in; callers set totals and product settings afterwards.
        YudanDBUtils.yudanDB = new YudanDB();
        YudanDBUtils.yudanDB.setYudanAddedProBeans(products);
        return product;
    }
}
