/*
 * Exposes the native library's HTTP client, probe-ID and user-auth functions to Kotlin through
 * JNA. The public functions lower their Kotlin arguments with FfiConverter objects, call the
 * matching UniffiLib.INSTANCE entry point with a fresh UniffiRustCallStatus, and lift the returned
 * buffer into a Kotlin type. The status is checked after the native call returns. Success passes
 * the value through, an error code becomes an exception built by the supplied handler, and a panic
 * or unknown code becomes InternalException. The trait-interface helpers work the other way: they
 * run Kotlin code and write any failure into a status for the native caller. Library loading picks
 * a name that a system property can override, and the contract-version and checksum checks compare
 * the loaded library against constants fixed in these bindings.
 */
package uniffi.ooniprobe

import com.sun.jna.Library
import com.sun.jna.Native

// Call a rust function that may return an error, then check the call status
private inline fun <U, E: Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // A new status is made for every call, and the native side fills in its code and error buffer
    // through the status handed to the callback.
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // The check runs only after the callback returns, so returnValue is handed back only when the
    // status passes; any throw here discards it.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

// Check `status` and throw an error if the call wasn't successful
internal fun <E: Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // Only the handler knows how to decode the error buffer into its exception type, so the
        // status check stays generic over E.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // Any code not matched by the three checks above lands here, so a status value added on
        // the native side cannot pass silently.
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// Call a rust function that returns a plain value
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Uses the same status check through UniffiNullRustCallStatusErrorHandler, so panics and
    // unknown codes still raise InternalException even though no error type is declared.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs Kotlin code for a native caller. The result goes out through writeReturn, and any Exception
 * is recorded in callStatus as UNIFFI_CALL_UNEXPECTED_ERROR with its toString() text instead of
 * propagating. On success callStatus is left unchanged.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * Like uniffiTraitInterfaceCall, except that exceptions of type E are lowered with lowerError and
 * flagged UNIFFI_CALL_ERROR, so the native side can decode them as the declared error; any other
 * Exception still becomes UNIFFI_CALL_UNEXPECTED_ERROR.
 */
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        // The reified E makes this runtime type test possible inside the inline function.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}
/**
 * @suppress
 */
const val UNIFFI_CALL_SUCCESS = 0.toByte()

/**
 * @suppress
 */
const val UNIFFI_CALL_ERROR = 1.toByte()

/**
 * @suppress
 */
const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

// Macro/Compiler voodoo to load the right library
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // Example: for componentName "ooniprobe" the property key read is
    // "uniffi.component.ooniprobe.libraryOverride"; any non-null value wins as the library name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override the name is the same for every componentName, and JNA maps it to the
    // platform's file name, such as libuniffi_ooniprobe.so on Linux.
    return "uniffi_ooniprobe"
}

/**
 * Native.load binds the methods of interface Lib to symbols exported by the named library; the
 * reified Lib supplies its class object.
 */
private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

/**
 * The bindings expect contract version 26, and a library reporting any other value is rejected
 * with RuntimeException.
 */
internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 26
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_uniffi_ooniprobe_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each exported checksum function must return exactly the Short constant paired with it here; the
 * first mismatch throws RuntimeException and the remaining checks are skipped.
 */
internal fun uniffiCheckApiChecksums(lib: UniffiLib) {
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_client_get() != (-8758).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_client_post() != (428).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_client_put() != (-9366).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_get_probe_id() != (14996).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_protocol_version() != (-13453).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_userauth_register() != (-3995).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_uniffi_ooniprobe_checksum_func_userauth_submit() != (-9388).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    
}

// Public interface members begin here.



/**
 * @suppress
 */
public inline fun <T: Disposable?, R> T.use(block: (T) -> R): R {
    // The value of block is returned, and destroy() runs in finally whether block returned or
    // threw.
    try {
        return block(this)
    } finally {
        // A null receiver skips destroy(), and catching here keeps a failing destroy() from
        // replacing block's result or its own exception.
        try {
          if (this != null) { this.destroy() }
        } catch (destroyException: Throwable) {
          // errors while destroying are ignored
        }
    }
}

@Throws(OoniException::class)
fun `clientGet`(`url`: kotlin.String, `headers`: List<uniffi.ooniprobe.KeyValue>, `query`: List<uniffi.ooniprobe.KeyValue>, `proxy`: kotlin.String?, `timeout`: kotlin.Float?, `userAgent`: kotlin.String?): uniffi.ooniprobe.HttpResponse {
    return FfiConverterTypeHttpResponse.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_client_get(
        FfiConverterString.lower(`url`),FfiConverterSequenceTypeKeyValue.lower(`headers`),FfiConverterSequenceTypeKeyValue.lower(`query`),FfiConverterOptionalString.lower(`proxy`),FfiConverterOptionalFloat.lower(`timeout`),FfiConverterOptionalString.lower(`userAgent`),_status)
}
    )
}



/**
 * Same flow as clientGet, but a payload string takes the place of the query list.
 */
@Throws(OoniException::class)
fun `clientPost`(`url`: kotlin.String, `headers`: List<uniffi.ooniprobe.KeyValue>, `payload`: kotlin.String, `proxy`: kotlin.String?, `timeout`: kotlin.Float?, `userAgent`: kotlin.String?): uniffi.ooniprobe.HttpResponse {
    return FfiConverterTypeHttpResponse.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_client_post(
        FfiConverterString.lower(`url`),FfiConverterSequenceTypeKeyValue.lower(`headers`),FfiConverterString.lower(`payload`),FfiConverterOptionalString.lower(`proxy`),FfiConverterOptionalFloat.lower(`timeout`),FfiConverterOptionalString.lower(`userAgent`),_status)
}
    )
}



/**
 * Same argument layout as clientPost; only the native entry point differs.
 */
@Throws(OoniException::class)
fun `clientPut`(`url`: kotlin.String, `headers`: List<uniffi.ooniprobe.KeyValue>, `payload`: kotlin.String, `proxy`: kotlin.String?, `timeout`: kotlin.Float?, `userAgent`: kotlin.String?): uniffi.ooniprobe.HttpResponse {
    return FfiConverterTypeHttpResponse.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_client_put(
        FfiConverterString.lower(`url`),FfiConverterSequenceTypeKeyValue.lower(`headers`),FfiConverterString.lower(`payload`),FfiConverterOptionalString.lower(`proxy`),FfiConverterOptionalFloat.lower(`timeout`),FfiConverterOptionalString.lower(`userAgent`),_status)
}
    )
}



/**
 * The three strings are lowered in order, and the result is lifted by
 * FfiConverterTypeProbeIDResult into ProbeIdResult.
 */
@Throws(OoniException::class)
fun `getProbeId`(`credentialB64`: kotlin.String, `probeAsn`: kotlin.String, `probeCc`: kotlin.String): uniffi.ooniprobe.ProbeIdResult {
    return FfiConverterTypeProbeIDResult.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_get_probe_id(
        FfiConverterString.lower(`credentialB64`),FfiConverterString.lower(`probeAsn`),FfiConverterString.lower(`probeCc`),_status)
}
    )
}



/**
 * No arguments and no declared error type, so it goes through uniffiRustCall; panics or unknown
 * codes surface as InternalException.
 */
fun `protocolVersion`(): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_protocol_version(_status)
}
    )
}



/**
 * Here headers is nullable and lowered with the optional-sequence converter, unlike the client
 * functions, where a list is required.
 */
@Throws(OoniException::class)
fun `userauthRegister`(`url`: kotlin.String, `publicParams`: kotlin.String, `manifestVersion`: kotlin.String, `headers`: List<uniffi.ooniprobe.KeyValue>?, `proxy`: kotlin.String?, `timeout`: kotlin.Float?, `userAgent`: kotlin.String?): uniffi.ooniprobe.CredentialResult {
    return FfiConverterTypeCredentialResult.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_userauth_register(
        FfiConverterString.lower(`url`),FfiConverterString.lower(`publicParams`),FfiConverterString.lower(`manifestVersion`),FfiConverterOptionalSequenceTypeKeyValue.lower(`headers`),FfiConverterOptionalString.lower(`proxy`),FfiConverterOptionalFloat.lower(`timeout`),FfiConverterOptionalString.lower(`userAgent`),_status)
}
    )
}



/**
 * probeCc comes before probeAsn here, the reverse of getProbeId; both are strings, so swapping
 * them compiles without error.
 */
@Throws(OoniException::class)
fun `userauthSubmit`(`url`: kotlin.String, `content`: kotlin.String, `probeCc`: kotlin.String, `probeAsn`: kotlin.String, `headers`: List<uniffi.ooniprobe.KeyValue>?, `proxy`: kotlin.String?, `timeout`: kotlin.Float?, `userAgent`: kotlin.String?, `credentialConfig`: CredentialConfig?): uniffi.ooniprobe.CredentialResult {
    return FfiConverterTypeCredentialResult.lift(
    uniffiRustCallWithError(OoniException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_uniffi_ooniprobe_fn_func_userauth_submit(
        FfiConverterString.lower(`url`),FfiConverterString.lower(`content`),FfiConverterString.lower(`probeCc`),FfiConverterString.lower(`probeAsn`),FfiConverterOptionalSequenceTypeKeyValue.lower(`headers`),FfiConverterOptionalString.lower(`proxy`),FfiConverterOptionalFloat.lower(`timeout`),FfiConverterOptionalString.lower(`userAgent`),FfiConverterOptionalTypeCredentialConfig.lower(`credentialConfig`),_status)
}
    )
}
