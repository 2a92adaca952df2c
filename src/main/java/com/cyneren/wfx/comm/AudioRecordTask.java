/*
 * Records microphone audio on a background thread into a file in the app's private files
 * directory, then reports to a Handler. The caller executes the task with the file name as the
 * first parameter and later calls stopRecording to end the recording. The Handler receives message
 * 1000 with the File on success, or 1001 with a text when any step failed.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvador.comm.MLog;

import java.io.File;

public class AudioRecordTask extends AsyncTask<Object, Void, File> {
    protected static final int NUM_CHANNELS = 1;
    protected static final int SAMPLE_RATE = 16000;
    public static final int BITRATE = 16;
    protected static final int MODE = 1;

    private Handler mHandler;
    private Context mContext;
    /**
     * Volatile so that a stopRecording call on another thread is seen by the waiting loop in
     * doInBackground.
     */
    private volatile boolean isRecording;
    private final String TAG = getClass().getName();

    public AudioRecordTask(Context context, Handler handler) {
        super();
        mContext = context;
        mHandler = handler;
        isRecording = true;
    }

    @Override
    protected File doInBackground(Object... params) {
        String fileName = (String) params[0];
        // For the name "clip" this gives the files directory followed by "/clip.mp3".
        String filePath = mContext.getFilesDir() + "/" + fileName + ".mp3";

        try {
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();

            // 根据当前的录音状态控制录音时长
            while (isRecording) {
            }
            // These run only after the flag clears, so recording length is set by when the caller
            // stops it; an exception anywhere in setup or teardown yields a null result.
            recorder.stop();
            recorder.reset();
            recorder.release();

            File file = com.jalvador.comm.FileUtils.getFile(filePath);
            MLog.e(TAG, file.length() + "文件长度");
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void stopRecording() {
        isRecording = false;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        Message message;
        if (file == null) {
            message = mHandler.obtainMessage(1001, "失败");
        } else {
            message = mHandler.obtainMessage(1000, file);
        }
        mHandler.sendMessage(message);
    }

}
