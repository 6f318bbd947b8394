/*
 * Holds no state or logic; the presenter only constructs it.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

public class DeliverResultModel implements IDeliverResultContract.Model {

    public DeliverResultModel() {
    }
}
