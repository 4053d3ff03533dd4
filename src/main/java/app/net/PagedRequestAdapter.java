/*
 * Routes a pull-to-refresh view's callbacks to a PagedRequest: refresh restarts from the first
 * page unless a request is loading, and load-more fetches the next page. The PagedListener
 * argument is not passed on, so completion reaches the view only through a listener set on the
 * request, such as ListenerBridge.
 */
package app.net;

import listener.OnLoadMoreListener;
import listener.OnRefreshListener;
import refresh.PagedListener;

public class PagedRequestAdapter implements OnLoadMoreListener, OnRefreshListener {

    private PagedRequest request;

    public PagedRequestAdapter(PagedRequest request) {
        this.request = request;
    }

    @Override
    public void onLoadMore(PagedListener listener) {
        request.load();
    }

    @Override
    public void onRefresh(PagedListener listener) {
        request.refresh();
    }
}
