package com.qualelio.meizhi.receiver;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final AppUninstallReceiver receiver;

	SpinnerSelectionListener(AppUninstallReceiver receiver)
	{
		this.receiver = receiver;
	}

	/**
	 * Callback method to be invoked when an item in this view has been selected.
	 * This callback is invoked only when the newly selected position is different
	 * from the previously selected position or if there was no selected item.
	 *
	 * @param parent   The AdapterView where the selection happened.
	 * @param view     The view within the AdapterView that is been selected.
	 * @param position The position of the view in the adapter.
	 * @param id       The row id of the item that is selected.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		this.receiver.adapter.selectItem(position);
		this.receiver.adapter.notifyDataSetChanged();
	}

	/**
	 * Callback method to be invoked when the selection disappears from this
	 * view. The selection can disappear for instance when touch is activated
	 * or when the adapter becomes empty.
	 *
	 * @param parent The AdapterView that now contains no selected item.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}
}
