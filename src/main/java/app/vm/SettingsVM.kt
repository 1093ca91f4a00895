/*
 * Empty view model that only passes the Application to BaseViewModel.
 */
package app.vm

import android.app.Application
import app.base.BaseViewModel

class SettingsVM(application: Application) : BaseViewModel(application) {

}
