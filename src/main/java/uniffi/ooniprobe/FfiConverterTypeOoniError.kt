/*
 * Maps OoniException variants to and from a numeric tag in a byte buffer. Reading takes a 4-byte
 * int tag, picks the variant from it and then reads one string as that variant's message; writing
 * goes through the same variants but puts only the tag. The numbers 1 to 12 must agree on both
 * sides of the buffer, since a shifted number would turn one error into another.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer

internal object FfiConverterTypeOoniError : FfiConverterRustBuffer<OoniException> {
    override fun read(buf: ByteBuffer): OoniException {

        // A tag outside 1..12 has no variant and throws RuntimeException; for example, tag 5
        // followed by a string gives a TimeoutException carrying that string.
        return when(buf.getInt()) {
            1 -> OoniException.NullOrInvalidInput(FfiConverterString.read(buf))
            2 -> OoniException.Base64DecodeException(FfiConverterString.read(buf))
            3 -> OoniException.BinaryDecodeException(FfiConverterString.read(buf))
            4 -> OoniException.HttpClientException(FfiConverterString.read(buf))
            5 -> OoniException.TimeoutException(FfiConverterString.read(buf))
            6 -> OoniException.ConnectionException(FfiConverterString.read(buf))
            7 -> OoniException.RequestException(FfiConverterString.read(buf))
            8 -> OoniException.ResponseException(FfiConverterString.read(buf))
            9 -> OoniException.CryptoException(FfiConverterString.read(buf))
            10 -> OoniException.SerializationException(FfiConverterString.read(buf))
            11 -> OoniException.InvalidCredential(FfiConverterString.read(buf))
            12 -> OoniException.Other(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The size counts only the 4-byte tag, which is all that write puts into the buffer.
     */
    override fun allocationSize(value: OoniException): ULong = 4UL
    override fun write(value: OoniException, buf: ByteBuffer) {
        // Each branch ends in Unit so that the when yields a value, which lets the compiler flag
        // any variant that has no branch.
        when(value) {
            is OoniException.NullOrInvalidInput -> {
                buf.putInt(1)
                Unit
            }
            is OoniException.Base64DecodeException -> {
                buf.putInt(2)
                Unit
            }
            is OoniException.BinaryDecodeException -> {
                buf.putInt(3)
                Unit
            }
            is OoniException.HttpClientException -> {
                buf.putInt(4)
                Unit
            }
            is OoniException.TimeoutException -> {
                buf.putInt(5)
                Unit
            }
            is OoniException.ConnectionException -> {
                buf.putInt(6)
                Unit
            }
            is OoniException.RequestException -> {
                buf.putInt(7)
                Unit
            }
            is OoniException.ResponseException -> {
                buf.putInt(8)
                Unit
            }
            is OoniException.CryptoException -> {
                buf.putInt(9)
                Unit
            }
            is OoniException.SerializationException -> {
                buf.putInt(10)
                Unit
            }
            is OoniException.InvalidCredential -> {
                buf.putInt(11)
                Unit
            }
            is OoniException.Other -> {
                buf.putInt(12)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }



}
