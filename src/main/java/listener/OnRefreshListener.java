/*
 * Callback for refreshing, given the PagedListener to notify on completion.
 */
package listener;

import refresh.PagedListener;

public interface OnRefreshListener {

    void onRefresh(PagedListener listener);
}
