/*
 * Empty generic abstract base with no members; it adds no behavior.
 */
package app.reactive.base;

public abstract class BaseScheduler<T> {
}
