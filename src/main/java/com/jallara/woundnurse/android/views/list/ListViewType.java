/*
 * Contract for a list whose rows differ by view type: getItemViewType picks a type per position,
 * createView inflates a new row of that type, and updateView refills an existing row with new
 * data.
 */
package com.jallara.woundnurse.android.views.list;

import android.view.LayoutInflater;
import android.view.View;

public interface ListViewType<E> {

	int getItemViewType(int position);

	View createView(LayoutInflater inflater, int type, E data);

	View updateView(View view, int type, E data);
}
