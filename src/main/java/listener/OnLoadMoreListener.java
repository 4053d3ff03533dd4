/*
 * Callback for loading more, given the PagedListener to notify on completion.
 */
package listener;

import refresh.PagedListener;

public interface OnLoadMoreListener {

    void onLoadMore(PagedListener listener);
}
