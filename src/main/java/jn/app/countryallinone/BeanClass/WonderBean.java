package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped record of one wonder. image is a file name, appended to the wonder_image_url key's
 * value to load the picture.
 */
public class WonderBean {

    @SerializedName("name")
    private String name;

    @SerializedName("country")
    private String country;

    @SerializedName("image")
    private String image;


    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }
}
