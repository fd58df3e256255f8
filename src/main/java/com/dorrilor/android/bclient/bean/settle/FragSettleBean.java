/*
 * Pairs a balance amount and an insure amount, both kept as text.
 */
package com.dorrilor.android.bclient.bean.settle;

public class FragSettleBean {
    /**余额*/
    private String balance;
    /**保证金*/
    private String insure;

    public String getBalance() {
        return balance;
    }

    public String getInsure() {
        return insure;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }

    /**
     * Null fields print as the word null inside quotes: balance "12.50" with insure unset gives
     * FragSettleBean{balance='12.50', insure='null'}.
     */
    @Override
    public String toString() {
        return "FragSettleBean{" +
                "balance='" + balance + '\'' +
                ", insure='" + insure + '\'' +
                '}';
    }
}
