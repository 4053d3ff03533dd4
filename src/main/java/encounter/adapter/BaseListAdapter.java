/*
 * Generic RecyclerView adapter that keeps its own list of items, inflates the same layout for
 * every row into a CommonViewHolder, and hands each row's holder, position and item to the
 * subclass's bindItem.
 */
package encounter.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    private List<T> items = new ArrayList<>();
    private int layoutId;
    private Context context;

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list leaves the adapter empty.
     */
    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        if (items != null) {
            this.items.addAll(items);
        }
    }


    /**
     * Appends without any notify call, so the caller must notify the adapter for the new rows to
     * show.
     */
    public void addItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds only CommonViewHolder instances.
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        bindItem(holder, position, items.get(position));
    }

    public abstract void bindItem(CommonViewHolder holder, int position, T item);

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private SparseArray<View> views = new SparseArray<>();

        public CommonViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

    }


}
