package com.jalvania.exam.model;

/**
 * The answer texts of one list question, under the keys "A" to "E". D and E may be empty, and
 * AnswerAdapter then shows fewer rows. Parsed by fastjson.
 */
public class ChoiceModel {
    private String A;
    private String B;
    private String C;
    private String D;
    private String E;

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }
}
