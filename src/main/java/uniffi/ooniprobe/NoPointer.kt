/*
 * Stateless singleton with no members, so every reference to it is the same instance.
 */
package uniffi.ooniprobe

object NoPointer
