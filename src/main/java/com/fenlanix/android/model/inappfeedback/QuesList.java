/*
 * Describes one feedback question: its id, text, an isStar string and its AnsItem answer options.
 * It is Serializable, and so are AnsItem and ArrayList, so the whole question can be serialized.
 */
package com.fenlanix.android.model.inappfeedback;

import java.io.Serializable;
import java.util.ArrayList;

public class QuesList implements Serializable {

    public String qaId;
    public String question;
    /**
     * isStar is a String, not a boolean; the accessors pass it through unchanged, so callers must
     * compare its text.
     */
    public String isStar;
    public ArrayList<AnsItem> ans;





    public ArrayList<AnsItem>getAns(){
     return ans;
    }

    public String getIsStar(){
     return isStar;
    }
    public String getQaId(){
     return qaId;
    }

    public String getQuestion(){
     return question;
    }

    public void setAns(ArrayList<AnsItem> ans) {
        this.ans = ans;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
