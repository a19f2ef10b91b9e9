/*
 * Holds the data for a version update: a version name, a numeric version code, a download address
 * and a prompt text, through plain getters and setters.
 */
package com.jalvania.exam.model;

/**
 * 
 * @description 版本更新模型
 */
public class UpdateInfo {
	private String verName;
	/**
	 * A double, so versions compare numerically, e.g. 10.0 is greater than 9.0, where text
	 * comparison would put "10" before "9".
	 */
	private double verCode;
	private String downloadApkUrl;
	private String prompt;

	public String getDownloadApkUrl() {
		return downloadApkUrl;
	}

	public void setDownloadApkUrl(String downloadApkUrl) {
		this.downloadApkUrl = downloadApkUrl;
	}

	public double getVerCode() {
		return verCode;
	}

	public void setVerCode(double verCode) {
		this.verCode = verCode;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

}
