/* Stand-in for the support library's LinearLayoutManager (not served): the stand-in RecyclerView is a vertical list. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
