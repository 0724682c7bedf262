/*
 * Declares the native entry points of the ooniprobe Rust library as a JNA interface and loads one
 * shared instance of it on first use. The exported functions, including request-style calls that
 * take url, headers, proxy, timeout and user agent, pass and return RustBuffer values and report
 * failures through a UniffiRustCallStatus argument that native code fills in. The rustbuffer
 * functions allocate, fill, grow and release those buffers. For asynchronous results, each
 * rust_future group exposes poll, cancel, complete and free functions for one result type.
 */
package uniffi.ooniprobe

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * JNA interface to the Rust library
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's default lazy delegate is synchronized, so the library is loaded and checked
         * once even if several threads reach it first at the same time. If the initializer throws,
         * the exception reaches the caller and the next access runs it again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "ooniprobe"
            // findLibraryName turns the component name into the name handed to Native.load, which
            // binds each method of this interface to the native symbol of the same name.
            Native.load(findLibraryName(componentName), UniffiLib::class.java).also {
                // Both checks get the freshly loaded instance inside also, so they run before lazy
                // stores and returns it. An exception from either leaves INSTANCE uninitialised.
                uniffiCheckContractApiVersion(it)
                uniffiCheckApiChecksums(it)
            }
        }
    }

    /**
     * The arguments are RustBuffers passed by value, so the caller supplies buffers already
     * holding the serialized inputs. The status is a plain Structure, so JNA passes it by pointer
     * and native code can write its code and error_buf.
     */
    fun uniffi_uniffi_ooniprobe_fn_func_client_get(`url`: RustBuffer.ByValue,`headers`: RustBuffer.ByValue,`query`: RustBuffer.ByValue,`proxy`: RustBuffer.ByValue,`timeout`: RustBuffer.ByValue,`userAgent`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_uniffi_ooniprobe_fn_func_client_post(`url`: RustBuffer.ByValue,`headers`: RustBuffer.ByValue,`payload`: RustBuffer.ByValue,`proxy`: RustBuffer.ByValue,`timeout`: RustBuffer.ByValue,`userAgent`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_uniffi_ooniprobe_fn_func_client_put(`url`: RustBuffer.ByValue,`headers`: RustBuffer.ByValue,`payload`: RustBuffer.ByValue,`proxy`: RustBuffer.ByValue,`timeout`: RustBuffer.ByValue,`userAgent`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_uniffi_ooniprobe_fn_func_get_probe_id(`credentialB64`: RustBuffer.ByValue,`probeAsn`: RustBuffer.ByValue,`probeCc`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Takes nothing but the status, yet still returns its result as a RustBuffer rather than a
     * primitive.
     */
    fun uniffi_uniffi_ooniprobe_fn_func_protocol_version(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_uniffi_ooniprobe_fn_func_userauth_register(`url`: RustBuffer.ByValue,`publicParams`: RustBuffer.ByValue,`manifestVersion`: RustBuffer.ByValue,`headers`: RustBuffer.ByValue,`proxy`: RustBuffer.ByValue,`timeout`: RustBuffer.ByValue,`userAgent`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Nine buffer arguments in fixed order. JNA matches native parameters by position, not by
     * name, so this order must match the native signature exactly.
     */
    fun uniffi_uniffi_ooniprobe_fn_func_userauth_submit(`url`: RustBuffer.ByValue,`content`: RustBuffer.ByValue,`probeCc`: RustBuffer.ByValue,`probeAsn`: RustBuffer.ByValue,`headers`: RustBuffer.ByValue,`proxy`: RustBuffer.ByValue,`timeout`: RustBuffer.ByValue,`userAgent`: RustBuffer.ByValue,`credentialConfig`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * These four functions manage the RustBuffer memory used by the calls above. Sizes and growth
     * amounts are Long, and each function takes a status object like the exported calls.
     */
    fun ffi_uniffi_ooniprobe_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_uniffi_ooniprobe_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Returns nothing, so any error from releasing the buffer shows up only in the status object.
     */
    fun ffi_uniffi_ooniprobe_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun ffi_uniffi_ooniprobe_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Each result type has its own poll, cancel, free and complete functions over the same Long
     * handle. Only complete takes a status object and yields the value, while poll receives a
     * callback plus a Long callbackData.
     */
    fun ffi_uniffi_ooniprobe_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned Rust widths share the signed Kotlin type of the same size, so u8 and i8 both return
     * Byte. An unsigned 200 arrives as -56 and must be reinterpreted, for example with toUByte.
     */
    fun ffi_uniffi_ooniprobe_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_uniffi_ooniprobe_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_uniffi_ooniprobe_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_uniffi_ooniprobe_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_uniffi_ooniprobe_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_uniffi_ooniprobe_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_uniffi_ooniprobe_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_uniffi_ooniprobe_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_uniffi_ooniprobe_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    fun ffi_uniffi_ooniprobe_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    fun ffi_uniffi_ooniprobe_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * Unlike the numeric variants, this one returns a JNA Pointer, which carries no size or type
     * information of its own.
     */
    fun ffi_uniffi_ooniprobe_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun ffi_uniffi_ooniprobe_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_uniffi_ooniprobe_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_uniffi_ooniprobe_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * This variant returns Unit, so the status object is the only way completion can report an
     * error.
     */
    fun ffi_uniffi_ooniprobe_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The checksum functions and the contract-version function take no arguments and no status
     * object, and return plain Short or Int values.
     */
    fun uniffi_uniffi_ooniprobe_checksum_func_client_get(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_client_post(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_client_put(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_get_probe_id(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_protocol_version(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_userauth_register(
    ): Short
    fun uniffi_uniffi_ooniprobe_checksum_func_userauth_submit(
    ): Short
    fun ffi_uniffi_ooniprobe_uniffi_contract_version(
    ): Int
    
}
