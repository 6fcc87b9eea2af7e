/*
 * Backs the tag editor's list with six editable rows for one MediaStore audio file. The
 * constructor turns the file id into a content URI and resolves it to a path with
 * getFilePathByUri. It reads that path with entagged's AudioFileIO and builds one field per row,
 * all sharing the same AudioFile and URI. getView shows each field's label and value. setContent
 * passes an edit to the field at that position, then redraws the list and calls
 * MusicUtils.refresh. When the read throws CannotReadException, audioFile is null and the adapter
 * reports no rows.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.MusicUtils;

import entagged.audioformats.AudioFile;
import entagged.audioformats.AudioFileIO;
import entagged.audioformats.exceptions.CannotReadException;

import java.io.File;
import java.lang.ref.WeakReference;

final class EditTagsAdapter extends ArrayAdapter<TagField> {
    final EditTagsActivity editActivity;
    private AudioFile audioFile;

    private Activity activity;
    private Uri fileUri;
    /**
     * Row order is fixed by index: 0 title, 1 artist, 2 album, 3 genre, 4 year, 5 comment. getItem
     * and setContent index this array directly.
     */
    private TagField[] fields = new TagField[6];

    public EditTagsAdapter(final EditTagsActivity tagsActivity, final Activity activity, final long fileId) {
        // ArrayAdapter never inflates resource id 0 here, because getView is overridden and
        // inflates R.layout.edit_tags_fields itself.
        super(activity, 0);

        this.editActivity = tagsActivity;

        this.activity = activity;

        try {
            // For id 42 the URI is EXTERNAL_CONTENT_URI with "/42" appended, which
            // getFilePathByUri then resolves through a MediaStore query.
            fileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileId);
            //getting audio file from media store database
            audioFile = AudioFileIO.read(new File(getFilePathByUri(fileUri)));

            //adding editable fields
            fields[0] = new TitleTagField(this.editActivity, activity, fileUri, audioFile);
            fields[1] = new ArtistTagEditor(this.editActivity, activity, fileUri, audioFile);
            fields[2] = new AlbumTagEditor(this.editActivity, activity, fileUri, audioFile);
            fields[3] = new GenreTagEditor(this.editActivity, activity, fileUri, audioFile);
            fields[4] = new YearTagField(this.editActivity, activity, fileUri, audioFile);
            fields[5] = new CommentTagEditor(this.editActivity, activity, fileUri, audioFile);

        } catch (final CannotReadException e) {
            // Setting audioFile to null is what makes getCount return 0 and isEmpty return true,
            // so the list never asks for the unfilled fields entries.
            this.audioFile = null;
            AppMsg.makeText(activity, activity.getResources().getString(R.string.can_not_read_from),
                    AppMsg.STYLE_ALERT).show();
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // always returns true
        return true;
    }

    @Override
    public final int getCount() {
        // No rows when the file could not be read, since positions 0 to 5 index fields directly.
        return audioFile == null ? 0 : 6; // 6 fields to edit
    }

    /**
     * Helper function, resolves the file path of the given {@code contentUri}
     */
    public final String getFilePathByUri(Uri contentUri) {
        // A URI with no scheme is given an empty scheme, so it falls through to the last branch
        // instead of calling compareTo on null.
        final String scheme = contentUri.getScheme() == null ? "" : contentUri.getScheme();

        if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            final Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    final String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    // Parsing a plain DATA path such as /storage/music/a.mp3 and taking getPath
                    // gives back the same string.
                    contentUri = Uri.parse(data);
                    return contentUri.getPath();
                } else {
                    // Returned when no row matches the id; the constructor then passes this string
                    // to AudioFileIO.read as a file name.
                    return "unknown";
                }
            } finally {
                // Runs on both return paths, so the cursor is closed whether or not a row was
                // found.
                cursor.close();
            }
        } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
            return contentUri.getPath();
        } else {
            // Any other scheme, including the empty one that stands for a null scheme, returns the
            // URI's path unchanged.
            return contentUri.getPath();
        }
    }

    @Override
    public final TagField getItem(final int position) {
        return fields[position];
    }

    @Override
    public final long getItemId(final int position) {
        // Ids equal positions, and the fields array is never reordered, which is what hasStableIds
        // returning true relies on.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused and only its two texts are rewritten below; attachToRoot false
        // leaves adding the row to the ListView.
        if (convertView == null) {
            // inflate the convertView from xml
            convertView = activity.getLayoutInflater().inflate(R.layout.edit_tags_fields, parent, false);
        }

        WeakReference<TextView> title = new WeakReference<>((TextView) convertView.findViewById(R.id.title));
        WeakReference<TextView> content = new WeakReference<>((TextView) convertView.findViewById(R.id.content));

        final TagField field = getItem(position);

        // The title is the field's label, such as the localized title string, and the content is
        // its current tag value.
        title.get().setText(field.getTitle());
        content.get().setText(field.getContent());

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // always returns true
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // Empty here means the file could not be read; getCount then reports no rows.
        return audioFile == null ? true : false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // always returns true
        return true;
    }

    /**
     * Position must be 0 to 5. The field itself writes the file and MediaStore before the list and
     * the library's lists are told.
     */
    public final void setContent(final int position, final String content) {
        fields[position].setContent(content);
        // Redraws the visible rows so the edited field's new content shows.
        notifyDataSetChanged();
        MusicUtils.refresh();
    }
}
