/*
 * Captures audio from other apps' playback (through MediaProjection) or from the microphone, saves
 * the raw PCM to a file, and Opus-encodes each 10 ms frame for sending. The encoded frames go to
 * one of two places. In RTSP mode they go to the pusher helper. Otherwise each frame gets a
 * 12-byte RTP header and goes as a UDP datagram through the IPv4 and IPv6 SendMusicMSController
 * instances. A setDestAddr overload picks the mode through isRtsp. Capture starts with
 * requestPermission followed by setMediaProjection on the activity result, or with audioSpeak, and
 * stops when releaseProjection interrupts the record thread. Play replays the saved PCM file
 * through an AudioTrack. mContext must be set before recording starts, because permission checks
 * and the StopPlay broadcast use it.
 */
package com.cynonex.gsc_assistant.GSCControllers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cynonex.gsc_assistant.GSCHelpers.GSCOpusHelper;
import com.cynonex.gsc_assistant.GSCHelpers.GSCZLPusherHelper;
import com.cynonex.gsc_assistant.Utils.AudioLevel;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.model.GSCUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class MyRecordController implements GSCZLPusherHelper.OnPushResultListener {
    /**
     * Request code for the screen-capture intent; the activity result carrying it is meant to be
     * passed to setMediaProjection.
     */
    public static final int REQUEST_CODE_PROJECTION = 10001;
    /**
     * Double-checked locking. The static helpers are created only inside instance(), so recording
     * and the pusher overloads of setDestAddr need instance() to have run at least once.
     */
    private static volatile MyRecordController mInstance;
    private static GSCOpusHelper opusHelper;
    private static GSCZLPusherHelper gsczlPusherHelper;

    /**
     * At 48 kHz, stereo and 16-bit, one 1920-byte frame holds 1920 / 2 bytes / 2 channels = 480
     * samples per channel, which is 10 ms of audio.
     */
    private final int kSampleRate = 48000;
    private final int kChannelMode = AudioFormat.CHANNEL_IN_STEREO;
    private final int kEncodeFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * When this is 256, record computes an audio level per frame and reports it to
     * onAmplitudeListener.
     */
    public int AUDIO_TYPE = 0;

    private static String TAG = "MyRecordController";

    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    AudioRecord mRecord = null;
    private final int kFrameSize = 1920; // 从系统捕获的音频为两个通道
    private String filePath = "";

    private Activity mContext = null;

    private String destIP = "";
    private String destPort = "";

    /**
     * Chooses the send path in record: true pushes through the pusher helper, false sends RTP over
     * UDP.
     */
    private boolean isRtsp = false;

    private int dumplen = -1; //Opus编码的长度
    private static InetAddress GROUP_AUDIO;
    private static MulticastSocket ms;
    private static DatagramSocket ds;
    /**
     * Both values are reset at the start of every recording run.
     */
    private static int timestampSend;
    private static short seqNumber;
    byte[] rtp_header = new byte[12];
    private SendMusicMSController sendMusicMSController = null;
    /**
     * Stays null when the device had no local IPv6 address, and record then skips the IPv6 send.
     */
    private SendMusicMSController sendMusicMSController_ipv6 = null;

    private OnAmplitudeListener onAmplitudeListener = null;
    private Object mLock;

    public OnAmplitudeListener getOnAmplitudeListener() {
        return onAmplitudeListener;
    }

    public void setOnAmplitudeListener(OnAmplitudeListener onAmplitudeListener) {
        this.onAmplitudeListener = onAmplitudeListener;
    }

    public static MyRecordController instance() {
        if (mInstance == null) {
            synchronized (MyRecordController.class) {
                if (mInstance == null) {
                    mInstance = new MyRecordController();
                    opusHelper = new GSCOpusHelper();
                    gsczlPusherHelper = new GSCZLPusherHelper();
                    gsczlPusherHelper.initLog();
                }
            }
        }
        return mInstance;
    }

    public MyRecordController() {
        sendMusicMSController = new SendMusicMSController();
        // The IPv6 sender is created only if a local IPv6 address exists at construction; the
        // three-argument setDestAddr may create it later.
        if(GSCUtils.getLocalIpV6() != null) {
            if (sendMusicMSController_ipv6 == null) {
                sendMusicMSController_ipv6 = new SendMusicMSController();
            }
        }
        mLock = new Object();
        dumplen = -1;
    }
    /**
     * Switches to UDP mode and points only the IPv4 sender at the new address.
     */
    public void setDestAddr(String ip, String port) {
        destIP = ip;
        destPort = port;
        sendMusicMSController.refreshSocket(ip, port);
        isRtsp = false;
    }
    /**
     * Routes the address to the IPv6 or the IPv4 sender. With no local IPv6 address the IPv6
     * sender is never created, and the update is skipped without error.
     */
    public void setDestAddr(String ip, String port, boolean isipv6) {
        destIP = ip;
        destPort = port;
        GSCLog.i(TAG, "setDestAddr ip: " + ip + ", port:" + port+ "isipv6 "+isipv6);
        if(isipv6 == true){
            if (sendMusicMSController_ipv6 == null) {
                if(GSCUtils.getLocalIpV6() != null) {
                    sendMusicMSController_ipv6 = new SendMusicMSController();
                }
            }
            if(sendMusicMSController_ipv6!= null){
                sendMusicMSController_ipv6.refreshSocket(ip, port);
            }
        }else {
            sendMusicMSController.refreshSocket(ip, port);
        }
        isRtsp = false;
    }
    /**
     * RTSP mode with empty credentials. Push results come back to OnPushResult because this object
     * registers itself as the listener.
     */
    public void setDestAddr(String devip, String port, String puship) {
        destIP = devip;
        destPort = port;
        gsczlPusherHelper.initPusher("", "", puship, "mobile_music");
        gsczlPusherHelper.setOnPushResultListener(this);
        gsczlPusherHelper.setZLPusherNotify();
        isRtsp = true;
    }

    /**
     * With a null user the pusher is not initialised, but isRtsp is still set, so record hands
     * frames to an uninitialised pusher.
     */
    public void setDestAddr(String devip, String port, GSCUser user) {
        destIP = devip;
        destPort = port;

        if(user != null){
            GSCLog.i(TAG, "setDestAddr ip :" + devip + ", user.getUsername():" + user.getUsername());
            gsczlPusherHelper.initPusher(user.getUsername(), user.getPassword(), devip, "mobile_music");
            gsczlPusherHelper.setOnPushResultListener(this);
            gsczlPusherHelper.setZLPusherNotify();
        }
        isRtsp = true;
    }
    public void resetZLPusher(){
        gsczlPusherHelper.deinitPusher();
    }

    /**
     * Below Lollipop this does nothing. setMediaProjection uses the manager stored here, so this
     * must run first.
     */
    public void requestPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setmContext(context);
            Log.d(TAG, "request+++++++++++++++++++++++");
            mMediaProjectionManager = (MediaProjectionManager) context.getApplicationContext().getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            context.startActivityForResult(captureIntent, REQUEST_CODE_PROJECTION);
        }
    }

    public void setmContext(Activity context) {
        this.mContext = context;
    }

    /**
     * Only logs; stopping the projection does not by itself end the record thread.
     */
    private final MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            Log.d(TAG, "MediaProjection onStop ++++++++++++++++++");
            Log.d(TAG,"clean up");
        }

    };

    /**
     * join blocks the caller until any previous record thread ends, which happens only after an
     * interrupt from releaseProjection or a failure inside record.
     */
    public void setMediaProjection(int resultCode, Intent data) {
        if (audioRecordThread != null) {
            try{
                audioRecordThread.join();
            } catch (Exception e) {
                GSCLog.i(TAG, e.toString());
            }
        }
        mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        GSCLog.i(TAG, "setMediaProjection >>>>>>> " + mMediaProjection);
        mMediaProjection.registerCallback(mProjectionCallback, new Handler());
        // The recorder is built from the new projection before the thread starts, since record
        // exits at once when mRecord is null.
        initAudioRecord();
        audioRecordThread = new Thread(this::record, "audioRecordThread");
        audioRecordThread.start();
    }
    //Start the thread for mic audio recording and sending
    public void audioSpeak() {
        // Same wait as in setMediaProjection, so two record threads never share mRecord.
        if (audioRecordThread != null) {
            try{
                audioRecordThread.join();
            } catch (Exception e) {
                GSCLog.i(TAG, e.toString());
            }
        }
        initAudioRecordSpeak();
        audioRecordThread = new Thread(this::record, "audioRecordThread");
        audioRecordThread.start();
    }

    /**
     * Interrupting only sets a flag; record checks it once per frame, so capture stops after the
     * current read returns.
     */
    public synchronized void releaseProjection(){
        Log.d(TAG, "releaseProjection++++++++++++");
        if(audioRecordThread != null && audioRecordThread.isAlive()){
            audioRecordThread.interrupt();
        }

        if(mMediaProjection != null){
            mMediaProjection.stop();
            mMediaProjection.unregisterCallback(mProjectionCallback);
            mMediaProjection = null;
        }

        if(audioPlayThread != null && audioPlayThread.isAlive()){

            audioPlayThread.interrupt();
        }
    }

    // 初始化系统音频录音器
    private void initAudioRecord() {
        // Captures playback from other apps whose usage is media, unknown or game.
        // AudioPlaybackCaptureConfiguration needs API level 29 or higher.
        AudioPlaybackCaptureConfiguration config = null;
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(kSampleRate)
                .setChannelMask(kChannelMode)
                .setEncoding(kEncodeFormat)
                .build();
        int bufferSize = AudioRecord.getMinBufferSize(kSampleRate,
                kChannelMode,
                kEncodeFormat);
        AudioRecord.Builder builder = new AudioRecord.Builder();
        builder.setAudioFormat(format);
        builder.setBufferSizeInBytes(bufferSize);
        config = new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .build();
        builder.setAudioPlaybackCaptureConfig(config);

        try {
            // Without RECORD_AUDIO permission, or if build fails, mRecord stays null and record
            // returns without recording.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) {
                mRecord = builder.build();
            }
        } catch (Exception e){
            GSCLog.e("录音器错误","录音器初始化失败");
        }

    }

    private void initAudioRecordSpeak() {
        int bufferSize = AudioRecord.getMinBufferSize(kSampleRate,kChannelMode,kEncodeFormat);
        GSCLog.i(TAG,"size->"+bufferSize);

        // Returning here leaves mRecord null, so the record thread ends at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            GSCLog.e("录音器错误","录音器权限");
            return;
        }

        mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                kSampleRate,
                kChannelMode,
                kEncodeFormat,
                bufferSize
        );
    }

    Thread audioRecordThread;

    /**
     * Runs on audioRecordThread and does the following per frame: read PCM, append it to the file,
     * optionally report the level, Opus-encode, then push or send.
     */
    private void record() {
        if (mRecord == null) {
            Log.d(TAG, "mRecord is not init");
            return;
        }

        mRecord.startRecording();
        // Each run replaces the file with the PCM it captures; readFile plays it back.
        filePath = GSCUtils.getSavePath() + "/voice.pcmu";

        // The encoder is initialised again on every run, at the same rate and format as the
        // recorder.
        opusHelper.initEncoder(kSampleRate, kEncodeFormat);
        // Starts at 32767, so the second packet wraps the short to -32768; the 16 bits on the wire
        // still count up by one.
        seqNumber = 32767;
        timestampSend = (int) System.currentTimeMillis();
        int headLen = 12;
        int body_limit = 960;
        byte[] opusbuf = new byte[1920];

        // Room for the 12-byte header plus up to 960 bytes of Opus payload, 972 bytes in all.
        ByteBuffer sendbuf = ByteBuffer.allocate(headLen + body_limit);
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            byte[] bs = new byte[kFrameSize];
            // Checks the field, not the current thread, so this loop stops only when the thread in
            // audioRecordThread is interrupted.
            while (!audioRecordThread.isInterrupted()) {
                int read = mRecord.read(bs, 0, kFrameSize);
                if (read > 0) {
                    fos.write(bs, 0, read);
                    // Converts the frame to little-endian 16-bit samples: a full 1920-byte buffer
                    // gives 960 shorts.
                    short[] data = GSCUtils.toShortArrayLittleEndian(bs);
                    if(AUDIO_TYPE == 256){
                        // read >> 1 is the number of samples read, for example 1920 bytes gives
                        // 960.
                        AudioLevel.ComputeLevel(data, read >> 1);
                        double val = AudioLevel.audioLevel();
                        if(onAmplitudeListener != null){
                            onAmplitudeListener.OnAmplitudeUpdate(val);
                        }
                    }


                    // Cleared so no bytes from the previous frame remain in the buffer.
                    Arrays.fill(opusbuf,(byte)0);
                    int opus_len = opusHelper.opusEncoder(data,opusbuf);
                    dumplen = opus_len;
                    if(opus_len > 0){
                        if(isRtsp == true){
                            gsczlPusherHelper.pushAudio(opusbuf, opus_len);

                        }else {
                            // One frame is 480 samples per channel, so the RTP timestamp advances
                            // by 480 per packet.
                            timestampSend += 480;
                            GSCUtils.fillInHeader(seqNumber, timestampSend, 123, 1001, rtp_header);
                            sendbuf.clear();
                            sendbuf.put(rtp_header);
                            sendbuf.position(headLen);
                            sendbuf.put(opusbuf, 0, opus_len);
                            // After flip, limit is 12 + opus_len, which is the length passed to
                            // each sender.
                            sendbuf.flip();
                            if(sendMusicMSController != null)
                                sendMusicMSController.send(sendbuf.array(), sendbuf.limit());

                            if(sendMusicMSController_ipv6 != null)
                                sendMusicMSController_ipv6.send(sendbuf.array(), sendbuf.limit());

                            seqNumber++;
                        }
                    }
                }
            }
            Log.d(TAG,"exit record loop");
            mRecord.stop();
            mRecord.release();
            // Marks that no recording is running and leaves UDP mode as the default for the next
            // setDestAddr.
            dumplen = -1;
            isRtsp = false;

            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            GSCLog.e(TAG, "Dump PCM to file failed");
        } finally {
            // Always runs, even on error: it releases and clears the recorder, shuts down the pusher
            // and broadcasts StopPlay. mContext must be set by then.
            mRecord.release();
            mRecord = null;
            gsczlPusherHelper.deinitPusher();
            sendStopPlayBroadcast();
        }
    }

    AudioTrack audioTrack;
    Thread audioPlayThread;
    /**
     * Plays back in the same format the recorder wrote, so the saved PCM can be written to the
     * track unchanged.
     */
    private void initAudioPlay() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(kSampleRate)
                .setEncoding(kEncodeFormat)
                .setChannelMask(kChannelMode)
                .build();
        int bufferSize = AudioTrack.getMinBufferSize(kSampleRate,
                kChannelMode,
                kEncodeFormat);

        //创建AudioTrack对象
        audioTrack = new AudioTrack(attributes,
                format,
                bufferSize,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE);

        Log.e(TAG,"initAudioPlay");
        // The track is started before any data is written; in stream mode, playback begins as
        // writes arrive.
        audioTrack.play();
    }

    /**
     * Starts playback without waiting for it. The thread ends at end of file or when
     * releaseProjection interrupts it.
     */
    public void Play(){
        Log.e(TAG,"Play");
        initAudioPlay();
        audioPlayThread = new Thread(this::readFile, "audioplaythread");
        audioPlayThread.start();
    }

    /**
     * Streams the file in 1920-byte chunks, one 10 ms stereo frame each, until EOF or until
     * audioPlayThread is interrupted.
     */
    private void readFile() {
        File file = new File (GSCUtils.getSavePath(),"voice.pcmu");
        Log.e(TAG, " file.exists():" + file.exists()+ ", file:" + file.getAbsolutePath() + ", bufferSize:" + kFrameSize);
        if(file.exists()){
            Log.e(TAG,"file exit");
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] bs = new byte[kFrameSize];

                while (!audioPlayThread.isInterrupted()) {
                    int len = fis.read(bs);
                    if(len > 0)
                        audioTrack.write(bs, 0, len);
                    else{
                        // A read of -1 means end of file, so the loop ends and the track is
                        // stopped and released.
                        break;
                    }
                }
                Log.d(TAG, "exit play loop");
                audioTrack.stop();
                audioTrack.release();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Read PCM to file failed");
            } finally {
                // Runs after success or failure, so every playback attempt ends with a StopPlay
                // broadcast.
                audioTrack = null;
                sendStopPlayBroadcast();
            }
        } else{
            sendStopPlayBroadcast();
            // Toast needs a Looper, so it is shown from the main thread and this thread ends.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(mContext, "播放的音频文件不存在，请先录制后再播放", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * setPackage limits the StopPlay broadcast to this app's own receivers. It needs a non-null
     * mContext.
     */
    private void sendStopPlayBroadcast() {
        //发送广播
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        //设置Action
        intent.setAction("StopPlay");
        //设置内容
        intent.putExtra("info", "播放停止");
        mContext.sendBroadcast(intent);
    }

    /**
     * dumplen is -1 while no recording is running, otherwise the length of the last Opus frame.
     */
    public void dumpinfo(){
        GSCLog.i(TAG, "dumpinfo: opus encode len=" + dumplen);
        GSCLog.i(TAG, "rtp_header:" + GSCUtils.bytesToHex(rtp_header));
    }

    /**
     * Acts only on errors, and ignores them when the play state is 0. Type 0 is the IPv4 pusher
     * and type 1 the IPv6 pusher: for each, the device playback flag is cleared, the database is
     * updated, play stops and the pusher state is reset. Any other type is only logged.
     */
    @Override
    public void OnPushResult(int type, int nErrCode, String str) {
        if(nErrCode != 0){
            GSCLog.i(TAG,"error str: "+str + (type == 0 ? " pusher v4" :"pusher v6"));
            if(PlaybackSettingUtils.getPlayState() == 0){
                return;
            }
            if(type == 0){
                GSCLog.i(TAG, "ZLPUSGER_IPV4 err reselect ipv4 device");
                PlaybackSettingUtils.RTSP_IPV4.appMusicPlayback(false);
                GSCUtils.getdbHelper().updateDeviceIsSearchAndState(PlaybackSettingUtils.RTSP_IPV4);
                PlaybackSettingUtils.stopPlay(false);
                PlaybackSettingUtils.IPV4PUSHER_STATE = 0;
            }else if(type == 1){
                GSCLog.i(TAG, "ZLPUSGER_IPV6 err reselect ipv6 device");
                PlaybackSettingUtils.RTSP_IPV6.appMusicPlayback(false);
                GSCUtils.getdbHelper().updateDeviceIsSearchAndState(PlaybackSettingUtils.RTSP_IPV6);
                PlaybackSettingUtils.stopPlay(true);
                PlaybackSettingUtils.IPV6PUSHER_STATE = 0;
            }
        }
    }

    public interface OnAmplitudeListener {
        void OnAmplitudeUpdate(double amplitudeStick);
    }
}
