/*
 * Checks what the launcher shows at start and after a recreation. The first test reads the tab
 * titles and the first Countries rows; the second loads every tab, recreates the activity through
 * its controller, and waits again for rows on each tab, since the recreated fragments must load
 * their lists anew.
 */
package jn.app.countryallinone;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import jn.app.countryallinone.Fragment.CountriesFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startShowsFourTabsAndCountriesInNameOrder() throws Exception {
        HomeActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // One tab per fragment, titled in pager order.
        assertEquals(4, tabs.getTabCount());
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        assertEquals(Arrays.asList("Countries", "Rivers", "Peaks", "Wonders"), Arrays.asList(titles));
        // Countries is selected at start.
        assertEquals(0, tabs.getSelectedTabPosition());

        RecyclerView list = loaded(activity, CountriesFragment.class);
        assertEquals(Arrays.asList("Aldoria", "Avalonia", "Borvania", "Côte Lumière", "Zembla"),
                column(list, R.id.countryname));
    }

    @Test
    public void turnedScreenLoadsEveryTabAgain() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Every tab is loaded before recreation, so each reload afterwards is a real second load.
        for (Class<? extends Fragment> tab : TABS) {
            loaded(controller.get(), tab);
        }
        // The tabs come back through their no-argument constructors.
        controller.recreate();
        for (Class<? extends Fragment> tab : TABS) {
            assertEquals(View.VISIBLE, loaded(controller.get(), tab).getVisibility());
        }
        // Five rows, not ten, show that the reload replaced the list instead of adding to it.
        assertEquals(5, loaded(controller.get(), CountriesFragment.class).getAdapter().getItemCount());
    }
}
