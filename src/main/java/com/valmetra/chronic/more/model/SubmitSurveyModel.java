package com.valmetra.chronic.more.model;

import java.io.Serializable;

/**
 * Response of the survey submit request. No fields are read by the app yet, so the bean is empty.
 */
public class SubmitSurveyModel implements Serializable {
}
