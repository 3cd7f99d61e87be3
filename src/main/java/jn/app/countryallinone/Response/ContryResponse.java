/*
 * Gson target for a JSON object whose "country" array becomes a list of CountryBean. The list
 * starts empty, so a response without that key yields an empty list rather than null.
 */
package jn.app.countryallinone.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.CountryBean;

public class ContryResponse {

    @SerializedName("country")
    private ArrayList<CountryBean> countrylist = new ArrayList<CountryBean>();

    public ArrayList<CountryBean> getCountrylist() {
        return countrylist;
    }

    public void setCountrylist(ArrayList<CountryBean> countrylist) {
        this.countrylist = countrylist;
    }

}
