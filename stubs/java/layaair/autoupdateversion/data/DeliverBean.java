// Stand-in for the LayaAir engine's link payload bean: serialised by Gson as {"url":...}.
package layaair.autoupdateversion.data;

public class DeliverBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
