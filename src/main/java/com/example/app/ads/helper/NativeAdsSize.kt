package com.example.app.ads.helper

/** The native ad layouts: Big (media, texts, button) and Medium (icon, texts, button). */
enum class NativeAdsSize {
    Big,
    Medium
}
