/*
 * Notified when a page load ends, with load-more outcome flags.
 */
package refresh;

/**
 * 刷新布局: 一页加载结束时被通知
 */
public interface PagedListener {

    void onComplete();

    void finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
