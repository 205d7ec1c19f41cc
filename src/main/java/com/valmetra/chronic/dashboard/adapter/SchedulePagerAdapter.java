/*
 * Pages a dashboard ViewPager through a mixed schedule list that can hold video conferences,
 * appointments, home visits and events. instantiateItem checks each element's runtime type,
 * inflates the matching card layout and hands it to one init method, which binds the times, title,
 * people and click listeners. Video conference cards also get a join button whose visibility and
 * enabled state come from the start and end times compared with the current clock. Taps go to a
 * single callback with a type label, a click kind, the page position and the element itself.
 * Because every page reports POSITION_NONE, calling setData and then notifyDataSetChanged rebuilds
 * all pages from the new list.
 */
package com.valmetra.chronic.dashboard.adapter;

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
import androidx.viewpager.widget.PagerAdapter;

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

public class SchedulePagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Raw list whose elements may be of different bean types; each page's layout is picked from
     * the element's runtime class rather than from a stored type code.
     */
    private List mScheduleList;
    private final int TYPE_VIDEO_CONSULTATION = 1;
    private final int TYPE_APPOINTMENT = 2;
    private final int TYPE_HOME_VISIT = 3;
    private final int TYPE_EVENT = 4;
    /**
     * Passed as clickType to the callback, so the receiver can tell a tap on the whole card from a
     * tap on the join button (value 2 below).
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_JOIN_VIDEO_CONSULTATION = 2;
    /**
     * Receives every card and button tap; it is used inside the click listeners, not while
     * binding.
     */
    private IScheduleClickCallback mItemClickCallback;

    private final String TAG = SchedulePagerAdapter.class.getSimpleName();


    /**
     * Keeps the context used for layout managers, adapters, strings and avatar drawables, plus the
     * list and callback. None of them is checked for null here; a null list gives zero pages.
     */
    public SchedulePagerAdapter(Context context, List scheduleList, IScheduleClickCallback itemClickCallback) {
        mContext = context;
        mScheduleList = scheduleList;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Only swaps the reference. The pager shows the new list only after the caller invokes
     * notifyDataSetChanged, which works here because getItemPosition reports every page as
     * changed.
     */
    public void setData(List scheduleList) {
        mScheduleList = scheduleList;
    }

    /**
     * Removes the page view that instantiateItem added; the object passed in is the view itself,
     * since instantiateItem returns the view as its key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * A null list counts as empty, so the pager shows no pages instead of failing.
     */
    @Override
    public int getCount() {
        return mScheduleList != null ? mScheduleList.size() : 0;
    }

    /**
     * Builds one page. The instanceof chain picks a layout and binder for the element at this
     * position. The new view is inflated without attaching it (false), then added to the container
     * and also returned as the page key that isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutinflater = (LayoutInflater) container.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // The checks run in a fixed order: conference, appointment, home visit, event. An element
        // that matches a class is bound with that class's card and binder only.
        if (mScheduleList != null) {
            if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                view = layoutinflater.inflate(R.layout.item_dashboard_video_consultation, container, false);
                initVideoConferenceView(view, position);
            } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                view = layoutinflater.inflate(R.layout.item_dashboard_appointment, container, false);
                initAppointmentView(view, position);
            } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                view = layoutinflater.inflate(R.layout.item_dashboard_home_visit, container, false);
                initHomeVisitView(view, position);
            } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean) {
                view = layoutinflater.inflate(R.layout.item_dashboard_event, container, false);
                initEventView(view, position);
            }
        }
        // The page is inserted at child index 0. ViewPager lays pages out by position, not by
        // child order.
        container.addView(view, 0);
        return view;
    }

    /**
     * Binds a video conference card: date and time text, title, a horizontal participant strip
     * with a "+N" overflow count, and the join button state. Every parse or cast error is caught
     * and logged, so one bad element leaves a partly bound card instead of crashing the pager.
     */
    private void initVideoConferenceView(View view, final int position) {
        TextView tvMonth = view.findViewById(R.id.tvMonth);
        LinearLayout llParent = view.findViewById(R.id.llParent);
        final LinearLayout llDate = view.findViewById(R.id.llDate);
        TextView tvWeekDay = view.findViewById(R.id.tvWeekDay);
        TextView tvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        RecyclerView rcyParticipants = view.findViewById(R.id.rcyParticipants);
        rcyParticipants.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rcyParticipants.addItemDecoration(new HorizontalSpaceItemDecoration((0)));
        TextView tvParticipantCount = view.findViewById(R.id.tvParticipantCount);
        LinearLayout llParticipant = view.findViewById(R.id.llParticipant);
        final TextView tvJoinNow = view.findViewById(R.id.tvJoinNow);

        // The month label and date block are hidden before binding. The setText calls below still
        // fill them, but nothing here makes them visible again.
        tvMonth.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);

        // Timestamps arrive as numeric strings read with Long.parseLong. A non-numeric value
        // throws NumberFormatException, which lands in the catch below. Any later steps, including
        // the click listeners, are then skipped.
        try {
            // The cast cannot fail on the path from instantiateItem, which has already checked the
            // element with instanceof.
            final ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);
            if (conferenceBean != null) {
                // Builds "start - end" from the "hh:mm a" pattern, e.g. 10:00 AM to 10:30 AM gives
                // "10:00 AM - 10:30 AM". With only an end time the string starts as " - 10:30 AM"
                // and trim turns it into "- 10:30 AM".
                String time = "";
                if (conferenceBean.getStartDateTime() != null) {
                    tvMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "MMMM yyyy"));
                    tvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "EEE"));
                    tvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "dd"));
                    time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), "hh:mm a");
                }
                if (conferenceBean.getEndDateTime() != null) {
                    time = time + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime())), "hh:mm a");
                }
                // trim removes the leading space left when the start time is null and the end time
                // is not.
                tvTime.setText(time.trim());
                tvTitle.setText(conferenceBean.getTitle());

                //Show or Hide participants
                if (conferenceBean.getAttendees() != null) {
                    // A non-null attendee list always shows the participant row, even when it is
                    // empty. In that case the adapter has no rows and the count label is hidden.
                    llParticipant.setVisibility(View.VISIBLE);
                    VideoParticipantsAdapter adapter = new VideoParticipantsAdapter(mContext, conferenceBean.getAttendees());
                    rcyParticipants.setAdapter(adapter);
                    //participant count display
                    if (conferenceBean.getAttendees().size() > 3) {
                        // The count shows attendees beyond the first three. For example, 5
                        // attendees gives 2, passed as a string into the plus_n_participants
                        // format.
                        tvParticipantCount.setVisibility(View.VISIBLE);
                        tvParticipantCount.setText(String.format(mContext.getString(R.string.plus_n_participants), (conferenceBean.getAttendees().size() - 3) + ""));
                    } else {
                        // With three or fewer attendees the label is hidden and also cleared, so
                        // no stale "+N" text stays in the view.
                        tvParticipantCount.setVisibility(View.GONE);
                        tvParticipantCount.setText("");
                    }
                } else {
                    llParticipant.setVisibility(View.GONE);
                }

                //Show or Hide button
                if (conferenceBean.getStartDateTime() != null && conferenceBean.getEndDateTime() != null) {

                    // First test: dateDifference(end, now). A result of zero or less marks the
                    // conference as over and hides the button. Otherwise the start time is tested
                    // next.
                    long eventStartTimeInMinutes = DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime())), new Date());
                    long diff = 0;
                    if (eventStartTimeInMinutes <= 0) { //Finished
                        tvJoinNow.setVisibility(View.GONE);
                        tvJoinNow.setEnabled(false);
                    } else { //Upcoming or ongoing
                        // Second test with the start time in the same argument order. Zero or less
                        // means the conference has already begun, so the button is shown and
                        // enabled.
                        eventStartTimeInMinutes = DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())), new Date());
                        if (eventStartTimeInMinutes <= 0) { //Ongoing
                            tvJoinNow.setVisibility(View.VISIBLE);
                            tvJoinNow.setEnabled(true);
                        } else {
                            // Not yet started: the arguments are swapped to (now, start) to get
                            // the time left before the start, which is compared with the buffer
                            // constant. Inside the buffer the button is enabled; outside it the
                            // button is shown but disabled.
                            diff = DateUtils.dateDifference(new Date(), DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime())));
                            if (diff <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME) { //Within buffer time
                                tvJoinNow.setVisibility(View.VISIBLE);
                                tvJoinNow.setEnabled(true);
                            } else { //Outside buffer time
                                tvJoinNow.setVisibility(View.VISIBLE);
                                tvJoinNow.setEnabled(false);
                            }
                        }
                    }
                    // Runs after the branches above and resets visibility and enabled from the
                    // second-truncated times in milliseconds. When its parsing succeeds, its
                    // result is what the user sees.
                    setActionButton(conferenceBean, tvJoinNow);
                } else {
                    // Without both start and end times, no join state can be worked out, so the
                    // button is simply hidden.
                    tvJoinNow.setVisibility(View.GONE);
                }
                // The listener is attached whatever the button state. A disabled or hidden button
                // does not deliver clicks, so in practice only an enabled join button reaches the
                // callback.
                tvJoinNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_JOIN_VIDEO_CONSULTATION, position, conferenceBean);
                    }
                });
                // A tap anywhere on the card reports CLICK_LIST_ITEM with the same label, position
                // and bean, so the receiver can open details instead of joining.
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickCallback.onItemClick("Video Consultation", CLICK_LIST_ITEM, position, conferenceBean);
                    }
                });
            }
        } catch (Exception e) {
            // The log message names the card type, which helps tie a failure to the conference
            // binder.
            ELog.e(TAG, "Exception in initLayoutVideoConsultation", e);
        }
    }

    /**
     * Binds an appointment card. Time, title, patient avatar, name, role text and location come
     * only from the first slot. The doctor avatar and name come from the appointment itself and
     * are bound even when there are no slots.
     */
    private void initAppointmentView(View view, final int position) {
        TextView tvMonth = view.findViewById(R.id.tvMonth);
        LinearLayout llParent = view.findViewById(R.id.llParent);
        LinearLayout llDate = view.findViewById(R.id.llDate);
        TextView tvWeekDay = view.findViewById(R.id.tvWeekDay);
        TextView tvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView imgDoctor = view.findViewById(R.id.imgDoctor);
        TextView tvDoctorName = view.findViewById(R.id.tvDoctorName);
        TextView tvAddress = view.findViewById(R.id.tvAddress);
        ImageView imgPatient = view.findViewById(R.id.imgPatient);
        TextView tvPatientName = view.findViewById(R.id.tvPatientName);
        TextView tvPatientType = view.findViewById(R.id.tvPatientType);

        // Same as the conference card: the month label and date block stay hidden while their text
        // is still set.
        tvMonth.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);

        try {
            final ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);
            if (appointmentBean != null) {

                //Appointment - slotList
                if (appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                    // Only the first slot is read; any further slots in the list have no effect on
                    // this card.
                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = (ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean) appointmentBean.getSlotList().get(0);
                    String time = "";
                    if (slotListBean.getStartDateTime() != null) {
                        tvMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "MMMM yyyy"));
                        tvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "EEE"));
                        tvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "dd"));
                        time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getStartDateTime())), "hh:mm a");
                    }
                    if (slotListBean.getEndDateTime() != null) {
                        time = time + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotListBean.getEndDateTime())), "hh:mm a");
                    }
                    tvTime.setText(time.trim());
                    tvTitle.setText(slotListBean.getCalendarEventName());

                    // Names are trimmed before being turned into avatar initials and a background
                    // color. A null first or last name throws here, and the catch then skips the
                    // rest of the card, including the click listener.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(slotListBean.getFirstName().trim(), slotListBean.getLastName().trim());
                    imgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                    // The slot person's display name and role text both use the fixed value 4,
                    // while the doctor line below uses 3; the values are passed as they stand.
                    tvPatientName.setText(Infrastructure.getUINameWithSurnameLast(4, slotListBean.getFirstName(), slotListBean.getLastName()));
                    tvPatientType.setText(Constants.UserType.getUserRole(4));
                    tvAddress.setText(slotListBean.getOrgNodeName());
                }

                //Appointment
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(appointmentBean.getFirstName().trim(), appointmentBean.getLastName().trim());
                // Color.parseColor throws IllegalArgumentException for an unparseable color
                // string. That is caught below, and the card keeps whatever was bound before that
                // point.
                imgDoctor.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                tvDoctorName.setText(Infrastructure.getUINameWithSurnameLast(3, appointmentBean.getFirstName(), appointmentBean.getLastName()));

                // Registered last, so any exception in the binding above leaves the card without a
                // click handler.
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickCallback.onItemClick("Appointment", CLICK_LIST_ITEM, position, appointmentBean);
                    }
                });
            }
        } catch (Exception e) {
            // Logs and swallows the error so the other pages still render.
            ELog.e(TAG, "Exception in initLayoutAppointment", e);
        }
    }

    /**
     * Binds a home visit card: schedule time range, title, attendee avatar and name, and one
     * address line built from whichever address parts are present.
     */
    private void initHomeVisitView(View view, final int position) {
        TextView tvMonth = view.findViewById(R.id.tvMonth);
        LinearLayout llParent = view.findViewById(R.id.llParent);
        LinearLayout llDate = view.findViewById(R.id.llDate);
        TextView tvWeekDay = view.findViewById(R.id.tvWeekDay);
        TextView tvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView imgPatient = view.findViewById(R.id.imgPatient);
        TextView tvPatientName = view.findViewById(R.id.tvPatientName);
        TextView tvAddress = view.findViewById(R.id.tvAddress);

        tvMonth.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);

        try {
            // Home visits use the schedule start and end getters. The time string follows the same
            // "start - end" build and trim as the other cards.
            final ScheduleResponse.PayloadBean.HomevisitBean homeVisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);
            if (homeVisitBean != null) {
                String time = "";
                if (homeVisitBean.getScheduleStartDateTime() != null) {
                    tvMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "MMMM yyyy"));
                    tvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "EEE"));
                    tvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "dd"));
                    time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "hh:mm a");
                }
                if (homeVisitBean.getScheduleEndDateTime() != null) {
                    time = time + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleEndDateTime())), "hh:mm a");
                }
                tvTime.setText(time.trim());
                tvTitle.setText(homeVisitBean.getCalendarEventName());

                // Avatar initials and color come from the attendee's trimmed names. A null name
                // throws before the name label is set.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(homeVisitBean.getAttendeeFirstName().trim(), homeVisitBean.getAttendeeLastName().trim());
                imgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                // Joins first and last name with one space. It is reached only when both trims
                // above succeeded, so neither value is null here.
                tvPatientName.setText(String.format("%s %s", homeVisitBean.getAttendeeFirstName(), homeVisitBean.getAttendeeLastName()));

                // Address parts are appended in a fixed order: address1, address2, city, state,
                // country, zip. Null or empty parts are skipped, and ", " is added only when
                // something came before. For example "A", "", "B", null, null, "C" gives "A, B,
                // C".
                String address = "";
                if (homeVisitBean.getAttendeeAddress1() != null && !homeVisitBean.getAttendeeAddress1().equals(""))
                    address = address + "" + homeVisitBean.getAttendeeAddress1();
                if (homeVisitBean.getAttendeeAddress2() != null && !homeVisitBean.getAttendeeAddress2().equals(""))
                    address = address + (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeAddress2();
                if (homeVisitBean.getAttendeeCity() != null && !homeVisitBean.getAttendeeCity().equals(""))
                    address = address + (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeCity();
                if (homeVisitBean.getAttendeeStateName() != null && !homeVisitBean.getAttendeeStateName().equals(""))
                    address = address + (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeStateName();
                if (homeVisitBean.getAttendeeCountryName() != null && !homeVisitBean.getAttendeeCountryName().equals(""))
                    address = address + (address.equals("") ? "" : ", ") + homeVisitBean.getAttendeeCountryName();
                if (homeVisitBean.getAttendeeZip() != null && !homeVisitBean.getAttendeeZip().equals(""))
                    address = address + (!address.equals("") ? ", " : "") + homeVisitBean.getAttendeeZip();
                // The parts are already free of stray separators; trim only removes spaces at the
                // ends of the joined text.
                tvAddress.setText(address.trim());

                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the tap with the "Home Visit" label and the element as captured
                        // when this page was built.
                        mItemClickCallback.onItemClick("Home Visit", CLICK_LIST_ITEM, position, homeVisitBean);
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initLayoutHomeVisit", e);
        }
    }

    /**
     * Binds the simplest card: an event has only a time range, a title and a card-wide click
     * listener, with no avatar or people rows.
     */
    private void initEventView(View view, final int position) {
        TextView tvMonth = view.findViewById(R.id.tvMonth);
        LinearLayout llParent = view.findViewById(R.id.llParent);
        LinearLayout llDate = view.findViewById(R.id.llDate);
        TextView tvWeekDay = view.findViewById(R.id.tvWeekDay);
        TextView tvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvMonth.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);

        try {
            // Like the other binders, a cast or parse failure is caught below and the page keeps
            // its partly bound state.
            final ScheduleResponse.PayloadBean.EventsBean eventBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);
            if (eventBean != null) {
                String time = "";
                if (eventBean.getScheduleStartDateTime() != null) {
                    tvMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "MMMM yyyy"));
                    tvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "EEE"));
                    tvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "dd"));
                    time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleStartDateTime())), "hh:mm a");
                }
                if (eventBean.getScheduleEndDateTime() != null) {
                    time = time + " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventBean.getScheduleEndDateTime())), "hh:mm a");
                }
                tvTime.setText(time.trim());
                // The title comes from the calendar event name, the same source as appointment
                // slots and home visits.
                tvTitle.setText(eventBean.getCalendarEventName());

                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickCallback.onItemClick("Event", CLICK_LIST_ITEM, position, eventBean);
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initLayoutEvent", e);
        }
    }

    /**
     * Sets the join button's visibility and enabled state from the conference times, working in
     * epoch milliseconds. It does nothing when either time is null. Any parse failure is printed
     * and the button keeps the state set by the caller.
     */
    private void setActionButton(ScheduleResponse.PayloadBean.ConferenceBean event, View view) {
        try {
            if (event.getStartDateTime() != null && event.getEndDateTime() != null) {

                Date eventStartDate = DateUtils.millisecondsToDate(Long.parseLong(event.getStartDateTime()));
                Date eventEndDate = DateUtils.millisecondsToDate(Long.parseLong(event.getEndDateTime()));

                // Seconds are cleared so the comparison works on whole minutes. For example a
                // start of 10:00:45 is treated as 10:00:00, which makes the button switch on at
                // the minute boundary.
                Date startDate = DateUtils.setSeconds(eventStartDate, 0);
                Date endDate = DateUtils.setSeconds(eventEndDate, 0);

                long eventStartTime = startDate.getTime();
                long eventEndTime = endDate.getTime();

                long currentTime = System.currentTimeMillis();
                // A conference is still joinable while its truncated end lies in the future. Once
                // the end has passed, the button is hidden.
                if (eventEndTime > currentTime) {
                    view.setVisibility(View.VISIBLE);
                    // Start minus now is the time left before the start. For example 30 seconds
                    // before 10:00:00 gives 30000. If it is within the buffer the button is
                    // enabled, and a start already passed gives a negative value that passes for
                    // any non-negative buffer.
                    if (eventStartTime - currentTime <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME) {
                        if (eventStartTime < currentTime) {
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
        } catch (Exception ex) {
            // Errors go to the standard stack trace, not to ELog like the binders above.
            ex.printStackTrace();
        }
    }

    /**
     * Matches the pager's page key to its view. Both are the same object, because instantiateItem
     * returns the view it added.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    /**
     * POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged. The
     * position captured in the click listeners therefore always matches the list the pages were
     * built from.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Single callback for all card taps. The host tells cards apart by the label string and by
     * clickType.
     */
    public interface IScheduleClickCallback {
        /**
         * clickedViewType is one of "Video Consultation", "Appointment", "Home Visit" or "Event".
         * clickType is CLICK_LIST_ITEM or CLICK_JOIN_VIDEO_CONSULTATION, and scheduleBean is the
         * list element as its concrete bean type.
         */
        void onItemClick(String clickedViewType, int clickType, int position, Object scheduleBean);
    }
}
