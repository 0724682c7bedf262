/*
 * Encodes a ProbeIdResult as its single probeId string, so its buffer form and size are exactly
 * those of that string as handled by FfiConverterString.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeProbeIDResult : FfiConverterRustBuffer<ProbeIdResult> {
    override fun read(buf: ByteBuffer): ProbeIdResult {
        return ProbeIdResult(
            probeId = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ProbeIdResult): ULong =
            FfiConverterString.allocationSize(value.probeId)


    override fun write(
        value: ProbeIdResult,
        buf: ByteBuffer,
    ) {
            FfiConverterString.write(value.probeId, buf)
    }
}
