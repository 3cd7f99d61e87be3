/*
 * Checks the Rivers, Peaks and Wonders tabs against the served data: sort order, derived and
 * missing values, nested lists, image loading, and search on the tab shown. Each test launches the
 * activity, waits for a tab's rows, and reads shown rows top to bottom through column. The shared
 * check helper types a query on one tab, then clears it, and asserts the filtered rows and then
 * the full list.
 */
package jn.app.countryallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import java.util.Arrays;
import java.util.List;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Fragment.WondersFragment;
import org.junit.Test;

public class OtherTabsTest extends AppTestBase {

    @Test
    public void riversSortedWithTrimmedNestedCountries() throws Exception {
        RecyclerView list = loaded(launch(), RiversFragment.class);
        // Rivers are sorted by name.
        assertEquals(Arrays.asList("Amberflow", "Rivière Noire", "Silverrun"), column(list, R.id.rivername));
        // The count column numbers the rows from 1 in the order shown.
        assertEquals(Arrays.asList("1", "2", "3"), column(list, R.id.count));
        assertEquals(Arrays.asList("800", "430", "1200"), column(list, R.id.km_value));
        // Expected miles equal km × 0.6214 rounded to the nearest whole number: 1200 km gives
        // 745.6, shown as 746, and 800 gives 497.1, shown as 497.
        assertEquals(Arrays.asList("497", "267", "746"), column(list, R.id.mile_value));
        // A river without an area shows N/A.
        assertEquals(Arrays.asList("N/A", "N/A", "150000"), column(list, R.id.area_value));
        assertEquals(Arrays.asList("300", "120", "900"), column(list, R.id.discharge_value));
        assertEquals(Arrays.asList("Lake Lumina", "Zembla Sea", "Gulf of Alden"), column(list, R.id.outflow_name));

        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_nill).getVisibility());
        // The placeholder text is hidden on row 0 and shown on row 1.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.text_nill).getVisibility());
        RecyclerView countries = list.getChildAt(2).findViewById(R.id.country_name);
        // Silverrun's nested list shows its countries' names, trimmed.
        assertEquals(Arrays.asList("Aldoria", "Borvania"), column(countries, R.id.fact_name));
        // A row bound to Silverrun and then recycled for a river without countries shows none.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding the same holder to Silverrun and then to row 1 imitates recycling; the nested
        // list must lose Silverrun's adapter.
        RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(recycled, 2);
        adapter.onBindViewHolder(recycled, 1);
        assertNull(((RecyclerView) recycled.itemView.findViewById(R.id.country_name)).getAdapter());
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void peaksSortedByPeakName() throws Exception {
        RecyclerView list = loaded(launch(), PeakFragment.class);
        // Peaks are sorted by peak name, so the country column follows that order rather than its
        // own.
        assertEquals(Arrays.asList("Glass Tor", "Mount Alden", "Pic Étoile"), column(list, R.id.peakname));
        assertEquals(Arrays.asList("Avalonia", "Aldoria", "Côte Lumière"), column(list, R.id.country_name));
        assertEquals(Arrays.asList("2950", "4810", "3700"), column(list, R.id.km));
        // A peak without a range shows N/A.
        assertEquals(Arrays.asList("N/A", "Alden Range", "Lumière Alps"), column(list, R.id.name));
        assertEquals(Arrays.asList("1", "2", "3"), column(list, R.id.count));
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void wondersLoadImagesAndHideSpinners() throws Exception {
        RecyclerView list = loaded(launch(), WondersFragment.class);
        // Wonders are not sorted by name, unlike the other tabs.
        assertEquals(Arrays.asList("Sky Bridge", "Glass Tower", "Lost Arena"), column(list, R.id.wondername));
        assertEquals(Arrays.asList("Aldoria", "Avalonia", "N/A"), column(list, R.id.city));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // A row's spinner hides when its image load ends, whether it succeeded or failed.
            waitFor(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        ImageView found = list.getChildAt(0).findViewById(R.id.wonder_image);
        ImageView missing = list.getChildAt(2).findViewById(R.id.wonder_image);
        // A found image arrives as a bitmap drawable, while the missing one gets a fallback
        // drawable 48 pixels wide.
        assertEquals(GlideBitmapDrawable.class, found.getDrawable().getClass());
        assertNotNull(missing.getDrawable());
        assertEquals(48, missing.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void searchReachesTheShownTab() throws Exception {
        HomeActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        EditText search = activity.findViewById(R.id.search);
        // Countries is loaded first so the last assertion can show the other tabs' searches never
        // touched it.
        RecyclerView countries = loaded(activity, CountriesFragment.class);
        check(pager, search, 1, loaded(activity, RiversFragment.class), R.id.rivername, "RIV",
                Arrays.asList("Rivière Noire"), Arrays.asList("Amberflow", "Rivière Noire", "Silverrun"));
        check(pager, search, 2, loaded(activity, PeakFragment.class), R.id.peakname, "mount",
                Arrays.asList("Mount Alden"), Arrays.asList("Glass Tor", "Mount Alden", "Pic Étoile"));
        check(pager, search, 3, loaded(activity, WondersFragment.class), R.id.wondername, "glass",
                Arrays.asList("Glass Tower"), Arrays.asList("Sky Bridge", "Glass Tower", "Lost Arena"));
        // After searching the other three tabs, Countries still shows all five rows.
        assertEquals(5, countries.getAdapter().getItemCount());
    }

    /**
     * Selects a tab, searches it, then clears the box, asserting the matching rows and then the
     * full list in order.
     */
    private static void check(ViewPager pager, EditText search, int tab, RecyclerView list, int nameId,
                              String query, List<String> found, List<String> all) {
        // The tab change empties the box before the query is typed, so each check starts
        // unfiltered.
        pager.setCurrentItem(tab);
        search.setText(query);
        assertEquals(found, column(list, nameId));
        search.setText("");
        assertEquals(all, column(list, nameId));
    }
}
