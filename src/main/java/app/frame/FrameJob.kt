/*
 * Abstract base that combines the executor's CoroutineContext class with the Job interface.
 */
package app.frame

import app.executor.CoroutineContext
import app.executor.Job

abstract class FrameJob : CoroutineContext(), Job
