/*
 * Carries thirteen string fields, each with a getter and setter that store and return the value
 * unchanged. Every field is null until set, and nothing is parsed or checked. It is Serializable
 * and serves as the element type of the index_recommand lists in IndexData and GroupBuyList.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class IndexRecommand implements Serializable {
	private String title;
	private String type;
	/**
	 * Held as text, so sorting entries by this value as strings puts "10" before "9"; parse it
	 * first for numeric order.
	 */
	private String show_index;
	private String description;
	private String page_url;
	private String article_id;
	private String image_path;
	private String city_id;
	private String rid;
	private String activity_id;
	/**
	 * A String here but an int in GroupBuyList. Converting with Integer.parseInt throws
	 * NumberFormatException when this is null or not a number.
	 */
	private String ticket_type;
	private String activity_tag;
	private String tag_list_title;

	public String getTag_list_title() {
		return tag_list_title;
	}

	public void setTag_list_title(String tag_list_title) {
		this.tag_list_title = tag_list_title;
	}

	public String getActivity_tag() {
		return activity_tag;
	}

	public void setActivity_tag(String activity_tag) {
		this.activity_tag = activity_tag;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getShow_index() {
		return show_index;
	}

	public void setShow_index(String show_index) {
		this.show_index = show_index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
