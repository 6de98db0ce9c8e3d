/*
 * Factories for the two argument-free navigation actions out of this questionnaire,
 * action_question_to_denied and action_question_to_lander_list. They use the same R.id values as
 * CCExperianQuestionnaireFragmentDirections.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCCibilQuestionnaireFragmentDirections {
  private CCCibilQuestionnaireFragmentDirections() {
  }

  public static NavDirections actionQuestionToDenied() {
    return new ActionOnlyNavDirections(R.id.action_question_to_denied);
  }

  public static NavDirections actionQuestionToLanderList() {
    return new ActionOnlyNavDirections(R.id.action_question_to_lander_list);
  }
}
