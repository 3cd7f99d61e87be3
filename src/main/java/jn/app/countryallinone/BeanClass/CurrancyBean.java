package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped currency of a country; only its name is shown.
 */
public class CurrancyBean {

    @SerializedName("name")
    private String name;


    public String getName() {
        return name;
    }
}
