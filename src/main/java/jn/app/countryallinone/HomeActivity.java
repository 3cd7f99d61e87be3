package jn.app.countryallinone;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Fragment.WondersFragment;
import jn.app.countryallinone.Interface.SearchInterface;
import jn.app.countryallinone.Service.MyApplication;

/**
 * The launcher: a search box over four tabs. Each fragment registers itself for search through the
 * setter of its tab, and the text typed goes to the tab shown.
 */
public class HomeActivity extends AppCompatActivity {

    private static final String[] TITLES = {"Countries", "Rivers", "Peaks", "Wonders"};
    private final SearchInterface[] searchInterfaces = new SearchInterface[TITLES.length];
    ViewPager pager;
    /** The tab whose list the search box filtered, or -1: only it takes the clear. */
    int searched = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        final Fragment[] fragments = {new CountriesFragment(this), new RiversFragment(this),
                new PeakFragment(this), new WondersFragment(this)};
        pager = findViewById(R.id.pager);
        // All tabs stay created, so each one loads its list at start and can take a search.
        pager.setOffscreenPageLimit(fragments.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            // After a recreation the pager shows the restored fragments, so those take the search.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object shown = super.instantiateItem(container, position);
                searchInterfaces[position] = (SearchInterface) shown;
                return shown;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        final EditText search = findViewById(R.id.search);
        // A tab change empties the box, which restores the tab that was searched.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                search.setText("");
            }
        });
        MyApplication.setFont(search, MyApplication.ARLRDBD);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    if (searched >= 0) {
                        searchInterfaces[searched].onSearchClear();
                        searched = -1;
                    }
                } else {
                    searched = pager.getCurrentItem();
                    SearchInterface shown = searchInterfaces[searched];
                    // The fragments keep their results between calls and match lower-cased names.
                    shown.onSearchClearAll();
                    shown.onSearchResult(s.toString().toLowerCase());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInterface(SearchInterface searchInterface) {
        searchInterfaces[0] = searchInterface;
    }

    public void setRiverInterface(SearchInterface searchInterface) {
        searchInterfaces[1] = searchInterface;
    }

    public void setPeakInterface(SearchInterface searchInterface) {
        searchInterfaces[2] = searchInterface;
    }

    public void setWonderInterface(SearchInterface searchInterface) {
        searchInterfaces[3] = searchInterface;
    }
}
