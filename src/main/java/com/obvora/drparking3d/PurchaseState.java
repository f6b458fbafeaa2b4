package com.obvora.drparking3d;

/**
 * The state of a purchase as the market numbers it (ordinal() == number).
 */
enum PurchaseState {
    PURCHASED, CANCELED, REFUNDED;

    static PurchaseState valueOf(int state) {
        return values()[state];
    }
}
