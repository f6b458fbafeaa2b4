/*
 * Stand-in for the score service SDK's result callback: receives a value or the exception that replaced it.
 */
package com.scoreloop.client.android.core.model;

public interface Continuation
{
    void withValue(Object value, Exception exception);
}
