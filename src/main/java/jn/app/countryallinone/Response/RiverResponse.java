/*
 * Gson target that reads the "rivers" array into RiverBean items. When the key is missing, the
 * initial empty list remains.
 */
package jn.app.countryallinone.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.RiverBean;

public class RiverResponse {

    @SerializedName("rivers")
    private ArrayList<RiverBean> riverslist = new ArrayList<RiverBean>();

    public ArrayList<RiverBean> getRiverslist() {
        return riverslist;
    }

    public void setRiverslist(ArrayList<RiverBean> riverslist) {
        this.riverslist = riverslist;
    }

}
