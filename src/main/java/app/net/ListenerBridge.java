/*
 * Forwards PagedRequest's PageListener events to a PagedListener, skipping each event when the
 * target is null, and passes load-more completion on with fixed arguments plus the no-more-data
 * flag.
 */
package app.net;

import refresh.PagedListener;

public class ListenerBridge implements PagedRequest.PageListener {

    private PagedListener target;

    public ListenerBridge(PagedListener target) {
        this.target = target;
    }

    @Override
    public void onComplete() {
        if (target != null)
            target.onComplete();
    }

    @Override
    public void onLoadMoreFinished(boolean noMoreData) {
        if (target != null) {
            target.finishLoadMore(310, true, noMoreData);
        }
    }
}
