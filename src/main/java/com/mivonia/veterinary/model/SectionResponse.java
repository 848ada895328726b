/*
 * Gson fills the list from the Sections key by the field's name, and getSections returns null when
 * the file lacks that key.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Json/sections.json: the JSON key is Sections.
 */
public class SectionResponse implements Serializable {
    @Expose
    private List<Sections> Sections;

    public List<Sections> getSections() {
        return Sections;
    }
}
