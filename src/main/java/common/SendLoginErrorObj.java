package common;

/**
 * Sent to JS as channelLoginEvent: 0 when the client is missing, 1 when cancelled or the permission
 * was asked for.
 */
class SendLoginErrorObj {
    public int loginResultState;
    public String errorMessage;

    public SendLoginErrorObj(int loginResultState, String errorMessage) {
        this.loginResultState = loginResultState;
        this.errorMessage = errorMessage;
    }
}
