/*
 * Declares the server endpoints as Retrofit calls. Each method returns an unexecuted Call with a
 * raw ResponseBody that the caller must parse, because no typed result is declared. GET methods
 * send no parameters. Form methods send their String arguments as url-encoded fields named by
 * @Field, and the two multipart methods upload a map of text parts plus five file slots. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance that builds this
 * interface. A Call runs once, so a retry needs clone().
 */
package com.torrarix.desirematerialtracker.interfaces;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {
    /**
     * A parameterless GET, so every user sends the same request.
     */
    @GET("API_MaterialGroup.aspx")
    Call<ResponseBody> getMaterialGroupNameList();

    @GET("API_UserList.aspx")
    Call<ResponseBody> getUserList();

    @GET("API_ToDept.aspx")
    Call<ResponseBody> getLocationTo();

    @GET("API_TransportOptions.aspx")
    Call<ResponseBody> getTransportOptions();

    @Multipart
    @POST("API_UpdateSendDetail.aspx")
    Call<ResponseBody> insertSendMaterial(@PartMap Map<String, RequestBody> body,
                                          @Part MultipartBody.Part file1,
                                          @Part MultipartBody.Part file2,
                                          @Part MultipartBody.Part file3,
                                          @Part MultipartBody.Part file4,
                                          @Part MultipartBody.Part file5);

    /**
     * Same shape as insertSendMaterial, so the same map-plus-five-files rules apply, and only the
     * target path differs.
     */
    @Multipart
    @POST("API_UpdateReceivedDetail.aspx")
    Call<ResponseBody> insertReceiveMaterial(@PartMap Map<String, RequestBody> body,
                                             @Part MultipartBody.Part file1,
                                             @Part MultipartBody.Part file2,
                                             @Part MultipartBody.Part file3,
                                             @Part MultipartBody.Part file4,
                                             @Part MultipartBody.Part file5);

    @FormUrlEncoded
    @POST("API_LoginWithFCMId.aspx")
    Call<ResponseBody> loginWithFcmId(@Field("UserName") String UserName,
                                      @Field("Password") String Password,
                                      @Field("IMEI") String IMEI,
                                      @Field("FCMId") String FCMId);

    /**
     * Twelve String fields passed by position, so callers must keep this exact order. Swapping
     * DateFrom and DateTo still compiles but sends the wrong filter. IsAdmin travels as text, not
     * a boolean.
     */
    @FormUrlEncoded
    @POST("API_StausReport.aspx")
    Call<ResponseBody> getStatusReport(@Field("UserId") String UserId,
                                       @Field("CompanyId") String CompanyId,
                                       @Field("IsAdmin") String IsAdmin,
                                       @Field("MISNo") String MISNo,
                                       @Field("DateFrom") String DateFrom,
                                       @Field("DateTo") String DateTo,
                                       @Field("ProductGroup") String ProductGroup,
                                       @Field("ProductName") String ProductName,
                                       @Field("SendFrom") String SendFrom,
                                       @Field("SendTo") String SendTo,
                                       @Field("Status") String Status,
                                       @Field("Type") String Type);

    /**
     * Logout sends only the user name and IMEI, without the FCMId that loginWithFcmId sends.
     */
    @FormUrlEncoded
    @POST("API_LogoutWithFCMId.aspx")
    Call<ResponseBody> logout(@Field("UserName") String UserName,
                              @Field("IMEI") String IMEI);

    @FormUrlEncoded
    @POST("API_Notifications.aspx")
    Call<ResponseBody> getNotificationList(@Field("UserId") String UserId,
                                           @Field("CompanyId") String CompanyId,
                                           @Field("IsAdmin") String IsAdmin);

    /**
     * Sends a single form field, and a null id leaves the form with no fields at all.
     */
    @FormUrlEncoded
    @POST("API_MaterialName.aspx")
    Call<ResponseBody> getMaterialNameList(@Field("ProductGroupId") String ProductGroupId);

    @FormUrlEncoded
    @POST("API_UserValidate.aspx")
    Call<ResponseBody> validateUser(@Field("UserId") String UserId,
                                    @Field("Password") String Password);

    /**
     * Takes the same UserId, CompanyId and IsAdmin triple as several other calls here. The
     * lowercase Java name isAdmin does not matter, because the field is sent as IsAdmin.
     */
    @FormUrlEncoded
    @POST("API_MaterialSendList.aspx")
    Call<ResponseBody> sendMatList(@Field("UserId") String UserId,
                                   @Field("CompanyId") String CompanyId,
                                   @Field("IsAdmin") String isAdmin);

    @FormUrlEncoded
    @POST("API_MaterialReceiveList.aspx")
    Call<ResponseBody> receiveMatList(@Field("UserId") String UserId,
                                      @Field("CompanyId") String CompanyId,
                                      @Field("IsAdmin") String isAdmin);

    /**
     * RecordId is sent as text, and the photo list comes back unparsed in the raw body.
     */
    @FormUrlEncoded
    @POST("API_ListOfPhotos.aspx")
    Call<ResponseBody> getImagesFromSender(@Field("RecordId") String RecordId);

    @FormUrlEncoded
    @POST("API_FromDept.aspx")
    Call<ResponseBody> getLocationFrom(@Field("UserId") String UserId,
                                       @Field("CompanyId") String CompanyId,
                                       @Field("IsAdmin") String isAdmin);

    @GET("API_ComapanyName.aspx")
    Call<ResponseBody> getCompanyName();

    /**
     * Posts the shared UserId, CompanyId and IsAdmin triple, and whatever the server returns
     * reaches the caller only as the raw body.
     */
    @FormUrlEncoded
    @POST("API_MaterialLastPendingList.aspx")
    Call<ResponseBody> updatePendingMIS(@Field("UserId") String UserId,
                                        @Field("CompanyId") String CompanyId,
                                        @Field("IsAdmin") String IsAdmin);

    @FormUrlEncoded
    @POST("API_CheckReceivePending.aspx")
    Call<ResponseBody> getCounterSendReceive(@Field("UserId") String UserId,
                                             @Field("CompanyId") String CompanyId,
                                             @Field("IsAdmin") String IsAdmin);
}
