// Stand-in for ConvenientBanner 2.0.x com.bigkoo.convenientbanner.listener.OnItemClickListener.
package com.bigkoo.convenientbanner.listener;

/**
 * Told which page was tapped, as an index into the list given to setPages.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
