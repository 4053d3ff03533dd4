/*
 * Declares an abstract RecyclerView adapter base whose subclasses must also handle item clicks.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> implements OnItemClickListener  {
}
