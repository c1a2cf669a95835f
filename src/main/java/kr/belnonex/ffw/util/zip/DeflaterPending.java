package kr.belnonex.ffw.util.zip;

/**
 * This class stores the pending output of the Deflater.
 * 
 * @see Deflater
 */
class DeflaterPending extends PendingBuffer {
    /**
     * Construct instance with pending buffer; pending buffer size is 2^16.
     */
    public DeflaterPending() {
        // 65536 bytes means 2^16.
        super(65536);
    }
}
