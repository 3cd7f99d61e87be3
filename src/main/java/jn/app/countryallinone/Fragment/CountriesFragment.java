/*
 * Loads a country list from a configured URL with Volley and shows it sorted by name in a
 * fast-scroll list with sticky headers, or a no-data panel when offline or empty. The response is
 * decoded and mapped with Gson, then handed to syncData, whose AsyncTask sets country_list and
 * builds the adapter on the main thread. Search callbacks swap in an adapter over countryResults
 * without headers, and clearing restores the full list. Tapping a row saves an image of it, opens
 * a share chooser and deletes the file when the chooser returns.
 */
package jn.app.countryallinone.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.HashMap;
import java.util.Map;

import jn.app.countryallinone.Adapter.CountryHeadersAdapter;
import jn.app.countryallinone.BeanClass.CountryBean;
import jn.app.countryallinone.HomeActivity;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.Interface.SearchInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Response.ContryResponse;
import jn.app.countryallinone.Service.AppConstants;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.Service.Utils;
import jn.app.countryallinone.View.FastScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class CountriesFragment extends Fragment implements SearchInterface, ClickInterface {
    View rootView;
    FastScrollRecyclerView list;
    ProgressBar progressbar;
    /**
     * Created once in syncData after a load; onSearchResult removes it and onSearchClear adds it
     * back.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    RelativeLayout nodata;
    TextView nodatatxt;

    CountryHeadersAdapter adapter;
    /**
     * Assigned only after a non-empty list loads, so search results reach the application object
     * only after that.
     */
    MyApplication application;

    /**
     * Matches collected by onSearchResult; it only grows until onSearchClearAll empties it.
     */
    private final ArrayList<CountryBean>     countryResults = new ArrayList<>();
    /**
     * Full list from the last response; it stays null until syncData's background step runs, and
     * both search callbacks read it.
     */
    ArrayList<CountryBean> country_list;

    HomeActivity activity;

    public CountriesFragment() {

    }

    /**
     * Only this constructor sets activity and registers for search callbacks.
     */
    public CountriesFragment(HomeActivity homeActivity) {
        activity = homeActivity;
        activity.setInterface(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.country_fragment, container, false);
        // init looks views up in rootView, so it must run after the inflate above.
        init();
        return rootView;
    }

    private void init() {
        nodata = rootView.findViewById(R.id.nodata);
        nodatatxt = rootView.findViewById(R.id.nodatatxt);
        MyApplication.setFont(nodatatxt, MyApplication.ARLRDBD);

        list = rootView.findViewById(R.id.list);
        progressbar = rootView.findViewById(R.id.progressbar);
        // The request starts only when online; otherwise the message panel replaces the list and
        // spinner, and country_list stays null.
        if (Utils.Operations.isOnline(getActivity())) {
            countrydetailresponse();
        } else {
            nodatatxt.setText("Internet Connection Not Avilable");
            nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }

    }

    private void countrydetailresponse() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        // The spinner stays visible until the success, failure or error path hides it.
        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, SecureEnvironment.getString("country_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole Volley cache is cleared on every answer, so a later request
                        // finds no cached entry to reuse.
                        MyApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            // Re-decode the body as UTF-8
                            String newresponse = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            // Only the "array" object is mapped; a body without it throws
                            // JSONException, which the catch below turns into the generic dialog.
                            JSONObject json = new JSONObject(newresponse).getJSONObject("array");
                            Gson gson = new Gson();

                            ContryResponse data = gson.fromJson(json.toString(), ContryResponse.class);


                            syncData(data);
                        } catch (Exception e) {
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
                        String errorMessage = "";
                        // A timeout or no-connection error carries no networkResponse, so
                        // errorMessage stays empty and only the spinner changes.
                        if (error != null && error.networkResponse != null) {
                            errorMessage = new String(error.networkResponse.data);
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            String message = "";
                            try {
                                // Expects a JSON error body with a "message" string:
                                // {"message":"Not found"} shows "Not found", while a non-JSON body
                                // is only logged and no dialog appears.
                                message = new JSONObject(errorMessage).getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(message)) {
                                MyApplication.ShowDialog(getActivity(), message);
                            }
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // A GET sends no body, so the empty map adds nothing to the request.
                return new HashMap<String, String>();
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;

            }
        };

        int socketTimeout = 15000;// 15 seconds
        // Each attempt waits up to 15 s, with one retry whose timeout Volley raises by the backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        // Queued on the app-wide request queue under a tag from AppConstants.
        MyApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.ContryConstant);
    }

    private void syncData(final ContryResponse getdata) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A null response leaves country_list as it was, which is null on the first load.
                if (getdata != null) {
                    try {
                        country_list = getdata.getCountrylist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressbar.setVisibility(View.GONE);

                // String.compareTo orders by UTF-16 code units, so case matters: "Zambia" sorts
                // before "aland" because 'Z' (90) is below 'a' (97).
                Collections.sort(country_list, new Comparator<CountryBean>() {
                    @Override
                    public int compare(CountryBean countryBean, CountryBean otherCountryBean) {
                        return countryBean.getName().compareTo(otherCountryBean.getName());
                    }
                });

                // An empty list shows the no-data panel with the layout's own text, since
                // nodatatxt is changed only on the offline path.
                if (country_list.size() != 0) {

                    // The sorted full list is published on the application object, and application
                    // is kept for later search updates.
                    application = (MyApplication) getActivity().getApplicationContext();
                    if (application != null) {
                        application.setCountry_list(country_list);
                    }

                    adapter = new CountryHeadersAdapter(list, getActivity(), country_list);
                    adapter.setInterface(CountriesFragment.this);

                    // Popup and thumb colours and a vertical layout manager are set before the
                    // adapter is attached.
                    list.setPopupTextColor(getActivity().getResources().getColor(R.color.white));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    list.setLayoutManager(layoutManager);
                    list.setPopupBgColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    list.setThumbColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    list.setAdapter(adapter);
                    // Add an item decoration to create sticky headers
                    headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                    list.addItemDecoration(headersDecor);
                    list.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    public void onSearchResult(String query) {
        if (country_list != null || !countryResults.isEmpty()) {
            // Each test is a substring check against the lowercased name, so "India" matches "ind"
            // or "dia"; every match also pushes the same countryResults list to the application
            // object.
            for (CountryBean b : country_list)
                if (b.getName().toLowerCase().contains(query)) {
                    countryResults.add(b);
                    if (application != null) {
                        application.setCountry_list(countryResults);
                    }
                }
            // A new adapter is built even when nothing matched, which shows an empty list;
            // dropping the decoration means filtered rows have no sticky headers.
            adapter = new CountryHeadersAdapter(list, getActivity(), countryResults);
            adapter.setInterface(CountriesFragment.this);
            list.removeItemDecoration(headersDecor);
            list.setAdapter(adapter);
        }
    }

    @Override
    public void onSearchClear() {
        // Nothing was loaded (offline, or no answer yet), so there is no list to restore.
        if (country_list == null) {
            return;
        }
        // Search only reads country_list, so this sort keeps the loaded order; the new adapter and
        // the re-added decoration bring back the screen as it was after loading.
        Collections.sort(country_list, new Comparator<CountryBean>() {
            @Override
            public int compare(CountryBean countryBean, CountryBean otherCountryBean) {
                return countryBean.getName().compareTo(otherCountryBean.getName());
            }
        });
        adapter = new CountryHeadersAdapter(list, getActivity(), country_list);
        adapter.setInterface(CountriesFragment.this);
        if (application != null) {
            application.setCountry_list(country_list);
        }
        list.setAdapter(adapter);
        // Re-adds the decoration instance that syncData created and onSearchResult removed.
        list.addItemDecoration(headersDecor);
    }

    @Override
    public void onSearchClearAll() {
        // Must run before a new query's onSearchResult, otherwise the previous query's matches
        // stay in the results.
        countryResults.clear();
    }

    /**
     * Last image written by store; onActivityResult deletes it once the share chooser returns.
     */
    File file;

    @Override
    public void onclickItem(int position, View v) {
        Bitmap bm = getScreenShot(v);
        // position keeps file names distinct per row, so row 3 writes temp_file3.png, and tapping
        // the same row again overwrites that file.
        store(bm, "temp_file" + position + ".png");
    }

    public static Bitmap getScreenShot(View view) {
        // The drawing cache is on only long enough for createBitmap to copy it, so the returned
        // bitmap stays usable after the cache is turned off.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void store(Bitmap bm, String fileName) {
        // Files go to a Screenshots folder under the external storage root, which is created on
        // first use.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            // Sharing starts only after the stream is flushed and closed; a write failure is
            // logged and nothing is shared.
            sharecard(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sharecard(File file) {
        // The message ends with a store address built from this app's package name.
        String share_msg = "Countries all around the world. There are many countries and facts about them that the world does not know. Know all the facts and figures about the countries around the world. Get this application and improve your General knowledge. Download from here: https://play.google.com/store/apps/details?id="+getActivity().getApplicationContext().getPackageName()+"";
        // A file Uri pointing straight at the saved image is attached as the stream.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, share_msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // Request code 101 links the chooser's return to onActivityResult, which deletes the
            // file.
            startActivityForResult(Intent.createChooser(intent, "Share Using"), 101);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs whatever the chooser's result, shared or cancelled: it shows an ad, then deletes
        // the image held in file, and any exception is swallowed.
        if (requestCode == 101) { // 101 requestcode for ShareIntent
            try {
                MyApplication.showad(getActivity());
                file.delete();
            } catch (Exception e) {

            }
        }
    }
}
