package unnamed;

import com.fenlanix.android.creditReport.responseModel.AnswerChoice;

/**
 * Told when the user picks an answer of a bureau authentication question.
 */
public interface QuestionnaireCallback {
    void questionAnswerSelection(String questionKey, String userAnswer, AnswerChoice answerChoice);
}
