package com.jalvania.exam.model;

/**
 * One topic type of topictypelist: {id, name, status, sort}, all Strings; the publish screens
 * fill it from the reply and show/send its name and id.
 */
public class TopicTypeModel {
	private String id;
	private String name;
	private String status;
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
