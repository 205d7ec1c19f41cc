/*
 * Binds a mixed schedule list of video conference, appointment, home visit and event beans to a
 * RecyclerView, with one row layout per bean class. getItemViewType maps each element to a type
 * code by instanceof, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder hands the row to a per-type init method. Before each bind, the item just above
 * the row is read to derive its month and day strings, which are passed along with the row's
 * position. Row taps and the join control are forwarded to the caller's IScheduleClickCallback
 * with a fixed label, an action code, the bound position and the bean itself. All methods read one
 * shared list field, which the constructor or setData supplies.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.adapter.VideoParticipantsAdapter;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.HorizontalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.R;

import java.util.Date;
import java.util.List;

/**
 * Holds the list as a raw List so elements of unrelated bean classes can sit side by side; every
 * read casts after an instanceof check, or after the view type has already fixed the class.
 */
public class EncounterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every click raised by the rows: tag is the fixed label of the row kind, action is
     * CLICK_LIST_ITEM or CLICK_JOIN_VIDEO_CONSULTATION, position is the adapter position captured
     * when the row was bound, and object is the bean shown in that row, which the receiver must
     * cast itself.
     */
    public abstract interface IScheduleClickCallback {
        void onItemClick(String tag, int action, int position, Object object);
    }


    /**
     * Action codes passed to onItemClick: 1 for a tap anywhere on a row, 2 for the join control of
     * a video consultation row.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_JOIN_VIDEO_CONSULTATION = 2;
    /**
     * View type codes returned by getItemViewType; they differ from RecyclerView.INVALID_TYPE,
     * which marks an element of any other class.
     */
    private final int TYPE_VIDEO_CONSULTATION = 1;
    private final int TYPE_APPOINTMENT = 2;
    private final int TYPE_HOME_VISIT = 3;
    private final int TYPE_EVENT = 4;
    /**
     * Log tag for ELog in the catch blocks of the init methods; it is the simple class name.
     */
    private final String TAG = EncounterAdapter.class.getSimpleName();
    /**
     * Used for string resources, the participant adapter, avatar drawables and the layout manager
     * built inside ViewHolderVideoConsultation.
     */
    private Context mContext;
    /**
     * Read by every method and allowed to be null, in which case the adapter reports zero items.
     */
    private List mScheduleList;
    /**
     * Invoked directly from the row listeners without a null check, so it must be set before any
     * row is tapped.
     */
    private IScheduleClickCallback mItemClickCallback;

    /**
     * Stores the three references as given; the list may be null and can be swapped later through
     * setData.
     */
    public EncounterAdapter(final Context mContext, final List mScheduleList, final IScheduleClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.mScheduleList = mScheduleList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Only replaces the reference; nothing here notifies RecyclerView, so the caller has to
     * trigger a refresh for the rows to be rebound against the new list.
     */
    public void setData(final List scheduleList) {
        mScheduleList = scheduleList;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, which keeps RecyclerView from calling the position-based methods
        // that index the list directly.
        int itemCount = 0;

        if (mScheduleList != null) {
            itemCount = this.mScheduleList.size();
        }

        return itemCount;

    }

    @Override
    public int getItemViewType(final int position) {
        // RecyclerView only asks about positions below getItemCount, so the list is non-null here.
        // The bean class alone decides the type; for example an AppointmentBean at any position
        // yields 2, TYPE_APPOINTMENT.
        if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
            return TYPE_VIDEO_CONSULTATION;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
            return TYPE_APPOINTMENT;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
            return TYPE_HOME_VISIT;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean) {
            return TYPE_EVENT;
        } else {
            // Any other element class gets INVALID_TYPE; onCreateViewHolder then falls through to
            // the event layout, and the default case in onBindViewHolder leaves that row as
            // inflated.
            return RecyclerView.INVALID_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // Each layout is inflated against parent without attaching, since RecyclerView adds the
        // view itself; using the parent's context keeps the parent's theme for the row.
        if (viewType == TYPE_VIDEO_CONSULTATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encounter_video_consultation, parent, false);
            viewHolder = new ViewHolderVideoConsultation(view);
        } else if (viewType == TYPE_APPOINTMENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encounter_appointment, parent, false);
            viewHolder = new ViewHolderAppointment(view);
        } else if (viewType == TYPE_HOME_VISIT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encounter_home_visit, parent, false);
            viewHolder = new ViewHolderHomeVisit(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encounter_event, parent, false);
            viewHolder = new ViewHolderEvent(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For position 0 the previous index is -1, and both helpers return empty strings for it.
        final int prevPosition = position - 1;
        final String prevMonth = getPrevMonth(prevPosition);
        final String prevDate = getPrevDate(prevPosition);

        // Switches on the holder's type rather than re-reading the list, so each cast below
        // matches the holder class that onCreateViewHolder built for that same type.
        switch (holder.getItemViewType()) {
            case TYPE_VIDEO_CONSULTATION:
                ViewHolderVideoConsultation viewHolderVideoConsultation = (ViewHolderVideoConsultation) holder;
                initLayoutVideoConsultation(viewHolderVideoConsultation, position, prevMonth, prevDate);
                break;

            case TYPE_APPOINTMENT:
                ViewHolderAppointment viewHolderAppointment = (ViewHolderAppointment) holder;
                initLayoutAppointment(viewHolderAppointment, position, prevMonth, prevDate);
                break;

            case TYPE_HOME_VISIT:
                ViewHolderHomeVisit viewHolderHomeVisit = (ViewHolderHomeVisit) holder;
                initLayoutHomeVisit(viewHolderHomeVisit, position, prevMonth, prevDate);
                break;

            case TYPE_EVENT:
                ViewHolderEvent viewHolderEvent = (ViewHolderEvent) holder;
                initLayoutEvent(viewHolderEvent, position, prevMonth, prevDate);
                break;

            // Reached only for INVALID_TYPE rows, which stay unbound.
            default:
                break;
        }
    }

    /**
     * Returns the "MMMM yyyy" label of the element at prevPosition, or an empty string when the
     * index is outside the list, the list is null, the bean is null, an appointment has no slots,
     * or the start time is null. Start times are epoch-millisecond strings; Long.parseLong is not
     * inside a try here, so a non-numeric value throws NumberFormatException out of
     * onBindViewHolder.
     */
    private String getPrevMonth(final int prevPosition) {
        String previousMonth = "";

        // The bounds check makes the index -1 used for the first row, or any stale index past the
        // end, fall back to the empty default.
        if (prevPosition >= 0 && mScheduleList != null && prevPosition < mScheduleList.size()) {
            if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(prevPosition);

                if (null != conferenceBean) {
                    if (conferenceBean.getStartDateTime() != null) {
                        // Conference items take their time from getStartDateTime, parsed as
                        // milliseconds and formatted through DateUtils.
                        previousMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMMM yyyy");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(prevPosition);

                if (null != appointmentBean && null != appointmentBean.getSlotList() && appointmentBean.getSlotList().size() > 0) {
                    // Appointments take their time from the first slot only, the same slot
                    // initLayoutAppointment shows for that row.
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);

                    if (slotListBean.getStartDateTime() != null) {
                        previousMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMMM yyyy");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                ScheduleResponse.PayloadBean.HomevisitBean homeVisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(prevPosition);

                if (null != homeVisitBean) {
                    // Home visits and events read getScheduleStartDateTime, a different getter
                    // from the conference and slot beans.
                    if (homeVisitBean.getScheduleStartDateTime() != null) {
                        previousMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "MMMM yyyy");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.EventsBean) {
                ScheduleResponse.PayloadBean.EventsBean eventBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(prevPosition);

                if (null != eventBean) {
                    if (eventBean.getScheduleStartDateTime() != null) {
                        previousMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "MMMM yyyy");
                    }
                }
            }
        }

        return previousMonth;
    }

    /**
     * Same branches and fallbacks as getPrevMonth but with the "yyyy-MM-dd" pattern, so two items
     * on one calendar day give equal strings. If the time source of a bean type changes, both
     * helpers and the matching init method have to change together to keep their strings
     * comparable.
     */
    private String getPrevDate(final int prevPosition) {
        String previousDate = "";

        if (prevPosition >= 0 && mScheduleList != null && prevPosition < mScheduleList.size()) {
            if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(prevPosition);

                if (null != conferenceBean) {
                    if (conferenceBean.getStartDateTime() != null) {
                        previousDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "yyyy-MM-dd");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(prevPosition);

                if (null != appointmentBean && null != appointmentBean.getSlotList() && appointmentBean.getSlotList().size() > 0) {
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);

                    if (slotListBean.getStartDateTime() != null) {
                        previousDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "yyyy-MM-dd");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                ScheduleResponse.PayloadBean.HomevisitBean homeVisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(prevPosition);

                if (null != homeVisitBean) {
                    if (homeVisitBean.getScheduleStartDateTime() != null) {
                        previousDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "yyyy-MM-dd");
                    }
                }
            } else if (mScheduleList.get(prevPosition) instanceof ScheduleResponse.PayloadBean.EventsBean) {
                ScheduleResponse.PayloadBean.EventsBean eventBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(prevPosition);

                if (null != eventBean) {
                    if (eventBean.getScheduleStartDateTime() != null) {
                        previousDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "yyyy-MM-dd");
                    }
                }
            }
        }

        return previousDate;
    }

    /**
     * Binds a ConferenceBean row; month and date are the previous item's labels. The whole body
     * sits in a try, so a bad cast, an unparsable time or a failing call is logged and the
     * remaining views keep whatever the recycled holder showed before.
     */
    private void initLayoutVideoConsultation(final ViewHolderVideoConsultation viewHolderVideoConsultation, final int pos, final String month, final String date) {
        try {
            final ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(pos);

            if (null != conferenceBean) {
                // Stays empty when the bean has no start time, so the time view is cleared; the
                // month, weekday and day views are not reset in that case.
                String startTime = "";

                if (conferenceBean.getStartDateTime() != null) {
                    final String currentMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMMM yyyy");
                    viewHolderVideoConsultation.mTvMonth.setText(currentMonth);

                    if ((month).equalsIgnoreCase(currentMonth)) {
                        viewHolderVideoConsultation.mTvMonth.setVisibility(View.GONE);
                    } else {
                        viewHolderVideoConsultation.mTvMonth.setVisibility(View.GONE);
                    }

                    // Weekday uses the short "EEE" pattern and the day of month the two-digit "dd"
                    // pattern, both from the same start time.
                    viewHolderVideoConsultation.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "EEE"));
                    viewHolderVideoConsultation.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "dd"));

                    if ((date).equalsIgnoreCase(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "yyyy-MM-dd"))) {
                        viewHolderVideoConsultation.mLlDate.setVisibility(View.GONE);
                    } else {
                        viewHolderVideoConsultation.mLlDate.setVisibility(View.GONE);
                    }

                    // Full timestamp for the time view, in 12-hour form with the AM/PM marker
                    // given by the "a" pattern letter.
                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMM dd, yyyy hh:mm a");
                }

                viewHolderVideoConsultation.mTvTime.setText(startTime.trim());
                viewHolderVideoConsultation.mTvTitle.setText(conferenceBean.getTitle());

                // A null attendee list hides the whole participant block; an empty but non-null
                // list still shows the block, only with no entries.
                if (conferenceBean.getAttendees() != null) {
                    viewHolderVideoConsultation.mLlParticipant.setVisibility(View.VISIBLE);
                    // A new participant adapter is built on every bind and replaces the one the
                    // holder carried for its previous item.
                    VideoParticipantsAdapter videoParticipantsAdapter = new VideoParticipantsAdapter(mContext, conferenceBean.getAttendees());
                    viewHolderVideoConsultation.mRcyParticipants.setAdapter(videoParticipantsAdapter);

                    // More than three attendees shows an overflow label with the surplus count: 5
                    // attendees gives 5 - 3 = 2, passed as a string into the plus_n_participants
                    // format. With three or fewer the label is hidden and emptied, so a recycled
                    // holder does not keep an old count.
                    if (conferenceBean.getAttendees().size() > 3) {
                        viewHolderVideoConsultation.mTvParticipantCount.setVisibility(View.VISIBLE);
                        viewHolderVideoConsultation.mTvParticipantCount.setText(String.format(mContext.getString(R.string.plus_n_participants), "" + (conferenceBean.getAttendees().size() - 3)));
                    } else {
                        viewHolderVideoConsultation.mTvParticipantCount.setVisibility(View.GONE);
                        viewHolderVideoConsultation.mTvParticipantCount.setText("");
                    }
                } else {
                    viewHolderVideoConsultation.mLlParticipant.setVisibility(View.GONE);
                }

                if (conferenceBean.getStartDateTime() != null && conferenceBean.getEndDateTime() != null) {
                    viewHolderVideoConsultation.mTvJoinNow.setVisibility(View.GONE);
                } else {
                    viewHolderVideoConsultation.mTvJoinNow.setVisibility(View.GONE);
                }

                // The listener is attached whether or not the control is visible; it captures pos
                // and the bean as of this bind, so the callback reports the position the row had
                // when it was bound.
                viewHolderVideoConsultation.mTvJoinNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_JOIN_VIDEO_CONSULTATION, pos, conferenceBean);
                    }
                });

                // A tap on the row itself sends CLICK_LIST_ITEM with the same label, position and
                // bean.
                viewHolderVideoConsultation.mLlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_LIST_ITEM, pos, conferenceBean);
                    }
                });
            }
        } catch (final Exception exception) {
            ELog.e(TAG, "Exception in initLayoutVideoConsultation", exception);
        }
    }

    private void setActionButton(final ScheduleResponse.PayloadBean.ConferenceBean conferenceBean, final View view) {
        try {
            if (conferenceBean.getStartDateTime() != null && conferenceBean.getEndDateTime() != null) {
                final Date startDate = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime()));
                final Date endDate = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime()));
                final Date currentSeconds = DateUtils.setSeconds(startDate, 0);
                final Date endSeconds = DateUtils.setSeconds(endDate, 0);
                final long startTime = currentSeconds.getTime();
                final long endTime = endSeconds.getTime();
                final long deviceTime = System.currentTimeMillis();

                if (endTime > deviceTime) {
                    view.setVisibility(View.VISIBLE);

                    if ((startTime - deviceTime) <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME) {
                        if (startTime < deviceTime) {
                            view.setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else {
                        view.setEnabled(false);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills an appointment row from the first slot only; other slots are ignored. With no slots,
     * the date, time, title and patient views are cleared.
     */
    private void initLayoutAppointment(final ViewHolderAppointment viewHolderAppointment, final int pos, final String month, final String date) {
        try {
            // The cast matches because this method is only reached for TYPE_APPOINTMENT holders.
            final ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(pos);

            if (null != appointmentBean) {
                // The row listener is wired before any field is bound, so the row stays clickable
                // even if a later step throws into the catch.
                viewHolderAppointment.mLlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickCallback.onItemClick("Appointment", CLICK_LIST_ITEM, pos, appointmentBean);
                    }
                });
                // Doctor avatar and name are cleared first; if a later step throws, the recycled
                // holder shows blanks instead of the previous item's doctor.
                viewHolderAppointment.mImgDoctor.setImageDrawable(null);
                viewHolderAppointment.mTvDoctorName.setText("");

                if (appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);
                    String startTime = "";

                    if (slotListBean.getStartDateTime() != null) {
                        final String currentMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMMM yyyy");
                        viewHolderAppointment.mTvMonth.setText(currentMonth);

                        if ((month).equalsIgnoreCase(currentMonth)) {
                            viewHolderAppointment.mTvMonth.setVisibility(View.GONE);
                        } else {
                            viewHolderAppointment.mTvMonth.setVisibility(View.GONE);
                        }

                        viewHolderAppointment.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "EEE"));
                        viewHolderAppointment.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "dd"));

                        if ((date).equalsIgnoreCase(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "yyyy-MM-dd"))) {
                            viewHolderAppointment.mLlDate.setVisibility(View.GONE);
                        } else {
                            viewHolderAppointment.mLlDate.setVisibility(View.GONE);
                        }

                        startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMM dd, yyyy hh:mm a");
                    }

                    viewHolderAppointment.mTvTime.setText(startTime.trim());
                    viewHolderAppointment.mTvTitle.setText(slotListBean.getCalendarEventName());
                    // trim() is called on both slot names, so a null first or last name throws
                    // here and the catch skips the remaining patient, address and doctor fields.
                    final AvatarColorArray.AvatarDetails avatarInfo1 = AvatarColorArray.GetAvatarInfo(slotListBean.getFirstName().trim(), slotListBean.getLastName().trim());
                    // The avatar is a round text drawable built from the initials and the color
                    // string that GetAvatarInfo returns; Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse, which also ends the
                    // bind in the catch.
                    viewHolderAppointment.mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarInfo1.mTextInitial, Color.parseColor(avatarInfo1.mBackgroundColor)));
                    viewHolderAppointment.mTvPatientName.setText(Infrastructure.getUINameWithSurnameLast(4, slotListBean.getFirstName(), slotListBean.getLastName()));
                    viewHolderAppointment.mTvPatientType.setText(Constants.UserType.getUserRole(4));
                    viewHolderAppointment.mTvAddress.setText(slotListBean.getOrgNodeName());
                } else {
                    // With no slots every slot-derived view is emptied, so a recycled row never
                    // shows another appointment's slot data.
                    viewHolderAppointment.mTvMonth.setText("");
                    viewHolderAppointment.mTvWeekDay.setText("");
                    viewHolderAppointment.mTvDayOfMonth.setText("");
                    viewHolderAppointment.mTvTime.setText("");
                    viewHolderAppointment.mTvTitle.setText("");
                    viewHolderAppointment.mImgPatient.setImageDrawable(null);
                    viewHolderAppointment.mTvPatientName.setText("");
                    viewHolderAppointment.mTvPatientType.setText("");
                    viewHolderAppointment.mTvAddress.setText("");
                }

                // The doctor side comes from the appointment bean's own names, independent of the
                // slot list; a null name throws on trim and ends the bind in the catch.
                final AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(appointmentBean.getFirstName().trim(), appointmentBean.getLastName().trim());
                viewHolderAppointment.mImgDoctor.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor)));
                viewHolderAppointment.mTvDoctorName.setText(Infrastructure.getUINameWithSurnameLast(3, appointmentBean.getFirstName(), appointmentBean.getLastName()));
            }
        } catch (final Exception exception) {
            ELog.e(TAG, "Exception in initLayoutAppointment", exception);
        }
    }

    /**
     * Binds a HomevisitBean row: date views and time from the scheduled start, the attendee avatar
     * and name, a joined address and the row tap. Any exception is logged and leaves the views not
     * yet reached unchanged.
     */
    private void initLayoutHomeVisit(final ViewHolderHomeVisit viewHolderHomeVisit, final int pos, final String month, final String date) {
        try {
            final ScheduleResponse.PayloadBean.HomevisitBean homeVisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(pos);

            if (null != homeVisitBean) {
                // Stays empty when there is no scheduled start, so the time view is cleared while
                // the other date views are left as they were.
                String startTime = "";

                if (homeVisitBean.getScheduleStartDateTime() != null) {
                    final String currentMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "MMMM yyyy");
                    viewHolderHomeVisit.mTvMonth.setText(currentMonth);

                    if ((month).equalsIgnoreCase(currentMonth)) {
                        viewHolderHomeVisit.mTvMonth.setVisibility(View.GONE);
                    } else {
                        viewHolderHomeVisit.mTvMonth.setVisibility(View.GONE);
                    }

                    viewHolderHomeVisit.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "EEE"));
                    viewHolderHomeVisit.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "dd"));

                    if ((date).equalsIgnoreCase(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "yyyy-MM-dd"))) {
                        viewHolderHomeVisit.mLlDate.setVisibility(View.GONE);
                    } else {
                        viewHolderHomeVisit.mLlDate.setVisibility(View.GONE);
                    }

                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "MMM dd, yyyy hh:mm a");
                }

                viewHolderHomeVisit.mTvTime.setText(startTime.trim());
                viewHolderHomeVisit.mTvTitle.setText(homeVisitBean.getCalendarEventName());
                // trim() on the attendee names throws for a null name, so everything below,
                // including the click listener, is skipped for this bind.
                final AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(homeVisitBean.getAttendeeFirstName().trim(), homeVisitBean.getAttendeeLastName().trim());
                viewHolderHomeVisit.mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor)));
                // Unlike the appointment row, the name is joined with a single space by
                // String.format rather than through Infrastructure's formatter.
                viewHolderHomeVisit.mTvPatientName.setText(String.format("%s %s", homeVisitBean.getAttendeeFirstName(), homeVisitBean.getAttendeeLastName()));

                String address = "";

                if (homeVisitBean.getAttendeeAddress1() != null && !homeVisitBean.getAttendeeAddress1().equals("")) {
                    address += address + homeVisitBean.getAttendeeAddress1();
                }

                if (homeVisitBean.getAttendeeAddress2() != null && !homeVisitBean.getAttendeeAddress2().equals("")) {
                    address += (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeAddress2();
                }

                if (homeVisitBean.getAttendeeCity() != null && !homeVisitBean.getAttendeeCity().equals("")) {
                    address += (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeCity();
                }

                if (homeVisitBean.getAttendeeStateName() != null && !homeVisitBean.getAttendeeStateName().equals("")) {
                    address += (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeStateName();
                }

                if (homeVisitBean.getAttendeeCountryName() != null && !homeVisitBean.getAttendeeCountryName().equals("")) {
                    address += (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeCountryName();
                }

                if (homeVisitBean.getAttendeeZip() != null && !homeVisitBean.getAttendeeZip().equals("")) {
                    address += (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeZip();
                }

                viewHolderHomeVisit.mTvAddress.setText(address.trim());

                // Set only after every field is bound, so a throw above means no listener is
                // attached during this bind.
                viewHolderHomeVisit.mLlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickCallback.onItemClick("Home Visit", CLICK_LIST_ITEM, pos, homeVisitBean);
                    }
                });
            }
        } catch (final Exception exception) {
            ELog.e(TAG, "Exception in initLayoutHomeVisit", exception);
        }
    }

    /**
     * Binds an EventsBean row with only the date views, time, title and row tap; events have no
     * people or address fields.
     */
    private void initLayoutEvent(final ViewHolderEvent viewHolderEvent, final int pos, final String month, final String date) {
        try {
            final ScheduleResponse.PayloadBean.EventsBean eventBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(pos);

            if (null != eventBean) {
                // Stays empty when there is no scheduled start, so the time view is cleared rather
                // than left with a recycled value.
                String startTime = "";

                if (eventBean.getScheduleStartDateTime() != null) {
                    final String currentMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "MMMM yyyy");
                    viewHolderEvent.mTvMonth.setText(currentMonth);

                    if ((month).equalsIgnoreCase(currentMonth)) {
                        viewHolderEvent.mTvMonth.setVisibility(View.GONE);
                    } else {
                        viewHolderEvent.mTvMonth.setVisibility(View.GONE);
                    }

                    viewHolderEvent.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "EEE"));
                    viewHolderEvent.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "dd"));

                    if ((date).equalsIgnoreCase(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "yyyy-MM-dd"))) {
                        viewHolderEvent.mLlDate.setVisibility(View.GONE);
                    } else {
                        viewHolderEvent.mLlDate.setVisibility(View.GONE);
                    }

                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "MMM dd, yyyy hh:mm a");
                }

                viewHolderEvent.mTvTime.setText(startTime.trim());
                viewHolderEvent.mTvTitle.setText(eventBean.getCalendarEventName());

                viewHolderEvent.mLlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends CLICK_LIST_ITEM with the "Event" label, the bound position and the
                        // bean.
                        mItemClickCallback.onItemClick("Event", CLICK_LIST_ITEM, pos, eventBean);
                    }
                });
            }
        } catch (final Exception exception) {
            ELog.e(TAG, "Exception in initLayoutEvent", exception);
        }
    }

    /**
     * Non-static inner class so the constructor can use the adapter's mContext for the participant
     * list's layout manager. Views are looked up once per inflated row and reused on every rebind.
     */
    public class ViewHolderVideoConsultation extends RecyclerView.ViewHolder {
        private TextView mTvMonth;
        private LinearLayout mLlParent;
        private TextView mTvWeekDay;
        private TextView mTvDayOfMonth;
        private LinearLayout mLlDate;
        private TextView mTvTime;
        private TextView mTvTitle;
        private RecyclerView mRcyParticipants;
        private TextView mTvParticipantCount;
        private LinearLayout mLlParticipant;
        private TextView mTvJoinNow;

        public ViewHolderVideoConsultation(final View view) {
            super(view);
            mTvMonth = view.findViewById(R.id.tvMonth);
            mLlParent = view.findViewById(R.id.llParent);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mLlDate = view.findViewById(R.id.llDate);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mRcyParticipants = view.findViewById(R.id.rcyParticipants);
            // Layout manager and item decoration are set here, once per holder, rather than in
            // onBindViewHolder, so rebinding a recycled holder does not stack another decoration
            // on the participant list.
            mRcyParticipants.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRcyParticipants.addItemDecoration(new HorizontalSpaceItemDecoration(0));
            mTvParticipantCount = view.findViewById(R.id.tvParticipantCount);
            mLlParticipant = view.findViewById(R.id.llParticipant);
            mTvJoinNow = view.findViewById(R.id.tvJoinNow);
        }
    }

    /**
     * Holds both doctor and patient views; initLayoutAppointment fills the doctor ones from the
     * appointment bean and the patient ones from its first slot.
     */
    public class ViewHolderAppointment extends RecyclerView.ViewHolder {
        private TextView mTvMonth;
        private LinearLayout mLlParent;
        private TextView mTvWeekDay;
        private TextView mTvDayOfMonth;
        private LinearLayout mLlDate;
        private TextView mTvTime;
        private TextView mTvTitle;
        private ImageView mImgDoctor;
        private TextView mTvDoctorName;
        private TextView mTvAddress;
        private ImageView mImgPatient;
        private TextView mTvPatientName;
        private TextView mTvPatientType;

        public ViewHolderAppointment(final View view) {
            super(view);
            mTvMonth = view.findViewById(R.id.tvMonth);
            mLlParent = view.findViewById(R.id.llParent);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mLlDate = view.findViewById(R.id.llDate);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mImgDoctor = view.findViewById(R.id.imgDoctor);
            mTvDoctorName = view.findViewById(R.id.tvDoctorName);
            mTvAddress = view.findViewById(R.id.tvAddress);
            mImgPatient = view.findViewById(R.id.imgPatient);
            mTvPatientName = view.findViewById(R.id.tvPatientName);
            mTvPatientType = view.findViewById(R.id.tvPatientType);
        }
    }

    /**
     * The shared date, time and title views plus one patient avatar, name and address.
     */
    public class ViewHolderHomeVisit extends RecyclerView.ViewHolder {
        private TextView mTvMonth;
        private LinearLayout mLlParent;
        private TextView mTvWeekDay;
        private TextView mTvDayOfMonth;
        private LinearLayout mLlDate;
        private TextView mTvTime;
        private TextView mTvTitle;
        private ImageView mImgPatient;
        private TextView mTvPatientName;
        private TextView mTvAddress;

        public ViewHolderHomeVisit(final View view) {
            super(view);
            mTvMonth = view.findViewById(R.id.tvMonth);
            mLlParent = view.findViewById(R.id.llParent);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mLlDate = view.findViewById(R.id.llDate);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mImgPatient = view.findViewById(R.id.imgPatient);
            mTvPatientName = view.findViewById(R.id.tvPatientName);
            mTvAddress = view.findViewById(R.id.tvAddress);
        }
    }

    /**
     * Only the shared date, time and title views; this is also the holder created for INVALID_TYPE
     * rows.
     */
    public class ViewHolderEvent extends RecyclerView.ViewHolder {
        private TextView mTvMonth;
        private LinearLayout mLlParent;
        private TextView mTvWeekDay;
        private TextView mTvDayOfMonth;
        private LinearLayout mLlDate;
        private TextView mTvTime;
        private TextView mTvTitle;

        public ViewHolderEvent(final View view) {
            super(view);
            mTvMonth = view.findViewById(R.id.tvMonth);
            mLlParent = view.findViewById(R.id.llParent);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mLlDate = view.findViewById(R.id.llDate);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvTitle = view.findViewById(R.id.tvTitle);
        }
    }

}
