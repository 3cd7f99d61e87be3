/*
 * Shows a list of wonders fetched from a remote JSON endpoint, lets the user filter it, and shares
 * an image of a tapped row. onCreateView runs init, which checks connectivity and either queues a
 * Volley GET or shows the no-data panel. The response is parsed with Gson into WonderResponse, and
 * syncData moves its list into wonder_list and builds a WonderHeadersAdapter on the main thread.
 * HomeActivity forwards search events through SearchInterface, and these swap the adapter between
 * wonder_list and the filtered wonderResults. Row clicks arrive through ClickInterface, and the
 * clicked view is saved as a PNG, shared, and deleted when the chooser returns.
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
import java.util.HashMap;
import java.util.Map;

import jn.app.countryallinone.Adapter.WonderHeadersAdapter;
import jn.app.countryallinone.BeanClass.WonderBean;
import jn.app.countryallinone.HomeActivity;
import jn.app.countryallinone.Interface.ClickInterface;
import jn.app.countryallinone.Interface.SearchInterface;
import jn.app.countryallinone.R;
import jn.app.countryallinone.Response.WonderResponse;
import jn.app.countryallinone.Service.AppConstants;
import jn.app.countryallinone.Service.MyApplication;
import jn.app.countryallinone.Service.Utils;
import jn.app.countryallinone.View.FastScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class WondersFragment extends Fragment implements SearchInterface,ClickInterface {
    View v;
    ProgressBar progressbar;
    FastScrollRecyclerView list;
    RelativeLayout nodata;
    TextView nodatatxt;
    /**
     * Full list from the last successful response, and the source that search filters; it stays
     * null until the background step in syncData assigns it.
     */
    ArrayList<WonderBean> wonder_list;
    WonderHeadersAdapter adapter;
    HomeActivity activity;
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * PNG written by the most recent store call; onActivityResult deletes it once the share
     * chooser returns.
     */
    File file;
    /**
     * Matches shown during a search. onSearchResult appends to it and only onSearchClearAll
     * empties it, so matches from earlier queries stay until that call.
     */
    private final ArrayList<WonderBean> wonderResults = new ArrayList<>();

    /**
     * No-argument constructor, used when the framework recreates the fragment; it leaves activity
     * null and registers no search callback.
     */
    public WondersFragment() {
    }

    /**
     * Registers this fragment with HomeActivity so that searches typed there reach onSearchResult,
     * onSearchClear and onSearchClearAll.
     */
    public WondersFragment(HomeActivity homeActivity) {
        activity = homeActivity;
        activity.setWonderInterface(WondersFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.wonder_fragment, container, false);
        init();

        return v;
    }

    /**
     * Binds views from the inflated layout, so it must run after onCreateView sets v. When online
     * it starts the request; offline it shows the message panel, hides the list and makes no
     * request.
     */
    private void init() {
        progressbar = v.findViewById(R.id.progressbar);
        progressbar.setVisibility(View.GONE);
        nodata = v.findViewById(R.id.nodata);
        nodatatxt = v.findViewById(R.id.nodatatxt);
        MyApplication.setFont(nodatatxt, MyApplication.ARLRDBD);
        list = v.findViewById(R.id.list);

        if (Utils.Operations.isOnline(getActivity())) {
            wonderdetailresponse();
        } else {
            nodatatxt.setText("Internet Connection Not Avilable");
            nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);

        }
    }

    /**
     * Queues a GET whose URL is read from SecureEnvironment under the key shown. On success the
     * body is parsed and passed to syncData. On failure the spinner is hidden, and a dialog
     * appears only when the error body is JSON with a non-empty message field.
     */
    private void wonderdetailresponse() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, SecureEnvironment.getString("Wonder_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The request queue's cache is cleared on every response, so a later
                        // request goes back to the network instead of reusing a stored body.
                        MyApplication.getInstance().getRequestQueue().getCache().clear();

                        try {
                            // re-decode the body, which Volley read as ISO-8859-1, as UTF-8
                            String newresponse = new String(response.getBytes("ISO-8859-1"), "UTF-8");

                            // Parsing into a JSONObject first rejects a body that is not a JSON
                            // object before Gson runs. Any failure here goes to the catch, which
                            // hides the spinner and shows a generic error dialog.
                            JSONObject jsonObject =new JSONObject(newresponse);
                            Gson gson = new Gson();
                            WonderResponse data = gson.fromJson(jsonObject.toString(),WonderResponse.class);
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
                        String responseBody = "";
                        // A failure without a network response, such as a timeout, leaves the body
                        // empty, so no dialog is shown.
                        if (error != null && error.networkResponse != null)
                            responseBody = new String(error.networkResponse.data);
                        else
                            responseBody = "";

                        String JsonString = "";
                        if (!TextUtils.isEmpty(responseBody)) {

                            try {
                                // Expects an error body shaped like {"message":"..."}. A body
                                // without that key throws, which leaves JsonString empty and
                                // suppresses the dialog.
                                JSONObject obj = new JSONObject(responseBody);
                                JsonString = obj.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(JsonString))
                                MyApplication.ShowDialog(getActivity(), JsonString);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                return headers;
            }
        };
        // One attempt of up to 30 s: this Volley's DEFAULT_MAX_RETRIES is 0, so the backoff
        // multiplier never applies.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        MyApplication.getInstance().addToRequestQueue(stringRequest,AppConstants.WonderConstant);
    }

    /**
     * Copies the parsed list into wonder_list on a background thread, then builds the list UI in
     * onPostExecute on the main thread. A null getdata leaves wonder_list as it was.
     */
    private void syncData(final WonderResponse getdata) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (getdata != null) {
                    try {
                        wonder_list = getdata.getWonderlist();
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
                // A non-empty list gets a new adapter, a vertical layout manager and fast-scroll
                // colours. An empty list hides the list and shows the no-data panel instead.
                if (wonder_list.size() != 0) {
                    adapter = new WonderHeadersAdapter(list, getActivity(), wonder_list);
                    // Routes row clicks from the adapter back to onclickItem.
                    adapter.setInterface(WondersFragment.this);
                    list.setPopupTextColor(getActivity().getResources().getColor(R.color.white));


                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    list.setLayoutManager(layoutManager);
                    list.setPopupBgColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    list.setThumbColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    list.setAdapter(adapter);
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
        if (wonder_list != null || !wonderResults.isEmpty()) {
            for (WonderBean b : wonder_list) {
                // Entries with a null name are skipped instead of compared.
                if (b.getName() != null && b.getName().toLowerCase().contains(query)) {
                    wonderResults.add(b);
                }
            }
            adapter = new WonderHeadersAdapter(list, getActivity(), wonderResults);
            adapter.setInterface(this);
            list.setAdapter(adapter);
        }
    }

    @Override
    public void onSearchClear() {
        adapter = new WonderHeadersAdapter(list, getActivity(), wonder_list);
        adapter.setInterface(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onSearchClearAll() {
            wonderResults.clear();
    }


    @Override
    public void onclickItem(int position,View view) {

        Bitmap bm = getScreenShot(view);
        store(bm, "temp_file"+position+".png");
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is turned off, because disabling
     * the cache releases the cached bitmap.
     */
    public static Bitmap getScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into a Screenshots folder on external storage, creating the
     * folder if it is missing, then opens the share chooser. An I/O failure is printed and nothing
     * is shared. The quality value 85 has no effect, because PNG is lossless.
     */
    public void store(Bitmap bm, String fileName){
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            sharecard(file);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved image with a promotional text through an ACTION_SEND chooser, using request
     * code 101 so that onActivityResult can recognise the return. If no app can handle it, a toast
     * is shown instead.
     */
    private void sharecard(File file) {
        String share_msg = "Countries all around the world. There are many countries and facts about them that the world does not know. Know all the facts and figures about the countries around the world. Get this application and improve your General knowledge. Download from here: https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName();

        // A file URI pointing at the external file; the receiving app reads the image from this
        // path.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, share_msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivityForResult(Intent.createChooser(intent, "Share Using"), 101);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            try {
                MyApplication.showad(getActivity());
                file.delete();
            } catch (Exception e) {
            }
        }
    }

}
