/*
 * Sequences a list of VideoClips through MediaPlayer instances: one current player draws into a
 * Surface wrapped around the GL SurfaceTexture, and a second player can be opened ahead for the
 * expected next clip so setCurrentClip takes it over without preparing again. Per-clip times and
 * absolute times are converted by summing clip durations in list order. Nearly every method is
 * synchronized on the instance so callers on different threads see the same player state; the
 * frame flag and active are volatile instead. Completion and seek callbacks go to the listeners
 * given to the constructor.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.star.video.vlogstar.editor.entity.VideoClip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of clips one after the other, one MediaPlayer per clip, into the video
 * SurfaceTexture of the GL view (or without a picture while there is none). The next clip can be
 * prepared ahead. Times are in ms; "absolute" times count from the start of the first clip. The
 * owner hears of the end of each clip and of finished seeks on the main thread.
 */
public class ClipManager implements MediaPlayer.OnSeekCompleteListener, SurfaceTexture.OnFrameAvailableListener {

    /** Told once when a seek has finished; it may remove itself. */
    public interface OnSeekCompleteListener {
        void onSeekComplete(ClipManager player);
    }

    /**
     * Told of every clip's completion, after ended has been updated.
     */
    private final MediaPlayer.OnCompletionListener completionListener;
    private final MediaPlayer.OnSeekCompleteListener seekListener;
    private List<VideoClip> clips = new ArrayList<>();
    /**
     * Place of the current clip in clips, -1 when there is none.
     */
    private int index = -1;
    private MediaPlayer mediaPlayer;
    /**
     * Player opened ahead; nextPlayerClip is the clip it belongs to, and the two are always set
     * and cleared together.
     */
    private MediaPlayer nextPlayer;
    private VideoClip nextPlayerClip;
    private SurfaceTexture videoTexture;
    private SurfaceTexture overlayTexture;
    private Surface surface;
    private OnSeekCompleteListener onSeekCompleteListener;
    /**
     * True only after the current player is fully set up; methods that call into mediaPlayer check
     * it first, except initVideoTexture, which checks for null.
     */
    private volatile boolean prepared;
    /**
     * Set by the frame-available callback and cleared by hasNewFrame.
     */
    private volatile boolean newFrame;
    /**
     * Volatile rather than locked, so setActive can flip it without waiting for the lock.
     */
    private volatile boolean active = true;
    private boolean muted;
    private boolean looping;
    /**
     * Set when a clip completes with no clip after it.
     */
    private boolean ended;

    public ClipManager(MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnSeekCompleteListener seekListener) {
        this.completionListener = completionListener;
        this.seekListener = seekListener;
    }

    /** Makes these clips the list, the first one current (a player prepared ahead for it is taken). */
    public synchronized void setClips(List<VideoClip> clips) {
        // Releasing the old player first stops setCurrentClip's early return from keeping it for a
        // clip of the new list.
        releasePlayer(mediaPlayer);
        mediaPlayer = null;
        // The list is copied, so later changes to the caller's list do not reach this player.
        this.clips = new ArrayList<>(clips);
        setCurrentClip(clips.isEmpty() ? null : clips.get(0));
    }

    public synchronized List<VideoClip> getClips() {
        return clips;
    }

    /** Makes the clip current, its player prepared at its start (taken over when prepared ahead). */
    public synchronized void setCurrentClip(VideoClip clip) {
        // Same clip with a live player: nothing is reopened, so position and playback state
        // survive.
        if (clip != null && clip == getCurrentClip() && mediaPlayer != null) {
            return;
        }
        releasePlayer(mediaPlayer);
        mediaPlayer = null;
        prepared = false;
        ended = false;
        index = indexOf(clip);
        if (clip == null) {
            return;
        }
        try {
            // Identity comparison: the player opened ahead is used only for that very clip object.
            if (clip == nextPlayerClip) {
                mediaPlayer = nextPlayer;
                nextPlayer = null;
                nextPlayerClip = null;
            } else {
                mediaPlayer = open(clip);
            }
            // The surface is null before initVideoTexture; the player then plays without a picture
            // until initVideoTexture gives it one.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(looping);
            // If anything before this line fails, the error is logged and prepared stays false, so
            // the playback calls do nothing.
            prepared = true;
            applyVolume();
        } catch (IOException | RuntimeException e) {
            Logger.log(e);
        }
    }

    private int indexOf(VideoClip clip) {
        for (int i = 0; i < clips.size(); i++) {
            // Identity, not equals, so two equal clip objects in the list are told apart.
            if (clips.get(i) == clip) {
                return i;
            }
        }
        return -1;
    }

    public synchronized VideoClip getCurrentClip() {
        return getClipAt(index);
    }

    public synchronized int getCurrentIndex() {
        return index;
    }

    /** @return the clip at this place, or null outside the list */
    public synchronized VideoClip getClipAt(int i) {
        return i >= 0 && i < clips.size() ? clips.get(i) : null;
    }

    public synchronized VideoClip getNextClip() {
        // At index -1 this gives the first clip.
        return getClipAt(index + 1);
    }

    /** Makes the next clip current; false at the last clip. */
    public synchronized boolean moveToNext() {
        VideoClip next = getNextClip();
        if (next == null) {
            return false;
        }
        setCurrentClip(next);
        return true;
    }

    /** Opens the clip's player ahead, so switching to it does not wait. */
    public synchronized void prepareClip(VideoClip clip) throws IOException {
        // Any earlier ahead-player is released first, so at most one is held.
        releasePlayer(nextPlayer);
        nextPlayer = null;
        nextPlayerClip = null;
        // If open throws, nextPlayer stays null and the exception reaches the caller.
        nextPlayer = open(clip);
        nextPlayerClip = clip;
    }

    /**
     * index is kept, so getCurrentClip still returns the clip and a later setCurrentClip with it
     * reopens the player, since mediaPlayer is null.
     */
    public synchronized void releaseClip(VideoClip clip) {
        if (clip == nextPlayerClip) {
            releasePlayer(nextPlayer);
            nextPlayer = null;
            nextPlayerClip = null;
        }
        if (clip == getCurrentClip()) {
            releasePlayer(mediaPlayer);
            mediaPlayer = null;
            prepared = false;
        }
    }

    private MediaPlayer open(VideoClip clip) throws IOException {
        // prepare is synchronous and blocks the calling thread, which holds this object's lock,
        // until the file is ready.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(clip.getFile());
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // A failed player is released before rethrowing so it is not left open.
            player.release();
            throw e;
        }
        player.setOnCompletionListener(mp -> {
            // ended is computed before the owner is told, so its listener already sees isEnded
            // true after the last clip.
            ended = getNextClip() == null;
            completionListener.onCompletion(mp);
        });
        // Seek completions from every player reach onSeekComplete, the ahead-player's too.
        player.setOnSeekCompleteListener(this);
        return player;
    }

    private static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /** Sum of the durations of the clips before this place. */
    public synchronized int getClipStart(int i) {
        int start = 0;
        // Stops at the end of the list, so places past it give the total and places at or below 0
        // give 0; e.g. durations 3000, 2000 and 4000 make place 2 start at 5000.
        for (int k = 0; k < i && k < clips.size(); k++) {
            start += clips.get(k).getDuration();
        }
        return start;
    }

    public synchronized int getTotalDuration() {
        return getClipStart(clips.size());
    }

    /** Time of the current clip, counted from the start of the first clip. */
    public synchronized int getAbsolutePosition() {
        // With no current clip, index -1 gives start 0 and position 0.
        return getClipStart(index) + getCurrentPosition();
    }

    /**
     * Makes the clip holding this time current (the last clip for times past the end) and seeks
     * it there; a playing clip goes on playing in the new one.
     *
     * @return the time within the clip
     */
    public synchronized int seekToAbsolute(int time) {
        int i = 0;
        int start = 0;
        // Walks the clip ends; the last clip takes any later time. e.g. durations 3000 and 2000 at
        // time 4000 pick clip 1 at 1000, and time 9000 picks clip 1 clamped to 2000.
        while (i < clips.size() - 1 && time >= start + clips.get(i).getDuration()) {
            start += clips.get(i).getDuration();
            i++;
        }
        VideoClip clip = getClipAt(i);
        if (clip == null) {
            return 0;
        }
        // Playback is read before switching because setCurrentClip's new player starts paused.
        boolean playing = isPlaying();
        setCurrentClip(clip);
        // Negative times clamp to 0 in the first clip.
        int clipTime = Math.max(0, Math.min(time - start, clip.getDuration()));
        seekTo(clipTime);
        if (playing) {
            startPlayback();
        }
        return clipTime;
    }

    public synchronized void seekTo(int ms) {
        if (prepared) {
            // A seek clears ended so a finished sequence can be replayed.
            ended = false;
            mediaPlayer.seekTo(ms);
        }
    }

    public synchronized int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public synchronized boolean isReady() {
        return prepared;
    }

    public synchronized boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** True once the last clip has played to its end, until the next seek or clip change. */
    public synchronized boolean isEnded() {
        return ended;
    }

    public synchronized void startPlayback() {
        // Does nothing while inactive, unprepared or already playing.
        if (prepared && active && !mediaPlayer.isPlaying()) {
            ended = false;
            mediaPlayer.start();
        }
    }

    public synchronized void pauseMediaPlayer() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (prepared) {
            // Clip volume is a percentage; e.g. 80 gives 0.8 on both channels, and muting
            // overrides it with 0.
            float volume = muted ? 0 : getCurrentClip().getVolume() / 100f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Whether the current clip plays again from its start when it ends (no completion then). */
    public synchronized void setLooping(boolean looping) {
        // Stored as well, because setCurrentClip applies it to every player set up later.
        this.looping = looping;
        if (prepared) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** While inactive (during a switch), no playback starts and new video frames are not drawn. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // The constructor's listener is told first, then the settable one; reading the field into
        // a local keeps a listener that removes itself from causing a call on null.
        seekListener.onSeekComplete(mp);
        OnSeekCompleteListener listener = onSeekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(this);
        }
    }

    /** Creates the video SurfaceTexture over the GL texture; the players draw into it. */
    public synchronized void initVideoTexture(int textureId) {
        // An earlier texture is released, and the current player is moved to the new surface at
        // once; an ahead-player gets it when setCurrentClip takes it over.
        if (videoTexture != null) {
            videoTexture.release();
        }
        videoTexture = new SurfaceTexture(textureId);
        videoTexture.setOnFrameAvailableListener(this);
        surface = new Surface(videoTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public synchronized SurfaceTexture getVideoSurfaceTexture() {
        return videoTexture;
    }

    public synchronized void initOverlayTexture(int textureId) {
        releaseOverlayTexture();
        overlayTexture = new SurfaceTexture(textureId);
    }

    public synchronized SurfaceTexture getOverlaySurfaceTexture() {
        return overlayTexture;
    }

    public synchronized void releaseOverlayTexture() {
        if (overlayTexture != null) {
            overlayTexture.release();
            overlayTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        newFrame = true;
    }

    /** True once for each new video frame while active. */
    public boolean hasNewFrame() {
        // While inactive the flag stays set, so a frame that arrived during a switch is reported
        // once active again.
        boolean result = newFrame && active;
        if (result) {
            newFrame = false;
        }
        return result;
    }

    /** Releases the players; the list stays, and setClips or setCurrentClip start again. */
    public synchronized void release() {
        // index and clips stay, so getCurrentClip still answers after the release.
        releasePlayer(mediaPlayer);
        releasePlayer(nextPlayer);
        mediaPlayer = null;
        nextPlayer = null;
        nextPlayerClip = null;
        prepared = false;
    }
}
