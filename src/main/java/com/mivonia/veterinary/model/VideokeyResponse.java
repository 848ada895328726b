/*
 * Serializable pair of an account id and a policy key, decoded from getvideoKeyResponse in
 * RetrofitApi. Both stay raw Strings, and a missing key leaves its field null.
 */
package com.mivonia.veterinary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideokeyResponse implements Serializable {

    @Expose
    private String AccountId;

    @Expose
    private String PolicyKey;

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getPolicyKey() {
        return PolicyKey;
    }

    public void setPolicyKey(String policyKey) {
        PolicyKey = policyKey;
    }
}
