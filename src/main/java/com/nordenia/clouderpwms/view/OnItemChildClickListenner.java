/*
 * Callback for taps on child views inside list rows, each method receiving the tapped row's
 * position.
 */
package com.nordenia.clouderpwms.view;

public interface OnItemChildClickListenner {
    void onSnItemClick(int position);

    void onContentItemClick(int position);

    void onSnContentItemClick(int position);
}
