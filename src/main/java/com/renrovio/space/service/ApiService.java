/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the implementation
 * and resolves each relative path against the base URL of the Retrofit instance that creates it.
 * Each call returns an RxJava Observable of the raw ResponseBody, which the subscriber must read
 * and parse itself, and no request is sent until that Observable is subscribed. Parameters travel
 * in two ways: three methods use @FormUrlEncoded with @Field or @FieldMap and put values in a form
 * body, while the other POST methods use @Query or @QueryMap and put them in the URL query string
 * with an empty body. Most calls pass a separate String parameter named token next to their other
 * arguments.
 */
package com.renrovio.space.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Only the annotations and parameter types shape the request. Renaming a Java method is harmless,
 * but changing a path string, a query or field name, or a parameter type changes what the server
 * receives. Map and int values are written as their string form.
 */
public interface ApiService {


    @POST("api.php/Index/register")
    @FormUrlEncoded
    Observable<ResponseBody> regist(
            @FieldMap Map<String, Object> map
    );

    @POST("api.php/Index/cancellation")
    @FormUrlEncoded
    Observable<ResponseBody> unRegist(
        @Field("token") String token
    );

    /**
     * 验证码登录
     */
    @POST("user/loginUserSmsCode")
    Observable<ResponseBody> loginyzm(
            @QueryMap Map<String, Object> map
    );

    /**
     * 登录
     */
    @POST("api.php/Index/login")
    Observable<ResponseBody> login(
            @QueryMap Map<String, Object> map
    );


    /**
     * 通过id获取用户信息
     */
    @POST("api.php/User/getUserInfo")
    Observable<ResponseBody> loginById(
            @Query("memberId") String memberId
    );


    /**
     * 验证码
     */
    @POST("api.php/Index/sendCode")
    Observable<ResponseBody> sendCode(
            @Query("mobile") String mobile

    );

    /**
     * 忘记密码
     */
    @POST("api.php/Index/retLoginPwd")
    Observable<ResponseBody> forgetPassword(
            @QueryMap Map<String, Object> map

    );

    /**
     * 检查成长姓
     *
     * @param number 学号
     */
    @POST("api.php/User/checkStudentId")
    Observable<ResponseBody> checkStudentId(
            @Query("number") String number
    );


    /**
     * 绑定用户
     */
    @POST("api.php/User/userBind")
    Observable<ResponseBody> bindUser(
            @Query("token") String token,
            @QueryMap Map<String, Object> map
    );


    /**
     * loadSchoolList sends a POST with no parameters and an empty body. The caller decides how to
     * read the list out of the raw response.
     */
    @POST("api.php/Index/getSchoolList")
    Observable<ResponseBody> loadSchoolList(

    );

    /**
     * school_id is declared as a String, so a numeric id must be converted by the caller. If
     * school_id is null, Retrofit drops the parameter from the query string entirely instead of
     * sending an empty value.
     */
    @POST("api.php/Index/getClassList")
    Observable<ResponseBody> loadClassList(
            @Query("school_id") String school_id
    );

    /**
     * loadXuejiList declares no token or other parameter, so the request has no query string and
     * an empty body.
     */
    @POST("api.php/User/getXuejiList")
    Observable<ResponseBody> loadXuejiList();

    /**
     * 更新用户信息
     *
     * @param token
     * @param map
     */
    @POST("api.php/User/updUserInfo")
    Observable<ResponseBody> updateUserInfo(
            @Query("token") String token,
            @QueryMap Map<String, Object> map
    );


    /**
     * 用户意见反馈
     */
    @POST("api.php/User/proposal")
    Observable<ResponseBody> feedback(
            @Query("token") String token,
            @Query("content") String content

    );


    @GET("api.php/Index/version")
    Observable<ResponseBody> checkVersion(

    );


    /**
     * 获取公告
     *
     * @param token
     */
    @POST("api.php/Index/getAnnoucement")
    Observable<ResponseBody> getAnnoucement(
            @Query("token") String token

    );

    /**
     * 阅读公告
     *
     * @param aid
     */
    @POST("api.php/Index/readAnnoucement")
    Observable<ResponseBody> readAnnoucement(
            @Query("token") String token,
            @Query("aid") int aid

    );


    /**
     * 上传图片
     *
     * @param files
     */
    @Multipart
    @POST("api.php/Index/uploader")
    Observable<ResponseBody> uploadImage(
            @Part List<MultipartBody.Part> files
    );


    /**
     * 课程列表
     *
     * @param token
     */
    @POST("api.php/Kecheng/KechengHotList")
    Observable<ResponseBody> loadCourse(
            @Query("token") String token,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * loadDiarySpinner and the diary calls after it identify the user only through the token query
     * parameter. The int id of editDiary and deleteDiary is written into the query as a decimal
     * string, for example id=42.
     */
    @POST("api.php/Diary/getDiarySpinner")
    Observable<ResponseBody> loadDiarySpinner(
            @Query("token") String token

    );

    /**
     * 获取涂鸦数据
     *
     * @param year 年份获取涂鸦数据
     */
    @POST("api.php/Diary/getDiaryInfo")
    Observable<ResponseBody> loadDiaryInfo(
            @Query("token") String token,
            @Query("year") String year

    );


    /**
     * 新增日记
     */
    @POST("api.php/Diary/addDiary")
    Observable<ResponseBody> addDiary(
            @Query("token") String token,
            @Query("content") String content

    );

    /**
     * 编辑日记
     */
    @POST("api.php/Diary/editDiary")
    Observable<ResponseBody> editDiary(
            @Query("token") String token,
            @Query("id") int id,
            @Query("content") String content

    );


    /**
     * 删除日记
     */
    @POST("api.php/Diary/deleteDiary")
    Observable<ResponseBody> deleteDiary(
            @Query("token") String token,
            @Query("id") int id
    );


    /**
     * 获取语言文字
     */
    @POST("api.php/User/getTalkInfo")
    Observable<ResponseBody> getTalkInfo(

    );

    /***
     * 获取成长姓列表
     */
    @POST("api.php/user/getChildrenList")
    Observable<ResponseBody> loadChilder(@Query("token") String token);


    /**
     * @param token
     * @param studentId 切换成长姓
     */
    @POST("api.php/user/switchChildren")
    Observable<ResponseBody> setChooseChilder(
            @Query("token") String token,
            @Query("studentId") String studentId
    );

    /**
     * 轮播图
     */
    @POST("api.php/User/getZXBannerList")
    Observable<ResponseBody> loadBanner(
            @Query("token") String token
    );

    /**
     * 教师获取绑定的学校列表
     *
     * @param token
     */
    @POST("api.php/works/getTeacherBindSchool")
    Observable<ResponseBody> loadSchool(
            @Query("token") String token
    );


    /**
     * 获取学校下的班级
     *
     * @param token
     * @param schoolId 学校id
     */
    @POST("api.php/works/getTeacherBindClass")
    Observable<ResponseBody> loadClass(
            @Query("token") String token,
            @Query("schoolId") String schoolId
    );


    /**获取大赛父级列表
     * @param pageIndex
     */
    @POST("api.php/Works/parentList")
    Observable<ResponseBody> loadBigRingParent(
            @Query("pageIndex") int pageIndex
    );

    /**获取大赛子级列表
     * @param pageIndex
     * @param parentId 父级id
     */
    @POST("api.php/Works/sonList")
    Observable<ResponseBody> loadBigRingSon(
            @Query("pageIndex") int pageIndex,
            @Query("parentId") int parentId
    );

    /**获取大赛子级详情
     * @param id
     */
    @POST("api.php/Works/sonItem")
    Observable<ResponseBody> loadBigRingDetails(
            @Query("id") int id
    );


    /**提交参赛作品
     * @param token
     * @param map
     */
    @POST("api.php/Works/releaseSon")
    Observable<ResponseBody> commitWorks(
            @Query("token") String token,
            @QueryMap Map<String, Object> map
    );


    /**获取老师端评星类型
     */
    @POST("api.php/works/getScoreType")
    Observable<ResponseBody> loadScoreList(
    );


    /***
     * 删除我的比赛作品
     * @param token
     * @param worksId
     */
    @POST("api.php/works/delUserWorks")
    Observable<ResponseBody> delect(
        @Query("token")String token,
        @Query("worksId")int worksId
    );


    /**
     * 点赞
     * @param token
     * @param worksId
     */
    @POST("api.php/works/addWorkLike")
    Observable<ResponseBody> tolike(
        @Query("token")String token,
        @Query("workId")int worksId
    );

    /**评分
     * @param token
     * @param worksId
     * @param score
     */
    @POST("api.php/works/addWorkScore")
    Observable<ResponseBody> toscore(
        @Query("token")String token,
        @Query("workId")int worksId,
        @Query("score")int score
    );


    /**老师可以获取所绑定班级的学生发布的作品。
     * @param token
     * @param map
     */
    @POST("api.php/works/studentWorksList")
    Observable<ResponseBody> loadStudentWorks(
        @Query("token")String token,
        @QueryMap Map<String, Object> map
    );


    /**举报
     * @param token
     * @param toName
     * @param content
     */
    @POST("api.php/Index/jubao")
    @FormUrlEncoded
    Observable<ResponseBody> report(
        @Field("token") String token,
        @Field("to_name") String toName,
        @Field("content") String content
    );


    /**获取用户已获赞，已获评分等
     * @param token
     */
    @POST("api.php/User/getStudentPsyInfo")
    Observable<ResponseBody> getStuPsyInfo(
        @Query("token")String token
    );


    /**修改密码
     * @param token
     */
    @POST("api.php/User/updUserPwd")
    Observable<ResponseBody> modifyPassword(
        @Query("token")String token,
        @QueryMap Map<String, Object> map
    );


    /**
     * 获取我的作品
     * @param page
     */
    @POST("api.php/works/userWorkList")
    Observable<ResponseBody> loadMyWorks(
        @Query("token")String token,
        @Query("pageIndex")int page
    );

    /**游客注册
     * @param role
     */
    @POST("api.php/Index/registerVisitor")
    Observable<ResponseBody> registerVisitor(
        @Query("role")int role
    );


    /**获取邀请码
     * @param token
     */
    @POST("api.php/Index/getInvitedId")
    Observable<ResponseBody> getInvitedId(
        @Query("token")String token
    );


    /**检查邀请码
     * @param token
     * @param inviteId
     */
    @POST("api.php/Index/checkInviteId")
    Observable<ResponseBody> checkInviteId(
        @Query("token")String token,
        @Query("inviteId")String inviteId
    );

    /**更新邀请码
     * @param token
     * @param inviteId
     */
    @POST("api.php/Index/updateInviteId")
    Observable<ResponseBody> updateInviteId(
        @Query("token")String token,
        @Query("inviteId")String inviteId
    );

    /**
     * @param uids
     */
    @POST("api.php/User/sayhello")
    Observable<ResponseBody> loadSpeaker(
        @Query("uids")String uids
    );




    /**
     * updateAFromMain and the method below it share the Welcome path prefix and differ only in the
     * last path segment. Each sends only the token as a query parameter.
     */
    @POST("api.php/Welcome/updateAFromMain")
    Observable<ResponseBody> updateAFromMain(
        @Query("token")String token
    );

    /**
     * As with every method here, the subscriber must read or close the emitted ResponseBody.
     * OkHttp keeps the underlying connection tied up until the body is closed.
     */
    @POST("api.php/Welcome/updateXgFromMain")
    Observable<ResponseBody> updateXgFromMain(
        @Query("token")String token
    );
}
