/*
 * Pairs a first request c with a second request d under one shared lock and keeps each child's
 * state in e and f. It reports to an optional parent b. h() starts c, the failure callback f()
 * moves on to d, and b() records success and tells the parent. The gates c(), d() and e() ask the
 * parent first and then k(), which admits d only after c has failed. Reads and writes of e and f
 * hold lock a, so calls from either child and from the caller are serialized.
 */
package d0;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

// Runs request c first and starts request d only after c has failed.
// States: 1 running, 2 paused, 3 cleared, 4 succeeded, 5 failed.
public final class ErrorRequestCoordinator implements e_2, d_2 {
    /**
     * c always starts first; d is started only from f() after c fails. Both states begin at 3.
     */
    public volatile d_2 c;
    public volatile d_2 d;
    @GuardedBy("requestLock")
    public int e = 3;
    @GuardedBy("requestLock")
    public int f = 3;
    /**
     * Lock passed in by the caller; every method except j() synchronizes on it.
     */
    public final Object a;
    /**
     * Parent coordinator, or null; when null, the gates depend on k() alone and callbacks go no
     * further.
     */
    @Nullable
    public final e_2 b;

    public ErrorRequestCoordinator(Object lock, @Nullable e_2 parent) {
        this.a = lock;
        b = parent;
    }

    @Override
    public final boolean a() {
        synchronized (a) {
            // d is asked only when c.a() is false.
            return c.a() || d.a();
        }
    }

    @Override
    public final void b(d_2 request) {
        synchronized (a) {
            // The parent is told of every success, whether it came from c or from d.
            if (request.equals(c)) {
                e = 4;
            } else if (request.equals(d)) {
                f = 4;
            }
            e_2 parent = b;
            if (parent != null) {
                parent.b(this);
            }
            return;
        }
    }

    @Override
    public final boolean c(d_2 request) {
        boolean result;
        synchronized (a) {
            e_2 parent = b;
            result = false;
            // A request may proceed only with the parent's consent and only if it is c, or d once
            // c is in state 5.
            if ((parent == null || parent.c(this)) && k(request)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void clear() {
        synchronized (a) {
            // c is cleared whatever its state.
            e = 3;
            c.clear();
            // d is cleared only if it ever left state 3.
            if (f != 3) {
                f = 3;
                d.clear();
            }
            return;
        }
    }

    @Override
    public final boolean d(d_2 request) {
        boolean result;
        synchronized (a) {
            e_2 parent = b;
            result = false;
            // d() and e() apply the same gate as c(), each through the parent's matching method.
            if ((parent == null || parent.d(this)) && k(request)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean e(d_2 request) {
        boolean result;
        synchronized (a) {
            e_2 parent = b;
            result = false;
            if ((parent == null || parent.e(this)) && k(request)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void f(d_2 request) {
        synchronized (a) {
            // Any request other than d is treated as c: its failure starts d unless d is already
            // running, and the parent is not told. Only d's failure reaches the parent.
            if (!request.equals(d)) {
                e = 5;
                // If d is already running, a further failure of c does not start it a second time.
                if (f != 1) {
                    f = 1;
                    d.h();
                }
                return;
            }
            f = 5;
            e_2 parent = b;
            if (parent != null) {
                parent.f(this);
            }
            return;
        }
    }

    @Override
    public final boolean g() {
        synchronized (a) {
            // True only while neither child has left state 3, or after clear() has reset both.
            return e == 3 && f == 3;
        }
    }

    @Override
    public final e_2 getRoot() {
        synchronized (a) {
            e_2 parent = b;
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final void h() {
        synchronized (a) {
            // Begins only c; calling again while c runs does nothing.
            if (e != 1) {
                e = 1;
                c.h();
            }
            return;
        }
    }

    @Override
    public final boolean i() {
        synchronized (a) {
            // Complete when either child has succeeded.
            return e == 4 || f == 4;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (a) {
            int state = e;
            boolean running = true;
            // A paused child (state 2) does not count; either child in state 1 is enough.
            if (state != 1 && f != 1) {
                running = false;
            }
            return running;
        }
    }

    @Override
    public final boolean j(d_2 request) {
        // Both children must be equivalent pairwise; this is read without holding the lock.
        boolean isCoordinator = request instanceof ErrorRequestCoordinator;
        boolean equivalent = false;
        if (isCoordinator) {
            ErrorRequestCoordinator other = (ErrorRequestCoordinator) request;
            if (c.j(other.c) && d.j(other.d)) {
                equivalent = true;
            }
        }
        return equivalent;
    }

    @GuardedBy("requestLock")
    public final boolean k(d_2 request) {
        // && binds tighter than ||: c always passes, and d passes only once e is 5, for example
        // after f() has reported c's failure.
        return request.equals(c) || e == 5 && request.equals(d);
    }

    @Override
    public final void pause() {
        synchronized (a) {
            // Only running children move to paused; the others keep their state.
            if (e == 1) {
                e = 2;
                c.pause();
            }
            if (f == 1) {
                f = 2;
                d.pause();
            }
            return;
        }
    }
}
