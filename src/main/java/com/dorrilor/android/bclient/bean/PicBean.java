/*
 * Holds a picture URL and an id as text. Its toString labels the output act_choose_pic_picBean
 * rather than PicBean.
 */
package com.dorrilor.android.bclient.bean;

public class PicBean {
	private String pic_url;
	private String id;
	
	public String getId() {
		return id;
	}
	
	public String getPic_url() {
		return pic_url;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	@Override
	public String toString() {
		return "act_choose_pic_picBean{" + "pic_url='" + pic_url + '\'' + ", id='" + id + '\'' + '}';
	}
}
