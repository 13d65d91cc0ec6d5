package video.ffmpeg;

/**
 * Runs ffmpeg command lines through the native "ffmpegexecutor" library.
 */
public class FfmpegExecutor {

  private final int state;

  public FfmpegExecutor() {
    this.state = 1;
  }

  /**
   * Passes the given command-line arguments to the native executor and returns its result code.
   */
  public int execute(String[] args) {
    return run(1, args);
  }

  private native int run(int state, String[] args);

  static {
    // A missing library only prints a trace; the class still loads, but execute then throws
    // UnsatisfiedLinkError.
    try {
      System.loadLibrary("ffmpegexecutor");
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
    }
  }
}
