/*
 * A factory makes load-more footers; each footer is built once by create with a retry listener,
 * then switched among its display states.
 */
package com.nordenia.erprefreshlayout;

import android.view.LayoutInflater;
import android.view.View;

public interface ILoadViewFactory {

  ILoadMoreView madeLoadMoreView();

  interface ILoadMoreView {

    View create(LayoutInflater inflater, View.OnClickListener onClickRefreshListener);

    void showNormal();

    void showLoading();

    void showFail(Exception exception);

    void showNomore();

    void showEmpty();

    void isShow(boolean isShow);
  }
}
