package com.garlaren.tv.enum_

/** HEADER : 큰 목록(구분자 o/x) / CHILD : 작은 목록 (파티션, 최신매물) */
enum class TypeMenu {
    HEADER,
    CHILD
}
