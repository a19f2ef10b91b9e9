package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the question list: code (0 = success) and data with the stage and wording type of the
 * questionnaire and its questions. Parsed by fastjson, which fills the list as an ArrayList.
 */
public class ReviewQuesModel {
    private int code;
    private DataModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public static class DataModel {
        private int stage;
        /**
         * 1 when a parent answers about the child (the 他 wording).
         */
        private int type;
        private List<QuestionModel> questions;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<QuestionModel> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionModel> questions) {
            this.questions = questions;
        }
    }
}
