/*
 * Declares the HTTP GET requests. Retrofit builds the implementation at runtime, and each method
 * returns an unstarted Call that does nothing until execute() or enqueue() runs it; a Call runs
 * once, and clone() gives a fresh one for a retry. Apart from getVideo, every method takes the
 * endpoint as an already-encoded path placed after the host root, plus optional query values. The
 * reply is converted to the type named in the Call, except the download, which stays a raw
 * ResponseBody.
 */
package com.mivonia.veterinary.services;

import com.mivonia.veterinary.model.Assets;
import com.mivonia.veterinary.model.ChapterResponse;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.ContentVersionModel;
import com.mivonia.veterinary.model.DrugResponse;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.NewsResponse;
import com.mivonia.veterinary.model.QuizResponse;
import com.mivonia.veterinary.model.SectionResponse;
import com.mivonia.veterinary.model.ShareUrlResponse;
import com.mivonia.veterinary.model.SubTopicResponse;
import com.mivonia.veterinary.model.TopicSync;
import com.mivonia.veterinary.model.VersionNumResponse;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.model.VideokeyResponse;
import com.mivonia.veterinary.ui.video.VideoData;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitApi {
    /**
     * The leading slash makes the path absolute, so it replaces any path in the base URL instead
     * of appending to it. encoded = true keeps slashes, so "api/sections" becomes
     * "/api/sections?version=...". A query argument passed as null is left out of the URL.
     */
    @GET("/{path}")
    Call<SectionResponse> getSectionResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language,@Query("menu") String menu);

    @GET("/{path}")
    Call<ChapterResponse> getChapterResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("sectionid") String sectionid);

    /**
     * Identical in parameters and return type to getLabValuesDetailResponse below. The two build
     * the same request for the same arguments and differ only in the path a caller passes.
     */
    @GET("/{path}")
    Call<SubTopicResponse> getSubTopicResponseResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("itemid") String itemid, @Query("itemtype") String itemtype);

    @GET("/{path}")
    Call<SubTopicResponse> getLabValuesDetailResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("itemid") String itemid, @Query("itemtype") String itemtype);


    /**
     * The wide overload, with eight query values, all Strings, so pageno must be turned into text
     * before the call. Java picks this overload over the four-argument one by argument count.
     */
    @GET("/{path}")
    Call<NewsResponse> getNewsResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("lastupdateddate") String lastupdateddate, @Query("pageno") String pageno, @Query("type") String type, @Query("filterby") String filterby, @Query("brand") String brand);

    /**
     * Shares the name of the call above but decodes a JSON array into MediaResponse items instead
     * of one NewsResponse.
     */
    @GET("/{path}")
    Call<List<MediaResponse>> getNewsResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country);

    /**
     * The seven-query overload further down adds lastupdateddate and brand. Because null queries
     * are dropped, calling that one with two nulls sends the same URL as this one.
     */
    @GET("/{path}")
    Call<List<MediaResponse>> getResourceResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("mediatype") String mediatype);

    /**
     * Same parameters as the short getResourceResponse, but the array is decoded into
     * VideoResponse items.
     */
    @GET("/{path}")
    Call<List<VideoResponse>> getVideoResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("mediatype") String mediatype);

    @GET("/{path}")
    Call<List<MediaResponse>> getResourceResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("mediatype") String mediatype, @Query("lastupdateddate") String lastupdateddate, @Query("brand") String brand);

    /**
     * Takes only the path, so the URL is the host root plus this path with no added query.
     */
    @GET("/{path}")
    Call<VideokeyResponse> getvideoKeyResponse(@Path(encoded = true, value = "path") String path);

    @GET
    Call<VideoData> getVideo(@Header("BCOV-Policy") String BCOVPolicy, @Url String url);

    /**
     * The three-query overload further down omits brand, so a null brand here yields the same URL
     * as that form.
     */
    @GET("/{path}")
    Call<TopicSync> getTopicSyncResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("brand") String brand);

    @GET("/{path}")
    Call<List<ChapterTopics>> getLabValuesResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country);

    /**
     * Same parameters as the sub-topic call, but expects a bare array of Assets rather than an
     * object wrapping one.
     */
    @GET("/{path}")
    Call<List<Assets>> getTopicAssertResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("itemid") String itemid, @Query("itemtype") String itemtype);

    /**
     * The body is converted to a single Boolean, so the reply has to be a bare true or false. id
     * and content travel in the query string of the URL.
     */
    @GET("/{path}")
    Call<Boolean> getUserOperationResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("brand") String brand, @Query("id") String id, @Query("content") String content, @Query("platform") String platform);

    @GET("/{path}")
    Call<TopicSync> getTopicSyncResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language);

    @GET("/{path}")
    Call<ContentVersionModel> getContentVersionResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("brand") String brand);

    @GET("/{path}")
    Call<ShareUrlResponse> getURLResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("itemid") String itemid);

    /**
     * Retrofit encodes the url value, so characters such as '&' or '?' inside it stay within this
     * one parameter instead of splitting the query.
     */
    @GET("/{path}")
    Call<QuizResponse> getQuizResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("topicname") String topicname, @Query("brand") String brand, @Query("url") String url);

    @GET("/{path}")
    Call<DrugResponse> getDrugDetails(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("country") String country, @Query("name") String name);

    /**
     * The content package (a zip of the content folder), read as it arrives.
     */
    @Streaming
    @GET("/{path}")
    Call<ResponseBody> getDownloadContent(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("content") String content);

    @GET("/{path}")
    Call<VersionNumResponse> getVersionNumResponse(@Path(encoded = true, value = "path") String path, @Query("version") String version, @Query("language") String language, @Query("brand") String brand);
}
