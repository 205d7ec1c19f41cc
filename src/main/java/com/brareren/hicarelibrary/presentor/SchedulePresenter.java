/*
 * Wraps scheduling calls on APIService in RxJava Singles. Each request runs on the IO scheduler,
 * delivers on the Android main thread and registers its observer in the caller's
 * CompositeDisposable, so disposing that container stops any reply still in flight from reaching
 * the view. A success goes to the IResultView through showResult with the caller's request code,
 * which is the only thing that tells the view which call answered. Day slots, calendar dots,
 * schedule lists, detail lookups, deletions and attachment lists first store the reply as Gson
 * JSON through a Constants helper, while create, edit and reschedule calls pass the reply straight
 * through. Every failure goes through returnErrorMessage, which picks a numeric error code from
 * the exception type, and the INetworkResult callbacks forward to the same view.
 */
package com.brareren.hicarelibrary.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.model.AddEventResponse;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceRequest;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.AddEventRequest;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.CancelModel;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.CreateEventRequest;
import com.brareren.hicarelibrary.schedule.model.CreateHomeVisitRequest;
import com.brareren.hicarelibrary.schedule.model.CreateVideoConsultationRequest;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInRequest;
import com.brareren.hicarelibrary.schedule.model.NurseCheckOutRequest;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SchedulePresenter implements INetworkResult {

    public final String TAG = SchedulePresenter.class.getSimpleName();
    /**
     * Receives every result and error this presenter produces. It is set once in the constructor
     * and every path calls it without a null check, so it must be non-null before any request is
     * made.
     */
    private IResultView iResultViewListener;
    /**
     * Source of the Single behind each public request method. Each method makes one call on it and
     * subscribes to the result at once.
     */
    private APIService mAPIService;
    /**
     * Used to read the server_error string when an exception has no message, and passed to each
     * Constants save call that caches a reply.
     */
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Built in the constructor with this presenter as its callback target.
     */
    private NetworkHandler mNetworkHandler;

    /**
     * Needs a non-null view and API service. The context serves string lookups, the cache saves
     * and the database helper built here.
     */
    public SchedulePresenter(IResultView resultView, APIService apiService, Context context) {
        iResultViewListener = resultView;
        mAPIService = apiService;
        this.mContext = context;
        // Hands this presenter to NetworkHandler. Anything that reaches onSuccess or onError below
        // is forwarded unchanged to the same view that the Rx callbacks use.
        mNetworkHandler = new NetworkHandler(SchedulePresenter.this);
        // The listener's open callback is empty, so construction neither waits for nor reacts to
        // the database opening.
        mDatabaseHelper = new DatabaseHelper(context, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    /**
     * Forwards a result reported through INetworkResult to the view as is, keeping the request
     * code so the view can match it to the call that produced it.
     */
    @Override
    public void onSuccess(Object response, int requestCode) {
        iResultViewListener.showResult(response, requestCode);
    }

    /**
     * Passes the message, request code and error code through exactly as given. No code is chosen
     * here, unlike in returnErrorMessage, which derives one from the exception.
     */
    @Override
    public void onError(String errorMessage, int requestCode, int errorCode) {
        iResultViewListener.onDisplayMessage(errorMessage, requestCode, errorCode);
    }

    /**
     * Picks an error code from the runtime type of the exception and tests the branches top to
     * bottom, so the first match wins. For example, an HTTP 401 reply arrives as HttpException and
     * reaches the view with 401, while a DNS failure or a timeout reaches it with 500. Every
     * request method in this class shares this path, so a change here alters error handling for
     * all of them.
     */
    private void returnErrorMessage(Throwable e, int mRequestCode){
        try {
            // HttpException carries the status of a non-2xx reply. Passing code() on lets the view
            // see the real status, such as 403 or 500, rather than a fixed value.
            if (e instanceof HttpException) {
                //We had non-2XX http error
                HttpException exception = (HttpException) e;
                // The message is the exception's own text, not the response body, so any error
                // detail the server put in the body is not shown here.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, exception.code());
            } else if (e instanceof OnErrorNotImplementedException) {
                // OnErrorNotImplementedException is reported with a fixed 404, whatever cause it
                // wraps.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 404);
            } else if (e instanceof IllegalStateException) {
                HttpException exception = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, exception.code());
            } else if (e instanceof NoConnectivityException) {
                //No internet connection
                SessionManagement.dismissProgressDialog();
                // Only this branch closes the shared progress dialog before reporting. The other
                // branches leave the dialog untouched here.
                NoConnectivityException exception = (NoConnectivityException) e;
                // Only this branch calls onNoInternet instead of onDisplayMessage, with the fixed
                // code 600, so the view can tell a missing connection apart from a server or HTTP
                // failure.
                iResultViewListener.onNoInternet(exception.getMessage(), mRequestCode, 600);
            } else if (e instanceof UnknownHostException) {
                //Dns not resolved
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if (e instanceof SocketTimeoutException) {
                //Request timed out
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if(e.getMessage() != null){
                // Any other exception that carries a message is shown with that text and 500. The
                // two branches just above also use 500, so the view cannot tell DNS failures,
                // timeouts and unknown errors apart by code, only by message.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                // A message-less exception falls back to the library's server_error string, so
                // this branch never hands the view a null message.
                iResultViewListener.onDisplayMessage(mContext.getString(com.brareren.hicarelibrary.R.string.server_error), mRequestCode, 500);
            }
        } catch (Exception e1){
            // Reached when anything in the branches above throws, including a view callback
            // itself. The trace is printed and the view gets one more message with 500, so a view
            // whose callback threw part-way may be called twice for one failure.
            e1.printStackTrace();
            // Repeats the message choice of the last two branches: the exception's own message
            // when present, otherwise server_error. Both cases use code 500.
            if(e.getMessage() != null){
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage(mContext.getString(com.brareren.hicarelibrary.R.string.server_error), mRequestCode, 500);
            }
        }
    }

    /*appiontmentSlots list*/
    public void appointmentSlots(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, final String startDateTime, final String calendarEventType, String timeZone) {
        // Fetches the free slots of one calendar day. startDateTime must be a bare yyyy-MM-dd day
        // string, which is widened to the day's first and last second. A parse failure jumps to
        // the outer catch, which only prints the trace, so no request is sent and the view
        // receives neither a result nor an error.
        try {
            // SimpleDateFormat uses the device's default time zone. Both bounds are therefore
            // local-day instants before DateUtils.toUTC converts them.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Appending " 00:00:00" to the day string gives the local day's first instant. Its
            // millisecond value is also the cache key written on success.
            Date dayStart = format.parse(startDateTime+" 00:00:00");
            // Ending at 23:59:59 rather than the next midnight keeps the end inside the same day.
            // On a day with no clock change the window spans 23*3600 + 59*60 + 59 = 86,399
            // seconds.
            Date dayEnd = format.parse(startDateTime + " 23:59:59");

            // Both bounds go through DateUtils.toUTC with DateUtils.utcTZ, while calendarEventType
            // and timeZone pass through unchanged. subscribeOn puts the call on the IO pool and
            // observeOn moves the map and the observer onto the main thread, so the cache save
            // below also runs on the main thread.
            mCompositeDisposable.add(mAPIService.appointmentSlots(clientId, userId, DateUtils.toUTC((dayStart.getTime()), DateUtils.utcTZ), DateUtils.toUTC((dayEnd.getTime()), DateUtils.utcTZ), calendarEventType, timeZone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<JsonObject, JsonObject>() {
                        @Override
                        public JsonObject apply(JsonObject appointmentAvailableSlotResponse) {
                            // Returns its input, so the map changes neither value nor type, and
                            // the observer receives the raw JsonObject.
                            return appointmentAvailableSlotResponse;
                        }
                    })
                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            //save to DB UI response
                            Constants.saveScheduleDataIntoMasterTable(mRequestCode, new Gson().toJson(response), dayStart.getTime(), mContext);
                            // showResult runs only after the save call returns, so a view reading
                            // the cache on this callback finds the slots for dayStart already
                            // stored under this request code.
                            iResultViewListener.showResult(response, mRequestCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fetch writes nothing to the cache, so whatever was stored
                            // earlier for this day and request code stays in place.
                            returnErrorMessage(e, mRequestCode);
                        }
                    }));
        } catch (Exception e){
            // Catches only failures raised while building the request, mainly a ParseException
            // from a bad startDateTime. Network errors arrive later through onError and never
            // reach this block.
            e.printStackTrace();
        }
    }

    //*set Dot on calendar list*//*
    public void setDotOnCalendar(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, long date, String timeZone) {
        // Cuts the time of day off date by formatting it as yyyy-MM-dd and appending 00:00:00. For
        // example, a value at 14:30 on some day becomes that day's midnight, in whatever time zone
        // DateUtils formats with.
        String dataTime = DateUtils.getDateString(DateUtils.millisecondsToDate(date), "yyyy-MM-dd")+" 00:00:00";
        // Parses the midnight string back into a Date with the same pattern, so
        // selectedDate.getTime() is the start of the chosen day in milliseconds.
        Date selectedDate = DateUtils.getDate(dataTime, "yyyy-MM-dd HH:mm:ss");
        // Sends only the start of the day, after toUTC conversion with DateUtils.utcTZ, together
        // with the caller's timeZone. No end bound is computed here, unlike appointmentSlots.
        mCompositeDisposable.add(mAPIService.getCalendarDotModel(clientId, userId, DateUtils.toUTC(selectedDate.getTime(), DateUtils.utcTZ), timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CalendarDotModel, CalendarDotModel>() {
                    // The map passes the CalendarDotModel through unchanged on the main thread.
                    @Override
                    public CalendarDotModel apply(CalendarDotModel response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CalendarDotModel>() {
                    // The cache row is keyed by the caller's date value exactly as passed, not by
                    // the normalised selectedDate. Two calls made at different times of the same
                    // day therefore pass different keys to the save.
                    @Override
                    public void onSuccess(CalendarDotModel response) {
                        //save to DB UI response
                        Constants.saveScheduleDataIntoMasterTable(mRequestCode, new Gson().toJson(response), date, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through the shared mapping, and the cache is not touched on
                        // failure.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Conference Room list*/
    public void conferenceRoom(int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId, String conferenceId) {
        // Takes userId before clientId but passes clientId first to the API. All three ids are
        // strings here, unlike the int ids in the other methods, and the ConferenceRoom reply is
        // shown without being cached.
        mCompositeDisposable.add(mAPIService.getConferenceRoom(clientId, userId, conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ConferenceRoom, ConferenceRoom>() {
                    @Override
                    public ConferenceRoom apply(ConferenceRoom response) {
                        // The identity map keeps the typed ConferenceRoom, so the view can cast
                        // the result by request code.
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ConferenceRoom>() {
                    @Override
                    public void onSuccess(ConferenceRoom response) {
                        // Delivered straight to the view, and nothing is stored locally for a
                        // conference room lookup.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Add Appointment*/
    public void addAppointment(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, AddAppointmentRequest addAppointmentRequest) {
        // Posts the AddAppointmentRequest body with the two ids. The typed AddAppointmentResponse
        // goes to the view with no local save, unlike the detail lookups further down.
        mCompositeDisposable.add(mAPIService.addAppointment(clientId, userId, addAppointmentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddAppointmentResponse, AddAppointmentResponse>() {
                    @Override
                    public AddAppointmentResponse apply(AddAppointmentResponse response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddAppointmentResponse>() {
                    @Override
                    public void onSuccess(AddAppointmentResponse response) {
                        // The response object reaches the view as is, and any check of its content
                        // is left to the view.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Add Event*/
        public void addEvent(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, AddEventRequest addEventRequest) {
        // Calls APIService.createEvent with an AddEventRequest and gets a typed AddEventResponse.
        // createEvent further down calls createEvent with a CreateEventRequest and an untyped
        // reply, so the two methods reach the API through differently typed overloads.
        mCompositeDisposable.add(mAPIService.createEvent(clientId, userId, addEventRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddEventResponse, AddEventResponse>() {
                    @Override
                    public AddEventResponse apply(AddEventResponse response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddEventResponse>() {
                    @Override
                    public void onSuccess(AddEventResponse response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Add Video Consultation*/
        public void addVideoConsultation(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, AddVideoConferenceRequest addVideoConferenceRequest) {
        // Uses createVideoConsultation with AddVideoConferenceRequest and
        // AddVideoConferenceResponse. createVideoConsultationV2 below is a separate API call with
        // its own request type and an untyped reply.
        mCompositeDisposable.add(mAPIService.createVideoConsultation(clientId, userId, addVideoConferenceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddVideoConferenceResponse, AddVideoConferenceResponse>() {
                    @Override
                    public AddVideoConferenceResponse apply(AddVideoConferenceResponse response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddVideoConferenceResponse>() {
                    @Override
                    public void onSuccess(AddVideoConferenceResponse response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Cancels by appointmentId and passes reason and timezone to the API as given. The CancelModel
     * reply is shown without caching, while deleteAppointment below stores its reply.
     */
    public void cancelAppointment(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int appointmentId, final String reason, final String timezone){
        mCompositeDisposable.add(mAPIService.cancelAppointment(clientId, userId, appointmentId, reason, timezone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CancelModel, CancelModel>() {
                    @Override
                    public CancelModel apply(CancelModel response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CancelModel>() {
                    @Override
                    public void onSuccess(CancelModel response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Contact List*/
           public void getContactList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userID) {
        // This overload sends the client and user ids only. The five-argument overload below also
        // sends calendarEventId.
        mCompositeDisposable.add(mAPIService.getContactList(clientId, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // Object in and out: the map returns the untyped reply unchanged, so the view
                    // must cast it according to mRequestCode.
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Not cached, so the contact list exists only in what the view keeps from
                        // this callback.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Contact List*/
           public void getContactList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int calendarEventId) {
        // Reports exactly like the two-id overload, so the view can only tell the two replies
        // apart if callers pass different request codes.
        mCompositeDisposable.add(mAPIService.getContactList(clientId, userId, calendarEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Patient List*/
           public void getPatientList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int orgsByUserId, int userTypeId, String visibility) {
        // orgsByUserId, userTypeId and visibility are forwarded as given, and no filtering happens
        // on the client side. The patient list is shown without a local save.
        mCompositeDisposable.add(mAPIService.getPatientList(clientId, userId, orgsByUserId, userTypeId, visibility)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Doctor List By Patient*/
           public void getDoctorListByPatient(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int patientId, int userTypeId, String timeZone) {
        // patientId, userTypeId and timeZone go to the API as given, and the doctor list for that
        // patient is passed to the view uncached.
        mCompositeDisposable.add(mAPIService.getDoctorListByPatient(clientId, userId, patientId, userTypeId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Doctor List*/
           public void getDoctorList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Only the two ids are sent. The reply goes to the view as an untyped Object with no local
        // save.
        mCompositeDisposable.add(mAPIService.getDoctorList(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get AppointmentSlots*/
           public void getAppointmentSlots(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, String timeZone, String startDateTime, String endDateTime, String orgNodeId) {
        // Unlike appointmentSlots, this version sends startDateTime and endDateTime exactly as the
        // caller gives them, with no day widening and no toUTC conversion, and stores nothing.
        // timeZone comes before the two bounds in the API call and orgNodeId comes last.
        mCompositeDisposable.add(mAPIService.getAppointmentSlots(clientId, userId, timeZone, startDateTime, endDateTime, orgNodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Reminder Time List*/
           public void getReminderTimeList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Sends only the two ids and hands the untyped list to the view without caching.
        mCompositeDisposable.add(mAPIService.getReminderTimeList(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }


    /*Create Video Consultation V2*/
           public void createVideoConsultationV2(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, CreateVideoConsultationRequest createVideoConsultationRequest) {
        // Posts a CreateVideoConsultationRequest, the same body type that
        // rescheduleVideoConsultation sends later. Nothing is cached on success.
        mCompositeDisposable.add(mAPIService.createVideoConsultationV2(clientId, userId, createVideoConsultationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Create Appointment*/
           public void createAppointment(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, CreateAppointmentRequest createAppointmentRequest) {
        // Posts a CreateAppointmentRequest, the same body type that rescheduleAppointment sends
        // with an extra Id. The reply is shown without a save.
        mCompositeDisposable.add(mAPIService.createAppointment(clientId, userId, createAppointmentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Event Repeat Time List*/
           public void getEventRepeatTimeList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Sends only the two ids. The untyped list of repeat options is handed to the view without
        // caching.
        mCompositeDisposable.add(mAPIService.getEventRepeatTimeList(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Create Home Visit*/
           public void createHomeVisit(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, CreateHomeVisitRequest createHomeVisitRequest) {
        // Posts a CreateHomeVisitRequest, the body type that rescheduleHomeVisit also uses. The
        // reply is not stored locally.
        mCompositeDisposable.add(mAPIService.createHomeVisit(clientId, userId, createHomeVisitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Create Event*/
           public void createEvent(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, CreateEventRequest createEventRequest) {
        // Posts a CreateEventRequest, the same body type that editEvent sends. The reply goes to
        // the view as an untyped Object without caching.
        mCompositeDisposable.add(mAPIService.createEvent(clientId, userId, createEventRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Todays Schedule List*/
           public void getTodaysScheduleList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, boolean historical, String calendarEventType, String startDateTime, String endDateTime, String timeZone) {
        // historical, calendarEventType, both bounds and timeZone are forwarded as given. On
        // success endDateTime, not startDateTime, picks the cache row, and it must be a decimal
        // count of milliseconds because Long.parseLong reads it in onSuccess after the request has
        // already succeeded.
        mCompositeDisposable.add(mAPIService.getTodaysScheduleList(clientId, userId, historical, calendarEventType, startDateTime, endDateTime, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Formatting gives a yyyy-MM-dd string whose split on "-" yields three parts,
                    // year, month and day. A month part "07" parses to 7, so the row is saved with
                    // year, 7, day and a fourth key of 0.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        String [] toADate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(endDateTime)), "yyyy-MM-dd").split("-");
                        // The cache row is keyed by the year, month and day of endDateTime.
                        // showResult runs only after this save returns, so a failure here means
                        // the view gets nothing.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), Integer.parseInt(toADate[0]), Integer.parseInt(toADate[1]), Integer.parseInt(toADate[2]), 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is parsed or saved, so a non-numeric endDateTime only
                        // matters once a reply arrives.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Upcoming Schedule List*/
           public void getUpcomingScheduleList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, boolean historical, String calendarEventType, String startDateTime, String endDateTime, String timeZone) {
        // The save here gets only the request code and the JSON, with no date or id, so
        // historical, the range and timeZone play no part in where the reply is stored.
        mCompositeDisposable.add(mAPIService.getUpcomingScheduleList(clientId, userId, historical, calendarEventType, startDateTime, endDateTime, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // The JSON is stored before the view is told, the same order the other caching
                    // methods use.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get History Schedule List*/
           public void getHistoryScheduleList(int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, boolean historical, String calendarEventType, String startDateTime, String endDateTime, String timeZone) {
        // Uses the same save as the upcoming list, with the request code as its only key value, so
        // the two lists are stored apart only if callers give them different codes.
        mCompositeDisposable.add(mAPIService.getHistoryScheduleList(clientId, userId, historical, calendarEventType, startDateTime, endDateTime, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Serialises the untyped reply with a new Gson, so whatever structure came
                    // back is stored as JSON before showResult.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Video Consultation Details*/
           public void getVideoConsultationDetails(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, int calendarEventId, String calendarEventType, String timeZone) {
        // calendarEventId, calendarEventType and timeZone are sent to the API, but the cache row
        // is keyed only by userId and scheduleId followed by two zeros.
        mCompositeDisposable.add(mAPIService.getVideoConsultationDetails(clientId, userId, scheduleId, calendarEventId, calendarEventType, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // The save uses the same key shape as the home visit, event and delete
                    // methods, so the request code is what separates their rows.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Appointment Details*/
           public void getAppointmentDetails(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int appointmentId) {
        // Looks an appointment up by appointmentId, which also becomes the second cache key after
        // userId.
        mCompositeDisposable.add(mAPIService.getAppointmentDetails(clientId, userId, appointmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Keyed by appointmentId here, while deleteAppointment keys its save by
                    // scheduleId, so the two write their rows with the id each one receives.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, appointmentId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Home Visit Details*/
           public void getHomeVisitDetails(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, String calendarEventType, String timeZone) {
        // Sends scheduleId, calendarEventType and timeZone. The reply is cached under userId and
        // scheduleId with two zeros before the view sees it.
        mCompositeDisposable.add(mAPIService.getHomeVisitDetails(clientId, userId, scheduleId, calendarEventType, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Same save call and key shape as the event and video consultation details,
                    // with the request code as the distinguishing value.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Event Details*/
           public void getEventDetails(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, int repeatEventId, String calendarEventType, String timeZone) {
        // repeatEventId is sent to the API but is not among the values passed to the save, which
        // uses only userId, scheduleId and two zeros.
        mCompositeDisposable.add(mAPIService.getEventDetails(clientId, userId, scheduleId, repeatEventId, calendarEventType, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // The untyped detail reply is serialised and stored before showResult, on the
                    // main thread.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Delete Video Consultation*/
           public void deleteVideoConsultation(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, int conferenceId, String modifiedByUserName, String reason) {
        // conferenceId, modifiedByUserName and reason go to the API. The delete reply is stored
        // with the same key values as getVideoConsultationDetails: userId, scheduleId and two
        // zeros.
        mCompositeDisposable.add(mAPIService.deleteVideoConsultation(clientId, userId, scheduleId, conferenceId, modifiedByUserName, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Stores the reply returned by the delete call, not the deleted record, under
                    // this request code.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*ReScheduleVideoConsultation*/
           public void rescheduleVideoConsultation(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, CreateVideoConsultationRequest createVideoConsultationRequest) {
        // Sends a CreateVideoConsultationRequest, the same body type as createVideoConsultationV2,
        // and shows the reply without caching it.
        mCompositeDisposable.add(mAPIService.rescheduleVideoConsultation(clientId, userId, createVideoConsultationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Delete Appointment*/
           public void deleteAppointment(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, String modifiedByUserName, String reason) {
        // Deletes by scheduleId and passes modifiedByUserName and reason to the API as given.
        mCompositeDisposable.add(mAPIService.deleteAppointment(clientId, userId, scheduleId, modifiedByUserName, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // The delete reply is cached with userId and scheduleId, the key shape the
                    // detail lookups use, before the view is told.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Reschedule Appointment*/
           public void rescheduleAppointment(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int Id, CreateAppointmentRequest createAppointmentRequest) {
        // Id goes to the API as a separate argument next to the CreateAppointmentRequest body.
        // Nothing is cached on success.
        mCompositeDisposable.add(mAPIService.rescheduleAppointment(clientId, userId, Id, createAppointmentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Delete Home Visit*/
           public void deleteHomeVisit(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, String modifiedByUserName, String reason) {
        // Sends scheduleId, modifiedByUserName and reason, the same argument set as
        // deleteAppointment and deleteEvent.
        mCompositeDisposable.add(mAPIService.deleteHomeVisit(clientId, userId, scheduleId, modifiedByUserName, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Stored under userId and scheduleId with two zeros, the same key values
                    // getHomeVisitDetails writes for that schedule.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Reschedule Home Visit*/
           public void rescheduleHomeVisit(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, CreateHomeVisitRequest createHomeVisitRequest) {
        // The CreateHomeVisitRequest body carries whatever identifies the visit, since no separate
        // id argument is sent. The reply is not stored.
        mCompositeDisposable.add(mAPIService.rescheduleHomeVisit(clientId, userId, createHomeVisitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Delete Event*/
           public void deleteEvent(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int scheduleId, String modifiedByUserName, String reason) {
        // Sends scheduleId, modifiedByUserName and reason, and caches the reply like the other
        // deletes.
        mCompositeDisposable.add(mAPIService.deleteEvent(clientId, userId, scheduleId, modifiedByUserName, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // The save runs before showResult, so the stored delete reply is in place when
                    // the view is notified.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, scheduleId, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Edit Event*/
           public void editEvent(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, CreateEventRequest createEventRequest) {
        // Sends a CreateEventRequest with only the two ids, so the event being edited must be
        // identified inside the body. The reply is shown uncached.
        mCompositeDisposable.add(mAPIService.editEvent(clientId, userId, createEventRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Check In HomeVisit*/
           public void checkInHomeVisit(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, NurseCheckInRequest nurseCheckInRequest) {
        // userId is accepted but not sent. The check-in request goes out with clientId and the
        // request body only.
        mCompositeDisposable.add(mAPIService.checkInHomeVisit(clientId, nurseCheckInRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // The map passes the untyped check-in reply through unchanged.
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Not cached, so the check-in reply exists only in what the view does with
                        // this callback.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*CheckOut HomeVisit*/
           public void checkOutHomeVisit(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, NurseCheckOutRequest nurseCheckOutRequest) {
        // userId is accepted but not sent. Only clientId and the body reach the API.
        mCompositeDisposable.add(mAPIService.checkOutHomeVisit(clientId, nurseCheckOutRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // Identity map on the untyped check-out reply, kept only to preserve the
                    // chain's shape.
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Shown directly. Neither check-in nor check-out writes to the local
                        // tables.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Check In Status*/
           public void getCheckInStatus(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int Id) {
        // userId is accepted but not sent. The status lookup uses clientId and Id only.
        mCompositeDisposable.add(mAPIService.getCheckInStatus(clientId, Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // The map passes the status reply through unchanged on the main thread.
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The check-in status is not stored, so the view gets a fresh answer each
                        // call, or an error from the shared mapping.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /*Get Attachment List*/
           public void getAttachmentList(int mRequestCode, CompositeDisposable mCompositeDisposable, final int clientId, int userId, int Id) {
        // Fetches attachments for Id. userId is sent to the API here, unlike the check-in calls
        // above.
        mCompositeDisposable.add(mAPIService.getAttachmentList(clientId, userId, Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    // Among the saveIntoTransactionDetailTable calls in this class, only this one
                    // leads with Id instead of userId or a year, followed by three zeros.
                    @Override
                    public void onSuccess(Object response) {
                        //save to DB UI response
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), Id, 0, 0, 0, mContext);

                        // The view is notified after the attachment list has been stored under
                        // this request code and Id.
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

}
