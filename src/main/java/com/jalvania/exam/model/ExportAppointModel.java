package com.jalvania.exam.model;

import java.util.List;

/**
 * One day of an expert's appointment grid (a "dN" array of appointmentsetlist): the day's
 * header (week, years) taken from its first slot, and its slots.
 */
public class ExportAppointModel {
	private String week;
	private String years;
	private List<ExportTimeType> mExportTimeTypes;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public List<ExportTimeType> getmExportTimeTypes() {
		return mExportTimeTypes;
	}

	public void setmExportTimeTypes(List<ExportTimeType> mExportTimeTypes) {
		this.mExportTimeTypes = mExportTimeTypes;
	}
}
