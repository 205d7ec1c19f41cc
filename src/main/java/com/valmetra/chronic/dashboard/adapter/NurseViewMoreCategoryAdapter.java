/*
 * Shows a fixed "more" menu in a RecyclerView and handles its taps. What a row does depends only
 * on its position: 0 opens AboutActivity, 1 opens MediaActivity, and 2 asks for sign-out
 * confirmation. Confirming resets the local database and sends a logout request through a
 * GlobalPresenter, with the adapter itself acting as the presenter's IResultView. showResult,
 * onDisplayMessage and onNoInternet all finish the same local sign-out: they clear the stored user
 * details and login flag, then restart at LoginScreen in a cleared task. So the user is signed out
 * locally whether the request succeeds, returns a message, or finds no connection. logout opens a
 * progress dialog that these callbacks dismiss.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.dashboard.activities.MediaActivity;
import com.valmetra.chronic.dashboard.model.MoreCategory;
import com.valmetra.chronic.more.activites.AboutActivity;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.presentor.GlobalPresenter;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class NurseViewMoreCategoryAdapter extends RecyclerView.Adapter<NurseViewMoreCategoryAdapter.ViewHolder> implements IResultView {

    private final String TAG = NurseViewMoreCategoryAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private List<MoreCategory> moreList;
    public APIService apiService;
    private CompositeDisposable disposable;
    private GlobalPresenter mPresentor;
    private DatabaseHelper databaseHelper;

    public NurseViewMoreCategoryAdapter(Context context, List<MoreCategory> moreList, DatabaseHelper databaseHelper) {
        this.context = context;
        // The context must be an Activity, because this cast throws ClassCastException otherwise.
        this.activity = (Activity) context;
        this.moreList = moreList;
        this.databaseHelper = databaseHelper;
        // Each adapter instance builds its own API service and presenter, passing itself so the
        // logout results come back to this adapter.
        apiService = RetrofitClient.getClient(context).create(APIService.class);
        // Holds the logout request's subscription; the presenter receives it with each submit.
        disposable = new CompositeDisposable();
        mPresentor = new GlobalPresenter(this, apiService, context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // Position 2 is the sign-out row, which opens a dialog rather than expanding, so its
            // arrow is hidden.
            if (position == 2) {
                holder.iv_arrow_expand.setVisibility(View.GONE);
            } else {
                holder.iv_arrow_expand.setVisibility(View.VISIBLE);
            }
            // A null name shows "-".
            holder.name.setText((moreList.get(position).getName() == null) ? "-" : moreList.get(position).getName());
            holder.img_group_icon.setImageResource(moreList.get(position).getmImage());

            // The action is chosen by position, not by the row's data, so reordering moreList
            // changes what each row does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (position == 0) {
                            context.startActivity(new Intent(context, AboutActivity.class));
                        } else if (position == 1) {
                            context.startActivity(new Intent(context, MediaActivity.class));
                        } else if (position == 2) {
                            // A new confirmation dialog is inflated on every tap of the sign-out
                            // row.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.signout_dialog_layout, null);
                            builder.setView(dialogView);
                            final AlertDialog myAlertDialog = builder.create();
                            // A transparent window background lets the custom layout's own shape
                            // show instead of the default dialog frame.
                            myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView btnOk = dialogView.findViewById(R.id.btnOk);
                            TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is dismissed and local data reset before the
                                    // request starts; the result callbacks reset the database
                                    // again.
                                    myAlertDialog.dismiss();
                                    if (databaseHelper != null)
                                        databaseHelper.reset();
                                    logout();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myAlertDialog.dismiss();
                                }
                            });
                            myAlertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (moreList != null)
            return moreList.size();
        else
            return 0;
    }

    /**
     * Success path of the logout request; the result and code are only logged before the local
     * sign-out.
     */
    @Override
    public void showResult(Object result, int code) {
        try {
            SessionManagement.dismissProgressDialog();
            ELog.e(TAG, "showResult: " + result);
            // Unlike the click handler, this call has no null check: a null helper throws into the
            // catch, and the navigation below is skipped.
            databaseHelper.reset();
            SharedPrefsUtils.setStringPreference(context, "userdetails", "");
            SharedPrefsUtils.setBooleanPreference(context, "isLogin", false);
            Intent intent = new Intent(context, LoginScreen.class);
            // NEW_TASK with CLEAR_TASK clears the existing task, so Back from the login screen
            // cannot return to the dashboard.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List result, int code) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String innerMessage, int errorCode, int code) {
        try {
            SessionManagement.dismissProgressDialog();
            ELog.d(TAG, "showResult: " + innerMessage);
            databaseHelper.reset();
            SharedPrefsUtils.setStringPreference(context, "userdetails", "");
            SharedPrefsUtils.setBooleanPreference(context, "isLogin", false);
            Intent intent = new Intent(context, LoginScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String innerMessage, int errorCode, int code) {
        try {
            SessionManagement.dismissProgressDialog();
            databaseHelper.reset();
            SharedPrefsUtils.setStringPreference(context, "userdetails", "");
            SharedPrefsUtils.setBooleanPreference(context, "isLogin", false);
            Intent intent = new Intent(context, LoginScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_group_icon, iv_arrow_expand;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img_group_icon = itemView.findViewById(R.id.img_group_icon);
            iv_arrow_expand = itemView.findViewById(R.id.iv_arrow_expand);
        }
    }

    /**
     * Builds the logout body from the stored user's IDs and the device token saved under
     * "fcmtaken", then submits it. The progress dialog is shown first and the IResultView
     * callbacks dismiss it.
     */
    private void logout() {

        try {
            SessionManagement.showProgressDialog(context);
            JsonObject obj = new JsonObject();
            // If the stored user data cannot be read, the exception is printed, no request is
            // sent, and nothing here dismisses the dialog shown above.
            obj.addProperty("userID", SessionManagement.getUserData(context).getUserID());
            obj.addProperty("clientID", SessionManagement.getUserData(context).getClientID());
            obj.addProperty("deviceToken", SharedPrefsUtils.getStringPreference(context, "fcmtaken"));

            // REQUEST_SIGNOUT is the code handed back to the callbacks above, which ignore it.
            mPresentor.submitLogout(ApiRequestCode.REQUEST_SIGNOUT, disposable, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
