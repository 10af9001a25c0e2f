/*
 * Wires each view field of a ChipBoxAdapter.ChipBoxItemHolder to the matching child of a row view,
 * and later clears those fields. The constructor looks up every view by id in the row's root view
 * and stores it in the holder's package-private fields; unbind nulls the same fields and lets go
 * of the holder. Each binding can be released once, since a second unbind finds the target already
 * cleared and throws.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

/**
 * Set by the constructor and held until unbind; a null value marks a binding that was already
 * released.
 */
public class ChipBoxAdapter$ChipBoxItemHolder_ViewBinding implements Unbinder {
  private ChipBoxAdapter.ChipBoxItemHolder target;

  /**
   * findRequiredViewAsType throws if an id is missing from the row or its view is not of the given
   * class, so the row layout and these ids must stay in step. The quoted field names are used only
   * in that error message.
   */
  public ChipBoxAdapter$ChipBoxItemHolder_ViewBinding(ChipBoxAdapter.ChipBoxItemHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv_image, "field 'imageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'nameText'", TextView.class);
    target.chipNumberText = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_number, "field 'chipNumberText'", TextView.class);
    target.chipDesc1 = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_desc_1, "field 'chipDesc1'", TextView.class);
    target.chipDesc2 = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_desc_2, "field 'chipDesc2'", TextView.class);
    target.chipDesc3 = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_desc_3, "field 'chipDesc3'", TextView.class);
    target.chipDesc4 = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_desc_4, "field 'chipDesc4'", TextView.class);
    target.chipDesc5 = Utils.findRequiredViewAsType(source, R.id.item_tv_chip_desc_5, "field 'chipDesc5'", TextView.class);
    target.mChipLayout1 = Utils.findRequiredViewAsType(source, R.id.item_layout_chip_1, "field 'mChipLayout1'", LinearLayout.class);
    target.mChipLayout2 = Utils.findRequiredViewAsType(source, R.id.item_layout_chip_2, "field 'mChipLayout2'", LinearLayout.class);
    target.mChipLayout3 = Utils.findRequiredViewAsType(source, R.id.item_layout_chip_3, "field 'mChipLayout3'", LinearLayout.class);
    target.mChipLayout4 = Utils.findRequiredViewAsType(source, R.id.item_layout_chip_4, "field 'mChipLayout4'", LinearLayout.class);
    target.mChipLayout5 = Utils.findRequiredViewAsType(source, R.id.item_layout_chip_5, "field 'mChipLayout5'", LinearLayout.class);
    // The option panel, its arrow image and the clickable header feed the expand and collapse
    // toggle that ChipBoxAdapter.onBindViewHolder sets up.
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.layout_option, "field 'optionLayout'", LinearLayout.class);
    target.optionImage = Utils.findRequiredViewAsType(source, R.id.item_iv_option, "field 'optionImage'", ImageView.class);
    target.clickLayout = Utils.findRequiredViewAsType(source, R.id.layout_click, "field 'clickLayout'", LinearLayout.class);
    target.mergeImage = Utils.findRequiredViewAsType(source, R.id.item_iv_merge_chip, "field 'mergeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the views below can still be
    // nulled after the binding has let go of the holder.
    ChipBoxAdapter.ChipBoxItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind call fails the check above.
    this.target = null;

    target.imageView = null;
    target.nameText = null;
    target.chipNumberText = null;
    target.chipDesc1 = null;
    target.chipDesc2 = null;
    target.chipDesc3 = null;
    target.chipDesc4 = null;
    target.chipDesc5 = null;
    target.mChipLayout1 = null;
    target.mChipLayout2 = null;
    target.mChipLayout3 = null;
    target.mChipLayout4 = null;
    target.mChipLayout5 = null;
    target.optionLayout = null;
    target.optionImage = null;
    target.clickLayout = null;
    target.mergeImage = null;
  }
}
