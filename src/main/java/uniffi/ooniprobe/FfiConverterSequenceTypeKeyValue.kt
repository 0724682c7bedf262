/*
 * Serializes a list of KeyValue pairs as a count followed by each pair in list order, leaving the
 * encoding of a single pair to FfiConverterTypeKeyValue.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

/**
 * A 4-byte count, then each pair.
 */
public object FfiConverterSequenceTypeKeyValue: FfiConverterRustBuffer<List<uniffi.ooniprobe.KeyValue>> {
    override fun read(buf: ByteBuffer): List<uniffi.ooniprobe.KeyValue> {
        val len = buf.getInt()
        // Elements are read one after another, in the order write emitted them.
        return List<uniffi.ooniprobe.KeyValue>(len) {
            FfiConverterTypeKeyValue.read(buf)
        }
    }

    override fun allocationSize(value: List<uniffi.ooniprobe.KeyValue>): ULong {
        val sizeForLength = 4UL
        // An empty list takes just the 4-byte count.
        val sizeForItems = value.map { FfiConverterTypeKeyValue.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<uniffi.ooniprobe.KeyValue>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeKeyValue.write(it, buf)
        }
    }
}
