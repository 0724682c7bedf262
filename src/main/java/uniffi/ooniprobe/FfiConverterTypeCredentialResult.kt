/*
 * Converts a CredentialResult to and from a byte buffer as its HTTP response followed by an
 * optional credential string; read, write and allocationSize must use the same field order, or
 * bytes written by one side are misread by the other.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeCredentialResult : FfiConverterRustBuffer<CredentialResult> {
    override fun read(buf: ByteBuffer): CredentialResult {
        return CredentialResult(
            response = FfiConverterTypeHttpResponse.read(buf),
            credential = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: CredentialResult): ULong =
            FfiConverterTypeHttpResponse.allocationSize(value.response) +
            FfiConverterOptionalString.allocationSize(value.credential)


    override fun write(
        value: CredentialResult,
        buf: ByteBuffer,
    ) {
            FfiConverterTypeHttpResponse.write(value.response, buf)
            FfiConverterOptionalString.write(value.credential, buf)
    }
}
