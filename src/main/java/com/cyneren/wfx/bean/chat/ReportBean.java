package com.cyneren.wfx.bean.chat;

/**
 * A report: the reason picked (name, type) and what it is about (rel_id, rel_type).
 */
public class ReportBean {
    private String name;
    /**
     * type has a setter but no getter, so it is read from the field.
     */
    public String type;
    /**
     * rel_id and rel_type name the thing being reported, not the reason.
     */
    private String rel_id;
    private String rel_type;
    private String feedback;
    /**
     * screenshot has a getter but no setter, so it is only set through the public field.
     */
    public String screenshot;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRel_id() {
        return rel_id;
    }

    public void setRel_id(String rel_id) {
        this.rel_id = rel_id;
    }

    public String getRel_type() {
        return rel_type;
    }

    public void setRel_type(String rel_type) {
        this.rel_type = rel_type;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getScreenshot() {
        return screenshot;
    }

    /**
     * This is selection state for a list of reasons, not part of the reason itself. Its setter is
     * named setIsSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
