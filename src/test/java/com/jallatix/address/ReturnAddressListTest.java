package com.jallatix.address;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** The seller's return-address list asks for the user's addresses and shows only the return ones. */
@RunWith(RobolectricTestRunner.class)
public class ReturnAddressListTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void showsOnlyReturnAddresses() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-addr";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shdz.class)
                .putExtra("where", "seller_ship").putExtra("title", "退货地址选择").putExtra("orderId", "A1");
        Shdz activity = Robolectric.buildActivity(Shdz.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the test idles until the adapter has a row before it
        // asserts.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/address/json_index.htm");
        assertEquals(true, asked.path.endsWith("/app/login/address/json_index.htm"));
        assertEquals("u-addr", asked.params.get("uuid"));
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout. This exact 1080 by 4000
        // px pass binds the first row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView name = list.getChildAt(0).findViewById(R.id.shdzItemShr);
        assertEquals("Li Wei", name.getText().toString());
        TextView area = list.getChildAt(0).findViewById(R.id.shdzItemDq);
        assertEquals("浙江金华义乌", area.getText().toString());
    }
}
