/*
 * Carries update details: a version name, update time, download URL, an int version code and a
 * version log. Only version_code is numeric, so it is the one field that can be compared directly.
 * It reads 0 until set.
 */
package com.dorrilor.android.bclient.bean;

public class UpdateBean {
	/**
	 * version is text and is not parsed or compared here.
	 */
	private String  version;
	private String  update_time;
	private String  download_url;
	private int   version_code;
	private String version_log;
	
	public String getDownload_url() {
		return download_url;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public String getVersion() {
		return version;
	}
	public int getVersion_code() {
		return version_code;
	}
	
	public String getVersion_log() {
		return version_log;
	}
	
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
	public void setVersion_log(String version_log) {
		this.version_log = version_log;
	}

	/**
	 * version_code prints without quotes because it is an int.
	 */
	@Override
	public String toString() {
		return "UpdateBean{" +
				"version='" + version + '\'' +
				", update_time='" + update_time + '\'' +
				", download_url='" + download_url + '\'' +
				", version_code=" + version_code +
				", version_log='" + version_log + '\'' +
				'}';
	}
}
