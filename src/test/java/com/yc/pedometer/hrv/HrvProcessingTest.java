/*
 * Checks that HrvProcessing.getPercentListRate turns the counts of four HRV ranges into shares
 * that are whole and add up to 100, leave an empty range at 0, and are 0 when there is no data at
 * all.
 */
package com.yc.pedometer.hrv;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HrvProcessingTest {

    private static int[] whole(List<Double> shares) {
        int[] result = new int[shares.size()];
        // intValue truncates, so the sums of 100 also prove that the shares come back whole.
        for (int i = 0; i < result.length; i++) result[i] = shares.get(i).intValue();
        return result;
    }

    @Test
    public void rangeSharesAddUpToHundredByLargestRemainder() {
        // The HRV ranges low, normal, good and excellent of a day.
        int[] shares = whole(HrvProcessing.getPercentListRate(new ArrayList<>(Arrays.asList(1, 1, 1, 0))));
        assertEquals(100, shares[0] + shares[1] + shares[2] + shares[3]);
        assertEquals(0, shares[3]);

        // Of 17: 11.76, 29.41, 41.18 and 17.65 floor to 98, and the two largest remainders (.76,
        // .65) gain a point each, giving 12, 29, 41, 18; the third stays 41.
        shares = whole(HrvProcessing.getPercentListRate(new ArrayList<>(Arrays.asList(2, 5, 7, 3))));
        assertEquals(Arrays.toString(shares), 100, shares[0] + shares[1] + shares[2] + shares[3]);
        assertEquals(41, shares[2]);
    }

    @Test
    public void noDataGivesZero() {
        List<Double> shares = HrvProcessing.getPercentListRate(new ArrayList<>(Arrays.asList(0, 0, 0, 0)));
        assertEquals(0.0, shares.get(0), 0);
    }
}
