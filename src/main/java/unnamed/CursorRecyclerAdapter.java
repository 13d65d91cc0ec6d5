/*
 * Adapts a database Cursor to a RecyclerView. Item count, stable ids from the "_id" column and
 * binding all read the current cursor, and subclasses render each row through bindView. A
 * DataSetObserver registered on the cursor sets dataValid and refreshes the list when the cursor
 * reports a change or an invalidation. swapCursor replaces the cursor, moves the observer to the
 * new one and returns the old one still open; changeCursor does the same and then closes the old
 * cursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * False when there is no cursor or after the cursor reports invalidation; getItemCount and
     * getItemId then return 0.
     */
    private boolean dataValid;

    private Cursor cursor;

    /**
     * Index of the "_id" column, or -1 when there is no cursor.
     */
    private int rowIdColumn;

    private DataSetObserver observer;

    public CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
        dataValid = cursor != null;
        // getColumnIndex gives -1 for a missing column, whereas swapCursor uses
        // getColumnIndexOrThrow.
        rowIdColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
        observer = new CursorObserver();

        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    /**
     * onBindViewHolder calls this with the cursor already moved to the row being bound.
     */
    public abstract void bindView(VH holder, Cursor cursor);

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }

        return 0;
    }

    /**
     * Returns the shared cursor itself, positioned at the row, so any later move of the cursor
     * changes what the caller reads.
     */
    public Cursor getCursorAt(int position) {
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        return cursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindView(holder, cursor);
    }

    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);

        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // the cursor is the same, so nothing changes.
        if (newCursor == cursor) {
            // Returning null here means changeCursor closes nothing, because the cursor is still
            // in use.
            return null;
        }

        Cursor oldCursor = cursor;
        // The observer is detached before the field changes, so the old cursor no longer refreshes
        // this adapter.
        if (cursor != null && observer != null) {
            cursor.unregisterDataSetObserver(observer);
        }

        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            // Throws if the new cursor has no "_id" column; by then the cursor field and the
            // observer have already been switched.
            rowIdColumn = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();

        } else {
            rowIdColumn = -1;
            dataValid = false;

            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    private class CursorObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
