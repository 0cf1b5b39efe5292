/*
 * Checks each listed fixed meter frame: the three digits right after its last '|' must equal the
 * char-code sum of everything up to and including that bar, modulo 256 and zero-padded.
 */
package it.mahd.taxidriver.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The fixed meter commands carry the checksum of the text before it.
 */
public class CommandTest {
    @Test
    public void fixedFramesCarryTheirChecksum() {
        for (String frame : new String[]{Command.VIEW, Command.DELETE, Command.HIRED, Command.STOP, Command.METER,
                Command.VACANT, Command.SYNC, Command.READ1}) {
            String head = frame.substring(0, frame.lastIndexOf('|') + 1);
            int sum = 0;
            for (char c : head.toCharArray()) sum += c;
            assertEquals(frame, String.format("%03d", sum % 256), frame.substring(head.length(), head.length() + 3));
        }
    }
}
