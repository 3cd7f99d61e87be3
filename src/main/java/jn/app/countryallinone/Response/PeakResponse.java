/*
 * Gson target that reads the "country" array into PeakBean items. The list starts empty, so a
 * missing key gives an empty list.
 */
package jn.app.countryallinone.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.PeakBean;

public class PeakResponse {

    @SerializedName("country")
    private ArrayList<PeakBean> peaklist = new ArrayList<PeakBean>();

    public ArrayList<PeakBean> getPeaklist() {
        return peaklist;
    }

    public void setPeaklist(ArrayList<PeakBean> peaklist) {
        this.peaklist = peaklist;
    }
}
