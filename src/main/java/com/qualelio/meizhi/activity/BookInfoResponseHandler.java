/*
 * Populates a BookDetail screen from a book-info reply. It parses the DetailInfo into detail.book
 * and fills the name, category, rating, summary and icon views. It then asks BookDetail to load
 * recommendations for that book.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.model.AppInfo;

final class BookInfoResponseHandler extends AsyncResponseHandler{
    final BookDetail detail;

    BookInfoResponseHandler(BookDetail bookDetail){
    	super();
        detail = bookDetail;
    }

    @Override
    public final void onSuccess(String response) {
        detail.book = AppInfo.parseDetailInfo(response);
        
        detail.nameView.setText(detail.book.getTitle());
        detail.dateView.setText("未知");
        detail.typeView.setText(detail.book.getCategory());
        // The rating comes from getRecNum parsed as a whole number, e.g. "4" sets a rating of 4.0.
        detail.ratingBar.setRating(Integer.parseInt(detail.book.getRecNum()));
        detail.summaryView.setText(detail.book.getIntro());
        
        ImageLoader.getInstance().displayImage(detail.book.getIcon(), detail.iconView);
 
        BookDetail.loadRecommendations(detail, detail.book);
    }
}
