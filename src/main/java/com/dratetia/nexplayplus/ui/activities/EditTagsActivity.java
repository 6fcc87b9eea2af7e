package com.dratetia.nexplayplus.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

/**
 * Lists the tags of one song (its MediaStore id in the "id" extra); tapping a row opens a dialog
 * that edits it, and saving writes the file and its MediaStore row.
 */
public class EditTagsActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	MaterialMenuIconToolbar mMaterialMenu;

	EditTagsAdapter tagFields;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tags);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.edit_tags);
		mMaterialMenu = new EditTagsMaterialMenuToolbar(this, this, Stroke.THIN);
		new Handler().postDelayed(new EditTagsArrowStateRunnable(this), 600);
		toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));

		tagFields = new EditTagsAdapter(this, this, getIntent().getLongExtra("id", -1));
		final ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(tagFields);
		list.setOnItemClickListener(this);
	}

	/**
	 * Opens the edit dialog of the tapped row.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (tagFields.isEmpty()) {
			return;
		}
		final TagField field = tagFields.getItem(position);
		final EditText editText = new EditText(this);
		editText.setId(android.R.id.edit);
		editText.setSingleLine();
		editText.setText(field.getContent());
		new AlertDialog.Builder(this).setTitle(field.getTitle()).setView(editText)
				.setPositiveButton(R.string.save, new SaveTagClickListener(this, position, editText))
				.setNegativeButton(android.R.string.cancel, new HideKeyboardClickListener(this, editText))
				.show();
		editText.post(new ShowKeyboardRunnable(this, editText));
	}

	/**
	 * Shows the soft keyboard for the given field
	 */
	void openKeyboard(final EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the soft keyboard of the given field
	 */
	void closeKeyboard(final EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editText.getWindowToken(), 0);
	}
}
