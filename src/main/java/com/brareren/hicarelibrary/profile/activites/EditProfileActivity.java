/*
 * Shows an edit form for the signed-in user's profile, prefilled from ProfileSingalton, and sends
 * the edited values back through profilePresenter. onCreate wires the views and listeners, fills
 * the form, sets up the three phone country pickers, then asks for race, ethnicity, practitioner
 * and country lists. Every answer returns through showResult or onDisplayMessage, told apart by
 * its ApiRequestCode. Country and state spinners are rebuilt from databaseHelper's cached JSON,
 * each with a parallel id list so a spinner position maps to a server id. A chosen photo is
 * cropped and uploaded first, with its link kept for the update; the update button validates the
 * form, posts one UpdateProfileRequest and closes the screen on success.
 */
package com.brareren.hicarelibrary.profile.activites;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ValmetraSpinnerAdapter;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.UploadSingleFileResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.brareren.hicarelibrary.profile.adapter.PractitionerNameAdapter;
import com.brareren.hicarelibrary.profile.model.EthnicityResponse;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.RaceResponse;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.profile.model.UserListResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the upload callback for ProgressRequestBody: the activity passes itself when building
 * the photo part, so a failed upload reaches onError, while the progress, finish and title
 * callbacks do nothing.
 */
public class EditProfileActivity extends BaseActivity implements ProgressRequestBody.UploadCallbacks {
    private final String TAG = EditProfileActivity.class.getSimpleName();
    private ImageView mImgProfile, imgBack, imgEmailVerified, mImgError;
    private TextView mTvChangePicture, mTvToolbarTitle, tvEmail, tvDOB, tvUpdateProfile, mTvErrorMessage, mTvErrorDetails;
    private EditText etFirstName, etLastName, etNickname, etAddress1, etAddress2, etCity, etZipCode, etPrimaryNo, etOfficeNo, etHomeNo;
    private AutoCompleteTextView etPcp;
    private View toolbarview;
    private LinearLayout llDOB, mEditProfile, mLlContent, mLlRetry, mLlError;
    private ImageView imgMinusHeight, imgPlusHeight, imgMinusWeight, imgPlusWeight;
    private Spinner spinnerGender, spinnerCountry, spinnerState, spinnerRace, spinnerEthnicity;
    private ProfileSingalton profileSingalton;
    /**
     * genderValue holds the saved gender text used to preselect the gender spinner.
     * profileImageURL starts empty and only a successful UPLOAD_FILES result fills it, so
     * submitProfile sends a profile location only after a photo upload in this session.
     */
    private String genderValue, profileImageURL = "";
    /**
     * Each of these lists backs one spinner and keeps a placeholder at index 0, so position 0
     * means nothing has been chosen.
     */
    private List<String> genderList, countryList, stateList, raceList, ethnicityList;
    /**
     * Parallel to countryList and stateList: the id at a spinner position is the server id of the
     * name at that position, with 0 for the placeholder. Each is rebuilt together with its name
     * list, which keeps the two indices aligned.
     */
    private List<Integer> countryListId, stateListId;
    private SeekBar sbProgressHeight, sbProgressWeight;
    private TextView tvThumbHeight, tvThumbWeight, tvFeetHeight;
    private LinearLayout view_start_height, view_height, view_start_weight;
    /**
     * Created anew for each crop result to post the upload after a short delay.
     */
    private Handler handlerStart;
    /**
     * Values sent as height and weight. The seek bar listeners copy every changed progress into
     * them, in the units named by the inches and lbs labels.
     */
    private double height, weight;
    private CountryCodePicker ccphonenumber, ccphomenumber, ccpofficenumber;
    private ValmetraSpinnerAdapter genderAdapter;
    /**
     * Mixed list of UserListBean entries from the practitioner list plus at most one String, the
     * saved pcp value, inserted at index 0 when it matches no user id. Stays null until a
     * non-empty GET_USER_LIST result arrives.
     */
    private ArrayList<Object> pcpList;
    private PractitionerNameAdapter practitionerNameAdapter;
    /**
     * Holds the date the picker opens on; loadUIContent sets it from the saved birth date and each
     * pick overwrites it.
     */
    private Calendar calDOB;
    /**
     * Either a UserListBean or a String. submitProfile sends the user's id for the first, the text
     * as is for the second, and leaves pcp unset while this is null. Typing alone never changes
     * it; only a dropdown pick or the user-list response sets it.
     */
    private Object selectedPcp = null;

    /**
     * Receives network events through EventBus: a status of true hides toolbarview and false shows
     * it. Any exception is printed and dropped.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. initView must find the views and attach the listeners before
     * loadUIContent sets seek bar progress, because those listeners fill height, weight and their
     * labels. profileSingalton must be assigned before loadUIContent reads it. loadCountry(null)
     * afterwards sets no picker country, because its argument is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_v1);
        initView();
        profileSingalton = ProfileSingalton.getInstance();
        loadUIContent();
        loadCountry(null);
        getDataFromWebService();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        imgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.edit_profile));
        mImgProfile = findViewById(R.id.imgProfile);
        mEditProfile = findViewById(R.id.editProfile);
        mTvChangePicture = findViewById(R.id.tvChangePicture);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etNickname = findViewById(R.id.etNickname);
        tvEmail = findViewById(R.id.tvEmail);
        imgEmailVerified = findViewById(R.id.imgEmailVerified);
        etPcp = findViewById(R.id.etPcp);
        spinnerGender = findViewById(R.id.spinnerGender);
        llDOB = findViewById(R.id.llDOB);
        tvDOB = findViewById(R.id.tvDOB);
        sbProgressHeight = findViewById(R.id.sbProgressHeight);
        tvThumbHeight = findViewById(R.id.tvThumbHeight);
        view_start_height = findViewById(R.id.view_start_height);
        tvFeetHeight = findViewById(R.id.tvFeetHeight);
        view_height = findViewById(R.id.view_height);
        imgMinusHeight = findViewById(R.id.imgMinusHeight);
        imgPlusHeight = findViewById(R.id.imgPlusHeight);
        sbProgressWeight = findViewById(R.id.sbProgressWeight);
        tvThumbWeight = findViewById(R.id.tvThumbWeight);
        view_start_weight = findViewById(R.id.view_start_weight);
        imgMinusWeight = findViewById(R.id.imgMinusWeight);
        imgPlusWeight = findViewById(R.id.imgPlusWeight);
        spinnerRace = findViewById(R.id.spinnerRace);
        spinnerEthnicity = findViewById(R.id.spinnerEthnicity);
        etAddress1 = findViewById(R.id.etAddress1);
        etAddress2 = findViewById(R.id.etAddress2);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        etCity = findViewById(R.id.etCity);
        etZipCode = findViewById(R.id.etZipCode);
        etPrimaryNo = findViewById(R.id.etPrimaryNo);
        etOfficeNo = findViewById(R.id.etOfficeNo);
        etHomeNo = findViewById(R.id.etHomeNo);
        tvUpdateProfile = findViewById(R.id.tvUpdateProfile);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        // Starts at the current time; loadUIContent replaces it with the saved birth date when a
        // profile is present.
        calDOB = Calendar.getInstance();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvChangePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cropper with guidelines shown; its result comes back to
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(EditProfileActivity.this);
            }
        });

        // Suggestions appear after a single typed character.
        etPcp.setThreshold(1);
        // Touching the field opens the dropdown right away, even with no text. Returning false
        // lets the normal touch handling still place the cursor and show the keyboard.
        etPcp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    etPcp.showDropDown();
                    etPcp.requestFocus();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onTouch", e);
                }
                return false;
            }
        });
        // Picking a suggestion stores it in selectedPcp and rewrites the field with its display
        // name.
        etPcp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Reads the entry from the current adapter, which may hold a filtered list, so
                    // position indexes that list and not pcpList.
                    selectedPcp = practitionerNameAdapter.getUserItem(position);
                    if (selectedPcp instanceof UserListResponse.PayloadBean.UserListBean) {
                        UserListResponse.PayloadBean.UserListBean selInfo = (UserListResponse.PayloadBean.UserListBean) selectedPcp;
                        String strPcpName = Infrastructure.getUINameWithSurnameLast(0, selInfo.getFirstName(), selInfo.getLastName());
                        etPcp.setText(strPcpName);
                    } else if (selectedPcp instanceof String) {
                        // A String entry, typed or saved text, is formatted by
                        // Infrastructure.getUINameWithSurnameLast with an empty last name.
                        String strPcpName = Infrastructure.getUINameWithSurnameLast(0, (String) selectedPcp, "");
                        etPcp.setText(strPcpName);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in initView Diagnosis click", e);
                }
            }
        });
        etPcp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that the view itself writes while completing a chosen suggestion skips the
                // rebuild below, so the adapter stays the one the pick was made from.
                if (etPcp.isPerformingCompletion()) {
                    return;
                }
                String text = s.toString();
                if (text != null && text.length() > 0) {
                    // Each keystroke rebuilds the adapter from getFilterList, whose first entry is
                    // the typed text unless it equals a listed name. Clearing the field brings
                    // back the full pcpList, which is still null until the practitioner list has
                    // loaded.
                    List filterList = getFilterList(pcpList, text);
                    practitionerNameAdapter = new PractitionerNameAdapter(EditProfileActivity.this, R.layout.item_practitioner_name, filterList);
                    etPcp.setAdapter(practitionerNameAdapter);
                } else {
                    practitionerNameAdapter = new PractitionerNameAdapter(EditProfileActivity.this, R.layout.item_practitioner_name, pcpList);
                    etPcp.setAdapter(practitionerNameAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sbProgressHeight
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // Runs for user drags and for setProgress calls alike, so the plus and
                        // minus buttons and loadUIContent also refresh the labels and height
                        // through here. The progress becomes the layout weight of the filled bar,
                        // so the bar's width follows the value; for example, a progress of 70
                        // gives weight 70 and a label of 70 followed by the inches text.
                        tvThumbHeight.setText(seekBar.getProgress() + " " + getString(R.string.inches));
                        LinearLayout.LayoutParams paramsBegin = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT);
                        paramsBegin.weight = seekBar.getProgress();
                        view_start_height.setLayoutParams(paramsBegin);

                        // Shows Convert.inchesToFeet of the same progress and gives view_height
                        // the same layout weight.
                        tvFeetHeight.setText(Convert.inchesToFeet(seekBar.getProgress()));
                        view_height.setLayoutParams(paramsBegin);
                        height = seekBar.getProgress();
                    }
                });
        sbProgressWeight
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // Same pattern for weight: the label, the bar width from the progress as
                        // layout weight, and then the weight field.
                        tvThumbWeight.setText(seekBar.getProgress() + " " + getString(R.string.lbs));
                        LinearLayout.LayoutParams paramsBegin = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT);
                        paramsBegin.weight = seekBar.getProgress();
                        view_start_weight.setLayoutParams(paramsBegin);
                        weight = seekBar.getProgress();
                    }
                });
        llDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1 in the label: picking the fifth
                        // of March 2000 gives monthOfYear 2 and the text 3/5/2000. This label
                        // text, not calDOB, is what submitProfile sends as the date of birth.
                        calDOB.set(year, monthOfYear, dayOfMonth);
                        tvDOB.setText(String.format("%d/%d/%d", monthOfYear + 1, dayOfMonth, year));
                    }
                };

                // Opens on the date in calDOB, which is either the last pick or the saved birth
                // date.
                DatePickerDialog mDatePicker = new DatePickerDialog(EditProfileActivity.this, R.style.CalendarStyle, date, calDOB.get(Calendar.YEAR),
                        calDOB.get(Calendar.MONTH), calDOB.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Future dates can't be picked. The buttons are coloured only after show(),
                // because an AlertDialog creates its buttons when it is shown and getButton
                // returns null before that.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK);
                mDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.BLACK);
            }
        });
        imgPlusHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SeekBar clamps setProgress to its range, so plus at the maximum or minus at 0
                // changes nothing. A real change fires the height listener, which updates the
                // labels and height.
                int pos = sbProgressHeight.getProgress();
                sbProgressHeight.setProgress(pos + 1);

            }
        });
        imgMinusHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = sbProgressHeight.getProgress();
                sbProgressHeight.setProgress(pos - 1);

            }
        });
        imgPlusWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = sbProgressWeight.getProgress();
                // Weight steps one unit at a time in the same way, going through the weight
                // listener.
                sbProgressWeight.setProgress(pos + 1);

            }
        });
        imgMinusWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = sbProgressWeight.getProgress();
                sbProgressWeight.setProgress(pos - 1);

            }
        });

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the placeholder, so a state request goes out only for a real
                    // country and only while online. loadStateData still runs every time and
                    // rebuilds the state spinner from whatever is cached for the chosen country
                    // id, which is 0 for the placeholder.
                    if (spinnerCountry.getSelectedItemPosition() > 0)
                        if (SessionManagement.checkConnection(EditProfileActivity.this))
                            profilePresenter.stateList(ApiRequestCode.GET_STATE_LIST, disposable, countryListId.get(spinnerCountry.getSelectedItemPosition()));
                    loadStateData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks the connection, then validates. A failed check shows its own toast
                    // inside isValid and nothing is sent; submitProfile checks the connection
                    // again before sending.
                    if (SessionManagement.checkConnection(EditProfileActivity.this)) {
                        if (isValid()) {
                            submitProfile();
                        }
                    } else {
                        SessionManagement.showToast(EditProfileActivity.this, getString(R.string.no_internet_connection_message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Retry refills the form from the profile held in profileSingalton and repeats all four
        // lookup requests.
        mLlRetry.setOnClickListener(v -> {
            loadUIContent();
            getDataFromWebService();
        });
    }

    /**
     * Builds the dropdown entries for typed text. A listed practitioner is kept when every piece
     * of the text, as returned by Convert.storeStringAsArrayStr with a space separator, occurs
     * case-insensitively in the first or last name. For example, if "jo sm" yields "jo" and "sm",
     * John Smith matches, while John Doe stops at "sm". String entries in pcpList are never copied
     * into the result.
     */
    private List<Object> getFilterList(ArrayList<Object> pcpList, String text) {
        List<Object> filteredItems = new ArrayList<>();
        boolean isAddManual = false;
        try {
            String[] arrStrings = Convert.storeStringAsArrayStr(text, " ");
            if (pcpList != null && pcpList.size() > 0) {
                for (int index = 0; index < pcpList.size(); index++) {
                    int count = 0;
                    if (pcpList.get(index) instanceof UserListResponse.PayloadBean.UserListBean) {
                        UserListResponse.PayloadBean.UserListBean pcpData = (UserListResponse.PayloadBean.UserListBean) pcpList.get(index);

                        if (pcpData != null) {
                            // count reaches arrStrings.length only when no piece misses, since the
                            // first miss breaks out of the loop. An empty array gives 0 == 0, so
                            // every user matches.
                            for (int i = 0; i < arrStrings.length; i++) {
                                if (pcpData.getFirstName().toUpperCase().contains(arrStrings[i].trim().toUpperCase()) || pcpData.getLastName().toUpperCase().contains(arrStrings[i].trim().toUpperCase())) {
                                    ++count;
                                } else {
                                    break;
                                }
                            }

                            if (count == arrStrings.length) {
                                filteredItems.add(pcpData);
                                String pcpName = Infrastructure.getUINameWithSurnameLast(0, pcpData.getFirstName(), pcpData.getLastName());
                                // isAddManual becomes true when the typed text equals, ignoring
                                // case, the full display name of a matched user.
                                if (pcpName.trim().equalsIgnoreCase(text)) {
                                    isAddManual = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as one from a null first or last name, ends the scan; users
            // matched so far stay in the result.
            e.printStackTrace();
        }
        // Offer the typed text itself unless it exactly matches a listed practitioner
        if (!isAddManual) {
            filteredItems.add(0, text);
        }
        return filteredItems;
    }

    /**
     * Sets up the mobile, home and office country code pickers in the same way: a shared font,
     * English country names, and the keyboard hidden when a picker dialog is dismissed. With a
     * contact, each picker is set to that contact's stored abbreviation unless the abbreviation is
     * an empty string; with null, no picker country is set here.
     */
    private void loadCountry(GetUserProfile.PayloadBean.UserContactsBean args) {

        Infrastructure.getUserCountry(this);

        ccphonenumber = findViewById(R.id.ccphonenumber);
        //set typeface
        Typeface typeface = Typeface.createFromAsset(getAssets(), "avenir_medium.otf");
        ccphonenumber.setTypeFace(typeface);

        //force a particular language
        ccphonenumber.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);

        ccphonenumber.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override
            public void onCcpDialogOpen(Dialog dialog) {

            }

            @Override
            public void onCcpDialogDismiss(DialogInterface dialogInterface) {
                Infrastructure.hideSoftKeyboard(EditProfileActivity.this);
            }

            @Override
            public void onCcpDialogCancel(DialogInterface dialogInterface) {

            }
        });
        if (args != null && !args.getMobileNumberCountryAbbreviation().equals("")) {
            ccphonenumber.setCountryForNameCode(args.getMobileNumberCountryAbbreviation());
        }
        // Requests a redraw so the picker shows any country just set.
        ccphonenumber.invalidate();

        ccphomenumber = findViewById(R.id.ccphomenumber);
        //set typeface
        ccphomenumber.setTypeFace(typeface);

        //force a particular language
        ccphomenumber.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);

        ccphomenumber.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override
            public void onCcpDialogOpen(Dialog dialog) {

            }

            @Override
            public void onCcpDialogDismiss(DialogInterface dialogInterface) {
                Infrastructure.hideSoftKeyboard(EditProfileActivity.this);
            }

            @Override
            public void onCcpDialogCancel(DialogInterface dialogInterface) {

            }
        });
        if (args != null && !args.getHomeNumberCountryAbbreviation().equals("")) {
            ccphomenumber.setCountryForNameCode(args.getHomeNumberCountryAbbreviation());
        }
        ccphomenumber.invalidate();

        ccpofficenumber = findViewById(R.id.ccpofficenumber);
        //set typeface
        ccpofficenumber.setTypeFace(typeface);

        //force a particular language
        ccpofficenumber.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);

        ccpofficenumber.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override
            public void onCcpDialogOpen(Dialog dialog) {

            }

            @Override
            public void onCcpDialogDismiss(DialogInterface dialogInterface) {
                Infrastructure.hideSoftKeyboard(EditProfileActivity.this);
            }

            @Override
            public void onCcpDialogCancel(DialogInterface dialogInterface) {

            }
        });
        if (args != null && !args.getOfficeNumberCountryAbbreviation().equals("")) {
            ccpofficenumber.setCountryForNameCode(args.getOfficeNumberCountryAbbreviation());
        }
        ccpofficenumber.invalidate();
    }

    /**
     * Single callback for every successful request. The progress dialog is dismissed first, then
     * the request code selects the branch. The four lookups from getDataFromWebService share one
     * dialog, so the first response to arrive closes it. For race, ethnicity and the practitioner
     * list, a non-success status that carries an exception message replaces the content with the
     * retry view through setInfoView.
     */
    @Override
    public void showResult(Object responseObject, int requestcode) {
        SessionManagement.dismissProgressDialog();
        int i;
        if (requestcode == ApiRequestCode.GET_RACE) {
            try {
                RaceResponse race = (RaceResponse) responseObject;
                // Race names follow the placeholder. When the payload list is empty or missing,
                // the spinner keeps whatever adapter it already had.
                if (race.getStatus() != null && race.getStatus().equalsIgnoreCase("SUCCESS")) {
                    raceList = new ArrayList<>();
                    raceList.add(getString(R.string.Select_Race));
                    if (race.getPayload().getGetRaces() != null && race.getPayload().getGetRaces().size() > 0) {
                        for (i = 0; i < race.getPayload().getGetRaces().size(); i++) {
                            raceList.add(String.valueOf(race.getPayload().getGetRaces().get(i)));
                        }
                        if (raceList != null) {
                            ValmetraSpinnerAdapter raceAdapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, raceList);
                            raceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                            spinnerRace.setAdapter(raceAdapter);
                        }
                        // The loop has no break, so if the saved race text equals more than one
                        // entry, the last match is selected. The comparison is exact and
                        // case-sensitive.
                        if (profileSingalton.getUserProfile().getPayload().getRace() != null) {
                            for (i = 0; i < raceList.size(); i++) {
                                if (profileSingalton.getUserProfile().getPayload().getRace().equals(raceList.get(i))) {
                                    spinnerRace.setSelection(i);
                                }
                            }
                        }
                    }
                } else if (race.getException() != null && race.getException().getMessage() != null) {

                    setInfoView(race.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            race.getException().getMessage(), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestcode == ApiRequestCode.GET_ETHNICITY) {
            try {
                EthnicityResponse ethnicity = (EthnicityResponse) responseObject;
                if (ethnicity.getStatus() != null && ethnicity.getStatus().equalsIgnoreCase("SUCCESS")) {
                    ethnicityList = new ArrayList<>();
                    ethnicityList.add(getString(R.string.Select_Ethnicity));
                    // Same steps as race: placeholder, names through String.valueOf, the adapter,
                    // then selection of the saved ethnicity by exact text.
                    if (ethnicity.getPayload().getGetEthnicity() != null && ethnicity.getPayload().getGetEthnicity().size() > 0) {
                        for (i = 0; i < ethnicity.getPayload().getGetEthnicity().size(); i++) {
                            ethnicityList.add(String.valueOf(ethnicity.getPayload().getGetEthnicity().get(i)));
                        }
                        ValmetraSpinnerAdapter ethnicityAdapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, ethnicityList);
                        ethnicityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                        spinnerEthnicity.setAdapter(ethnicityAdapter);
                        if (profileSingalton.getUserProfile().getPayload().getEthnicity() != null) {
                            for (i = 0; i < ethnicityList.size(); i++) {
                                if (profileSingalton.getUserProfile().getPayload().getEthnicity().equals(ethnicityList.get(i))) {
                                    spinnerEthnicity.setSelection(i);
                                }
                            }
                        }
                    }
                } else if (ethnicity.getException() != null && ethnicity.getException().getMessage() != null) {
                    setInfoView(ethnicity.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            ethnicity.getException().getMessage(), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestcode == ApiRequestCode.GET_USER_LIST) {
            try {
                UserListResponse userListResponse = (UserListResponse) responseObject;
                if (userListResponse.getStatus() != null && userListResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (userListResponse.getPayload() != null && userListResponse.getPayload().getUserList() != null && userListResponse.getPayload().getUserList().size() > 0) {
                        // Only a non-empty user list replaces pcpList; an empty one leaves the
                        // previous list, or null, in place.
                        pcpList = new ArrayList<>();
                        pcpList.addAll(userListResponse.getPayload().getUserList());
                        // The saved pcp value is kept even when it matches no user id: it goes in
                        // as a String at index 0. For example, with users whose ids are 7 and 42,
                        // a saved value of 42 matches and nothing is added, while a saved typed
                        // name is added at 0, so getPcpIndex returns 0 and the field shows that
                        // text.
                        if (!isPcpExist(pcpList, profileSingalton.getUserProfile().getPayload().getPcpid())) {
                            pcpList.add(0, profileSingalton.getUserProfile().getPayload().getPcpid());
                        }
                        practitionerNameAdapter = new PractitionerNameAdapter(EditProfileActivity.this, R.layout.item_practitioner_name, pcpList);
                        etPcp.setAdapter(practitionerNameAdapter);
                        // getPcpIndex returns -1 for a null or empty saved value, in which case
                        // nothing is preselected and the field keeps its text.
                        int pcpIndex = getPcpIndex(pcpList, profileSingalton.getUserProfile().getPayload().getPcpid());
                        if (pcpIndex >= 0) {
                            selectedPcp = practitionerNameAdapter.getUserItem(pcpIndex);
                            if (selectedPcp instanceof UserListResponse.PayloadBean.UserListBean) {
                                UserListResponse.PayloadBean.UserListBean payloadBean = (UserListResponse.PayloadBean.UserListBean) selectedPcp;
                                String pcpName = Infrastructure.getUINameWithSurnameLast(0, payloadBean.getFirstName(), payloadBean.getLastName());
                                etPcp.setText(pcpName);
                            } else if (selectedPcp instanceof String) {
                                String pcpName = null;
                                pcpName = Infrastructure.getUINameWithSurnameLast(0, (String) selectedPcp, "");
                                etPcp.setText(pcpName);
                            }
                        }
                    }
                } else if (userListResponse.getException() != null && userListResponse.getException().getMessage() != null) {
                    setInfoView(userListResponse.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            userListResponse.getException().getMessage(), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestcode == ApiRequestCode.GET_STATE_LIST) {
            // The state and country responses are not read here; both branches rebuild their
            // spinners from databaseHelper's cached data instead.
            loadStateData();
        } else if (requestcode == ApiRequestCode.COUNTRY_LIST) {
            loadCountryData();
        } else if (requestcode == ApiRequestCode.UPDATE_USER_PROFILE) {
            try {
                // Parsed by turning responseObject into a string and reading it back as
                // GetUserProfile with Gson. On success the session's provider info is updated, a
                // toast is shown and the screen closes. Otherwise the server's code and message,
                // or 901 with the generic server error text, go to ErrorHandlerCode, and a parse
                // failure also ends in the 901 case.
                GetUserProfile profile = new Gson().fromJson(responseObject.toString(), GetUserProfile.class);
                if (profile.getPayload() != null && profile.getStatus() != null && profile.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.updateProviderInfo(EditProfileActivity.this, profile);
                    SessionManagement.showToast(this, getString(R.string.profile_updated_successfully));
                    finish();
                } else if (profile.getException() != null && profile.getException().getMessage() != null) {
                    new ErrorHandlerCode(EditProfileActivity.this, profile.getException().getCode(), profile.getException().getMessage());
                } else {
                    new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
                }
            } catch (Exception e) {
                new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
            }
        } else if (requestcode == ApiRequestCode.UPLOAD_FILES) {
            UploadSingleFileResponse uploadSingleFileResponse = (UploadSingleFileResponse) responseObject;
            if (uploadSingleFileResponse.getPayload() != null && uploadSingleFileResponse.getStatus() != null && uploadSingleFileResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                // Two links come back: the stored link is kept for submitProfile, while the
                // display link is what the image view loads. The profile itself changes only when
                // the update button is pressed.
                profileImageURL = uploadSingleFileResponse.getPayload().getS3FileLink();
                loadProfileImage(uploadSingleFileResponse.getPayload().getS3DisplayFileLink());
            }
        }
    }

    /**
     * Reports whether pcpid equals, ignoring case, the text form of some UserListBean's user id.
     * It answers false only for a non-empty id checked against a non-empty list with no such user.
     * A null or empty id, a null or empty list, or an exception all give true, so showResult
     * inserts nothing in those cases.
     */
    private boolean isPcpExist(ArrayList<Object> pcpList, String pcpid) {
        try {
            if (pcpid != null && !pcpid.equals("") && pcpList != null && pcpList.size() > 0) {
                for (int index = 0; index < pcpList.size(); index++) {
                    if (pcpList.get(index) instanceof UserListResponse.PayloadBean.UserListBean) {
                        if (pcpid.equalsIgnoreCase("" + ((UserListResponse.PayloadBean.UserListBean) pcpList.get(index)).getUserID())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Finds where the saved pcp sits: the first UserListBean whose id text equals pcpid ignoring
     * case, or the first String entry, whichever comes first. Because showResult inserts a String
     * at 0 only when no user matched, that String is the saved value itself. Returns -1 for a null
     * or empty id, a null or empty list, no match, or an exception.
     */
    private int getPcpIndex(ArrayList<Object> pcpList, String pcpid) {
        try {
            if (pcpid == null || pcpid.equals("")) {
                return -1;
            }
            if (pcpList != null && pcpList.size() > 0) {
                for (int index = 0; index < pcpList.size(); index++) {
                    if (pcpList.get(index) instanceof UserListResponse.PayloadBean.UserListBean) {
                        if (pcpid.equalsIgnoreCase("" + ((UserListResponse.PayloadBean.UserListBean) pcpList.get(index)).getUserID())) {
                            return index;
                        }
                    } else if (pcpList.get(index) instanceof String) {
                        return index;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Error path for failed requests. The five lookup codes replace the content with the retry
     * view showing messageString and errorCode. Update and upload failures go to ErrorHandlerCode
     * and leave the form in place. Any other code only dismisses the dialog.
     */
    @Override
    public void onDisplayMessage(String messageString, int requestcode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestcode == ApiRequestCode.GET_RACE) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    messageString, "", true);
        } else if (requestcode == ApiRequestCode.GET_ETHNICITY) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    messageString, "", true);
        } else if (requestcode == ApiRequestCode.GET_USER_LIST) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    messageString, "", true);
        } else if (requestcode == ApiRequestCode.GET_STATE_LIST) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    messageString, "", true);
        } else if (requestcode == ApiRequestCode.COUNTRY_LIST) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    messageString, "", true);
        } else if (requestcode == ApiRequestCode.UPDATE_USER_PROFILE) {
            new ErrorHandlerCode(EditProfileActivity.this, errorCode, messageString);
        } else if (requestcode == ApiRequestCode.UPLOAD_FILES) {
            new ErrorHandlerCode(EditProfileActivity.this, errorCode, messageString);
        }
    }

    /**
     * The list is ignored here; only the progress dialog is closed.
     */
    @Override
    public void showArrayResult(List responseObject, int requestcode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * While online, starts the four lookups in a row, each with the session's client and user ids,
     * and limits the practitioner list to the doctor role. Each answer comes back through
     * showResult under its own request code. Offline, the content is replaced at once by the
     * no-internet view with code 600 and its retry button.
     */
    private void getDataFromWebService() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                profilePresenter.raceData(ApiRequestCode.GET_RACE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                profilePresenter.ethnicityData(ApiRequestCode.GET_ETHNICITY, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                profilePresenter.getUserList(ApiRequestCode.GET_USER_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), Constants.UserType.ROLE_DOCTOR);
                profilePresenter.CountryList(ApiRequestCode.COUNTRY_LIST, disposable);
            } else {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                        getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every field from the profile in profileSingalton; without a profile or payload it
     * leaves the form untouched. Everything runs inside one try, so an exception at any step, such
     * as a null height or weight, stops the filling of every field after it.
     */
    private void loadUIContent() {
        try {
            if (profileSingalton != null) {
                if (profileSingalton.getUserProfile() != null && profileSingalton.getUserProfile().getPayload() != null) {
                    loadProfileImage(profileSingalton.getUserProfile().getPayload().getProfileImageURL());
                    etFirstName.setText(profileSingalton.getUserProfile().getPayload().getFirstName());
                    etLastName.setText(profileSingalton.getUserProfile().getPayload().getLastName());
                    etNickname.setText(profileSingalton.getUserProfile().getPayload().getNickName());
                    tvEmail.setText(profileSingalton.getUserProfile().getPayload().getEmail());
                    genderValue = profileSingalton.getUserProfile().getPayload().getGender();
                    // The saved birth date is in milliseconds and is shown as MM/dd/yyyy, for
                    // example 03/05/2000, while the date picker later writes the shorter 3/5/2000
                    // form.
                    String strDOB = DateUtils.getDateString(DateUtils.millisecondsToDate(profileSingalton.getUserProfile().getPayload().getDateOfBirth()), "MM/dd/yyyy");
                    tvDOB.setText(strDOB);
                    // A stored weight of 0 or less sets weight to 5. The weight listener
                    // overwrites weight whenever setProgress below changes the progress, so the 5
                    // survives only if the bar was already at 0.
                    if (profileSingalton.getUserProfile().getPayload().getWeight().intValue() <= 0) {
                        weight = 5;
                    } else {
                        weight = profileSingalton.getUserProfile().getPayload().getWeight().intValue();
                    }
                    // height takes the saved value first. setProgress then fires the height
                    // listener whenever the progress actually changes, and height ends up as the
                    // bar's clamped progress.
                    height = profileSingalton.getUserProfile().getPayload().getHeight().intValue();
                    if (profileSingalton.getUserProfile().getPayload().getHeight().intValue() > 0) {
                        sbProgressHeight.setProgress(profileSingalton.getUserProfile().getPayload().getHeight().intValue());
                    } else {
                        sbProgressHeight.setProgress(0);
                    }

                    // The labels and bar widths are also set directly, which covers the case where
                    // the progress did not change and the listener did not run.
                    tvThumbHeight.setText(sbProgressHeight.getProgress() + " " + getString(R.string.inches));
                    tvFeetHeight.setText(Convert.inchesToFeet(sbProgressHeight.getProgress()));

                    LinearLayout.LayoutParams paramsFeetMax = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    paramsFeetMax.weight = sbProgressHeight.getProgress();
                    view_height.setLayoutParams(paramsFeetMax);

                    LinearLayout.LayoutParams paramsBegin = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    paramsBegin.weight = sbProgressHeight.getProgress();
                    view_start_height.setLayoutParams(paramsBegin);

                    if (profileSingalton.getUserProfile().getPayload().getWeight().intValue() > 0) {
                        sbProgressWeight.setProgress(profileSingalton.getUserProfile().getPayload().getWeight().intValue());
                    } else {
                        sbProgressWeight.setProgress(0);
                    }

                    tvThumbWeight.setText(sbProgressWeight.getProgress() + " " + getString(R.string.lbs));

                    LinearLayout.LayoutParams paramsBeginWeight = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    paramsBeginWeight.weight = sbProgressWeight.getProgress();
                    view_start_weight.setLayoutParams(paramsBeginWeight);

                    // Gender options are rebuilt with the placeholder first, and the saved gender
                    // is selected by matching its text against these display strings.
                    genderList = new ArrayList<>();
                    genderList.add(getString(R.string.select_gender));
                    genderList.add(getString(R.string.male));
                    genderList.add(getString(R.string.female));
                    genderList.add(getString(R.string.other));
                    genderList.add(getString(R.string.Prefer_Not_To_Answer));
                    genderAdapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, genderList);
                    genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinnerGender.setAdapter(genderAdapter);
                    if (genderValue != null) {
                        int spinnerPosition = genderAdapter.getPosition(genderValue);
                        spinnerGender.setSelection(spinnerPosition);
                    }
                    // Also seeds calDOB so the date picker opens on the saved birth date.
                    calDOB.setTimeInMillis(profileSingalton.getUserProfile().getPayload().getDateOfBirth());

                    // pcpList is null on the first pass and holds the last practitioner list on a
                    // retry.
                    practitionerNameAdapter = new PractitionerNameAdapter(EditProfileActivity.this, R.layout.item_practitioner_name, pcpList);
                    etPcp.setAdapter(practitionerNameAdapter);

                    // Only the first contact is read. Its fields are trimmed, so a null field
                    // throws and stops everything after it. The pickers, the country spinner and
                    // then the state spinner follow in that order, because loadStateData needs the
                    // countryListId that loadCountryData builds.
                    if (profileSingalton.getUserProfile().getPayload().getUserContacts() != null &&
                            profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0) {
                        etAddress1.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress1().trim());
                        etAddress2.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress2().trim());
                        etCity.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCity().trim());
                        etZipCode.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getZip().trim());
                        etPrimaryNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getMobileNumber().trim());
                        etHomeNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getHomeNumber().trim());
                        etOfficeNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getOfficeNumber().trim());
                        loadCountry(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0));
                        loadCountryData();
                        loadStateData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-empty URL is loaded with Glide, caching both original and resized copies on disk, with
     * no animation or transformation and the profile icon as placeholder. A null or empty URL
     * draws a round initials image whose text and colour come from AvatarColorArray for the saved
     * first and last names.
     */
    private void loadProfileImage(String profileURL) {
        if (profileURL != null && !profileURL.equals("")) {
            Glide.with(EditProfileActivity.this).load(profileURL)
                    .placeholder(R.drawable.ic_my_profile).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(mImgProfile);

        } else {
            AvatarColorArray.AvatarDetails array = AvatarColorArray.GetAvatarInfo(
                    profileSingalton.getUserProfile().getPayload().getFirstName().trim(),
                    profileSingalton.getUserProfile().getPayload().getLastName().trim());
            mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this)
                    .round()
                    .build(array.mTextInitial, Color.parseColor(array.mBackgroundColor)));
        }
    }

    /**
     * Rebuilds the country spinner from the cached COUNTRY_LIST JSON, not from a network response.
     * The spinner first gets just the placeholder, so it stays that way when nothing is cached.
     * Keys other than success and error are country ids whose values are names: for example,
     * {"success":"true","1":"A","2":"B"} read in that key order gives names [placeholder, A, B]
     * and ids [0, 1, 2], and a saved country id of 2 selects position 2.
     */
    private void loadCountryData() {
        int i;
        try {
            countryList = new ArrayList<>();
            countryListId = new ArrayList<>();
            countryList.add(getString(R.string.Select_Country));
            countryListId.add(0);
            ValmetraSpinnerAdapter spinnerCountryAdapter = new ValmetraSpinnerAdapter(EditProfileActivity.this, R.layout.simple_spinner_item, countryList);
            spinnerCountryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinnerCountry.setAdapter(spinnerCountryAdapter);

            JSONObject jsonObject;
            if (databaseHelper.getMasterData(EditProfileActivity.this, ApiRequestCode.COUNTRY_LIST) != null && !databaseHelper.getMasterData(EditProfileActivity.this, ApiRequestCode.COUNTRY_LIST).equals("")) {
                jsonObject = new JSONObject(new Gson().fromJson(databaseHelper.getMasterData(EditProfileActivity.this, ApiRequestCode.COUNTRY_LIST), JsonObject.class).toString());
                // Only the string "true" under success passes. A missing success key throws
                // JSONException, which the outer catch takes; a key that is not a number throws
                // NumberFormatException from Integer.valueOf, which that catch does not take.
                if (jsonObject.get("success") != null && jsonObject.get("success").equals("true")) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (key != null && !key.equals("success") && !key.equals("error")) {
                            countryList.add(jsonObject.optString(key));
                            countryListId.add(Integer.valueOf(key));
                        }
                    }
                    ValmetraSpinnerAdapter countryAdapter = new ValmetraSpinnerAdapter(EditProfileActivity.this, R.layout.simple_spinner_item, countryList);
                    countryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinnerCountry.setAdapter(countryAdapter);


                    try {
                        // A saved country id of 0, or no first contact, leaves the placeholder
                        // selected. Otherwise the key equal to that id is found and its position
                        // in countryListId becomes the selection.
                        if (profileSingalton.getUserProfile().getPayload().getUserContacts() != null && profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0 &&
                                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCountryID() != 0) {
                            try {
                                iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    if (!key.equals("success") && !key.equals("error")) {
                                        if (profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCountryID() == Integer.parseInt(key)) {
                                            for (i = 0; i < countryListId.size(); i++) {
                                                if (countryListId.get(i) == Integer.parseInt(key)) {
                                                    spinnerCountry.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ELog.d(TAG, "showResult: " + e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
                    }

                } else {
                    // A non-success cache entry is read for an exception object whose message and
                    // numeric code go to ErrorHandlerCode. getJSONObject throws JSONException when
                    // that object is absent.
                    JSONObject exception = jsonObject.getJSONObject("exception");
                    if (jsonObject.get("exception") != null && exception.get("message") != null) {
                        String strMessage = exception.get("message").toString();
                        int code = Integer.parseInt(String.valueOf(exception.get("code")));
                        new ErrorHandlerCode(EditProfileActivity.this, code, strMessage);
                    } else {
                        new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the state spinner from cached code-128 data. The cache is keyed by the id of the
     * country selected in the spinner, passed as a string, as ProfilePresenter.stateList stores it. The spinner holds only the placeholder until
     * data is found.
     */
    private void loadStateData() {
        int i;
        JSONObject jsonObject = null;
        try {
            stateList = new ArrayList<>();
            stateListId = new ArrayList<>();
            stateList.add(getString(R.string.Select_State));
            stateListId.add(0);
            ValmetraSpinnerAdapter spinnerCountryAdapter = new ValmetraSpinnerAdapter(EditProfileActivity.this, R.layout.simple_spinner_item, stateList);
            spinnerCountryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinnerState.setAdapter(spinnerCountryAdapter);
            JsonObject response = null;
            // countryListId must already be built, as loadCountryData does, since its entry at the
            // country spinner's position supplies the lookup; for example, position 2 holding id 2
            // passes "2".
            String data = databaseHelper.getStateData(EditProfileActivity.this, ApiRequestCode.GET_STATE_LIST, countryListId.get(spinnerCountry.getSelectedItemPosition()) + "");
            if (data != null && !data.equals("")) {
                response = new Gson().fromJson(data, JsonObject.class);
                if (response != null)
                    jsonObject = new JSONObject(response.toString());

            }
            if (jsonObject != null) {
                // Same success rule and id-to-name key layout as loadCountryData: names follow the
                // placeholder, and ids follow its 0.
                if (jsonObject.get("success") != null && jsonObject.get("success").equals("true")) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (!key.equals("success") && !key.equals("error")) {
                            stateList.add(jsonObject.optString(key));
                            stateListId.add(Integer.valueOf(key));
                        }
                    }
                    ValmetraSpinnerAdapter stateAdapter = new ValmetraSpinnerAdapter(EditProfileActivity.this, R.layout.simple_spinner_item, stateList);
                    stateAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spinnerState.setAdapter(stateAdapter);
                    try {
                        // A saved state id of 0 leaves the placeholder selected. A missing first
                        // contact also leaves the placeholder selected.
                        if (profileSingalton.getUserProfile().getPayload().getUserContacts() != null && profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0 &&
                                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID() != 0) {
                            try {
                                // For the key equal to the saved state id, that id's position in
                                // stateListId becomes the selection; the first-contact check
                                // inside repeats the outer one.
                                iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    if (!key.equals("success") && !key.equals("error")) {
                                        if (profileSingalton.getUserProfile().getPayload().getUserContacts() != null && profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0 &&
                                                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID() == Integer.parseInt(key)) {

                                            for (i = 0; i < stateListId.size(); i++) {
                                                if (stateListId.get(i) == Integer.parseInt(key)) {
                                                    spinnerState.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ELog.d(TAG, "showResult: " + e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
                    }

                } else {
                    JSONObject exception = jsonObject.getJSONObject("exception");
                    if (jsonObject.get("exception") != null && exception.get("message") != null) {
                        String strMessage = exception.get("message").toString();
                        int code = Integer.parseInt(String.valueOf(exception.get("code")));
                        new ErrorHandlerCode(EditProfileActivity.this, code, strMessage);
                    } else {
                        new ErrorHandlerCode(EditProfileActivity.this, 901, getString(R.string.server_error));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure, so only that toast is
     * shown. Spinner placeholders are recognised by comparing the selected text with fixed English
     * strings, so those checks depend on the placeholder resources holding the same text. The
     * primary number needs at least 10 characters after trimming; office and home numbers may be
     * empty but otherwise need the same length.
     */
    private boolean isValid() {
        if (etFirstName.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.please_enter_first_name));
            return false;
        } else if (etLastName.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.please_enter_last_name));
            return false;
        } else if (spinnerGender.getSelectedItem().toString().equals("Select Gender")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_select_Gender));
            return false;
        } else if (spinnerRace.getSelectedItem().toString().equals("Select Race")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_select_Race));
            return false;
        } else if (spinnerEthnicity.getSelectedItem().toString().equals("Select Ethnicity")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_select_Ethnicity));
            return false;
        } else if (etAddress1.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_address_1));
            return false;
        } else if (spinnerCountry.getSelectedItem().toString().trim().equals("Select Country")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.please_select_country));
            return false;
        } else if (spinnerState.getSelectedItem().toString().trim().equals("Select State")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_select_state));
            return false;
        } else if (etCity.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_city));
            return false;
        } else if (etZipCode.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_Zip_Code));
            return false;
        } else if (etZipCode.getText().toString().trim().length() < 5) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_valid_Zip_Code));
            return false;
        } else if (!isValidZipCode(etZipCode.getText().toString().trim())) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.zipcode_validation_message));
            return false;
        } else if (etPrimaryNo.getText().toString().trim().equals("")) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_Primary_no));
            return false;
        } else if (etPrimaryNo.getText().toString().trim().length() < 10) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_atleast_9_digits_for_Mobile_Number));
            return false;
        } else if (etOfficeNo.getText().toString().trim().length() > 0 && etOfficeNo.getText().toString().trim().length() < 10) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_atleast_9_digits_for_Office_Number));
            return false;
        } else if (etHomeNo.getText().toString().trim().length() > 0 && etHomeNo.getText().toString().trim().length() < 10) {
            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.Please_enter_atleast_9_digits_for_Home_Number));
            return false;
        }
        return true;
    }

    /**
     * method is used for checking valid zip code.
     */
    private boolean isValidZipCode(String target) {
        // The whole string must be one or more digits, spaces or hyphens; the case-insensitive
        // flag changes nothing for these characters.
        Pattern pattern = Pattern.compile("^[0-9 -]+$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(target).matches();
    }

    /**
     * Copies the edited fields into an UpdateProfileRequest and carries over values this screen
     * does not edit, such as middle name, email, ssn and specialization, from the saved profile,
     * so they are sent back as they were. The request goes out only while online; otherwise a
     * toast is shown and nothing is sent.
     */
    private void submitProfile() {
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        try {
            updateProfileRequest.setUserID(String.valueOf(profileSingalton.getUserProfile().getPayload().getUserID()));
            updateProfileRequest.setUuid(profileSingalton.getUserProfile().getPayload().getUuid());
            updateProfileRequest.setUserToken(profileSingalton.getUserProfile().getPayload().getUserToken());
            updateProfileRequest.setFirstName(etFirstName.getText().toString().trim());
            updateProfileRequest.setMiddleName(profileSingalton.getUserProfile().getPayload().getMiddleName());
            updateProfileRequest.setLastName(etLastName.getText().toString().trim());
            updateProfileRequest.setUserName(profileSingalton.getUserProfile().getPayload().getUserName());
            updateProfileRequest.setEmail(profileSingalton.getUserProfile().getPayload().getEmail());
            if (selectedPcp != null) {
                if (selectedPcp instanceof UserListResponse.PayloadBean.UserListBean) {
                    updateProfileRequest.setPcp("" + ((UserListResponse.PayloadBean.UserListBean) selectedPcp).getUserID());
                } else if (selectedPcp instanceof String) {
                    updateProfileRequest.setPcp((String) selectedPcp);
                }
            }
            // The date of birth is the label text, in whichever form it was last written.
            updateProfileRequest.setDateOfBirth(tvDOB.getText().toString().trim());
            updateProfileRequest.setGender(spinnerGender.getSelectedItem().toString().trim());
            updateProfileRequest.setAddress1(etAddress1.getText().toString().trim());
            updateProfileRequest.setAddress2(etAddress2.getText().toString().trim());
            updateProfileRequest.setCity(etCity.getText().toString().trim());
            // Country and state ids come from the parallel id lists at the spinners' positions;
            // isValid has already refused both placeholders.
            updateProfileRequest.setCountryID(countryListId.get(spinnerCountry.getSelectedItemPosition()));
            updateProfileRequest.setStateID(stateListId.get(spinnerState.getSelectedItemPosition()));
            updateProfileRequest.setZip(etZipCode.getText().toString().trim());
            updateProfileRequest.setSsn(profileSingalton.getUserProfile().getPayload().getSsn());
            updateProfileRequest.setMrn(profileSingalton.getUserProfile().getPayload().getMrn());
            updateProfileRequest.setDiagnosis("");
            updateProfileRequest.setDriverLicenseNumber(profileSingalton.getUserProfile().getPayload().getDriverLicenseNumber());
            updateProfileRequest.setEmergencyContactName(profileSingalton.getUserProfile().getPayload().getEmergencyContactName());
            updateProfileRequest.setEmergencyContactPhone(profileSingalton.getUserProfile().getPayload().getEmergencyContactPhone());
            updateProfileRequest.setBloodType(profileSingalton.getUserProfile().getPayload().getBloodType());
            updateProfileRequest.setOfficeNumber(etOfficeNo.getText().toString().trim());
            updateProfileRequest.setMobileNumber(etPrimaryNo.getText().toString().trim());
            updateProfileRequest.setHomeNumber(etHomeNo.getText().toString().trim());
            // height and weight hold the seek bar values copied by the listeners.
            updateProfileRequest.setHeight(height);
            updateProfileRequest.setWeight(weight);
            updateProfileRequest.setRace(spinnerRace.getSelectedItem().toString().trim());
            updateProfileRequest.setEthnicity(spinnerEthnicity.getSelectedItem().toString().trim());
            // This setter and the token setter below replace the values set earlier, turning a
            // null into an empty string.
            updateProfileRequest.setUuid(profileSingalton.getUserProfile().getPayload().getUuid() == null ? "" : profileSingalton.getUserProfile().getPayload().getUuid());
            // Reads the first contact's fax number, sending "" when there is no contact or no
            // fax number.
            updateProfileRequest.setFaxNumber(profileSingalton.getUserProfile().getPayload().getUserContacts() == null || profileSingalton.getUserProfile().getPayload().getUserContacts().size() == 0
                    || profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getFaxNumber() == null ? "" : profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getFaxNumber());
            updateProfileRequest.setUserToken(profileSingalton.getUserProfile().getPayload().getUserToken() == null ? "" : profileSingalton.getUserProfile().getPayload().getUserToken());
            updateProfileRequest.setNickName(etNickname.getText().toString().trim());
            updateProfileRequest.setSlotDuration(profileSingalton.getUserProfile().getPayload().getSlotDuration());
            updateProfileRequest.setSpecialization(profileSingalton.getUserProfile().getPayload().getSpecialization());
            updateProfileRequest.setPreferredLanguage(profileSingalton.getUserProfile().getPayload().getPreferredLanguage());
            updateProfileRequest.setOrgNodeName(profileSingalton.getUserProfile().getPayload().getOrgNodeName());
            // Each number's country is the name code chosen in its own picker.
            updateProfileRequest.setMobileNumberCountryAbbreviation(ccphonenumber.getSelectedCountryNameCode());
            updateProfileRequest.setOfficeNumberCountryAbbreviation(ccpofficenumber.getSelectedCountryNameCode());
            updateProfileRequest.setHomeNumberCountryAbbreviation(ccphomenumber.getSelectedCountryNameCode());

            if (!profileImageURL.equals("")) {
                updateProfileRequest.setProfileLocation(profileImageURL);
            }

            if (SessionManagement.checkConnection(EditProfileActivity.this)) {
                SessionManagement.showProgressDialog(EditProfileActivity.this);
                profilePresenter.updateUserProfile(ApiRequestCode.UPDATE_USER_PROFILE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), updateProfileRequest);
            } else {
                SessionManagement.showToast(EditProfileActivity.this, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            // Any exception while building or sending closes the progress dialog, which may
            // already be showing.
            SessionManagement.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Handles only the cropper's result. A successful crop schedules the upload 500 ms later
     * through a Handler on the thread running this callback. A crop error shows its message when
     * there is one, and any other result code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                handlerStart = new Handler();

                handlerStart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MultipartBody.Part[] uploadImages = new MultipartBody.Part[1];
                        //Creating a file
                        File file = new File(resultUri.getPath());
                        // The part's file name is the text after the last slash of the path, so
                        // /cache/crop_1.jpg gives crop_1.jpg, and the file is sent as the single
                        // form field named file.
                        String fileName = resultUri.getPath().substring(resultUri.getPath().lastIndexOf("/") + 1);
                        //Creating request body for file
                        ProgressRequestBody requestFile = new ProgressRequestBody(file, EditProfileActivity.this, fileName);
                        uploadImages[0] = MultipartBody.Part.createFormData("file", fileName, requestFile);
                        if (SessionManagement.checkConnection(EditProfileActivity.this)) {
                            SessionManagement.showProgressDialog(EditProfileActivity.this);
                            // The response comes back to showResult under UPLOAD_FILES, which
                            // stores the link and shows the new picture.
                            mConnectPresentor.uploadFile(ApiRequestCode.UPLOAD_FILES, uploadImages, disposable, SessionManagement.getUserData(EditProfileActivity.this).getUserID(), SessionManagement.getUserData(EditProfileActivity.this).getClientID());
                        } else {
                            SessionManagement.showToast(EditProfileActivity.this, getString(R.string.no_internet_connection_message));
                        }
                    }
                }, 500);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                if (error != null && error.getMessage() != null) {
                    SessionManagement.showToast(this, error.getMessage());
                }
            }
        }
    }

    /**
     * Upload progress is not shown; the progress dialog stays up until a result or an error
     * arrives.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Runs when the upload fails: shows the picture-upload error and closes the dialog opened
     * before the upload.
     */
    @Override
    public void onError() {
        SessionManagement.showToast(this, getString(R.string.error_while_uploading_profile_picture));
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgressTitleUpdate(String title) {

    }
}
