package com.jalvania.exam.model;

/**
 * One question of a questionnaire: id, area and aim (sent back with the answer), an image address,
 * the question text, its type ("1" = the radio row, "2" = the A to E list of choice) and, filled in
 * on the screen, the chosen index select (-1 = none yet) and the seconds taken, usetime. Parsed by
 * fastjson.
 */
public class QuestionModel {
    private String id;
    private String area;
    private String aim;
    private String image;
    private String content;
    private String type;
    private ChoiceModel choice;
    private int select = -1;
    private int usetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChoiceModel getChoice() {
        return choice;
    }

    public void setChoice(ChoiceModel choice) {
        this.choice = choice;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getUsetime() {
        return usetime;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }
}
