package uniffi.ooniprobe

/**
 * Something that holds a resource until destroy() releases it; see the `use` helper.
 */
interface Disposable {
    fun destroy()
}
