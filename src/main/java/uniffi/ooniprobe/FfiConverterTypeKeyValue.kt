/*
 * Encodes a KeyValue as two strings, key first and then value; read and write must keep that
 * order, and the size is the sizes of the two strings added.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeKeyValue : FfiConverterRustBuffer<KeyValue> {
    override fun read(buf: ByteBuffer): KeyValue {
        return KeyValue(
            key = FfiConverterString.read(buf),
            value = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: KeyValue): ULong =
            FfiConverterString.allocationSize(value.key) +
            FfiConverterString.allocationSize(value.value)


    override fun write(
        value: KeyValue,
        buf: ByteBuffer,
    ) {
            FfiConverterString.write(value.key, buf)
            FfiConverterString.write(value.value, buf)
    }
}
