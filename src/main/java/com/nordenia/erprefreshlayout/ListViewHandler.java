package com.nordenia.erprefreshlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ILoadViewHandler for a ListView: the load-more footer goes in as the list's footer view, and
 * the list's scroll listener reports when the user has scrolled to the last row.
 */
public class ListViewHandler implements ILoadViewHandler<ListView, ListAdapter> {

  private View footerView;
  private SwipeLoadViewHelper.OnListScrollListener<ListView> onListScrollListener;

  @Override
  public boolean handleSetAdapter(ListView listView, ListAdapter adapter,
      ILoadViewFactory.ILoadMoreView loadMoreView, View.OnClickListener onClickRefreshListener) {
    boolean hasInit = false;
    // The footer is added once; a later setAdapter keeps it.
    if (loadMoreView != null && footerView == null) {
      footerView = loadMoreView.create(LayoutInflater.from(listView.getContext()), onClickRefreshListener);
      listView.addFooterView(footerView, null, false);
      hasInit = true;
    }
    listView.setAdapter(adapter);
    return hasInit;
  }

  @Override
  public void setUpListener(ListView listView,
      final SwipeLoadViewHelper.OnScrollBottomListener onScrollBottomListener) {
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll the user ends at the last row (the footer) asks for more.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
            && view.getLastVisiblePosition() >= view.getCount() - 1) {
          if (onScrollBottomListener != null) {
            onScrollBottomListener.onScrollBottom();
          }
        }
        if (onListScrollListener != null) {
          onListScrollListener.onScrollStateChanged((ListView) view, scrollState);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onListScrollListener != null) {
          onListScrollListener.onScroll((ListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }
    });
  }

  @Override
  public void setOnScrollListener(SwipeLoadViewHelper.OnListScrollListener<ListView> onListScrollListener) {
    this.onListScrollListener = onListScrollListener;
  }
}
