/*
 * Holds one record that Gson fills from JSON, keeping name, km, miles, area, discharge, Outflow
 * and Countries as strings under the keys in their annotations, with setters for filling it by
 * hand.
 */
package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

public class RiverBean {

    @SerializedName("name")
    private String name;

    /**
     * km and miles are separate text fields with nothing tying them together, so setting one
     * leaves the other as it was.
     */
    @SerializedName("km")
    private String km;

    @SerializedName("miles")
    private String miles;

    @SerializedName("area")
    private String area;

    @SerializedName("discharge")
    private String discharge;

    @SerializedName("Outflow")
    private String Outflow;

    /**
     * Countries is one string rather than a list, so several countries arrive as whatever text the
     * JSON holds.
     */
    @SerializedName("Countries")
    private String Countries;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDischarge() {
        return discharge;
    }

    public void setDischarge(String discharge) {
        this.discharge = discharge;
    }

    public String getOutflow() {
        return Outflow;
    }

    public void setOutflow(String outflow) {
        Outflow = outflow;
    }

    public String getCountries() {
        return Countries;
    }

    public void setCountries(String countries) {
        Countries = countries;
    }

}
