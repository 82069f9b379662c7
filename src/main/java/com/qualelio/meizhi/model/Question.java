/*
 * Parses a quiz question from a JSON reply. When error is 0 it reads id, title and answer and
 * copies each option into a string array. A JSONException before the object exists, or a nonzero
 * error, returns null; one after creation returns the partly filled question.
 */
package com.qualelio.meizhi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualelio.meizhi.util.LogUtil;

public final class Question {
	/** 题目的id */
	private String id;
	/** 题目的标题 */
	private String title;
	/** 题目标题对应的正确答案 */
	private String answer;
	/** 选项列表 */
	private String options[];

	@SuppressWarnings("unchecked")
	public static Question parseQuestion(String jsonString) {
		
		// This three-slot array is replaced once the option array is read, so four options give a
		// four-element array.
		String[] optionList=new String[3];
		Question question = null;
		try {
			LogUtil.logError("解析", "==="+jsonString);
			JSONObject json = new JSONObject(jsonString);
			int error = json.getInt("error");
			if (error == 0) {
				question = new Question();
				// 获取id
				question.id = json.getString("id");
				// 获取问题
				question.title = json.getString("title");
				// 获取答案
				question.answer = json.getString("answer");
				// 获取选项列表
				JSONArray optionArray = json.getJSONArray("option");
				optionList = new String[optionArray.length()];
				for (int j = 0; j < optionArray.length(); j++) {
					// Each option is turned into text with toString, so a number such as 3 becomes
					// "3".
					LogUtil.logError("=======", optionArray.get(j).toString()+"-----------");
					optionList[j] = optionArray.get(j).toString();
				}
				question.options=optionList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return question;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	
	/**
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	
	/**
	 * @return the optionList
	 */
	public String[] getOptions() {
		return options;
	}

}
