package com.evlavik.freediamond.calc.model;

import e.b.d.v.a;
import e.b.d.v.c_2;

/**
 * Integer fields are boxed, so these getters can return null, and unboxing one straight into an
 * int throws NullPointerException.
 */
public class AdConfig {
    @c_2("app_open_ad")
    @a
    private String appOpenAd;
    @c_2("banner_ad")
    @a
    private String bannerAd;
    @c_2("created_at")
    @a
    private String createdAt;
    @c_2("id")
    @a
    private Integer id;
    @c_2("in_appreview")
    @a
    private Integer inAppreview;
    @c_2("interstitial_ad")
    @a
    private String interstitialAd;
    @c_2("isApp")
    @a
    private Integer isApp;
    @c_2("native_ad_1")
    @a
    private String nativeAd1;
    @c_2("native_ad_2")
    @a
    private String nativeAd2;
    @c_2("native_ad_count")
    @a
    private Integer nativeAdCount;
    @c_2("review")
    @a
    private Integer review;
    /**
     * Starts explicitly null and stays null unless the key is present in the data.
     */
    @c_2("relocation_link")
    @a
    private String relocationLink = null;
    @c_2("show_app_open")
    @a
    private Integer showAppOpen;
    @c_2("show_banner")
    @a
    private Integer showBanner;
    @c_2("show_interstitial")
    @a
    private Integer showInterstitial;
    @c_2("show_native")
    @a
    private Integer showNative;
    @c_2("updated_at")
    @a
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
     * Returns Object although the field is a String, so callers must cast before using it as text.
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
