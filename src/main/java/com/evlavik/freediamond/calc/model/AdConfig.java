/*
 * Maps one entry of the app_list JSON array onto fields, with Gson matching each field to its
 * SerializedName key. It carries ad unit strings for the app open, banner, interstitial and two
 * native slots, plus Integer switches such as showBanner and counts such as nativeAdCount. These
 * fields are boxed, so a key missing from the JSON leaves its field null, and callers that unbox a
 * getter result must check for null first.
 */
package com.evlavik.freediamond.calc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {
    @SerializedName("app_open_ad")
    @Expose
    private String appOpenAd;
    @SerializedName("banner_ad")
    @Expose
    private String bannerAd;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("in_appreview")
    @Expose
    private Integer inAppreview;
    @SerializedName("interstitial_ad")
    @Expose
    private String interstitialAd;
    @SerializedName("isApp")
    @Expose
    private Integer isApp;
    @SerializedName("native_ad_1")
    @Expose
    private String nativeAd1;
    @SerializedName("native_ad_2")
    @Expose
    private String nativeAd2;
    @SerializedName("native_ad_count")
    @Expose
    private Integer nativeAdCount;
    @SerializedName("review")
    @Expose
    private Integer review;
    /**
     * This starts as null, and Gson overwrites it only when relocation_link appears in the
     * response.
     */
    @SerializedName("relocation_link")
    @Expose
    private String relocationLink = null;
    @SerializedName("show_app_open")
    @Expose
    private Integer showAppOpen;
    @SerializedName("show_banner")
    @Expose
    private Integer showBanner;
    @SerializedName("show_interstitial")
    @Expose
    private Integer showInterstitial;
    @SerializedName("show_native")
    @Expose
    private Integer showNative;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getAppOpenAd() {
        return this.appOpenAd;
    }

    public String getBannerAd() {
        return this.bannerAd;
    }

    public Integer getInAppreview() {
        return this.inAppreview;
    }

    public String getInterstitialAd() {
        return this.interstitialAd;
    }

    public String getNativeAd1() {
        return this.nativeAd1;
    }

    public String getNativeAd2() {
        return this.nativeAd2;
    }

    public Integer getNativeAdCount() {
        return this.nativeAdCount;
    }

    /**
     * This returns the stored String typed as Object, so callers must cast it or call toString to
     * use it as text.
     */
    public Object getRelocationLink() {
        return this.relocationLink;
    }

    public Integer getReview() {
        return this.review;
    }

    public Integer getShowAppOpen() {
        return this.showAppOpen;
    }

    public Integer getShowBanner() {
        return this.showBanner;
    }

    public Integer getShowInterstitial() {
        return this.showInterstitial;
    }

    public Integer getShowNative() {
        return this.showNative;
    }
}
