/*
 * Binds a mixed list of schedule entries (video consultations, appointments, home visits and
 * events) into a RecyclerView, with one row layout and one holder class per entry kind.
 * getItemViewType picks the kind from each element's runtime class, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder first formats the month and day of the element
 * just before the current one, then hands both strings to a per-kind init method. Each init method
 * shows the month header and date block only when they differ from that previous element, so
 * adjacent rows of the same month or day share one header and one date block. Taps on a row or on
 * Join Now go to IScheduleClickCallback with a kind label, an action code, the bound position and
 * the element itself. The list is held by reference in mScheduleList and can be swapped with
 * setData.
 */
package com.brareren.hicarelibrary.schedule.adapter;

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
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.HorizontalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.Date;
import java.util.List;

/**
 * Uses the untyped RecyclerView.ViewHolder so one adapter can serve four holder classes. The casts
 * in onBindViewHolder are sound only because onCreateViewHolder built that exact holder class for
 * the same view type code.
 */
public class ScheduleAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Action codes passed as clickAction to IScheduleClickCallback. CLICK_LIST_ITEM is sent for a
     * tap on the parent layout of any row. CLICK_JOIN_VIDEO_CONSULTATION is sent only from the
     * Join Now view of a video consultation row.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_JOIN_VIDEO_CONSULTATION = 2;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. An element of any other class gets -1 instead, which none of these codes
     * equals.
     */
    private final int TYPE_VIDEO_CONSULTATION = 1;
    private final int TYPE_APPOINTMENT = 2;
    private final int TYPE_HOME_VISIT = 3;
    private final int TYPE_EVENT = 4;

    private final String TAG = ScheduleAdapter1.class.getSimpleName();

    /**
     * Used for string resources, avatar drawables, the per-row participant adapters and the layout
     * managers that the inner holder classes create.
     */
    private Context mContext;
    /**
     * Raw List whose elements are expected to be instances of the four
     * ScheduleResponse.PayloadBean bean classes. It is stored by reference, not copied, so changes
     * the caller makes to it show up at the next bind.
     */
    private List mScheduleList;
    /**
     * Receives every row and Join Now tap. It is invoked without a null check, so it has to be
     * non-null whenever a row can be tapped.
     */
    private IScheduleClickCallback mItemClickCallback;

    /**
     * Only stores the three references as given; nothing is inflated or bound until the
     * RecyclerView asks for rows.
     */
    public ScheduleAdapter1(Context context, List scheduleList, IScheduleClickCallback mItemClickCallback)
    {
        this.mContext = context;
        this.mScheduleList = scheduleList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Replaces the list reference only and calls no notify method, so the RecyclerView keeps its
     * old rows until the caller notifies it. A null list is accepted here and makes getItemCount
     * report 0.
     */
    public void setData(List scheduleList)
    {
        this.mScheduleList = scheduleList;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty. The RecyclerView therefore never asks for a view type or a
        // bind, which keeps the unguarded mScheduleList.get calls in those methods from running
        // against null.
        if(this.mScheduleList != null)
        {
            return this.mScheduleList.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Tests the element's class in a fixed order and returns the first match. A null element
        // fails every instanceof test and, like an element of any other class, falls through to
        // -1.
        if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean)
            return TYPE_VIDEO_CONSULTATION;
        else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean)
            return TYPE_APPOINTMENT;
        else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean)
            return TYPE_HOME_VISIT;
        else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean)
            return TYPE_EVENT;
        else
            return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each layout is inflated with attachToRoot false because the RecyclerView attaches the
        // row itself.
        if(viewType == TYPE_VIDEO_CONSULTATION)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_consultation, parent, false);
            return new ViewHolderVideoConsultation(view);
        }
        else if(viewType == TYPE_APPOINTMENT)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
            return new ViewHolderAppointment(view);
        }
        else if(viewType == TYPE_HOME_VISIT)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_visit, parent, false);
            return new ViewHolderHomeVisit(view);
        }
        else
        {
            // This branch covers both TYPE_EVENT and -1. An element of an unknown class still gets
            // an event row, which onBindViewHolder then leaves unbound through its default case.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
            return new ViewHolderEvent(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Both lookups read the element at position - 1. At position 0 the index is -1, so both
        // strings come back empty and never match a formatted date; the first row therefore always
        // shows its month header and date block. currentTimeDay receives the previous element's
        // day string. The timestamps are parsed with Long.parseLong, whose NumberFormatException
        // for non-numeric text is not caught on this path.
        String prevTimeMonth = getPrevMonth(position - 1);
        String currentTimeDay = getPrevDate(position - 1);

        // Dispatch uses the view type the holder was created for, not a fresh class check of the
        // element. Each cast below therefore matches the holder class onCreateViewHolder built for
        // that type.
        switch (holder.getItemViewType())
        {
            case TYPE_VIDEO_CONSULTATION:
                initLayoutVideoConsultation((ViewHolderVideoConsultation) holder, position, prevTimeMonth, currentTimeDay);
                break;

            case TYPE_APPOINTMENT:
                initLayoutAppointment((ViewHolderAppointment) holder, position, prevTimeMonth, currentTimeDay);
                break;

            case TYPE_HOME_VISIT:
                initLayoutHomeVisit((ViewHolderHomeVisit) holder, position, prevTimeMonth, currentTimeDay);
                break;

            case TYPE_EVENT:
                initLayoutEvent((ViewHolderEvent) holder, position, prevTimeMonth, currentTimeDay);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the "MMMM yyyy" text of the element at the given index, using the same start field
     * that the init method for that kind displays. That field is startDateTime for a conference,
     * the first slot's startDateTime for an appointment, and scheduleStartDateTime for a home
     * visit or event. The result is an empty string for an out-of-range index, a null list, an
     * element of another class, a missing start value or an appointment with no slots.
     */
    private String getPrevMonth(int position)
    {
        String prevTimeMonth = "";

        // The bounds check makes index -1 (before the first row) and any index at or past the size
        // return the empty string.
        if((position >= 0) && (mScheduleList != null) && (position < mScheduleList.size()))
        {
            if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean)
            {
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);

                if((conferenceBean != null) && (conferenceBean.getStartDateTime() != null))
                {
                    // Get the previous date month.
                    prevTimeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMMM yyyy");
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean)
            {
                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);

                if((appointmentBean != null) && (appointmentBean.getSlotList() != null) && (appointmentBean.getSlotList().size() > 0))
                {
                    // Only the first slot decides an appointment's month, matching what
                    // initLayoutAppointment shows for the current row. The two sides of the
                    // comparison are thus derived the same way.
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);

                    if(slotListBean.getStartDateTime() != null)
                    {
                        // Get the previous date month.
                        prevTimeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMMM yyyy");
                    }
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean)
            {
                ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);

                if((homevisitBean != null) && (homevisitBean.getScheduleStartDateTime() != null))
                {
                    // Get the previous date month.
                    prevTimeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "MMMM yyyy");
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean)
            {
                ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);

                if((eventsBean != null) && (eventsBean.getScheduleStartDateTime() != null))
                {
                    // Get the previous date month.
                    prevTimeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "MMMM yyyy");
                }
            }
        }

        return prevTimeMonth;
    }

    /**
     * Uses the same dispatch and empty-string cases as getPrevMonth, but formats as "yyyy-MM-dd".
     * Two elements therefore match only when they fall on the same day of the same month and year,
     * whatever their times.
     */
    private String getPrevDate(int position)
    {
        String prevTimeDay = "";

        if((position >= 0) && (mScheduleList != null) && (position < mScheduleList.size()))
        {
            if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean)
            {
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);

                if((conferenceBean != null) && (conferenceBean.getStartDateTime() != null))
                {
                    // Get the previous date day.
                    prevTimeDay = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "yyyy-MM-dd");
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean)
            {
                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);

                if((appointmentBean != null) && (appointmentBean.getSlotList() != null) && (appointmentBean.getSlotList().size() > 0))
                {
                    // As in getPrevMonth, only the first slot of a non-empty slot list is used.
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);

                    if(slotListBean.getStartDateTime() != null)
                    {
                        // Get the previous date day.
                        prevTimeDay = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "yyyy-MM-dd");
                    }
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean)
            {
                ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);

                if((homevisitBean != null) && (homevisitBean.getScheduleStartDateTime() != null))
                {
                    // Get the previous date day.
                    prevTimeDay = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "yyyy-MM-dd");
                }
            }
            else if(mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean)
            {
                ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);

                if((eventsBean != null) && (eventsBean.getScheduleStartDateTime() != null))
                {
                    // Get the previous date day.
                    prevTimeDay = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "yyyy-MM-dd");
                }
            }
        }

        return prevTimeDay;
    }


    /**
     * Init view and events for Video Consultation.
     */
    private void initLayoutVideoConsultation(ViewHolderVideoConsultation holderVideoConsultation, int position, String prevTimeMonth, String prevTimeDay)
    {
        // Any exception during binding, such as a cast failure or a non-numeric time string, stops
        // the binding at that step and is only logged. Views not yet updated keep whatever this
        // reused holder showed for its previous element.
        try
        {
            // Copy of the position at bind time that both click listeners capture. A click reports
            // where the row was when it was last bound.
            final int pos = position;

            // Getting conference list item.
            final ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);

            // A null element leaves the holder completely untouched.
            if(conferenceBean != null)
            {
                // The time text is assembled as the start, then " - " and the end, and trimmed at
                // the end. With both present it reads like "09:00 AM - 09:30 AM". With only the
                // start, no separator is added. With only the end, the leading space is trimmed
                // away, leaving "- 09:30 AM".
                String startTime = "";

                if(conferenceBean.getStartDateTime() != null)
                {
                    // Set the month in UI.
                    String timeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMMM yyyy");
                    holderVideoConsultation.mTvMonth.setText(timeMonth);

                    // Show or hide month, if previous month and current month are different then need to show month.
                    if(prevTimeMonth.equalsIgnoreCase(timeMonth))
                    {
                        holderVideoConsultation.mTvMonth.setVisibility(View.GONE);
                    }
                    else
                    {
                        holderVideoConsultation.mTvMonth.setVisibility(View.VISIBLE);
                    }

                    holderVideoConsultation.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "EEE"));
                    holderVideoConsultation.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "dd"));

                    // Below one is used to check the previous and current item date time is same or not. If different than need to show and hide.
                    String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "yyyy-MM-dd");

                    // INVISIBLE, unlike GONE, keeps the date block's space. Rows on the same day
                    // keep their time and title aligned with the row above that shows the date.
                    if(prevTimeDay.equalsIgnoreCase(time))
                    {
                        holderVideoConsultation.mLlDate.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holderVideoConsultation.mLlDate.setVisibility(View.VISIBLE);
                    }

                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "hh:mm a");
                }

                if(conferenceBean.getEndDateTime() != null)
                {
                    startTime = startTime + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime())), "hh:mm a");
                }
                holderVideoConsultation.mTvTime.setText(startTime.trim());

                // Set the video consultation title.
                holderVideoConsultation.mTvTitle.setText(conferenceBean.getTitle());

                // Set the participants list.
                if(conferenceBean.getAttendees() != null)
                {
                    holderVideoConsultation.mLlParticipant.setVisibility(View.VISIBLE);

                    // Create adapter for Participants.
                    VideoParticipantsAdapter adapter = new VideoParticipantsAdapter(mContext, conferenceBean.getAttendees());

                    // Set the adapter for Participants to view.
                    holderVideoConsultation.mRcyParticipants.setAdapter(adapter);

                    // Show "+ N Participants" only when the number of participants is greater than 3.
                    if(conferenceBean.getAttendees().size() > 3)
                    {
                        holderVideoConsultation.mTvParticipantCount.setVisibility(View.VISIBLE);
                        holderVideoConsultation.mTvParticipantCount.setText(String.format(mContext.getString(R.string.plus_n_participants), "" + (conferenceBean.getAttendees().size() - 3)));
                    }
                    else
                    {
                        holderVideoConsultation.mTvParticipantCount.setVisibility(View.GONE);
                        holderVideoConsultation.mTvParticipantCount.setText("");
                    }
                }
                else
                {
                    holderVideoConsultation.mLlParticipant.setVisibility(View.GONE);
                }

                // Set the video consultation actions.
                if((conferenceBean.getStartDateTime() != null) && (conferenceBean.getEndDateTime() != null))
                {
                    if(DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime())), new Date()) <= 0)
                    {
                        holderVideoConsultation.mTvJoinNow.setVisibility(View.GONE);
                        holderVideoConsultation.mTvJoinNow.setEnabled(false);
                    }
                    else if(DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), new Date()) <= 0)
                    {
                        holderVideoConsultation.mTvJoinNow.setVisibility(View.VISIBLE);
                        holderVideoConsultation.mTvJoinNow.setEnabled(true);
                    }
                    else if(DateUtils.dateDifference(new Date(), DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime()))) <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME)
                    {
                        holderVideoConsultation.mTvJoinNow.setVisibility(View.VISIBLE);
                        holderVideoConsultation.mTvJoinNow.setEnabled(true);
                    }
                    else
                    {
                        holderVideoConsultation.mTvJoinNow.setVisibility(View.VISIBLE);
                        holderVideoConsultation.mTvJoinNow.setEnabled(false);
                    }

                    // Set the button status.
                    setActionButton(conferenceBean, holderVideoConsultation.mTvJoinNow);
                }
                else
                {
                    // With either time missing the button is hidden. Its click listener is still
                    // attached below.
                    holderVideoConsultation.mTvJoinNow.setVisibility(View.GONE);
                }

                // Handle the click call for Join Now (Video Consultation).
                holderVideoConsultation.mTvJoinNow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_JOIN_VIDEO_CONSULTATION, pos, conferenceBean);
                    }
                });

                // Handle the click call for each item.
                holderVideoConsultation.mLlParent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_LIST_ITEM, pos, conferenceBean);
                    }
                });
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG, "Exception in initLayoutVideoConsultation", e);
        }
    }


    /**
     * Set Join Video Consultation button visibility and enabled state.
     */
    private void setActionButton(ScheduleResponse.PayloadBean.ConferenceBean conferenceBean, View btnJoin)
    {
        // Exceptions, such as NumberFormatException from a non-numeric time string, are printed
        // and swallowed, so the button keeps the state the caller set. If either time is null,
        // nothing changes here either.
        try
        {
            if((conferenceBean.getStartDateTime() != null) && (conferenceBean.getEndDateTime() != null))
            {
                // Getting conference dates.
                Date startDate = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime()));
                Date endDate = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime()));

                // Removing seconds from the dates.
                startDate = DateUtils.setSeconds(startDate, 0);
                endDate = DateUtils.setSeconds(endDate, 0);

                // Getting the times in milliseconds.
                long lStartDate = startDate.getTime();
                long lEndDate = endDate.getTime();
                // Date.getTime and System.currentTimeMillis are both milliseconds since the epoch.
                // The differences below are therefore in milliseconds, and the buffer constant is
                // compared as milliseconds here.
                long lCurrentDate = System.currentTimeMillis();

                // The button stays visible while the end minute is still ahead of now. Once now
                // reaches or passes it, the button is GONE.
                if(lEndDate > lCurrentDate)
                {
                    btnJoin.setVisibility(View.VISIBLE);

                    // Worked example: with the start 120000 ms away, the button is enabled only if
                    // the buffer is at least 120000. Once the start has passed, the difference is
                    // negative and passes this test for any buffer of zero or more, so an ongoing
                    // consultation stays enabled until its end.
                    if((lStartDate - lCurrentDate) <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME)
                    {
                        if(lStartDate < lCurrentDate)
                        {
                            btnJoin.setEnabled(true);
                        }
                        else
                        {
                            btnJoin.setEnabled(true);
                        }
                    }
                    else
                    {
                        btnJoin.setEnabled(false);
                    }
                }
                else
                {
                    btnJoin.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Init view and events for Appointment.
     *
     * @param holderAppointment ViewHolderAppointment object.
     * @param position Position of the item.
     * @param prevTimeMonth Previous date month.
     * @param prevTimeDay Previous date day.
     */
    private void initLayoutAppointment(ViewHolderAppointment holderAppointment, int position, String prevTimeMonth, String prevTimeDay)
    {
        // As in the other init methods, an exception ends binding at that step and is only logged.
        // A null name here makes trim() throw.
        try
        {
            // Captured by the row listener below, so a tap reports the position from the last
            // bind.
            final int pos = position;

            // Getting appointment list item.
            final ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);

            if(appointmentBean != null)
            {
                // Handle the click for each item.
                holderAppointment.mLlParent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickCallback.onItemClick("Appointment", CLICK_LIST_ITEM, pos, appointmentBean);
                    }
                });

                // Doctor avatar and name are cleared up front. If the slot section below throws,
                // the row shows blanks rather than the doctor of the element this holder displayed
                // before.
                holderAppointment.mImgDoctor.setImageDrawable(null);
                holderAppointment.mTvDoctorName.setText("");

                // Check the slot list is not null or empty.
                if((appointmentBean.getSlotList() != null) && (appointmentBean.getSlotList().size() > 0))
                {
                    // Getting the first slot list item.
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBean.getSlotList().get(0);

                    String startTime = "";

                    // Checking slot list item's start date value is null.
                    if(slotListBean.getStartDateTime() != null)
                    {
                        // Set the month in UI.
                        String timeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMMM yyyy");
                        holderAppointment.mTvMonth.setText(timeMonth);

                        // Show or hide month, if previous month and current month are different then need to show month.
                        if(prevTimeMonth.equalsIgnoreCase(timeMonth))
                        {
                            holderAppointment.mTvMonth.setVisibility(View.GONE);
                        }
                        else
                        {
                            holderAppointment.mTvMonth.setVisibility(View.VISIBLE);
                        }

                        holderAppointment.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "EEE"));
                        holderAppointment.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "dd"));

                        // Below one is used to check the previous and current item date time is same or not. If different than need to show and hide.
                        String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "yyyy-MM-dd");

                        if(prevTimeDay.equalsIgnoreCase(time))
                        {
                            holderAppointment.mLlDate.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            holderAppointment.mLlDate.setVisibility(View.VISIBLE);
                        }

                        startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "hh:mm a");
                    }

                    if(slotListBean.getEndDateTime() != null)
                    {
                        startTime = startTime + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getEndDateTime())), "hh:mm a");
                    }
                    holderAppointment.mTvTime.setText(startTime.trim());

                    // Set the appointment title.
                    holderAppointment.mTvTitle.setText(slotListBean.getCalendarEventName());

                    // Set image in UI with color and initials.
                    AvatarColorArray.AvatarDetails avatarPatient = AvatarColorArray.GetAvatarInfo(slotListBean.getFirstName().trim(), slotListBean.getLastName().trim());
                    holderAppointment.mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarPatient.mTextInitial, Color.parseColor(avatarPatient.mBackgroundColor)));

                    // Set the patient name.
                    holderAppointment.mTvPatientName.setText(Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_PATIENT, slotListBean.getFirstName(), slotListBean.getLastName()));

                    // Set the patient type.
                    holderAppointment.mTvPatientType.setText(Constants.UserType.getUserRole(Constants.UserType.ROLE_PATIENT));

                    // Set the location.
                    holderAppointment.mTvAddress.setText(slotListBean.getOrgNodeName());
                }
                else
                {
                    // Every view that the slot branch fills is reset here, so a reused holder
                    // shows nothing from its previous element. The date block is set INVISIBLE so
                    // the row keeps the same left column width as rows that show a date.
                    holderAppointment.mTvMonth.setText("");
                    holderAppointment.mTvMonth.setVisibility(View.GONE);
                    holderAppointment.mTvWeekDay.setText("");
                    holderAppointment.mTvDayOfMonth.setText("");
                    holderAppointment.mLlDate.setVisibility(View.INVISIBLE);
                    holderAppointment.mTvTime.setText("");
                    holderAppointment.mTvTitle.setText("");
                    holderAppointment.mImgPatient.setImageDrawable(null);
                    holderAppointment.mTvPatientName.setText("");
                    holderAppointment.mTvPatientType.setText("");
                    holderAppointment.mTvAddress.setText("");
                }

                // Set image in UI with color and initials.
                AvatarColorArray.AvatarDetails avatarDoctor = AvatarColorArray.GetAvatarInfo(appointmentBean.getFirstName().trim(), appointmentBean.getLastName().trim());
                holderAppointment.mImgDoctor.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarDoctor.mTextInitial, Color.parseColor(avatarDoctor.mBackgroundColor)));

                // Set the doctor name.
                holderAppointment.mTvDoctorName.setText(Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, appointmentBean.getFirstName(), appointmentBean.getLastName()));
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG, "Exception in initLayoutAppointment", e);
        }
    }


    /**
     * Init view and events for Home Visit.
     *
     * @param holderHomeVisit ViewHolderHomeVisit object.
     * @param position Position of the item.
     * @param prevTimeMonth Previous date month.
     * @param prevTimeDay Previous date day.
     */
    private void initLayoutHomeVisit(ViewHolderHomeVisit holderHomeVisit, int position, String prevTimeMonth, String prevTimeDay)
    {
        // Uses the same exception handling as the other init methods. Here the row click listener
        // is attached last, so any throw above skips it.
        try
        {
            final int pos = position;

            // Getting home visit list item.
            final ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);

            // A null element leaves the holder untouched.
            if(homevisitBean != null)
            {
                String startTime = "";

                // The month header, date block and time text follow the same rules as the video
                // consultation row, driven by scheduleStartDateTime and scheduleEndDateTime.
                if(homevisitBean.getScheduleStartDateTime() != null)
                {
                    // Set the month in UI.
                    String timeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "MMMM yyyy");
                    holderHomeVisit.mTvMonth.setText(timeMonth);

                    // Show or hide month, if previous month and current month are different then need to show month.
                    if(prevTimeMonth.equalsIgnoreCase(timeMonth))
                    {
                        holderHomeVisit.mTvMonth.setVisibility(View.GONE);
                    }
                    else
                    {
                        holderHomeVisit.mTvMonth.setVisibility(View.VISIBLE);
                    }

                    holderHomeVisit.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "EEE"));
                    holderHomeVisit.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "dd"));

                    // Below one is used to check the previous and current item date time is same or not. If different than need to show and hide.
                    String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "yyyy-MM-dd");

                    // INVISIBLE keeps the date column's width for later rows of the same day.
                    if(prevTimeDay.equalsIgnoreCase(time))
                    {
                        holderHomeVisit.mLlDate.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holderHomeVisit.mLlDate.setVisibility(View.VISIBLE);
                    }

                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "hh:mm a");
                }

                if(homevisitBean.getScheduleEndDateTime() != null)
                {
                    startTime = startTime + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleEndDateTime())), "hh:mm a");
                }
                // Trimming leaves only the start when the end is missing, or "- end" when only the
                // end exists.
                holderHomeVisit.mTvTime.setText(startTime.trim());

                // Set the home visit title.
                holderHomeVisit.mTvTitle.setText(homevisitBean.getCalendarEventName());

                // Set image in UI with color and initials.
                AvatarColorArray.AvatarDetails avatarPatient = AvatarColorArray.GetAvatarInfo(homevisitBean.getAttendeeFirstName().trim(), homevisitBean.getAttendeeLastName().trim());
                holderHomeVisit.mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarPatient.mTextInitial, Color.parseColor(avatarPatient.mBackgroundColor)));

                // Set the patient name.
                holderHomeVisit.mTvPatientName.setText(String.format("%s %s", homevisitBean.getAttendeeFirstName(), homevisitBean.getAttendeeLastName()));

                // Set the address.
                String addressText = "";
                // Address parts are appended in a fixed order (line one, line two, city, state,
                // country, zip), skipping null or empty ones. A ", " separator is added only once
                // some text already exists. Example: address1 "A", address2 "", city "C" and zip
                // "Z" give "A, C, Z"; all parts empty give "" and the view is blank.
                if((homevisitBean.getAttendeeAddress1() != null) && (!homevisitBean.getAttendeeAddress1().equals("")))
                {
                    addressText += homevisitBean.getAttendeeAddress1();
                }
                if((homevisitBean.getAttendeeAddress2() != null) && (!homevisitBean.getAttendeeAddress2().equals("")))
                {
                    // The separator check runs before each append, which prevents a leading comma
                    // when earlier parts were skipped.
                    addressText += (addressText.equals("") ? "" : ", ");
                    addressText += homevisitBean.getAttendeeAddress2();
                }
                if((homevisitBean.getAttendeeCity() != null) && (!homevisitBean.getAttendeeCity().equals("")))
                {
                    addressText += (addressText.equals("") ? "" : ", ");
                    addressText += homevisitBean.getAttendeeCity();
                }
                if((homevisitBean.getAttendeeStateName() != null) && (!homevisitBean.getAttendeeStateName().equals("")))
                {
                    addressText += (addressText.equals("") ? "" : ", ");
                    addressText += homevisitBean.getAttendeeStateName();
                }
                if((homevisitBean.getAttendeeCountryName() != null) && (!homevisitBean.getAttendeeCountryName().equals("")))
                {
                    addressText += (addressText.equals("") ? "" : ", ");
                    addressText += homevisitBean.getAttendeeCountryName();
                }
                if((homevisitBean.getAttendeeZip() != null) && (!homevisitBean.getAttendeeZip().equals("")))
                {
                    addressText += (addressText.equals("") ? "" : ", ");
                    addressText += homevisitBean.getAttendeeZip();
                }

                // trim only removes whitespace at the two ends of the joined text. Whitespace
                // inside any part is kept.
                holderHomeVisit.mTvAddress.setText(addressText.trim());

                // Handle the click for each item.
                holderHomeVisit.mLlParent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickCallback.onItemClick("Home Visit", CLICK_LIST_ITEM, pos, homevisitBean);
                    }
                });
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG, "Exception in initLayoutHomeVisit", e);
        }
    }


    /**
     * Init view and events for Event.
     *
     * @param holderEvent ViewHolderEvent object.
     * @param position Position of the item.
     * @param prevTimeMonth Previous date month.
     * @param prevTimeDay Previous date day.
     */
    private void initLayoutEvent(ViewHolderEvent holderEvent, int position, String prevTimeMonth, String prevTimeDay)
    {
        // Uses the same exception handling as the other init methods. An event row has no avatar,
        // so only the time parsing and the casts can throw here.
        try
        {
            // Captured by the row listener so a tap reports the position from the last bind.
            final int pos = position;

            // Getting event list item.
            final ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);

            // A null element leaves the holder untouched.
            if(eventsBean != null)
            {
                String startTime = "";

                // The header and date block follow the same comparison rules as the other rows,
                // using scheduleStartDateTime.
                if(eventsBean.getScheduleStartDateTime() != null)
                {
                    // Set the month in UI.
                    String timeMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "MMMM yyyy");
                    holderEvent.mTvMonth.setText(timeMonth);

                    // Show or hide month, if previous month and current month are different then need to show month.
                    if(prevTimeMonth.equalsIgnoreCase(timeMonth))
                    {
                        holderEvent.mTvMonth.setVisibility(View.GONE);
                    }
                    else
                    {
                        holderEvent.mTvMonth.setVisibility(View.VISIBLE);
                    }

                    holderEvent.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "EEE"));
                    holderEvent.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "dd"));

                    // Below one is used to check the previous and current item date time is same or not. If different than need to show and hide.
                    String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "yyyy-MM-dd");

                    // INVISIBLE keeps the date column's width so same-day rows stay aligned.
                    if(prevTimeDay.equalsIgnoreCase(time))
                    {
                        holderEvent.mLlDate.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holderEvent.mLlDate.setVisibility(View.VISIBLE);
                    }

                    startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "hh:mm a");
                }

                if(eventsBean.getScheduleEndDateTime() != null)
                {
                    startTime = startTime + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleEndDateTime())), "hh:mm a");
                }
                // An end-only time shows as "- end" after trimming, and with neither time the text
                // is empty.
                holderEvent.mTvTime.setText(startTime.trim());

                // Set the event title.
                holderEvent.mTvTitle.setText(eventsBean.getCalendarEventName());

                // Handle the click for each item.
                holderEvent.mLlParent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickCallback.onItemClick("Event", CLICK_LIST_ITEM, pos, eventsBean);
                    }
                });
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG, "Exception in initLayoutEvent", e);
        }
    }


    /**
     * View holder class for Video Consultation.
     */
    public class ViewHolderVideoConsultation extends RecyclerView.ViewHolder
    {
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

        /**
         * Looks up each child once when the row is inflated, so binding does not search the view
         * tree again. findViewById returns null for an id missing from item_video_consultation,
         * which makes the later binding throw into the init method's catch.
         */
        public ViewHolderVideoConsultation(View itemView)
        {
            super(itemView);

            mTvMonth = itemView.findViewById(R.id.tvMonth);
            mLlParent = itemView.findViewById(R.id.llParent);
            mTvWeekDay = itemView.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth);
            mLlDate = itemView.findViewById(R.id.llDate);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mRcyParticipants = itemView.findViewById(R.id.rcyParticipants);
            // This inner, non-static class reads the adapter's mContext for the participant list's
            // horizontal layout manager.
            mRcyParticipants.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Added once per holder here rather than per bind. RecyclerView keeps every decoration
            // it is given, so adding one on each bind would stack them.
            mRcyParticipants.addItemDecoration(new HorizontalSpaceItemDecoration(0));
            mTvParticipantCount = itemView.findViewById(R.id.tvParticipantCount);
            mLlParticipant = itemView.findViewById(R.id.llParticipant);
            mTvJoinNow = itemView.findViewById(R.id.tvJoinNow);
        }
    }


    /**
     * View holder class for Appointment.
     */
    public class ViewHolderAppointment extends RecyclerView.ViewHolder
    {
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

        /**
         * Looks up each child of item_appointment once at inflation. A missing id leaves its field
         * null, and binding then throws into initLayoutAppointment's catch.
         */
        public ViewHolderAppointment(View itemView)
        {
            super(itemView);

            mTvMonth = itemView.findViewById(R.id.tvMonth);
            mLlParent = itemView.findViewById(R.id.llParent);
            mTvWeekDay = itemView.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth);
            mLlDate = itemView.findViewById(R.id.llDate);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mImgDoctor = itemView.findViewById(R.id.imgDoctor);
            mTvDoctorName = itemView.findViewById(R.id.tvDoctorName);
            mTvAddress = itemView.findViewById(R.id.tvAddress);
            mImgPatient = itemView.findViewById(R.id.imgPatient);
            mTvPatientName = itemView.findViewById(R.id.tvPatientName);
            mTvPatientType = itemView.findViewById(R.id.tvPatientType);
        }
    }


    /**
     * View holder class for Home visit.
     */
    public class ViewHolderHomeVisit extends RecyclerView.ViewHolder
    {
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

        /**
         * Looks up each child of item_home_visit once at inflation. A missing id leaves its field
         * null, and binding throws into initLayoutHomeVisit's catch.
         */
        public ViewHolderHomeVisit(View itemView)
        {
            super(itemView);

            mTvMonth = itemView.findViewById(R.id.tvMonth);
            mLlParent = itemView.findViewById(R.id.llParent);
            mTvWeekDay = itemView.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth);
            mLlDate = itemView.findViewById(R.id.llDate);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mImgPatient = itemView.findViewById(R.id.imgPatient);
            mTvPatientName = itemView.findViewById(R.id.tvPatientName);
            mTvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }


    /**
     * View holder class for Event.
     */
    public class ViewHolderEvent extends RecyclerView.ViewHolder
    {
        private TextView mTvMonth;
        private LinearLayout mLlParent;
        private TextView mTvWeekDay;
        private TextView mTvDayOfMonth;
        private LinearLayout mLlDate;
        private TextView mTvTime;
        private TextView mTvTitle;

        /**
         * Looks up each child of item_event once at inflation. This holder also backs rows whose
         * elements matched no known class, which are never bound.
         */
        public ViewHolderEvent(View itemView)
        {
            super(itemView);

            mTvMonth = itemView.findViewById(R.id.tvMonth);
            mLlParent = itemView.findViewById(R.id.llParent);
            mTvWeekDay = itemView.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth);
            mLlDate = itemView.findViewById(R.id.llDate);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }


    /**
     * Click event handler.
     */
    public interface IScheduleClickCallback
    {
        /**
         * scheduleType is one of the labels "Video Consultation", "Appointment", "Home Visit" or
         * "Event". clickAction is CLICK_LIST_ITEM or CLICK_JOIN_VIDEO_CONSULTATION, and position
         * is the adapter position from the last bind. scheduleObj is the bean of the class
         * matching the label, which the receiver has to cast itself.
         */
        void onItemClick(String scheduleType, int clickAction, int position, Object scheduleObj);
    }
}
