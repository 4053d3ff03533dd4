/*
 * Callback for a click on an adapter item, giving its position and the view.
 */
package app.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
