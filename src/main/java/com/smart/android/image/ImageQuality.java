/*
 * ImageUrlBuilder maps four levels to q values; QualityHigh keeps URLs unchanged.
 */
package com.smart.android.image;

public enum ImageQuality {
    QualityLOW,
    Quality30,
    Quality50,
    Quality75,
    QualityHigh
}
