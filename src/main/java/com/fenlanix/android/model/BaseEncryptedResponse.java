/*
 * Holds two opaque strings, encryptedM and encryptedS, behind plain getters and setters. Nothing
 * here decrypts or checks them, so both stay null until they are set.
 */
package com.fenlanix.android.model;

public class BaseEncryptedResponse {
    private String encryptedM;

    private String encryptedS;

    public String getEncryptedM() {
        return encryptedM;
    }

    public String getEncryptedS() {
        return encryptedS;
    }

    public void setEncryptedM(String encryptedM) {
        this.encryptedM = encryptedM;
    }

    public void setEncryptedS(String encryptedS) {
        this.encryptedS = encryptedS;
    }
}
