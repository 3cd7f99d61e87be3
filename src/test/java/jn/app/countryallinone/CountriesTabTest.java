/*
 * Checks the Countries tab against the data served by the test data server: joined and missing
 * fields, sticky headers and fast-scroll sections, flags of three kinds, and taps that open the
 * detail screen. It also checks search filtering, restoring and replacing, including across a tab
 * change and a recreation. Each test waits for laid-out rows through loaded, then reads only the
 * rows currently shown through column.
 */
package jn.app.countryallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import java.util.Arrays;
import jn.app.countryallinone.Adapter.CountryHeadersAdapter;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Service.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CountriesTabTest extends AppTestBase {

    @Test
    public void rowsShowJoinedFieldsNaAndLetterSections() throws Exception {
        RecyclerView list = loaded(launch(), CountriesFragment.class);
        // Rows are in name order; a field with several values shows them joined by commas, and an
        // absent one shows N/A, as with the third row's capital and the fourth row's currency.
        assertEquals(Arrays.asList("Port Alden", "Glass Tor", "N/A", "Lumina", "Nova"), column(list, R.id.capital));
        assertEquals(Arrays.asList("101", "N/A", "102,1021", "103", "109"), column(list, R.id.code));
        assertEquals(Arrays.asList(".ad", ".av", ".bv", ".cl,.lu", "N/A"), column(list, R.id.web_name));
        assertEquals(Arrays.asList("Aldorian crown", "Avalon pound,Euro", "Borvan mark", "N/A", "Zemblan ruble"),
                column(list, R.id.currancy));

        CountryHeadersAdapter adapter = (CountryHeadersAdapter) list.getAdapter();
        // Aldoria and Avalonia share the A header, and Borvania starts a new one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(adapter.getHeaderId(1) != adapter.getHeaderId(2));
        // The section is the first character of "Côte Lumière", so the accented name files under
        // C.
        assertEquals("C", adapter.getSectionName(3));
        // With the full list shown, exactly one sticky-header decoration is attached.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void flagsLoadAsSvgPngOrPlaceholder() throws Exception {
        RecyclerView list = loaded(launch(), CountriesFragment.class);
        // Glide loads flags off the main thread, so poll until every shown row has a drawable.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (flag(list, i) == null) {
                    return false;
                }
            }
            return true;
        });
        // Row 0's flag goes through SvgDecoder and SvgDrawableTranscoder, so it arrives as a
        // PictureDrawable, while row 2's is a bitmap 60 pixels wide.
        assertTrue(flag(list, 0) instanceof PictureDrawable);
        assertTrue(flag(list, 2) instanceof GlideBitmapDrawable);
        assertEquals(60, flag(list, 2).getIntrinsicWidth());
        // Côte Lumière's flag is missing on the server.
        assertEquals(48, flag(list, 3).getIntrinsicWidth());
    }

    /**
     * Returns null until Glide has set a drawable on the row's flag view.
     */
    private static Drawable flag(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.flag)).getDrawable();
    }

    @Test
    public void searchFiltersReplacesAndRestores() throws Exception {
        // A controller is kept rather than calling launch(), so the same activity can be recreated
        // later in the test.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        RecyclerView list = loaded(activity, CountriesFragment.class);
        EditText search = activity.findViewById(R.id.search);

        // The upper-case query still finds Zembla because the query is lower-cased before it
        // reaches the fragment.
        search.setText("ZEM");
        assertEquals(Arrays.asList("Zembla"), column(list, R.id.countryname));
        search.setText("o");
        // "o" matches three names from the full list rather than searching within the previous
        // Zembla result, so each new query starts again from the complete data.
        assertEquals(Arrays.asList("Aldoria", "Avalonia", "Borvania"), column(list, R.id.countryname));
        // During a search, the application-wide country list holds only the three matches.
        assertEquals(3, MyApplication.getInstance().getCountry_list().size());
        // While the list is filtered, the sticky-header decoration is removed.
        assertEquals(0, list.getItemDecorationCount());

        // Emptying the box triggers onSearchClear, which brings back all five rows and exactly one
        // decoration, not two.
        search.setText("");
        assertEquals(Arrays.asList("Aldoria", "Avalonia", "Borvania", "Côte Lumière", "Zembla"), column(list, R.id.countryname));
        assertEquals(5, MyApplication.getInstance().getCountry_list().size());
        assertEquals(1, list.getItemDecorationCount());

        // A tab change empties the box and restores the searched tab; the next tab is left as it was.
        search.setText("an");
        // Waits for the rivers rows before switching, so their decoration count can be compared.
        RecyclerView rivers = loaded(activity, RiversFragment.class);
        activity.pager.setCurrentItem(1);
        assertEquals("", search.getText().toString());
        // Although "an" had filtered Countries, the tab change empties the box and all five rows
        // return.
        assertEquals(5, column(list, R.id.countryname).size());
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(1, rivers.getItemDecorationCount());
        search.setText("ver");
        // The search now goes to Rivers, because HomeActivity records the tab shown when the text
        // changes.
        assertEquals(Arrays.asList("Silverrun"), column(rivers, R.id.rivername));
        search.setText("");
        assertEquals(Arrays.asList("Amberflow", "Rivière Noire", "Silverrun"), column(rivers, R.id.rivername));
        assertEquals(1, rivers.getItemDecorationCount());
        // Clearing the Rivers search leaves Countries with its single decoration.
        assertEquals(1, list.getItemDecorationCount());

        // After a turn, the box comes back empty with the full list, and the search reaches the restored tab on screen.
        activity.pager.setCurrentItem(0);
        search.setText("an");
        controller.recreate();
        // The recreated activity has new fragments, so rows are awaited again through the new
        // controller's activity.
        list = loaded(controller.get(), CountriesFragment.class);
        search = controller.get().findViewById(R.id.search);
        assertEquals("", search.getText().toString());
        assertEquals(5, column(list, R.id.countryname).size());
        search.setText("an");
        // A search typed after recreation filters the restored fragment to Borvania, showing it
        // was registered when the pager instantiated it.
        assertEquals(Arrays.asList("Borvania"), column(list, R.id.countryname));
    }

    @Test
    public void tapOnFilteredRowOpensThatCountry() throws Exception {
        HomeActivity activity = launch();
        RecyclerView list = loaded(activity, CountriesFragment.class);
        ((EditText) activity.findViewById(R.id.search)).setText("côte");
        idle();
        list.getChildAt(0).findViewById(R.id.main_layout).performClick();
        // The application's click counter shows one tap was recorded.
        assertEquals(1, MyApplication.getclick());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries 0, the row's index within the filtered list, yet the detail below
        // shows Côte Lumière rather than the first country of the full list.
        assertEquals(0, opened.getIntExtra("position", -1));
        BaseDetailActivity detail = Robolectric.buildActivity(BaseDetailActivity.class, opened).setup().get();
        // Detail fields carry labels, and an absent currency still shows N/A.
        assertEquals("Côte Lumière", text(detail.getWindow().getDecorView(), R.id.countryname));
        assertEquals("Capital: Lumina", text(detail.getWindow().getDecorView(), R.id.capital));
        assertEquals("Domains: .cl,.lu", text(detail.getWindow().getDecorView(), R.id.web_name));
        assertEquals("Currencies: N/A", text(detail.getWindow().getDecorView(), R.id.currancy));
        RecyclerView languages = detail.findViewById(R.id.languages);
        // The languages list fills asynchronously, so wait for its first row.
        waitFor(() -> languages.getChildCount() > 0);
        assertEquals(Arrays.asList("French"), column(languages, R.id.lang_name));
        // Waits for the detail's flag to load, so the test does not end with that Glide request
        // still running.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.flag)).getDrawable() != null);
    }
}
