/*
 * Stand-in for the score service SDK's money: an amount in a currency, ordered by amount.
 */
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

public class Money implements Comparable<Money>
{
    private final String     currency;
    private final BigDecimal amount;

    public Money(String currency, BigDecimal amount)
    {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency()
    {
        return currency;
    }

    public int compareTo(Money other)
    {
        return amount.compareTo(other.amount);
    }
}
