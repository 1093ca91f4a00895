/*
 * Holds the signed-in LoginToken in memory and turns on AppState debug mode at startup.
 */
package com.dalrevo.guard

import com.dalrevo.guard.bean.LoginToken

import app.App2

import app.toast.AppState

class App : App2() {
    var loginToken: LoginToken? = null
    override fun onCreate() {
        super.onCreate()
        AppState.debug = true
    }
}
