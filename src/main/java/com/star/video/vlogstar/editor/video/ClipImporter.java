/*
 * Builds clips for a VideoProject from picked files. Photos are drawn into fixed-length videos
 * through VideoWriter, GIFs are rendered to video and then handled as video, and video files are
 * probed as they are. Each path ends in addVideoClip, which checks the file, codec, a 50 ms
 * minimum and the one-hour project limit, saves the clip through the database helper and reorders
 * the project's clips. When the project has no clips, the incoming clip also sets the project's
 * orientation and thumbnail. Static helpers create, copy and delete projects and remove clips, and
 * a listener receives import errors and results.
 */
package com.star.video.vlogstar.editor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.ProjectException;
import com.star.video.vlogstar.editor.exception.SurfaceIllegalStateException;
import com.star.video.vlogstar.editor.exception.VideoShortDurationException;
import com.star.video.vlogstar.editor.video.exception.VideoMaxDurationException;
import com.star.video.vlogstar.editor.video.exception.VideoSupportException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import unnamed.BitmapSource;
import unnamed.BitmapUtils;
import unnamed.GifSource;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.PickedMedia;
import unnamed.ProjectExporter;
import unnamed.ProjectPaths;
import unnamed.ProjectSettings;
import unnamed.ResolutionUtils;
import unnamed.VideoQuality;
import unnamed.VideoWriter;

/**
 * Helper class for generating video clips out from photo and other format files
 */
public class ClipImporter {

  /**
   * Gets the errors from importPhotoSafely; importClips replaces it with a wrapper built around
   * the listener set before.
   */
  ImportListener listener;

  ProjectExporter projectWrapper;
  /**
   * Supplies the clip DAO that addVideoClip attaches before saving a new clip.
   */
  private DatabaseHelper databaseHelper;
  Context context;
  VideoProject project;

  /**
   * Binds the importer to one project: every rendered file path is generated from this project's
   * id, and every clip is attached to it.
   */
  public ClipImporter(Context context, VideoProject project) {
    this.context = context;
    this.project = project;
    this.databaseHelper = DatabaseHelper.getInstance(context);
    this.projectWrapper = new ProjectExporter(this.project);
  }

  public void setListener(ImportListener listener) {
    this.listener = listener;
  }

  /**
   * Importing clips picked in file picker
   */
  public void importClips(List<PickedMedia> files, int startingPosition) {
    // Captured before replacement so the wrapper is built around the previous listener; a second
    // call wraps the current wrapper again.
    final ImportListener listener = this.listener;
    this.listener = new ImportListenerWrapper(this, listener);
    startImport(files, startingPosition);
  }

  /**
   * Adding a video clip
   */
  public VideoClip addClip(String file, int order) throws VideoShortDurationException {
    // Imports the file as a video (media type 1), with the same path as both file and original
    // file. Only VideoShortDurationException reaches the caller; any other failure is logged and
    // null is returned.
    VideoClip clip = null;
    try {
      clip = addVideoClip(file, file, 1, order);
    } catch (VideoShortDurationException e) {
      // Re-throwing this up to caller
      throw e;
    } catch (Exception e) {
      Logger.e(e);
    }
    return clip;
  }

  /**
   * Failures are passed to the listener's onError and null is returned; with no listener set, the
   * failure is dropped.
   */
  public VideoClip importPhotoSafely(String file, int order, boolean addBorder) {
    VideoClip clip = null;
    try {
      clip = importPhoto(file, order, addBorder);
    } catch (Exception e) {
      if (listener != null) {
        listener.onError(e);
      }
    }
    return clip;
  }

  /**
   * Renders the photo at the project's current photo duration, then registers the rendered video
   * as type 0 with the photo path as its original file.
   */
  private VideoClip importPhoto(String file, int order, boolean addBorder)
          throws SurfaceIllegalStateException, IOException, VideoSupportException,
          VideoShortDurationException, VideoMaxDurationException, SQLException, ProjectException {

    String path = createPhotoVideo(file, project.getPhotoDuration(), addBorder);

    return addVideoClip(path, file, 0, order);
  }

  /**
   * Returns the clip at its new length, or null if it was not changed.
   */
  public VideoClip changePhotoClipDuration(VideoClip clip, int duration) {

    // Type 0 is the photo type that importPhoto passes to addVideoClip.
    if (clip.getType() != 0) {
      throw new RuntimeException("changePhotoClipDuration: clip type is not PHOTO!");
    }
    VideoClip changed = null;
    // A clip with no photo file is not re-rendered and null is returned.
    if (clip.getPhotoFile() != null) {
      String file;
      try {
        // Re-renders from the frame at time 0 of the existing clip video, not from the photo file.
        // Errors are logged and leave the result null.
        Bitmap photo = MediaUtils.getFrameAtTime(clip.getFile(), 0L);
        // The new duration is used for rendering before updateClipFile checks the limits, so a
        // rejected length still produces a rendered file first.
        file = renderBitmapToVideo(photo, duration);
        changed = updateClipFile(clip, file, duration);
      } catch (Exception e) {
        Logger.e(e);
      }
    }
    return changed;
  }

  /**
   * Performing the importing of files
   * @param files - list with files
   * @param startingPosition to set clips in correct order
   */
  private void startImport(List<PickedMedia> files, int startingPosition) {
    startImportTask(files, startingPosition);
  }

  private void startImportTask(final List<PickedMedia> files, int startingPosition) {
    // With three files, the first text is the gallery_importing string followed by " (0/3)". The
    // prefix and suffix are also handed to the task separately.
    String pre = context.getString(R.string.gallery_importing) + " (";
    String post = "/" + files.size() + ")";
    new ImportTask(this, context, pre + "0" + post, files, startingPosition,
            pre, post).execute();
  }

  /**
   * Saves the project right away, so the thumbnail path is stored even if a later step fails.
   */
  private void updateThumbnailPath(String file) throws SQLException {
    project.setThumbnailPath(file);
    project.update();
  }

  private String createPhotoVideo(String photo, int photoDuration, boolean addBorder)
          throws IOException, SurfaceIllegalStateException, IllegalStateException {
    Bitmap bitmap = BitmapUtils.decodeFile(photo, true);
    if (addBorder) {
      bitmap = BitmapUtils.addBorder(bitmap);
    }
    return renderBitmapToVideo(bitmap, photoDuration);
  }

  private String createPhotoVideoFromPath(String photo, int photoDuration)
          throws IOException, SurfaceIllegalStateException, IllegalStateException {
    return createPhotoVideo(photo, photoDuration, false);
  }

  /**
   * Adding video clip for project
   * @param file - absolute path to video file
   * @param pickerFile - absolute path to picker video file
   * @param mediaType - 1 for video or 0 for photo
   * @throws VideoSupportException if video is not supported
   * @throws VideoShortDurationException if video is shorter than 50 ms
   * @throws ProjectException if the file is missing
   * @return object of video clip
   */
  final VideoClip addVideoClip(String file, String pickerFile, final int mediaType, int startingPosition)
          throws
          VideoSupportException,
          VideoShortDurationException,
          VideoMaxDurationException,
          ProjectException,
          SQLException {

    // A null or missing path fails here, before any codec probing or rendering is done.
    String path = file;
    if (path == null || !new File(path).exists()) {
      throw new ProjectException(VlogStarApp.getInstance().getString(
              R.string.msg_one_of_video_not_found));
    }
    int type = mediaType;

    // The codec is probed using both the working path and the picked file.
    String codec = MediaFormats.getCodec(path, pickerFile);

    // Only videos are checked against the supported codecs. Photos arrive already rendered, so
    // they skip this check.
    if (type == 1 && !MediaFormats.isSupported(codec)) {
      throw new VideoSupportException("Do not support this format: " + codec);
    }

    // A GIF is rendered to a video and probed again, and its type becomes 1. A GIF that cannot be
    // rendered is not supported.
    if (codec.equals("image/gif")) {
      try {
        path = renderImagePathToVideo(pickerFile);
        codec = MediaFormats.getCodec(path, pickerFile);
      } catch (IOException e) {
        throw new VideoSupportException("Cannot render this GIF: " + e);
      } catch (SurfaceIllegalStateException e) {
        throw new VideoSupportException("Cannot render this GIF: " + e);
      }
      type = 1;
    }

    // Size and duration come from path, which for photos and GIFs is the rendered video, not the
    // picked file.
    int[] videoWH = MediaUtils.getVideoSize(path);
    int videoDuration = (int) MediaUtils.getDuration(path);

    if (videoDuration < 50) {
      throw new VideoShortDurationException();
    }

    Logger.d("Filepicker path: " + path + " New order: " + startingPosition);

    VideoClip clip = new VideoClip();
    clip.setProject(project);
    clip.setFile(path);
    clip.setOriginalFile(pickerFile);
    clip.setCodec(codec);
    clip.setOrder(startingPosition);
    clip.setVideoWidth(videoWH[0]);
    clip.setVideoHeight(videoWH[1]);
    clip.setDuration(videoDuration);
    clip.setType(type);
    // Photo clips are marked as service files. The project's photo duration is set to the measured
    // length, which importPhoto uses for the next photo.
    if (type == 0) {
      clip.setServiceFile(true);
      project.setPhotoDuration(videoDuration);
    }

    // save project state orientation
    setOrientationFromSize(project, videoWH[0], videoWH[1]);

    // project duration is limited to one hour
    if (project.getDuration() + videoDuration > 3600000) {
      throw new VideoMaxDurationException();
    }

    // The clip row is created before updateThumbnailIfNeeded, and that call runs before
    // project.refresh(). Its empty-list test is what identifies the first clip of a project.
    clip.setDao(this.databaseHelper.videoClipDao());
    clip.create();
    updateThumbnailIfNeeded(clip);

    // Reloads the project so its clip list includes the new clip. Frame generation, clip ordering
    // and the recount of totals all read that list.
    project.refresh();

    VideoClipManager.generateVideoFrames(clip);
    VideoClipManager.updateClipsOrderAfterClip(project.getClipList(), clip);
    project.recountVideoDurationAndFrames();
    // Reloads the clip after the reordering and recount, so the returned object reflects what was
    // saved.
    clip.refresh();

    return clip;
  }

  /**
   * For the first clip, the thumbnail is always regenerated from it and the app-wide first-clip
   * flag is set. Otherwise a thumbnail is made only when the project has none.
   */
  private void updateThumbnailIfNeeded(VideoClip clip) throws SQLException, IllegalStateException {

    if (project.getClipList().size() <= 0) {

      updateThumbnailPath(clip.generateThumbnail());

      AppComponent app = VlogStarApp.get(context).getAppComponent();
      if (!app.isFirstClipAdded()) {
        app.setFirstClipAdded(true);
      }

    } else if (project.getThumbnailPath() == null) {
      updateThumbnailPath(clip.generateThumbnail());
    }
  }

  /**
   * Returns null if reading the new file or saving fails. The limits are checked against the
   * requested duration, but the stored duration becomes the length read from the file.
   */
  private VideoClip updateClipFile(VideoClip clip, String file, int photoDuration)
          throws VideoShortDurationException, VideoMaxDurationException {

    int newDuration = photoDuration;

    // Uses the same 50 ms minimum and one-hour project limit as addVideoClip; the clip's old
    // length is not counted.
    if (newDuration < 50) {
      throw new VideoShortDurationException();
    }

    // Example: a 60,000 ms project whose 5,000 ms clip is changed to 10,000 ms is checked as
    // 65,000 ms.
    if (project.getDuration() - clip.getDuration() + newDuration > 3600000) {
      throw new VideoMaxDurationException();
    }

    clip.setFile(file);
    // This requested value is replaced just below by the duration read from the new file.
    clip.setDuration(photoDuration);

    // Getting info about file.
    try {
      clip.setDuration((int) MediaUtils.getDuration(file));
      clip.update();

      VideoClipManager.generateVideoFrames(clip);
      project.recountVideoDurationAndFrames();

    } catch (Exception e) {
      Logger.e(e);
      clip = null;
    }

    return clip;
  }

  /**
   * Null is ignored. After a successful delete the id is reset to 0; on an SQL error the failure
   * is logged and the object is left unchanged.
   */
  public static void deleteProject(VideoProject project) {
    if (project != null) {
      try {
        project.delete();
        project.setId(0);
      } catch (SQLException e) {
        Logger.e(e);
      }
    }
  }

  /**
   * Deletes the clip by id through the project, then updates the thumbnail, saves and reloads the
   * project. SQL errors reach the caller.
   */
  public static void removeClip(VideoProject project, VideoClip clip)
          throws SQLException {
    project.deleteClipByIdAndDecrementClipsPos(clip.getId());
    project.updateThumbnail();
    project.update();
    project.refresh();
  }

  /**
   * Create a new project
   */
  public static VideoProject createProject(Context context) {
    VideoProject project = new VideoProject();
    // The row is created first so its generated id can go into the default title. The date is set
    // again afterwards as a Date.
    project.setDate(new Timestamp(System.currentTimeMillis()));
    try {
      project.setDao(DatabaseHelper.getInstance(context).videoProjectDao().getDao());
      project.create();
      project.setTitle(context.getString(R.string.project_default_title,
              project.getId()));
      project.setAuthor(context.getString(R.string.default_author));
      project.setPlace(context.getString(R.string.default_place));
      project.setDate(new Date());
      project.setBackgroundColor(Color.BLACK);
      project.update();
    } catch (SQLException e) {
      Logger.e(e);
    } catch (Exception e) {
      Logger.e(e);
    }
    return project;
  }


  /**
   * Builds the copy from the given project and saves it; returns null if saving throws an
   * SQLException.
   */
  public static VideoProject copyProject(VideoProject project) {
    VideoProject projectCopy = null;
    try {
      projectCopy = new VideoProject(project);
      projectCopy.update();
    } catch (SQLException e) {
      Logger.e(e);
    }
    return projectCopy;
  }

  /**
   * Has effect only while the project has no clips. For example, 1920x1080 gives LANDSCAPE,
   * 1080x1920 gives PORTRAIT and 720x720 gives SQUARE. A failed save is logged.
   */
  private static void setOrientationFromSize(VideoProject project, int videoWidth, int videoHeight) {
    if (project.getClipList().size() == 0) {

      if (videoWidth > videoHeight) {
        project.setOrientation(ProjectSettings.Orientation.LANDSCAPE);
      } else if (videoWidth < videoHeight) {
        project.setOrientation(ProjectSettings.Orientation.PORTRAIT);
      } else if (videoWidth == videoHeight) {
        project.setOrientation(ProjectSettings.Orientation.SQUARE);
      }

      try {
        project.update();
      } catch (SQLException e) {
        Logger.e(e);
      }
    }
  }

  /**
   * Sets the orientation first because the output size is computed from it, together with the
   * global quality and aspect ratio. The frame is then written to a new path under the project id,
   * and that path is returned.
   */
  private String renderBitmapToVideo(Bitmap photo, int duration)
          throws IOException, SurfaceIllegalStateException, IllegalStateException {
    long startTime = System.currentTimeMillis();

    // sets the orientation if the project has no clips yet
    setOrientationFromSize(project, photo.getWidth(), photo.getHeight());

    ProjectSettings projectSettings = ProjectSettings.getInstance();

    VideoQuality quality = projectSettings.getQuality();
    Point size = ResolutionUtils.getOutputSize(quality.getWidth(),
            quality.getHeight(), project.getOrientation(), projectSettings.getAspectRatio());

    BitmapSource source = new BitmapSource(photo);
    VideoWriter projectRenderer = new VideoWriter(source);
    projectRenderer.setBackgroundColor(project.getBackgroundColorArray());
    projectRenderer.setDuration(duration);
    projectRenderer.setWidth(size.x);
    projectRenderer.setHeight(size.y);
    projectRenderer.setOrientation(project.getOrientation());
    projectRenderer.setOutputPath(ProjectPaths.generateFilePath(project.getId(), ""));
    projectRenderer.render();

    long time = System.currentTimeMillis() - startTime;
    Logger.d("creating photo video " + projectRenderer.getOutputPath() + "; duration " +
            projectRenderer.getDuration() + "; orientation " + projectRenderer.getOrientation() + "; resolution " +
            projectRenderer.getWidth() + "x" + projectRenderer.getHeight() + "; took time " + time);

    return projectRenderer.getOutputPath();
  }

  /**
   * Generating a video file from gif
   * @param path - path to gif file
   * @return path to output video file
   */
  private String renderImagePathToVideo(String path)
          throws IOException, SurfaceIllegalStateException, IllegalStateException {
    // Unlike renderBitmapToVideo, this sets no duration on the writer.
    Point size;
    GifSource source = new GifSource(path);

    VideoWriter projectRenderer = new VideoWriter(source);

    // sets the orientation if the project has no clips yet
    setOrientationFromSize(project, source.getWidth(), source.getHeight());

    ProjectSettings projectSettings = ProjectSettings.getInstance();
    VideoQuality quality = projectSettings.getQuality();
    size = ResolutionUtils.getOutputSize(quality.getWidth(),
            quality.getHeight(), project.getOrientation(), projectSettings.getAspectRatio());

    projectRenderer.setBackgroundColor(project.getBackgroundColorArray());
    projectRenderer.setWidth(size.x);
    projectRenderer.setHeight(size.y);
    projectRenderer.setOrientation(project.getOrientation());
    projectRenderer.setOutputPath(ProjectPaths.generateFilePath(project.getId(), ""));
    projectRenderer.render();

    return projectRenderer.getOutputPath();
  }

  /**
   * Callbacks for the start of an import, a failure, and the list of clips produced.
   */
  public interface ImportListener {
    void onStarted();

    void onError(Exception e);

    void onClipsImported(List<VideoClip> clips, boolean multiple);
  }
}
