/*
 * Holds a set of options built by chained setters that return T, the subclass type, through
 * unchecked casts of this. Each setter writes a field, records it as a bit in c and ends with p().
 * b() merges another options object field by field according to that object's bits, then ORs its
 * bits in and merges its v map. equals() and hashCode() cover the field values but not c, so two
 * objects built in different ways compare equal when their values match. clone() gives the copy
 * new v and w maps, so edits on either side stay apart.
 */
package d0;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.k_2;

import h0.m_2;

import n.l_2;

import u.n_2;

// Each bit of c marks an option that has been set; while A is set every setter works on a clone,
// and once y is set any change throws.
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    /**
     * B is copied by b() under bit 0x40000 (262144), C under 0x80000 and E under 0x100000; equals
     * and hashCode include B and C but not E.
     */
    public boolean A;
    public boolean B;
    public boolean C;
    public boolean E;
    /**
     * Bit flags for options set explicitly; b() copies only the fields whose bit is set in the
     * other object. The pairs 0x10/0x20, 0x40/0x80 and 0x2000/0x4000 are exclusive: setting one
     * side clears the other side's field and bit.
     */
    public int c;
    @Nullable
    public Drawable i;
    /**
     * j pairs with i: i() stores 0 here under bit 0x20 and drops i, and a b() that copies bit 0x10
     * zeroes j.
     */
    public int j;
    @Nullable
    public Drawable l;
    /**
     * m pairs with l under bits 0x80 and 0x40; m() stores -1 here, while n() stores 0 alongside a
     * drawable.
     */
    public int m;
    public boolean r;
    @Nullable
    public Drawable t;
    /**
     * u_3 pairs with t: bit 0x4000 carries u_3 and bit 0x2000 carries t, and b() resets whichever
     * side it did not copy.
     */
    public int u_3;
    /**
     * Once y is set, p() throws after any setter. While A is set, every setter works on a clone
     * and returns it, leaving this object unchanged.
     */
    public boolean y;
    @Nullable
    public Resources.Theme z;
    /**
     * Copied under bit 2; its float bits seed hashCode, and equals uses Float.compare, so 0.0F and
     * -0.0F count as different.
     */
    public float d = 1.0F;
    @NonNull
    public l_2 f = l_2.d;
    @NonNull
    public k_2 g = k_2.NORMAL;
    public boolean n_3 = true;
    /**
     * o and p start at -1 and change together, in l() and in b() under bit 0x200.
     */
    public int o = -1;
    public int p = -1;
    @NonNull
    public l.f_2 q = g0.a_2.b;
    /**
     * When s is false, b() empties w after copying; t() turns it back on.
     */
    public boolean s = true;
    @NonNull
    public l.i_2 v = new l.i_2();
    /**
     * Maps a class to its transformation and is filled by t(); clone() gives each copy its own
     * map.
     */
    @NonNull
    public h0.b_2 w = new h0.b_2<>();
    @NonNull
    public Class<?> x = Object.class;
    /**
     * D starts true; t() sets it false, and b() copies it under bit 0x800 or resets it to true
     * when s is false.
     */
    public boolean D = true;

    @CheckResult
    @NonNull
    public T b(@NonNull BaseRequestOptions<?> other) {
        if (A) {
            return clone().b(other);
        }
        // Example: other.c = 0x24 copies f (bit 4) and j (bit 0x20), sets i to null and clears bit
        // 0x10 here; all other fields keep their values.
        if (j(other.c, 2)) {
            d = other.d;
        }
        if (j(other.c, 262144)) {
            B = other.B;
        }
        if (j(other.c, 1048576)) {
            E = other.E;
        }
        if (j(other.c, 4)) {
            f = other.f;
        }
        if (j(other.c, 8)) {
            g = other.g;
        }
        if (j(other.c, 16)) {
            i = other.i;
            j = 0;
            c &= ~0x20;
        }
        if (j(other.c, 32)) {
            j = other.j;
            i = null;
            c &= ~0x10;
        }
        if (j(other.c, 64)) {
            l = other.l;
            m = 0;
            c &= ~0x80;
        }
        if (j(other.c, 128)) {
            m = other.m;
            l = null;
            c &= ~0x40;
        }
        if (j(other.c, 256)) {
            n_3 = other.n_3;
        }
        if (j(other.c, 512)) {
            p = other.p;
            o = other.o;
        }
        if (j(other.c, 1024)) {
            q = other.q;
        }
        if (j(other.c, 4096)) {
            x = other.x;
        }
        if (j(other.c, 8192)) {
            t = other.t;
            u_3 = 0;
            c &= ~0x4000;
        }
        if (j(other.c, 16384)) {
            u_3 = other.u_3;
            t = null;
            c &= ~0x2000;
        }
        if (j(other.c, 32768)) {
            z = other.z;
        }
        if (j(other.c, 65536)) {
            s = other.s;
        }
        if (j(other.c, 131072)) {
            r = other.r;
        }
        if (j(other.c, 2048)) {
            // Merges into the existing w rather than replacing it, so transformations set here but
            // absent from other remain.
            w.putAll(other.w);
            D = other.D;
        }
        if (j(other.c, 524288)) {
            C = other.C;
        }
        // s is read after it may have been copied from other. When false, all entries in w are
        // dropped, bits 0x800 and 0x20000 and r are reset, and D is set, even for entries just
        // copied.
        if (!s) {
            w.clear();
            int flags = c & ~0x800;
            r = false;
            c = flags & ~0x20000;
            D = true;
        }
        // OR'd last, so bits cleared above come back when other has them set.
        c |= other.c;
        l.i_2 options = this.v;
        l.i_2 otherOptions = other.v;
        // Options are merged whatever other.c holds, and other's entries replace those with the
        // same key.
        options.b.putAll((SimpleArrayMap) otherOptions.b);
        p();
        return (T) this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof BaseRequestOptions) {
            BaseRequestOptions other = (BaseRequestOptions) o;
            // Compares the same fields hashCode mixes. c, y, A, D and E are left out of both, so
            // keep the two lists in step.
            if (Float.compare(other.d, d) == 0 && j == other.j && m_2.b(i, other.i) && m == other.m && m_2.b(l, other.l)
                    && u_3 == other.u_3 && m_2.b(t, other.t) && n_3 == other.n_3 && this.o == other.o && p == other.p && r == other.r
                    && s == other.s && B == other.B && C == other.C && f.equals(other.f) && g == other.g && v.equals(other.v)
                    && w.equals(other.w) && x.equals(other.x) && m_2.b(q, other.q) && m_2.b(z, other.z)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @CheckResult
    public T clone() {
        try {
            // The copy gets its own v and w maps so later edits don't reach this object. Clearing
            // y and A lets the copy be changed directly.
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            l.i_2 copyOptions = copy.v = new l.i_2();
            l.i_2 options = this.v;
            copyOptions.b.putAll((SimpleArrayMap) options.b);
            (copy.w = new h0.b_2<>()).putAll(w);
            copy.y = false;
            copy.A = false;
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen since the class is Cloneable; wrapping it keeps clone() free of a
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    @CheckResult
    @NonNull
    public final T g(@NonNull Class<?> type) {
        if (A) {
            return clone().g(type);
        }
        this.x = type;
        c |= 0x1000;
        p();
        return (T) this;
    }

    @CheckResult
    @NonNull
    public final T h(@NonNull l_2 value) {
        if (A) {
            return clone().h(value);
        }
        h0.l_2.b(value);
        f = value;
        // Bit 4 is what makes b() copy f into another object.
        c |= 4;
        p();
        return (T) this;
    }

    @Override
    public final int hashCode() {
        // Seeds with 527 (17*31) plus the float bits of d, then for each field multiplies by 31
        // and adds the field; object fields are folded in through m_2.g.
        float multiplier = this.d;
        return m_2.g(m_2.g(m_2.g(m_2.g(m_2.g(m_2.g(m_2.g(((((((m_2.g(m_2.g(m_2.g((Float.floatToIntBits(multiplier) + 527) * 31
                + j, i) * 31 + m, l) * 31 + u_3, t) * 31 + (n_3 ? 1 : 0)) * 31 + o) * 31 + p) * 31 + (r ? 1 : 0)) * 31
                + (s ? 1 : 0)) * 31 + (B ? 1 : 0)) * 31 + (C ? 1 : 0), f), g), v), w), x), q), z);
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions i() {
        if (A) {
            return clone().i();
        }
        // Marks the 0x20 side as set with j 0, so a later merge also removes the other object's
        // drawable i.
        j = 0;
        int flags = c | 0x20;
        i = null;
        c = flags & ~0x10;
        p();
        return this;
    }

    @NonNull
    public final BaseRequestOptions k(@NonNull u.k_2 value, @NonNull u.f_2 bitmapValue) {
        if (A) {
            return clone().k(value, bitmapValue);
        }
        // value is stored under u.k_2.f, then bitmapValue is applied as a non-required
        // transformation.
        l.h_2 key = u.k_2.f;
        h0.l_2.b(value);
        q(key, value);
        return u(bitmapValue, false);
    }

    @CheckResult
    @NonNull
    public final T l(int first, int second) {
        if (A) {
            return clone().l(first, second);
        }
        // first goes to p and second to o. Bit 0x200 covers both, and b() always copies them
        // together.
        this.p = first;
        this.o = second;
        c |= 0x200;
        p();
        return (T) this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions m() {
        if (A) {
            return clone().m();
        }
        // Sets m to -1 with bit 0x80, clearing l and bit 0x40.
        m = -1;
        int flags = c | 0x80;
        l = null;
        c = flags & ~0x40;
        p();
        return this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions n(@Nullable ColorDrawable drawable) {
        if (A) {
            return clone().n(drawable);
        }
        // Mirror of m(): stores drawable l under bit 0x40, zeroes m and clears 0x80, so a later
        // b() on another object replaces both sides.
        l = drawable;
        int flags = c | 0x40;
        m = 0;
        c = flags & ~0x80;
        p();
        return this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions o() {
        k_2 low = k_2.LOW;
        if (A) {
            return clone().o();
        }
        // b() carries g into another object under bit 8.
        g = low;
        c |= 8;
        p();
        return this;
    }

    /**
     * Every setter and b() call this after writing their fields; it throws while y is set and
     * otherwise returns at once.
     */
    @NonNull
    public final void p() {
        if (y) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
    }

    @CheckResult
    @NonNull
    public final <Y> T q(@NonNull l.h_2<Y> key, @NonNull Y value) {
        if (A) {
            return clone().q(key, value);
        }
        h0.l_2.b(key);
        h0.l_2.b(value);
        // v has no bit in c, so nothing records that this option was set; equals and hashCode
        // still include v.
        v.b.put(key, value);
        p();
        return (T) this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions r(@NonNull g0.b_2 key) {
        if (A) {
            return clone().r(key);
        }
        // b() carries q under bit 0x400, and equals compares it with m_2.b.
        this.q = key;
        c |= 0x400;
        p();
        return this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions s() {
        if (A) {
            return clone().s();
        }
        // n_3 starts true; bit 0x100 makes b() copy this false value.
        n_3 = false;
        c |= 0x100;
        p();
        return this;
    }

    @NonNull
    public final <Y> T t(@NonNull Class<Y> type, @NonNull l.m_2<Y> value, boolean required) {
        if (A) {
            return clone().t(type, value, required);
        }
        h0.l_2.b(value);
        w.put(type, value);
        // Sets 0x800 and 0x10000 and turns s on, so b() keeps w. required adds 0x20000 and r, and
        // a non-required call never clears r.
        int flags = this.c | 0x800;
        s = true;
        int updated = this.c = flags | 0x10000;
        // Every added transformation clears D, whether it is required or not.
        D = false;
        if (required) {
            this.c = updated | 0x20000;
            r = true;
        }
        p();
        return (T) this;
    }

    @NonNull
    public final T u(@NonNull l.m_2<Bitmap> value, boolean required) {
        // A is checked here first, so the nested t() calls below act on this object rather than
        // cloning again.
        if (A) {
            return clone().u(value, required);
        }
        // The same bitmap transformation is registered for four types; Drawable and BitmapDrawable
        // share one wrapper.
        n_2 drawableValue = new n_2(value, required);
        t(Bitmap.class, value, required);
        t(Drawable.class, drawableValue, required);
        t(BitmapDrawable.class, drawableValue, required);
        t(y.c_2.class, new y.f_2(value), required);
        p();
        return (T) this;
    }

    @CheckResult
    @NonNull
    public final BaseRequestOptions v() {
        if (A) {
            return clone().v();
        }
        // b() carries E under bit 0x100000, but E is left out of equals and hashCode.
        E = true;
        c |= 0x100000;
        p();
        return this;
    }

    /**
     * Example: j(0x24, 4) is true and j(0x24, 8) is false.
     */
    public static boolean j(int flags, int mask) {
        // True when any bit of mask is set in flags.
        return (flags & mask) != 0;
    }
}
