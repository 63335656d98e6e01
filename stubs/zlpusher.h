/*
 * Stand-in for the RTSP pusher library the app was built with, which is not available: the same
 * job (push an Opus stream to a device by RTSP) with a small interface of its own. Built into
 * libGSCHttplib with src/main/cpp; the wire protocol is in stubs/DeviceStandIn.java.
 */
#ifndef ZLPUSHER_H
#define ZLPUSHER_H

/* Called from the pusher's own thread: err 0 when the device accepted the stream, non-zero with
 * a message when connecting or sending failed. Not called after zlpusher_release. */
typedef void (*zlpusher_result)(void *user, int err, const char *msg);

/* Starts pushing to rtsp://address/name, address being "host", "[v6 host]" or either with
 * ":port" (default port 8554). user may be empty (no credentials). */
void *zlpusher_create(const char *address, const char *name, const char *user, const char *password,
                      zlpusher_result callback, void *callback_user);

/* Queues one Opus frame (10 ms) for sending; returns 0, or -1 when the pusher has stopped. */
int zlpusher_push(void *pusher, const unsigned char *frame, int len);

/* Stops the pusher (TEARDOWN when it was recording); its thread frees it. */
void zlpusher_release(void *pusher);

#endif
