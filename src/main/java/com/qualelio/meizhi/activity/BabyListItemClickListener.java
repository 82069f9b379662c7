/*
 * Opens AddBaby for the tapped row of the baby list, passing that entry's title as the "name"
 * extra, then finishes the BabyManager screen.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BabyListItemClickListener implements AdapterView.OnItemClickListener {
    final BabyManager manager;

    BabyListItemClickListener(BabyManager babyManager) {
        manager = babyManager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the static BabyManager.babies list directly, so that list must hold the
        // rows in the same order the adapter shows them.
        intent.putExtra("name", BabyManager.babies.get(position).getTitle());
        intent.setClass(manager, AddBaby.class);
        manager.startActivity(intent);
        manager.finish();
    }
}
