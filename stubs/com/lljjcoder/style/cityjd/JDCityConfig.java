// Stand-in for citypickerview's com.lljjcoder.style.cityjd.JDCityConfig (not served by any registry).
package com.lljjcoder.style.cityjd;

/**
 * Settings of the {@link JDCityPicker}: how many levels it shows.
 */
public class JDCityConfig {

    public enum ShowType {
        PRO_CITY, PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {

        public Builder() {
        }

        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
