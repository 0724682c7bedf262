/*
 * Stand-in for the native library uniffi_ooniprobe, which can't be had here. It is not that
 * library: it exports the symbols that the Kotlin bindings call and does their work with its own
 * plain rules, on libcurl (HTTP), cJSON (JSON) and OpenSSL's libcrypto (base64, SHA-256, random
 * bytes). A credential here is base64 of a 32-byte key followed by a 4-byte big-endian count of
 * the measurements submitted with it.
 *
 * Values serialized inside a buffer are big-endian; the structs below are laid out natively.
 * Argument buffers are owned, and freed, here; returned buffers are freed by the caller.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>
#include <cjson/cJSON.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* The variant tags of OoniError. */
enum {
    NULL_OR_INVALID_INPUT = 1, BASE64_DECODE, BINARY_DECODE, HTTP_CLIENT, TIMEOUT, CONNECTION,
    REQUEST, RESPONSE, CRYPTO, SERIALIZATION, INVALID_CREDENTIAL, OTHER
};

/* ---- buffers ---- */

RustBuffer ffi_uniffi_ooniprobe_rustbuffer_alloc(uint64_t size, RustCallStatus *status) {
    (void)status;
    RustBuffer buf = { size ? size : 1, size, calloc(size ? size : 1, 1) };
    return buf;
}

RustBuffer ffi_uniffi_ooniprobe_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *status) {
    RustBuffer buf = ffi_uniffi_ooniprobe_rustbuffer_alloc((uint64_t)bytes.len, status);
    memcpy(buf.data, bytes.data, (size_t)bytes.len);
    return buf;
}

void ffi_uniffi_ooniprobe_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    (void)status;
    free(buf.data);
}

RustBuffer ffi_uniffi_ooniprobe_rustbuffer_reserve(RustBuffer buf, uint64_t additional, RustCallStatus *status) {
    (void)status;
    if (buf.len + additional > buf.capacity) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, buf.capacity);
    }
    return buf;
}

/* A growing buffer that the results are written into. */
typedef struct { uint8_t *data; size_t len, cap; } Buf;

static void put(Buf *b, const void *p, size_t n) {
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 16;
        b->data = realloc(b->data, b->cap);
    }
    if (n) memcpy(b->data + b->len, p, n);
    b->len += n;
}

static void put_u8(Buf *b, uint8_t v) { put(b, &v, 1); }

static void put_u32(Buf *b, uint32_t v) {
    uint8_t x[4] = { v >> 24, v >> 16, v >> 8, v };
    put(b, x, 4);
}

static void put_str(Buf *b, const void *s, size_t n) { put_u32(b, (uint32_t)n); put(b, s, n); }

static void put_opt_str(Buf *b, const void *s, size_t n) {
    put_u8(b, s != NULL);
    if (s) put_str(b, s, n);
}

static RustBuffer to_rust(Buf *b) {
    if (!b->data) put_u8(b, 0), b->len = 0;
    RustBuffer r = { b->cap, b->len, b->data };
    return r;
}

static void fail(RustCallStatus *status, int tag, const char *message) {
    Buf b = {0};
    put_u32(&b, (uint32_t)tag);
    put_str(&b, message, strlen(message));
    status->code = 1;
    status->error_buf = to_rust(&b);
}

/* Everything that one call allocates, freed together when it returns. */
typedef struct { void **p; size_t n, cap; } Pool;

static void *keep(Pool *pool, void *p) {
    if (pool->n == pool->cap) {
        pool->cap = pool->cap * 2 + 16;
        pool->p = realloc(pool->p, pool->cap * sizeof(void *));
    }
    return pool->p[pool->n++] = p;
}

static void pool_free(Pool *pool) {
    while (pool->n) free(pool->p[--pool->n]);
    free(pool->p);
}

static char *keep_str(Pool *pool, const void *s, size_t n) {
    char *copy = keep(pool, malloc(n + 1));
    memcpy(copy, s, n);
    copy[n] = 0;
    return copy;
}

/* ---- reading arguments ---- */

typedef struct { const uint8_t *p; size_t left; } Reader;

static uint8_t get_u8(Reader *r) {
    if (r->left < 1) return 0;
    r->left--;
    return *r->p++;
}

static uint32_t get_u32(Reader *r) {
    if (r->left < 4) return r->left = 0;
    uint32_t v = (uint32_t)r->p[0] << 24 | (uint32_t)r->p[1] << 16 | (uint32_t)r->p[2] << 8 | r->p[3];
    r->p += 4, r->left -= 4;
    return v;
}

static char *get_str(Pool *pool, Reader *r) {
    uint32_t n = get_u32(r);
    if (n > r->left) n = (uint32_t)r->left;
    char *s = keep_str(pool, r->p, n);
    r->p += n, r->left -= n;
    return s;
}

typedef struct { size_t n; char **key, **value; } Pairs;

typedef struct {
    Pairs headers, query;
    const char *proxy, *user_agent;
    int has_timeout;
    float timeout;
} Options;

static char *arg_str(Pool *pool, RustBuffer buf) {
    char *s = keep_str(pool, buf.data, buf.len);
    free(buf.data);
    return s;
}

/* Reads a sequence of KeyValue, behind a presence byte when optional; absent is empty. */
static Pairs arg_pairs(Pool *pool, RustBuffer buf, int optional) {
    Reader r = { buf.data, buf.len };
    Pairs pairs = {0};
    if (!optional || get_u8(&r)) {
        pairs.n = get_u32(&r);
        if (pairs.n > r.left / 8) pairs.n = r.left / 8;  /* each pair takes at least 8 bytes */
        pairs.key = keep(pool, calloc(pairs.n + 1, sizeof(char *)));
        pairs.value = keep(pool, calloc(pairs.n + 1, sizeof(char *)));
        for (size_t i = 0; i < pairs.n; i++) {
            pairs.key[i] = get_str(pool, &r);
            pairs.value[i] = get_str(pool, &r);
        }
    }
    free(buf.data);
    return pairs;
}

static char *arg_opt_str(Pool *pool, RustBuffer buf) {
    Reader r = { buf.data, buf.len };
    char *s = get_u8(&r) ? get_str(pool, &r) : NULL;
    free(buf.data);
    return s;
}

static void arg_options(Pool *pool, Options *o, RustBuffer proxy, RustBuffer timeout, RustBuffer user_agent) {
    Reader r = { timeout.data, timeout.len };
    if ((o->has_timeout = get_u8(&r))) {
        uint32_t bits = get_u32(&r);
        memcpy(&o->timeout, &bits, 4);
    }
    free(timeout.data);
    o->proxy = arg_opt_str(pool, proxy);
    o->user_agent = arg_opt_str(pool, user_agent);
}

/* ---- encodings ---- */

static char *b64(Pool *pool, const uint8_t *p, size_t n) {
    char *out = keep(pool, malloc(4 * ((n + 2) / 3) + 1));
    EVP_EncodeBlock((unsigned char *)out, p, (int)n);
    return out;
}

/* Decodes standard padded base64; returns -1 when s is not that. */
static int unb64(Pool *pool, const char *s, uint8_t **out, size_t *out_len) {
    size_t n = strlen(s);
    if (n % 4) return -1;
    *out = keep(pool, malloc(n / 4 * 3 + 1));
    int len = EVP_DecodeBlock(*out, (const unsigned char *)s, (int)n);
    if (len < 0) return -1;
    if (n && s[n - 1] == '=') len--;
    if (n > 1 && s[n - 2] == '=') len--;
    *out_len = (size_t)len;
    return 0;
}

static int utf8_valid(const uint8_t *s, size_t n) {
    for (size_t i = 0; i < n;) {
        uint8_t c = s[i];
        size_t more;
        uint32_t cp;
        if (c < 0x80) { i++; continue; }
        if ((c & 0xE0) == 0xC0) more = 1, cp = c & 0x1F;
        else if ((c & 0xF0) == 0xE0) more = 2, cp = c & 0x0F;
        else if ((c & 0xF8) == 0xF0) more = 3, cp = c & 0x07;
        else return 0;
        for (size_t j = 1; j <= more; j++) {
            if (i + j >= n || (s[i + j] & 0xC0) != 0x80) return 0;
            cp = cp << 6 | (s[i + j] & 0x3F);
        }
        static const uint32_t least[] = { 0, 0x80, 0x800, 0x10000 };
        if (cp < least[more] || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) return 0;
        i += more + 1;
    }
    return 1;
}

/* ---- HTTP ---- */

typedef struct {
    Pool *pool;
    long status;
    const char *version;
    size_t n_headers, cap_headers;
    Buf *headers;  /* name and value of each header of the final response, raw */
    Buf body;
} Response;

static size_t on_body(char *p, size_t size, size_t n, void *userdata) {
    put(&((Response *)userdata)->body, p, size * n);
    return size * n;
}

static size_t on_header(char *p, size_t size, size_t n, void *userdata) {
    Response *res = userdata;
    size_t len = size * n;
    char *colon = memchr(p, ':', len);
    if (len >= 5 && memcmp(p, "HTTP/", 5) == 0) {
        res->n_headers = 0;  /* a new response starts: only the final one's headers are kept */
    } else if (colon) {
        const char *v = colon + 1, *end = p + len;
        while (v < end && (*v == ' ' || *v == '\t')) v++;
        while (end > v && (end[-1] == '\r' || end[-1] == '\n' || end[-1] == ' ' || end[-1] == '\t')) end--;
        if (res->n_headers == res->cap_headers) {
            res->cap_headers = res->cap_headers * 2 + 16;
            res->headers = realloc(res->headers, res->cap_headers * 2 * sizeof(Buf));
        }
        Buf *h = &res->headers[2 * res->n_headers++];
        h[0].data = (uint8_t *)keep_str(res->pool, p, (size_t)(colon - p)), h[0].len = (size_t)(colon - p);
        h[1].data = (uint8_t *)keep_str(res->pool, v, (size_t)(end - v)), h[1].len = (size_t)(end - v);
    }
    return len;
}

static int error_tag(CURLcode rc) {
    switch (rc) {
    case CURLE_OPERATION_TIMEDOUT: return TIMEOUT;
    case CURLE_COULDNT_RESOLVE_HOST: case CURLE_COULDNT_RESOLVE_PROXY: case CURLE_COULDNT_CONNECT:
        return CONNECTION;
    case CURLE_URL_MALFORMAT: case CURLE_UNSUPPORTED_PROTOCOL: case CURLE_SEND_ERROR: return REQUEST;
    default: return RESPONSE;
    }
}

/* Sends one request; on failure sets the status and returns -1. */
static int http(const char *method, const char *url, const char *payload, Options *o, Response *res,
                RustCallStatus *status) {
    if (!*url) {
        fail(status, NULL_OR_INVALID_INPUT, "url is empty");
        return -1;
    }
    CURL *curl = curl_easy_init();
    if (!curl) {
        fail(status, HTTP_CLIENT, "could not create a curl handle");
        return -1;
    }
    Buf full = {0};
    put(&full, url, strlen(url));
    char sep = strchr(url, '?') ? '&' : '?';
    for (size_t i = 0; i < o->query.n; i++, sep = '&') {
        char *k = curl_easy_escape(curl, o->query.key[i], 0), *v = curl_easy_escape(curl, o->query.value[i], 0);
        put(&full, &sep, 1);
        put(&full, k, strlen(k));
        put(&full, "=", 1);
        put(&full, v, strlen(v));
        curl_free(k);
        curl_free(v);
    }
    put_u8(&full, 0);
    struct curl_slist *headers = NULL;
    for (size_t i = 0; i < o->headers.n; i++) {
        Buf line = {0};
        put(&line, o->headers.key[i], strlen(o->headers.key[i]));
        put(&line, ": ", 2);
        put(&line, o->headers.value[i], strlen(o->headers.value[i]) + 1);
        headers = curl_slist_append(headers, (char *)line.data);
        free(line.data);
    }
    char error[CURL_ERROR_SIZE] = "";
    curl_easy_setopt(curl, CURLOPT_URL, (char *)full.data);
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, headers);
    curl_easy_setopt(curl, CURLOPT_CUSTOMREQUEST, method);
    if (payload) {
        curl_easy_setopt(curl, CURLOPT_POSTFIELDS, payload);
        curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE, (long)strlen(payload));
    }
    /* Only a given proxy applies: none is taken from the environment. */
    curl_easy_setopt(curl, CURLOPT_PROXY, o->proxy ? o->proxy : "");
    if (o->proxy) curl_easy_setopt(curl, CURLOPT_NOPROXY, "");
    if (o->has_timeout) curl_easy_setopt(curl, CURLOPT_TIMEOUT_MS, (long)(o->timeout * 1000));
    if (o->user_agent) curl_easy_setopt(curl, CURLOPT_USERAGENT, o->user_agent);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_ERRORBUFFER, error);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_body);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, res);
    curl_easy_setopt(curl, CURLOPT_HEADERFUNCTION, on_header);
    curl_easy_setopt(curl, CURLOPT_HEADERDATA, res);
    CURLcode rc = curl_easy_perform(curl);
    if (rc == CURLE_OK) {
        long version = 0;
        curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &res->status);
        curl_easy_getinfo(curl, CURLINFO_HTTP_VERSION, &version);
        res->version = version == CURL_HTTP_VERSION_1_0 ? "HTTP/1.0"
                     : version == CURL_HTTP_VERSION_2_0 ? "HTTP/2"
                     : version == CURL_HTTP_VERSION_3 ? "HTTP/3" : "HTTP/1.1";
    } else {
        fail(status, error_tag(rc), *error ? error : curl_easy_strerror(rc));
    }
    curl_slist_free_all(headers);
    curl_easy_cleanup(curl);
    free(full.data);
    keep(res->pool, res->headers);
    keep(res->pool, res->body.data);
    return rc == CURLE_OK ? 0 : -1;
}

/* Writes an HttpResponse record. */
static void put_response(Buf *b, Response *res) {
    put_u32(b, (uint32_t)res->status);
    put_str(b, res->version, strlen(res->version));
    put_u32(b, (uint32_t)res->n_headers);
    for (size_t i = 0; i < 2 * res->n_headers; i += 2) {
        put_u32(b, 2);
        for (size_t j = i; j < i + 2; j++) {
            Buf *h = &res->headers[j];
            put_opt_str(b, utf8_valid(h->data, h->len) ? h->data : NULL, h->len);
        }
    }
    put_u32(b, (uint32_t)res->n_headers);
    for (size_t i = 0; i < 2 * res->n_headers; i += 2) {
        put_u32(b, 2);
        for (size_t j = i; j < i + 2; j++) {
            char *s = b64(res->pool, res->headers[j].data, res->headers[j].len);
            put_opt_str(b, s, strlen(s));
        }
    }
    uint8_t *body = res->body.data ? res->body.data : (uint8_t *)"";
    put_opt_str(b, utf8_valid(body, res->body.len) ? body : NULL, res->body.len);
    char *body64 = b64(res->pool, body, res->body.len);
    put_opt_str(b, body64, strlen(body64));
}

static RustBuffer client(const char *method, RustBuffer url, RustBuffer headers, RustBuffer *query,
                         RustBuffer *payload, RustBuffer proxy, RustBuffer timeout, RustBuffer user_agent,
                         RustCallStatus *status) {
    Pool pool = {0};
    Options o = {0};
    Response res = { .pool = &pool };
    RustBuffer out = {0};
    const char *u = arg_str(&pool, url);
    o.headers = arg_pairs(&pool, headers, 0);
    if (query) o.query = arg_pairs(&pool, *query, 0);
    const char *body = payload ? arg_str(&pool, *payload) : NULL;
    arg_options(&pool, &o, proxy, timeout, user_agent);
    if (http(method, u, body, &o, &res, status) == 0) {
        Buf b = {0};
        put_response(&b, &res);
        out = to_rust(&b);
    }
    pool_free(&pool);
    return out;
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_client_get(RustBuffer url, RustBuffer headers, RustBuffer query,
        RustBuffer proxy, RustBuffer timeout, RustBuffer user_agent, RustCallStatus *status) {
    return client("GET", url, headers, &query, NULL, proxy, timeout, user_agent, status);
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_client_post(RustBuffer url, RustBuffer headers, RustBuffer payload,
        RustBuffer proxy, RustBuffer timeout, RustBuffer user_agent, RustCallStatus *status) {
    return client("POST", url, headers, NULL, &payload, proxy, timeout, user_agent, status);
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_client_put(RustBuffer url, RustBuffer headers, RustBuffer payload,
        RustBuffer proxy, RustBuffer timeout, RustBuffer user_agent, RustCallStatus *status) {
    return client("PUT", url, headers, NULL, &payload, proxy, timeout, user_agent, status);
}

/* ---- protocol version and credentials ---- */

RustBuffer uniffi_uniffi_ooniprobe_fn_func_protocol_version(RustCallStatus *status) {
    (void)status;
    Buf b = {0};
    put(&b, "0.1.0", 5);
    return to_rust(&b);
}

/* Decodes a credential into its key and count; on failure sets the status and returns -1. */
static int decode_credential(Pool *pool, const char *credential, uint8_t key[32], uint32_t *count,
                             RustCallStatus *status) {
    uint8_t *raw;
    size_t n;
    if (unb64(pool, credential, &raw, &n)) {
        fail(status, BASE64_DECODE, "credential is not base64");
        return -1;
    }
    if (n != 36) {
        fail(status, BINARY_DECODE, "credential is not 36 bytes long");
        return -1;
    }
    memcpy(key, raw, 32);
    Reader r = { raw + 32, 4 };
    *count = get_u32(&r);
    return 0;
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_get_probe_id(RustBuffer credential_b64, RustBuffer probe_asn,
        RustBuffer probe_cc, RustCallStatus *status) {
    Pool pool = {0};
    RustBuffer out = {0};
    const char *credential = arg_str(&pool, credential_b64);
    const char *asn = arg_str(&pool, probe_asn), *cc = arg_str(&pool, probe_cc);
    uint8_t key[32], digest[32];
    uint32_t count;
    if (!*credential || !*asn || !*cc) {
        fail(status, NULL_OR_INVALID_INPUT, "credentialB64, probeAsn and probeCc must not be empty");
    } else if (decode_credential(&pool, credential, key, &count, status) == 0) {
        EVP_MD_CTX *ctx = EVP_MD_CTX_new();
        EVP_DigestInit_ex(ctx, EVP_sha256(), NULL);
        EVP_DigestUpdate(ctx, key, 32);
        EVP_DigestUpdate(ctx, asn, strlen(asn));
        EVP_DigestUpdate(ctx, cc, strlen(cc));
        EVP_DigestFinal_ex(ctx, digest, NULL);
        EVP_MD_CTX_free(ctx);
        char hex[65];
        for (int i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", digest[i]);
        Buf b = {0};
        put_str(&b, hex, 64);
        out = to_rust(&b);
    }
    pool_free(&pool);
    return out;
}

/*
 * POSTs the JSON body with the given headers. On a 2xx answer and a field to take, the answer must
 * be a JSON object whose string `field` is a credential for `key`; it is returned as the
 * credential of the CredentialResult, which is null otherwise.
 */
static RustBuffer post_for_credential(Pool *pool, const char *url, cJSON *json, Options *o, const char *field,
                                      const uint8_t key[32], RustCallStatus *status) {
    Response res = { .pool = pool };
    const char *credential = NULL;
    char *body = keep(pool, cJSON_PrintUnformatted(json));
    cJSON_Delete(json);
    Pairs headers = { o->headers.n + 1, keep(pool, calloc(o->headers.n + 1, sizeof(char *))),
                      keep(pool, calloc(o->headers.n + 1, sizeof(char *))) };
    headers.key[0] = "Content-Type", headers.value[0] = "application/json";
    for (size_t i = 0; i < o->headers.n; i++) {
        headers.key[i + 1] = o->headers.key[i], headers.value[i + 1] = o->headers.value[i];
    }
    o->headers = headers;
    if (http("POST", url, body, o, &res, status)) return (RustBuffer){0};
    if (field && res.status >= 200 && res.status < 300) {
        cJSON *answer = cJSON_ParseWithLength((const char *)res.body.data, res.body.len);
        cJSON *item = cJSON_GetObjectItemCaseSensitive(answer, field);
        uint8_t got[32];
        uint32_t count;
        if (!answer) {
            fail(status, SERIALIZATION, "response is not JSON");
        } else if (!cJSON_IsString(item)) {
            fail(status, RESPONSE, "response has no credential");
        } else if (decode_credential(pool, item->valuestring, got, &count, status) == 0) {
            if (memcmp(got, key, 32)) fail(status, INVALID_CREDENTIAL, "credential is not for this key");
            else credential = keep_str(pool, item->valuestring, strlen(item->valuestring));
        }
        cJSON_Delete(answer);
        if (status->code) return (RustBuffer){0};
    }
    Buf b = {0};
    put_response(&b, &res);
    put_opt_str(&b, credential, credential ? strlen(credential) : 0);
    return to_rust(&b);
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_userauth_register(RustBuffer url, RustBuffer public_params,
        RustBuffer manifest_version, RustBuffer headers, RustBuffer proxy, RustBuffer timeout,
        RustBuffer user_agent, RustCallStatus *status) {
    Pool pool = {0};
    Options o = {0};
    RustBuffer out = {0};
    const char *u = arg_str(&pool, url), *params = arg_str(&pool, public_params);
    const char *manifest = arg_str(&pool, manifest_version);
    o.headers = arg_pairs(&pool, headers, 1);
    arg_options(&pool, &o, proxy, timeout, user_agent);
    uint8_t key[32], *raw;
    size_t n;
    if (!*u || !*params || !*manifest) {
        fail(status, NULL_OR_INVALID_INPUT, "url, publicParams and manifestVersion must not be empty");
    } else if (unb64(&pool, params, &raw, &n)) {
        fail(status, BASE64_DECODE, "publicParams is not base64");
    } else if (RAND_bytes(key, 32) != 1) {
        fail(status, CRYPTO, "could not draw a random key");
    } else {
        cJSON *json = cJSON_CreateObject();
        cJSON_AddStringToObject(json, "manifest_version", manifest);
        cJSON_AddStringToObject(json, "public_params", params);
        cJSON_AddStringToObject(json, "credential_sign_request", b64(&pool, key, 32));
        out = post_for_credential(&pool, u, json, &o, "credential_sign_response", key, status);
    }
    pool_free(&pool);
    return out;
}

RustBuffer uniffi_uniffi_ooniprobe_fn_func_userauth_submit(RustBuffer url, RustBuffer content,
        RustBuffer probe_cc, RustBuffer probe_asn, RustBuffer headers, RustBuffer proxy, RustBuffer timeout,
        RustBuffer user_agent, RustBuffer credential_config, RustCallStatus *status) {
    Pool pool = {0};
    Options o = {0};
    RustBuffer out = {0};
    const char *u = arg_str(&pool, url), *text = arg_str(&pool, content);
    const char *cc = arg_str(&pool, probe_cc), *asn = arg_str(&pool, probe_asn);
    o.headers = arg_pairs(&pool, headers, 1);
    arg_options(&pool, &o, proxy, timeout, user_agent);
    Reader r = { credential_config.data, credential_config.len };
    int with_config = get_u8(&r);
    const char *credential = with_config ? get_str(&pool, &r) : NULL;
    const char *params = with_config ? get_str(&pool, &r) : NULL;
    uint32_t min = get_u32(&r), max = get_u32(&r);
    free(credential_config.data);
    cJSON *measurement = cJSON_Parse(text);
    uint8_t key[32], *raw;
    uint32_t count;
    size_t n;
    if (!*u || !*cc || !*asn) {
        fail(status, NULL_OR_INVALID_INPUT, "url, probeCc and probeAsn must not be empty");
    } else if (!measurement) {
        fail(status, SERIALIZATION, "content is not JSON");
    } else if (with_config && decode_credential(&pool, credential, key, &count, status)) {
        /* the status is set */
    } else if (with_config && unb64(&pool, params, &raw, &n)) {
        fail(status, BASE64_DECODE, "publicParams is not base64");
    } else if (with_config && (count < min || count > max)) {
        fail(status, INVALID_CREDENTIAL, "measurement count is outside measurementCountRange");
    } else {
        cJSON *json = cJSON_CreateObject();
        cJSON_AddStringToObject(json, "format", "json");
        cJSON_AddItemToObject(json, "content", measurement);
        cJSON_AddStringToObject(json, "probe_cc", cc);
        cJSON_AddStringToObject(json, "probe_asn", asn);
        if (with_config) {
            cJSON_AddStringToObject(json, "submit_request", credential);
            double range[2] = { min, max };
            cJSON_AddItemToObject(json, "measurement_count_range", cJSON_CreateDoubleArray(range, 2));
        }
        measurement = NULL;
        out = post_for_credential(&pool, u, json, &o, with_config ? "submit_response" : NULL, key, status);
    }
    cJSON_Delete(measurement);
    pool_free(&pool);
    return out;
}

/* ---- the contract and checksums that the bindings check on loading ---- */

int16_t uniffi_uniffi_ooniprobe_checksum_func_client_get(void) { return -8758; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_client_post(void) { return 428; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_client_put(void) { return -9366; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_get_probe_id(void) { return 14996; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_protocol_version(void) { return -13453; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_userauth_register(void) { return -3995; }
int16_t uniffi_uniffi_ooniprobe_checksum_func_userauth_submit(void) { return -9388; }
int32_t ffi_uniffi_ooniprobe_uniffi_contract_version(void) { return 26; }

__attribute__((constructor)) static void init(void) { curl_global_init(CURL_GLOBAL_DEFAULT); }
