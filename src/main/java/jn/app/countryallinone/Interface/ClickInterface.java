/*
 * Callback for a list row click, passing its position and view.
 */
package jn.app.countryallinone.Interface;

import android.view.View;

public interface ClickInterface {
    void onclickItem(int position, View view);
}
