package com.dratetia.nexplayplus.ui.fragments;

import android.os.Bundle;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.fragments.phone.MusicBrowserPhoneFragment;

/**
 * Test host: the BaseActivity shell with the library in R.id.content_view, as HomeActivity puts it
 * (used while HomeActivity's other screens do not all build yet).
 */
public class LibraryHostActivity extends BaseActivity {

	@Override
	public int setContentView() {
		return R.layout.activity_base;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_view, new MusicBrowserPhoneFragment())
				.commit();
	}
}
