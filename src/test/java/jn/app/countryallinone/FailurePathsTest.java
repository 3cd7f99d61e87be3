package jn.app.countryallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Fragment.WondersFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FailurePathsTest extends AppTestBase {

    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(
            CountriesFragment.class, RiversFragment.class, PeakFragment.class, WondersFragment.class);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void offlineShowsMessageOnEveryTabAndLoadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity activity = launch();
        Thread.sleep(500);
        idle();
        for (Class<? extends Fragment> tab : TABS) {
            View view = tabView(activity, tab);
            assertEquals("Internet Connection Not Avilable", text(view, R.id.nodatatxt));
            assertEquals(View.VISIBLE, view.findViewById(R.id.nodata).getVisibility());
            assertNull(((RecyclerView) view.findViewById(R.id.list)).getAdapter());
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bodyThatIsNotTheExpectedJsonShowsErrorDialogOnEveryTab() throws Exception {
        for (String feed : new String[]{"countries", "rivers", "peaks", "wonders"}) {
            Files.write(new File(folder.getRoot(), feed + ".json").toPath(), "<html>busy</html>".getBytes());
        }
        serve(folder.getRoot());
        launch();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);
        assertEquals(Arrays.asList("Oops! Some Error Occurred", "Oops! Some Error Occurred",
                "Oops! Some Error Occurred", "Oops! Some Error Occurred"), messages());
    }

    @Test
    public void errorStatusShowsTheServersMessage() throws Exception {
        serve(folder.getRoot());
        launch();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);
        assertEquals(new TreeSet<>(Arrays.asList("Not found: /countries.json", "Not found: /peaks.json",
                "Not found: /rivers.json", "Not found: /wonders.json")), new TreeSet<>(messages()));
    }

    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
        }
        return messages;
    }
}
