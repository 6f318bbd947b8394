/*
 * Supplies load-more footers: each madeLoadMoreView call returns a new footer whose show methods
 * switch it between idle, loading, failed, no-more and empty states. create must run first,
 * because it inflates the layout and looks up the views that every show method uses. It also
 * stores the retry listener, which only the failed state attaches to the hint text; every other
 * state clears that click listener, so tapping the hint retries only after a failure.
 */
package com.nordenia.erprefreshlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultLoadViewFactory implements ILoadViewFactory {

  @Override
  public ILoadMoreView madeLoadMoreView() {

    return new MyLoadMoreView();
  }

  private class MyLoadMoreView implements ILoadMoreView {

    private LinearLayout mProgressLayout;
    private ProgressWheel  progress_wheel;
    protected TextView footTextView;
    protected View.OnClickListener onClickRefreshListener;

    @Override
    public View create(LayoutInflater inflater, View.OnClickListener onClickRefreshListener) {
      // Inflated with a null parent and not attached, so the caller decides where the footer goes.
      View view = inflater.inflate(R.layout.view_loadmore_footer, null);
      progress_wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
      footTextView = (TextView) view.findViewById(R.id.pull_to_load_footer_hint_textview);
      mProgressLayout = (LinearLayout) view.findViewById(R.id.pull_to_load_footer_content);
      this.onClickRefreshListener = onClickRefreshListener;
      showNormal();
      return view;
    }

    @Override
    public void showNormal() {

      // The idle state hides and stops the spinner but leaves whatever hint text an earlier state
      // set.
      mProgressLayout.setVisibility(View.VISIBLE);
      progress_wheel.setVisibility(View.GONE);
      progress_wheel.stopSpinning();
      View.OnClickListener listener = null;
      footTextView.setOnClickListener(listener);
    }

    @Override
    public void showLoading() {

      mProgressLayout.setVisibility(View.VISIBLE);
      progress_wheel.setVisibility(View.VISIBLE);
      progress_wheel.spin();
      footTextView.setText("");
      View.OnClickListener listener = null;
      footTextView.setOnClickListener(listener);
    }

    @Override
    public void showFail(Exception exception) {
      mProgressLayout.setVisibility(View.VISIBLE);
      progress_wheel.setVisibility(View.GONE);
      progress_wheel.stopSpinning();
      // The failure message becomes the hint text, so the exception must not be null.
      footTextView.setText(exception.getMessage());
      // Tapping the footer retries loading
      footTextView.setOnClickListener(onClickRefreshListener);
    }

    @Override
    public void showNomore() {
      mProgressLayout.setVisibility(View.VISIBLE);
      progress_wheel.setVisibility(View.GONE);
      progress_wheel.stopSpinning();
      footTextView.setText("已经到底了");
      footTextView.setOnClickListener(null);
    }

    @Override
    public void showEmpty() {
      // Unlike showNomore, this hides the whole footer content, so the hint set below stays
      // invisible until another state shows the layout again.
      mProgressLayout.setVisibility(View.GONE);
      progress_wheel.setVisibility(View.GONE);
      progress_wheel.stopSpinning();
      footTextView.setText("已经到底了");
      footTextView.setOnClickListener(null);
    }

    @Override
    public void isShow(boolean isShow) {
      // Passing true changes nothing; a show method must be called to make the footer visible
      // again.
      if(!isShow){
        mProgressLayout.setVisibility(View.GONE);
        progress_wheel.setVisibility(View.GONE);
        progress_wheel.stopSpinning();
        footTextView.setText("");
        footTextView.setOnClickListener(null);
      }
    }
  }
}
