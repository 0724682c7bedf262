"""Stand-in for the server that issues anonymous credentials, which can't be had here.

Python's standard library only, bound to 127.0.0.1 on the port given as its argument (0 for any
free port); it prints the port it took as its first line. A credential is base64 of a 32-byte key
and a 4-byte big-endian count of measurements submitted with it.
POST /register signs a key with a count of 0; POST /submit raises the count of `submit_request`
by one; every other request is echoed back as JSON.
"""
import base64
import binascii
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def decode(text, size):
    raw = base64.b64decode(text, validate=True)
    if len(raw) != size:
        raise ValueError("expected %d bytes" % size)
    return raw


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, value):
        body = json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length)
        if self.command == "POST" and self.path in ("/register", "/submit"):
            try:
                request = json.loads(body)
                if self.path == "/register":
                    key = decode(request["credential_sign_request"], 32)
                    credential = key + bytes(4)
                    field = "credential_sign_response"
                elif "submit_request" in request:
                    raw = decode(request["submit_request"], 36)
                    count = int.from_bytes(raw[32:], "big") + 1
                    credential = raw[:32] + count.to_bytes(4, "big")
                    field = "submit_response"
                else:
                    return self.answer(200, {})
            except (ValueError, KeyError, TypeError, binascii.Error, OverflowError) as e:
                return self.answer(400, {"error": str(e)})
            return self.answer(200, {field: base64.b64encode(credential).decode()})
        self.answer(200, {
            "method": self.command,
            "target": self.path,
            "headers": dict(self.headers.items()),
            "body": body.decode("utf-8", "replace"),
        })

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = do_OPTIONS = handle_any

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
