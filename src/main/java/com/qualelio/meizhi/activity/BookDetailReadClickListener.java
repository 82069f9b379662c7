/*
 * Starts PageActivity to read the book held in item, passing its id, type, icon and title as
 * extras.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;

import com.qualelio.meizhi.model.DetailInfo;

/**
 * 阅读按钮点击事件
 */
final class BookDetailReadClickListener implements View.OnClickListener {
    private final DetailInfo item;
    final BookDetail detail;

    BookDetailReadClickListener(BookDetail bookDetail, DetailInfo detailInfo) {
        detail = bookDetail;
        item = detailInfo;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // item is the DetailInfo passed at construction, so reassigning detail.book later does not
        // change which book is opened.
        intent.putExtra("book_id", item.getId());
        intent.putExtra("book_type", item.getType());
        intent.putExtra("book_icon", item.getIcon());
        intent.putExtra("book_title", item.getTitle());
        intent.setClass(detail, PageActivity.class);

        detail.startActivity(intent);
    }
}
