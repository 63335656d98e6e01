/*
 * GSCHttpHelper's native side: the device's HTTP calls, the locate command and the discovery
 * reply splitter. The device protocol (ports, paths, packets) is written down in
 * stubs/DeviceStandIn.java, the program that stands in for the devices.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define JNI_NAME(name) Java_com_cynonex_gsc_1assistant_GSCHelpers_GSCHttpHelper_##name

#define TIMEOUT_MS 3000
#define REPLY_MAX 65536
#define PACKET_MAGIC "cynonex"
#define TYPE_NETPARAM 3
#define TYPE_LOCATE 0x10
#define TYPE_LOCATE_RESULT 0x11
#define LOCATE_LENGTH 16

static const char b64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static void base64(const unsigned char *in, size_t len, char *out)
{
    size_t i;
    for (i = 0; i + 2 < len; i += 3) {
        *out++ = b64[in[i] >> 2];
        *out++ = b64[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
        *out++ = b64[((in[i + 1] & 15) << 2) | (in[i + 2] >> 6)];
        *out++ = b64[in[i + 2] & 63];
    }
    if (i < len) {
        *out++ = b64[in[i] >> 2];
        if (i + 1 < len) {
            *out++ = b64[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
            *out++ = b64[(in[i + 1] & 15) << 2];
        } else {
            *out++ = b64[(in[i] & 3) << 4];
            *out++ = '=';
        }
        *out++ = '=';
    }
    *out = 0;
}

/* Connects to host:port (IPv4 or IPv6 literal, brackets allowed) within TIMEOUT_MS. */
static int connect_to(const char *ip, int port, char *err, size_t errlen)
{
    char host[256], service[16];
    struct addrinfo hints, *list, *ai;
    int fd = -1, rc;
    size_t n = strlen(ip);

    if (n > 1 && ip[0] == '[' && ip[n - 1] == ']') {
        ip++;
        n -= 2;
    }
    snprintf(host, sizeof(host), "%.*s", (int) n, ip);
    snprintf(service, sizeof(service), "%d", port);
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    hints.ai_flags = AI_NUMERICSERV;
    rc = getaddrinfo(host, service, &hints, &list);
    if (rc != 0) {
        snprintf(err, errlen, "bad address %s: %s", host, gai_strerror(rc));
        return -1;
    }
    snprintf(err, errlen, "no address for %s", host);
    for (ai = list; ai != NULL; ai = ai->ai_next) {
        struct pollfd pfd;
        struct timeval tv = { TIMEOUT_MS / 1000, 0 };
        int soerr = 0;
        socklen_t len = sizeof(soerr);

        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        fcntl(fd, F_SETFL, O_NONBLOCK);
        rc = connect(fd, ai->ai_addr, ai->ai_addrlen);
        if (rc < 0 && errno == EINPROGRESS) {
            pfd.fd = fd;
            pfd.events = POLLOUT;
            rc = poll(&pfd, 1, TIMEOUT_MS);
            if (rc == 0) {
                soerr = ETIMEDOUT;
            } else if (rc < 0 || getsockopt(fd, SOL_SOCKET, SO_ERROR, &soerr, &len) < 0) {
                soerr = errno;
            }
        } else if (rc < 0) {
            soerr = errno;
        }
        if (soerr == 0) {
            fcntl(fd, F_SETFL, 0);
            setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
            setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof(tv));
            break;
        }
        snprintf(err, errlen, "connect %s port %d: %s", host, port, strerror(soerr));
        close(fd);
        fd = -1;
    }
    freeaddrinfo(list);
    return fd;
}

static int send_all(int fd, const char *buf, size_t len)
{
    while (len > 0) {
        ssize_t n = send(fd, buf, len, MSG_NOSIGNAL);
        if (n <= 0) {
            return -1;
        }
        buf += n;
        len -= n;
    }
    return 0;
}

/*
 * One HTTP/1.1 request with Connection: close. Credentials go as Basic authorization when user is
 * not NULL. Returns the reply body's length in out, or -1 with a reason in out.
 */
static int http_request(const char *ip, int port, const char *method, const char *path,
                        const char *user, const char *password, const char *body, int bodylen,
                        char *out, int outsize)
{
    char head[2048], auth[400] = "", cred[256];
    int fd, n, total = 0;
    char *end;

    fd = connect_to(ip, port, out, outsize);
    if (fd < 0) {
        return -1;
    }
    if (user != NULL) {
        snprintf(cred, sizeof(cred), "%s:%s", user, password ? password : "");
        strcpy(auth, "Authorization: Basic ");
        base64((const unsigned char *) cred, strlen(cred), auth + strlen(auth));
        strcat(auth, "\r\n");
    }
    n = snprintf(head, sizeof(head),
                 "%s %s HTTP/1.1\r\nHost: %s%s%s:%d\r\nConnection: close\r\n%s"
                 "Content-Type: application/json; charset=utf-8\r\nContent-Length: %d\r\n\r\n",
                 method, path, strchr(ip, ':') && ip[0] != '[' ? "[" : "", ip,
                 strchr(ip, ':') && ip[0] != '[' ? "]" : "", port, auth, bodylen);
    if (n >= (int) sizeof(head) || send_all(fd, head, n) < 0 || send_all(fd, body, bodylen) < 0) {
        snprintf(out, outsize, "send to %s failed: %s", ip, strerror(errno));
        close(fd);
        return -1;
    }
    while (total < outsize - 1 && (n = recv(fd, out + total, outsize - 1 - total, 0)) > 0) {
        total += n;
    }
    close(fd);
    out[total] = 0;
    end = strstr(out, "\r\n\r\n");
    if (end == NULL || end[4] == 0) {
        snprintf(out, outsize, "no reply from %s: %s", ip, n < 0 ? strerror(errno) : "empty");
        return -1;
    }
    total -= end + 4 - out;
    memmove(out, end + 4, total + 1);
    return total;
}

/* new String(bytes, "UTF-8"): the reply may hold any UTF-8, which NewStringUTF does not take. */
static jstring utf8_string(JNIEnv *env, const char *text, int len)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray bytes = (*env)->NewByteArray(env, len);

    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) text);
    return (jstring) (*env)->NewObject(env, cls, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* Asks the device and returns its JSON reply, or an error JSON with code -1 when it does not answer. */
static jstring device_call(JNIEnv *env, jstring juser, jint port, jstring jpassword, jstring jip,
                           const char *method, const char *path, const char *body, int bodylen)
{
    const char *user = juser ? (*env)->GetStringUTFChars(env, juser, NULL) : NULL;
    const char *password = jpassword ? (*env)->GetStringUTFChars(env, jpassword, NULL) : NULL;
    const char *ip = jip ? (*env)->GetStringUTFChars(env, jip, NULL) : NULL;
    char *reply = malloc(REPLY_MAX);
    int len;
    jstring result;

    if (ip == NULL) {
        strcpy(reply, "no device address");
        len = -1;
    } else {
        len = http_request(ip, port, method, path, user, password, body, bodylen, reply, REPLY_MAX);
    }
    if (len < 0) {
        char error[600], *p;
        for (p = reply; *p; p++) {
            if (*p == '"' || *p == '\\') {
                *p = '\'';
            }
        }
        len = snprintf(error, sizeof(error), "{\"error\":{\"code\":\"-1\",\"message\":\"%.500s\"}}", reply);
        result = utf8_string(env, error, len);
    } else {
        result = utf8_string(env, reply, len);
    }
    free(reply);
    if (user) (*env)->ReleaseStringUTFChars(env, juser, user);
    if (password) (*env)->ReleaseStringUTFChars(env, jpassword, password);
    if (ip) (*env)->ReleaseStringUTFChars(env, jip, ip);
    return result;
}

JNIEXPORT jstring JNICALL JNI_NAME(login)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version)
{
    return device_call(env, user, port, password, ip, "POST", "/login", "", 0);
}

JNIEXPORT jstring JNICALL JNI_NAME(getDeviceLabel)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version)
{
    return device_call(env, user, port, password, ip, "GET", "/label", "", 0);
}

JNIEXPORT jstring JNICALL JNI_NAME(setDeviceLabel)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version,
        jbyteArray label, jint length)
{
    int len = label ? (*env)->GetArrayLength(env, label) : 0;
    char *body = malloc(len + 1);
    jstring result;

    if (length < len) {
        len = length < 0 ? 0 : length;
    }
    if (len > 0) {
        (*env)->GetByteArrayRegion(env, label, 0, len, (jbyte *) body);
    }
    result = device_call(env, user, port, password, ip, "POST", "/label", body, len);
    free(body);
    return result;
}

JNIEXPORT jstring JNICALL JNI_NAME(getVolume)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version)
{
    return device_call(env, user, port, password, ip, "GET", "/volume", "", 0);
}

JNIEXPORT jstring JNICALL JNI_NAME(setVolume)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version, jint volume)
{
    char path[64];
    snprintf(path, sizeof(path), "/volume?value=%d", volume);
    return device_call(env, user, port, password, ip, "POST", path, "", 0);
}

JNIEXPORT jstring JNICALL JNI_NAME(appMusicPlayback)(JNIEnv *env, jobject thiz, jstring user, jint port,
        jstring model, jstring password, jstring ip, jstring mac, jstring version, jstring jbody)
{
    const char *body = jbody ? (*env)->GetStringUTFChars(env, jbody, NULL) : "";
    jstring result = device_call(env, user, port, password, ip, "POST", "/playback", body, strlen(body));
    if (jbody) (*env)->ReleaseStringUTFChars(env, jbody, body);
    return result;
}

/* Locate command: magic at 0, type 0x10 at 12, 1 (start) or 0 (stop) at 13. */
JNIEXPORT jint JNICALL JNI_NAME(getLocationCommand)(JNIEnv *env, jobject thiz, jbyteArray command, jint isStart)
{
    jbyte packet[LOCATE_LENGTH] = { 0 };

    if ((*env)->GetArrayLength(env, command) < LOCATE_LENGTH) {
        return -1;
    }
    memcpy(packet, PACKET_MAGIC, strlen(PACKET_MAGIC));
    packet[12] = TYPE_LOCATE;
    packet[13] = isStart ? 1 : 0;
    (*env)->SetByteArrayRegion(env, command, 0, LOCATE_LENGTH, packet);
    return LOCATE_LENGTH;
}

/* The device's answer: type 0x11 at 12, the command's start flag at 13, status 0 (done) at 14. */
JNIEXPORT jint JNICALL JNI_NAME(getLocationCommandResult)(JNIEnv *env, jobject thiz, jbyteArray result, jint size)
{
    jbyte packet[LOCATE_LENGTH];

    if (size < LOCATE_LENGTH || (*env)->GetArrayLength(env, result) < LOCATE_LENGTH) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, result, 0, LOCATE_LENGTH, packet);
    if (memcmp(packet, PACKET_MAGIC, sizeof(PACKET_MAGIC)) != 0 || packet[12] != TYPE_LOCATE_RESULT) {
        return -1;
    }
    return packet[14] == 0 ? 0 : -1;
}

/*
 * Splits a 256-byte discovery reply into its fields, at the offsets GSCNetParam.toByteArray writes.
 * A packet without the magic or whose type is not a device reply (3) is refused.
 */
JNIEXPORT jint JNICALL JNI_NAME(bytesToNetparam)(JNIEnv *env, jobject thiz, jbyteArray reply,
        jbyteArray message, jbyteArray type, jbyteArray dev_type, jbyteArray mac, jbyteArray netmask,
        jbyteArray ip, jbyteArray dev_name, jbyteArray http_port, jbyteArray rtsp_port,
        jbyteArray uc_expand, jbyteArray http_support, jbyteArray https_port, jbyteArray uc_reserve,
        jbyteArray model, jbyteArray uc_version, jbyteArray ipv6)
{
    static const int offset[] = { 0, 12, 13, 23, 30, 60, 90, 154, 158, 162, 163, 164, 168, 172, 204, 216, 256 };
    jbyteArray field[] = { message, type, dev_type, mac, netmask, ip, dev_name, http_port, rtsp_port,
                           uc_expand, http_support, https_port, uc_reserve, model, uc_version, ipv6 };
    jbyte packet[256];
    int i;

    if (reply == NULL || (*env)->GetArrayLength(env, reply) < 256) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, reply, 0, 256, packet);
    if (memcmp(packet, PACKET_MAGIC, sizeof(PACKET_MAGIC)) != 0 || packet[12] != TYPE_NETPARAM) {
        return -1;
    }
    for (i = 0; i < 16; i++) {
        int len = offset[i + 1] - offset[i];
        if (field[i] == NULL) {
            continue;
        }
        if ((*env)->GetArrayLength(env, field[i]) < len) {
            len = (*env)->GetArrayLength(env, field[i]);
        }
        (*env)->SetByteArrayRegion(env, field[i], 0, len, packet + offset[i]);
    }
    return 0;
}
