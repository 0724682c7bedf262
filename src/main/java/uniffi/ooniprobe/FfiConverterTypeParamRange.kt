/*
 * Encodes a ParamRange as two unsigned ints, min then max; each takes 4 bytes in FfiConverterUInt,
 * so every value needs 8 bytes, and read must take them in the same order.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeParamRange : FfiConverterRustBuffer<ParamRange> {
    override fun read(buf: ByteBuffer): ParamRange {
        return ParamRange(
            min = FfiConverterUInt.read(buf),
            max = FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: ParamRange): ULong =
            FfiConverterUInt.allocationSize(value.min) +
            FfiConverterUInt.allocationSize(value.max)


    override fun write(
        value: ParamRange,
        buf: ByteBuffer,
    ) {
            FfiConverterUInt.write(value.min, buf)
            FfiConverterUInt.write(value.max, buf)
    }
}
