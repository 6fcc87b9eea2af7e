/*
 * A fragment, despite its name, that shows an animated first-run intro inside HomeActivity. Its
 * button listener is built once with this fragment, and Hide removes the fragment and then opens
 * the host's drawer.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;

public class FirstRunActivity extends Fragment {
	private Animation slideInAnimation;
	private Animation fadeInAnimation;

	/**
	 * The cast means Hide only works while the host is a HomeActivity.
	 */
	public void Hide() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.remove(this);
		ft.commit();
		((HomeActivity) getActivity()).openDrawer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_top);
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in);

		// Title and description share one slide animation that starts 700ms in and runs 1000ms;
		// the button starts fading in at 1000ms, while the text is still sliding.
		slideInAnimation.setStartOffset(700);
		slideInAnimation.setDuration(1000);
		fadeInAnimation.setStartOffset(1000);

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.first_run_layout, null);

		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView
				.findViewById(R.id.description);
		Button gotIt = (Button) rootView.findViewById(R.id.gotIt);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			title.setPadding(0, 60, 0, 0);
			description.setPadding(0, 60, 0, 0);
		}
		title.setAnimation(slideInAnimation);
		description.setAnimation(slideInAnimation);
		gotIt.setAnimation(fadeInAnimation);

		gotIt.setOnClickListener(buttonClickListener);

		return rootView;
	}

	/**
	 * Built when the fragment is constructed, before onCreateView, so the same listener is
	 * attached every time the view is rebuilt.
	 */
	private final View.OnClickListener buttonClickListener = new FirstRunHideClickListener(
			this);
}
