/*
 * Binds a list of CountryBean records to country_item rows in a fast-scroll RecyclerView, grouped
 * under sticky headers keyed by the first character of each country name. onBindViewHolder fills
 * in the name and capital, joins the calling codes, domains and currency names with commas, and
 * shows "N/A" for missing values. It loads the flag through Glide, using a separate SVG pipeline
 * for .svg URLs. A row tap opens BaseDetailActivity with the row index, and a share tap checks
 * storage-write permission on newer releases before handing the row view to the ClickInterface.
 * The myholder field holds the row bound last, and setfont and the permission Snackbar read it.
 */
package jn.app.countryallinone.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.InputStream;
import java.util.ArrayList;

import jn.app.countryallinone.BaseDetailActivity;
import jn.app.countryallinone.BeanClass.CountryBean;
import jn.app.countryallinone.BeanClass.CurrancyBean;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.View.FastScrollRecyclerView;
import jn.app.countryallinone.View.SvgDecoder;
import jn.app.countryallinone.View.SvgDrawableTranscoder;
import jn.app.countryallinone.View.SvgSoftwareLayerSetter;

/**
 * Both the sticky-header contract and the fast-scroll section contract derive from the same
 * first-character rule, so the scroll bubble letter and the header text always match.
 */
public class CountryHeadersAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    ArrayList<CountryBean> country_list;
    int click = 0;
    /**
     * Overwritten on every onBindViewHolder call, so outside a bind it points at whichever row was
     * bound most recently, not at a tapped row.
     */
    MyViewHolder myholder;
    /**
     * Set on each share tap to the main_layout of the tapped row, and passed on to the interface.
     */
    View shareView;
    /**
     * codelist, domainlist and curancy are reassigned from the current bean on every bind and
     * carry nothing between rows.
     */
    ArrayList<String> codelist;
    ArrayList<String> domainlist;
    ArrayList<CurrancyBean> curancy;
    /**
     * Rebuilt on every bind. It reads the Uri as a stream, decodes it to SVG and transcodes it to
     * PictureDrawable, and the cache decoder re-reads cached source bytes as SVG.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    SharedPreferences sharedPreferences;

    RecyclerView recycleView;

    Context con;
    ClickInterface anInterface;

    /**
     * The activity is stored as the Context, and requestForSpecificPermission casts it back to
     * Activity, so it must be one. The list is the caller's own instance, not a copy.
     */
    public CountryHeadersAdapter(FastScrollRecyclerView list, FragmentActivity activity, ArrayList<CountryBean> countryBeans) {
        this.con = activity;
        this.country_list = countryBeans;
        this.recycleView = list;
        sharedPreferences = con.getSharedPreferences(MyApplication.PREFERENCE_TAG, Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Kept in a field so setfont and the permission Snackbar can reach the holder without
        // taking parameters.
        myholder = (MyViewHolder) holder;
        ////set name
        if (country_list.get(position).getName() != null) {
            if (!country_list.get(position).getName().isEmpty()) {
                myholder.countryname.setText(country_list.get(position).getName());
            } else {
                myholder.countryname.setText("N/A");
            }
        } else {
            myholder.countryname.setText("N/A");
        }

        //////set capital
        if (country_list.get(position).getCapital() != null) {
            if (!country_list.get(position).getCapital().isEmpty()) {
                myholder.capital.setText(country_list.get(position).getCapital());
            } else {
                myholder.capital.setText("N/A");
            }
        } else {
            myholder.capital.setText("N/A");
        }

        ////////set code
        codelist = country_list.get(position).getCallingCodes();
        if (codelist != null) {
            String call = "";
            if (!codelist.isEmpty()) {
                for (int i = 0; i < codelist.size(); i++) {
                    if (call.isEmpty()) {
                        call = codelist.get(i);
                    } else {
                        call = call + "," + codelist.get(i);
                    }
                    if (call.isEmpty()) {
                        myholder.code.setText("N/A");
                    } else {
                        myholder.code.setText(call);
                    }
                }
            } else {
                myholder.code.setText("N/A");
            }
        } else {
            myholder.code.setText("N/A");
        }

        ///////set web name
        domainlist = country_list.get(position).getTopLevelDomain();
        if (domainlist != null) {
            String web = "";
            if (!domainlist.isEmpty()) {
                for (int i = 0; i < domainlist.size(); i++) {
                    if (web.isEmpty()) {
                        web = domainlist.get(i);
                    } else {
                        web = web + "," + domainlist.get(i);
                    }
                    myholder.web_name.setText(web);
                }
            } else {
                myholder.web_name.setText("N/A");
            }
        } else {
            myholder.web_name.setText("N/A");
        }

        // Each CurrancyBean contributes its name to the same comma-joined text.
        curancy = country_list.get(position).getCurrencies();
        if (curancy != null) {
            String cur = "";
            if (!curancy.isEmpty()) {
                for (int i = 0; i < curancy.size(); i++) {
                    if (cur.isEmpty()) {
                        cur = curancy.get(i).getName();
                    } else {
                        cur = cur + "," + curancy.get(i).getName();
                    }
                    myholder.currancy.setText(cur);
                }
            } else {
                myholder.currancy.setText("N/A");
            }
        } else {
            myholder.currancy.setText("N/A");
        }
        // position is the index at bind time. MyApplication.increaseclick runs first, then
        // BaseDetailActivity receives the index as the "position" int extra.
        myholder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.increaseclick();
                Intent goingIntent = new Intent(con, BaseDetailActivity.class);
                goingIntent.putExtra("position", position);
                con.startActivity(goingIntent);
            }
        });

        // The fonts go onto the holder just stored in myholder, so they must be applied after that
        // assignment.
        setfont();
        ////svg work
        requestBuilder = Glide.with(con)
                .using(Glide.buildStreamModelLoader(Uri.class, con), InputStream.class)
                .from(Uri.class).as(SVG.class).transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder()).cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                .decoder(new SvgDecoder()).error(R.drawable.placeholder_image).animate(android.R.anim.fade_in).listener(new SvgSoftwareLayerSetter<Uri>());

        Uri uri = Uri.parse(country_list.get(position).getFlag());
        String image = country_list.get(position).getFlag();

        // The extension is the text from the last dot onward, so "flags/fra.svg" gives ".svg" and
        // goes through the SVG builder with the source cached on disk. Any other extension uses
        // Glide's default loader with the same placeholder on error.
        if (image.substring(image.lastIndexOf("."), image.length()).equals(".svg")) {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(uri).into(myholder.flag);
        } else {
            Glide.with(con).load(country_list.get(position).getFlag())
                    .error(R.drawable.placeholder_image).into(myholder.flag);
        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. Otherwise it shows a long Snackbar
     * anchored on the last bound row's ripple, whose Settings action opens this app's details
     * screen, and returns false so the caller goes on to request the permission.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            Snackbar snackbar = Snackbar.make(myholder.ripple, "Go to settings and enable permissions", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(con.getResources().getColor(R.color.colorPrimary));
            TextView tv = snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(con.getResources().getColor(R.color.tabcolor));

            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", con.getPackageName(), null);
                    i.setData(uri);
                    con.startActivity(i);
                }
            });
            snackbar.setActionTextColor(con.getResources().getColor(R.color.red));
            MyApplication.setFont(snackbar.getView().findViewById(R.id.snackbar_action), MyApplication.ARLRDBD);
            MyApplication.setFont(tv, MyApplication.ARLRDBD);
            snackbar.show();
            return false;
        }
    }


    //get permission if not already have
    private void requestForSpecificPermission() {
        // Request code 101 is the value the Activity's onRequestPermissionsResult receives for
        // this request.
        ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }


    //if permission granted then show panel
    public void ShareImageandText(int position, View view) {
        // setInterface must have been called first. This runs inside the share listener's try
        // block, which catches anything it throws.
        anInterface.onclickItem(position, view);
    }


    private void setfont() {
        MyApplication.setFont(myholder.capital, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.countryname, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.currancy, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.code, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.web_name, MyApplication.ARLRDBD);
    }

    @Override
    public int getItemCount() {
        return country_list.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Gives the first character of the name as the fast-scroll bubble text, or "" for an empty
        // name.
        return country_list.get(position).getName().isEmpty() ? "" : String.valueOf(country_list.get(position).getName().charAt(0));
    }

    /**
     * The fragment must implement ClickInterface, since ShareImageandText calls it for every share
     * tap.
     */
    public void setInterface(CountriesFragment countriesFragment) {
        this.anInterface = countriesFragment;

    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose names start with the same char share an id, so "Nepal" and "Niger" both give
        // 'N' (78) and an empty name gives 0. The library groups adjacent rows with equal ids, so
        // the list has to be sorted by name to get one header per letter.
        return country_list.get(position).getName().isEmpty() ? 0 : country_list.get(position).getName().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
        // The subclass is anonymous because RecyclerView.ViewHolder is abstract. The
        // section_header root must be a TextView for the cast in onBindHeaderViewHolder to work.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;
        // The header text reuses getSectionName, so the header and the fast-scroll bubble show the
        // same letter.
        textView.setText(getSectionName(position));
        viewholder.itemView.setBackgroundColor(con.getResources().getColor(R.color.header));
    }

    /**
     * Looks up the row's views once. The share listener is attached here rather than in
     * onBindViewHolder, so it reads the current adapter position when tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView countryname;
        private TextView capital;
        private TextView currancy;
        private TextView code;
        private TextView web_name;
        private ImageView flag;
        private ImageView share;
        RelativeLayout ripple;

        public MyViewHolder(View itemView) {
            super(itemView);

            ripple = itemView.findViewById(R.id.main_layout);
            countryname = itemView.findViewById(R.id.countryname);
            capital = itemView.findViewById(R.id.capital);
            currancy = itemView.findViewById(R.id.currancy);
            code = itemView.findViewById(R.id.code);
            web_name = itemView.findViewById(R.id.web_name);
            flag = itemView.findViewById(R.id.flag);

            share = itemView.findViewById(R.id.share);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetches the tapped row's main_layout from the RecyclerView by current
                    // adapter position, and that view is what the interface receives.
                    shareView = recycleView.findViewHolderForAdapterPosition(getAdapterPosition())
                            .itemView.findViewById(R.id.main_layout);

                    // Any exception thrown in this block, including one from an unset interface,
                    // is caught and dropped.
                    try {

                        // Above API 22 the storage-write permission needs a runtime grant. On
                        // older releases the share goes straight through.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (!checkIfAlreadyhavePermission()) {
                                requestForSpecificPermission();
                            } else {
                                // The icon is hidden only while onclickItem runs, so anything the
                                // callback reads or draws from the row during that call sees it
                                // gone.
                                share.setVisibility(View.GONE);
                                ShareImageandText(getAdapterPosition(), shareView);
                                share.setVisibility(View.VISIBLE);
                            }
                        } else {
                            share.setVisibility(View.GONE);
                            ShareImageandText(getAdapterPosition(), shareView);
                            share.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }

    }

}
