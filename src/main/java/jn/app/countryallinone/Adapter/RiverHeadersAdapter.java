/*
 * Binds a list of RiverBean rows into a RecyclerView that shows sticky letter headers and
 * fast-scroll section labels, both keyed on the first character of each river's name. Each bind
 * fills the row's text fields, substituting "N/A" for null or empty values, and builds a nested
 * vertical list from the comma-separated countries string. A share tap first checks the storage
 * write permission on API 23 and above. It then passes the position and the row's ripple layout to
 * the ClickInterface given through setInterface, which must be set before any share tap. A tap on
 * the row body feeds a shared click counter in MyApplication.
 */
package jn.app.countryallinone.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.RiverBean;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.View.FastScrollRecyclerView;

/**
 * Implements both the sticky-header and the fast-scroll contracts, so the header letter and the
 * scroll bubble come from the same first-character rule. Headers merge only across adjacent rows
 * with the same id, so names that are not sorted repeat letters.
 */
public class RiverHeadersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Holds the holder from the most recent onBindViewHolder. setfont and
     * checkIfAlreadyhavePermission both read it, so the Snackbar anchors on the last bound row,
     * not necessarily the tapped one.
     */
    MyViewHolder myholder;
    Context con;
    ArrayList<RiverBean> riverlist;
    /**
     * Kept so the share listener can look up the tapped row's holder by adapter position.
     */
    RecyclerView recycleView;
    /**
     * Receives share requests and stays null until setInterface is called.
     */
    ClickInterface anInterface;
    SharedPreferences sharedPreferences;
    /**
     * Overwritten on every share tap with the tapped row's ripple layout.
     */
    View shareView;
    int click = 0;

    /**
     * The activity is stored as the context and is later cast to Activity for the permission
     * request; the FragmentActivity parameter makes that cast hold.
     */
    public RiverHeadersAdapter(FastScrollRecyclerView list, FragmentActivity activity, ArrayList<RiverBean> riverlist) {
        con = activity;
        this.riverlist = riverlist;
        recycleView = list;
        sharedPreferences = con.getSharedPreferences(MyApplication.PREFERENCE_TAG, Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater is used to inflate the view from xml.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.river_item, parent, false);
        //return final view which is ready to display.
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        /*For each item at specific position, we get the object so that set the values accordinly*/
        myholder = (MyViewHolder) holder;

        // Fonts are reapplied on every bind through the myholder field, so this call must come
        // after the assignment above.
        setfont();

        // Every text field follows the same rule: null or empty shows "N/A", otherwise the raw
        // string. Setting text every time also overwrites whatever a recycled holder showed
        // before.
        if (riverlist.get(position).getName() != null) {
            if (!riverlist.get(position).getName().isEmpty()) {
                myholder.rivername.setText(riverlist.get(position).getName());
            } else {
                myholder.rivername.setText("N/A");
            }
        } else {
            myholder.rivername.setText("N/A");
        }
        if (riverlist.get(position).getKm() != null) {
            if (!riverlist.get(position).getKm().isEmpty()) {
                myholder.km_value.setText(riverlist.get(position).getKm());
            } else {
                myholder.km_value.setText("N/A");
            }
        } else {
            myholder.km_value.setText("N/A");
        }

        if (riverlist.get(position).getMiles() != null) {
            if (!riverlist.get(position).getMiles().isEmpty()) {
                myholder.mile_value.setText(riverlist.get(position).getMiles());
            } else {
                myholder.mile_value.setText("N/A");
            }
        } else {
            myholder.mile_value.setText("N/A");
        }

        if (riverlist.get(position).getDischarge() != null) {
            if (!riverlist.get(position).getDischarge().isEmpty()) {
                myholder.discharge_value.setText(riverlist.get(position).getDischarge());
            } else {
                myholder.discharge_value.setText("N/A");
            }
        } else {
            myholder.discharge_value.setText("N/A");
        }
        if (riverlist.get(position).getArea() != null) {
            if (!riverlist.get(position).getArea().isEmpty()) {
                myholder.area_value.setText(riverlist.get(position).getArea());
            } else {
                myholder.area_value.setText("N/A");
            }
        } else {
            myholder.area_value.setText("N/A");
        }
        if (riverlist.get(position).getOutflow() != null) {
            if (!riverlist.get(position).getOutflow().isEmpty()) {
                myholder.outflow_name.setText(riverlist.get(position).getOutflow());
            } else {
                myholder.outflow_name.setText("N/A");
            }
        } else {
            myholder.outflow_name.setText("N/A");
        }
        // This is a one-based index in list order, not a field of the bean; for example, position
        // 0 shows "1".
        myholder.count.setText((position + 1) + "");

        // A null or empty countries string shows the text_nill label and clears the nested
        // adapter, so a recycled row does not keep the previous river's countries.
        if (riverlist.get(position).getCountries() != null) {
            if (!riverlist.get(position).getCountries().isEmpty()) {
                ArrayList<String> countries = new ArrayList<>();
                // Splits on commas and trims each piece, so "Brazil, Peru ,Colombia" gives Brazil,
                // Peru and Colombia. String.split drops trailing empty strings, but ",," in the
                // middle still yields an empty entry.
                String[] result = riverlist.get(position).getCountries().split(",");
                for (int i = 0; i < result.length; i++) {
                    countries.add(result[i].trim());
                }
                // A new vertical layout manager and a new FactsListAdapter are created on every
                // bind, replacing whatever the recycled nested list held.
                LinearLayoutManager layoutManager = new LinearLayoutManager(con);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                myholder.country_name.setLayoutManager(layoutManager);
                FactsListAdapter adapter = new FactsListAdapter(con,countries);
                myholder.country_name.setAdapter(adapter);
                myholder.text_nill.setVisibility(View.GONE);
            } else {
                myholder.text_nill.setVisibility(View.VISIBLE);
                myholder.country_name.setAdapter(null);
            }
        } else {
            myholder.text_nill.setVisibility(View.VISIBLE);
            myholder.country_name.setAdapter(null);
        }

        // The listener is replaced on each bind and ignores the position. It only counts the tap
        // in MyApplication and hands the context to showAdEveryFifthClick.
        myholder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.increaseclick();
                MyApplication.showAdEveryFifthClick(con);
            }
        });
    }

    /**
     * Forwards straight to the ClickInterface, so setInterface must have been called first.
     */
    public void ShareImageandText(int position, View shareView) {
        anInterface.onclickItem(position, shareView);
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. Otherwise it shows a long Snackbar
     * anchored on the last bound holder's ripple view, with a Settings action, and returns false;
     * the caller then also fires the system request.
     */
    private boolean checkIfAlreadyhavePermission() {

        int result = ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            final Snackbar snackbar = Snackbar.make(myholder.ripple, "Go to settings and enable permissions", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(con.getResources().getColor(R.color.colorPrimary));
            TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(con.getResources().getColor(R.color.tabcolor));
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI carrying this app's package name makes the settings intent
                    // open this app's own details page.
                    Uri uri = Uri.fromParts("package", con.getPackageName(), null);
                    intent.setData(uri);
                    con.startActivity(intent);
                }
            });
            snackbar.setActionTextColor(con.getResources().getColor(R.color.red));
            // The Snackbar's action and message views are fetched by their support-library ids so
            // they can be recolored and given the ARLRDBD font.
            MyApplication.setFont(snackbar.getView().findViewById(android.support.design.R.id.snackbar_action), MyApplication.ARLRDBD);
            MyApplication.setFont(textView, MyApplication.ARLRDBD);
            snackbar.show();
            return false;
        }
    }

    /**
     * The result is delivered to the activity's onRequestPermissionsResult with request code 101.
     * Nothing here resumes the share after a grant, so the user has to tap again.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public int getItemCount() {
        /*It will return how many number of items does list View has*/
        return riverlist.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Returns the first character of the name as the fast-scroll label, or "" for an empty
        // name; for example, "Nile" gives "N". It matches getHeaderId, so the bubble and the
        // header agree.
        return riverlist.get(position).getName().isEmpty() ? "" : String.valueOf(riverlist.get(position).getName().charAt(0));
    }

    /**
     * Applies the ARLRDBD typeface from MyApplication to every label and value TextView in the
     * current myholder.
     */
    private void setfont() {
        MyApplication.setFont(myholder.km, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.km_value, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.rivername, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.countries, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.mile, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.mile_value, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.outflow, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.outflow_name, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.count, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.text_nill, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.area, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.area_value, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.discharge, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.discharge_value, MyApplication.ARLRDBD);
    }

    /**
     * Stores the RiversFragment as the ClickInterface, so that fragment receives every share
     * callback.
     */
    public void setInterface(RiversFragment anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first letter, and 0 for an empty name; for
        // example, "Amazon" gives 65. Case matters, so "amazon" (97) would get its own header.
        return riverlist.get(position).getName().isEmpty() ? 0 : riverlist.get(position).getName().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_header, parent, false);
        // A plain anonymous ViewHolder is enough here, because onBindHeaderViewHolder only uses
        // its itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds only if the section_header layout's root is a TextView.
        TextView textView = (TextView) holder.itemView;
        textView.setText(getSectionName(position));
        holder.itemView.setBackgroundColor(con.getResources().getColor(R.color.header));
    }

    /**
     * Caches one row's views; as an inner class, its share listener reaches back into the
     * adapter's fields and methods.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView rivername, count, km, km_value, area, area_value, discharge, discharge_value, mile, mile_value, countries,text_nill, outflow, outflow_name;
        private RelativeLayout main_layout, ripple;
        RecyclerView country_name;
        ImageView share;

        public MyViewHolder(View view) {
            super(view);
            main_layout = view.findViewById(R.id.main_layout);
            ripple = view.findViewById(R.id.ripple);
            rivername = view.findViewById(R.id.rivername);
            count = view.findViewById(R.id.count);
            km = view.findViewById(R.id.km);
            km_value = view.findViewById(R.id.km_value);
            area = view.findViewById(R.id.area);
            area_value = view.findViewById(R.id.area_value);
            share = view.findViewById(R.id.share);
            discharge = view.findViewById(R.id.discharge);
            discharge_value = view.findViewById(R.id.discharge_value);
            mile = view.findViewById(R.id.mile);
            mile_value = view.findViewById(R.id.mile_value);
            countries = view.findViewById(R.id.countries);
            outflow = view.findViewById(R.id.outflow);
            outflow_name = view.findViewById(R.id.outflow_name);
            text_nill = view.findViewById(R.id.text_nill);
            country_name = view.findViewById(R.id.country_name);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks up the tapped row again by adapter position and takes its ripple
                    // layout as the view passed to the share callback.
                    shareView = recycleView.findViewHolderForAdapterPosition(getAdapterPosition()).itemView.findViewById(R.id.ripple);
                    try {
                        // Runtime permissions apply above LOLLIPOP_MR1, that is API 23 and up;
                        // below that, sharing goes ahead without a check.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (!checkIfAlreadyhavePermission()) {
                                requestForSpecificPermission();
                            } else {
                                // The share icon is hidden only while the synchronous callback
                                // runs, so anything the callback reads from shareView during that
                                // call sees the row without the icon.
                                share.setVisibility(View.GONE);
                                ShareImageandText(getAdapterPosition(), shareView);
                                share.setVisibility(View.VISIBLE);
                            }// If the SDK is less than 23. We just write it normally.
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
