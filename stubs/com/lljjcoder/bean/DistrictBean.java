// Stand-in for citypickerview's com.lljjcoder.bean.DistrictBean (not served by any registry).
package com.lljjcoder.bean;

/**
 * A district chosen in the city picker.
 */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
