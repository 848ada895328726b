/*
 * Gson model for one lab test: the section it belongs to, its name, a file name and a list of
 * TopicLocations that link it to topics. Serializable lets an instance travel in a Bundle. Missing
 * keys leave fields null, including the list.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LabtestModel implements Serializable {


    @SerializedName("SectionName")
    @Expose
    private String SectionName;

    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * The field shares its name with its element type; Java tells them apart by context, so
     * List<TopicLocations> still names the type.
     */
    @SerializedName("TopicLocations")
    @Expose
    private List<TopicLocations> TopicLocations;

    @SerializedName("FileName")
    @Expose
    private String FileName;

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }
}
