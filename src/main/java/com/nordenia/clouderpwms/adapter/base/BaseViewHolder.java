/*
 * Wraps one row view, caches child lookups by id and offers chainable setters for text, colours,
 * backgrounds, images and visibility, each fetching its target through getView. The constructor
 * subscribes to clicks on the row itself and forwards the adapter position to whatever listener is
 * set when the click arrives, so the listener can be attached after creation, such as during
 * binding.
 */
package com.nordenia.clouderpwms.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    //缓存View
    private SparseArray<View> mViewArray;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.mViewArray = new SparseArray<View>();
        // throttleFirst passes the first click and drops others within the next 1000 ms; taps at
        // 0, 400 and 1200 ms deliver only the 0 and 1200 ms ones.
        RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mItemClickListener != null) {
                            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row
                            // was removed or a layout is pending, and that value is passed on
                            // unchanged.
                            mItemClickListener.onItemClickListener(getAdapterPosition());
                        }

                    }
                });
    }

    /**
     * Checks the cache first and calls findViewById only on a miss. The cast to T is unchecked, so
     * a wrong type surfaces as a ClassCastException at the caller. A null result is also stored,
     * so a missing id is searched again on every call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViewArray.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            mViewArray.put(viewId, view);
        }
        return (T) view;
    }


    public BaseViewHolder setText(int viewId, CharSequence charSequence) {
        // EditText and Button both extend TextView, so every branch ends in TextView.setText;
        // non-TextViews and ids not found are left unchanged.
        if (getView(viewId) instanceof EditText) {
            ((EditText) getView(viewId)).setText(charSequence);
        } else if (getView(viewId) instanceof Button) {
            ((Button) getView(viewId)).setText(charSequence);
        } else if (getView(viewId) instanceof TextView) {
            ((TextView) getView(viewId)).setText(charSequence);
        }
        return this;
    }

    public BaseViewHolder setImageRes(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setColor(int viewId, int color) {
        // The final View branch accepts any found view, so only a missing id makes this a no-op.
        if (getView(viewId) instanceof EditText) {
            ((EditText) getView(viewId)).setBackgroundColor(color);
        } else if (getView(viewId) instanceof Button) {
            ((Button) getView(viewId)).setBackgroundColor(color);
        } else if (getView(viewId) instanceof TextView) {
            ((TextView) getView(viewId)).setBackgroundColor(color);
        } else if (getView(viewId) instanceof LinearLayout) {
            ((LinearLayout) getView(viewId)).setBackgroundColor(color);
        } else if (getView(viewId) instanceof RelativeLayout) {

            ((RelativeLayout) getView(viewId)).setBackgroundColor(color);
        } else if (getView(viewId) instanceof View) {
            getView(viewId).setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        if (getView(viewId) instanceof EditText) {
            ((EditText) getView(viewId)).setTextColor(color);
        } else if (getView(viewId) instanceof Button) {
            ((Button) getView(viewId)).setTextColor(color);
        } else if (getView(viewId) instanceof TextView) {
            ((TextView) getView(viewId)).setTextColor(color);
        }
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        if (getView(viewId) instanceof EditText) {
            ((EditText) getView(viewId)).setBackgroundResource(resId);
        } else if (getView(viewId) instanceof Button) {
            ((Button) getView(viewId)).setBackgroundResource(resId);
        } else if (getView(viewId) instanceof TextView) {
            ((TextView) getView(viewId)).setBackgroundResource(resId);
        } else if (getView(viewId) instanceof LinearLayout) {
            ((LinearLayout) getView(viewId)).setBackgroundResource(resId);
        } else if (getView(viewId) instanceof RelativeLayout) {
            ((RelativeLayout) getView(viewId)).setBackgroundResource(resId);
        } else if (getView(viewId) instanceof View) {
            getView(viewId).setBackgroundResource(resId);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        // Unlike the setters above, this calls straight on the result, so the id must exist in the
        // row layout.
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public interface onItemClickListener {
        void onItemClickListener(int position);
    }
    /**
     * Read on each throttled click rather than captured at construction; null means clicks are
     * ignored.
     */
    private onItemClickListener mItemClickListener;

    public void setItemClickListenner(onItemClickListener listener) {
        mItemClickListener = listener;
    }

}
