/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is on Maven Central, but its
 * support-compat needs android.arch.lifecycle, which is not, and its resources would need merging): a
 * vertical list that shows every item of its adapter, binding each through the adapter, again whenever
 * the adapter's data change.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        render();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void render() {
        removeAllViews();
        Adapter a = adapter;
        for (int position = 0; position < a.getItemCount(); position++) {
            ViewHolder holder = a.onCreateViewHolder(this, a.getItemViewType(position));
            addView(holder.itemView);
            a.onBindViewHolder(holder, position);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.render();
            }
        }
    }
}
