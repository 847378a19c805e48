/*
 * The game's pay callback: state 1 reaches onPaySuccess, other final states reach onPayFailure.
 */
package com.elvoria.pay.listener;

import com.elvoria.pay.entry.PayResult;

public interface JCPayListener {
    void onPaySuccess(PayResult result);

    void onPayFailure(PayResult result);
}
