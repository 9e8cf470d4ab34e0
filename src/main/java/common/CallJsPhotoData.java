/*
 * Package-private holder that pairs a source URL with its cache URL.
 */
package common;

class CallJsPhotoData {
    public String sourceUrl;
    public String cacheUrl;

    public CallJsPhotoData(String sourceUrl, String cacheUrl) {
        this.sourceUrl = sourceUrl;
        this.cacheUrl = cacheUrl;
    }
}
