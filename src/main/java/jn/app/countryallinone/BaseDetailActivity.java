/*
 * Looks up a country by index in MyApplication's current country list, fills the text views
 * through show, lists the languages with LangNameListAdapter and loads the flag with Glide. join
 * turns string lists into comma-joined text, and show puts "N/A" in place of any null or empty
 * value, so a missing field never leaves a view blank.
 */
package jn.app.countryallinone;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jn.app.countryallinone.Adapter.LangNameListAdapter;
import jn.app.countryallinone.BeanClass.CountryBean;
import jn.app.countryallinone.BeanClass.CurrancyBean;
import jn.app.countryallinone.BeanClass.LanguageBean;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.View.SvgDecoder;
import jn.app.countryallinone.View.SvgDrawableTranscoder;
import jn.app.countryallinone.View.SvgSoftwareLayerSetter;

/**
 * Shows one country of the list the Countries tab shows now (full or filtered); the "position"
 * extra is the tapped row's index in that list.
 */
public class BaseDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_detail);

        // The index defaults to 0 when the extra is missing. It must refer to the same list that
        // was on screen when the row was tapped, or another country opens.
        CountryBean country = MyApplication.getInstance().getCountry_list().get(getIntent().getIntExtra("position", 0));
        setTitle(country.getName());
        show(R.id.countryname, "", country.getName());
        show(R.id.capital, "Capital: ", country.getCapital());
        show(R.id.code, "Calling codes: ", join(country.getCallingCodes()));
        show(R.id.web_name, "Domains: ", join(country.getTopLevelDomain()));
        // Null currencies give an empty list, which joins to "" and so shows as "Currencies: N/A".
        ArrayList<String> currencies = new ArrayList<>();
        if (country.getCurrencies() != null) {
            for (CurrancyBean currency : country.getCurrencies()) {
                currencies.add(currency.getName());
            }
        }
        show(R.id.currancy, "Currencies: ", join(currencies));

        RecyclerView languages = findViewById(R.id.languages);
        languages.setLayoutManager(new LinearLayoutManager(this));
        // An empty list replaces missing languages, so the adapter always gets a non-null list.
        languages.setAdapter(new LangNameListAdapter(this, country.getLanguages() != null ? country.getLanguages() : new ArrayList<LanguageBean>()));

        // The same two ways of loading a flag as the list rows.
        ImageView flag = findViewById(R.id.flag);
        // A URL ending in .svg goes through the SVG pipeline: the stream is decoded by SvgDecoder
        // and transcoded to a PictureDrawable. With the SOURCE disk strategy the raw file is
        // cached and read back through FileToStreamDecoder. Other URLs use Glide's default bitmap
        // loading; both paths show placeholder_image on error.
        if (country.getFlag().endsWith(".svg")) {
            Glide.with(this).using(Glide.buildStreamModelLoader(Uri.class, this), InputStream.class)
                    .from(Uri.class).as(SVG.class).transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                    .sourceEncoder(new StreamEncoder()).cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                    .decoder(new SvgDecoder()).error(R.drawable.placeholder_image).listener(new SvgSoftwareLayerSetter<Uri>())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).load(Uri.parse(country.getFlag())).into(flag);
        } else {
            Glide.with(this).load(country.getFlag()).error(R.drawable.placeholder_image).into(flag);
        }
    }

    private static String join(List<String> values) {
        // A null list returns null and an empty one returns "", and show displays both as N/A;
        // ["a", "b"] gives "a,b" with no space.
        return values == null ? null : TextUtils.join(",", values);
    }

    /**
     * Shows the label and the value, or "N/A" for a missing or empty value.
     */
    private void show(int id, String label, String value) {
        TextView view = findViewById(id);
        view.setText(label + (TextUtils.isEmpty(value) ? "N/A" : value));
        MyApplication.setFont(view, MyApplication.ARLRDBD);
    }
}
