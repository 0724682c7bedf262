package uniffi.ooniprobe

import java.nio.ByteBuffer

/**
 * One byte, 0 for null or 1 for a value, then the value as `inner` writes it.
 */
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    override fun read(buf: ByteBuffer): T? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return inner.read(buf)
    }

    override fun allocationSize(value: T?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + inner.allocationSize(value)
        }
    }

    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}
