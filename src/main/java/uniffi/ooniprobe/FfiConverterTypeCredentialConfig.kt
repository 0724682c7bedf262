/*
 * Serializes a CredentialConfig as its three fields back to back, with no tag or length for the
 * record itself, so read, allocationSize and write must list the fields in the same order.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeCredentialConfig : FfiConverterRustBuffer<CredentialConfig> {
    override fun read(buf: ByteBuffer): CredentialConfig {
        return CredentialConfig(
            credentialB64 = FfiConverterString.read(buf),
            publicParams = FfiConverterString.read(buf),
            measurementCountRange = FfiConverterTypeParamRange.read(buf),
        )
    }

    /**
     * Example: two 8-character ASCII strings take 12 bytes each, so the total is 24 plus the
     * range's size.
     */
    override fun allocationSize(value: CredentialConfig): ULong =
            FfiConverterString.allocationSize(value.credentialB64) +
            FfiConverterString.allocationSize(value.publicParams) +
            FfiConverterTypeParamRange.allocationSize(value.measurementCountRange)


    override fun write(
        value: CredentialConfig,
        buf: ByteBuffer,
    ) {
            FfiConverterString.write(value.credentialB64, buf)
            FfiConverterString.write(value.publicParams, buf)
            FfiConverterTypeParamRange.write(value.measurementCountRange, buf)
    }
}
