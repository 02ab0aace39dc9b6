/*
 * Holds the four key strings returned by the getKeys call in RestAPI. It is a plain bean whose
 * fields the converter fills by matching names in the response. The class is package-private, so
 * only code in this package can read the result.
 */
package com.prirofen.server.actions;

class KeyPojo {

    /**
     * Each field stays null until the converter or a setter assigns it.
     */
    private String awsAccessKey;
    private String awsSecretKey;
    private String samsungELMKey;
    private String samsungKLMKey;

    public String getAwsAccessKey() {
        return this.awsAccessKey;
    }

    public void setAwsAccessKey(final String awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
    }

    public String getSamsungELMKey() {
        return this.samsungELMKey;
    }

    public void setSamsungELMKey(final String samsungELMKey) {
        this.samsungELMKey = samsungELMKey;
    }

    public String getAwsSecretKey() {
        return this.awsSecretKey;
    }

    public void setAwsSecretKey(final String awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
    }

    public String getSamsungKLMKey() {
        return this.samsungKLMKey;
    }

    public void setSamsungKLMKey(final String samsungKLMKey) {
        this.samsungKLMKey = samsungKLMKey;
    }

}
