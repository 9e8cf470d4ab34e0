package common;

/**
 * An http request handed to JS as httpReq. Gson writes the fields under these names; the answer
 * comes back as the command "httpResp-" + uid.
 */
class SendHttpObj {
    public String method;
    public String url;
    public String para;
    public String uid;

    public SendHttpObj(String method, String url, String para, String uid) {
        this.method = method;
        this.url = url;
        this.para = para;
        this.uid = uid;
    }
}
