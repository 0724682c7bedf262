/*
 * Serializes nested lists of nullable strings by handing each element to
 * FfiConverterOptionalString, so nulls survive a round trip; read, allocationSize and write walk
 * the lists in the same order.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

/**
 * A 4-byte count of lists, then each list: its 4-byte count, then its optional strings.
 */
public object FfiConverterSequenceSequenceString: FfiConverterRustBuffer<List<List<kotlin.String?>>> {
    override fun read(buf: ByteBuffer): List<List<kotlin.String?>> {
        val len = buf.getInt()
        // Each List builder runs its lambda in index order, which keeps the reads in the order
        // write emitted them.
        return List<List<kotlin.String?>>(len) {
            List<kotlin.String?>(buf.getInt()) { FfiConverterOptionalString.read(buf) }
        }
    }

    override fun allocationSize(value: List<List<kotlin.String?>>): ULong {
        val sizeForLength = 4UL
        // Example: [["a", null]] needs 4 + (4 + 6 + 1) = 15 bytes, since "a" takes 1 + 4 + 1 and
        // null takes 1.
        val sizeForItems = value.map { inner ->
            4UL + inner.map { FfiConverterOptionalString.allocationSize(it) }.sum()
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<List<kotlin.String?>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach { inner ->
            buf.putInt(inner.size)
            inner.iterator().forEach { FfiConverterOptionalString.write(it, buf) }
        }
    }
}
