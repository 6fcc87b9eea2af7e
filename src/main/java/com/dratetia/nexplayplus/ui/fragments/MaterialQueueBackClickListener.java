/*
 * Click handler that makes a view act like the system Back key by passing the click on to the
 * hosting activity's back handling.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;

final class MaterialQueueBackClickListener implements View.OnClickListener
{
	final MaterialQueueFragment fragment;
	
	MaterialQueueBackClickListener(MaterialQueueFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.getActivity().onBackPressed();
	}
}
