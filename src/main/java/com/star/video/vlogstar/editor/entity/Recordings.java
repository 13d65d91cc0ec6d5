/*
 * Collects the takes of one camera visit in memory, grouped into Recording entries that each share
 * mode, frame shape, camera and orientation. Screens append with add and addFile, undo with
 * removeLast, discard with removeAll, and pass the result on through toJson. fromJson reads that
 * string back as a flat list of media with MIME types, dropping the grouping and flags.
 */
package com.star.video.vlogstar.editor.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PickedMedia;

/**
 * The takes of one visit to the camera screen, in recordings of one mode and frame shape each; the
 * screen hands them to the editor as JSON.
 */
public class Recordings {
    private final List<Recording> recordings = new ArrayList<>();

    /** Takes of one mode and frame shape, with the camera and device orientation of the first one. */
    public static class Recording {
        public boolean isSquare;
        public RecordMode mode;
        public boolean fromFrontalCamera;
        public int deviceOrientation;
        /**
         * getFileList returns this list itself, so callers can change it.
         */
        private final List<String> files = new ArrayList<>();

        public List<String> getFileList() {
            return files;
        }

        public void addFile(String file) {
            files.add(file);
        }
    }

    public Recording getLast() {
        // Null when nothing has been recorded yet.
        return recordings.isEmpty() ? null : recordings.get(recordings.size() - 1);
    }

    public void removeLast() {
        // Throws IndexOutOfBoundsException when the list is empty; the removed entry's files stay
        // on disk.
        recordings.remove(recordings.size() - 1);
    }

    public void add(Recording recording) {
        recordings.add(recording);
    }

    /** Deletes the files of all takes and forgets them. */
    public void removeAll() {
        for (Recording recording : recordings) {
            for (String file : recording.files) {
                // A failed delete is ignored, and the entry is dropped anyway.
                new File(file).delete();
            }
        }
        recordings.clear();
    }

    /** [{"mode":"VIDEO","isSquare":true,"fromFrontalCamera":false,"deviceOrientation":0,"files":["..."]},...] */
    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            for (Recording recording : recordings) {
                array.put(new JSONObject().put("mode", recording.mode.name()).put("isSquare", recording.isSquare)
                        .put("fromFrontalCamera", recording.fromFrontalCamera)
                        .put("deviceOrientation", recording.deviceOrientation).put("files", new JSONArray(recording.files)));
            }
        } catch (JSONException e) {
            // JSON errors surface as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }

    /** The files of recordings JSON in the order taken, as the editor imports them: photos as JPEG, the rest as MP4. */
    public static List<PickedMedia> fromJson(String json) {
        List<PickedMedia> media = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject recording = array.getJSONObject(i);
                // An unknown mode name makes valueOf throw IllegalArgumentException, and a missing
                // key throws a JSONException that is wrapped the same way.
                boolean photo = RecordMode.valueOf(recording.getString("mode")) == RecordMode.PHOTO;
                JSONArray files = recording.getJSONArray("files");
                for (int k = 0; k < files.length(); k++) {
                    // Only PHOTO maps to JPEG; VIDEO, TIME_LAPSE and STOP_MO all map to MP4. For
                    // example, a PHOTO entry with two files followed by a VIDEO entry with one
                    // file gives jpeg, jpeg, mp4.
                    media.add(new PickedMedia(files.getString(k), photo ? "image/jpeg" : "video/mp4"));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return media;
    }
}
