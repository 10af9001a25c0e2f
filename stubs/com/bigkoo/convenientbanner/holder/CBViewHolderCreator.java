// Stand-in for ConvenientBanner 2.0.x com.bigkoo.convenientbanner.holder.CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link Holder} for each banner page. The type is left unbounded on purpose: callers
 * implement it raw, returning Object.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
