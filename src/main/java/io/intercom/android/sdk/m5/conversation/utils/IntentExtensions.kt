package io.intercom.android.sdk.m5.conversation.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable

/** The typed call on API 33+, the old one below. */
internal fun <T : Parcelable> Intent.getParcelableExtraCompat(name: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(name, clazz) else @Suppress("DEPRECATION") getParcelableExtra(name)
