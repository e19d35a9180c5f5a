/*
 * Each test opens shop 501 through openShop, which waits for its two goods rows, then taps ⋮ and a
 * row of the popup through tapMenuItem. The popup is found by walking the views that Robolectric's
 * window manager holds for the activity and taking the first ListView that is shown; the row is
 * clicked by its adapter position. Chinese Version and Share are checked on the intents they
 * start. Shop Card first installs Gallery as the media provider and an output stream for its
 * picture, so the save can go through. It then checks that the dialog's bitmap is 1080 px wide and
 * was written out, that it is as high as the drawn view measured without a height bound, and that
 * each listed part shows inside it.
 */
package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The English shop page's ⋮ (top right) offers Chinese Version, Share and Shop Card: the first opens
 * the Chinese shop page of the same shop, the second the share chooser with the shop's link, the
 * third makes the shop card and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class EnglishShopMoreMenuTest {

    @Test
    public void chineseVersionOpensTheChineseShopPage() {
        ShopDetailActivity shop = openShop();
        tapMenuItem(shop, "Chinese Version");
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertNotNull(opened);
        // The Chinese shop page has the same simple name in another package, so it is named in
        // full; it takes the shop id under shopid.
        assertEquals(com.jallatix.shop.ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("shopid"));
    }

    @Test
    public void shareOpensTheChooserWithTheShopsLink() {
        ShopDetailActivity shop = openShop();
        tapMenuItem(shop, "Share");
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; that intent's text must carry both
        // the [S:501] marker and the shop link.
        Intent shared = opened.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("[S:501]") && text.contains("https://shop-share.example/shops/501"));
    }

    @Test
    public void shopCardIsMadeAndShown() throws Exception {
        // Gallery is installed before the shop opens, so the card's save to MediaStore reaches
        // Gallery and not Robolectric's media provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Anything the app writes to Gallery.PICTURE goes into saved, whose size shows later that
        // the card was stored.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(Gallery.PICTURE, saved);
        ShopDetailActivity shop = openShop();
        tapMenuItem(shop, "Shop Card");
        assertTrue("no card dialog", Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView picture = card.findViewById(R.id.imageView32);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        Bitmap made = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The card is drawn 1080 px wide, the same width used below to measure the drawn view.
        assertEquals(1080, made.getWidth());
        assertTrue("the card is not saved", saved.size() > 0);
        // the card is as high as what it holds: the drawn view's own height, measured without a bound
        ViewGroup drawn = ReflectionHelpers.getField(shop, "view1");
        // An exact 1080 width and an unspecified height give the height the content needs, which
        // the bitmap must match.
        drawn.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(drawn.getMeasuredHeight(), made.getHeight());
        // 2340 px is the full screen height of this config (780 dp at xxhdpi, times 3), so a card
        // stretched to the screen's height fails here.
        assertTrue("card " + made.getHeight() + " px high", made.getHeight() < 2340);
        // Each listed part must be visible and within the card's height; the resource entry name
        // in the message tells which one failed.
        for (int id : new int[]{R.id.iv_pic, R.id.tv_shop_name, R.id.ll_pro, R.id.tv_name, R.id.tv_email, R.id.iv_code}) {
            assertTrue(drawn.getResources().getResourceEntryName(id) + " not on the card", onCard(drawn, drawn.findViewById(id)));
        }
    }

    /** Whether view shows, not empty, within the card's picture. */
    private static boolean onCard(ViewGroup card, View view) {
        // Maps the view's own bounds into the card's coordinates, then walks up the parent chain
        // to the card, requiring every level to be VISIBLE. The view passes only if its mapped
        // rectangle is not empty and lies between the card's top and bottom; the horizontal
        // position is not checked. view must be a descendant of card, or the offset call throws.
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        card.offsetDescendantRectToMyCoords(view, at);
        for (View v = view; v != card; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return !at.isEmpty() && at.top >= 0 && at.bottom <= card.getHeight();
    }

    /**
     * The phone's picture gallery: takes the picture the app adds by its file path (the legacy
     * _data column, which Robolectric's scoped-storage media provider refuses) as its picture 1.
     */
    public static final class Gallery extends ContentProvider {
        /**
         * The one content URI that every insert returns, so the test can register an output stream
         * for it before the app saves.
         */
        static final Uri PICTURE = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert yields PICTURE whatever its values, so a stream the app opens on the
            // returned URI is the one registered by the test.
            return PICTURE;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The English shop as the English product page's supplier link opens it, its goods loaded. */
    private static ShopDetailActivity openShop() {
        TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, ShopDetailActivity.class)
                .putExtra("shopId", "501")
                .putExtra("title", "Harbor Mug Shop");
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerview);
        // Returning only after both goods rows show means the shop's answer has been handled
        // before the menu is used.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        return shop;
    }

    /** Taps ⋮ where it shows, then the popup menu's row that reads title (it must show in its window). */
    private static void tapMenuItem(ShopDetailActivity shop, String title) {
        Screens.tap(shop.findViewById(R.id.layout_top_right_2));
        // The popup lives in a window of its own, outside the activity's view tree, so it is
        // polled for through the window manager.
        assertTrue("no menu shown", Screens.runUntil(() -> menuList(shop) != null));
        ListView menu = menuList(shop);
        View label = Screens.find(menu, title);
        assertNotNull("no " + title + " in " + Screens.texts(menu), label);
        assertTrue(title + " not in the window", Screens.inWindow(label));
        // getPositionForView gives the adapter position of the row holding the label; subtracting
        // the first visible position turns it into a child index, e.g. position 2 with first
        // visible 0 is child 2.
        int position = menu.getPositionForView(label);
        menu.performItemClick(menu.getChildAt(position - menu.getFirstVisiblePosition()), position,
                menu.getAdapter().getItemId(position));
        // Idling the main looper runs what the click posts, such as starting an activity or
        // showing the card dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the popup menu that the activity's window manager shows, or null. */
    private static ListView menuList(ShopDetailActivity shop) {
        // The first ListView that is shown wins, in the order the window manager lists its views,
        // so a hidden list in an earlier window is passed over.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(shop.getWindowManager())).getViews()) {
            ListView found = findList(v);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static ListView findList(View v) {
        // Depth-first search that checks the view itself before its children and returns the first
        // ListView, whether shown or not; menuList checks that instead.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
