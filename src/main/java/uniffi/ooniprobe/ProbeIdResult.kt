/*
 * Wraps the probe ID string that getProbeId lifts from native results.
 */
package uniffi.ooniprobe

data class ProbeIdResult(
    var `probeId`: kotlin.String
) {
    companion object
}
