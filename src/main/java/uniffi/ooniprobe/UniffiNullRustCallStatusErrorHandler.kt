/*
 * Frees an error buffer without reading it and returns a generic InternalException reporting an
 * unexpected CALL_ERROR.
 */
package uniffi.ooniprobe

internal object UniffiNullRustCallStatusErrorHandler: UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
