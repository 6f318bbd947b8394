/*
 * Declares the contract for the print on/off screen, whose presenter only stores the chosen switch
 * state.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;

public class IPrintOpenOrCloseContract {

    interface View extends IBaseView<Presenter> {

    }

    interface Presenter extends IBasePresenter {

        void saveConfig(boolean isOpen);

    }

}
