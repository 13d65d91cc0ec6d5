/*
 * Lets the trim-sound presenter show a clip's audio data and set up its waveform from a duration
 * and sample values.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.AudioData;

/** The trim-sound screen as its presenter drives it. */
public interface TrimSoundView {
    void showAudioData(AudioData audioData);

    void setupWaveform(AudioData audioData, long duration, float[] samples);
}
