/*
 * Factories for the two argument-free actions out of this questionnaire. They reuse the
 * action_question_to_denied and action_question_to_lander_list ids that the CIBIL questionnaire's
 * directions also use, so both screens reach the same destinations.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCExperianQuestionnaireFragmentDirections {
  private CCExperianQuestionnaireFragmentDirections() {
  }

  public static NavDirections actionQuestionToDenied() {
    return new ActionOnlyNavDirections(R.id.action_question_to_denied);
  }

  public static NavDirections actionQuestionToLanderList() {
    return new ActionOnlyNavDirections(R.id.action_question_to_lander_list);
  }
}
