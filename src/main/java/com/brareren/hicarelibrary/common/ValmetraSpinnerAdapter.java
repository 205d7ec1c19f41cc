/*
 * Spinner adapter over a list of strings that restyles each row view produced by ArrayAdapter.
 * Every row gets the theme's textSpinnerColor and a font loaded from the app assets. Dropdown rows
 * whose text matches one of four prompt strings (gender, ethnicity, race or state) get
 * textNormalColor instead. fetchSpinnerColor reads the theme on every call.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;

import java.util.List;

public class ValmetraSpinnerAdapter extends ArrayAdapter<String> {

    private final String TAG = ValmetraSpinnerAdapter.class.getSimpleName();
    private List<String> items;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * passed context; the font is loaded once per adapter.
     */
    private Typeface font = Typeface.createFromAsset(getContext().getAssets(), "avenir_medium.otf");
    private Context mContext;


    public ValmetraSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The cast assumes textViewResourceId names a layout whose root is a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(fetchSpinnerColor());
        textView.setTypeface(font);
        return textView;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


        final TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextColor(fetchSpinnerColor());
        textView.setTypeface(font);
        try {

            // Each prompt comparison ignores case and overrides the spinner colour set above.
            if (textView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.select_gender))) {
                textView.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textNormalColor));
            }
            if (textView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.Select_Ethnicity))) {
                textView.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textNormalColor));
            }
            if (textView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.Select_Race))) {
                textView.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textNormalColor));
            }
            if (textView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.Select_State))) {
                textView.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textNormalColor));
            }

            // Posted, so it runs after this binding returns and lets the dropdown text wrap onto
            // several lines.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setSingleLine(false);
                }
            });

        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDropDownView", e);
        }

        return textView;
    }


    /**
     * Reads the spinner text color from the theme attribute.
     */
    public int fetchSpinnerColor() {
        TypedValue typedValue = new TypedValue();

        // A fresh TypedValue has data 0, so no style resource is given and the attribute resolves
        // from the context's theme. getColor falls back to 0, fully transparent, when the
        // attribute is absent. recycle must come after the read.
        TypedArray a = mContext.obtainStyledAttributes(typedValue.data, new int[]{R.attr.textSpinnerColor});
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }
}
