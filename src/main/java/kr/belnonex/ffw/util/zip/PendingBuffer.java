package kr.belnonex.ffw.util.zip;

/**
 * The buffer that holds pending output; DeflaterPending extends it.
 */
class PendingBuffer {
    /**
     * The pending bytes.
     */
    protected byte[] buf;

    /**
     * Constructor PendingBuffer
     *
     * @param size size of the buffer in bytes
     */
    public PendingBuffer(int size) {
        // The size is fixed here; a negative size throws NegativeArraySizeException.
        buf = new byte[size];
    }
}
