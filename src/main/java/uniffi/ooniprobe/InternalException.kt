/*
 * Plain exception that carries only a message and has no subclasses of its own.
 */
package uniffi.ooniprobe

class InternalException(message: String): Exception(message)
