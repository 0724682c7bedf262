/*
 * Runs each public binding function once and prints what it returns, taking the server's base URL
 * as the first argument. The credential from userauthRegister feeds getProbeId and the second
 * userauthSubmit, so registration must come first, and a response without a credential stops the
 * run with a NullPointerException at the !! operator. The two submits differ only in their last
 * argument, showing the result with and without a CredentialConfig.
 */
package uniffi.ooniprobe

/**
 * The example: each public function once, against a running stubs/server.py whose base URL is
 * the first argument.
 */
fun main(args: Array<String>) {
    val base = args[0]
    println("protocolVersion: ${protocolVersion()}")
    val get = clientGet("$base/hello", listOf(KeyValue("X-Example", "1")), listOf(KeyValue("q", "a b")),
        null, 5f, "example/1.0")
    println("clientGet: ${get.statusCode} ${get.version} ${get.bodyText}")
    println("clientPost: ${clientPost("$base/post", emptyList(), "hello", null, 5f, null).bodyText}")
    println("clientPut: ${clientPut("$base/put", emptyList(), "hello", null, 5f, null).bodyText}")
    val credential = userauthRegister("$base/register", "cGFyYW1z", "1", null, null, 5f, null).credential!!
    println("userauthRegister: $credential")
    println("getProbeId: ${getProbeId(credential, "AS3269", "IT").probeId}")
    val measurement = """{"test_name": "web_connectivity"}"""
    val plain = userauthSubmit("$base/submit", measurement, "IT", "AS3269", null, null, 5f, null, null)
    println("userauthSubmit without a credential: ${plain.response.statusCode} ${plain.credential}")
    // The range 0 to 10 bounds the credential's measurement count, matching the test suite's
    // passing call, whose range also starts at 0.
    val config = CredentialConfig(credential, "cGFyYW1z", ParamRange(0u, 10u))
    val signed = userauthSubmit("$base/submit", measurement, "IT", "AS3269", null, null, 5f, null, config)
    println("userauthSubmit with it: ${signed.response.statusCode} ${signed.credential}")
}
