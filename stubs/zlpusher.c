/*
 * Stand-in for the RTSP pusher library the app was built with, which is not available (see
 * zlpusher.h). An RTSP/1.0 client: ANNOUNCE one Opus track (SDP), SETUP it interleaved on the
 * TCP connection, RECORD, then each queued frame goes as one RTP packet ('$' framing, channel 0);
 * TEARDOWN when released. The device stand-in stubs/DeviceStandIn.java is the other end.
 */
#define _GNU_SOURCE
#include "zlpusher.h"

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define DEFAULT_PORT "8554"
#define TIMEOUT_MS 3000
#define QUEUE 64
#define FRAME_MAX 1500
#define PAYLOAD_TYPE 96
#define FRAME_SAMPLES 480

struct pusher {
    char host[256], port[16], url[512], auth[400], session[128];
    zlpusher_result callback;
    void *callback_user;
    pthread_mutex_t lock;
    pthread_cond_t cond;
    int fd, stop, recording, refs, cseq;
    unsigned char frame[QUEUE][FRAME_MAX];
    int frame_len[QUEUE], head, count;
};

static const char b64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static void base64(const unsigned char *in, size_t len, char *out)
{
    size_t i;
    for (i = 0; i < len; i += 3) {
        unsigned v = in[i] << 16 | (i + 1 < len ? in[i + 1] << 8 : 0) | (i + 2 < len ? in[i + 2] : 0);
        *out++ = b64[v >> 18];
        *out++ = b64[(v >> 12) & 63];
        *out++ = i + 1 < len ? b64[(v >> 6) & 63] : '=';
        *out++ = i + 2 < len ? b64[v & 63] : '=';
    }
    *out = 0;
}

static void unref(struct pusher *p)
{
    int refs;
    pthread_mutex_lock(&p->lock);
    refs = --p->refs;
    pthread_mutex_unlock(&p->lock);
    if (refs == 0) {
        pthread_mutex_destroy(&p->lock);
        pthread_cond_destroy(&p->cond);
        free(p);
    }
}

static int send_all(int fd, const void *buf, size_t len)
{
    const char *b = buf;
    while (len > 0) {
        ssize_t n = send(fd, b, len, MSG_NOSIGNAL);
        if (n <= 0) {
            return -1;
        }
        b += n;
        len -= n;
    }
    return 0;
}

static int connect_pusher(struct pusher *p, char *msg, size_t msglen)
{
    struct addrinfo hints, *list, *ai;
    int fd = -1, rc;

    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    hints.ai_flags = AI_NUMERICSERV;
    rc = p->host[0] ? getaddrinfo(p->host, p->port, &hints, &list) : EAI_NONAME;
    if (rc != 0) {
        snprintf(msg, msglen, "bad address '%s': %s", p->host, gai_strerror(rc));
        return -1;
    }
    for (ai = list; ai != NULL; ai = ai->ai_next) {
        struct pollfd pfd;
        struct timeval tv = { TIMEOUT_MS / 1000, 0 };
        int soerr = 0;
        socklen_t len = sizeof(soerr);

        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        pthread_mutex_lock(&p->lock);
        p->fd = fd;
        pthread_mutex_unlock(&p->lock);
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
        snprintf(msg, msglen, "connect %s port %s: %s", p->host, p->port, strerror(soerr));
        pthread_mutex_lock(&p->lock);
        p->fd = -1;
        pthread_mutex_unlock(&p->lock);
        close(fd);
        fd = -1;
    }
    freeaddrinfo(list);
    return fd;
}

/* Sends one request and reads its reply; returns 0 on "200", keeping the Session it names. */
static int rtsp_request(struct pusher *p, const char *method, const char *url, const char *headers,
                        const char *body, char *msg, size_t msglen)
{
    char request[2048], reply[4096], *end, *line;
    int n, total = 0, bodylen = body ? (int) strlen(body) : 0, skip;

    n = snprintf(request, sizeof(request), "%s %s RTSP/1.0\r\nCSeq: %d\r\n%s%s%s%s%s",
                 method, url, ++p->cseq, p->auth, p->session[0] ? "Session: " : "", p->session,
                 p->session[0] ? "\r\n" : "", headers);
    if (body) {
        n += snprintf(request + n, sizeof(request) - n,
                      "Content-Type: application/sdp\r\nContent-Length: %d\r\n", bodylen);
    }
    n += snprintf(request + n, sizeof(request) - n, "\r\n");
    if (send_all(p->fd, request, n) < 0 || (body && send_all(p->fd, body, bodylen) < 0)) {
        snprintf(msg, msglen, "%s: send failed: %s", method, strerror(errno));
        return -1;
    }
    reply[0] = 0;
    while ((end = strstr(reply, "\r\n\r\n")) == NULL) {
        n = total < (int) sizeof(reply) - 1 ? recv(p->fd, reply + total, sizeof(reply) - 1 - total, 0) : -1;
        if (n <= 0) {
            snprintf(msg, msglen, "%s: no reply: %s", method, n == 0 ? "closed" : strerror(errno));
            return -1;
        }
        total += n;
        reply[total] = 0;
    }
    /* a reply body (none is expected) is read and dropped */
    line = strcasestr(reply, "\r\nContent-Length:");
    skip = line && line < end ? atoi(line + 17) - (int) (reply + total - end - 4) : 0;
    while (skip > 0 && (n = recv(p->fd, request, skip < (int) sizeof(request) ? skip : (int) sizeof(request), 0)) > 0) {
        skip -= n;
    }
    if (strncmp(reply, "RTSP/1.0 200", 12) != 0) {
        snprintf(msg, msglen, "%s: %.*s", method, (int) strcspn(reply, "\r\n"), reply);
        return -1;
    }
    line = strcasestr(reply, "\r\nSession:");
    if (line != NULL && line < end && !p->session[0]) {
        line += 10;
        line += strspn(line, " ");
        snprintf(p->session, sizeof(p->session), "%.*s", (int) strcspn(line, ";\r\n"), line);
    }
    return 0;
}

static int start_recording(struct pusher *p, char *msg, size_t msglen)
{
    char sdp[1024], setup[600];
    int v6 = strchr(p->host, ':') != NULL;

    if (connect_pusher(p, msg, msglen) < 0) {
        return -1;
    }
    snprintf(sdp, sizeof(sdp),
             "v=0\r\no=- 0 0 IN %s %s\r\ns=%s\r\nc=IN %s %s\r\nt=0 0\r\n"
             "m=audio 0 RTP/AVP %d\r\na=rtpmap:%d opus/48000/2\r\na=control:streamid=0\r\n",
             v6 ? "IP6" : "IP4", p->host, "mobile", v6 ? "IP6" : "IP4", p->host, PAYLOAD_TYPE, PAYLOAD_TYPE);
    snprintf(setup, sizeof(setup), "%s/streamid=0", p->url);
    if (rtsp_request(p, "ANNOUNCE", p->url, "", sdp, msg, msglen) < 0
            || rtsp_request(p, "SETUP", setup, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1;mode=record\r\n",
                            NULL, msg, msglen) < 0
            || rtsp_request(p, "RECORD", p->url, "Range: npt=0.000-\r\n", NULL, msg, msglen) < 0) {
        return -1;
    }
    snprintf(msg, msglen, "pushing to %s", p->url);
    return 0;
}

static void *run(void *arg)
{
    struct pusher *p = arg;
    char msg[600];
    unsigned char packet[4 + 12 + FRAME_MAX];
    unsigned short seq = (unsigned short) rand();
    unsigned int timestamp = (unsigned int) rand(), ssrc = (unsigned int) rand();
    int err = start_recording(p, msg, sizeof(msg)), stop;

    pthread_mutex_lock(&p->lock);
    stop = p->stop;
    p->recording = !err;
    pthread_mutex_unlock(&p->lock);
    if (!stop) {
        p->callback(p->callback_user, err ? -1 : 0, msg);
    }
    while (!err) {
        int len;
        pthread_mutex_lock(&p->lock);
        while (!p->stop && p->count == 0) {
            pthread_cond_wait(&p->cond, &p->lock);
        }
        if (p->stop) {
            pthread_mutex_unlock(&p->lock);
            rtsp_request(p, "TEARDOWN", p->url, "", NULL, msg, sizeof(msg));
            break;
        }
        len = p->frame_len[p->head];
        memcpy(packet + 16, p->frame[p->head], len);
        p->head = (p->head + 1) % QUEUE;
        p->count--;
        pthread_mutex_unlock(&p->lock);

        packet[0] = '$';
        packet[1] = 0;
        packet[2] = (12 + len) >> 8;
        packet[3] = (12 + len) & 255;
        packet[4] = 0x80;
        packet[5] = PAYLOAD_TYPE;
        packet[6] = seq >> 8;
        packet[7] = seq & 255;
        packet[8] = timestamp >> 24;
        packet[9] = timestamp >> 16;
        packet[10] = timestamp >> 8;
        packet[11] = timestamp;
        packet[12] = ssrc >> 24;
        packet[13] = ssrc >> 16;
        packet[14] = ssrc >> 8;
        packet[15] = ssrc;
        seq++;
        timestamp += FRAME_SAMPLES;
        if (send_all(p->fd, packet, 16 + len) < 0) {
            snprintf(msg, sizeof(msg), "send to %s failed: %s", p->url, strerror(errno));
            pthread_mutex_lock(&p->lock);
            stop = p->stop;
            p->stop = 1;
            pthread_mutex_unlock(&p->lock);
            if (!stop) {
                p->callback(p->callback_user, -2, msg);
            }
            break;
        }
    }
    pthread_mutex_lock(&p->lock);
    if (p->fd >= 0) {
        close(p->fd);
        p->fd = -1;
    }
    pthread_mutex_unlock(&p->lock);
    unref(p);
    return NULL;
}

void *zlpusher_create(const char *address, const char *name, const char *user, const char *password,
                      zlpusher_result callback, void *callback_user)
{
    struct pusher *p = calloc(1, sizeof(*p));
    const char *rest = address;
    pthread_t thread;
    char cred[256];

    if (p == NULL) {
        return NULL;
    }
    if (address[0] == '[') {
        rest = strchr(address, ']');
        rest = rest ? rest + 1 : address + strlen(address);
        snprintf(p->host, sizeof(p->host), "%.*s", (int) (rest - address - 2), address + 1);
    } else {
        /* host:port; an address with more than one colon is a bare IPv6 host */
        rest = strchr(address, ':');
        if (rest == NULL || strchr(rest + 1, ':') != NULL) {
            rest = address + strlen(address);
        }
        snprintf(p->host, sizeof(p->host), "%.*s", (int) (rest - address), address);
    }
    snprintf(p->port, sizeof(p->port), "%s", rest[0] == ':' ? rest + 1 : DEFAULT_PORT);
    snprintf(p->url, sizeof(p->url), strchr(p->host, ':') ? "rtsp://[%s]:%s/%s" : "rtsp://%s:%s/%s",
             p->host, p->port, name);
    if (user != NULL && user[0]) {
        snprintf(cred, sizeof(cred), "%s:%s", user, password ? password : "");
        strcpy(p->auth, "Authorization: Basic ");
        base64((const unsigned char *) cred, strlen(cred), p->auth + strlen(p->auth));
        strcat(p->auth, "\r\n");
    }
    p->callback = callback;
    p->callback_user = callback_user;
    p->fd = -1;
    p->refs = 2;
    pthread_mutex_init(&p->lock, NULL);
    pthread_cond_init(&p->cond, NULL);
    if (pthread_create(&thread, NULL, run, p) != 0) {
        pthread_mutex_destroy(&p->lock);
        pthread_cond_destroy(&p->cond);
        free(p);
        return NULL;
    }
    pthread_detach(thread);
    return p;
}

int zlpusher_push(void *pusher, const unsigned char *frame, int len)
{
    struct pusher *p = pusher;
    int stop, tail;

    if (len <= 0 || len > FRAME_MAX) {
        return -1;
    }
    pthread_mutex_lock(&p->lock);
    stop = p->stop;
    if (!stop) {
        if (p->count == QUEUE) {
            /* the device is slower than the capture: drop the oldest frame */
            p->head = (p->head + 1) % QUEUE;
            p->count--;
        }
        tail = (p->head + p->count) % QUEUE;
        memcpy(p->frame[tail], frame, len);
        p->frame_len[tail] = len;
        p->count++;
        pthread_cond_signal(&p->cond);
    }
    pthread_mutex_unlock(&p->lock);
    return stop ? -1 : 0;
}

void zlpusher_release(void *pusher)
{
    struct pusher *p = pusher;

    pthread_mutex_lock(&p->lock);
    p->stop = 1;
    if (!p->recording && p->fd >= 0) {
        /* still connecting: cut it short */
        shutdown(p->fd, SHUT_RDWR);
    }
    pthread_cond_signal(&p->cond);
    pthread_mutex_unlock(&p->lock);
    unref(p);
}
