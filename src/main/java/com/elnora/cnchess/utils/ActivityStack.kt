package com.elnora.cnchess.utils

import android.app.Activity
import java.util.Stack

/**
 * The screens that are open, most recent on top. Screens push themselves when created and remove
 * themselves when destroyed.
 */
class ActivityStack private constructor() {
    companion object {
        val instance: ActivityStack by lazy { ActivityStack() }
    }

    private val activities = Stack<Activity>()

    fun pushActivity(activity: Activity) {
        activities.push(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
