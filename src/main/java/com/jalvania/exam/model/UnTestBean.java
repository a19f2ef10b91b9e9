package com.jalvania.exam.model;

/**
 * Reply of one page of the tests not yet taken: each entry has a title, the test's name
 * (mind_test, confidence_test, teacher_happiness, emotion_control, vocational_value) and jump_url
 * (a category id, or a web address to open instead). Parsed by fastjson.
 */
public class UnTestBean extends IsTestBean {
}
