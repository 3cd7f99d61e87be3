/*
 * Binds WonderBean rows into a RecyclerView with sticky first-letter headers and fast-scroll
 * labels, showing each wonder's name and country, with "N/A" for null or empty values. Each row's
 * image is loaded with Glide while a progress bar spins. The image URL is the string
 * SecureEnvironment returns for a key, followed by the bean's image value. A share tap checks the
 * storage write permission on API 23 and above, then passes the position and the row's main layout
 * to the ClickInterface given through setInterface. A tap on the row body feeds the shared click
 * counter in MyApplication.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.WonderBean;
import jn.app.countryallinone.Fragment.WondersFragment;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.View.FastScrollRecyclerView;

public class WonderHeadersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {
    /**
     * Holds the last bound holder. setfont and the permission Snackbar read it, so the Snackbar
     * anchors on that row, not necessarily the tapped one.
     */
    MyViewHolder myholder;
    Context con;
    ArrayList<WonderBean> wonder_list;
    RecyclerView recycleView;
    ClickInterface anInterface;
    SharedPreferences sharedPreferences;
    /**
     * Set on every share tap to the tapped row's main layout.
     */
    View shareView = null;
    int click = 0;
    /**
     * The FragmentActivity serves both as the context and as the Activity the permission request
     * needs.
     */
    public WonderHeadersAdapter(FastScrollRecyclerView list, FragmentActivity activity, ArrayList<WonderBean> wonder_list) {
        con = activity;
        this.wonder_list = wonder_list;
        recycleView = list;
        sharedPreferences = con.getSharedPreferences(MyApplication.PREFERENCE_TAG, Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater is used to inflate the view from xml.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wonder_item, parent, false);
        //return final view which is ready to display.
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        /*For each item at specific position, we get the object so that set the values accordinly*/
        myholder = (MyViewHolder) holder;

        // Must follow the myholder assignment, because setfont styles whichever holder that field
        // holds.
        setfont();

        // A null or empty name or country shows "N/A". Setting the text on every bind also clears
        // values left in a recycled holder.
        if (wonder_list.get(position).getName() != null) {
            if (!wonder_list.get(position).getName().isEmpty()) {
                myholder.wondername.setText(wonder_list.get(position).getName());
            } else {
                myholder.wondername.setText("N/A");
            }
        } else {
            myholder.wondername.setText("N/A");
        }
        if (wonder_list.get(position).getCountry() != null) {
            if (!wonder_list.get(position).getCountry().isEmpty()) {
                myholder.city.setText(wonder_list.get(position).getCountry());
            } else {
                myholder.city.setText("N/A");
            }
        } else {
            myholder.city.setText("N/A");
        }

        // the load finishes later, so keep the holder this request belongs to
        final MyViewHolder currentHolder = myholder;
        // The spinner is shown before each load and hidden by whichever listener callback fires,
        // on success or on failure.
        myholder.progress.setVisibility(View.VISIBLE);
        // Glide is tied to the context given to the constructor. The URL is the SecureEnvironment
        // value for the key followed by the bean's image string.
        Glide.with(con)
                .load(SecureEnvironment.getString("wonder_image_url") + wonder_list.get(position).getImage())
                .error(R.drawable.placeholder_image)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        currentHolder.progress.setVisibility(View.GONE);
                        System.out.println("======exception=======");
                        // Returning false lets Glide go on to set the error drawable on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        currentHolder.progress.setVisibility(View.GONE);
                        System.out.println("======resource ready=======");
                        // Returning false lets Glide set the loaded drawable on the ImageView
                        // itself.
                        return false;
                    }
                })
                .into(myholder.wonder_image);
        // The image view is made visible on every bind, whatever the outcome of the load.
        myholder.wonder_image.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind and ignores the position. It only counts the tap
        // and calls showAdEveryFifthClick with the context.
        myholder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.increaseclick();
                MyApplication.showAdEveryFifthClick(con);
            }
        });
    }

    /**
     * Returns true when the storage write permission is granted. Otherwise it shows a long
     * Snackbar on the last bound row's main layout, whose Settings action opens this app's details
     * page, and returns false.
     */
    private boolean checkIfAlreadyhavePermission() {

        int result = ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            final Snackbar snackbar = Snackbar.make(myholder.main_layout, "Go to settings and enable permissions", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(con.getResources().getColor(R.color.colorPrimary));
            TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(con.getResources().getColor(R.color.tabcolor));
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", con.getPackageName(), null);
                    intent.setData(uri);
                    con.startActivity(intent);
                }
            });
            snackbar.setActionTextColor(con.getResources().getColor(R.color.red));
            MyApplication.setFont(snackbar.getView().findViewById(android.support.design.R.id.snackbar_action), MyApplication.ARLRDBD);
            MyApplication.setFont(textView, MyApplication.ARLRDBD);
            snackbar.show();
            return false;
        }
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with code 101. The share is
     * not resumed here, so the user has to tap again.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Forwards directly to anInterface, which stays null until setInterface has run.
     */
    public void ShareImageandText(int position, View shareView) {
        anInterface.onclickItem(position, shareView);
    }

    /**
     * Only the name and country labels get the ARLRDBD font.
     */
    private void setfont() {
        MyApplication.setFont(myholder.wondername, MyApplication.ARLRDBD);
        MyApplication.setFont(myholder.city, MyApplication.ARLRDBD);
    }

    @Override
    public int getItemCount() {
        /*It will return how many number of items does list View has*/
        return wonder_list.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // TextUtils.isEmpty covers both null and empty names, which give "" as the label.
        // Otherwise the label is the first character, so "Petra" gives "P", matching getHeaderId.
        return TextUtils.isEmpty(wonder_list.get(position).getName()) ? "" : String.valueOf(wonder_list.get(position).getName().charAt(0));
    }

    /**
     * Stores the WondersFragment as the ClickInterface that receives share callbacks.
     */
    public void setInterface(WondersFragment anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the name's first character, e.g. "Taj" gives 84; an empty
        // or null name gives 0. Adjacent rows with the same id share one header.
        return TextUtils.isEmpty(wonder_list.get(position).getName()) ? 0 : wonder_list.get(position).getName().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_header, parent, false);
        // An anonymous holder is enough because header binding only touches itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast requires the section_header layout's root to be a TextView.
        TextView textView = (TextView) holder.itemView;
        textView.setText(getSectionName(position));
        holder.itemView.setBackgroundColor(con.getResources().getColor(R.color.header));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView wondername, city;
        private ImageView wonder_image, share;
        private ProgressBar progress;
        private RelativeLayout main_layout;

        public MyViewHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress);
            main_layout = view.findViewById(R.id.main_layout);
            wondername = view.findViewById(R.id.wondername);
            city = view.findViewById(R.id.city);
            wonder_image = view.findViewById(R.id.wonder_image);
            share = view.findViewById(R.id.share);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Finds the tapped row again by adapter position; its main layout becomes the
                    // view given to the share callback.
                    shareView = recycleView.findViewHolderForAdapterPosition(getAdapterPosition()).itemView.findViewById(R.id.main_layout);
                    try {
                        // Above LOLLIPOP_MR1 means API 23 or later, where the permission must be
                        // granted at runtime.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (!checkIfAlreadyhavePermission()) {
                                requestForSpecificPermission();
                            } else {
                                // The share icon is gone only for the duration of the synchronous
                                // callback, so anything the callback reads from shareView during
                                // that call excludes it.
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
