package com.jallatix.express.adapter;

import android.content.Context;

/**
 * The courier-service lists of waiting, handled and cancelled express orders. They show the same
 * express.ListBean rows, with the same row and submit clicks, as the taking list, so this adapter
 * is that one under the name these lists use.
 */
public class CSExpressListAdapter extends CSExpressTakingListAdapter {

    public CSExpressListAdapter(Context ctx) {
        super(ctx);
    }
}
