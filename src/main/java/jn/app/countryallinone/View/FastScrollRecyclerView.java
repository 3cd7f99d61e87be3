package jn.app.countryallinone.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list with a fast-scroll thumb and a section bubble; the library's view under the name the
 * layouts and adapters use. Adapters give the bubble text through SectionedAdapter.
 */
public class FastScrollRecyclerView extends com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView {

    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
