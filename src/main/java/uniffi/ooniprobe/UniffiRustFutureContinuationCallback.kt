/*
 * Native code calls back through this JNA callback with a Long data value and a one-byte poll
 * result.
 */
package uniffi.ooniprobe

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long,`pollResult`: Byte,)
}
