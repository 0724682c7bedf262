package uniffi.ooniprobe

/**
 * The server's response, and the credential taken from it; null when the call yields none.
 */
data class CredentialResult (
    var `response`: HttpResponse, 
    var `credential`: kotlin.String?
) {
    companion object
}
