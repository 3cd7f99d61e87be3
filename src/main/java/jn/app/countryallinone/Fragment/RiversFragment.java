/*
 * When the device is online, fetches the river list with a Volley GET, re-decodes the body and
 * parses it with Gson, then passes it to syncData. syncData's AsyncTask stores it in river_list
 * and then, on the main thread, sorts it and wires the adapter, fast-scroll colors and header
 * decoration. Search arrives through SearchInterface: onSearchClearAll empties riverResults,
 * onSearchResult fills it and shows it without headers, and onSearchClear restores the full list
 * with headers, so each new query needs onSearchClearAll first. Row taps arrive through
 * ClickInterface and share a PNG, and onActivityResult deletes that file once the chooser returns.
 */
package jn.app.countryallinone.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jn.app.countryallinone.Adapter.RiverHeadersAdapter;
import jn.app.countryallinone.BeanClass.RiverBean;
import jn.app.countryallinone.HomeActivity;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.Interface.SearchInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Response.RiverResponse;
import jn.app.countryallinone.Service.AppConstants;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.Service.Utils;
import jn.app.countryallinone.View.FastScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists rivers loaded from the network, sorted by name under sticky letter headers, as
 * CountriesFragment does for countries. Search and share work the same way.
 */
public class RiversFragment extends Fragment implements SearchInterface, ClickInterface {
    View rootView;
    FastScrollRecyclerView list;
    ProgressBar progressbar;
    /**
     * Created once in onPostExecute for a non-empty list; onSearchResult removes it and
     * onSearchClear adds it back.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    RelativeLayout nodata;
    TextView nodatatxt;
    RiverHeadersAdapter adapter;
    HomeActivity activity;
    /**
     * Null until syncData runs. sortByName reorders it in place, and both search methods treat
     * null as not loaded yet.
     */
    ArrayList<RiverBean> river_list;
    /**
     * onSearchResult only appends here, so onSearchClearAll must run between queries or earlier
     * matches stay in the list.
     */
    private final ArrayList<RiverBean> riverResults = new ArrayList<>();
    /**
     * Holds only the most recently shared PNG, which is the one onActivityResult deletes.
     */
    File file;

    /**
     * Leaves activity null and registers nothing, so search calls reach this fragment only when it
     * was built with the other constructor.
     */
    public RiversFragment() {
    }

    public RiversFragment(HomeActivity homeActivity) {
        activity = homeActivity;
        activity.setRiverInterface(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the countries layout, so the same ids (list, nodata, progressbar) are looked up.
        rootView = inflater.inflate(R.layout.country_fragment, container, false);
        nodata = rootView.findViewById(R.id.nodata);
        nodatatxt = rootView.findViewById(R.id.nodatatxt);
        MyApplication.setFont(nodatatxt, MyApplication.ARLRDBD);
        list = rootView.findViewById(R.id.list);
        progressbar = rootView.findViewById(R.id.progressbar);
        // riverdetailresponse is called only here, so when offline nothing loads until the view is
        // created again.
        if (Utils.Operations.isOnline(getActivity())) {
            riverdetailresponse();
        } else {
            nodatatxt.setText("Internet Connection Not Avilable");
            nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void riverdetailresponse() {
        progressbar.setVisibility(View.VISIBLE);
        // The URL is read at request time from the SecureEnvironment key "river_url".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SecureEnvironment.getString("river_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clears the shared queue's whole cache, not just this entry, so the next
                        // load of any list goes to the network.
                        MyApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            // re-decode the body, which Volley read as ISO-8859-1, as UTF-8
                            String newresponse = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            // ISO-8859-1 maps each char back to exactly one byte, so getBytes
                            // recovers the raw body before UTF-8 decoding. The round trip through
                            // JSONObject makes a body that is not a JSON object fail here, before
                            // Gson sees it.
                            JSONObject json = new JSONObject(newresponse);
                            syncData(new Gson().fromJson(json.toString(), RiverResponse.class));
                        } catch (Exception e) {
                            // Any decoding, JSON or Gson failure ends here, so syncData never runs
                            // and the list keeps its previous state.
                            progressbar.setVisibility(View.GONE);
                            MyApplication.ShowDialog(getActivity(), "Oops! Some Error Occurred");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                        MyApplication.getInstance().getRequestQueue().getCache().clear();
                        // A dialog appears only when the error body is JSON with a non-empty
                        // "message".
                        String errorMessage = "";
                        // Timeouts and lost connections carry no networkResponse, so they end with
                        // only the spinner hidden. The body is decoded with the platform default
                        // charset.
                        if (error != null && error.networkResponse != null) {
                            errorMessage = new String(error.networkResponse.data);
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            String message = "";
                            try {
                                // A body that is not JSON, or that has no "message" key, throws
                                // here and leaves message empty.
                                message = new JSONObject(errorMessage).getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(message)) {
                                MyApplication.ShowDialog(getActivity(), message);
                            }
                        }
                    }
                });
        // The first attempt times out after 15000 ms and there is one retry; with the default
        // backoff multiplier of 1 the retry waits 15000 + 15000 × 1 = 30000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.RiverConstant);
    }

    private void syncData(final RiverResponse getdata) {
        // doInBackground only assigns the field; all view work waits for onPostExecute, which runs
        // on the main thread. When getdata is null, river_list keeps whatever it held before.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (getdata != null) {
                    river_list = getdata.getRiverslist();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressbar.setVisibility(View.GONE);
                sortByName(river_list);
                // An empty list shows the nodata panel with nodatatxt as the layout left it, since
                // only the offline branch sets that text.
                if (river_list.size() != 0) {
                    adapter = new RiverHeadersAdapter(list, getActivity(), river_list);
                    adapter.setInterface(RiversFragment.this);
                    list.setPopupTextColor(getActivity().getResources().getColor(R.color.white));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    list.setLayoutManager(layoutManager);
                    list.setPopupBgColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    list.setThumbColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    list.setAdapter(adapter);
                    // The decoration is built on the same adapter and kept in headersDecor,
                    // because the search methods remove and add this exact instance.
                    headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                    list.addItemDecoration(headersDecor);
                    list.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                } else {
                    list.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private static void sortByName(ArrayList<RiverBean> rivers) {
        Collections.sort(rivers, new Comparator<RiverBean>() {
            @Override
            public int compare(RiverBean river, RiverBean otherRiver) {
                // String.compareTo is case-sensitive by char value, so uppercase sorts first:
                // "Zeta" comes before "alpha" because 'Z' is 90 and 'a' is 97.
                return river.getName().compareTo(otherRiver.getName());
            }
        });
    }

    @Override
    public void onSearchResult(String query) {
        // A search made before the list has loaded does nothing.
        if (river_list != null) {
            for (RiverBean b : river_list) {
                // Only the name is lowercased, so the query must already be lowercase: "Nile"
                // matches "nil" but not "Nil". Matches keep river_list's sorted order.
                if (b.getName().toLowerCase().contains(query)) {
                    riverResults.add(b);
                }
            }
            adapter = new RiverHeadersAdapter(list, getActivity(), riverResults);
            adapter.setInterface(this);
            // The filtered list shows without letter headers until onSearchClear adds headersDecor
            // back.
            list.removeItemDecoration(headersDecor);
            list.setAdapter(adapter);
        }
    }

    @Override
    public void onSearchClear() {
        if (river_list == null) {
            return;
        }
        sortByName(river_list);
        adapter = new RiverHeadersAdapter(list, getActivity(), river_list);
        adapter.setInterface(this);
        list.setAdapter(adapter);
        // Adding headersDecor back relies on onPostExecute having created it and on onSearchResult
        // having removed it.
        list.addItemDecoration(headersDecor);
    }

    @Override
    public void onSearchClearAll() {
        // Only empties the matches; the adapter on screen stays as it is until the next search or
        // clear.
        riverResults.clear();
    }

    @Override
    public void onclickItem(int position, View view) {
        Bitmap bm = CountriesFragment.getScreenShot(view);
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        new File(dirPath).mkdirs();
        // Position 3 writes Screenshots/temp_file3.png under external storage and overwrites any
        // earlier file for that position.
        file = new File(dirPath, "temp_file" + position + ".png");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.close();
            String share_msg = "Countries all around the world. There are many countries and facts about them that the world does not know. Know all the facts and figures about the countries around the world. Get this application and improve your General knowledge. Download from here: https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, share_msg);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // Request code 101 is matched in onActivityResult, which deletes the file afterwards.
            startActivityForResult(Intent.createChooser(intent, "Share Using"), 101);
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity takes the chooser intent; any other failure, such as a
            // failed write, is only logged.
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code, so the file is deleted whether the user shared or cancelled;
        // exceptions here are ignored.
        if (requestCode == 101) {
            try {
                MyApplication.showad(getActivity());
                file.delete();
            } catch (Exception e) {
            }
        }
    }
}
