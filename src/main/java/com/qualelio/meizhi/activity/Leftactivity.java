/*
 * Builds the left navigation bar of five image buttons and swaps the page in the main_frame
 * container whenever one of them gains focus. onCreateView shows the index page first and marks
 * its button selected; onFocusChange then picks a page fragment, moves the selected state to the
 * focused button, and commits a transaction that removes the old page and puts the new one in. The
 * buttons are public static fields, so MainFragment reads them directly, and currentView records
 * the button whose page is showing.
 */
package com.qualelio.meizhi.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.qualelio.meizhi.BaseFragment;
import com.qualelio.meizhi.R;

/*************************************************************************************************
 * @definition : 左边bar
 *************************************************************************************************/
public class Leftactivity extends BaseFragment implements View.OnFocusChangeListener {
private FragmentTransaction transaction;
private Fragment currentFragment;
public static ImageButton historyButton;
public static ImageButton readAppButton;
public static ImageButton indexButton;
public static ImageButton meizhiButton;
public static ImageButton myInfoButton;
public View currentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setBackgroundDrawable(null);//去掉主窗体的当胶片背景图
		View view=inflater.inflate(R.layout.activity_main, container, false);
		historyButton=(ImageButton) view.findViewById(R.id.left_history);
		readAppButton=(ImageButton) view.findViewById(R.id.left_readapp);
		indexButton=(ImageButton)view.findViewById(R.id.left_index);
		meizhiButton=(ImageButton)view.findViewById(R.id.left_meizhi);
		myInfoButton=(ImageButton)view.findViewById(R.id.left_myinfo);
		currentView = indexButton;
		currentView.setSelected(true);
		transaction = getFragmentManager().beginTransaction();
		currentFragment = new IndexActivity();
		transaction.replace(R.id.main_frame, currentFragment);
		transaction.addToBackStack(null);
		// Hide followed by show on the same fragment within one transaction ends with it visible.
		transaction.hide(currentFragment);
		transaction.show(currentFragment);
		transaction.commit();
		
		// Focus is requested before the listeners below are attached, so this first focus cannot
		// reach onFocusChange and build the index page a second time.
		indexButton.requestFocus();
		historyButton.setOnFocusChangeListener(this);
		readAppButton.setOnFocusChangeListener(this);
		indexButton.setOnFocusChangeListener(this);
		meizhiButton.setOnFocusChangeListener(this);
		myInfoButton.setOnFocusChangeListener(this);
		
		return view;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// isAdded keeps focus events that arrive while the fragment is detached from calling
		// getFragmentManager, which returns null then.
		if(hasFocus && isAdded()){
			// The page on screen is saved before the switch may replace currentFragment, so the
			// old one can be removed below.
			Fragment shownFragment = currentFragment;
			transaction = getFragmentManager().beginTransaction();
			switch (v.getId()) {
			case R.id.left_history:
				
				// Re-focusing an already selected button keeps the current page object; the index
				// case differs and always builds a new IndexActivity.
				if(!historyButton.isSelected()){
					currentFragment = new HistoryActivity();
				}
				break;
			case R.id.left_readapp:
				
				if(!readAppButton.isSelected()){
					currentFragment = new RecommendationActivity();
				}
				break;
			case R.id.left_index:
				
				currentFragment = new IndexActivity();
				break;
			case R.id.left_meizhi:
				if(!meizhiButton.isSelected()){
					currentFragment = new MeizhiActivity();
				}
				break;
			case R.id.left_myinfo:
				if(!myInfoButton.isSelected()){
					currentFragment=new ParentsManageActivity();
				}
				break;

			default:
				break;
			}
			// All five buttons are cleared before one is set, so exactly one ends selected; an id
			// outside the five leaves currentView as it was and reselects it.
			int id=v.getId();
			historyButton.setSelected(false);
			readAppButton.setSelected(false);
			indexButton.setSelected(false);
			meizhiButton.setSelected(false);
			myInfoButton.setSelected(false);
			switch (id) {
			case R.id.left_history:
				currentView=historyButton;
				break;
			case R.id.left_readapp:
				currentView=readAppButton;
				break;
			case R.id.left_index:
				currentView=indexButton;
				break;
			case R.id.left_meizhi:
				currentView=meizhiButton;
				break;
			case R.id.left_myinfo:
				currentView=myInfoButton;
				break;

			default:
				break;
			}
			currentView.setSelected(true);
			// The shown page leaves in this new transaction, not in the one already committed.
			if(shownFragment != currentFragment){
				transaction.remove(shownFragment);
			}
			transaction.replace(R.id.main_frame, currentFragment);
			// Each focus change adds one unnamed entry to the back stack.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
