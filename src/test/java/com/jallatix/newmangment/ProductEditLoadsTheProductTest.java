package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Editing a product from goods management: the upload form is filled with the product the API answers. */
@RunWith(RobolectricTestRunner.class)
public class ProductEditLoadsTheProductTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void fillsTheFormWithTheProduct() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadProNewActivity.class)
                .putExtra("pid", "6401").putExtra("sellFlag", "1").putExtra("fTid", "0");
        UploadProNewActivity activity = Robolectric.buildActivity(UploadProNewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.upload_edit_pro_title);
        Screens.runUntil(() -> title.getText().length() > 0);

        assertEquals("Linen table runner", title.getText().toString());
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/workapi/public/product/product_edit.htm")) {
                asked = r;
            }
        }
        assertEquals("6401", asked.params.get("productId"));
        assertEquals("u-3", asked.params.get("uuid"));
    }
}
