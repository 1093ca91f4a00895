package listeners

/**
 * The address a video view plays.
 */
class DataSource(val path: String?)
