/*
 * Keeps app data in the default SharedPreferences. SettingsDTO and UserVO are stored as Gson JSON
 * strings and parsed back on read. A private set dispatches on the value's runtime type, and a
 * reified get dispatches on the requested type; both throw for any other type. The preferences
 * open on first use of the object, so AppMedia.applicationContext() must be ready by then.
 */
package com.garlaren.tv.util

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.garlaren.tv.AppMedia
import com.garlaren.tv.dto.SettingsDTO
import com.garlaren.tv.vo.UserVO
import com.google.gson.Gson

object AppPreference {
    private val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppMedia.applicationContext())
    private val gson = Gson()

    private operator fun set(key: String?, value: Any?) {
        when (value) {
            // A null value stored through putString removes the key. Every branch uses apply,
            // which updates memory at once and writes to disk in the background.
            null -> preference.edit().putString(key, null).apply()
            is String -> preference.edit().putString(key, value).apply()
            is Int -> preference.edit().putInt(key, value).apply()
            is Boolean -> preference.edit().putBoolean(key, value).apply()
            is Float -> preference.edit().putFloat(key, value).apply()
            is Long -> preference.edit().putLong(key, value).apply()
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    /**
     * A missing key gives defaultValue when it has type T. Otherwise it gives null for String, -1
     * for Int, Float and Long, and false for Boolean.
     */
    private inline operator fun <reified T : Any?> get(key: String?, defaultValue: T? = null): T? {
        return when (T::class) {
            String::class -> preference.getString(key, (if (defaultValue is String) defaultValue else null)) as T?
            Int::class -> preference.getInt(key, (if (defaultValue is Int) defaultValue else -1)) as T?
            Boolean::class -> preference.getBoolean(key, (if (defaultValue is Boolean) defaultValue else false)) as T?
            Float::class -> preference.getFloat(key, (if (defaultValue is Float) defaultValue else -1f)) as T?
            Long::class -> preference.getLong(key, (if (defaultValue is Long) defaultValue else -1L)) as T?
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    fun setSearchHistory(history: String) {
        set(KeyName.SEARCH_HISTORY, history)
    }

    /**
     * Stored as Gson JSON.
     */
    fun setSettings(dto: SettingsDTO) {
        set(KeyName.SETTINGS, gson.toJson(dto))
    }

    fun getSettings(): SettingsDTO? {
        // Gson returns null for a null string, so a missing key yields null instead of throwing.
        return gson.fromJson(get<String>(KeyName.SETTINGS), SettingsDTO::class.java)
    }

    fun setUser(vo: UserVO) {
        set(KeyName.USER, gson.toJson(vo))
    }

    /**
     * Parsed again from storage on every access, with the same null handling as getSettings.
     */
    val user: UserVO?
        get() = gson.fromJson(get<String>(KeyName.USER), UserVO::class.java)
    fun getSearchHistory(): String? = get<String>(KeyName.SEARCH_HISTORY)
}
