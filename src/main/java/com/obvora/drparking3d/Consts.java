package com.obvora.drparking3d;

/**
 * Billing constants.
 */
class Consts {
    /** No request id: the market gave none, or the answer was already delivered. */
    static final long INVALID_REQUEST_ID = -1;
}
