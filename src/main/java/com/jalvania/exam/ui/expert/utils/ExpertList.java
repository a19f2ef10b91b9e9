package com.jalvania.exam.ui.expert.utils;

/**
 * One entry of the expert screens' filter menus: the id sent to the server and the name shown.
 */
public class ExpertList {
	private String name;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
