package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import unnamed.ActionOnlyDirections;
import unnamed.NavDirections;

/**
 * Navigation from the Experian questionnaire. These actions use the same ids as the Cibil
 * questionnaire's.
 */
public class CCExperianQuestionnaireFragmentDirections {
  /**
   * Static holder only.
   */
  private CCExperianQuestionnaireFragmentDirections() {
  }

  public static NavDirections actionQuestionToDenied() {
    return new ActionOnlyDirections(R.id.action_question_to_denied);
  }

  public static NavDirections actionQuestionToLanderList() {
    return new ActionOnlyDirections(R.id.action_question_to_lander_list);
  }
}
