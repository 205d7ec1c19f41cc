/*
 * Builds avatar placeholder data from a person's name: up to two uppercase initials plus a hex
 * background color. The two-name GetAvatarInfo does the work. It takes the first letter of the
 * trimmed first name, adds the last name's first letter when there is one, and picks the color
 * from the first name's letter. The full-name form splits one string and delegates to it, and both
 * return an AvatarDetails holder.
 */
package com.valmetra.chronic.utilities;

public class AvatarColorArray {
    static String TAG = AvatarColorArray.class.getSimpleName();
    public static class AvatarDetails{
        public String mBackgroundColor;
        public String mTextInitial;

        /**
         * The constructor takes the initials first and the color second, the reverse of the field
         * order above.
         */
        public AvatarDetails(String pTextInitial, String pBackgroundColor) {
            this.mBackgroundColor = pBackgroundColor;
            this.mTextInitial = pTextInitial;
        }
    }

    /**
     * A last name counts only when the first name is non-blank, so (null, "lee") gives "N/A".
     * Example: ("  anna ", "lee") trims to "anna" and gives "AL"; since 'A' shares the default
     * case, the color is "#1ABC9C".
     */
    public static AvatarDetails GetAvatarInfo(String pFirstName, String pLastName){
        // Every path below reassigns this color, so this starting value is returned only where the
        // switch picks the same one, as it does for X and Y.
        String bBackgroundColor = "#B49255";
        String bTextInitial = "N/A";

        if (pFirstName != null && !pFirstName.trim().equals("")){
            pFirstName = pFirstName.trim();
            bTextInitial = Character.toString(pFirstName.toUpperCase().charAt(0));

            if (pLastName != null && !pLastName.trim().equals("")) {
                pLastName = pLastName.trim();
                bTextInitial = bTextInitial + Character.toString(pLastName.toUpperCase().charAt(0));
            }

            // Only the uppercased first character of the first name is used, so the last name
            // never changes the color. Case 'A' falls into default, so any character outside A to
            // Z, such as a digit, gets the same color as A.
            switch(pFirstName.toUpperCase().charAt(0)) {
                case 'A':
                default:
                    bBackgroundColor = "#1ABC9C";
                    break;
                case 'B':
                    bBackgroundColor = "#16A085";
                    break;
                case 'C':
                    bBackgroundColor = "#F1C40F";
                    break;
                case 'D':
                    bBackgroundColor = "#F39C12";
                    break;
                case 'E':
                    bBackgroundColor = "#2ECC71";
                    break;
                case 'F':
                    bBackgroundColor = "#27AE60";
                    break;
                case 'G':
                    bBackgroundColor = "#C1BB49";
                    break;
                case 'H':
                    bBackgroundColor = "#D35400";
                    break;
                case 'I':
                    bBackgroundColor = "#3498DB";
                    break;
                case 'J':
                    bBackgroundColor = "#2980B9";
                    break;
                case 'K':
                    bBackgroundColor = "#E74C3C";
                    break;
                case 'L':
                    bBackgroundColor = "#C0392B";
                    break;
                case 'M':
                    bBackgroundColor = "#9B59B6";
                    break;
                case 'N':
                    bBackgroundColor = "#8E44AD";
                    break;
                case 'O':
                    bBackgroundColor = "#BDC3C7";
                    break;
                case 'P':
                    bBackgroundColor = "#34495E";
                    break;
                case 'Q':
                    bBackgroundColor = "#2C3E50";
                    break;
                case 'R':
                    bBackgroundColor = "#95A5A6";
                    break;
                case 'S':
                    bBackgroundColor = "#7F8C8D";
                    break;
                case 'T':
                    bBackgroundColor = "#EC87BF";
                    break;
                case 'U':
                    bBackgroundColor = "#D870AD";
                    break;
                case 'V':
                    bBackgroundColor = "#F69785";
                    break;
                case 'W':
                    bBackgroundColor = "#9BA37E";
                    break;
                case 'X':
                    bBackgroundColor = "#B49255";
                    break;
                case 'Y':
                    bBackgroundColor = "#B49255";
                    break;
                case 'Z':
                    bBackgroundColor = "#A94136";
                    break;
            }
        } else {
            // For a null or blank first name, the initials stay "N/A" and the color matches the
            // default case.
            bBackgroundColor = "#1ABC9C";
        }
        return new AvatarDetails(bTextInitial, bBackgroundColor);
    }

    /**
     * Full-name form: the first word is the first name and the last word the last name, so
     * "John Paul Smith" gives "JS". A null or blank name gives "N/A".
     */
    public static AvatarDetails GetAvatarInfo(String pFullName) {
        if (pFullName == null || pFullName.trim().equals("")) {
            return GetAvatarInfo(null, null);
        }
        // Trims and then splits on runs of whitespace, so extra spaces make no empty words. A
        // single word gives a null last name and one initial, so "anna" gives "A".
        String[] bParts = pFullName.trim().split("\\s+");
        String bLastName = bParts.length > 1 ? bParts[bParts.length - 1] : null;
        return GetAvatarInfo(bParts[0], bLastName);
    }
}
