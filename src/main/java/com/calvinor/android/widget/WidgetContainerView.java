/*
 * A SectionIndexer over a Cursor that groups consecutive rows sharing the same value in one column
 * into sections. buildSections scans the cursor once, storing each section's header and start row,
 * and reruns whenever the cursor reports a change; invalidation drops both arrays so position
 * lookups return -1.
 */
package com.calvinor.android.widget;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class WidgetContainerView implements SectionIndexer {

	private final Cursor cursor;
	private final int sectionColumn;
	private int[] sectionStartPositions;
	private int count;
	private String[] sections;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			buildSections();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			sections = null;
			sectionStartPositions = null;
		}
	};

	public WidgetContainerView(final Cursor cursor, final int sectionColumn) {
		this.cursor = Objects.requireNonNull(cursor, "cursor cannot be null");
		this.cursor.registerDataSetObserver(observer);
		this.sectionColumn = sectionColumn;
		buildSections();
	}

	private void buildSections() {
		final Cursor localCursor = this.cursor;
		final List<String> sections = new ArrayList<>();
		// Sized for one section per row, the largest possible, then trimmed to index entries
		// below.
		int[] sectionStartPositions = new int[localCursor.getCount()];
		final int currentPosition = localCursor.getPosition();
		int index = 0;

		localCursor.moveToPosition(-1); // reset position
		while (localCursor.moveToNext()) {
			final String sectionHeader = localCursor.getString(sectionColumn);
			// Only adjacent equal values merge: headers A, A, B, B, B, C give sections [A, B, C]
			// starting at [0, 2, 5], while A, B, A gives three sections.
			if (sections.size() != 0 && TextUtils.equals(sections.get(sections.size() - 1), sectionHeader)) {
				continue;
			}
			sectionStartPositions[index++] = localCursor.getPosition();
			sections.add(sectionHeader);
		}

		// Restores the caller's cursor position, which the scan moved.
		localCursor.moveToPosition(currentPosition);

		this.sectionStartPositions = new int[index];
		System.arraycopy(sectionStartPositions, 0, this.sectionStartPositions, 0, index);

		this.sections = sections.toArray(new String[sections.size()]);
		this.count = localCursor.getCount();
	}

	@Override
	public String[] getSections() {
		return this.sections;
	}

	@Override
	public int getPositionForSection(final int section) {
		int[] sectionStartPositions = this.sectionStartPositions;
		if (sectionStartPositions != null && section >= 0 && section < sectionStartPositions.length) {
			return sectionStartPositions[section];
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(final int position) {
		int[] sectionStartPositions = this.sectionStartPositions;
		if (sectionStartPositions != null && position >= 0 && position < this.count) {
			int index = Arrays.binarySearch(sectionStartPositions, position);
			// A miss returns minus the insertion point minus one, so -index - 2 is the section
			// starting before position. With starts [0, 2, 5], position 3 gives -3 and so section
			// 1.
			return index < 0 ? -index - 2 : index;
		}
		return -1;
	}
}
