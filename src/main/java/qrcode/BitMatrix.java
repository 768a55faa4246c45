/*
 * Holds a grid of byte cells stored row by row as matrix[y][x], where x is the column and y is the
 * row, although every accessor takes (x, y). Cells are usually 0 or 1, but any byte is accepted,
 * and toString prints other values as blanks. getMatrix returns the internal array itself, so
 * MaskUtil reads it directly, and writes through it change this matrix.
 */
package qrcode;

import java.util.Arrays;

public final class BitMatrix {

    private final byte[][] matrix;

    private final int width;

    private final int height;

    public BitMatrix(int width, int height) {
        // The grid has height rows of width cells; an x or y outside these bounds throws
        // ArrayIndexOutOfBoundsException.
        matrix = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public byte get(int x, int y) {
        return matrix[y][x];
    }

    public byte[][] getMatrix() {
        return matrix;
    }

    public void setByte(int x, int y, byte value) {
        matrix[y][x] = value;
    }

    public void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits, so 256 is stored as 0 and 255 as -1.
        matrix[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        matrix[y][x] = (byte) (value ? 1 : 0);
    }

    public void fill(byte value) {
        for (byte[] aByte : matrix) {
            Arrays.fill(aByte, value);
        }
    }

    @Override
    public String toString() {
        // Each cell takes two characters; the extra newlines go past this capacity hint and the
        // builder grows to fit them.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = matrix[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Do not print if value out of [0, 1]
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

}
