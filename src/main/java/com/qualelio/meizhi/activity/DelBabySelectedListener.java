/*
 * Marks the highlighted row of the DelBaby list as deletable. Each selection change calls
 * enableDelete for the new position and notifies the adapter so the rows redraw with the new
 * state.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

final class DelBabySelectedListener implements AdapterView.OnItemSelectedListener {
    final DelBaby activity;

    DelBabySelectedListener(DelBaby delBaby) {
        activity = delBaby;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.enableDelete(position);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }
}
