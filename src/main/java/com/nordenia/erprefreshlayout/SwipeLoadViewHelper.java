package com.nordenia.erprefreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Joins a SwipeRefreshLayout (pull down to refresh) and the list view inside it (scroll to the
 * bottom to load the next page, shown by the load-more footer).
 * <p>
 * The screen answers the two requests through OnRefreshLoadListener and reports back:
 * completeRefresh / completeLoadmore when a request has finished, setHasMoreData when the last
 * page has been reached (the footer then shows "no more" and scrolling asks for nothing).
 */
public class SwipeLoadViewHelper<V extends View> {

  private final SwipeRefreshLayout swipeRefreshLayout;
  private final V contentView;
  private final ILoadViewHandler<V, Object> loadViewHandler;
  private final ILoadViewFactory.ILoadMoreView loadMoreView;

  private OnRefreshLoadListener onRefreshLoadListener;
  private Object adapter;
  private boolean hasInitLoadMoreView = false;
  private boolean hasMoreData = true;
  private boolean isLoadingMore = false;

  public SwipeLoadViewHelper(SwipeRefreshLayout swipeRefreshLayout, V contentView) {
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.contentView = contentView;
    this.loadViewHandler = handlerFor(contentView);
    this.loadMoreView = new DefaultLoadViewFactory().madeLoadMoreView();
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
  }

  @SuppressWarnings("unchecked")
  private static <V extends View> ILoadViewHandler<V, Object> handlerFor(V view) {
    if (view instanceof ListView) {
      return (ILoadViewHandler) new ListViewHandler();
    }
    throw new IllegalArgumentException("No load handler for " + view.getClass().getName());
  }

  /**
   * Sets the list's adapter; the first call also adds the load-more footer.
   */
  public void setAdapter(Object adapter) {
    this.adapter = adapter;
    if (loadViewHandler.handleSetAdapter(contentView, adapter, loadMoreView, onClickLoadMoreListener)) {
      hasInitLoadMoreView = true;
    }
    loadViewHandler.setUpListener(contentView, onScrollBottomListener);
    updateLoadMoreView();
  }

  public void setOnRefreshLoadListener(OnRefreshLoadListener onRefreshLoadListener) {
    this.onRefreshLoadListener = onRefreshLoadListener;
  }

  public void setOnListScrollListener(OnListScrollListener<V> onListScrollListener) {
    loadViewHandler.setOnScrollListener(onListScrollListener);
  }

  /**
   * Shows the refresh spinner and asks for a refresh, as a pull down would.
   */
  public void animRefresh() {
    swipeRefreshLayout.setRefreshing(true);
    refresh();
  }

  /** Hides the refresh spinner. */
  public void endAnimRefresh() {
    swipeRefreshLayout.setRefreshing(false);
  }

  /** The refresh has finished: the spinner goes and the footer shows the paging state. */
  public void completeRefresh() {
    swipeRefreshLayout.setRefreshing(false);
    updateLoadMoreView();
  }

  /** The next page has arrived (or failed): load-more may be asked again. */
  public void completeLoadmore() {
    isLoadingMore = false;
    updateLoadMoreView();
  }

  public void setHasMoreData(boolean hasMoreData) {
    this.hasMoreData = hasMoreData;
    updateLoadMoreView();
  }

  public void setRefreshing(boolean refreshing) {
    swipeRefreshLayout.setRefreshing(refreshing);
  }

  private void refresh() {
    if (onRefreshLoadListener != null) {
      onRefreshLoadListener.onRefresh();
    }
  }

  private void loadMore() {
    // No page is asked for while a refresh runs, while one is already coming, or after the last.
    if (!hasMoreData || isLoadingMore || swipeRefreshLayout.isRefreshing() || onRefreshLoadListener == null) {
      return;
    }
    isLoadingMore = true;
    updateLoadMoreView();
    onRefreshLoadListener.onLoad();
  }

  private void updateLoadMoreView() {
    if (!hasInitLoadMoreView) {
      return;
    }
    if (isLoadingMore) {
      loadMoreView.showLoading();
    } else if (hasMoreData) {
      loadMoreView.showNormal();
    } else if (adapter instanceof Adapter && ((Adapter) adapter).getCount() == 0) {
      loadMoreView.showEmpty();
    } else {
      loadMoreView.showNomore();
    }
  }

  private final OnScrollBottomListener onScrollBottomListener = new OnScrollBottomListener() {
    @Override
    public void onScrollBottom() {
      loadMore();
    }
  };

  /** Tapping the footer after a failed load tries again. */
  private final View.OnClickListener onClickLoadMoreListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      loadMore();
    }
  };

  public interface OnRefreshLoadListener {
    /** Pull down (or animRefresh): load the first page again. */
    void onRefresh();

    /** Scrolled to the bottom: load the next page. */
    void onLoad();
  }

  public interface OnScrollBottomListener {
    void onScrollBottom();
  }

  public interface OnListScrollListener<V extends View> {
    void onScrollStateChanged(V view, int scrollState);

    void onScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
  }
}
