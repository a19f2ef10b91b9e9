/*
 * Pairs a title with a list of SingleModel scores; the setter keeps the caller's list by
 * reference, so later changes to it show through getScore.
 */
package com.jalvania.exam.model;

import java.util.ArrayList;

public class CompareModel {

	private String title;
	
	private ArrayList<SingleModel> score;
	
	public void setTitle(String t){
		title = t;
	}
	
	public void setScore(ArrayList<SingleModel> sm){
		score = sm;
	}
	
	public String getTitle(){
		return title;
	}
	
	public ArrayList<SingleModel> getScore(){
		return score;
	}
}
