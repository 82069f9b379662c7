/*
 * Handles taps in the BookDetail recommendation grid. When detail.meiZhiListId is set, it picks a
 * movie, app or book detail screen from the tapped item's type and keeps BookDetail open.
 * Otherwise it opens another BookDetail for the tapped id and finishes the current one.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.util.LogUtil;

/**
 * GridView点击事件
 */
final class BookDetailGridClickListener implements AdapterView.OnItemClickListener {
    final BookDetail detail;

    BookDetailGridClickListener(BookDetail bookDetail) {
        detail = bookDetail;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        if (detail.meiZhiListId != null) {
            LogUtil.logError("meizhilistid!=null", "从宝宝桌面进入的图书详情,GridView点击事件");
            int appType = detail.books.get(position).getType();
            LogUtil.logError("--------", appType + "---------");
            Intent intent = new Intent();
            // The tapped item's id travels as the "appid" extra for whichever screen the type
            // selects below.
            intent.putExtra("appid", detail.books.get(position).getId());

            if (appType == 1) {
                intent.setClass(detail, MoviceDetail.class);
            } else if (appType == 2) {
                intent.setClass(detail, AppDetail.class);
            } else if (appType == 3) {
                intent.setClass(detail, BookDetail.class);
            }

            detail.startActivity(intent);

        } else {        	
            // 接口中的appID
            Intent intent = new Intent();
            intent.putExtra("appid", detail.books.get(position).getId());
            intent.setClass(detail, BookDetail.class);

            detail.startActivity(intent);
            // Finishing here replaces the current detail screen instead of stacking a new one on
            // top of it.
            detail.finish();
        }
    }
}
