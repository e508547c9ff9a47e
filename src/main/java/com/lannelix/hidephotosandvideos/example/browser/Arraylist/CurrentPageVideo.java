/*
 * Data holder that pairs a URL and a checked flag with a web view id and that web view's URL.
 * Fields are private and reached only through the getters and setters or the four-argument
 * constructor.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

public class CurrentPageVideo {



    private String Url;
    /**
     * Boxed Boolean: after the no-argument constructor getCheked returns null, so unboxing it
     * before a set would throw.
     */
    private Boolean Cheked;
     private  int webViewId ;
    private  String  webViewUrl;

    public CurrentPageVideo() {
    }

    public Boolean getCheked() {
        return Cheked;
    }

    public String getUrl() {
        return Url;
    }

    public int getwebViewId() {
        return webViewId;
    }

    public String getwebViewUrl() {
        return webViewUrl;
    }

    public void setCheked(Boolean cheked) {
        Cheked = cheked;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setwebViewId(int webViewId) {
        this.webViewId = webViewId;
    }

    public void setwebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public CurrentPageVideo(String url, Boolean cheked, int webViewId, String webViewUrl) {

        Url = url;
        Cheked = cheked;
        this.webViewId = webViewId;
        this.webViewUrl = webViewUrl;
    }
}
