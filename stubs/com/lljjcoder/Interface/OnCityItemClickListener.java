// Stand-in for citypickerview's com.lljjcoder.Interface.OnCityItemClickListener (not served by any registry).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * Told what the user chose in the city picker, or that the picker was cancelled. Both methods do
 * nothing unless overridden.
 */
public abstract class OnCityItemClickListener {

    /**
     * Called with the chosen province, city and district; district is null when the picker shows
     * only two levels.
     */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
