/*
 * Adapts a list view type V and adapter type A for load-more: attaching the footer with the
 * adapter, reporting scrolls to the bottom, and forwarding scroll events.
 */
package com.nordenia.erprefreshlayout;

import android.view.View;

public interface ILoadViewHandler <V extends View, A> {
  boolean handleSetAdapter(V view, A adapter,  ILoadViewFactory.ILoadMoreView loadMoreView, View.OnClickListener onClickRefreshListener);

  void setUpListener(V view, SwipeLoadViewHelper.OnScrollBottomListener onScrollBottomListener);

  void setOnScrollListener(SwipeLoadViewHelper.OnListScrollListener<V> onListScrollListener);

}
