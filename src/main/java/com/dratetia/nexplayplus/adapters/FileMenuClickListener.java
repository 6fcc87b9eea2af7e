/*
 * Opens the file popup, inflated from the file menu resource, over the clicked view of a file row.
 * Item clicks go to a FileMenuItemListener that holds the same position. The context is read
 * directly from the adapter's context field.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class FileMenuClickListener implements View.OnClickListener {

  final FileAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  FileMenuClickListener(FileAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.context, v);
    popup.getMenuInflater().inflate(R.menu.file, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new FileMenuItemListener(this, position));
  }
}
