/*
 * Shows a single-choice dialog for picking a sort field, with two buttons for picking ascending or
 * descending order. Both choices are written straight to the "bbmf_hyman" preferences under
 * "default_sort" and "sort", not through the preference's own value. onPrepareDialogBuilder
 * preselects the stored field, each click commits at once, and onDialogClosed rebuilds the summary
 * from the stored pair through getSortSummary.
 */
package com.solvovan.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class SortListPreference extends ListPreference {

	/**
	 * Field initializers run after the ListPreference constructor has read the entries from attrs,
	 * so these hold the arrays present at construction time.
	 */
	CharSequence[] entries = getEntries();
	CharSequence[] entryValues = getEntryValues();
	private Context con;
	private SharedPreferences sharedpreferences;
	private SharedPreferences.Editor editor;

	public SortListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;

		sharedpreferences = context.getSharedPreferences("bbmf_hyman", 0);
		editor = sharedpreferences.edit();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		if (entries == null || entryValues == null) {
			throw new IllegalStateException(
					"RepeatPreference requires an entries array and an entryValues array.");
		}
		int lastchoice = 0;
		// Preselects the stored field. With no match, for example a stored value absent from
		// entryValues, the first item stays selected.
		for (int i = 0; i < entryValues.length; i++) {
			if (sharedpreferences.getString("default_sort", "name").equals(entryValues[i].toString())) {
				lastchoice = i;
			}
		}

		builder.setSingleChoiceItems(entries, lastchoice,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Commits on every tap, so the field is saved even if the dialog is then
						// dismissed without pressing either button.
						editor.putString("default_sort",
								entryValues[which].toString());
						editor.commit();
					}
				});
		builder.setPositiveButton(R.string.ascending,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putString("sort", "ascending");
						editor.commit();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(R.string.descending,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putString("sort", "descending");
						editor.commit();
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Reads both keys whatever positiveResult is, since the clicks have already committed
		// them.
		String defaultSort = sharedpreferences.getString("default_sort", "name");
		String sortOrder = sharedpreferences.getString("sort", "ascending");
		setSummary(getSortSummary(defaultSort, sortOrder));
	}

	public String getSortSummary(String defaultSort, String sortOrder) {
		String sortsummary = "";

		// Example: "name" matching entryValues[1] gives entries[1] plus a space and the ascending
		// label. With no match the summary is only the space and the order label, and any order
		// other than "ascending" shows the descending label.
		for (int i = 0; i < entryValues.length; i++) {
			if (entryValues[i].equals(defaultSort))
				sortsummary += entries[i];
		}
		if (sortOrder.equals("ascending")) {
			sortsummary += " " + con.getResources().getString(R.string.ascending);
		}
		else
			sortsummary += " " + con.getResources().getString(R.string.descending);

		return sortsummary;
	};
}
