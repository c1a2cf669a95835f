package kr.belnonex.ffw.util.zip;

/**
 * Checksum interface to allow calculations of checksums
 */
public interface Checksum {
    /**
     * Returns the checksum of all bytes given since the last reset.
     */
    public long getValue();

    public void reset();

    public void update(int bval);

    public void update(byte[] buf, int off, int len);
}
