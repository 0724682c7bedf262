package uniffi.ooniprobe

import com.sun.jna.Memory
import java.nio.ByteBuffer

/**
 * Passed directly, a string is a RustBuffer of raw UTF-8. Inside a buffer it is a 4-byte length
 * followed by the UTF-8 bytes.
 */
public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteArr = value.toByteArray(Charsets.UTF_8)
        // Memory refuses a size of 0, so an empty string still gets one byte of native memory.
        val mem = Memory(maxOf(byteArr.size, 1).toLong())
        mem.write(0, byteArr, 0, byteArr.size)
        val bytes = ForeignBytes.ByValue()
        bytes.len = byteArr.size
        bytes.data = mem
        return uniffiRustCall { status -> UniffiLib.INSTANCE.ffi_uniffi_ooniprobe_rustbuffer_from_bytes(bytes, status) }
    }

    override fun allocationSize(value: String): ULong =
        4UL + value.toByteArray(Charsets.UTF_8).size.toULong()

    override fun write(value: String, buf: ByteBuffer) {
        val byteArr = value.toByteArray(Charsets.UTF_8)
        buf.putInt(byteArr.size)
        buf.put(byteArr)
    }
}
