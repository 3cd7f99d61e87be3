/*
 * Gson target for the wonders response: the "wonder" array becomes WonderBean items, and the list
 * stays empty when the key is absent.
 */
package jn.app.countryallinone.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.WonderBean;

public class WonderResponse {

    @SerializedName("wonder")
    private ArrayList<WonderBean> wonderlist = new ArrayList<WonderBean>();

    public ArrayList<WonderBean> getWonderlist() {
        return wonderlist;
    }

    public void setWonderlist(ArrayList<WonderBean> wonderlist) {
        this.wonderlist = wonderlist;
    }
}
