package jn.app.countryallinone.BeanClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-mapped record of one country. Each field binds to the exact JSON key in its annotation; a
 * missing key leaves the field null, which the screens show as "N/A".
 */
public class CountryBean {

    @SerializedName("name")
    private String name;

    @SerializedName("capital")
    private String capital;

    @SerializedName("callingCodes")
    private ArrayList<String> callingCodes;

    @SerializedName("topLevelDomain")
    private ArrayList<String> topLevelDomain;

    @SerializedName("currencies")
    private ArrayList<CurrancyBean> currencies;

    @SerializedName("flag")
    private String flag;

    @SerializedName("languages")
    private ArrayList<LanguageBean> languages;


    public String getName() {
        return name;
    }

    public String getCapital() {
        return capital;
    }

    public ArrayList<String> getCallingCodes() {
        return callingCodes;
    }

    public ArrayList<String> getTopLevelDomain() {
        return topLevelDomain;
    }

    public ArrayList<CurrancyBean> getCurrencies() {
        return currencies;
    }

    public String getFlag() {
        return flag;
    }

    public ArrayList<LanguageBean> getLanguages() {
        return languages;
    }
}
