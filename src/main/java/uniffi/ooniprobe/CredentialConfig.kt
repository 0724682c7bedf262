package uniffi.ooniprobe

/**
 * The credential to submit with, the issuer's public parameters, and the range that the
 * credential's measurement count must lie in.
 */
data class CredentialConfig (
    var `credentialB64`: kotlin.String, 
    var `publicParams`: kotlin.String, 
    var `measurementCountRange`: ParamRange
) {
    companion object
}
