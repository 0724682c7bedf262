/*
 * Holds one HTTP response: status, version, and headers and body, each as text and as base64.
 */
package uniffi.ooniprobe

data class HttpResponse (
    var statusCode: kotlin.Int, 
    var version: kotlin.String, 
    var headersListText: List<List<kotlin.String?>>, 
    var headersListB64Bytes: List<List<kotlin.String?>>, 
    var bodyText: kotlin.String?, 
    var bodyB64Bytes: kotlin.String?
) {
    companion object
}
