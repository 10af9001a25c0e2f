/*
 * Callback giving the chosen DiggedItem list together with an int deposit flag.
 */
package com.valdarix.treasure.intf;

import com.valdarix.treasure.model.DiggedItem;

import java.util.ArrayList;

public interface OnDiggedItemSelectedListener {
   void onItemSelected(ArrayList<DiggedItem> items, int depositFlag);
}
