/*
 * Plain holder for one search result parsed from JSON: Gson fills the private fields by reflection
 * and callers read them through the getters, so the class has no logic of its own. Every value
 * stays a String exactly as received, ids and sort key included. If a key is absent from the
 * reply, Gson leaves that field null. @Expose only matters when the Gson instance is built to skip
 * unannotated fields.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

public class SearchContentResponse {
    /**
     * Under Gson's default naming the capitalised field names are the JSON keys. Renaming
     * IntKeywordMatch to intKeywordMatch would make Gson look for a different key, and the field
     * would stay null with no error.
     */
    @Expose
    private String IntKeywordMatch;
    /**
     * Ids are kept as text, so compare them with equals, not ==. "007" and "7" count as different
     * ids.
     */
    @Expose
    private String SectionId;
    @Expose
    private String SectionTitle;
    @Expose
    private String ChapterId;
    @Expose
    private String ChapterTitle;
    @Expose
    private String TopicId;
    @Expose
    private String TopicTitle;
    @Expose
    private String Keywords;
    @Expose
    private String TopicUrl;
    @Expose
    private String SubTopicTitle;
    @Expose
    private String SubTopicAnchor;
    @Expose
    private String FigureDescription;
    @Expose
    private String FigureCopyRight;
    @Expose
    private String RelatedTopicId;
    @Expose
    private String RelatedTopicTitle;
    @Expose
    private String ContentType;
    /**
     * Held as text, so any ordering on it compares character by character: "10" sorts before "9"
     * unless the value is parsed first.
     */
    @Expose
    private String SortIndex;

    /**
     * Unlike the other fields this one is lowercase, so under default naming it is read from the
     * key "synonyms", not "Synonyms".
     */
    @Expose
    private String synonyms;

    public String getIntKeywordMatch() {
        return IntKeywordMatch;
    }

    public void setIntKeywordMatch(String intKeywordMatch) {
        IntKeywordMatch = intKeywordMatch;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getSectionTitle() {
        return SectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        SectionTitle = sectionTitle;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public String getChapterTitle() {
        return ChapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        ChapterTitle = chapterTitle;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public String getTopicUrl() {
        return TopicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        TopicUrl = topicUrl;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getSubTopicTitle() {
        return SubTopicTitle;
    }

    public void setSubTopicTitle(String subTopicTitle) {
        SubTopicTitle = subTopicTitle;
    }

    public String getSubTopicAnchor() {
        return SubTopicAnchor;
    }

    public void setSubTopicAnchor(String subTopicAnchor) {
        SubTopicAnchor = subTopicAnchor;
    }

    public String getFigureDescription() {
        return FigureDescription;
    }

    public void setFigureDescription(String figureDescription) {
        FigureDescription = figureDescription;
    }

    public String getFigureCopyRight() {
        return FigureCopyRight;
    }

    public void setFigureCopyRight(String figureCopyRight) {
        FigureCopyRight = figureCopyRight;
    }

    public String getRelatedTopicId() {
        return RelatedTopicId;
    }

    public void setRelatedTopicId(String relatedTopicId) {
        RelatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicTitle() {
        return RelatedTopicTitle;
    }

    public void setRelatedTopicTitle(String relatedTopicTitle) {
        RelatedTopicTitle = relatedTopicTitle;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(String sortIndex) {
        SortIndex = sortIndex;
    }
}
