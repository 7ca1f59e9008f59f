/*
 * Exposes the main-screen content list, parsed from main.php as MainDTO items.
 */
package com.garlaren.tv.service.main

import com.garlaren.tv.dto.MainDTO
import io.reactivex.Observable

interface IMainService {
    fun getMainContents(): Observable<List<MainDTO>>
}
