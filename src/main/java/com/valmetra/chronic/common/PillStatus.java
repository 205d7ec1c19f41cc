/*
 * Lists medication dose states as upper-case codes, with conversions from those codes
 * (fromString), to small integers (toInteger) and to localized labels (getString).
 */
package com.valmetra.chronic.common;

import android.content.Context;

import com.valmetra.chronic.R;

public enum PillStatus {
    TAKEN("TAKEN"),
    MISSED("MISSED"),
    MISSED_NO_DATA("MISSED_NO_DATA"),
    SCHEDULED("SCHEDULED"),
    NO_DATA("NO_DATA"),
    TO_BE_TAKEN("TO_BE_TAKEN");

    private String value;

    PillStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each case equals the matching constant's value, so fromString(s.getValue()) returns s for
     * all six. Matching is exact: "taken" returns null, and a null text throws
     * NullPointerException.
     */
    public static PillStatus fromString(String text) {
        switch (text) {
            case "TAKEN":
                return TAKEN;
            case "MISSED":
                return MISSED;
            case "MISSED_NO_DATA":
                return MISSED_NO_DATA;
            case "SCHEDULED":
                return SCHEDULED;
            case "NO_DATA":
                return NO_DATA;
            case "TO_BE_TAKEN":
                return TO_BE_TAKEN;
        }
        return null;
    }

    /**
     * TAKEN has no case and falls to the default, so MISSED gives 1 while TAKEN gives 0. A null
     * status throws NullPointerException in the switch.
     */
    public static int toInteger(PillStatus status) {
        switch (status) {
            case MISSED:
                return 1;
            case MISSED_NO_DATA:
                return 2;
            case SCHEDULED:
                return 3;
            case NO_DATA:
                return 4;
            case TO_BE_TAKEN:
                return 5;
            default:
                return 0;
        }
    }

    public String getString(Context context) {
        switch (this) {
            case TAKEN:
                return context.getString(R.string.taken);
            case MISSED:
                return context.getString(R.string.missed);
            // Reuses the missed string, so MISSED and MISSED_NO_DATA show the same label.
            case MISSED_NO_DATA:
                return context.getString(R.string.missed);
            case SCHEDULED:
                return context.getString(R.string.scheduled);
            case NO_DATA:
                return context.getString(R.string.no_data);
            case TO_BE_TAKEN:
                return context.getString(R.string.to_be_taken);
            default:
                return null;
        }
    }


}
