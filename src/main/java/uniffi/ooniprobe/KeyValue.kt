/*
 * Mutable data class that pairs one string key with one string value.
 */
package uniffi.ooniprobe

data class KeyValue (
    var `key`: kotlin.String, 
    var `value`: kotlin.String
) {
    companion object
}
