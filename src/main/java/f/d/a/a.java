/*
 * Binds the rows of a choice list for a g_2. Each row holds a title and a compound button: a
 * RadioButton when c.u is SINGLE and a CheckBox when it is MULTI. Texts, disabled indices, colors,
 * checked state, gravity and view IDs come from c.e_4. onBindViewHolder tints, checks and enables
 * each row and reorders its children for gravity and layout direction. The nested holder forwards
 * clicks and long clicks, with position and text, to f_4.
 */
package f.d.a;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import e.z.y;

public class a extends RecyclerView.Adapter<a.a_2> {

    public final g_2 c;
    public final int d_4; // row layout resource

    /**
     * Click target; when null, row clicks and long clicks do nothing. When set it must be a g_2,
     * since the holder casts it.
     */
    public b_2 f_4;

    public final d_2 e_4; // item gravity

    public a(g_2 dialog, int layout) {
        c = dialog;
        d_4 = layout;
        e_4 = c.e_4.f_4;
    }

    @Override
    public void onBindViewHolder(a_2 holder, final int index) {
        View itemView = holder.itemView;
        Integer integer = index;
        Integer[] disabledIndices =
                c.e_4.P;
        boolean isDisabled = false;
        // Linear search of the disabled indices, where null or empty means every row is enabled.
        // Integer.equals is used because the array holds boxed values.
        if (disabledIndices != null && disabledIndices.length != 0) {
            for (Integer disabledIndex : disabledIndices) {
                if (disabledIndex.equals(integer)) {
                    isDisabled = true;
                    break;
                }
            }
        }

        // A disabled row gets the text color g0 passed through y.a with 0.4; an enabled row uses
        // g0 as is.
        int color =
                isDisabled ? y.a(c.e_4.g0, 0.4f) :
                        c.e_4.g0;

        holder.itemView.setEnabled(!isDisabled);

        switch (c.u) {
            case SINGLE: {
                RadioButton radioButton = (RadioButton) holder.v;
                // In SINGLE mode only the row whose index equals N is checked, so a negative N
                // checks none.
                boolean checked = c.e_4.N == index;

                if (c.e_4.u != null) {
                    y.a(radioButton, c.e_4.u);
                } else {
                    int widgetColor = c.e_4.t;
                    int disabledColor = y.a(radioButton.getContext());
                    // Built only when no ColorStateList u is set. State sets are matched in order,
                    // so enabled rows use colorControlNormal when unchecked and t when checked,
                    // and disabled rows use the disabled color either way.
                    y.a(radioButton, new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                                    new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}
                            },
                            new int[]{
                                    y.c(radioButton.getContext(), h_2.colorControlNormal)
                                    , widgetColor, disabledColor, disabledColor
                            }));
                }

                radioButton.setChecked(checked);
                radioButton.setEnabled(!isDisabled);
                break;
            }
            case MULTI: {
                CheckBox checkBox = (CheckBox) holder.v;
                boolean checked = c.v.contains(index);

                if (c.e_4.u != null) {
                    y.a(checkBox, c.e_4.u);
                } else {
                    y.a(checkBox, c.e_4.t);
                }

                checkBox.setChecked(checked);
                checkBox.setEnabled(!isDisabled);
                break;
            }
        }

        holder.w.setText(c.e_4.l.get(index));
        holder.w.setTextColor(color);
        c.a(holder.w, c.e_4.R);
        ((LinearLayout) itemView).setGravity(e_4.c() | Gravity.CENTER_VERTICAL);

        boolean rtl = b();

        // Reorder the compound button and the title to match gravity and layout direction
        ViewGroup frame = (ViewGroup) itemView;
        // Only rows with exactly a button and a title are reordered. Each branch first tests which
        // child is the button, so a recycled row that was already moved is left as it is.
        if (frame.getChildCount() == 2) {
            if (e_4 == d_2.END && !rtl && frame.getChildAt(0) instanceof CompoundButton) {
                CompoundButton csb = (CompoundButton) frame.getChildAt(0);
                frame.removeView(csb);
                TextView tv = (TextView) frame.getChildAt(0);
                frame.removeView(tv);

                tv.setPadding(tv.getPaddingRight(), tv.getPaddingTop(),
                        tv.getPaddingLeft(), tv.getPaddingBottom());

                frame.addView(tv);
                frame.addView(csb);

            } else if (e_4 == d_2.START && rtl && frame.getChildAt(1) instanceof CompoundButton) {
                CompoundButton csb = (CompoundButton) frame.getChildAt(1);
                frame.removeView(csb);
                TextView tv = (TextView) frame.getChildAt(0);
                frame.removeView(tv);

                tv.setPadding(tv.getPaddingRight(), tv.getPaddingTop(),
                        tv.getPaddingRight(), tv.getPaddingBottom());

                frame.addView(csb);
                frame.addView(tv);
            }
        }

        if (c.e_4.u0 != null) {
            // Rows past the end of u0 get NO_ID, so a recycled view does not keep an ID from its
            // earlier item.
            if (index < c.e_4.u0.length) {
                itemView.setId(c.e_4.u0[index]);
            } else {
                itemView.setId(View.NO_ID);
            }
        }

        // On API 21 and above the compound button's own background is removed, leaving the row
        // background set in onCreateViewHolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup ll = (ViewGroup) itemView;
            if (ll.getChildCount() == 2) {
                if (ll.getChildAt(0) instanceof CompoundButton) {
                    ll.getChildAt(0).setBackground(null);
                } else if (ll.getChildAt(1) instanceof CompoundButton) {
                    ll.getChildAt(1).setBackground(null);
                }
            }
        }
    }

    @TargetApi(17)
    public final boolean b() { // true for right-to-left layout direction
        if ((Build.VERSION.SDK_INT >= 17)) {
            return c.e_4.a_4.getResources().getConfiguration().getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                d_4, parent, false);

        Drawable selectableBackground;
        // A nonzero J0 names a drawable resource loaded from a_4's resources. Otherwise the
        // md_list_selector attribute is resolved from a_4, then from the g_2's own context if that
        // gives null.
        if (c.e_4.J0 != 0) {
            selectableBackground = d.a.a.a.b.m_2.a(c.e_4.a_4.getResources(),
                    c.e_4.J0, null);
        } else {
            selectableBackground =
                    y.d(c.e_4.a_4, h_2.md_list_selector);
            if (selectableBackground == null) {
                selectableBackground =
                        y.d(c.getContext(), h_2.md_list_selector);
            }
        }

        view.setBackground(selectableBackground);

        return new a_2(view, this);

    }

    @Override
    public int getItemCount() {
        return c.e_4.l != null ? c.e_4.l.size() : 0;
    }


    // CompoundButton, TextView
    public static class a_2 extends RecyclerView.ViewHolder  implements View.OnClickListener, View
            .OnLongClickListener {
        public final CompoundButton v;
        public final TextView w;
        public final a x;

        public a_2(View itemView, a adapter) {
            super(itemView);
            v = itemView.findViewById(l_2.md_control);
            w = itemView.findViewById(l_2.md_title);
            x = adapter;

            itemView.setOnClickListener(this);
            // A long-click listener is attached only when E is set, so without E rows take no long
            // clicks.
            if (adapter.c.e_4.E != null) {
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // e() is checked against NO_POSITION, so a click on a row with no adapter position is
            // skipped.
            if (x.f_4 != null && e() != RecyclerView.NO_POSITION) {
                // The text is null when there is no list or the position is past its end; false
                // here and true in onLongClick tell the two calls apart.
                CharSequence text = x.c.e_4.l == null ||
                        e() >= x.c.e_4.l.size() ?
                        null : x.c.e_4.l.get(e());
                ((g_2) x.f_4).a(x.c, v, e(), text,
                        false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (x.f_4 != null && e() != RecyclerView.NO_POSITION) {
                CharSequence text = x.c.e_4.l == null ||
                        e() >= x.c.e_4.l.size() ?
                        null : x.c.e_4.l.get(e());
                // The handler's result decides whether the long click is consumed.
                return ((g_2) x.f_4).a(x.c, v, e(), text,
                        true);
            }
            return false;
        }

    }

    public interface b_2 {
    }

}
