/*
 * Stand-in for the score service SDK's kinds of device request.
 */
package com.scoreloop.client.android.core.controller;

enum DeviceRequestType
{
    CREATE, VERIFY, UPDATE
}
