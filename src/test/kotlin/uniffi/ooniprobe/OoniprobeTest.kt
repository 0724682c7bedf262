/*
 * Tests each public binding function over real HTTP against a Python server started once for the
 * whole class. Setup launches the server and reads its port before any test runs, and every test
 * builds URLs from that shared base. Helpers register a fresh credential, wrap it in a
 * CredentialConfig, and read the measurement count back out of a decoded credential so submits can
 * be checked.
 */
package uniffi.ooniprobe

import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.Base64
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Each public function through the native stand-in, against stubs/server.py on a free port.
 */
class OoniprobeTest {
    companion object {
        private lateinit var server: Process
        private lateinit var base: String

        @BeforeAll @JvmStatic
        fun startServer() {
            server = ProcessBuilder("python3", "stubs/server.py", "0").start()
            // The first line the server prints is taken as its port, so this blocks until the
            // server writes it.
            base = "http://127.0.0.1:" + server.inputStream.bufferedReader().readLine()
        }

        @AfterAll @JvmStatic
        fun stopServer() {
            server.destroy()
        }
    }

    private val decoder = Base64.getDecoder()
    private val measurement = """{"test_name": "web_connectivity"}"""

    /**
     * Registers a fresh credential; the !! fails the test if the response carries none.
     */
    private fun register() = userauthRegister("$base/register", "cGFyYW1z", "1", null, null, 5f, null).credential!!

    private fun config(credential: String, min: UInt, max: UInt) = CredentialConfig(credential, "cGFyYW1z", ParamRange(min, max))

    /**
     * Reads the count as a big-endian Int from bytes 32 to 35 of the decoded credential; a 36-byte
     * credential ends exactly there.
     */
    private fun count(credential: String) = decoder.decode(credential).let { ByteBuffer.wrap(it, 32, 4).int }

    @Test
    fun protocolVersionIsTheNativeString() {
        assertEquals("0.1.0", protocolVersion())
    }

    @Test
    fun clientGetSendsHeadersQueryAndUserAgentDirectlyOrThroughAProxy() {
        val headers = listOf(KeyValue("X-Probe", "yes"))
        val query = listOf(KeyValue("q", "a b"))
        val direct = clientGet("$base/hello", headers, query, null, 5f, "probe/1")
        assertEquals(200, direct.statusCode)
        assertEquals("HTTP/1.0", direct.version)
        val body = direct.bodyText!!
        // The space in the query value arrives percent-encoded as %20.
        assertTrue(body.contains("\"target\": \"/hello?q=a%20b\""), body)
        assertTrue(body.contains("\"X-Probe\": \"yes\""), body)
        assertTrue(body.contains("\"User-Agent\": \"probe/1\""), body)
        // The Base64 fields hold the same body and header pairs, each entry decoding back to the
        // text form.
        assertEquals(body, String(decoder.decode(direct.bodyB64Bytes)))
        assertTrue(direct.headersListText.contains(listOf("Content-Type", "application/json")))
        assertEquals(direct.headersListText, direct.headersListB64Bytes.map { pair -> pair.map { String(decoder.decode(it)) } })

        val proxied = clientGet("$base/hello", headers, query, base, 5f, "probe/1")
        // Through a proxy the request target becomes the absolute URL, base included, as HTTP
        // requires for proxied requests.
        assertTrue(proxied.bodyText!!.contains("\"target\": \"$base/hello?q=a%20b\""), proxied.bodyText)
    }

    @Test
    fun clientPostAndPutSendThePayloadWithTheirMethod() {
        val post = clientPost("$base/echo", emptyList(), "posted", null, 5f, null).bodyText!!
        assertTrue(post.contains("\"method\": \"POST\"") && post.contains("\"body\": \"posted\""), post)
        val put = clientPut("$base/echo", emptyList(), "put", null, 5f, null).bodyText!!
        assertTrue(put.contains("\"method\": \"PUT\"") && put.contains("\"body\": \"put\""), put)
    }

    @Test
    fun userauthRegisterReturnsACredential() {
        // A registered credential decodes to 36 bytes, which count relies on.
        assertEquals(36, decoder.decode(register()).size)
    }

    @Test
    fun getProbeIdDependsOnItsInput() {
        val credential = register()
        val id = getProbeId(credential, "AS1", "IT").probeId
        assertEquals(64, id.length)
        // The id is stable for the same inputs and changes with the ASN argument.
        assertEquals(id, getProbeId(credential, "AS1", "IT").probeId)
        assertNotEquals(id, getProbeId(credential, "AS2", "IT").probeId)
    }

    @Test
    fun userauthSubmitRaisesTheCountOnlyWithACredential() {
        // Without a CredentialConfig the result carries no credential.
        assertNull(userauthSubmit("$base/submit", measurement, "IT", "AS1", null, null, 5f, null, null).credential)
        val credential = register()
        val signed = userauthSubmit("$base/submit", measurement, "IT", "AS1", null, null, 5f, null, config(credential, 0u, 5u))
        assertEquals(200, signed.response.statusCode)
        // A submit with a credential in range returns one whose count is exactly one higher.
        assertEquals(count(credential) + 1, count(signed.credential!!))
    }

    @Test
    fun nativeErrorsArriveAsTheirVariants() {
        assertThrows<OoniException.NullOrInvalidInput> { getProbeId("", "AS1", "IT") }
        assertThrows<OoniException.Base64DecodeException> { getProbeId("not base64!", "AS1", "IT") }
        assertThrows<OoniException.BinaryDecodeException> { getProbeId("AAAA", "AS1", "IT") }
        // The socket closes as use ends, so nothing listens on that port when clientGet connects.
        val closed = ServerSocket(0).use { it.localPort }
        assertThrows<OoniException.ConnectionException> { clientGet("http://127.0.0.1:$closed/", emptyList(), emptyList(), null, 5f, null) }
        // This socket queues connections in its backlog but never answers, so the 0.5 timeout
        // expires first.
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { silent ->
            assertThrows<OoniException.TimeoutException> {
                clientGet("http://127.0.0.1:${silent.localPort}/", emptyList(), emptyList(), null, 0.5f, null)
            }
        }
        // The same submit that succeeds with range 0 to 5 fails once the range starts at 1.
        assertThrows<OoniException.InvalidCredential> {
            userauthSubmit("$base/submit", measurement, "IT", "AS1", null, null, 5f, null, config(register(), 1u, 5u))
        }
        assertThrows<OoniException.SerializationException> {
            // A measurement that is not JSON fails even without a credential.
            userauthSubmit("$base/submit", "not json", "IT", "AS1", null, null, 5f, null, null)
        }
    }
}
