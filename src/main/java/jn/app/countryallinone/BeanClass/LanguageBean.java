package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped language spoken in a country; only its name is shown.
 */
public class LanguageBean {

    @SerializedName("name")
    private String name;


    public String getName() {
        return name;
    }
}
