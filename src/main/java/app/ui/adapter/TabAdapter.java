/*
 * Shows a row of selectable labels built from Setting items, highlights the one at selectedIndex
 * and reports taps to a SettingListener. The constructor settles the theme flags and, for player
 * and equalizer sources, prepends a "Custom" item. Binding then colors each row from the
 * selection, the theme flags and the source.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;

import app.ui.AppUtils;
import app.ui.PreferenceHelper;
import app.ui.Setting;
import app.ui.SettingListener;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    /**
     * Starts at 0, so the first row shows as selected until another is chosen.
     */
    public int selectedIndex;
    public final Activity activity;
    public List<Setting> items;
    public SettingListener listener;
    public boolean isCustomTheme = false;
    public boolean isNightMode = false;
    public TabSource source;

    public TabAdapter(Activity activity, SettingListener selectListener, List<Setting> items, TabSource source) {
        this.items = items;
        this.activity = activity;
        this.listener = selectListener;
        // AppUtils.counter is shared static state; while it is 0, each new adapter reads the THEME
        // preference into it, and otherwise the stored value is reused.
        if (AppUtils.counter == 0) {
            AppUtils.counter = PreferenceHelper.loadInt(activity, "THEME");
        }
        int theme = AppUtils.counter;
        // themes above 35 or listed in the codes count as custom themes
        boolean customTheme = true;
        // Theme 40 counts as custom without a lookup; theme 20 counts as custom only if 20 appears
        // in AppUtils.codes.
        if (theme <= 35) {
            customTheme = false;
            for (int code : AppUtils.codes) {
                if (code == theme) {
                    customTheme = true;
                    break;
                }
            }
        }
        this.isCustomTheme = customTheme;
        this.isNightMode = AppUtils.isNightMode(activity);
        this.source = source;
        // Of the three sources, endsWith matches only FROM_EXOPLAYER itself. The item goes into
        // the caller's list, so that list must accept add, and every other item moves down one
        // position.
        if (source.name().endsWith(TabSource.FROM_EXOPLAYER.name()) || source.name().equals(TabSource.FROM_EQUALIZER.name())) {
            Setting setting = new Setting();
            setting.label = "Custom";
            setting.value = "101";
            this.items.add(0, setting);
}
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Both layouts must contain a tab_item_title view, which TabHolder looks up.
        View view = source == TabSource.FROM_YOUTUBE ?
                inflater.inflate(R.layout.tr_multi_tab_item, parent, false) :
                inflater.inflate(R.layout.eq_band_item, parent, false);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        if (items != null && position < items.size()) {
            Setting item = items.get(position);
            if (item != null) {
                String title = item.label;
                if (!TextUtils.isEmpty(title)) {
                    holder.titleView.setText(title);
            }
                if (position == selectedIndex) {
                    holder.titleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.primary_button));
                    holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    holder.titleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.tag_item_bg_unselected));
                    // Unselected text is gray 200 for the player and gray 900 for other sources on
                    // a default light theme, and gray 400 under a custom theme or night mode.
                    if (!isCustomTheme && !isNightMode) {
                        if (source == TabSource.FROM_EXOPLAYER) {
                            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.material_gray_200));
                        } else {
                            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.material_gray_900));
                        }
                    } else {
                        holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.material_gray_400));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // At most 55 rows are shown, so items past index 54 are never bound.
            return Math.min(items.size(), 55);
        }
        return 0;
    }

    public void setSelectedIndex(int currentIndex) {
        this.selectedIndex = currentIndex;
        notifyDataSetChanged();
    }

    public class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;

        public TabHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected row does nothing. Otherwise the selection moves, the listener
            // is told only about positions inside items, and every row is redrawn.
            int position = getAdapterPosition();
            if (position != selectedIndex) {
                selectedIndex = position;
                if (items != null && position >= 0 && position < items.size()) {
                    if (listener != null) {
                        listener.onChanged(items.get(position), position);
                }
}
                notifyDataSetChanged();
            }
    }
}

    public enum TabSource {
        FROM_EXOPLAYER,
        FROM_EQUALIZER,
        FROM_YOUTUBE
}
}
