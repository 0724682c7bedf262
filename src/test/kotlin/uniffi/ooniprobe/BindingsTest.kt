/*
 * Checks binding helpers one at a time: how an unexpected-error call status becomes an exception,
 * how the library name is chosen, that use destroys its receiver, and that a record's converter
 * writes exactly the size it reports.
 */
package uniffi.ooniprobe

import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * The bindings' own rules: call status, library name, `use` and a record's converter.
 */
class BindingsTest {
    @Test
    fun panicStatusBecomesInternalException() {
        // The error buffer carries a lowered string, which becomes the exception message.
        val withMessage = UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, FfiConverterString.lower("boom"))
        val thrown = assertThrows<InternalException> { uniffiCheckCallStatus(OoniException.ErrorHandler, withMessage) }
        assertEquals("boom", thrown.message)
        // With an empty error buffer the message falls back to a fixed text.
        val empty = UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, RustBuffer.ByValue())
        val bare = assertThrows<InternalException> { uniffiCheckCallStatus(OoniException.ErrorHandler, empty) }
        assertEquals("Rust panic", bare.message)
    }

    @Test
    fun libraryOverrideReplacesTheName() {
        assertEquals("uniffi_ooniprobe", findLibraryName("ooniprobe"))
        // The property overrides the derived name; finally clears it so later tests see the
        // default.
        System.setProperty("uniffi.component.ooniprobe.libraryOverride", "/opt/other.so")
        try {
            assertEquals("/opt/other.so", findLibraryName("ooniprobe"))
        } finally {
            System.clearProperty("uniffi.component.ooniprobe.libraryOverride")
        }
    }

    @Test
    fun useDestroysAfterTheBlockEvenWhenItThrows() {
        class Resource : Disposable {
            var destroyed = 0
            override fun destroy() { destroyed++ }
        }
        val resource = Resource()
        // use returns the block's value, 1, and destroy has not yet run inside the block.
        assertEquals(1, resource.use { assertEquals(0, it.destroyed); 1 })
        assertEquals(1, resource.destroyed)
        // error() throws IllegalStateException, yet destroy still runs, raising the count to 2.
        assertThrows<IllegalStateException> { resource.use { error("fails") } }
        assertEquals(2, resource.destroyed)
    }

    @Test
    fun recordRoundTripsThroughItsConverter() {
        val response = HttpResponse(204, "HTTP/1.1", listOf(listOf("Server", null)), listOf(listOf("U2VydmVy", "/w==")), null, "")
        val size = FfiConverterTypeHttpResponse.allocationSize(response)
        val buf = ByteBuffer.allocate(size.toInt())
        FfiConverterTypeHttpResponse.write(response, buf)
        // The position after write must equal allocationSize, or the reported size and the bytes
        // written disagree.
        assertEquals(size.toInt(), buf.position())
        buf.flip()
        assertEquals(response, FfiConverterTypeHttpResponse.read(buf))
    }
}
