package com.obvora.drparking3d;

/**
 * The market's result codes, declared in the order of their numbers (ordinal() == code).
 */
enum ResponseCode {
    RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

    static ResponseCode valueOf(int code) {
        return values()[code];
    }
}
