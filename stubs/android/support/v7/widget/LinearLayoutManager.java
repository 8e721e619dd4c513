/*
 * Stand-in for the support library's LinearLayoutManager (recyclerview-v7 is on Maven Central, but its
 * support-compat needs android.arch.lifecycle, which is not, and its resources would need merging):
 * the stand-in RecyclerView is a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
