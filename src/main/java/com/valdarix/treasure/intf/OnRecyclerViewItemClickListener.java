/*
 * Row-click callback giving the clicked view and its position; ShopFragment uses that position to
 * index its item lists.
 */
package com.valdarix.treasure.intf;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(View v, int position);
}
