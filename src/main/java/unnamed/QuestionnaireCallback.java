package unnamed;

import com.fenlanix.android.creditReport.responseModel.AnswerChoice;

/**
 * Told when the user picks an answer of a bureau authentication question, or asks for a new OTP.
 */
public interface QuestionnaireCallback {
    void questionAnswerSelection(String questionKey, String userAnswer, AnswerChoice answerChoice);

    /** Asks for a new OTP for the question instead of checking the typed one. */
    void otpResend(String questionKey, AnswerChoice answerChoice);
}
