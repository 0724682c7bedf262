/*
 * Optional floats: one presence byte, then four bytes, five in all.
 */
package uniffi.ooniprobe

public object FfiConverterOptionalFloat: FfiConverterOptional<kotlin.Float>(FfiConverterFloat)
