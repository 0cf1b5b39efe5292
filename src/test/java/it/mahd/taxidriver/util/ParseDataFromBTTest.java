/*
 * Feeds taximeter frames to ParseDataFromBT and checks the TaxiModelBT it returns. A frame
 * carrying its computed checksum is parsed field by field; the same frame with a wrong checksum
 * must give back a model with state and fee at 0.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.mahd.taxidriver.network.TaxiModelBT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meter frames as the taximeter sends them: METER|content|checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseDataFromBTTest {
    /** The frame's checksum: the character codes up to the last '|', mod 256, three digits. */
    static String withChecksum(String frame) {
        // Sums every character up to and including the final '|'; for "AB|", 65 + 66 + 124 = 255
        // gives "255", and a sum of 7 would give "007".
        int sum = 0;
        for (char c : frame.toCharArray()) sum += c;
        return frame + String.format("%03d", sum % 256);
    }

    /**
     * Per the assertions, 106421234 reads as 106° 42.1234′ of longitude and 10465432 as 10°
     * 46.5432′ of latitude; 40 is the speed, 2 the state, 1250 the distance and 45000 the fee.
     */
    private static final String HIRED = "METER|x&G=1;106421234;10465432;35;40&tx=2;1250;00:03:10;45000;3;"
            + "415714200115;305914200115|";

    @Test
    public void hiredFrameIsParsed() {
        TaxiModelBT bt = new ParseDataFromBT("").ParseData(withChecksum(HIRED));
        assertEquals(2, bt.getState());
        assertTrue(bt.getGPS());
        assertEquals(106 + 42.1234 / 60, bt.getLng(), 1e-9);
        assertEquals(10 + 46.5432 / 60, bt.getLat(), 1e-9);
        assertEquals(40, bt.getSpeed());
        assertEquals("1250", bt.getDistance());
        assertEquals(45000, bt.getFee(), 0);
        assertEquals("415714200115", bt.getTimeStart());
    }

    @Test
    public void frameWithWrongChecksumIsIgnored() {
        // "000" is appended in place of the computed checksum.
        TaxiModelBT bt = new ParseDataFromBT("").ParseData(HIRED + "000");
        assertEquals(0, bt.getFee(), 0);
        assertEquals(0, bt.getState());
    }
}
