/*
 * Stand-in for the score service SDK's exception for a request that was cancelled.
 */
package com.scoreloop.client.android.core.controller;

final class RequestCancelledException extends Exception
{
}
