/*
 * Fills the recommendation grid of a BookDetail screen from a server reply. onSuccess parses the
 * app list into detail.books and drops every entry whose id equals the shown book's id. It then
 * keeps at most the first five and binds a new ImageGridAdapter over the result to
 * detail.detailGrid. onFinish dismisses the screen's loading dialog.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.model.DetailInfo;
import com.qualelio.meizhi.util.LogUtil;

/**
 * 图书详情页推荐应用的请求回调
 */
final class BookDetailAppListResponseHandler extends AsyncResponseHandler {
    private final DetailInfo item;
    final BookDetail detail;

    BookDetailAppListResponseHandler(BookDetail bookDetail, DetailInfo detailInfo) {
        super();
        detail = bookDetail;
        item = detailInfo;
    }

    @Override
    public final void onSuccess(String response) {
        LogUtil.logError("bookdetail---response", response);
        
        //推荐应用的Grid
        detail.books = AppInfo.parseApps(response);
        // 去除当前列表中item重复id
        for (int i = 0; i < detail.books.size(); i++) {
            if (detail.books.get(i).getId() == item.getId()) {
                detail.books.remove(detail.books.get(i));
                // Stepping i back after a removal re-checks the element that shifted into slot i.
                // Without it, the second of two adjacent matches would be skipped.
                i--;
                LogUtil.logError("去除重复的id", "去除重复的id");
            }
        }
       
        LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.books.size());
        
     // 推荐应用Grid中个数大于5取前5个
        if (detail.books.size() > 5) {
            LogUtil.logError("applike_list.size() > 5", "宝宝桌面进入详情页后 猜你喜欢推送大于5就截取");
            // subList keeps indices 0 to 4 as a view backed by the parsed list, e.g. eight parsed
            // apps leave five.
            detail.books = detail.books.subList(0, 5);
            LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.books.size());
        }
        
        //推荐应用的Grid
        detail.adapter = new ImageGridAdapter(detail, detail.books, detail.displayOptions);
        detail.detailGrid.setAdapter(detail.adapter);
    }

    @Override
    public final void onFinish() {
        BookDetail.dismissLoadingDialog(detail);
        super.onFinish();
    }
}
