/*
 * Logs when a video request starts and emits nothing into the given collector.
 */
package app.vm

import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

object GetVideoStartAction {

  suspend operator fun invoke(collector: FlowCollector<*>) {
    Logger.log(" getVideo --->>  onStart")
  }
}
