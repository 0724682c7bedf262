/*
 * Optional strings: one presence byte, then a length-prefixed UTF-8 string when present.
 */
package uniffi.ooniprobe

public object FfiConverterOptionalString: FfiConverterOptional<kotlin.String>(FfiConverterString)
