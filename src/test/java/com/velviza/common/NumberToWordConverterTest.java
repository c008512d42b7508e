package com.velviza.common;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberToWordConverterTest {

    @Test
    public void convertsGroupsOfThousandsToWords() {
        assertEquals("One Million Two Thousand Thirty",
                new NumberToWordConverter().convertUSD(new BigInteger("1002030")));
    }
}
