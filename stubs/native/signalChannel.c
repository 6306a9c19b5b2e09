/*
 * Stand-in for the native library libsignalChannel behind com.dralalio.client.SignalChannel:
 * a TCP client speaking one JSON object a line with the signal server.
 *
 * create_connect starts a reader thread that connects (timeout in seconds), calls onConnect(ip,
 * port) and onSetUid(), reads the uid, pwd and _info fields that setUid stored and sends
 * {"uid":..,"pwd":..,"info":..}. The first line back is the login answer {"code":..,"msg":..},
 * handed to onLoginRespond(code, msg); each later line goes to onReadMsg(line). A failed connect
 * calls onError(msg); a connection that ends other than by close_connect calls
 * onDisconnect(ip, port). write sends data plus "\n". close_connect shuts the socket and waits
 * for the thread; release_connect frees the handle.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <unistd.h>

typedef struct {
    JavaVM *vm;
    jobject channel;            /* global ref to the SignalChannel */
    char host[256];
    int port;
    int timeout;                /* seconds */
    char ip[INET6_ADDRSTRLEN];  /* address connected to */
    int fd;                     /* -1 while not connected */
    int closing;                /* set by close_connect/release_connect */
    int refs;                   /* the reader thread and the Java owner */
    int joined;
    pthread_t thread;
    pthread_mutex_t lock;       /* guards fd, closing, refs */
    pthread_mutex_t write_lock; /* one line at a time */
} conn_t;

/* ------------------------------------------------------------------ strings */

/* A Java String from UTF-8 bytes (NewStringUTF takes modified UTF-8 only). */
static jstring utf8_to_jstring(JNIEnv *env, const char *s, size_t len) {
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
    if (bytes == NULL) return NULL;
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) s);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jstring result = (jstring) (*env)->NewObject(env, cls, ctor, bytes, charset);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        result = NULL;
    }
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

/* The UTF-8 bytes of a Java String, malloc'd and NUL-terminated; NULL for a null String. */
static char *jstring_to_utf8(JNIEnv *env, jstring s, size_t *len) {
    if (s == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, charset);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, cls);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    if (bytes == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, bytes);
    char *out = malloc((size_t) n + 1);
    if (out != NULL) {
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) out);
        out[n] = 0;
        if (len) *len = (size_t) n;
    }
    (*env)->DeleteLocalRef(env, bytes);
    return out;
}

typedef struct {
    char *s;
    size_t len, cap;
} buf_t;

static void buf_add(buf_t *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 256;
        while (b->len + n + 1 > cap) cap *= 2;
        b->s = realloc(b->s, cap);
        b->cap = cap;
    }
    memcpy(b->s + b->len, s, n);
    b->len += n;
    b->s[b->len] = 0;
}

static void buf_str(buf_t *b, const char *s) {
    buf_add(b, s, strlen(s));
}

/* Appends s as a JSON string literal, or null. */
static void buf_json_string(buf_t *b, const char *s) {
    if (s == NULL) {
        buf_str(b, "null");
        return;
    }
    buf_str(b, "\"");
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) {
        char esc[8];
        if (*p == '"' || *p == '\\') {
            esc[0] = '\\';
            esc[1] = (char) *p;
            buf_add(b, esc, 2);
        } else if (*p < 0x20) {
            snprintf(esc, sizeof esc, "\\u%04x", *p);
            buf_str(b, esc);
        } else {
            buf_add(b, (const char *) p, 1);
        }
    }
    buf_str(b, "\"");
}

/* The value of "key" in a one-line JSON object: its start, or NULL. */
static const char *json_value(const char *line, const char *key) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    const char *p = strstr(line, pattern);
    if (p == NULL) return NULL;
    p += strlen(pattern);
    while (*p == ' ' || *p == '\t') p++;
    if (*p != ':') return NULL;
    p++;
    while (*p == ' ' || *p == '\t') p++;
    return p;
}

static void buf_utf8(buf_t *b, unsigned cp) {
    char u[4];
    if (cp < 0x80) {
        u[0] = (char) cp;
        buf_add(b, u, 1);
    } else if (cp < 0x800) {
        u[0] = (char) (0xC0 | (cp >> 6));
        u[1] = (char) (0x80 | (cp & 0x3F));
        buf_add(b, u, 2);
    } else if (cp < 0x10000) {
        u[0] = (char) (0xE0 | (cp >> 12));
        u[1] = (char) (0x80 | ((cp >> 6) & 0x3F));
        u[2] = (char) (0x80 | (cp & 0x3F));
        buf_add(b, u, 3);
    } else {
        u[0] = (char) (0xF0 | (cp >> 18));
        u[1] = (char) (0x80 | ((cp >> 12) & 0x3F));
        u[2] = (char) (0x80 | ((cp >> 6) & 0x3F));
        u[3] = (char) (0x80 | (cp & 0x3F));
        buf_add(b, u, 4);
    }
}

/* Decodes the JSON string value at p (after the opening quote is expected at *p) into b. */
static void json_string_value(const char *p, buf_t *b) {
    buf_str(b, "");
    if (p == NULL || *p != '"') return;
    for (p++; *p && *p != '"'; p++) {
        if (*p != '\\') {
            buf_add(b, p, 1);
            continue;
        }
        p++;
        switch (*p) {
            case 'n': buf_str(b, "\n"); break;
            case 't': buf_str(b, "\t"); break;
            case 'r': buf_str(b, "\r"); break;
            case 'b': buf_str(b, "\b"); break;
            case 'f': buf_str(b, "\f"); break;
            case 'u': {
                unsigned cp = 0;
                if (sscanf(p + 1, "%4x", &cp) != 1) return;
                p += 4;
                if (cp >= 0xD800 && cp < 0xDC00 && p[1] == '\\' && p[2] == 'u') {
                    unsigned lo = 0;
                    if (sscanf(p + 3, "%4x", &lo) == 1 && lo >= 0xDC00 && lo < 0xE000) {
                        cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00);
                        p += 6;
                    }
                }
                buf_utf8(b, cp);
                break;
            }
            case 0: return;
            default: buf_add(b, p, 1); break;
        }
    }
}

/* ------------------------------------------------------------------ callbacks */

static void check_exception(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void call_str_int(JNIEnv *env, conn_t *c, const char *name, const char *s, int n) {
    jclass cls = (*env)->GetObjectClass(env, c->channel);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "(Ljava/lang/String;I)V");
    jstring js = utf8_to_jstring(env, s, strlen(s));
    if (m != NULL) (*env)->CallVoidMethod(env, c->channel, m, js, (jint) n);
    check_exception(env);
    (*env)->DeleteLocalRef(env, js);
    (*env)->DeleteLocalRef(env, cls);
}

static void call_str(JNIEnv *env, conn_t *c, const char *name, const char *s, size_t len) {
    jclass cls = (*env)->GetObjectClass(env, c->channel);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "(Ljava/lang/String;)V");
    jstring js = utf8_to_jstring(env, s, len);
    if (m != NULL) (*env)->CallVoidMethod(env, c->channel, m, js);
    check_exception(env);
    (*env)->DeleteLocalRef(env, js);
    (*env)->DeleteLocalRef(env, cls);
}

static void call_void(JNIEnv *env, conn_t *c, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, c->channel);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()V");
    if (m != NULL) (*env)->CallVoidMethod(env, c->channel, m);
    check_exception(env);
    (*env)->DeleteLocalRef(env, cls);
}

static void call_login_respond(JNIEnv *env, conn_t *c, int code, const char *msg) {
    jclass cls = (*env)->GetObjectClass(env, c->channel);
    jmethodID m = (*env)->GetMethodID(env, cls, "onLoginRespond", "(ILjava/lang/String;)V");
    jstring js = utf8_to_jstring(env, msg, strlen(msg));
    if (m != NULL) (*env)->CallVoidMethod(env, c->channel, m, (jint) code, js);
    check_exception(env);
    (*env)->DeleteLocalRef(env, js);
    (*env)->DeleteLocalRef(env, cls);
}

/* The String field name of the SignalChannel, as malloc'd UTF-8 (NULL when null). */
static char *string_field(JNIEnv *env, conn_t *c, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, c->channel);
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    char *out = NULL;
    if (f != NULL) {
        jstring s = (jstring) (*env)->GetObjectField(env, c->channel, f);
        out = jstring_to_utf8(env, s, NULL);
        (*env)->DeleteLocalRef(env, s);
    }
    check_exception(env);
    (*env)->DeleteLocalRef(env, cls);
    return out;
}

/* ------------------------------------------------------------------ connection */

static int send_all(int fd, const char *p, size_t n) {
    while (n > 0) {
        ssize_t k = send(fd, p, n, MSG_NOSIGNAL);
        if (k < 0) {
            if (errno == EINTR) continue;
            return -1;
        }
        p += k;
        n -= (size_t) k;
    }
    return 0;
}

static int is_closing(conn_t *c) {
    pthread_mutex_lock(&c->lock);
    int v = c->closing;
    pthread_mutex_unlock(&c->lock);
    return v;
}

/* Connects to one address within the timeout, giving up early when closing; fd or -1. */
static int connect_addr(conn_t *c, struct addrinfo *ai, char *err, size_t errlen) {
    int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
    if (fd < 0) {
        snprintf(err, errlen, "socket: %s", strerror(errno));
        return -1;
    }
    int flags = fcntl(fd, F_GETFL, 0);
    fcntl(fd, F_SETFL, flags | O_NONBLOCK);
    if (connect(fd, ai->ai_addr, ai->ai_addrlen) < 0 && errno != EINPROGRESS) {
        snprintf(err, errlen, "connect: %s", strerror(errno));
        close(fd);
        return -1;
    }
    long waited = 0, limit = (long) c->timeout * 1000L;
    for (;;) {
        struct pollfd pfd = {fd, POLLOUT, 0};
        int r = poll(&pfd, 1, 200);
        if (r > 0) break;
        if (r < 0 && errno != EINTR) {
            snprintf(err, errlen, "poll: %s", strerror(errno));
            close(fd);
            return -1;
        }
        waited += 200;
        if (is_closing(c)) {
            snprintf(err, errlen, "closed");
            close(fd);
            return -1;
        }
        if (limit > 0 && waited >= limit) {
            snprintf(err, errlen, "connect timed out");
            close(fd);
            return -1;
        }
    }
    int so_error = 0;
    socklen_t sl = sizeof so_error;
    getsockopt(fd, SOL_SOCKET, SO_ERROR, &so_error, &sl);
    if (so_error != 0) {
        snprintf(err, errlen, "connect: %s", strerror(so_error));
        close(fd);
        return -1;
    }
    fcntl(fd, F_SETFL, flags);
    void *addr = ai->ai_family == AF_INET6
                 ? (void *) &((struct sockaddr_in6 *) ai->ai_addr)->sin6_addr
                 : (void *) &((struct sockaddr_in *) ai->ai_addr)->sin_addr;
    inet_ntop(ai->ai_family, addr, c->ip, sizeof c->ip);
    return fd;
}

static int open_socket(conn_t *c, char *err, size_t errlen) {
    char port[16];
    snprintf(port, sizeof port, "%d", c->port);
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int rc = getaddrinfo(c->host, port, &hints, &res);
    if (rc != 0) {
        snprintf(err, errlen, "resolve: %s", gai_strerror(rc));
        return -1;
    }
    int fd = -1;
    for (struct addrinfo *ai = res; ai != NULL && fd < 0 && !is_closing(c); ai = ai->ai_next) {
        fd = connect_addr(c, ai, err, errlen);
    }
    freeaddrinfo(res);
    return fd;
}

/* Drops one reference; the last one frees the handle. */
static void unref(JNIEnv *env, conn_t *c) {
    pthread_mutex_lock(&c->lock);
    int left = --c->refs;
    pthread_mutex_unlock(&c->lock);
    if (left == 0) {
        (*env)->DeleteGlobalRef(env, c->channel);
        pthread_mutex_destroy(&c->lock);
        pthread_mutex_destroy(&c->write_lock);
        free(c);
    }
}

/* The login line from the uid, pwd and _info fields that setUid stored. */
static void send_login(JNIEnv *env, conn_t *c, int fd) {
    char *uid = string_field(env, c, "uid");
    char *pwd = string_field(env, c, "pwd");
    char *info = string_field(env, c, "_info");
    buf_t b = {0};
    buf_str(&b, "{\"uid\":");
    buf_json_string(&b, uid);
    buf_str(&b, ",\"pwd\":");
    buf_json_string(&b, pwd);
    buf_str(&b, ",\"info\":");
    buf_json_string(&b, info);
    buf_str(&b, "}\n");
    pthread_mutex_lock(&c->write_lock);
    send_all(fd, b.s, b.len);
    pthread_mutex_unlock(&c->write_lock);
    free(b.s);
    free(uid);
    free(pwd);
    free(info);
}

static void handle_line(JNIEnv *env, conn_t *c, char *line, size_t len, int *logged_in) {
    if (len > 0 && line[len - 1] == '\r') line[--len] = 0;
    if (len == 0) return;
    if (*logged_in) {
        call_str(env, c, "onReadMsg", line, len);
        return;
    }
    *logged_in = 1;
    const char *code = json_value(line, "code");
    buf_t msg = {0};
    json_string_value(json_value(line, "msg"), &msg);
    call_login_respond(env, c, code ? (int) strtol(code, NULL, 10) : -1, msg.s);
    free(msg.s);
}

static void *reader(void *arg) {
    conn_t *c = (conn_t *) arg;
    JNIEnv *env = NULL;
    if ((*c->vm)->AttachCurrentThreadAsDaemon(c->vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    char err[256] = "";
    int fd = open_socket(c, err, sizeof err);
    if (fd >= 0) {
        pthread_mutex_lock(&c->lock);
        if (c->closing) {
            close(fd);
            fd = -1;
            snprintf(err, sizeof err, "closed");
        } else {
            c->fd = fd;
        }
        pthread_mutex_unlock(&c->lock);
    }
    if (fd < 0) {
        if (!is_closing(c)) {
            char msg[600];
            snprintf(msg, sizeof msg, "connect %s:%d failed: %s", c->host, c->port, err);
            call_str(env, c, "onError", msg, strlen(msg));
        }
    } else {
        call_str_int(env, c, "onConnect", c->ip, c->port);
        call_void(env, c, "onSetUid");
        send_login(env, c, fd);

        buf_t in = {0};
        int logged_in = 0;
        char chunk[4096];
        for (;;) {
            ssize_t n = recv(fd, chunk, sizeof chunk, 0);
            if (n < 0 && errno == EINTR) continue;
            if (n <= 0) break;
            buf_add(&in, chunk, (size_t) n);
            char *start = in.s;
            char *nl;
            while ((nl = memchr(start, '\n', in.len - (size_t) (start - in.s))) != NULL) {
                *nl = 0;
                handle_line(env, c, start, (size_t) (nl - start), &logged_in);
                start = nl + 1;
            }
            size_t rest = in.len - (size_t) (start - in.s);
            memmove(in.s, start, rest);
            in.len = rest;
            in.s[rest] = 0;
        }
        free(in.s);

        pthread_mutex_lock(&c->lock);
        c->fd = -1;
        int closing = c->closing;
        pthread_mutex_unlock(&c->lock);
        pthread_mutex_lock(&c->write_lock);
        close(fd);
        pthread_mutex_unlock(&c->write_lock);
        if (!closing) {
            call_str_int(env, c, "onDisconnect", c->ip, c->port);
        }
    }
    JavaVM *vm = c->vm;
    unref(env, c);  /* may free c */
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Marks the handle closing and shuts its socket so the reader thread ends. */
static void shut(conn_t *c) {
    pthread_mutex_lock(&c->lock);
    c->closing = 1;
    if (c->fd >= 0) shutdown(c->fd, SHUT_RDWR);
    pthread_mutex_unlock(&c->lock);
}

/* ------------------------------------------------------------------ natives */

JNIEXPORT jlong JNICALL
Java_com_dralalio_client_SignalChannel_create_1connect(JNIEnv *env, jobject self, jstring host, jint port,
                                                        jint timeoutSecond) {
    conn_t *c = calloc(1, sizeof(conn_t));
    if (c == NULL) return -1;
    (*env)->GetJavaVM(env, &c->vm);
    c->channel = (*env)->NewGlobalRef(env, self);
    char *h = jstring_to_utf8(env, host, NULL);
    snprintf(c->host, sizeof c->host, "%s", h ? h : "");
    free(h);
    c->port = port;
    c->timeout = timeoutSecond;
    c->fd = -1;
    c->refs = 2;
    pthread_mutex_init(&c->lock, NULL);
    pthread_mutex_init(&c->write_lock, NULL);
    if (pthread_create(&c->thread, NULL, reader, c) != 0) {
        (*env)->DeleteGlobalRef(env, c->channel);
        pthread_mutex_destroy(&c->lock);
        pthread_mutex_destroy(&c->write_lock);
        free(c);
        return -1;
    }
    return (jlong) (intptr_t) c;
}

JNIEXPORT jboolean JNICALL
Java_com_dralalio_client_SignalChannel_write(JNIEnv *env, jobject self, jlong handle, jstring data) {
    conn_t *c = (conn_t *) (intptr_t) handle;
    if (handle == 0 || handle == -1 || data == NULL) return JNI_FALSE;
    size_t len = 0;
    char *s = jstring_to_utf8(env, data, &len);
    if (s == NULL) return JNI_FALSE;
    int ok = 0;
    pthread_mutex_lock(&c->write_lock);
    pthread_mutex_lock(&c->lock);
    int fd = c->closing ? -1 : c->fd;
    pthread_mutex_unlock(&c->lock);
    if (fd >= 0) {
        ok = send_all(fd, s, len) == 0 && send_all(fd, "\n", 1) == 0;
    }
    pthread_mutex_unlock(&c->write_lock);
    free(s);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_dralalio_client_SignalChannel_close_1connect(JNIEnv *env, jobject self, jlong handle) {
    conn_t *c = (conn_t *) (intptr_t) handle;
    if (handle == 0 || handle == -1) return;
    shut(c);
    if (!c->joined) {
        c->joined = 1;
        if (pthread_equal(pthread_self(), c->thread)) {
            pthread_detach(c->thread);  /* called from a callback on the reader thread */
        } else {
            pthread_join(c->thread, NULL);
        }
    }
}

JNIEXPORT void JNICALL
Java_com_dralalio_client_SignalChannel_release_1connect(JNIEnv *env, jobject self, jlong handle) {
    conn_t *c = (conn_t *) (intptr_t) handle;
    if (handle == 0 || handle == -1) return;
    shut(c);
    if (!c->joined) {
        c->joined = 1;
        pthread_detach(c->thread);
    }
    unref(env, c);
}
