/*
 * Mutable holder for one bank card record: card number text, card type name, bank code and bank
 * name. Each value is a String read and written through a plain getter and setter, with no checks.
 */
package com.dorrilor.android.bclient.bean.regist;

/**
 * 银行卡信息
 */
public class BankInfo {
    /**
     * Every field stays null until its setter runs, and no field is derived from another.
     */
    private String bank_card;
    private String bank_card_type_name;
    private String bank_code;
    private String bank_name;

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_card_type_name() {
        return bank_card_type_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public void setBank_card_type_name(String bank_card_type_name) {
        this.bank_card_type_name = bank_card_type_name;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
