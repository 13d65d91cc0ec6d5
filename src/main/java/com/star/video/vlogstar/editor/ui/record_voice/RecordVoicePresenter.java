/*
 * Owns the voice recording pipeline for the active project. setup resolves the project and builds
 * paths for a raw PCM file and an MP4 target. startRecording opens a 44.1 kHz mono 16-bit
 * AudioRecord plus a thread that appends reads to the raw file, and stopRecording ends that thread
 * and frees the recorder. Finishing either deletes the raw file or runs RecordTask on an io
 * thread, which encodes PCM to AAC in MP4 and adds it as a sound; EncodeObserver then reports back
 * on the main thread. Appending lets several start and stop cycles build one take.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.ProjectFinalizer;
import unnamed.ProjectPaths;
import unnamed.Logger;

public class RecordVoicePresenter extends BasePresenter<RecordVoiceFragment> {

    /**
     * Computed once per class load for 44100 Hz mono 16-bit PCM; it sizes both the recorder's
     * internal buffer and each read chunk in writeAudioLoop.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);

    VideoProject project;
    int startPosition;
    /**
     * volatile because the recording thread polls it while the main thread clears it in
     * stopRecording.
     */
    private volatile boolean recording;
    /**
     * Set by every successful start and not cleared here, so Done saves whenever any start
     * succeeded during the session.
     */
    private boolean hasRecordedAudio;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private String audioPath;
    String videoPath;

    /**
     * Set by encodeToMp4 from the last presentation time, in milliseconds; zero until an encode
     * succeeds.
     */
    int durationMs = 0;

    RecordVoicePresenter() {}

    final boolean encodeAudioToVideo() {
        return encodeToMp4(audioPath, videoPath);
    }

    final int nextSoundIndex() {
        // 1-based number for the next sound's title; with 2 sounds it returns 3.
        return project.getSoundList().size() + 1;
    }

    private void saveRecording() {
        getView().showProgress(R.string.processing);
        // subscribeOn moves the encode to an io thread, and observeOn delivers the result to the
        // main thread, where EncodeObserver touches views.
        Single<Boolean> task = Single.create(new RecordTask(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        EncodeObserver observer = new EncodeObserver(this);
        task.subscribe(observer);
        addDisposable(observer);
    }

    final void writeAudioLoop() {
        byte[] data = new byte[BUFFER_SIZE];
        FileOutputStream outputStream = null;
        try {
            // Opened in append mode, so each start adds to the raw file that setup cleared; if the
            // file cannot be opened, the loop is skipped and nothing is written.
            outputStream = new FileOutputStream(audioPath, true);//  /audiorecord.raw
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (outputStream != null) {
            try {
                // Runs on the recording thread and stops once recording is cleared or the activity
                // is finishing.
                while (this.recording && !getView().getActivity().isFinishing()) {
                    // Blocks until up to BUFFER_SIZE bytes of 16-bit PCM are available from the
                    // microphone.
                    int bytesRead = this.audioRecord.read(data, 0, BUFFER_SIZE);
                    // Any negative error code ends the loop early; only the bytes read are written.
                    if (bytesRead < 0) {
                        Logger.logWarning("Error reading audio data!");
                        break;
                    }
                    outputStream.write(data, 0, bytesRead);
                }
            } catch (IOException e) {
                Logger.logWarning("Error saving recording. " + e.getMessage());
            } finally {
                try {
                    // Reached after a normal stop, a read error or a write failure, so the file
                    // handle is released in each case.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void startRecording() {
        // Same format BUFFER_SIZE was computed for: microphone source, 44100 Hz, mono, 16-bit PCM.
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);

        // An uninitialized recorder is released first, so the view's
        // reset finds none to stop; an error is shown, and no thread starts.
        if (this.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            this.audioRecord.release();
            this.audioRecord = null;
            getView().stopRecording();
            getView().showErrorRes(R.string.voice_recorder_init_error);
        } else {
            // The thread is created before the recorder starts and started only after recording is
            // set true, so the loop's first check passes.
            this.recordThread = new Thread(new RecordingRunnable(this));
            this.audioRecord.startRecording();
            this.recording = true;
            this.hasRecordedAudio = true;
            this.recordThread.start();
        }
    }

    void finishRecording() {
        // The fragment's stop also stops the recorder and joins the thread, so the raw file is
        // complete before encoding reads it.
        getView().stopRecording();
        if (this.hasRecordedAudio) {
            this.recordThread = null;
            saveRecording();
            return;
        }
        discardRecording();
    }

    void discardRecording() {
        // Removes the raw PCM file, then closes the screen without changes.
        ProjectPaths.deleteFile(audioPath);
        getView().onRecordingCancelled();
    }

    VideoProject getProject() {
        return project;
    }

    int getStartPosition() {
        return startPosition;
    }

    void stopRecording() {
        if (this.audioRecord != null) {
            // Cleared before stop so the write loop ends on its next check. The loop is waited for,
            // so it never reads a released recorder. A null audioRecord makes repeat calls no-ops.
            this.recording = false;
            this.audioRecord.stop();
            try {
                this.recordThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the recorder is still released below.
                Thread.currentThread().interrupt();
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
    }

    void setup(int startPosition) {
        // A missing project is logged and the screen closes, leaving both paths unset.
        this.project = VideoProjectScope.instance().getActiveProject(getView().getActivity());
        if (this.project == null) {
            Logger.logError(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            getView().onRecordingCancelled();
            return;
        }
        this.startPosition = startPosition;

        File file = new File(ProjectPaths.getProjectDirectory(this.project.getId()));
        // Creates the project directory so both files can be written there; the raw file is
        // deleted so a new session starts empty, since recording appends to it.
        file.mkdirs();
        this.audioPath = ProjectPaths.getProjectDirectory(this.project.getId()) + "/audiorecord.raw";
        ProjectPaths.deleteFile(this.audioPath);
        // The MP4 name comes from ProjectPaths.resolvePath and the file sits in the project
        // directory.
        String recordName = ProjectPaths.resolvePath(".mp4");
        this.videoPath = ProjectPaths.getProjectDirectory(this.project.getId()) + "/" + recordName;
    }

    private boolean encodeToMp4(String inputFilePath, String outputFilePath) {
        FileInputStream audioInputStream = null;
        MediaMuxer muxer = null;
        MediaCodec codec = null;
        try {
            final int SAMPLE_RATE = 44100;
            final int BITRATE = 128000;
            final int CHANNEL_COUNT = 1;

            File inFile = new File(inputFilePath);

            audioInputStream = new FileInputStream(inFile);

            // Any earlier file at the output path is removed before the muxer creates it.
            ProjectPaths.deleteFile(outputFilePath);
            muxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // AAC-LC at 44.1 kHz, mono, 128 kbit/s, matching the recorder's sample rate and
            // channel count.
            MediaFormat outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE,
                    CHANNEL_COUNT);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            // Buffer-array API: indexes returned by the dequeue calls point into these arrays, and
            // the output array is refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] encoderInputBuffers = codec.getInputBuffers();
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo encoderOutputBufferInfo = new MediaCodec.BufferInfo();

            // Sized below to one second of 16-bit mono PCM (44100 samples × 2 bytes = 88200
            // bytes); each read is capped at the codec buffer's limit.
            byte[] audioBytes;
            boolean encoding = true;
            double presentationTimeUs = 0;
            int totalBytesRead = 0;
            int trackIndex = 0;

            // audio to aac
            audioBytes = new byte[SAMPLE_RATE * 2 * CHANNEL_COUNT];
            do {
                int inputBufIndex = 0;
                // Feeds input until no buffer frees up within 5 ms (5000 µs) or end of file has
                // been queued.
                while (inputBufIndex != -1 && encoding) {
                    inputBufIndex = codec.dequeueInputBuffer(5000);
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = encoderInputBuffers[inputBufIndex];
                        ((Buffer) dstBuf).clear();
                        int bytesRead = audioInputStream.read(audioBytes, 0, dstBuf.limit());
                        // At end of file an empty buffer carries the end-of-stream flag with the
                        // last timestamp.
                        if (bytesRead == -1) { // -1 implies EOS
                            codec.queueInputBuffer(inputBufIndex, 0, 0, (long) presentationTimeUs,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            encoding = false;
                        } else {
                            totalBytesRead += bytesRead;
                            dstBuf.put(audioBytes, 0, bytesRead);
                            codec.queueInputBuffer(inputBufIndex, 0, bytesRead, (long) presentationTimeUs, 0);
                            // Timestamp for the next buffer from the bytes read so far: 176400
                            // bytes / 2 = 88200 samples, and 88200 × 1000000 / 44100 = 2000000 µs.
                            presentationTimeUs = totalBytesRead / 2 * 1000000L / SAMPLE_RATE;
                        }
                    }
                }
                // Drain audio
                int outputBufIndex = 0;
                // Drains output until the encoder has nothing ready within 5 ms, then returns to
                // feeding input.
                while (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    outputBufIndex = codec.dequeueOutputBuffer(encoderOutputBufferInfo, 5000);
                    if (outputBufIndex >= 0) {
                        ByteBuffer encodedData = encoderOutputBuffers[outputBufIndex];
                        ((Buffer) encodedData).position(encoderOutputBufferInfo.offset);
                        ((Buffer) encodedData).limit(encoderOutputBufferInfo.offset + encoderOutputBufferInfo.size);
                        // Codec-config buffers are released without being written, because the
                        // muxer takes that setup from the format passed to addTrack.
                        if ((encoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                                && encoderOutputBufferInfo.size != 0) {
                            codec.releaseOutputBuffer(outputBufIndex, false);
                        } else {
                            muxer.writeSampleData(trackIndex, encoderOutputBuffers[outputBufIndex],
                                    encoderOutputBufferInfo);
                            codec.releaseOutputBuffer(outputBufIndex, false);
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = codec.getOutputFormat();
                        Logger.logInfo("Output format changed: " + newFormat);
                        // The track is added and the muxer started only once the encoder reports
                        // its real output format, since sample writes need a started muxer.
                        trackIndex = muxer.addTrack(newFormat);
                        muxer.start();
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Logger.logWarning("Output buffers changed during encode!");
                        encoderOutputBuffers = codec.getOutputBuffers();
                    } else if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        Logger.logWarning("Unknown return code from dequeueOutputBuffer: %d", outputBufIndex);
                    }
                }
            } while (encoderOutputBufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            audioInputStream.close();

            muxer.stop();
            muxer.release();
            Logger.logDebug("Compression done ...");
            // Duration from the last timestamp, so 2000000 µs gives 2000 ms.
            durationMs = (int) (presentationTimeUs / 1000);
            return true;
        } catch (Exception e) {
            // Any failure returns false, and RecordTask then skips saving the project and adding
            // the sound.
            Logger.logError(e);
            return false;
        } finally {
            // Every exit closes the input and frees the encoder and the muxer; a second close or
            // release does nothing.
            try {
                if (audioInputStream != null) audioInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (codec != null) codec.release();
            if (muxer != null) muxer.release();
        }
    }

    void onSaveFinished(boolean conversionSuccess) {
        // Resets the fragment's UI again; the presenter's stop is a no-op here because the
        // recorder is already null.
        getView().stopRecording();
        if (conversionSuccess) {
            getView().onRecordingSaved();
        } else {
            discardRecording();
        }
    }

    final void addSound(String title, int type, String path, long startTime, int duration,
                        int offsetStart, int offsetEnd, int fadeIn, int fadeOut) {
        // Runs on the io thread through RecordTask, after the project has been saved.
        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(this.project);
        finalizer.addSound(title, type, path, startTime, duration, offsetStart,
                offsetEnd, fadeIn, fadeOut);
        finalizer.save();
    }
}
