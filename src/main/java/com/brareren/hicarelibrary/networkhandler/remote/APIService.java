/*
 * Declares the Retrofit contract for the app's REST back end. Each abstract method maps to one
 * HTTP request, and Retrofit generates the implementation at runtime. That implementation fills
 * the URL template from @Path arguments, appends @Query values, adds @Header values and serializes
 * @Body objects with the configured converter. Every call returns an RxJava Single, which sends
 * the request only when subscribed and then emits either the decoded response or an error. Most
 * endpoints are scoped by a client id and a user id in the path, covering mail, SMS, chat, calls,
 * profile data, scheduling, nurse check-in and vital readings. The interface holds no state, so
 * callers decide the order in which requests are chained.
 */
package com.brareren.hicarelibrary.networkhandler.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.UploadSingleFileResponse;
import com.brareren.hicarelibrary.communication.model.AddEventResponse;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceRequest;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceResponse;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.ChainDetail;
import com.brareren.hicarelibrary.communication.model.ChainDetailV1;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.communication.model.ChatUserChainDetails;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.DeleteSmailModel;
import com.brareren.hicarelibrary.communication.model.EmailModel;
import com.brareren.hicarelibrary.communication.model.ForwordMail;
import com.brareren.hicarelibrary.communication.model.MarkSmailRequest;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.ModelUpdateDraft;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.RequestSmailDelete;
import com.brareren.hicarelibrary.communication.model.SMSUpdateUnread;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.SendChatRequest;
import com.brareren.hicarelibrary.communication.model.SendMailResponse;
import com.brareren.hicarelibrary.communication.model.SendTextRequest;
import com.brareren.hicarelibrary.communication.model.SendTextResponse;
import com.brareren.hicarelibrary.communication.model.SmailReadUnReadRequest;
import com.brareren.hicarelibrary.communication.model.SmsComposeResoponse;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.communication.model.SmsReplyResponse;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.communication.model.TextContactsResponse;
import com.brareren.hicarelibrary.communication.model.UnreadCount;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.profile.model.EthnicityResponse;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.RaceResponse;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.profile.model.UserListResponse;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.AddEventRequest;
import com.brareren.hicarelibrary.schedule.model.AppointmentDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.AppointmentSlotsResponse;
import com.brareren.hicarelibrary.schedule.model.AttachmentsResponse;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.CancelModel;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.schedule.model.ConsultationNotesModel;
import com.brareren.hicarelibrary.schedule.model.ContactListResponse;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.CreateEventRequest;
import com.brareren.hicarelibrary.schedule.model.CreateEventResponse;
import com.brareren.hicarelibrary.schedule.model.CreateHomeVisitRequest;
import com.brareren.hicarelibrary.schedule.model.CreateHomeVisitResponse;
import com.brareren.hicarelibrary.schedule.model.CreateVideoConsultationRequest;
import com.brareren.hicarelibrary.schedule.model.CreateVideoConsultationResponse;
import com.brareren.hicarelibrary.schedule.model.DiagnosisModel;
import com.brareren.hicarelibrary.schedule.model.DoctorListByPatientResponse;
import com.brareren.hicarelibrary.schedule.model.DoctorListResponse;
import com.brareren.hicarelibrary.schedule.model.EventDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.EventRepeatTimeListResponse;
import com.brareren.hicarelibrary.schedule.model.HomeVisitDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInOutResponse;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInRequest;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInStatusResponse;
import com.brareren.hicarelibrary.schedule.model.NurseCheckOutRequest;
import com.brareren.hicarelibrary.schedule.model.PatientListResponse;
import com.brareren.hicarelibrary.schedule.model.ReminderTimeListResponse;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.brareren.hicarelibrary.schedule.model.VideoConsultationDetailsResponse;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceNotes;
import com.brareren.hicarelibrary.vitalsreadings.model.InsertManualReadingModel;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths that begin with a slash are resolved from the host root of the base URL, while paths
 * without one are resolved relative to the base URL's own path. Both forms hit the same server
 * only when the base URL has no path segment. Keep this in mind before adding or removing a
 * leading slash on any endpoint below.
 */
public interface APIService {
    /**
     * POST with no parameters at all: Retrofit sends an empty request body, and the reply is left
     * as a raw Gson JsonObject for the caller to pick apart.
     */
    @POST("auth/getcountries")
    Single<JsonObject> getCountries();

    @FormUrlEncoded
    @POST("auth/getstatesforcountry")
    Single<JsonObject> getState(@Field("countryID") int country_id);

    /**
     * Shares its URL with createVideoConsultation, the other createEvent overload and
     * createHomeVisit. Only the body type tells the server what kind of schedule entry to create,
     * and the reply is parsed into whichever response type the method declares.
     */
    @POST("api/v1/clients/{ClientId}/users/{userID}/schedules")
    Single<AddEventResponse> createEvent(@Path("ClientId") int client_id,
                                         @Path("userID") int userId, @Body AddEventRequest request);

    /**
     * Same POST as createEvent, but with a video-conference body. Path values are bound by their
     * annotation names, not by argument position.
     */
    @POST("api/v1/clients/{ClientId}/users/{userID}/schedules")
    Single<AddVideoConferenceResponse> createVideoConsultation(@Path("ClientId") int client_id,
                                                               @Path("userID") int userId, @Body AddVideoConferenceRequest request);

    /**
     * start=1 and end=100 are fixed in the template, so at most that window is requested. The
     * label query is appended after them, and a null label is left out of the URL. The arguments
     * come in userId, clientId order even though the URL lists the client first, so swapping two
     * ints here compiles but sends the wrong ids.
     */
    @GET("/api/v2/clients/{ClientId}/users/{userID}/messages/chains/{chainID}?start=1&end=100")
    Single<ChainDetailV1> getChainV1(@Path("userID") int userId,
                                     @Path("ClientId") int clientId, @Path("chainID") int chainId, @Query("label") String label);

    // compose mail api
    @POST("api/v2/clients/{ClientId}/users/{userID}/messages/compose")
    Single<SendMailResponse> sendMail(@Body JsonObject request, @Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * Uses the v1 senddraft route rather than v2 compose, but takes the same raw JSON body and
     * yields the same SendMailResponse type as sendMail.
     */
    @POST("api/v1/clients/{ClientId}/users/{userID}/messages/senddraft")
    Single<SendMailResponse> composeDraft(@Body JsonObject request, @Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * The body is a raw JsonObject that is serialized as-is, so the server's expected field names
     * are not checked at compile time. The argument order is user then client.
     */
    @POST("api/v2/clients/{ClientId}/users/{userID}/messages/forward")
    Single<ForwordMail> forword(@Body JsonObject request, @Path("userID") int Userid, @Path("ClientId") int client_id);

    /**
     * All four query values are primitive ints, so each one is always sent. For example, start=1
     * and end=20 pages the first twenty messages exchanged with contactuserid under labelid.
     */
    @GET("api/v3/clients/{CLIENT_ID}/users/{USER_ID}/messages/contactuserchains")
    Single<SMailResponse> getMessageListBetweenUser(@Path("USER_ID") int userId, @Path("CLIENT_ID") int clientId
            , @Query("start") int start, @Query("end") int end, @Query("contactuserid") int contactuserid, @Query("labelid") int labelid);

    /**
     * Same route as getChainV1 but with no fixed window or label. The reply is decoded into the
     * older ChainDetail type.
     */
    @GET("/api/v2/clients/{ClientId}/users/{userID}/messages/chains/{chainID}")
    Single<ChainDetail> getChain(@Path("userID") int userId, @Path("ClientId") int client_id, @Path("chainID") int chainId);

    /**
     * The argument order is user first, then client. The values are matched to the URL by name.
     */
    @GET("api/v1/clients/{ClientId}/users/{USER_ID}/messages/contacts")
    Single<MessageContactList> getMessageContactList(@Path("USER_ID") int userId, @Path("ClientId") int client_id);

    /**
     * Returns unread counts for the user. The client id comes first here, unlike several
     * neighbouring mail methods.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{userID}/messages/count")
    Single<UnreadCount> getUnreadCount(@Path("CLIENT_ID") int clientId, @Path("userID") int userId);

    /**
     * A GET on the bare user resource. updateProfile sends a PUT to the same path.
     */
    @GET("api/v1/clients/{ClientId}/users/{userID}")
    Single<GetUserProfile> getProfile(@Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * Reference data for the profile form, scoped by client and user.
     */
    @GET("api/v1/clients/{ClientId}/users/{userID}/ethnicity")
    Single<EthnicityResponse> getEthnicity(@Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * Companion to getEthnicity, using the same scoping and the same argument order.
     */
    @GET("api/v1/clients/{ClientId}/users/{userID}/race")
    Single<RaceResponse> getRace(@Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * Ids are Strings here. Retrofit URL-encodes them into the path and throws
     * IllegalArgumentException if either is null, so callers must pass non-null values.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/sms/contacts")
    Single<SmsContactList> getSmsContactList(@Path("USER_ID") String userId, @Path("CLIENT_ID") String client_id);

    @POST("api/v1/clients/{Client_id}/users/{USER_ID}/sms/compose")
    Single<SmsComposeResoponse> getSmsCompose(@Body JsonObject request, @Path("Client_id") int clientId, @Path("USER_ID") int userId);

    @PUT("api/v2/clients/{ClientId}/users/{userID}/chats/chains/{chainId}")
    Single<BaseResponse> UpdateAsRead(@Path("ClientId") String client_id, @Path("userID") String userId, @Path("chainId") String ChainId);

    /**
     * A v1 PUT with no body, marking a mail chain by path alone. It is distinct from the
     * markchainread endpoint, which takes a request object.
     */
    @PUT("/api/v1/clients/{ClientId}/users/{userID}/messages/chains/{chainID}")
    Single<ComonResponse> readUnreadStatusMessage(@Path("userID") int userId, @Path("ClientId") int client_id,
                                                  @Path("chainID") int ChainId);

    /**
     * String ids in user, client order. The reply body is a free-form JsonObject.
     */
    @POST("api/v2/clients/{ClientId}/users/{userID}/messages/reply")
    Single<ReplyResponse> replyMessage(@Body JsonObject request, @Path("userID") String userId, @Path("ClientId") String client_id);

    /**
     * v2 trash moves messages listed in the request object. deleteTrashSmail below uses a v1
     * delete route with the same body type.
     */
    @PUT("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/messages/trash")
    Single<BaseResponse> deleteSmail(@Path("USER_ID") int user_id, @Path("CLIENT_ID") int client_id, @Body RequestSmailDelete deleteSmailRequest);

    /**
     * Same request type as deleteSmail but a different route, so picking the wrong method sends
     * messages to a different server action.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/delete")
    Single<BaseResponse> deleteTrashSmail(@Path("USER_ID") int user_id, @Path("CLIENT_ID") int client_id, @Body RequestSmailDelete deleteSmailRequest);


    /**
     * Marks the chains named in the request body as read. It is paired with markUnRead, which has
     * an identical shape.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/markchainread")
    Single<BaseResponse> markRead(@Path("USER_ID") int userId, @Path("CLIENT_ID") int clientId, @Body SmailReadUnReadRequest smailReadUnReadRequest);

    /**
     * Mirror of markRead that differs only in the route segment.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/markchainunread")
    Single<BaseResponse> markUnRead(@Path("USER_ID") int userId, @Path("CLIENT_ID") int clientId, @Body SmailReadUnReadRequest smailReadUnReadRequest);

    /**
     * Targets one chain through the path and still carries a MarkSmailRequest body describing the
     * mark.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/chains/{CHAIN_ID}/mark")
    Single<BaseResponse> markSmail(@Path("USER_ID") int UserID, @Path("CLIENT_ID") int clientid, @Path("CHAIN_ID") int ChainID, @Body MarkSmailRequest markSmailRequest);

    /**
     * Reverses markSmail using the same path variables and the same body type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/chains/{CHAIN_ID}/unmark")
    Single<BaseResponse> UnmarkSmail(@Path("USER_ID") int userID, @Path("CLIENT_ID") int clientid, @Path("CHAIN_ID") int ChainID, @Body MarkSmailRequest markSmailRequest);

    /**
     * Same PUT URL as deleteSmail, but it takes a raw JsonObject and decodes the reply as
     * DeleteSmailModel instead of BaseResponse.
     */
    @PUT("/api/v2/clients/{ClientId}/users/{userID}/messages/trash")
    Single<DeleteSmailModel> trashMessage(@Body JsonObject request, @Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * The v2 SMS chain read. getSmsChainList reaches the v1 equivalent with String ids.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/sms/chains/{CHAIN_ID}")
    Single<SmsUserChainList> getTextChainDetails(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId,
                                                 @Path("CHAIN_ID") int chainId);

    /**
     * Ids are Strings, so each must be non-null for Retrofit to build the path.
     */
    @GET("api/v2/clients/{Client_id}/users/{USER_ID}/chats/chains/{chainID}")
    Single<ChatUserChainDetails> getChatChainList(@Path("Client_id") String Client_id, @Path("USER_ID") String USER_ID, @Path("chainID") String chainID);

    /**
     * Sends the profile update to the same path that getProfile reads from. The reply is left as a
     * raw JsonObject.
     */
    @PUT("api/v1/clients/{ClientId}/users/{userID}")
    Single<JsonObject> updateProfile(@Path("ClientId") int client_id, @Path("userID") int userId, @Body UpdateProfileRequest request);


    /**
     * The v2 typed contacts list. getAllContact further down hits the v1 route and returns raw
     * JSON.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/contacts")
    Single<ConnectAllContact> getAllContacts(@Path("CLIENT_ID") int client_id, @Path("USER_ID") int UserID);

    /**
     * The trailing slash in the template is kept in the final URL, so the request path ends with
     * the chain id followed by a slash.
     */
    @GET("api/v1/clients/{Client_id}/users/{USER_ID}/sms/chains/{ChainId}/")
    Single<SmsUserChainList> getSmsChainList(@Path("Client_id") String Client_id, @Path("USER_ID") String USER_ID, @Path("ChainId") String ChainId);

    /**
     * Posts an SMS reply as raw JSON, scoped by client and user.
     */
    @POST("api/v1/clients/{Client_id}/users/{USER_ID}/sms/reply")
    Single<SmsReplyResponse> getSmsReply(@Body JsonObject request, @Path("Client_id") int client_id, @Path("USER_ID") int userid);

    /**
     * The form without a calendar event filter. The overload below adds one.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/consultations/contacts")
    Single<ContactListResponse> getContactList(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId);

    /**
     * Java picks this overload by its extra int argument. Because the value is a primitive,
     * calendareventid is always sent, so there is no way to omit it through this method.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/consultations/contacts")
    Single<ContactListResponse> getContactList(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId, @Query("calendareventid") int calendareventid);

    /**
     * PUT on v1 addappointment, while createAppointment POSTs to v2 addappointment. The two are
     * separate server routes.
     */
    @PUT("api/v1/clients/{clientId}/users/{userId}/addappointment")
    Single<AddAppointmentResponse> addAppointment(@Path("clientId") int clientId, @Path("userId") int userId, @Body AddAppointmentRequest request);

    /**
     * recentconversation=yes is fixed in the URL. The arguments come in user, client order, and
     * both must be non-null Strings.
     */
    @GET("api/v2/clients/{Client_id}/users/{User_id}/chats/contacts?recentconversation=yes")
    Single<ChatContactList> getChatContactList(@Path("User_id") String User_id, @Path("Client_id") String client_id);

    /**
     * Lives under rest/ rather than api/ and carries no client id. Despite the method name, this
     * is a GET request.
     */
    @GET("rest/communication/chat/chain/{chainID}/{userID}")
    Single<ChatUserChainDetails> updateChatCount(@Path("userID") String userID, @Path("chainID") String chainID);

    /**
     * Posts one chat message. The reply is the shared BaseResponse shape.
     */
    @POST("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/chats")
    Single<BaseResponse> sendChatMessage(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId, @Body SendChatRequest sendChatRequest);

    /**
     * Sends a text message through the v2 sms route.
     */
    @POST("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/sms")
    Single<SendTextResponse> sendTextMessage(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId, @Body SendTextRequest sendTextRequest);

    /**
     * Calls the v2 SMS contacts route with no filter.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/sms/contacts")
    Single<TextContactsResponse> getTextContacts(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId);

    /**
     * Passing null for recentConversation drops the query, which makes the request identical to
     * the two-argument overload.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/sms/contacts")
    Single<TextContactsResponse> getTextContacts(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId,
                                                 @Query("recentconversation") String recentConversation);

    /**
     * Same response type as getTextContacts, but read from the chats route.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/chats/contacts")
    Single<TextContactsResponse> getChatContacts(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId);

    /**
     * String ids. Call history for the user under the given client.
     */
    @GET("api/v1/clients/{clientId}/users/{userID}/calls/history")
    Single<CallHistoryResponse> callHistory(@Path("clientId") String clientId, @Path("userID") String userId);

    /**
     * Posts a call status update described by the request object.
     */
    @POST("api/v1/clients/{ClientId}/users/{userID}/calls/call")
    Single<CallUpdateResponse> callUpdate(@Path("ClientId") String clientId, @Path("userID") String userId, @Body CallUpdateRequest callUpdateRequest);

    /**
     * Each element of the files array becomes its own multipart part. userID and clientID are
     * added as named parts whose encoding follows their RequestBody media type. The leading slash
     * resolves the route from the host root.
     */
    @Multipart
    @POST("/api/v1/fileupload")
    Single<UploadSingleFileResponse> uploadFile(@Part MultipartBody.Part[] files,
                                                @Part("userID") RequestBody userID,
                                                @Part("clientID") RequestBody clientID);

    /**
     * PUT with no body. The chain id in the path selects which SMS chain's unread count is reset.
     */
    @PUT("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/sms/chains/{CHAIN_ID}")
    Single<SMSUpdateUnread> updateUnreadTextCount(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId,
                                                  @Path("CHAIN_ID") int chainID);

    /**
     * The URL carries no client or user id, unlike most endpoints here. The JSON body is sent
     * unchanged.
     */
    @POST("api/v1/user/logout")
    Single<JsonObject> submitLogout(@Body JsonObject request);


    /**
     * getTodaysScheduleList, getUpcomingScheduleList and getHistoryScheduleList share this route
     * and signature, so they differ only in the values callers pass. The boolean is always sent as
     * true or false, while any null String query is omitted.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<ScheduleResponse> getTodaysScheduleList(@Path("CLIENT_ID") int clientID,
                                                   @Path("USER_ID") int userID,
                                                   @Query("historical") boolean isHistorical,
                                                   @Query("calendarEventType") String calendarEventType,
                                                   @Query("startDateTime") String startDateTime,
                                                   @Query("endDateTime") String endDateTime,
                                                   @Query("timeZone") String timeZone);


    /**
     * Identical request shape to the today and history variants. Upcoming results depend entirely
     * on the flag, range and event type supplied.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<ScheduleResponse> getUpcomingScheduleList(@Path("CLIENT_ID") int clientId,
                                                     @Path("USER_ID") int userId,
                                                     @Query("historical") boolean isHistorical,
                                                     @Query("calendarEventType") String calendarEventType,
                                                     @Query("startDateTime") String startDateTime,
                                                     @Query("endDateTime") String endDateTime,
                                                     @Query("timeZone") String timeZone);

    /**
     * Same route again. For history results, callers are expected to set the historical flag
     * themselves, because nothing in the method fixes it.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<ScheduleResponse> getHistoryScheduleList(@Path("CLIENT_ID") int clientID,
                                                    @Path("USER_ID") int userID,
                                                    @Query("historical") boolean isHistorical,
                                                    @Query("calendarEventType") String calendarEventType,
                                                    @Query("startDateTime") String startDateTime,
                                                    @Query("endDateTime") String endDateTime,
                                                    @Query("timeZone") String timeZone);

    /**
     * One of three methods on the nurseschedule route. This one passes the event id as
     * calendarEventId, and both int ids are always sent.
     */
    @GET("/api/adherence/v1/clients/{CLIENT_ID}/users/{USER_ID}/nurseschedule")
    Single<VideoConsultationDetailsResponse> getVideoConsultationDetails(@Path("CLIENT_ID") int clientID,
                                                                         @Path("USER_ID") int userID,
                                                                         @Query("scheduleId") int scheduleID,
                                                                         @Query("calendarEventId") int eventID,
                                                                         @Query("calendarEventType") String calendarEventType,
                                                                         @Query("timeZone") String timeZone);

    /**
     * Same route as getVideoConsultationDetails, but the event id goes out as repeateventid. The
     * query name, not the parameter name, is what the server sees.
     */
    @GET("/api/adherence/v1/clients/{CLIENT_ID}/users/{USER_ID}/nurseschedule")
    Single<EventDetailsResponse> getEventDetails(@Path("CLIENT_ID") int clientID,
                                                 @Path("USER_ID") int userID,
                                                 @Query("scheduleId") int scheduleID,
                                                 @Query("repeateventid") int eventID,
                                                 @Query("calendarEventType") String calendarEventType,
                                                 @Query("timeZone") String timeZone);

    /**
     * The nurseschedule variant with no event id at all, only the schedule id, type and zone.
     */
    @GET("/api/adherence/v1/clients/{CLIENT_ID}/users/{USER_ID}/nurseschedule")
    Single<HomeVisitDetailsResponse> getHomeVisitDetails(@Path("CLIENT_ID") int clientID,
                                                         @Path("USER_ID") int userID,
                                                         @Query("scheduleId") int scheduleID,
                                                         @Query("calendarEventType") String calendarEventType,
                                                         @Query("timeZone") String timeZone);

    /**
     * DELETE carries no body here. The conference id, editor name and reason travel as HTTP
     * headers, so the int is sent as its decimal text. A null String header is simply not added.
     */
    @DELETE("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/videoconsultations/{SCHEDULE_ID}")
    Single<BaseResponse> deleteVideoConsultation(@Path("CLIENT_ID") int clientID,
                                                 @Path("USER_ID") int userID,
                                                 @Path("SCHEDULE_ID") int scheduleID,
                                                 @Header("conferenceid") int conferenceID,
                                                 @Header("modifiedByUserName") String modifiedByUserName,
                                                 @Header("reason") String reason);

    /**
     * Same header scheme as deleteVideoConsultation, minus the conference id, on the events route.
     */
    @DELETE("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/events/{SCHEDULE_ID}")
    Single<BaseResponse> deleteEvent(@Path("CLIENT_ID") int clientID,
                                     @Path("USER_ID") int userID,
                                     @Path("SCHEDULE_ID") int scheduleID,
                                     @Header("modifiedByUserName") String modifiedByUserName,
                                     @Header("reason") String reason);

    /**
     * Removes an appointment by schedule id, with the editor and reason sent as headers.
     */
    @DELETE("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/appointments/{SCHEDULE_ID}")
    Single<BaseResponse> deleteAppointment(@Path("CLIENT_ID") int clientID,
                                           @Path("USER_ID") int userID,
                                           @Path("SCHEDULE_ID") int scheduleID,
                                           @Header("modifiedByUserName") String modifiedByUserName,
                                           @Header("reason") String reason);

    /**
     * The home-visit counterpart of the delete methods above, using an identical header set.
     */
    @DELETE("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/homevisits/{SCHEDULE_ID}")
    Single<BaseResponse> deleteHomeVisit(@Path("CLIENT_ID") int clientID,
                                         @Path("USER_ID") int userID,
                                         @Path("SCHEDULE_ID") int scheduleID,
                                         @Header("modifiedByUserName") String modifiedByUserName,
                                         @Header("reason") String reason);

    /**
     * POST on v2 addappointment. rescheduleAppointment reuses the same request type with PUT on a
     * different path.
     */
    @POST("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/addappointment")
    Single<CreateAppointmentResponse> createAppointment(@Path("CLIENT_ID") int clientID,
                                                        @Path("USER_ID") int userID,
                                                        @Body CreateAppointmentRequest request);

    /**
     * Overload of createEvent chosen by its CreateEventRequest argument. It hits the same
     * schedules URL, and its reply is decoded as CreateEventResponse.
     */
    @POST("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<CreateEventResponse> createEvent(@Path("CLIENT_ID") int clientID,
                                            @Path("USER_ID") int userID,
                                            @Body CreateEventRequest request);

    /**
     * Also POSTs to schedules. Only the body and response types distinguish it from event
     * creation.
     */
    @POST("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<CreateHomeVisitResponse> createHomeVisit(@Path("CLIENT_ID") int clientID,
                                                    @Path("USER_ID") int userID,
                                                    @Body CreateHomeVisitRequest request);

    /**
     * Query names here are all lowercase, unlike the camelCase names on schedules. The doctorID
     * argument is sent as orgnodeid, and a null value for any of the Strings leaves that query
     * out.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/appointmentslots")
    Single<AppointmentSlotsResponse> getAppointmentSlots(@Path("CLIENT_ID") int clientID,
                                                         @Path("USER_ID") int userID,
                                                         @Query("timezone") String timeZone,
                                                         @Query("startdatetime") String startDateTime,
                                                         @Query("enddatetime") String endDateTime,
                                                         @Query("orgnodeid") String doctorID);

    /**
     * Fetches one appointment by schedule id.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/appointments/{SCHEDULE_ID}")
    Single<AppointmentDetailsResponse> getAppointmentDetails(@Path("CLIENT_ID") int clientID,
                                                             @Path("USER_ID") int userID,
                                                             @Path("SCHEDULE_ID") int scheduleID);

    /**
     * The user type is fixed to doctor in the path, so no type argument is needed.
     */
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/usertype/doctor")
    Single<DoctorListResponse> getDoctorList(@Path("CLIENT_ID") int clientID,
                                             @Path("USER_ID") int userID);

    /**
     * Two user ids go into the path in declaration order. usertypeid is always sent because it is
     * a primitive int.
     */
    @GET("api/v1/clients/{CLIENT_ID}/userid1/{USER_ID1}/userid2/{USER_ID2}/users")
    Single<DoctorListByPatientResponse> getDoctorListByPatient(@Path("CLIENT_ID") int clientID,
                                                               @Path("USER_ID1") int userID1,
                                                               @Path("USER_ID2") int userID2,
                                                               @Query("usertypeid") int userTypeID,
                                                               @Query("timezone") String timezone);

    /**
     * Both int filters are always present in the query, while a null visibility is dropped.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/userlist")
    Single<PatientListResponse> getPatientList(@Path("CLIENT_ID") int clientID,
                                               @Path("USER_ID") int userID,
                                               @Query("orgsbyuserid") int orgByUserID,
                                               @Query("usertypeid") int userTypeID,
                                               @Query("visibility") String visibility);

    /**
     * Diagnosis reference list for the client and user.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/diagnosis")
    Single<DiagnosisModel> getDiagnosisList(@Path("CLIENT_ID") int clientID,
                                            @Path("USER_ID") int userID);

    /**
     * Client and user ids are sent as headers rather than path segments, and each int is written
     * as decimal text.
     */
    @GET("api/v1/systemcalendarrecurrence")
    Single<EventRepeatTimeListResponse> getEventRepeatTimeList(@Header("clientid") int clientID,
                                                               @Header("userid") int userID);

    /**
     * Uses the same header-based scoping as getEventRepeatTimeList.
     */
    @GET("api/v1/systemcalendarreminderalerts")
    Single<ReminderTimeListResponse> getReminderTimeList(@Header("clientid") int clientID,
                                                         @Header("userid") int userID);

    /**
     * PUT with no body, so Retrofit sends an empty one. The reason and timezone go in the query
     * string, where Retrofit URL-encodes them, for example turning spaces in the reason into
     * escaped characters.
     */
    @PUT("api/v1/clients/{clientId}/users/{userId}/slot/{slotId}/cancelappointment")
    Single<CancelModel> cancelAppointment(@Path("clientId") int clientID,
                                          @Path("userId") int userID,
                                          @Path("slotId") int slotId,
                                          @Query("reason") String reason,
                                          @Query("timeZone") String timeZone);

    /**
     * Uses the schedules path of createEvent but with PUT and a leading slash. It replaces an
     * existing event using the same request type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<CreateEventResponse> editEvent(@Path("CLIENT_ID") int clientID,
                                          @Path("USER_ID") int userID,
                                          @Body CreateEventRequest request);

    /**
     * A dedicated videoconsultation route, separate from the schedules POST used by
     * createVideoConsultation.
     */
    @POST("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/videoconsultation")
    Single<CreateVideoConsultationResponse> createVideoConsultationV2(@Path("CLIENT_ID") int clientID,
                                                                      @Path("USER_ID") int userID,
                                                                      @Body CreateVideoConsultationRequest request);

    /**
     * PUT on the same route that createVideoConsultationV2 POSTs to, reusing the request type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/videoconsultation")
    Single<CreateVideoConsultationResponse> rescheduleVideoConsultation(@Path("CLIENT_ID") int clientID,
                                                                        @Path("USER_ID") int userID,
                                                                        @Body CreateVideoConsultationRequest request);

    /**
     * Same PUT URL as editEvent. The server tells the two apart only by the body, and the reply is
     * decoded as a home-visit response.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/schedules")
    Single<CreateHomeVisitResponse> rescheduleHomeVisit(@Path("CLIENT_ID") int clientID,
                                                        @Path("USER_ID") int userID,
                                                        @Body CreateHomeVisitRequest request);

    /**
     * Puts the schedule id in the path and reuses the creation request type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/appointments/{SCHEDULE_ID}")
    Single<CreateAppointmentResponse> rescheduleAppointment(@Path("CLIENT_ID") int clientID,
                                                            @Path("USER_ID") int userID,
                                                            @Path("SCHEDULE_ID") int scheduleID,
                                                            @Body CreateAppointmentRequest request);

    /**
     * Despite its name, this calls the schedules GET. The range bounds are longs written as
     * decimal numbers, no historical flag is sent, and the reply is raw JSON.
     */
    @GET("api/v2/clients/{ClientId}/users/{userID}/schedules")
    Single<JsonObject> appointmentSlots(@Path("ClientId") int client_id,
                                        @Path("userID") int userId,
                                        @Query("startDateTime") long startDateTime,
                                        @Query("endDateTime") long endDateTime,
                                        @Query("calendarEventType") String calendarEventType,
                                        @Query("timeZone") String timeZone);

    /**
     * v1 contacts as raw JSON, in user, client argument order. It is distinct from the typed v2
     * getAllContacts.
     */
    @GET("api/v1/clients/{ClientId}/users/{userId}/contacts")
    Single<JsonObject> getAllContact(@Path("userId") int userId, @Path("ClientId") int client_id);

    /**
     * patientid is always sent and narrows the attachment list to one patient.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/scheduleattachmentlist")
    Single<AttachmentsResponse> getAttachmentList(@Path("CLIENT_ID") int clientID,
                                                  @Path("USER_ID") int userID,
                                                  @Query("patientid") int patientID);

    /**
     * selecteddate is a long written as a decimal number. The reply drives per-day markers, going
     * by its model type.
     */
    @GET("api/v1/clients/{ClientId}/users/{userID}/calendarCount")
    Single<CalendarDotModel> getCalendarDotModel(@Path("ClientId") int clientID,
                                                 @Path("userID") int userID,
                                                 @Query("selecteddate") long selectedDate,
                                                 @Query("timeZone") String timeZone);

    /**
     * All three ids are Strings and must be non-null to build the path.
     */
    @GET("api/v1/clients/{clientId}/users/{userID}/conferences/{conferenceid}/videodata")
    Single<ConferenceRoom> getConferenceRoom(@Path("clientId") String clientID,
                                             @Path("userID") String userID,
                                             @Path("conferenceid") String conferenceID);

    /**
     * The client id travels as a header named clientID. HTTP header names are case-insensitive, so
     * this matches the clientid header used by the check-in POSTs.
     */
    @GET("/api/v1/checkin/schedule")
    Single<NurseCheckInStatusResponse> getCheckInStatus(@Header("clientID") int clientID,
                                                        @Query("calendarEventID") int calendarEventID);

    /**
     * checkInHomeVisit and checkOutHomeVisit POST to the same URL. Only the body type separates a
     * check-in from a check-out.
     */
    @POST("/api/v1/checkin")
    Single<NurseCheckInOutResponse> checkInHomeVisit(@Header("clientid") int clientID,
                                                     @Body NurseCheckInRequest request);

    /**
     * Shares the checkin URL with checkInHomeVisit. The NurseCheckOutRequest body marks this as
     * the check-out.
     */
    @POST("/api/v1/checkin")
    Single<NurseCheckInOutResponse> checkOutHomeVisit(@Header("clientid") int clientID,
                                                      @Body NurseCheckOutRequest request);

    /**
     * Notes for one calendar event, with the event id always sent.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/schedulenotes")
    Single<ConsultationNotesModel> getConsultationNotes(@Path("CLIENT_ID") int clientID,
                                                        @Path("USER_ID") int userID,
                                                        @Query("calendareventid") int calendarEventID);

    /**
     * Four ids fill the path in the order given by their names, and the timezone is added as a
     * query.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/devicenotes/{DEVICEDATA_ID}")
    Single<DeviceNotes> getVitalReadingNote(@Path("CLIENT_ID") int clientID,
                                            @Path("USER_ID") int userID,
                                            @Path("PATIENT_ID") int patientID,
                                            @Path("DEVICEDATA_ID") int deviceDataID,
                                            @Query("timeZone") String timeZone);

    /**
     * Combines a timezone query with a raw JSON body. The note is attached to the patient named in
     * the path.
     */
    @POST("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/notes")
    Single<BaseResponse> submitNote(@Path("CLIENT_ID") int clientID,
                                    @Path("USER_ID") int userID,
                                    @Path("PATIENT_ID") int patientID,
                                    @Query("timeZone") String timeZone,
                                    @Body JsonObject addDeviceNotes);

    /**
     * Lists devices for one patient. getAssetDeviceList returns the same model for an asset.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/device")
    Single<DeviceModel> getPatientDevices(@Path("CLIENT_ID") int clientID,
                                          @Path("USER_ID") int userID,
                                          @Path("PATIENT_ID") int patientID);

    /**
     * deviceDataRange is a primitive int and is always sent. Its meaning is defined by the server.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/vitalreading")
    Single<DeviceDetailModel> getDeviceDetail(@Path("CLIENT_ID") int clientID,
                                              @Path("USER_ID") int userID,
                                              @Query("timezone") String timezone,
                                              @Query("deviceDataRange") int deviceDataRange);

    /**
     * Same DeviceModel reply as getPatientDevices, but keyed by an asset id.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/asset/{ASSET_ID}")
    Single<DeviceModel> getAssetDeviceList(@Path("CLIENT_ID") int clientID,
                                           @Path("USER_ID") int userID,
                                           @Path("ASSET_ID") int assetId);

    /**
     * The path has no user id segment, only the client and user device ids. The JSON array body is
     * sent as given, one element per reading.
     */
    @POST("/api/v1/clients/{CLIENT_ID}/users/userdevices/{USER_DEVICE_ID}/readings")
    Single<InsertManualReadingModel> insertManualReading(@Path("CLIENT_ID") int clientID,
                                                         @Path("USER_DEVICE_ID") int deviceID,
                                                         @Body JsonArray deviceReadingList);

    // New Email api
    @GET("api/v2/clients/{CLIENT_ID}/users/{USER_ID}/messages/chains?start=1&end=50")
    Single<EmailModel> getSmailList(@Path("USER_ID") int UserId,
                                    @Path("CLIENT_ID") int Client_id,
                                    @Query("labelid") int label);

    /**
     * v3 version of getSmailList with the same fixed window, decoded into SMailResponse.
     */
    @GET("api/v3/clients/{CLIENT_ID}/users/{USER_ID}/messages/chains?&start=1&end=50")
    Single<SMailResponse> getSmailListV1(@Path("USER_ID") int UserId,
                                         @Path("CLIENT_ID") int Client_id,
                                         @Query("labelid") int label);

    /**
     * usertype is always sent and filters the returned users.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/users")
    Single<UserListResponse> getUserList(@Path("CLIENT_ID") int clientID,
                                         @Path("USER_ID") int userID,
                                         @Query("usertype") int userType);

    /**
     * label=replyToSender and the 1 to 100 window are all fixed in the URL. Otherwise it matches
     * getChainV1.
     */
    @GET("/api/v2/clients/{ClientId}/users/{userID}/messages/chains/{chainID}?label=replyToSender&start=1&end=100")
    Single<ChainDetailV1> getReplyChainDetailsV1(@Path("userID") int userID,
                                                 @Path("ClientId") int clientID,
                                                 @Path("chainID") int chainID);

    /**
     * PUT updates an existing draft described in the JSON. saveDraft POSTs to the same route to
     * create one.
     */
    @PUT("api/v2/clients/{ClientId}/users/{userID}/messages/drafts")
    Single<ModelUpdateDraft> UpdateDraft(@Body JsonObject jsonObject, @Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * POST on the drafts route. Pair it with UpdateDraft for later edits.
     */
    @POST("api/v2/clients/{ClientId}/users/{userID}/messages/drafts")
    Single<SaveDraft> saveDraft(@Body JsonObject jsonObject, @Path("ClientId") int client_id, @Path("userID") int userId);

    /**
     * No leading slash here, unlike uploadFile, so this path resolves relative to the base URL.
     * The uploader is sent as the uploadedBy part rather than userID.
     */
    @Multipart
    @POST("api/v1/fileupload/message")
    Single<UploadFileResponse> uploadFiles(@Part MultipartBody.Part[] files,
                                           @Part("uploadedBy") RequestBody uploadedBy,
                                           @Part("clientID") RequestBody clientId);
}
