package com.jaldenor.common.center;

/**
 * One row of the red-packet list: date and amount.
 */
public class RedDefList {
    private String date;
    private String money;

    public RedDefList(String date, String money) {
        this.date = date;
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }
}
