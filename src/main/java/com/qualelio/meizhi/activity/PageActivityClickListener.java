/*
 * Dispatches the reading screen's button clicks by view id. The actions are closing or quitting
 * dialogs, replaying from page 0, switching between manual and automatic page turning, switching
 * the text language and toggling sleep. After every click, including unknown ids, the menu
 * auto-hide timer restarts.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.qualelio.meizhi.R;

final class PageActivityClickListener implements View.OnClickListener {
	
	final PageActivity activity;
	
	PageActivityClickListener(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			// 关闭对话框
			VoicePlayer.init();
			VoicePlayer.resume();
			activity.exitDialog.dismiss();
			break;
		case R.id.bt_quit:
			// 关闭对话框和当前Activity
			if (activity.replayDialog != null) {
				PageActivity.saveReadingRecord(activity);
				activity.replayDialog.dismiss();
				activity.cancelTasks();
			}
			if (activity.exitDialog != null) {
				PageActivity.saveReadingRecord(activity);
				activity.exitDialog.dismiss();
				activity.cancelTasks();
			}
			activity.finish();
			break;
		case R.id.bt_replay:
			// 重播当前绘本
			activity.replayDialog.dismiss();
			PageActivity.jumpToPage(activity, 0);
			break;
		// autoPageTurn true means automatic page turning. The guards make a second press of an
		// already selected mode do nothing.
		case R.id.bt_page_hand:
			// 切换到手动切页
			if (activity.autoPageTurn) {
				activity.autoPageTurn = false;
				activity.handButton.setImageResource(R.drawable.bt_page_hand_selected);
				activity.autoButton.setImageResource(R.drawable.bt_page_auto_unselected);
			}
			break;
		case R.id.bt_page_auto:
			// 切换到自动切页
			if (!activity.autoPageTurn) {
				activity.autoPageTurn = true;
				activity.handButton.setImageResource(R.drawable.bt_page_hand_unselected);
				activity.autoButton.setImageResource(R.drawable.bt_page_auto_selected);
				// When replayPending is set, switching to auto turns the page right away instead
				// of waiting for a later tick.
				if (activity.replayPending) {
					activity.goNextPage();
				}
			}
			break;
		case R.id.bt_language_sn:
			// 切换到中文绘本
			if (activity.language != 0) {
				// language is the index into each page's texts and voice arrays. After it changes,
				// the current fragment reloads its page with the new index and reports back
				// through flipHandler.
				activity.loadNextPage();
				activity.language = 0;
				activity.languageSnButton.setImageResource(R.drawable.bt_language_sn_selected);
				activity.languageEnButton.setImageResource(R.drawable.bt_language_en_unselected);
				activity.showLoading();
				activity.currentFragment.loadPage(activity.language, activity.flipHandler);
			}
			break;
		case R.id.bt_language_en:
			// 切换到英文绘本
			if (activity.language != 1) {
				activity.loadNextPage();
				activity.language = 1;
				activity.languageSnButton.setImageResource(R.drawable.bt_language_sn_unselected);
				activity.languageEnButton.setImageResource(R.drawable.bt_language_en_selected);
				activity.showLoading();
				activity.currentFragment.loadPage(activity.language, activity.flipHandler);
			}
			break;
		case R.id.bt_sleep:
			PageActivity.toggleSleep(activity);
			break;
		default:
			break;
		}
		// Removing before resending keeps a single pending MENU_HIDE, so the menu hides
		// AUTO_HIDE_DELAY after the last click, not the first.
		activity.menuHideHandler.removeMessages(PageActivity.MENU_HIDE);
		activity.menuHideHandler.sendEmptyMessageDelayed(PageActivity.MENU_HIDE, PageActivity.AUTO_HIDE_DELAY);
	}

}
