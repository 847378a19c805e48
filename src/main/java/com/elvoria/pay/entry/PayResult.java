/*
 * Carries the pay page's final state: 1 paid, others failed.
 */
package com.elvoria.pay.entry;

public class PayResult {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
