/*
 * Tests a Code 128 writer in three ways. An all-digit input must encode in code set C with the
 * expected start, data, check and stop patterns. Mixed inputs must match the zxing oned
 * Code128Writer bit for bit. Bad text and a wrong format must raise IllegalArgumentException.
 */
package com.google.barcode.code128;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;

public class Code128WriterTest {

    /** Expands bar/space widths (starting with a bar) into modules. */
    private static boolean[] modules(String widths) {
        StringBuilder out = new StringBuilder();
        boolean bar = true;
        for (char c : widths.toCharArray()) {
            // Each digit is a run width: "211232" gives bar 11, space 0, bar 1, space 00, bar 111,
            // space 00, which is 11 modules.
            for (int i = 0; i < c - '0'; i++) out.append(bar ? '1' : '0');
            bar = !bar;
        }
        boolean[] result = new boolean[out.length()];
        for (int i = 0; i < result.length; i++) result[i] = out.charAt(i) == '1';
        return result;
    }

    @Test
    public void digitsAreEncodedInSetCWithCheckAndStop() {
        boolean[] code = new Code128Writer().encode("1234");
        // start C, "12", "34", check (105 + 12 + 34 * 2) % 103 = 82, stop
        assertEquals(11 * 4 + 13, code.length);
        // Four 11-module symbols (start, "12", "34", check) come before the 13-module stop, so the
        // slices start at 0, 11, 22, 33 and 44.
        assertArrayEquals(modules("211232"), Arrays.copyOfRange(code, 0, 11));
        assertArrayEquals(modules("112232"), Arrays.copyOfRange(code, 11, 22));
        assertArrayEquals(modules("131123"), Arrays.copyOfRange(code, 22, 33));
        // The check symbol's pattern is read from the CodePatterns table at index 82.
        assertArrayEquals(modules(widths(CodePatterns.CODE_PATTERNS[82])), Arrays.copyOfRange(code, 33, 44));
        assertArrayEquals(modules("2331112"), Arrays.copyOfRange(code, 44, 57));
    }

    @Test
    public void mixedTextMatchesAnIndependentEncoder() {
        for (String text : new String[]{"Hello", "AB12345678", "x1y", "12345"}) {
            // The zxing encoder's output is the expected value, and the text is the failure
            // message.
            assertArrayEquals(text, new com.google.zxing.oned.Code128Writer().encode(text), new Code128Writer().encode(text));
        }
        // Width and height of 0 are requested, and the resulting matrix is one row high.
        BitMatrix matrix = new Code128Writer().encode("Lion 2019", BarcodeFormat.CODE_128, 0, 0, null);
        assertEquals(1, matrix.getHeight());
    }

    @Test
    public void badInputIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new Code128Writer().encode("tab\there"));
        assertThrows(IllegalArgumentException.class, () -> new Code128Writer().encode(""));
        // 81 copies of 'a' must be refused.
        char[] tooLong = new char[81];
        Arrays.fill(tooLong, 'a');
        assertThrows(IllegalArgumentException.class, () -> new Code128Writer().encode(new String(tooLong)));
        assertThrows(IllegalArgumentException.class, () -> new Code128Writer().encode("1", BarcodeFormat.QR_CODE, 10, 10, null));
    }

    private static String widths(int[] pattern) {
        StringBuilder s = new StringBuilder();
        // Each width is appended as its digits, so {2,1,1,2,3,2} becomes "211232" for modules().
        for (int w : pattern) s.append(w);
        return s.toString();
    }
}
