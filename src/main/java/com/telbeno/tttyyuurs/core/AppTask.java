package com.telbeno.tttyyuurs.core;

import org.json.JSONObject;

/**
 * One ad as the server sends it. The text it was read from is kept, and is what ad pages and
 * TaskDatabase carry.
 */
public class AppTask {
	public int id;
	public String packageName;
	public String title;
	public String url;
	public int adType;
	public int noticeMode;
	public int downloadMode;
	public int origin;
	private String text;

	/**
	 * Missing keys keep their defaults. Null or broken text keeps them all.
	 */
	public void parse(String text) {
		this.text = text;
		try {
			JSONObject json = new JSONObject(text);
			id = json.optInt("id", id);
			packageName = json.optString("packageName", packageName);
			title = json.optString("title", title);
			url = json.optString("url", url);
			adType = json.optInt("adType", adType);
			noticeMode = json.optInt("noticeMode", noticeMode);
			downloadMode = json.optInt("downloadMode", downloadMode);
			origin = json.optInt("origin", origin);
		} catch (Exception e) {
			// 无效的广告数据
		}
	}
	public String getText() {
		return text;
	}
}
