/*
 * Scores a matrix under four QR mask penalty rules and decides whether a mask pattern flips a
 * given cell. Each rule reads the backing array from BitMatrix.getMatrix, treats the value 1 as
 * dark, and returns a count multiplied by its PENALTY_RULE weight. shouldMask accepts only
 * patterns 0 to 7, matching QRCode.MAX_MASK_PATTERN, and throws IllegalArgumentException for any
 * other value.
 */
package qrcode;

final class MaskUtil {

    private static final int PENALTY_RULE1 = 3;
    private static final int PENALTY_RULE2 = 3;
    private static final int PENALTY_RULE3 = 40;
    private static final int PENALTY_RULE4 = 10;

    private MaskUtil() {
    }

    /**
     * Screen runs of five or more same-colour cells in a row or column
     *
     * @param matrix You can get matrix from @{QRCode}
     * @return mask penalty
     */
    static int penaltyRule1(BitMatrix matrix) {
        // Rows and columns are scanned by the same routine, and the two scores are added.
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    /**
     * Screen continuous color blocks 2x2
     *
     * @param matrix You can get matrix from @{QRCode}
     * @return penalty sum
     */
    static int penaltyRule2(BitMatrix matrix) {
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty  = 0;
        // Both loops stop one cell short of the edge so that the 2x2 window at (x, y) stays in
        // bounds. Overlapping blocks each count, so a 3x3 single-colour area holds 4 blocks and
        // scores 12.
        for (int y = 0; y < height - 1; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width - 1; x++) {
                int value = arrayY[x];
                if (value == arrayY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return PENALTY_RULE2 * penalty;
    }

    /**
     * Screen continuous 1:1:3:1:1 patterns
     *
     * @param matrix You can get matrix from @{QRCode}
     * @return penalty sum
     */
    static int penaltyRule3(BitMatrix matrix) {
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // screening continuous 1:1:3:1:1 patterns
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] arrayY = array[y];
                // x + 6 < width makes sure the seven cells of 1011101 fit in the row. The pattern
                // also needs four light cells just before it (x-4..x-1) or just after it
                // (x+7..x+10). The helpers clip at the edges, so for a match at x = 0 the range
                // before is empty, counts as light, and the match always scores.
                if (x + 6 < width &&
                        arrayY[x] == 1 && arrayY[x + 1] == 0 && arrayY[x + 2] == 1 && arrayY[x + 3] == 1 &&
                        arrayY[x + 4] == 1 && arrayY[x + 5] == 0 && arrayY[x + 6] == 1 &&
                        (noDarkInRow(arrayY, x - 4, x) || noDarkInRow(arrayY, x + 7, x + 11))) {
                    penalty++;
                }

                // The same test down column x, with y in place of x.
                if (y + 6 < height &&
                        array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 &&
                        array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 &&
                        (noDarkInColumn(array, x, y - 4, y) || noDarkInColumn(array, x, y + 7, y + 11))) {
                    penalty++;
                }

            }
        }
        return penalty * PENALTY_RULE3;
    }

    /**
     * Checks the half-open range [minX, maxX) after clipping it to the row, and returns true when
     * the clipped range is empty.
     */
    private static boolean noDarkInRow(byte[] row, int minX, int maxX) {
        minX = Math.max(minX, 0);
        maxX = Math.min(maxX, row.length);
        for (int x = minX; x < maxX; x++) {
            if (row[x] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean noDarkInColumn(byte[][] matrix, int x, int minY, int maxY) {
        minY = Math.max(minY, 0);
        maxY = Math.min(maxY, matrix.length);
        for (int y = minY; y < maxY; y++) {
            if (matrix[y][x] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Screen dark area scale
     *
     * @param matrix You can get matrix from @{QRCode}
     * @return penalty sum
     */
    static int penaltyRule4(BitMatrix matrix) {
        int dark = 0;
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) {
                    dark++;
                }
            }
        }
        // |2*dark - total| * 10 / total is how far the dark share lies from 50 percent, in whole 5
        // percent steps. For example, 260 dark out of 441 gives 79 * 10 / 441 = 1 after integer
        // division, so the rule scores 10. An empty matrix divides by zero and throws
        // ArithmeticException.
        int percentage = dark * 2 - (matrix.getHeight() * matrix.getWidth());
        percentage = Math.abs(percentage);
        return percentage * 10 / (matrix.getHeight() * matrix.getWidth()) * PENALTY_RULE4;
    }

    /**
     * Whether or not to mask
     *
     * @param maskPattern mask
     * @param i i index
     * @param j j index
     * @return if need mask, return true
     */
    static boolean shouldMask(int maskPattern, int i, int j) {
        int result;
        switch (maskPattern) {
            case 0:
                result = (i + j) % 2;
                break;
            case 1:
                result = j % 2;
                break;
            case 2:
                result = i % 3;
                break;
            case 3:
                result = (i + j) % 3;
                break;
            case 4:
                result = (j / 2 + i / 3) % 2;
                break;
            case 5:
                // The sum is zero only when i*j is divisible by both 2 and 3; for example, i = 2
                // and j = 3 gives 0 + 0, so that cell is masked.
                result = ((i * j) & 1) + (i * j) % 3;
                break;
            case 6:
                result = ((i * j) % 2 + (i * j) % 3) % 2;
                break;
            case 7:
                result = ((i * j) % 3 + (i + j) % 2) % 2;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }

        // A cell is masked exactly when its pattern expression evaluates to 0.
        switch (result) {
            case 0:
                return true;
            default:
                return false;
        }
    }


    private static int penaltyRuns(BitMatrix matrix, boolean isHorizontal) {
        // For a vertical scan, rows and columns swap, and cells are read as array[j][i].
        int testHeight = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int testWidth = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getMatrix();
        int numRuns = 0;
        for (int i = 0; i < testHeight; i++) {
            int numSameBitCells = 0;
            // prevBit starts at -1 so that the first 0 or 1 cell in each line always opens a new
            // run.
            byte prevBit = -1;
            for (int j = 0; j < testWidth; j++) {
                byte bit = (isHorizontal ? array[i][j] : array[j][i]);
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        // A run of 5 scores PENALTY_RULE1 (3), and each extra cell adds 1, so a
                        // run of 7 scores 5.
                        numRuns += (numSameBitCells - 5) + PENALTY_RULE1;
                    }
                    numSameBitCells = 1; // Include the cell itself.
                    prevBit = bit;
                }
            }
            // A run that reaches the end of the line is scored here, because no change of colour
            // follows it.
            if (numSameBitCells >= 5) {
                numRuns += (numSameBitCells - 5) + PENALTY_RULE1;
            }
        }
        return numRuns;
    }

}
