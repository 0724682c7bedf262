package uniffi.ooniprobe

import java.nio.ByteBuffer

/**
 * One byte, 0 for null or 1 for a value, then the value.
 */
public object FfiConverterOptionalTypeCredentialConfig: FfiConverterRustBuffer<CredentialConfig?> {
    override fun read(buf: ByteBuffer): CredentialConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCredentialConfig.read(buf)
    }

    override fun allocationSize(value: CredentialConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCredentialConfig.allocationSize(value)
        }
    }

    override fun write(value: CredentialConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCredentialConfig.write(value, buf)
        }
    }
}
