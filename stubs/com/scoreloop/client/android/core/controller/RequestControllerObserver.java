/*
 * Stand-in for the score service SDK's request controller observer: told how a controller's request ended.
 */
package com.scoreloop.client.android.core.controller;

interface RequestControllerObserver
{
    void requestControllerDidFail(RequestController controller, Exception exception);

    void requestControllerDidReceiveResponse(RequestController controller);
}
