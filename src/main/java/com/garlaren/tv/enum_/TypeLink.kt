package com.garlaren.tv.enum_

/** MC에서 제공하는 링크의 사이트 목록 */
enum class TypeLink {
    DM,         // DAMOVIES
    ES,         // ESTREAM
    OL,         // OPENLOAD
    SC,         // SEOLCAST
    SM,         // SPEEDOST
    RV,         // RAPIDVIDEO
    GD,         // GOOGLE_DRIVE
    HD,         // HD_STORAGE
    VS,         // VERYSTREAM
    KVID,       // KVIDZ
    ETC         // 미분류
}
