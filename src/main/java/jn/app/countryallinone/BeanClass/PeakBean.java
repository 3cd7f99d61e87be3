/*
 * Holds one record of Country, Peak, Elevation and RangeLevel2 strings that Gson fills from JSON,
 * each field bound to the exactly cased key in its annotation; the setters let code fill it by
 * hand as well.
 */
package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

public class PeakBean {


    @SerializedName("Country")
    private String Country;

    @SerializedName("Peak")
    private String Peak;

    /**
     * Elevation stays raw text, so units or formatting in the JSON pass through unchanged and
     * nothing here parses it as a number.
     */
    @SerializedName("Elevation")
    private String Elevation;

    @SerializedName("RangeLevel2")
    private String RangeLevel2;




    public String getCountry() {
        return Country;
    }

    public String getPeak() {
        return Peak;
    }

    public String getElevation() {
        return Elevation;
    }

    public String getRangeLevel2() {
        return RangeLevel2;
    }


    public void setCountry(String country) {
        Country = country;
    }

    public void setPeak(String peak) {
        Peak = peak;
    }

    public void setElevation(String elevation) {
        Elevation = elevation;
    }

    public void setRangeLevel2(String rangeLevel2) {
        RangeLevel2 = rangeLevel2;
    }
}
