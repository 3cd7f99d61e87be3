/*
 * Binds PeakBean records to numbered peak_item rows in a fast-scroll RecyclerView, under sticky
 * headers keyed by the first character of each peak name. Each row shows the peak, country,
 * elevation and range name, with "N/A" for null or empty values, plus a 1-based rank. A share tap
 * checks storage-write permission on newer releases and then passes the row's card to the
 * ClickInterface set by setInterface. The myholder field refers to the row bound last, and setfont
 * and the permission Snackbar read it.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.PeakBean;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.View.FastScrollRecyclerView;

public class PeakHeadersAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    ArrayList<PeakBean> peak_list;
    int click = 0;
    MyViewHolder myholder;
    RecyclerView recycleView;
    SharedPreferences sharedPreferences;
    /**
     * Reassigned on every inflate, so it tracks only the newest row view. Each holder still keeps
     * its own itemView.
     */
    View rootview;

    Context con;
    ClickInterface anInterface;

    /**
     * con must be an Activity, because requestForSpecificPermission casts it. The list is the
     * caller's own instance.
     */
    public PeakHeadersAdapter(FastScrollRecyclerView list, FragmentActivity activity, ArrayList<PeakBean> peak_list) {
        this.con = activity;
        this.peak_list = peak_list;
        this.recycleView = list;
        sharedPreferences = con.getSharedPreferences(MyApplication.PREFERENCE_TAG, Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.peak_item, parent, false);
        return new MyViewHolder(rootview);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Kept in a field so setfont and the Snackbar anchor can reach the holder.
        myholder = (MyViewHolder) holder;
        ////set name
        if (peak_list.get(position).getPeak() != null) {
            if (!peak_list.get(position).getPeak().isEmpty()) {
                myholder.peakname.setText(peak_list.get(position).getPeak());
            } else {
                myholder.peakname.setText("N/A");
            }
        } else {
            myholder.peakname.setText("N/A");
        }
        if (peak_list.get(position).getCountry() != null) {
            if (!peak_list.get(position).getCountry().isEmpty()) {
                myholder.countryname.setText(peak_list.get(position).getCountry());
            } else {
                myholder.countryname.setText("N/A");
            }
        } else {
            myholder.countryname.setText("N/A");
        }

        if (peak_list.get(position).getElevation() != null) {
            if (!peak_list.get(position).getElevation().isEmpty()) {
                myholder.km.setText(peak_list.get(position).getElevation());
            } else {
                myholder.km.setText("N/A");
            }
        } else {
            myholder.km.setText("N/A");
        }

        // The name label shows the bean's second range level.
        if (peak_list.get(position).getRangeLevel2() != null) {
            if (!peak_list.get(position).getRangeLevel2().isEmpty()) {
                myholder.name.setText(peak_list.get(position).getRangeLevel2());
            } else {
                myholder.name.setText("N/A");
            }
        } else {
            myholder.name.setText("N/A");
        }
        // The rank is 1-based, so position 0 shows "1". Prepending "" makes a String for
        // setText(CharSequence), whereas setText(int) would treat the number as a resource id.
        myholder.count.setText("" + (position + 1));

        // Fonts are applied after myholder is set, because setfont reads that field.
        setfont();

        // A row tap only increments the click count and calls showAdEveryFifthClick; it does not
        // open a detail screen.
        myholder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.increaseclick();
                MyApplication.showAdEveryFifthClick(con);
            }
        });

    }

    //if permission granted then show panel
    public void ShareImageandText(int position, View view) {
        // setInterface must be called first. This is called from inside the share listener's try
        // block.
        anInterface.onclickItem(position, view);
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. Otherwise it shows a Snackbar on the
     * last bound row's card with a Settings action that opens this app's details screen, and
     * returns false.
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
        // The Activity's onRequestPermissionsResult receives request code 101.
        ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    private void setfont() {
        MyApplication.setFont(myholder.km, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.countryname, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.peakname, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.name, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.count, MyApplication.ARLRDBD);
    }

    @Override
    public int getItemCount() {
        return peak_list.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // TextUtils.isEmpty treats a null name like an empty one, so both give "" here.
        return TextUtils.isEmpty(peak_list.get(position).getPeak()) ? "" : String.valueOf(peak_list.get(position).getPeak().charAt(0));
    }

    public void setInterface(PeakFragment peakFragment) {
        // PeakFragment must implement ClickInterface for this assignment to compile.
        this.anInterface = peakFragment;
    }

    @Override
    public long getHeaderId(int position) {
        // Peaks whose names start with the same character share a header id, for example "K2" and
        // "Kangchenjunga" both give 'K' (75). An empty or null name gives 0.
        return TextUtils.isEmpty(peak_list.get(position).getPeak()) ? 0 : peak_list.get(position).getPeak().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
        // The subclass is anonymous because RecyclerView.ViewHolder is abstract. The
        // section_header root must be a TextView for the cast below to work.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;
        // The header reuses getSectionName, so it shows the same letter as the fast-scroll bubble.
        textView.setText(getSectionName(position));
        viewholder.itemView.setBackgroundColor(con.getResources().getColor(R.color.header));
    }

    /**
     * Looks up the row's views once and attaches the share listener, which reads the adapter
     * position when tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView countryname;
        private TextView name;
        private TextView km;
        private TextView peakname;
        private TextView count;
        private CardView ripple;


        ImageView share;
        /**
         * Belongs to each holder, and each share tap refills it with the tapped row's card.
         */
        View shareView = null;

        public MyViewHolder(View itemView) {
            super(itemView);
            ripple = itemView.findViewById(R.id.ripple);
            peakname = itemView.findViewById(R.id.peakname);
            name = itemView.findViewById(R.id.name);
            countryname = itemView.findViewById(R.id.country_name);
            km = itemView.findViewById(R.id.km);
            count = itemView.findViewById(R.id.count);

            share = itemView.findViewById(R.id.share);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the tapped row by its current adapter position and takes its ripple
                    // card as the view to pass on.
                    shareView = recycleView.findViewHolderForAdapterPosition(getAdapterPosition())
                            .itemView.findViewById(R.id.ripple);

                    // Any exception from the permission check or the callback is caught and
                    // dropped.
                    try {

                        // Above API 22 the storage-write permission needs a runtime grant. Older
                        // releases share directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (!checkIfAlreadyhavePermission()) {
                                requestForSpecificPermission();
                            } else {
                                // The icon is hidden only while onclickItem runs, so the callback
                                // sees the card without it.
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
