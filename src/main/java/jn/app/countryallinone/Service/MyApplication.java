/*
 * Serves as the app-wide Application object. onCreate records the instance, opens the
 * "country_all_in_one" preferences and loads the first interstitial ad, so the static helpers that
 * use the preferences, editor or ad rely on onCreate having run. Network requests go through one
 * lazily built Volley queue and are tagged so they can be cancelled as a group. A stored click
 * counter drives ads: increaseclick raises it, and showAdEveryFifthClick reads it and calls
 * showad, which reloads the ad after it closes. Screens share the country list and the selected
 * country through this object.
 */
package jn.app.countryallinone.Service;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import jn.app.countryallinone.BeanClass.CountryBean;
import jn.app.countryallinone.R;

public class MyApplication extends Application {
    public static final String TAG = MyApplication.class.getSimpleName();
    public static final String ARLRDBD = "ARLRDBD.TTF";
    /**
     * Set in onCreate; stays null until the Application has been created.
     */
    private static MyApplication singleton;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static String PREFERENCE_TAG = "country_all_in_one";
    public static String CLICK = "click";
    /**
     * Cached copy of the stored counter; getclick and increaseclick re-read preferences before
     * using it.
     */
    public static int click = 0;
    /**
     * Replaced by a new, not-yet-loaded ad on every loadad call.
     */
    private static InterstitialAd mInterstitialAd;

    public static boolean IS_DEBUG = false;
    ArrayList<CountryBean> country_list;
    CountryBean countryBean;
    /**
     * Returns the instance stored by onCreate, or null if called before it.
     */
    public static synchronized MyApplication getInstance() {
        return singleton;
    }


    private RequestQueue mRequestQueue;





    /**
     * Built on first use with the application context so the queue is not tied to any activity;
     * later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }



    /**
     * Does nothing if no request has been queued yet, because the queue is only created on first
     * use.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before loadad, which builds the ad with this instance as its context.
        singleton = this;
        sharedPreferences = getApplicationContext().getSharedPreferences(PREFERENCE_TAG, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        loadad();
    }

    public static AdRequest.Builder getAdRequestBuilder() {
        AdRequest.Builder adReq = new AdRequest.Builder();
        // Test device ids are added only in debug mode; otherwise the builder is returned
        // unchanged.
        if (MyApplication.IS_DEBUG) {
            adReq.addTestDevice("30F79C7F18A1B72FF15003E57CF1D4C6");
            adReq.addTestDevice("66DF9B05B613908CE0CCABB35554102B");
            adReq.addTestDevice("21E3872DF4DCFE48C7C76E117CF1BEED");
            adReq.addTestDevice("E64C7E79951F0F7F260DEF43CBCE0F06");
            adReq.addTestDevice("2CA759CFDF8A2839424C49F9C15E8059");
            adReq.addTestDevice("F85D2E843784BB9AD207CA4D8D8BEC50");
        }
        return adReq;
    }
    public static AdRequest getAdRequest(){
        return getAdRequestBuilder().build();
    }




    /**
     * The dialog fills the screen width and wraps its height; its button only dismisses it.
     */
    public static void ShowDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.commondialoglayout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button continue_button = dialog.findViewById(R.id.okincommondialog);
        TextView message_text = dialog.findViewById(R.id.textmessage);
        message_text.setText(message);
        dialog.show();
        continue_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels such
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }







    /**
     * The list and the selected country live only in these fields, not in preferences.
     */
    public void setCountry_list(ArrayList<CountryBean>  country_list) {
        this.country_list = country_list;
    }

    public ArrayList<CountryBean>  getCountry_list() {
        return country_list;
    }




    /**
     * The checks are separate ifs, so an EditText, Button or CheckBox, all TextView subclasses,
     * matches more than one branch and gets the same typeface more than once.
     */
    public static void setFont(View view, String fontName) {

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(FontManager.get(fontName, (view.getContext()).getApplicationContext()));

        }
        if (view instanceof EditText) {
            EditText edittext = (EditText) view;
            edittext.setTypeface(FontManager.get(fontName, (view.getContext()).getApplicationContext()));

        }
        if (view instanceof Button) {
            Button button = (Button) view;
            button.setTypeface(FontManager.get(fontName, (view.getContext()).getApplicationContext()));

        }
        if (view instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) view;
            textInputLayout.setTypeface(FontManager.get(fontName, (view.getContext()).getApplicationContext()));

        }

        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setTypeface(FontManager.get(fontName, (view.getContext()).getApplicationContext()));

        }
    }

    public void setCountryBean(CountryBean countryBean) {
        this.countryBean = countryBean;
    }

    public CountryBean getCountryBean() {
        return countryBean;
    }




    /*INSTERSTRIAL*/
    public static void loadad() {
        // The ad unit id is read from SecureEnvironment under the key "intrestrial_ad_unit_id".
        mInterstitialAd = new InterstitialAd(singleton);
        mInterstitialAd.setAdUnitId(SecureEnvironment.getString("intrestrial_ad_unit_id"));
        mInterstitialAd.loadAd(MyApplication.getAdRequest());
    }

    public static void showad(Context context) {
        // Nothing happens when offline; when online but not loaded, no ad shows this time.
        if (CheckinternetConnection.isConnectionAvailable(context)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // Set on each call because loadad swaps in a new ad object that has no listener yet;
            // on close, a fresh ad starts loading.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    loadad();
                }
            });

        }

    }

    public  static void increaseclick() {
        // Uses the stored value rather than the static field, then commits synchronously so the
        // next read sees the increment.
        click = sharedPreferences.getInt(CLICK, 0);
        click++;
        MyApplication.editor.putInt(CLICK, click);
        MyApplication.editor.commit();
    }

    public static int getclick() {
        click = sharedPreferences.getInt(CLICK, 0);
        return click;
    }

    public  static void showAdEveryFifthClick(Context con) {
        click = getclick();
        // Only reads the counter. For example, 5 and 10 show an ad, 6 does not, and 0 is excluded
        // so a fresh install never triggers one.
        if (click != 0 && click % 5 == 0) {
            showad(con);
        }
    }



}
