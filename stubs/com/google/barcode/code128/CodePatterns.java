// Stand-in for the Code 128 pattern table that the shrunk build carried: zxing core's own table
// (the package-private Code128Reader.CODE_PATTERNS), handed on by reflection.
package com.google.barcode.code128;

import java.lang.reflect.Field;

final class CodePatterns {

    static final int[][] CODE_PATTERNS = patterns();

    private CodePatterns() {
    }

    private static int[][] patterns() {
        try {
            Field field = Class.forName("com.google.zxing.oned.Code128Reader")
                    .getDeclaredField("CODE_PATTERNS");
            field.setAccessible(true);
            return (int[][]) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("zxing's Code 128 table is not reachable", e);
        }
    }
}
