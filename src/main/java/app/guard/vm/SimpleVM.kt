/*
 * Declares a BaseViewModel subclass that adds no fields or methods.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel

class SimpleVM(application: Application) : BaseViewModel(application)
