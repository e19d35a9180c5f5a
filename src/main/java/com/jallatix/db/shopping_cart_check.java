package com.jallatix.db;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * The cart screen's bookkeeping for one product: its shop checkbox and its property views.
 */
public class shopping_cart_check {
    public CheckBox check;
    public boolean isJuPianYi;
    public int productId;
    public ArrayList<View> view_list = new ArrayList<View>();
}
