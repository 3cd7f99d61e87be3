package jn.app.countryallinone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import dataserver.DataServer;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Fragment.WondersFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared steps: the data server of stubs/server, the launched app and a looper-driven wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The tabs in the pager's order. */
    static final List<Class<? extends Fragment>> TABS = Arrays.asList(
            CountriesFragment.class, RiversFragment.class, PeakFragment.class, WondersFragment.class);

    private DataServer server;

    @Before
    public void startServer() throws IOException {
        server = new DataServer(DataServer.PORT, DataServer.DATA).start();
    }

    /**
     * Robolectric drops the main looper's messages after each test, so a Glide load still running
     * then would never finish and later loads of the same image would wait on it: start Glide anew.
     */
    @After
    public void stopServerAndGlide() throws Exception {
        server.stop();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Serves another folder in place of the shipped data. */
    void serve(File folder) throws IOException {
        server.stop();
        server = new DataServer(DataServer.PORT, folder).start();
    }

    static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    static View tabView(HomeActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The tab's list once its rows are laid out. */
    static RecyclerView loaded(HomeActivity activity, Class<? extends Fragment> tab) throws InterruptedException {
        RecyclerView list = tabView(activity, tab).findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row shown, top to bottom. */
    static List<String> column(RecyclerView list, int id) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }
}
