/*
 * Mutable holder for one encoded symbol: its zxing Mode, error-correction level and Version, its
 * mask pattern and its BitMatrix. The setters store values without checks. maskPattern starts at
 * -1, which isValidMaskPattern rejects, so an unset mask can be detected. toString lists each
 * field and then prints the matrix through BitMatrix.toString, or a null line when the matrix is
 * unset.
 */
package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

/*
 * QRCode
 *
 * Container for QR matrix and all related information.
 */
public final class QRCode {

    /**
     * Number of mask patterns; valid ids are 0 through 7, the same cases MaskUtil.shouldMask
     * handles.
     */
    public static final int MAX_MASK_PATTERN = 8;

    private Mode mode;

    private ErrorCorrectionLevel ecLevel;

    private Version version;

    /**
     * -1 marks the mask as not yet chosen.
     */
    private int maskPattern = -1;

    private BitMatrix matrix;

    public Mode getMode() {
        return mode;
    }

    public ErrorCorrectionLevel getECLevel() {
        return ecLevel;
    }

    public Version getVersion() {
        return version;
    }

    public int getMaskPattern() {
        return maskPattern;
    }

    public BitMatrix getMatrix() {
        return matrix;
    }

    @Override
    public String toString() {
        // Only an initial capacity; the builder grows when the matrix text is appended.
        StringBuilder result = new StringBuilder(200);
        result.append("<<\n");
        result.append(" mode: ");
        result.append(mode);
        result.append("\n ecLevel: ");
        result.append(ecLevel);
        result.append("\n version: ");
        result.append(version);
        result.append("\n maskPattern: ");
        result.append(maskPattern);
        if (matrix == null) {
            result.append("\n matrix: null\n");
        } else {
            result.append("\n matrix:\n");
            result.append(matrix);
        }
        result.append(">>\n");
        return result.toString();
    }

    public void setMode(Mode value) {
        mode = value;
    }

    public void setECLevel(ErrorCorrectionLevel value) {
        ecLevel = value;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setMaskPattern(int value) {
        maskPattern = value;
    }

    public void setMatrix(BitMatrix value) {
        matrix = value;
    }

    // Check if "mask_pattern" is valid.
    public static boolean isValidMaskPattern(int maskPattern) {
        // For example, 7 is valid, while 8 and the initial -1 are not.
        return maskPattern >= 0 && maskPattern < MAX_MASK_PATTERN;
    }

}
