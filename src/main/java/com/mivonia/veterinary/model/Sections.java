/*
 * Serializable pair of a section title and id, filled by Gson from the same-named JSON keys. Both
 * fields are Strings, so Java serialization can carry instances.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Sections implements Serializable {
    @Expose
    private String Title;
    @Expose
    private String SectionId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }
}
