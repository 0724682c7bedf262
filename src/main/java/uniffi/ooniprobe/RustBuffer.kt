/*
 * Mirrors the native buffer struct through JNA so Kotlin can view, allocate and free native
 * memory; converters write into the view from asByteBuffer and release buffers with free.
 */
package uniffi.ooniprobe

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A byte buffer owned by the native library. Field order must match the native struct; the
 * values serialized inside it are big-endian.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue

    /**
     * The view spans len bytes from data, not capacity, reads and writes big-endian, and is null
     * when data is null.
     */
    internal fun asByteBuffer(): ByteBuffer? =
        data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)

    internal companion object {
        internal fun alloc(size: ULong): ByValue {
            val buf = uniffiRustCall { status ->
                UniffiLib.INSTANCE.ffi_uniffi_ooniprobe_rustbuffer_alloc(size.toLong(), status)
            }
            // A null pointer would make later asByteBuffer()!! calls fail, so it is reported here
            // with the requested size.
            if (buf.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
            return buf
        }

        internal fun free(buf: ByValue) {
            uniffiRustCall { status -> UniffiLib.INSTANCE.ffi_uniffi_ooniprobe_rustbuffer_free(buf, status) }
        }
    }
}
