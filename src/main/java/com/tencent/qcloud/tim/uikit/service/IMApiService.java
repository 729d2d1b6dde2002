/*
 * Declares the Retrofit endpoints the chat module calls. Each is a POST relative to the Retrofit
 * base URL and returns the raw ResponseBody as an RxJava Observable, which a caller maps to a
 * bean, as the filter call does through SubscribeUtils with FilterResBean. Every method takes the
 * token as its first argument. All methods except filter put their arguments in the URL query
 * string despite the POST verb; filter sends its arguments form-encoded in the request body.
 */
package com.tencent.qcloud.tim.uikit.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IMApiService {

    @POST("api.php/User/getImId")
    Observable<ResponseBody> loadIdbyMobile(@Query("token") String token, @Query("mobile") String mobile);

    @POST("api.php/works/getZhiXingInfo")
    Observable<ResponseBody> loadZhiXingInfo(@Query("token") String token);

    @POST("api.php/works/getQuickReply")
    Observable<ResponseBody> loadCustomMsg(@Query("token") String token);

    @POST("api.php/works/getEmoticon")
    Observable<ResponseBody> loadCustomImg(@Query("token") String token);

    @POST("api.php/User/getStudentTypeInfo")
    Observable<ResponseBody> getStudentTypeInfo(@Query("token") String token, @Query("im_id") String im_id);

    @POST("api.php/works/getRandomCourse")
    Observable<ResponseBody> loadRandomCourse(@Query("token") String token);

    /**
     * getTeacherPsyMethodInfo looks an entry up by pid together with im_id, while
     * getTeacherPsyMethodInfo2 takes only qid.
     */
    @POST("api.php/works/getTeacherPsyMethodInfo")
    Observable<ResponseBody> getTeacherPsyMethodInfo(@Query("token") String token, @Query("pid") int pid, @Query("im_id") String im_id);

    @POST("api.php/works/getTeacherPsyMethodInfo2")
    Observable<ResponseBody> getTeacherPsyMethodInfo2(@Query("token") String token, @Query("qid") int qid);

    /**
     * The int arguments status and is_effect travel as their decimal text in the query string,
     * alongside pid and im_id.
     */
    @POST("api.php/works/updatePosTeacherPsyMethodInfo")
    Observable<ResponseBody> updatePosTeacherPsyMethodInfo(@Query("token") String token, @Query("pid") int pid,
                                                           @Query("status") int status, @Query("is_effect") int is_effect,
                                                           @Query("im_id") String im_id);

    @POST("api.php/works/getTeacherPsyQuestions")
    Observable<ResponseBody> loadTeacherQuestionList(@Query("token") String token,
                                                     @Query("menu") int menu,
                                                     @Query("pid") int pid);

    @POST("api.php/works/uploadTeacherOpinion")
    Observable<ResponseBody> uploadTeacherOpinion(@Query("token") String token,
                                                  @Query("pid") int pid,
                                                  @Query("content") String content);

    @POST("api.php/works/deletePsy")
    Observable<ResponseBody> deletePsy(@Query("token") String token,@Query("id") int id);

    /**
     * psyDizan and psyNoDizan take a Java parameter named id but send it under the query key zid,
     * so the server sees zid.
     */
    @POST("api.php/works/psyDizan")
    Observable<ResponseBody> psyDizan(@Query("token") String token,@Query("zid") int id);

    @POST("api.php/works/psyNoDizan")
    Observable<ResponseBody> psyNoDizan(@Query("token") String token,@Query("zid") int id);

    @FormUrlEncoded
    @POST("api.php/Index/filter")
    Observable<ResponseBody> filter(@Field("token") String token, @Field("words") String words);

    @POST("api.php/User/TeacherImToUserList")
    Observable<ResponseBody> loadTeacherContact(@Query("token") String token);

    @POST("api.php/User/imToUserList")
    Observable<ResponseBody> loadContactFromOwnerService(@Query("token") String token);
}
