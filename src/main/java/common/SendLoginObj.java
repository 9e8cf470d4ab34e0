package common;

/**
 * Sent to JS as channelLoginSuccess; the values are kept exactly as passed in.
 */
class SendLoginObj {
    public String openId;
    public String accessToken;
    public String loginTypes;

    public SendLoginObj(String openId, String accessToken, String loginTypes) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.loginTypes = loginTypes;
    }
}
