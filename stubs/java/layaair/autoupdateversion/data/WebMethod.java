// Stand-in for the LayaAir engine's web-method payload bean: serialised by Gson as {"requestId","method","data"}.
package layaair.autoupdateversion.data;

public class WebMethod {
    private String requestId;
    private String method;
    private Object data;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
