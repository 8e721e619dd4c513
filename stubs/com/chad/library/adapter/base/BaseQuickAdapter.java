/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): items from a layout,
 * converted one by one; the empty view when there are none; with a load-more listener, a footer that
 * asks for more when it is shown, until loadMoreEnd; after loadMoreFail it asks again when clicked.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0;
    private static final int EMPTY = 1;
    private static final int LOAD_MORE = 2;

    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean loadMoreEnd;
    private boolean loadMoreFail;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        loadMoreFail = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * The RecyclerView argument is ignored here; the library's adapter keeps it as the list it is
     * attached to.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loading = false;
        loadMoreFail = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty()) {
            return emptyView == null ? 0 : 1;
        }
        return data.size() + (loadMoreListener == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty()) {
            return EMPTY;
        }
        return position == data.size() ? LOAD_MORE : ITEM;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == EMPTY) {
            view = emptyView;
        } else if (viewType == LOAD_MORE) {
            view = new TextView(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM) {
            convert(holder, data.get(position));
        } else if (type == LOAD_MORE) {
            ((TextView) holder.itemView).setText(loadMoreEnd ? "没有更多数据" : loadMoreFail ? "加载失败，点击重试" : "加载中...");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreFail = false;
                    notifyDataSetChanged();
                }
            });
            if (!loadMoreEnd && !loading && !loadMoreFail) {
                loading = true;
                loadMoreListener.onLoadMoreRequested();
            }
        }
    }
}
