package uniffi.ooniprobe

import java.nio.ByteBuffer

/**
 * One byte, 0 for null or 1 for a value, then the value.
 */
public object FfiConverterOptionalSequenceTypeKeyValue: FfiConverterRustBuffer<List<uniffi.ooniprobe.KeyValue>?> {
    override fun read(buf: ByteBuffer): List<uniffi.ooniprobe.KeyValue>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeKeyValue.read(buf)
    }

    override fun allocationSize(value: List<uniffi.ooniprobe.KeyValue>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeKeyValue.allocationSize(value)
        }
    }

    override fun write(value: List<uniffi.ooniprobe.KeyValue>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeKeyValue.write(value, buf)
        }
    }
}
