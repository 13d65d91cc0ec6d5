/*
 * Loads media on an io thread and shows the filtered list on the main thread; the view is the
 * activity and also serves as the Context of the query. Taps toggle an item's flag and keep the
 * picked items in tap order. confirmSelection checks the active project, each file and the total
 * length before returning ids. A filter change only refilters the loaded list.
 */
package unnamed;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.GalleryPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the device's photos and videos for the gallery picker, filters them, keeps the picked ones
 * in the order they were tapped and checks them before handing their ids back.
 */
public class GalleryPickerPresenter extends BasePresenter<GalleryPickerActivity> {

    /**
     * Replaced as a whole by each load; filtered() builds a new list from it every time.
     */
    private List<GalleryItem> items = new ArrayList<>();
    /**
     * Tap order, which is also the order of the returned ids.
     */
    private final List<GalleryItem> selected = new ArrayList<>();
    private GalleryItem.Filter filter = GalleryItem.Filter.ALL;
    /**
     * Used only in the log line of confirmSelection.
     */
    private int clipPosition;

    public void setClipPosition(int clipPosition) {
        this.clipPosition = clipPosition;
    }

    /** Reads the media store off the main thread; a reload drops the earlier selection. */
    public void loadItems() {
        // getView() is read inside the callable on the io thread; BasePresenter tracks the
        // disposable.
        addDisposable(Single.fromCallable(() -> GalleryItem.query(getView(), null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    items = loaded;
                    selected.clear();
                    // Both calls get the list for the current filter, so a filter set before
                    // loading finished still applies.
                    getView().setItems(filtered());
                    getView().showFilter(filter, filtered());
                }, Logger::logException));
    }

    public void setFilter(GalleryItem.Filter filter) {
        this.filter = filter;
        getView().showFilter(filter, filtered());
    }

    private List<GalleryItem> filtered() {
        List<GalleryItem> list = new ArrayList<>();
        for (GalleryItem item : items) {
            if (item.matches(filter)) {
                list.add(item);
            }
        }
        return list;
    }

    public void toggleSelection(GalleryItem item) {
        item.setSelected(!item.isSelected());
        // Added on select and removed by reference on unselect, since GalleryItem doesn't override
        // equals; a second tap leaves the list as it was.
        if (item.isSelected()) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
    }

    /**
     * Returns the picked ids in the order they were picked, with whether photos are among them. A
     * missing file or a project that would pass one hour gives a dialog instead.
     */
    public void confirmSelection() {
        VideoProject project = VideoProjectScope.getInstance().getActiveProject(getView());
        if (project == null) {
            getView().showProjectLostDialog();
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        boolean photos = false;
        long duration = project.getDuration();
        for (GalleryItem item : selected) {
            // One missing file stops the whole confirmation, and nothing is returned.
            if (item.getPath() == null || !new File(item.getPath()).exists()) {
                getView().showVideoNotFoundDialog();
                return;
            }
            ids.add(item.getId());
            photos |= !item.isVideo();
            // In ms: a video adds its own length and a photo adds the project's photo duration.
            duration += item.isVideo() ? item.getDuration() : project.getPhotoDuration();
        }
        // 3600000 ms is one hour. A 50-minute project plus a 9-minute video and two photos at 3000
        // ms each gives 59 minutes 6 seconds, which passes.
        if (duration > 3600000) {
            getView().showDurationTooLongDialog();
            return;
        }
        Logger.info("Gallery picked %d items for position %d", ids.size(), clipPosition);
        getView().returnResult(ids, photos);
    }
}
