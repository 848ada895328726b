/*
 * Gson fills the list from the Chapters key by the field's name, and getChapters returns null when
 * that key is absent.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Json/<sectionId>.json: the JSON key is Chapters.
 */
public class ChapterResponse implements Serializable {
    @Expose
    private List<Chapters> Chapters;

    public List<Chapters> getChapters() {
        return Chapters;
    }
}
