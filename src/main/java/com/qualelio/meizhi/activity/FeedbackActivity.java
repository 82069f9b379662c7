/*
 * Feedback screen where the user toggles any mix of five problem categories, types free text and
 * an address, and posts them to a feedback endpoint. Each category has a boolean flag. Click
 * handling flips the flag and focus handling only reads it, so the button background shows both
 * whether the category is chosen and whether the button has focus. On submit the code checks the
 * network and requires at least one flag. It then joins the chosen category labels with the
 * trimmed text and hands the request to an asynchronous HTTP client, whose reply goes to
 * FeedbackResponseHandler.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.net.NetworkUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	// 用户反馈界面的按钮
	private ImageButton functionButton;
	private ImageButton videoNotPlayButton;
	private ImageButton exitButton;
	private ImageButton bookButton;
	private ImageButton otherButton;
	// 用户反馈界面的输入
	private EditText addressEditText;
	private EditText contentEditText;
	// 用户反馈界面的提交
	private Button submitButton;
	// 屏幕输入控制
	InputMethodManager inputMethodManager;
	// 标志选择的按钮
	private boolean functionSelected = true;
	private boolean exitSelected = false;
	private boolean bookSelected = false;
	private boolean otherSelected = false;
	private boolean videoNotPlaySelected = false;
	// 保存相关信息
	private String address;
	private String content;
	
	/**
	 * Created on each successful submit and set back to null right after the post, so labels from
	 * one submit never carry into the next.
	 */
	private StringBuilder feedbackContent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		inputMethodManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 初始化按钮
		functionButton = (ImageButton) findViewById(R.id.ib_gn);
		functionButton.setSelected(true);
		// The focus and click listeners are attached only below, so onFocusChange does not see
		// this first focus.
		functionButton.requestFocus();
		videoNotPlayButton = (ImageButton) findViewById(R.id.ib_ui);
		exitButton = (ImageButton) findViewById(R.id.ib_cz);
		bookButton = (ImageButton) findViewById(R.id.ib_nd);
		otherButton = (ImageButton) findViewById(R.id.ib_other);
		// 设置监听事件
		functionButton.setOnClickListener(this);
		functionButton.setOnFocusChangeListener(this);
		videoNotPlayButton.setOnClickListener(this);
		videoNotPlayButton.setOnFocusChangeListener(this);
		exitButton.setOnClickListener(this);
		exitButton.setOnFocusChangeListener(this);
		bookButton.setOnClickListener(this);
		bookButton.setOnFocusChangeListener(this);
		otherButton.setOnClickListener(this);
		otherButton.setOnFocusChangeListener(this);
		// 初始化输入框
		contentEditText = (EditText) findViewById(R.id.editText1);
		// Both text fields share the focus handler, which hides the soft keyboard and swaps the
		// field background. Key presses go to separate listener classes that receive this
		// activity.
		contentEditText.setOnFocusChangeListener(this);
		contentEditText.setOnKeyListener(new FeedbackEnterKeyListener(this));
		addressEditText = (EditText) findViewById(R.id.editText2);
		addressEditText.setOnFocusChangeListener(this);
		addressEditText.setOnKeyListener(new FeedbackLoggingKeyListener(this));
		// 初始化提交按钮
		submitButton = (Button) findViewById(R.id.button2);
		submitButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each category case flips its flag and sets the focused look of the new state: the
		// *_pre_sel drawable when now chosen, *_sel when not. This is the same pair onFocusChange
		// draws for a focused button, so a click keeps the look in line with focus handling.
		switch (v.getId()) {
			// 反馈功能按钮
			case R.id.ib_gn : 
				if (functionSelected) {
					functionButton.setBackgroundResource(R.drawable.videocaton_sel);
					functionSelected = false;
				} else {
					functionButton.setBackgroundResource(R.drawable.videocaton_pre_sel);
					functionSelected = true;
				}
				break;
				// 反馈异常退出按钮
			case R.id.ib_cz : 
				if (exitSelected) {
					exitButton.setBackgroundResource(R.drawable.appexit_sel);
					exitSelected = false;
				} else {
					exitButton.setBackgroundResource(R.drawable.appexit_pre_sel);
					exitSelected = true;
				}
				break;
				// 反馈视频不能播放按钮
			case R.id.ib_ui : 
				if (videoNotPlaySelected) {
					videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_sel);
					videoNotPlaySelected = false;
				} else {
					videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_pre_sel);
					videoNotPlaySelected = true;
				}
				break;
				// 反馈绘本播放异常按钮
			case R.id.ib_nd : 
				if (bookSelected) {
					bookButton.setBackgroundResource(R.drawable.bookcaston_sel);
					bookSelected = false;
				} else {
					bookButton.setBackgroundResource(R.drawable.bookcaston_pre_sel);
					bookSelected = true;
				}
				break;
				// 反馈其他建议按钮
			case R.id.ib_other : 
				if (otherSelected) {
					otherButton.setBackgroundResource(R.drawable.other_sel);
					otherSelected = false;
				} else {
					otherButton.setBackgroundResource(R.drawable.other_pre_sel);
					otherSelected = true;
				}
				break;
				// 反馈提交按钮
			case R.id.button2 : 
				// When offline, nothing is read or checked; only the long no-network toast is
				// shown.
				if (NetworkUtils.isNetworkAvailable(this)) {
					address = addressEditText.getText().toString().trim();
					content = contentEditText.getText().toString().trim();
					// At least one category must be chosen; free text alone is rejected with the
					// choose-a-type toast.
					boolean flag = (functionSelected 
							|| exitSelected 
							|| bookSelected 
							|| otherSelected 
							|| videoNotPlaySelected);
					if (flag) {
						if (feedbackContent == null) {
							feedbackContent = new StringBuilder();
						}
						// Labels are appended in a fixed order (function, exit, book, other,
						// video-not-play) with no separator, followed by the text if non-empty.
						// Example: with function and other chosen and the text "lag", the body is
						// the function label, the other label and "lag" run together.
						if (functionSelected) {
							feedbackContent.append("视频卡顿");
						}
						if (exitSelected) {
							feedbackContent.append("应用异常退出");
						}
						if (bookSelected) {
							feedbackContent.append("图书播放卡顿");
						}
						if (otherSelected) {
							feedbackContent.append("其他问题");
						}
						if (videoNotPlaySelected) {
							feedbackContent.append("视频不能播放");
						}
						// The text was trimmed above, so whitespace-only input counts as empty and
						// adds nothing.
						if (!content.equals("")) {
							feedbackContent.append(content);
						}
						// 连接服务，提交用户反馈信息
						AsyncHttpClient client = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						// The address is sent trimmed but unchecked, so an empty field goes out as
						// an empty value.
						params.put("address", address);
						params.put("content", feedbackContent.toString());
						// The post returns at once; FeedbackResponseHandler, which receives this
						// activity, handles the reply later.
						client.post("http://tv.server.example/?m=Edu&a=feedback&version=2.1&from=qipo",
										params, new FeedbackResponseHandler(FeedbackActivity.this));
						// The body string was already taken by toString, so clearing the builder
						// here does not change the queued request.
						feedbackContent = null;
					} else {
						Toast.makeText(FeedbackActivity.this, "请选择反馈类型!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FeedbackActivity.this, "无网络,请检查您的网络连接状态...", 
									Toast.LENGTH_LONG).show();
				}
				break;

			default :
		}
	}
	
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The drawable depends on both focus and the flag. A focused button uses *_pre_sel when
		// chosen and *_sel when not; an unfocused one uses *_pre when chosen and *_nor when not.
		// The flags are only read here, never changed.
		if (hasFocus) {
			switch (v.getId()) {
				// 反馈功能按钮
				case R.id.ib_gn : 
					if (functionSelected) {
						functionButton.setBackgroundResource(R.drawable.videocaton_pre_sel);
					} else {
						functionButton.setBackgroundResource(R.drawable.videocaton_sel);
					}
					break;
					// 反馈异常退出按钮
				case R.id.ib_cz : 
					if (exitSelected) {
						exitButton.setBackgroundResource(R.drawable.appexit_pre_sel);
					} else {
						exitButton.setBackgroundResource(R.drawable.appexit_sel);
					}
					break;
					// 反馈视频不能播放按钮
				case R.id.ib_ui : 
					if (videoNotPlaySelected) {
						videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_pre_sel);
					} else {
						videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_sel);
					}
					break;
					// 反馈绘本播放异常按钮
				case R.id.ib_nd : 
					if (bookSelected) {
						bookButton.setBackgroundResource(R.drawable.bookcaston_pre_sel);
					} else {
						bookButton.setBackgroundResource(R.drawable.bookcaston_sel);
					}
					break;
					// 反馈其他建议按钮
				case R.id.ib_other : 
					if (otherSelected) {
						otherButton.setBackgroundResource(R.drawable.other_pre_sel);
					} else {
						otherButton.setBackgroundResource(R.drawable.other_sel);
					}
					break;
				case R.id.editText1:
					// Gaining focus on a text field hides the soft keyboard through that field's
					// window token, then gives the field its focused background.
					inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
					contentEditText.setBackgroundResource(R.drawable.feedback_et_sel);
					break;
				case R.id.editText2:
					inputMethodManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
					addressEditText.setBackgroundResource(R.drawable.feedback_et_sel);
					break;
				default : 
			}	
		} else {
			switch (v.getId()) {
			// 反馈功能按钮
			case R.id.ib_gn : 
				if (functionSelected) {
					functionButton.setBackgroundResource(R.drawable.videocaton_pre);
				} else {
					functionButton.setBackgroundResource(R.drawable.videocaton_nor);
				}
				break;
				// 反馈异常退出按钮
			case R.id.ib_cz : 
				if (exitSelected) {
					exitButton.setBackgroundResource(R.drawable.appexit_pre);
				} else {
					exitButton.setBackgroundResource(R.drawable.appexit_nor);
				}
				break;
				// 反馈视频不能播放按钮
			case R.id.ib_ui : 
				if (videoNotPlaySelected) {
					videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_pre);
				} else {
					videoNotPlayButton.setBackgroundResource(R.drawable.videonotplay_nor);
				}
				break;
				// 反馈绘本播放异常按钮
			case R.id.ib_nd : 
				if (bookSelected) {
					bookButton.setBackgroundResource(R.drawable.bookcaston_pre);
				} else {
					bookButton.setBackgroundResource(R.drawable.bookcaston_nor);
				}
				break;
				// 反馈其他建议按钮
			case R.id.ib_other : 
				if (otherSelected) {
					otherButton.setBackgroundResource(R.drawable.other_pre);
				} else {
					otherButton.setBackgroundResource(R.drawable.other_nor);
				}
				break;
			case R.id.editText1:
				// Losing focus only resets the field background; the keyboard is left as it is.
				contentEditText.setBackgroundResource(R.drawable.feedback_et_nor);
				break;
			case R.id.editText2:
				addressEditText.setBackgroundResource(R.drawable.feedback_et_nor);
				break;
			default : 
			}	
		}
	}


	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}
	
	
}
