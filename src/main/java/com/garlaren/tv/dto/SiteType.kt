package com.garlaren.tv.dto

/** 매핑 없는 영상 사이트를 대응하기 위한 ENUM Site 목록 */
enum class SiteType {
    SITE_DM,
    SITE_ES,
    SITE_OL,
    SITE_SC,
    SITE_SM,
    SITE_RV,
    SITE_GD,
    SITE_HD,
    SITE_KD,
    SITE_VS,
    /**
     * SITE_ETC is the catch-all for sites without an entry of their own.
     */
    SITE_ETC
}
