// Stand-in for citypickerview's com.lljjcoder.bean.CityBean (not served by any registry).
package com.lljjcoder.bean;

/**
 * A city chosen in the city picker.
 */
public class CityBean {

    private final String name;

    public CityBean(String name) {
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
