package com.christmaspartyinvitations.adapter;

/**
 * One quote of the quotes list.
 */
public class RowItem {

    private final String qoute;

    public RowItem(String qoute) {
        this.qoute = qoute;
    }

    @Override
    public String toString() {
        return qoute;
    }
}
