/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds an
 * implementation at runtime that turns each annotated method into one request: it fills URL
 * placeholders from @Path arguments, appends @Query arguments, adds @Header values, and serializes
 * @Body, @Field or @Part arguments. Every method returns an RxJava Single, so nothing is sent
 * until a subscriber subscribes, and each subscription sends its own request. Most endpoints are
 * scoped by a client ID and a user ID in the path, and several resources are read by pairs of
 * methods that take those IDs as int or as String. Paths that begin with a slash resolve from the
 * host root; the others resolve relative to the base URL's path.
 */
package com.valmetra.chronic.networkhandler.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.SuccessMessageResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.UploadImageResponse;
import com.valmetra.chronic.dashboard.model.AddUserResponse;
import com.valmetra.chronic.dashboard.model.CareCircleActionResponse;
import com.valmetra.chronic.dashboard.model.CareGiverType;
import com.valmetra.chronic.dashboard.model.ConnectContactList;
import com.valmetra.chronic.dashboard.model.GetCareCircleResponse;
import com.valmetra.chronic.dashboard.model.GetUserDashboardModel;
import com.valmetra.chronic.dashboard.model.HealthStatusGraphTable;
import com.valmetra.chronic.dashboard.model.HealthStatusResponse;
import com.valmetra.chronic.dashboard.model.MediaReceivedResponse;
import com.valmetra.chronic.dashboard.model.MediaSharedResponse;
import com.valmetra.chronic.dashboard.model.MedicationTakenRequest;
import com.valmetra.chronic.dashboard.model.MyMediaResponse;
import com.valmetra.chronic.dashboard.model.NotificationCountModel;
import com.valmetra.chronic.dashboard.model.NurseDashboardModel;
import com.valmetra.chronic.dashboard.model.PatientMedicationModel;
import com.valmetra.chronic.dashboard.model.PatientMedicationModelV2;
import com.valmetra.chronic.dashboard.model.ResponseNotification;
import com.brareren.hicarelibrary.communication.model.UnreadCount;
import com.valmetra.chronic.more.model.AllergyModel;
import com.valmetra.chronic.more.model.BillingInvoiceModel;
import com.valmetra.chronic.more.model.ConsentFormModel;
import com.valmetra.chronic.more.model.ConsentUrlModel;
import com.valmetra.chronic.more.model.DiagnosisModel;
import com.valmetra.chronic.more.model.DirectoryModel;
import com.valmetra.chronic.more.model.MedicalProcedure;
import com.valmetra.chronic.more.model.MedicationCalenderDotModel;
import com.valmetra.chronic.more.model.MedicationListResponse;
import com.valmetra.chronic.more.model.SubmitSurveyModel;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.more.model.SurveyQuestionListModel;
import com.valmetra.chronic.more.model.VaccinationModel;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequest;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequestV1;
import com.valmetra.chronic.patient.model.AcknowledgeMedicationRequestV1;
import com.valmetra.chronic.patient.model.AddNoteModel;
import com.valmetra.chronic.patient.model.AddSurveyAcknowledgeResponse;
import com.valmetra.chronic.patient.model.AddVitalNotesModel;
import com.valmetra.chronic.patient.model.CarePlanModel;
import com.valmetra.chronic.patient.model.ComplianceScheduleResponse;
import com.valmetra.chronic.patient.model.CriticalCountModel;
import com.valmetra.chronic.patient.model.DeviceReadingModel;
import com.valmetra.chronic.patient.model.DeviceTypeModel;
import com.valmetra.chronic.patient.model.GoalsScheduleResponse;
import com.valmetra.chronic.patient.model.HealthRecordsCountModel;
import com.valmetra.chronic.patient.model.LabReportModel;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.patient.model.MedicationModelV2;
import com.valmetra.chronic.patient.model.MedicationStatisticsModel;
import com.valmetra.chronic.patient.model.ModelNeedingUrgentCare;
import com.valmetra.chronic.patient.model.MoreSectionCountModel;
import com.valmetra.chronic.patient.model.NoteModel;
import com.valmetra.chronic.patient.model.PatientCompletedSurveyModel;
import com.valmetra.chronic.patient.model.PatientDetailModel;
import com.valmetra.chronic.patient.model.PatientInfoModel;
import com.valmetra.chronic.patient.model.PatientModel;
import com.valmetra.chronic.patient.model.PatientOverViewModel;
import com.valmetra.chronic.patient.model.PatientSurveyAcknowledgeDetailsResponse;
import com.valmetra.chronic.patient.model.PatientSurveyAnswerModel;
import com.valmetra.chronic.patient.model.PatientSurveyModel;
import com.valmetra.chronic.patient.model.StatisticsModel;
import com.valmetra.chronic.patient.model.SurveyAcknowledgeRequest;
import com.valmetra.chronic.patient.model.ThresholdsModel;
import com.valmetra.chronic.patient.model.VitalScore;
import com.valmetra.chronic.patient.model.VitalsComplianceCalendarDataModel;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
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

public interface APIService {

    @FormUrlEncoded
    @POST("auth/loginMobile")
    Single<LoginModel> getLogin(@Field("userName") String userName,
                                @Field("password") String password,
                                @Field("deviceToken") String deviceToken,
                                @Field("appOS") String appOS,
                                @Field("appName") String appName,
                                @Field("apiUserID") String apiUserId,
                                @Field("oauthclient") String oauthClient,
                                @Field("oauthbasic") String oAuthBasic,
                                @Field("appDeviceID") String appDeviceId);

    /**
     * The caller builds the JsonObject body, so its keys are not checked here. A null body makes
     * Retrofit throw while building the request, before anything is sent. The result is also a raw
     * JsonObject, which the caller reads by key.
     */
    @POST("api/v1/forgotusername")
    Single<JsonObject> resetUsername(@Body JsonObject jsonObject);

    /**
     * Follows the same contract as resetUsername: a caller-built JsonObject goes in, a raw
     * JsonObject comes back, and the path is relative to the base URL.
     */
    @POST("api/v1/resetpassword")
    Single<JsonObject> resetPassword(@Body JsonObject jsonObject);

    /**
     * The leading slash makes this resolve to /oauth/token at the host root, even when the base
     * URL carries a path prefix. The Authorization value is sent exactly as passed, so any scheme
     * prefix must already be inside authHeader. A null header is skipped by Retrofit, and the
     * request then goes out without one.
     */
    @POST("/oauth/token")
    Single<RefreshTokenResponseModel> getToken(@Header("Authorization") String authHeader,
                                               @Body JsonObject jsonObject);

    /**
     * Int IDs are written into the path as decimal text. For example, clientId 7 and userId 42
     * give /api/v1/clients/7/users/42/notificationcount.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/notificationcount")
    Single<NotificationCountModel> getNotificationCount(@Path("CLIENT_ID") int clientId,
                                                        @Path("USER_ID") int userId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/chronicnursedashboard?calendarEventType=ALL&duration=30")
    Single<NurseDashboardModel> getNurseDashboard(@Path("CLIENT_ID") int clientId,
                                                  @Path("USER_ID") int userId,
                                                  @Query("timeZone") String timeZone,
                                                  @Query("startDate") long startDate);

    /**
     * Uses version 3 of the path, with a 30-day duration fixed in the URL and a lower-case
     * timezone key. A null timeZone omits the parameter rather than sending it empty.
     */
    @GET("/api/v3/clients/{CLIENT_ID}/users/{USER_ID}/chronicpatients?duration=30")
    Single<PatientModel> getPatients(@Path("CLIENT_ID") int clientId,
                                     @Path("USER_ID") int userId,
                                     @Query("timezone") String timeZone);

    /**
     * The patient is addressed through the {userID} placeholder after users/patients, with no
     * separate user segment. Here duration comes from the caller instead of being fixed in the
     * path.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/patients/{userID}/vitalscoredetail")
    Single<VitalScore> getVitalScore(@Path("CLIENT_ID") int clientId,
                                     @Path("userID") int userId,
                                     @Query("duration") int duration,
                                     @Query("timezone") String timeZone);

    /**
     * The version 2 reading endpoint takes no device ID, so one request covers every device and is
     * mapped into DeviceReadingModel. deviceDataRange is passed through as an int without checks.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/vitalreading")
    Single<DeviceReadingModel> getAllDeviceReadings(@Path("CLIENT_ID") int clientId,
                                                    @Path("USER_ID") int userId,
                                                    @Query("deviceDataRange") int deviceDataRange,
                                                    @Query("timezone") String timeZone
    );

    /**
     * Shares its URL with getHealthStatusGraph. This variant takes client, user and device in path
     * order and returns the unparsed JsonObject, while the other maps the same response into
     * HealthStatusGraphTable.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/devices/{DEVICE_ID}/chartdata")
    Single<JsonObject> getDeviceReadings(@Path("CLIENT_ID") int clientId,
                                         @Path("USER_ID") int userId,
                                         @Path("DEVICE_ID") int deviceId,
                                         @Query("dataperiod") int dataPeriod,
                                         @Query("timezone") String timeZone);

    @GET("api/v1/clients/{CLIENT_ID}/users/patients/{USER_ID}/healthstatus")
    Single<HealthStatusResponse> getHealthStatus(@Path("USER_ID") int userId,
                                                 @Path("CLIENT_ID") int clientId,
                                                 @Query("duration") int duration,
                                                 @Query("timezone") String timeZone);

    /**
     * Like getHealthStatus, this takes user ID before client ID, with device ID third. The
     * dataperiod key matches getDeviceReadings, which reads the same URL.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/devices/{DEVICE_ID}/chartdata")
    Single<HealthStatusGraphTable> getHealthStatusGraph(@Path("USER_ID") int userId,
                                                        @Path("CLIENT_ID") int clientId,
                                                        @Path("DEVICE_ID") int deviceId,
                                                        @Query("dataperiod") int data_period,
                                                        @Query("timezone") String timeZone);

    /**
     * The request carries only the two IDs and no query, so the result does not depend on time
     * zone or period.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/thresholds")
    Single<ThresholdsModel> getThresholdsValue(@Path("CLIENT_ID") int clientId,
                                               @Path("USER_ID") int userId);

    /**
     * This is the root-anchored form of the allergy list with int IDs. getAllergyList reads the
     * same resource relative to the base URL's path, using String IDs.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/allergies")
    Single<AllergyModel> getAllergies(@Path("CLIENT_ID") int clientId,
                                      @Path("USER_ID") int userId);

    /**
     * active=yes is fixed in the URL and five caller values are appended after it. The two long
     * bounds are sent as decimal digits, and a null timeZone or currentDate drops that key. The
     * URL holds both the caller's user ID and the patient ID.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/medication?active=yes")
    Single<MedicationModel> getMedication(@Path("CLIENT_ID") int clientId,
                                          @Path("USER_ID") int userId,
                                          @Path("PATIENT_ID") int patientID,
                                          @Query("timezone") String timeZone,
                                          @Query("numberofdays") int numberOfDays,
                                          @Query("startdatetimefortheday") long StartDateTimeForTheDay,
                                          @Query("enddatetimefortheday") long endDateTimeForTheDay,
                                         @Query("currentdate") String currentDate);

    /**
     * The date is a long placed directly into a path segment, so it appears as its digits; for
     * example, 12345 gives …/medicationtimeslots/date/12345. The same day also travels as text in
     * the datestring query.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patient/medicationtimeslots/date/{DATE}")
    Single<PatientMedicationModel> getMedicationForDay(@Path("CLIENT_ID") int client_id,
                                                          @Path("USER_ID") int user_id,
                                                          @Path("DATE") long date,
                                                          @Query("datestring") String datestring);

    /**
     * The adherence v2 slot lookup takes no date or time zone. The request identifies only the
     * client and the user.
     */
    @GET("/api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/patient/medicationtimeslots")
    Single<PatientMedicationModelV2> getMedicationForDayV2( @Path("CLIENT_ID") int client_id,
                                                            @Path("USER_ID") int user_id);

    /**
     * Uses the same two-ID shape under the compliance v2 prefix, with no date or range arguments.
     */
    @GET("/api/compliance/v2/clients/{CLIENT_ID}/users/{USER_ID}/complianceschedules")
    Single<ComplianceScheduleResponse> getComplianceSchedule( @Path("CLIENT_ID") int client_id,
                                                            @Path("USER_ID") int user_id);

    /**
     * This is the goals sibling of getComplianceSchedule, under the same prefix and with the same
     * two path IDs.
     */
    @GET("/api/compliance/v2/clients/{CLIENT_ID}/users/{USER_ID}/goalschedules")
    Single<GoalsScheduleResponse> getGoalsSchedule(@Path("CLIENT_ID") int client_id,
                                                   @Path("USER_ID") int user_id);

    @POST("api/v1/clients/{ClientId}/users/{userID}/patient/createmedicationlogentry")
    Single<MedicationListResponse> medicationSubmit(@Path("ClientId") int clientId,
                                                    @Path("userID") int userId,
                                                    @Body JsonArray medicationRequest,
                                                    @Query("timezone")String timeZone);

    /**
     * Four IDs fill the path, with the device as the last segment. The response comes back as a
     * raw JsonObject rather than a model.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/devicenotes/{DEVICE_ID}")
    Single<JsonObject> viewVitalNotes(@Path("CLIENT_ID") int client_id,
                                              @Path("USER_ID") int user_id,
                                              @Path("PATIENT_ID") int patient_id,
                                              @Path("DEVICE_ID") int device_id,
                                              @Query("timeZone") String timeZone);

    /**
     * The v2 health status path puts the patient in the users/patients position, with no caller
     * user ID. Duration is a parameter here, unlike the copies with duration fixed to 30.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/patients/{PATIENT_ID}/healthstatus")
    Single<PatientOverViewModel> getOverview(@Path("CLIENT_ID") int client_id,
                                             @Path("PATIENT_ID") int patient_id,
                                             @Query("timezone") String timezone,
                                             @Query("duration") int duration);

    /**
     * Reads the same URL that addNote and addVitalNotes post to. timeZone uses a capital Z.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/notes")
    Single<NoteModel> getNotes(@Path("CLIENT_ID") int clientId,
                               @Path("USER_ID") int userId,
                               @Path("PATIENT_ID") int patientId,
                               @Query("timeZone") String timeZone);

    /**
     * AddNoteModel is serialized as the body of a POST to the URL that getNotes reads.
     * addVitalNotes posts to this URL too, but with a different body type and a raw JsonObject
     * result.
     */
    @POST("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/notes")
    Single<NoteModel> addNote(@Path("CLIENT_ID") int client_id,
                              @Path("USER_ID") int user_id,
                              @Path("PATIENT_ID") int patient_id,
                              @Query("timeZone") String timeZone,
                              @Body AddNoteModel addNoteModel);

    /**
     * This path has no leading slash, a different rest/communication prefix and no client ID. The
     * response is a bare JSON array, so the converter maps it straight to a List.
     */
    @GET("rest/communication/sms/contacts/{USER_ID}")
    Single<List<ConnectContactList>> getConnectContactList(
            @Path("USER_ID") int user_id);

    /**
     * The IDs are Strings. Retrofit URL-encodes path values by default, so a slash or space inside
     * an ID is escaped instead of creating extra path segments.
     */
    @GET("api/v1/clients/{clientId}/users/{userId}/patients/{patientId}/caretakers")
    Single<GetCareCircleResponse> getCareCircle(@Path("clientId") String clientId,
                                                @Path("userId") String userId,
                                                @Path("patientId") String patientId);

    /**
     * This call is not scoped by client or user, and groupname is its only input. A null groupname
     * removes the parameter from the query.
     */
    @GET("/api/v1/groups")
    Single<CareGiverType> getCareGiverType(@Query("groupname") String groupname);


    /**
     * The caller builds the JsonObject body, so the care giver fields are not checked here. The
     * IDs are Strings and are URL-encoded into the path.
     */
    @POST("/api/v1/clients/{clientId}/users/{userId}/patients/{patientId}/addcaretaker")
    Single<AddUserResponse> addCareCircle(@Path("clientId") String clientId,
                                                @Path("userId") String userId,
                                                @Path("patientId") String patientId,
                                                @Body JsonObject careGiverModel);

    @PUT("/api/v1/clients/{clientId}/users/{userId}/groups/{groupId}/{actionType}")
    Single<CareCircleActionResponse> careCircleAction(@Path("clientId") int clientId,
                                                @Path("userId") int userId,
                                                @Path("groupId") int groupId,
                                                @Path("actionType") int actionType
                                                );

    /**
     * duration and deviceDataRange are Strings here, although other methods take ints; a null
     * drops the key. The path uses the singular users/patient/{USER_ID}.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/patient/{USER_ID}/dashboard")
    Single<GetUserDashboardModel> getUserDataAndHealthData(@Path("CLIENT_ID") int clientId,
                                                           @Path("USER_ID") int userId,
                                                           @Query("duration") String duration,
                                                           @Query("deviceDataRange") String deviceDataRange,
                                                           @Query("timezone") String timeZone);

    /**
     * The path segment PATIENT_ID is filled from patientId. It is in the same position that holds
     * the patient ID in getNotes and addNote.
     */
    @POST("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/notes")
    Single<JsonObject> addVitalNotes(@Path("CLIENT_ID") int clientId,
                                     @Path("USER_ID") int userId,
                                     @Path("PATIENT_ID") int patientId,
                                     @Query("timeZone") String timeZone,
                                     @Body AddVitalNotesModel addVitalNotesModel);

    /**
     * Overloads the getStatistics below, and Java picks the overload by the third argument's type.
     * An int numberofdays selects this adherence endpoint, while a String timeZone selects the
     * health status one. A literal null as the third argument resolves to the String overload,
     * because int cannot be null.
     */
    @GET("/api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/statistics")
    Single<MedicationStatisticsModel> getStatistics(@Path("CLIENT_ID") int clientId,
                                        @Path("USER_ID") int userId,
                                        @Query("numberofdays") int numberofdays);

    /**
     * Reads the same v1 health status path as getHealthStatus, but fixes duration=30 in the URL
     * and maps the result to StatisticsModel. The patient ID sits in the users/patients position.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/patients/{PATIENT_ID}/healthstatus?duration=30")
    Single<StatisticsModel> getStatistics(@Path("CLIENT_ID") int clientId,
                                          @Path("PATIENT_ID") int patientId,
                                          @Query("timezone") String timeZone
    );

    /**
     * The v2 patient details request fixes duration=30 in the URL, so callers supply only IDs and
     * timezone.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/patientdetails?duration=30")
    Single<PatientDetailModel> getPatientDetail(@Path("CLIENT_ID") int clientId,
                                                @Path("USER_ID") int userId,
                                                @Path("PATIENT_ID") int patientId,
                                                @Query("timezone") String timeZone
    );

    /**
     * Takes no patient ID and fixes the window at numberofdays=30. A null timeZone omits the key.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/criticalalertscount?numberofdays=30")
    Single<CriticalCountModel> getPatientDetailCriticalCount(@Path("CLIENT_ID") int clientId,
                                                             @Path("USER_ID") int userId,
                                                             @Query("timezone") String timeZone
    );

    /**
     * date is a long sent as digits, and maxlimit is an int. A null status removes the status
     * filter instead of sending it empty.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/surveys")
    Single<SurveyListModel> surveyList(@Path("CLIENT_ID") int clientId,
                                       @Path("USER_ID") int userId,
                                       @Query("usertype") int userType,
                                       @Query("status") String status,
                                       @Query("date") long date,
                                       @Query("maxlimit") int maxLimit
    );

    /**
     * Shares its URL and query keys with getPatientSurveyAnswers and differs only in the model it
     * maps into. encryptedpathvars is not marked encoded, so Retrofit percent-encodes it; callers
     * pass the raw value.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/surveys/{SURVEY_ID}")
    Single<SurveyQuestionListModel> surveyQuestionList(@Path("CLIENT_ID") int clientId,
                                                       @Path("USER_ID") int userId,
                                                       @Path("SURVEY_ID") int surveyId,
                                                       @Query("encryptedpathvars") String encryptedPathVars,
                                                       @Query("status") String status,
                                                       @Query("usersurveylogid") String userSurveyLogId
    );

    /**
     * The body parameter comes before surveyId in the signature. Binding is by annotation, so
     * callers pass the JsonObject third and the survey ID last.
     */
    @POST("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/surveys/{SURVEY_ID}/submit")
    Single<SubmitSurveyModel> submitSurvey(@Path("CLIENT_ID") int clientId,
                                           @Path("USER_ID") int userId,
                                           @Body JsonObject submitSurveyRequest,
                                           @Path("SURVEY_ID") int surveyId
    );

    /**
     * Uses a fixed 30-day window with only timezone supplied by the caller. This is the health
     * records counterpart of getPatientMoreSectionCount.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/healthrecordcount?numberofdays=30")
    Single<HealthRecordsCountModel> getHealthRecordsSectionCount(@Path("CLIENT_ID") int clientId,
                                                                 @Path("USER_ID") int userId,
                                                                 @Query("timezone") String timeZone
    );

    /**
     * Same fixed 30-day shape as getHealthRecordsSectionCount, against the morecount endpoint.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/morecount?numberofdays=30")
    Single<MoreSectionCountModel> getPatientMoreSectionCount(@Path("CLIENT_ID") int clientId,
                                                             @Path("USER_ID") int userId,
                                                             @Query("timezone") String timeZone
    );

    /**
     * devicetypeid, timezone and duration are appended as query keys, with the patient in the
     * path. The timezone annotation has no space before its parameter, but that does not change
     * the binding.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/compliancevitalscorecalendardata")
    Single<VitalsComplianceCalendarDataModel> getVitalsComplianceCalendarData(
            @Path("CLIENT_ID") int clientId,
            @Path("USER_ID") int userId,
            @Path("PATIENT_ID") int patientId,
            @Query("devicetypeid") int devicetypeid,
            @Query("timezone")String timezone,
            @Query("duration") int duration
    );

    /**
     * The path is relative, and the date is sent as a String whose format is set entirely by the
     * caller.
     */
    @GET("api/v1/clients/{ClientId}/users/{userID}/patient/medicationcalendar")
    Single<MedicationCalenderDotModel> getCalendarDotModel(
            @Path("ClientId") int clientId,
            @Path("userID") int userId,
            @Query("date") String date
    );

    /**
     * This overload has int IDs and a leading slash, so it resolves from the host root.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/vaccinations")
    Single<VaccinationModel> getVaccination(@Path("CLIENT_ID") int clientId,
                                              @Path("USER_ID") int userId);

    /**
     * This overload has String IDs and no leading slash. With a base URL that carries a path
     * prefix, only this one keeps the prefix; with a bare host, both reach the same URL.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/vaccinations")
    Single<VaccinationModel> getVaccination(@Path("CLIENT_ID") String clientId,
                                              @Path("USER_ID") String userId);

    /**
     * Root-anchored int form of the procedure list. getMedicalProceduresList is its relative
     * String form.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/medicalprocedures")
    Single<MedicalProcedure> getMedicalProcedures(@Path("CLIENT_ID") int clientId,
                                                  @Path("USER_ID") int userId);

    /**
     * The relative path keeps any base URL prefix, and the String IDs are URL-encoded into it.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/medicalprocedures")
    Single<MedicalProcedure> getMedicalProceduresList(@Path("CLIENT_ID") String clientId,
                                                  @Path("USER_ID") String userId);

    /**
     * Relative String-ID form of getAllergies.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/allergies")
    Single<AllergyModel> getAllergyList(@Path("CLIENT_ID") String clientId,
                                                  @Path("USER_ID") String userId);

    /**
     * The user ID comes before the client ID. labelid=1, start=1 and end=50 are fixed in the URL,
     * so callers cannot choose a different label or range through this method.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/messages/chains?labelid=1&start=1&end=50")
    Single<JsonObject> getMessageList(@Path("USER_ID") int userId,
                                                  @Path("CLIENT_ID") int clientId);

    /**
     * The user ID comes before the client ID. orgnodeid is appended as a query value after the
     * three path IDs.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/consent/{ECONSENT_ID}")
    Single<ConsentUrlModel> getEConsentURL(@Path("USER_ID") int userId,
                                                  @Path("CLIENT_ID") int clientId,
                                                  @Path("ECONSENT_ID") int eConsentId,
                                                  @Query("orgnodeid") int orgNodeId);

    /**
     * The path is relative even though the IDs are ints, so a base URL path prefix is kept.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/billinginvoices")
    Single<BillingInvoiceModel> getBillingInvoiceList(@Path("CLIENT_ID") int clientId,
                                                  @Path("USER_ID") int userId);

    /**
     * Relative path with String IDs, matching the other String-ID list readers.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/directory")
    Single<DirectoryModel> getDirectoryList(@Path("CLIENT_ID") String clientId,
                                    @Path("USER_ID") String userId);

    /**
     * Uses the same start and end day query names as getMedication, with a caller-chosen duration.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/labreports")
    Single<LabReportModel> getLabReports(@Path("CLIENT_ID") int clientId,
                                         @Path("USER_ID") int userId,
                                         @Query("timezone") String TimeZone,
                                         @Query("duration") int duration,
                                         @Query("startdatetimefortheday") long Startdatetimefortheday,
                                         @Query("enddatetimefortheday") long Enddatetimefortheday);

    /**
     * Here active is a caller String, whereas getMedication fixes active=yes. A null active drops
     * the filter from the query.
     */
    @GET("/api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/medication")
    Single<MedicationModelV2> getMedicationV2(@Path("CLIENT_ID") int clientId,
                                              @Path("USER_ID") int userId,
                                              @Path("PATIENT_ID") int patientID,
                                              @Query("active") String active,
                                              @Query("numberofdays") int numberOfDays);


    /**
     * The path uses the adherence v1 prefix and carries patient as well as user.
     */
    @GET("/api/adherence/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/devicetypes")
    Single<DeviceTypeModel> getDeviceTypes(@Path("CLIENT_ID") int clientId,
                                           @Path("USER_ID") int userId,
                                           @Path("PATIENT_ID") int patientID);

    /**
     * This PUT has no body parameter, so Retrofit sends an empty body, and the notification ID
     * alone selects the target.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/notification/{NOTIFICATION_ID}/acknowledged")
    Single<JsonObject> acknowledgeNotification(@Path("CLIENT_ID") int clientId,
                                      @Path("USER_ID") int userId,
                                      @Path("NOTIFICATION_ID") int NotificationId);

    /**
     * Acknowledges all missed medications through the v1 path. acknowledgeAllMissedMedicationsV1
     * reaches the adherence v2 path with a different request type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/acknowledgeallmissedmedication")
    Single<BaseResponse> acknowledgeAllMissedMedications(@Path("CLIENT_ID") int clientId,
                                                         @Path("USER_ID") int userId,
                                                         @Body AcknowledgeAllMedicationRequest request);

    /**
     * Despite the V1 suffix, this goes to the adherence v2 prefix and serializes
     * AcknowledgeAllMedicationRequestV1.
     */
    @PUT("/api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/acknowledgeallmissedmedication")
    Single<BaseResponse> acknowledgeAllMissedMedicationsV1(@Path("CLIENT_ID") int clientId,
                                                           @Path("USER_ID") int userId,
                                                           @Body AcknowledgeAllMedicationRequestV1 request);

    /**
     * Posts to createmedicationlogentry under the adherence v2 prefix, with a typed request.
     * medicationSubmit uses the v1 path with a JsonArray.
     */
    @POST("api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/patient/createmedicationlogentry")
    Single<SuccessMessageResponse> markMedicationTaken(@Path("CLIENT_ID") int clientId,
                                                       @Path("USER_ID") int userId,
                                                       @Body MedicationTakenRequest request,
                                                       @Query("timezone") String timezone);

    /**
     * The single-acknowledge v1 call reuses AcknowledgeAllMedicationRequest as its body type.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/acknowledgemissedmedication")
    Single<BaseResponse> acknowledgeMissedMedication(@Path("CLIENT_ID") int clientId,
                                                         @Path("USER_ID") int userId,
                                                         @Body AcknowledgeAllMedicationRequest request);

    /**
     * This is the v2 single acknowledge, with its own AcknowledgeMedicationRequestV1 body.
     */
    @PUT("/api/adherence/v2/clients/{CLIENT_ID}/users/{USER_ID}/acknowledgemissedmedication")
    Single<BaseResponse> acknowledgeMissedMedicationV1(@Path("CLIENT_ID") int clientId,
                                                         @Path("USER_ID") int userId,
                                                         @Body AcknowledgeMedicationRequestV1 request);

    /**
     * Same verb and URL as inactivateUser, but taking String IDs. Both send an empty PUT body.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/inactivateuser")
    Single<JsonObject> inactivatePatient(@Path("CLIENT_ID") String clientId,
                                                   @Path("USER_ID") String userId);

    /**
     * The int-ID twin of inactivatePatient.
     */
    @PUT("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/inactivateuser")
    Single<JsonObject> inactivateUser(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId);

    /**
     * The patient ID goes in its own path segment after the caller's user ID.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/careplans")
    Single<CarePlanModel> getCarePlans(@Path("CLIENT_ID") int clientId,
                                       @Path("USER_ID") int userId,
                                       @Path("PATIENT_ID") int patientID);

    /**
     * Returns the DeviceModel imported from the library package.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/availabledevices")
    Single<DeviceModel> getAvailableDevices(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId);

    /**
     * This is the patient-scoped diagnosis read. getDiagnosisList reads the user-level list with
     * String IDs.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/diagnosis")
    Single<DiagnosisModel> getDiagnosis(@Path("CLIENT_ID") int clientId,
                                          @Path("USER_ID") int userId,
                                          @Path("PATIENT_ID") int patientId);

    /**
     * The user ID comes before the client ID, and both are Strings.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/diagnosis")
    Single<DiagnosisModel> getDiagnosisList(@Path("USER_ID") String userId, @Path("CLIENT_ID") String clientId);

    /**
     * The return type is fully qualified because the simple name DeviceModel already refers to the
     * imported library class.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/userdevices")
    Single<com.valmetra.chronic.more.model.DeviceModel> getDeviceList(@Path("CLIENT_ID") String clientId,
                                      @Path("USER_ID") String userId);

    /**
     * Reads the diagnoses available to attach, at user level and without a patient segment.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/availablediagnosis")
    Single<DiagnosisModel> getAvailableDiagnosis(@Path("CLIENT_ID") int clientId,
                                                 @Path("USER_ID") int userId);

    /**
     * Follows the same associate and dissociate shape as the allergy pairs below, keyed by
     * DIAGNOSIS_ID.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/diagnosis/{DIAGNOSIS_ID}/associate")
    Single<DiagnosisModel> associateDiagnosis(@Path("CLIENT_ID") int clientId,
                                                 @Path("USER_ID") int userId,
                                                 @Path("DIAGNOSIS_ID") int diagnosisId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/diagnosis/{DIAGNOSIS_ID}/dissociate")
    Single<DiagnosisModel> dissociateDiagnosis(@Path("CLIENT_ID") int clientId,
                                                  @Path("USER_ID") int userId,
                                                  @Path("DIAGNOSIS_ID") int diagnosisId);

    /** The allergy, vaccination and procedure pairs take the same shape (user = the patient). */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/allergies/{ALLERGY_ID}/associate")
    Single<AllergyModel> associateAllergy(@Path("CLIENT_ID") int clientId,
                                          @Path("USER_ID") int userId,
                                          @Path("ALLERGY_ID") int allergyId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/allergies/{ALLERGY_ID}/dissociate")
    Single<AllergyModel> dissociateAllergy(@Path("CLIENT_ID") int clientId,
                                           @Path("USER_ID") int userId,
                                           @Path("ALLERGY_ID") int allergyId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/vaccinations/{VACCINATION_ID}/associate")
    Single<VaccinationModel> associateVaccination(@Path("CLIENT_ID") int clientId,
                                                  @Path("USER_ID") int userId,
                                                  @Path("VACCINATION_ID") int vaccinationId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/vaccinations/{VACCINATION_ID}/dissociate")
    Single<VaccinationModel> dissociateVaccination(@Path("CLIENT_ID") int clientId,
                                                   @Path("USER_ID") int userId,
                                                   @Path("VACCINATION_ID") int vaccinationId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/medicalprocedures/{PROCEDURE_ID}/associate")
    Single<MedicalProcedure> associateMedicalProcedure(@Path("CLIENT_ID") int clientId,
                                                       @Path("USER_ID") int userId,
                                                       @Path("PROCEDURE_ID") int procedureId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/medicalprocedures/{PROCEDURE_ID}/dissociate")
    Single<MedicalProcedure> dissociateMedicalProcedure(@Path("CLIENT_ID") int clientId,
                                                        @Path("USER_ID") int userId,
                                                        @Path("PROCEDURE_ID") int procedureId);

    /**
     * The conference ID is a String, and Retrofit URL-encodes it into the path.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/conferences/{CONFERENCE_ID}/videodata")
    Single<ConferenceRoom> getConferenceRoom(@Path("CLIENT_ID") int clientId,
                                             @Path("USER_ID") int userId,
                                             @Path("CONFERENCE_ID") String conferenceId);

    /**
     * The client ID travels in a clientid header as decimal text instead of the path. The URL
     * carries only the user.
     */
    @POST("/api/v1/users/{USER_ID}/note")
    Single<AddSurveyAcknowledgeResponse> addSurveyAcknowledge(@Header("clientid") int clientId,
                                                              @Path("USER_ID") int userId,
                                                              @Body SurveyAcknowledgeRequest surveyAcknowledgeRequest);

    /**
     * Also passes the client ID as a header. The date is a long sent as digits, and a null status
     * drops that key.
     */
    @GET("/api/v2/users/{USER_ID}/surveys")
    Single<PatientSurveyModel> getPatientPendingSurveyList(@Header("clientid") int clientId,
                                                      @Path("USER_ID") int userId,
                                                      @Query("usertype") int usertype,
                                                      @Query("status") String status,
                                                      @Query("date") long startDate);

    /**
     * Same URL as surveyQuestionList, mapped into the answer model instead.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/surveys/{SURVEY_ID}")
    Single<PatientSurveyAnswerModel> getPatientSurveyAnswers(@Path("CLIENT_ID") int clientId,
                                                       @Path("USER_ID") int userId,
                                                       @Path("SURVEY_ID") int surveyId,
                                                       @Query("encryptedpathvars") String encryptedpathvars,
                                                       @Query("status") String status,
                                                       @Query("usersurveylogid") String usersurveylogid);

    /**
     * usersurveylogid is an int here but a String in surveyQuestionList. numberofdays is a String,
     * and a null removes it.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/usersurveyresponses/{SURVEY_ID}/acknowledgedsurveyquestion")
    Single<PatientSurveyAcknowledgeDetailsResponse> getPatientSurveyAcknowledgeDetails(@Path("CLIENT_ID") int clientId,
                                                                                       @Path("USER_ID") int userId,
                                                                                       @Path("SURVEY_ID") int surveyId,
                                                                                       @Query("usersurveylogid") int usersurveylogid,
                                                                                       @Query("surveyquestionid") int surveyquestionid,
                                                                                       @Query("timezone") String timeZone,
                                                                                       @Query("numberofdays") String numberofdays);

    /**
     * Both filters are Strings, and either one is dropped when null.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/surveys")
    Single<PatientCompletedSurveyModel> getPatientCompletedSurveyList(@Path("CLIENT_ID") int clientId,
                                                                      @Path("USER_ID") int userId,
                                                                      @Query("numberofdays") String numberofdays,
                                                                      @Query("alerted") String alerted);

    /**
     * Takes the caller's user ID and the patient ID together on one line.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/patients/{PATIENT_ID}/patientprofile")
    Single<PatientInfoModel> getPatientInfo(@Path("CLIENT_ID") int clientId, @Path("USER_ID") int userId,
                                            @Path("PATIENT_ID") int patientId);

    /**
     * Root-anchored int form of the consent list. getConsentFromList is its relative String form.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{USER_ID}/consent")
    Single<ConsentFormModel> getConsentForms(@Path("CLIENT_ID") int clientId,
                                             @Path("USER_ID") int userId);

    /**
     * Relative String-ID form of getConsentForms.
     */
    @GET("api/v1/clients/{CLIENT_ID}/users/{USER_ID}/consent")
    Single<ConsentFormModel> getConsentFromList(@Path("CLIENT_ID") String clientId,
                                                @Path("USER_ID") String userId);

    @GET("/api/v1/clients/{CLIENT_ID}/users/{userID}/mediashared")
    Single<MediaSharedResponse> getMediaShared(@Path("CLIENT_ID") int clientId,
                                                   @Path("userID") int userId);

    /**
     * Same placeholder shape as getMediaShared, with a different resource segment.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{userID}/mediareceived")
    Single<MediaReceivedResponse> getmediareceived(@Path("CLIENT_ID") int clientId,
                                                       @Path("userID") int userId);

    /**
     * mediatype=all is fixed in the URL.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{userID}/media?mediatype=all")
    Single<MyMediaResponse> getMyMedia(@Path("CLIENT_ID") int clientId,
                                                   @Path("userID") int userId);

    /**
     * The request and response types come from the library package. The IDs are Strings on a
     * relative path.
     */
    @POST("api/v1/clients/{ClientId}/users/{userID}/calls/call")
    Single<CallUpdateResponse> callUpdate(@Path("ClientId")String clientId,
                                                    @Path("userID")String userId,
                                                    @Body CallUpdateRequest requestModel);

    /**
     * The user placeholder is userID, as in the media methods.
     */
    @GET("/api/v1/clients/{CLIENT_ID}/users/{userID}/notifications")
    Single<ResponseNotification> getNotification(@Path("CLIENT_ID") int clientId,
                                                 @Path("userID") int userId);

    /**
     * Reads the message count under the v2 prefix with the same two path IDs.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{userID}/messages/count")
    Single<UnreadCount> getUnreadCount(@Path("CLIENT_ID") int clientId,
                                                 @Path("userID") int userId);

    /**
     * noofdays=30 is fixed in the URL, and the caller's duration is also appended, so both go out.
     * startdate and duration are longs sent as digits, and a null String filter is dropped.
     */
    @GET("/api/v2/clients/{CLIENT_ID}/users/{USER_ID}/patientsneedurgentcare?noofdays=30")
    Single<ModelNeedingUrgentCare> getNeedingUrgentCare(@Path("CLIENT_ID") int clientId,
                                                        @Path("USER_ID") int userId,
                                                        @Query("timeZone") String timeZone,
                                                        @Query("usertypeid") String usertypeid,
                                                        @Query("orgsbyuserid") String orgsbyuserid,
                                                        @Query("startdate") long startdate,
                                                        @Query("duration") long duration,
                                                        @Query("visibility") String visibility);

    /**
     * Relative path with a caller-built JsonObject body. A null body throws while the request is
     * being built.
     */
    @POST("api/v1/user/logout")
    Single<JsonObject> submitLogout(@Body JsonObject jsonObject);

    @Multipart
    @POST("api/v1/fileupload")
    Single<UploadImageResponse> uploadImage(@Header("clientid") int clientId,
                                            @Part MultipartBody.Part file);

}
