/*
 * Click listener that forwards every click to the search activity's onBackPressed, so the view it
 * is set on acts as back.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

final class SearchNavigateBackListener implements View.OnClickListener {

    final SearchActivity searchActivity;

    @Override
    public final void onClick(View view) {
        searchActivity.onBackPressed();
    }

    SearchNavigateBackListener(SearchActivity searchActivity) {
        super();
        this.searchActivity = searchActivity;
    }
}
