/*
 * Drives each failure the tabs handle: no network, a body that is not the expected JSON, a
 * not-found status, and records with blank or absent names. Replacement feeds are written into a
 * temporary folder, and serve restarts the data server on that folder before launch. Dialog texts
 * are read through ShadowDialog, and sticky headers are built directly through the adapter rather
 * than read from the screen.
 */
package jn.app.countryallinone;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import dataserver.DataServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import jn.app.countryallinone.Fragment.WondersFragment;
import jn.app.countryallinone.View.FastScrollRecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FailurePathsTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void offlineShowsMessageOnEveryTabAndLoadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isConnectionAvailable return false for every tab.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity activity = launch();
        // Gives any background work time to post, then runs the main looper, so a late load would
        // show up before the checks.
        Thread.sleep(500);
        idle();
        for (Class<? extends Fragment> tab : TABS) {
            View view = tabView(activity, tab);
            // The message must match the app's string exactly, character for character.
            assertEquals("Internet Connection Not Avilable", text(view, R.id.nodatatxt));
            assertEquals(View.VISIBLE, view.findViewById(R.id.nodata).getVisibility());
            // No adapter means no rows were ever bound.
            assertNull(((RecyclerView) view.findViewById(R.id.list)).getAdapter());
        }
        // Offline is reported inline on each tab, never through an error dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // A search typed and cleared on a tab with nothing loaded changes nothing.
        EditText search = activity.findViewById(R.id.search);
        // For each tab in turn, typing and clearing a search must leave its no-data view visible,
        // even though that tab has no loaded list.
        for (int tab = 0; tab < TABS.size(); tab++) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
            search.setText("a");
            search.setText("");
            assertEquals(View.VISIBLE, tabView(activity, TABS.get(tab)).findViewById(R.id.nodata).getVisibility());
        }
    }

    @Test
    public void bodyThatIsNotTheExpectedJsonShowsErrorDialogOnEveryTab() throws Exception {
        for (String feed : new String[]{"countries", "rivers", "peaks", "wonders"}) {
            // Every feed gets the same HTML body, so each tab's JSON parsing fails.
            Files.write(new File(folder.getRoot(), feed + ".json").toPath(), "<html>busy</html>".getBytes());
        }
        serve(folder.getRoot());
        launch();
        // Waits for four dialogs, one per tab.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);
        assertEquals(Arrays.asList("Oops! Some Error Occurred", "Oops! Some Error Occurred",
                "Oops! Some Error Occurred", "Oops! Some Error Occurred"), messages());
    }

    @Test
    public void errorStatusShowsTheServersMessage() throws Exception {
        // The folder is empty here, so the server answers every feed with its not-found message.
        serve(folder.getRoot());
        launch();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);
        // Compared as sets because the four loads can finish in any order.
        assertEquals(new TreeSet<>(Arrays.asList("Not found: /countries.json", "Not found: /peaks.json",
                "Not found: /rivers.json", "Not found: /wonders.json")), new TreeSet<>(messages()));
    }

    @Test
    public void blankNamesGetBlankHeadersAndSections() throws Exception {
        // Each entry holds a feed, a text to find in the shipped file, and its replacement; the
        // wonders entry deletes the name key and its comma, leaving that record with no name at
        // all.
        String[][] blanks = {{"countries", "\"name\":\"Zembla\"", "\"name\":\"\""},
                {"rivers", "\"name\":\"Silverrun\"", "\"name\":\"\""},
                {"peaks", "\"Peak\":\"Glass Tor\"", "\"Peak\":\"\""},
                {"wonders", "\"name\":\"Lost Arena\",", ""}};
        for (String[] blank : blanks) {
            String json = new String(Files.readAllBytes(new File(DataServer.DATA, blank[0] + ".json").toPath()), UTF_8);
            Files.write(new File(folder.getRoot(), blank[0] + ".json").toPath(), json.replace(blank[1], blank[2]).getBytes(UTF_8));
        }
        serve(folder.getRoot());
        HomeActivity activity = launch();
        // Expected "text|id|section" of each tab's second row; the header id matches the letter's
        // character code, for example 65 for A.
        String[] second = {"A|65|A", "A|65|A", "M|77|M", "G|71|G"};
        for (int tab = 0; tab < TABS.size(); tab++) {
            RecyclerView list = loaded(activity, TABS.get(tab));
            // The sorted tabs show the blank name first; the wonder with no name stays last.
            assertEquals("|0|", header(list, tab == 3 ? 2 : 0));
            assertEquals(second[tab], header(list, 1));
        }
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        ((EditText) activity.findViewById(R.id.search)).setText("sky");
        // A search on Wonders still finds Sky Bridge while a record without a name is in the list.
        assertEquals(Arrays.asList("Sky Bridge"), column(loaded(activity, WondersFragment.class), R.id.wondername));
    }

    /** A row's sticky header text, header id and fast-scroll section, as "text|id|section". */
    @SuppressWarnings("unchecked")
    private static String header(RecyclerView list, int position) {
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> headers =
                (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a header holder the way the sticky decoration would, so header text
        // can be read without drawing.
        RecyclerView.ViewHolder holder = headers.onCreateHeaderViewHolder(list);
        headers.onBindHeaderViewHolder(holder, position);
        // Assumes the header holder's root view is a TextView.
        return ((TextView) holder.itemView).getText() + "|" + headers.getHeaderId(position) + "|"
                + ((FastScrollRecyclerView.SectionedAdapter) headers).getSectionName(position);
    }

    /**
     * Collects each shown dialog's message text, in the order the dialogs were shown.
     */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
        }
        return messages;
    }
}
