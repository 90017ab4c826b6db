/*
 * Returns a value read from an owner object through one of two accessors, chosen by a kind fixed
 * at construction.
 */
package unnamed;

import b.a.a.a.b1.b.b_2;
import b.a.a.a.b1.b.i0;
import b.u.c.i_2;
import b.u.c.j_2;

public final class SelectedValueSupplier extends j_2 implements b.u.b.a<i0> {
    public final int kind;
    public final Object owner;

    public SelectedValueSupplier(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    // kind picks which accessor of the owner supplies the value
    @Override // b.u.b.a
    public final i0 a() {
        int selectedKind = this.kind;
        // Kind 0 reads c0 and kind 1 reads g0; the owner must be a b_2, or the cast throws
        // ClassCastException.
        if (selectedKind == 0) {
            i0 value = ((b_2) this.owner).c0();
            if (value == null) {
                // A null is never returned: if i_2.a() returns, throw null raises
                // NullPointerException.
                i_2.a();
                throw null;
            }
            return value;
        } else if (selectedKind == 1) {
            i0 value = ((b_2) this.owner).g0();
            if (value == null) {
                i_2.a();
                throw null;
            }
            return value;
        } else {
            // Any other kind raises NullPointerException.
            throw null;
        }
    }
}
