/*
 * Holds mutable unsigned min and max bounds; the empty companion permits extensions.
 */
package uniffi.ooniprobe

data class ParamRange(
    var `min`: kotlin.UInt,
    var `max`: kotlin.UInt
) {
    companion object
}
