/*
 * Declares a sealed family of exceptions, one subclass per error kind, each carrying only a
 * message string. Its companion object handles errors from Rust calls: it passes the error buffer
 * to FfiConverterTypeOoniError, which rebuilds it as an OoniException.
 */
package uniffi.ooniprobe

sealed class OoniException(message: String): Exception(message) {
        // Each variant is a nested class
        // Flat enums carry a string error message, so no special implementation is necessary.
        class NullOrInvalidInput(message: String) : OoniException(message)
    class Base64DecodeException(message: String) : OoniException(message)
    class BinaryDecodeException(message: String) : OoniException(message)
    class HttpClientException(message: String) : OoniException(message)
    class TimeoutException(message: String) : OoniException(message)
    class ConnectionException(message: String) : OoniException(message)
    class RequestException(message: String) : OoniException(message)
    class ResponseException(message: String) : OoniException(message)
    class CryptoException(message: String) : OoniException(message)
    class SerializationException(message: String) : OoniException(message)
    class InvalidCredential(message: String) : OoniException(message)
    class Other(message: String) : OoniException(message)
    
        /**
         * As a companion, it can be passed as plain OoniException wherever a
         * UniffiRustCallStatusErrorHandler<OoniException> is expected.
         */
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<OoniException> {
            override fun lift(error_buf: RustBuffer.ByValue): OoniException = FfiConverterTypeOoniError.lift(error_buf)
        }
}
