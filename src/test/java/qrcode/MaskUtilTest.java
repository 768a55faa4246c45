/*
 * Checks qrcode.MaskUtil's penalty rules and mask bits against ZXing's encoder MaskUtil, whose
 * methods are reached by reflection. It also checks hand-built cases for the finder-like rule and
 * for how BitMatrix prints.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Random;

/** Checks the mask rules against ZXing's encoder, whose rules they follow. */
public class MaskUtilTest {

    /**
     * The ZXing methods are not public. They are looked up by exact parameter types, opened with
     * setAccessible and invoked with a null target because they are static. The result comes back
     * boxed and is compared as an object.
     */
    private static Object zxing(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = Class.forName("com.google.zxing.qrcode.encoder.MaskUtil").getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Test
    public void runBlockAndBalanceRulesMatchZxing() throws Exception {
        // The fixed seed makes every run build the same matrices.
        Random random = new Random(7);
        for (int round = 0; round < 20; round++) {
            // A 21 × 25 matrix is not square, so a mix-up of x and y would change the results.
            BitMatrix matrix = new BitMatrix(21, 25);
            ByteMatrix reference = new ByteMatrix(21, 25);
            for (int y = 0; y < 25; y++) {
                for (int x = 0; x < 21; x++) {
                    // The dark chance cycles through 1/2, 1/3, 1/4 and 1/5, so the balance rule is
                    // checked at several densities.
                    boolean dark = random.nextInt(round % 4 + 2) == 0;
                    matrix.set(x, y, dark);
                    reference.set(x, y, dark);
                }
            }
            Class<?>[] types = {ByteMatrix.class};
            assertEquals(zxing("applyMaskPenaltyRule1", types, reference), MaskUtil.penaltyRule1(matrix));
            assertEquals(zxing("applyMaskPenaltyRule2", types, reference), MaskUtil.penaltyRule2(matrix));
            assertEquals(zxing("applyMaskPenaltyRule4", types, reference), MaskUtil.penaltyRule4(matrix));
        }
    }

    private static BitMatrix rows(String... rows) {
        BitMatrix matrix = new BitMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                // The digit character minus '0' sets 1 for dark and 0 for light.
                matrix.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return matrix;
    }

    @Test
    public void finderLikePatternNeedsFourLightModulesOnOneSideAndTheEdgeCountsAsLight() {
        // 1011101 followed by four light modules scores 40.
        assertEquals(40, MaskUtil.penaltyRule3(rows("10111010000")));
        // Nothing around the pattern: the edges on both sides count as light, so it still scores
        // 40.
        assertEquals(40, MaskUtil.penaltyRule3(rows("1011101")));
        // The pattern sits at positions 4 to 10. It has only three light modules on its left
        // before a dark one, and a dark module on its right, so it scores 0.
        assertEquals(0, MaskUtil.penaltyRule3(rows("100010111011000")));
        // The same rule applies down a column: the top edge supplies the light side.
        assertEquals(40, MaskUtil.penaltyRule3(rows("1", "0", "1", "1", "1", "0", "1", "0")));
        // 1011001 lacks the 1:1:3:1:1 run shape, so it scores 0.
        assertEquals(0, MaskUtil.penaltyRule3(rows("1011001")));
    }

    @Test
    public void masksMatchZxingAndOnlyEightExist() throws Exception {
        for (int pattern = 0; pattern < QRCode.MAX_MASK_PATTERN; pattern++) {
            assertTrue(QRCode.isValidMaskPattern(pattern));
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 12; j++) {
                    // Both sides receive the arguments in the same order (pattern, i, j), across a
                    // 12 × 12 grid.
                    assertEquals(zxing("getDataMaskBit", new Class<?>[]{int.class, int.class, int.class}, pattern, i, j),
                            MaskUtil.shouldMask(pattern, i, j));
                }
            }
        }
        assertFalse(QRCode.isValidMaskPattern(-1));
        assertFalse(QRCode.isValidMaskPattern(8));
        // An out-of-range pattern is rejected with IllegalArgumentException rather than returning
        // a bit.
        assertThrows(IllegalArgumentException.class, () -> MaskUtil.shouldMask(8, 0, 0));
    }

    @Test
    public void bitMatrixFillsAndPrintsOnlyZeroAndOne() {
        BitMatrix matrix = new BitMatrix(3, 2);
        matrix.fill((byte) 1);
        matrix.set(1, 0, 0);
        matrix.setByte(2, 1, (byte) 2);
        // Cells holding 1 print " 1", cells holding 0 print " 0", and any other value prints two
        // spaces. Each row ends with "\n".
        assertEquals(" 1 0 1\n 1 1  \n", matrix.toString());
        // get returns the raw stored byte, so the 2 set through setByte comes back unchanged.
        assertEquals(2, matrix.get(2, 1));
    }
}
