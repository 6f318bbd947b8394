package com.nordenia.erprefreshlayout.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with header views above the rows. Subclasses supply the rows through the
 * *HF methods, whose positions count rows only (headers left out); so does the position passed to
 * OnItemClickListener.
 */
public abstract class HFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /** Header i has view type TYPE_HEADER - i; rows have type 0. */
  private static final int TYPE_HEADER = -1000;

  private final List<View> headers = new ArrayList<>();
  private OnItemClickListener onItemClickListener;

  public abstract RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType);

  public abstract void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position);

  public abstract int getItemCountHF();

  public void addHeader(View view) {
    headers.add(view);
    notifyItemInserted(headers.size() - 1);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public int getItemViewType(int position) {
    if (position < headers.size()) {
      return TYPE_HEADER - position;
    }
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType <= TYPE_HEADER) {
      View header = headers.get(TYPE_HEADER - viewType);
      // A header view can sit in one holder only; a new holder takes it over.
      if (header.getParent() instanceof ViewGroup) {
        ((ViewGroup) header.getParent()).removeView(header);
      }
      return new RecyclerView.ViewHolder(header) {
      };
    }
    final RecyclerView.ViewHolder holder = onCreateViewHolderHF(parent, viewType);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = holder.getAdapterPosition() - headers.size();
        if (onItemClickListener != null && position >= 0) {
          onItemClickListener.onItemClick(HFAdapter.this, holder, position);
        }
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (position < headers.size()) {
      return;
    }
    onBindViewHolderHF(holder, position - headers.size());
  }

  @Override
  public int getItemCount() {
    return headers.size() + getItemCountHF();
  }

  public interface OnItemClickListener {
    void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position);
  }
}
