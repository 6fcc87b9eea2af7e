/*
 * Shows a popup inflated from the album menu resource over the clicked view of a suggestion row.
 * Item clicks are delegated to a FullSuggestionMenuItemListener with the same row position, so the
 * picked action applies to that row's album.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class FullSuggestionMenuClickListener implements View.OnClickListener {

  final FullSuggestionAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  FullSuggestionMenuClickListener(FullSuggestionAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.album, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new FullSuggestionMenuItemListener(this, position));

  }
}
