package com.valmetra.chronic.patient.model;

import java.io.Serializable;

/**
 * Request body for adding a note to a vital reading. No caller sets any field yet, so it is empty.
 */
public class AddVitalNotesModel implements Serializable {
}
