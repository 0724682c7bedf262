/*
 * Converts an HttpResponse to and from its buffer form by passing each of six fields, in a fixed
 * order, to the converter for its type: int, string, list of string lists, or optional string.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

public object FfiConverterTypeHttpResponse : FfiConverterRustBuffer<HttpResponse> {
    override fun read(buf: ByteBuffer): HttpResponse {
        return HttpResponse(
            statusCode = FfiConverterInt.read(buf),
            version = FfiConverterString.read(buf),
            headersListText = FfiConverterSequenceSequenceString.read(buf),
            headersListB64Bytes = FfiConverterSequenceSequenceString.read(buf),
            bodyText = FfiConverterOptionalString.read(buf),
            bodyB64Bytes = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The buffer size is the sum of each field's own size, so this must list the same six fields
     * as write.
     */
    override fun allocationSize(value: HttpResponse): ULong =
            FfiConverterInt.allocationSize(value.statusCode) +
            FfiConverterString.allocationSize(value.version) +
            FfiConverterSequenceSequenceString.allocationSize(value.headersListText) +
            FfiConverterSequenceSequenceString.allocationSize(value.headersListB64Bytes) +
            FfiConverterOptionalString.allocationSize(value.bodyText) +
            FfiConverterOptionalString.allocationSize(value.bodyB64Bytes)


    override fun write(
        value: HttpResponse,
        buf: ByteBuffer,
    ) {
            // The order matches read: status code, version, text headers, base64 headers, text
            // body, then base64 body.
            FfiConverterInt.write(value.statusCode, buf)
            FfiConverterString.write(value.version, buf)
            FfiConverterSequenceSequenceString.write(value.headersListText, buf)
            FfiConverterSequenceSequenceString.write(value.headersListB64Bytes, buf)
            FfiConverterOptionalString.write(value.bodyText, buf)
            FfiConverterOptionalString.write(value.bodyB64Bytes, buf)
    }
}
