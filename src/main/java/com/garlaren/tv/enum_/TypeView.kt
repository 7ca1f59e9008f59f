package com.garlaren.tv.enum_

import java.io.Serializable

/** ContentsActivity 로 가서 없어져도 되는 enum (본 앱에서는 미사용 / Init 에서만 사용) */
enum class TypeView : Serializable {
    /**
     * Kotlin enums already implement Serializable through java.lang.Enum, so the interface here
     * only states it openly.
     */
    DRAMA_NEW,      // 신규 방영 드라마
    DRAMA_END,      // 종영된 인기 미드
    DRAMA_OLD,      // 예전에 인기 많던 드라마 ( ~2014)
    MID,            // 해외 미드
    MOVIE,          // 외국 영화
    ENTER_NEW,      // 신규 방영 예능
    ENTER_END,      // 신규 방영 예능 종영
    ENTER_OLD,      // 예능 (인기 목록)
    NEWS_NEW,       // 신규 방영 시사교양
    NEWS_OLD,       // 시사교양 (인기 목록)
    NOTI,           // push 알림 리스트
    SHARED,      // 메뉴에서 들어온 사용자 지정 목록
    ETC,        // 기타
    MAIN        // 메인
}
