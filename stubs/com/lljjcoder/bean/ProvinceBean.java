// Stand-in for citypickerview's com.lljjcoder.bean.ProvinceBean (not served by any registry).
package com.lljjcoder.bean;

/**
 * A province chosen in the city picker.
 */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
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
