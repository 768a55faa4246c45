/*
 * Pairs one data block with its error-correction bytes; both arrays are stored as given, not
 * copied.
 */
package qrcode;

final class BlockPair {

    private final byte[] data;
    private final byte[] ecc;

    BlockPair(byte[] data, byte[] ecc) {
        this.data = data;
        this.ecc  = ecc;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getEcc() {
        return ecc;
    }

}
