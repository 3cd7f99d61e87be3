/*
 * Starts the stub data server, builds HomeActivity under Robolectric, then polls the main looper
 * until the Countries tab shows rows whose flags all have drawables, or until 20 seconds pass. It
 * then draws the decor view into a bitmap saved as a PNG and prints each row's texts. flagsShown
 * decides when loading is done, and collect flattens each row into its texts. The server is
 * stopped in the finally block whether or not these steps succeed.
 */
package jn.app.countryallinone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dataserver.DataServer;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import jn.app.countryallinone.Fragment.CountriesFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, with Robolectric as its host: the data server of stubs/server,
 * then the manifest's launcher HomeActivity. It lets the main looper run until the first tab's
 * list (and its flags) have loaded, writes target/home.png of the window and prints the rows.
 * Run it with the README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        DataServer server = new DataServer(DataServer.PORT, DataServer.DATA).start();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView list = null;
            // Each pass sleeps 50 ms against a 20000 ms deadline, so there are about 400 passes at
            // most; on timeout the code still draws and prints whatever is there.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                // Runs the tasks already queued on the main looper, so results posted back from
                // loading threads reach the views before the check below.
                shadowOf(Looper.getMainLooper()).idle();
                // The fragment's view may appear only on a later pass, so the list is looked up
                // again on each pass.
                for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof CountriesFragment && fragment.getView() != null) {
                        list = fragment.getView().findViewById(R.id.list);
                    }
                }
                if (list != null && list.getChildCount() > 0 && flagsShown(list)) {
                    break;
                }
            }
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Countries tab:");
            // If the list never appeared, list is still null and no rows are printed.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                System.out.println("  " + String.join(" | ", texts));
            }
            System.out.println("Window written to target/home.png");
        } finally {
            server.stop();
        }
    }

    private static boolean flagsShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.flag)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the tree depth first, so a row holding TextViews A and B inside one layout prints as "
     * A | B".
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
