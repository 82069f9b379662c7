/*
 * Loads the BookDetail recommendation grid from a server reply. onSuccess parses the app list into
 * detail.books and binds a new ImageGridAdapter to detail.detailGrid, and onFinish dismisses the
 * loading dialog. Unlike BookDetailAppListResponseHandler, it neither removes the current book's
 * id nor limits the count.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class BookDetailListResponseHandler extends AsyncResponseHandler {

    final BookDetail detail;

    BookDetailListResponseHandler(BookDetail bookDetail) {
    	super();
        detail = bookDetail;
    }

    @Override
    public final void onSuccess(String response) {
        LogUtil.logError("bookdetail---response", response);
        
        //推荐应用的Grid
        detail.books = AppInfo.parseApps(response);
        
        //推荐 应用的Grid
        detail.adapter = new ImageGridAdapter(detail, detail.books, detail.displayOptions);
        detail.detailGrid.setAdapter(detail.adapter);
    }

    @Override
    public final void onFinish() {
        BookDetail.dismissLoadingDialog(detail);
        super.onFinish();
    }

}
