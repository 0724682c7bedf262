/*
 * Converts a native error buffer into a Kotlin error value of type E.
 */
package uniffi.ooniprobe

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
