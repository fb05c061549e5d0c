/*
 * Maps ImageWatchFaceDao entities to rows of the IMAGE_WATCH_FACE_DAO SQLite table through
 * greenDAO's AbstractDao, with an autoincrementing Long "_id" key that is separate from the
 * entity's own text id. createTable and dropTable manage the schema, and the two bindValues
 * overloads fill statement parameters from an entity. The two readEntity methods build or refresh
 * an entity from a cursor row. Each of them follows one column order, where property ordinal i is
 * cursor column offset+i and statement parameter i+1. Inserts hand the new row id to
 * updateKeyAfterInsert, which is where getKey and hasKey then read it.
 */
package com.yc.gloryfit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yc.pedometer.dao.bean.ImageWatchFaceDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImageWatchFaceDaoDao extends AbstractDao<ImageWatchFaceDao, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, or schema and
     * queries drift apart.
     */
    public static final String TABLENAME = "IMAGE_WATCH_FACE_DAO";

    /**
     * Properties of entity ImageWatchFaceDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; "_id" is the numeric row key, while Id below is a
         * separate text column.
         */
        public final static Property AutoincrementId = new Property(0, Long.class, "autoincrementId", true, "_id");
        /**
         * Column "ID" is TEXT UNIQUE, so two rows cannot share the same non-null id.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Dpi = new Property(3, String.class, "dpi", false, "DPI");
        public final static Property File = new Property(4, String.class, "file", false, "FILE");
        public final static Property FileBg = new Property(5, String.class, "fileBg", false, "FILE_BG");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Createtime = new Property(7, String.class, "createtime", false, "CREATETIME");
        public final static Property DefaultBg = new Property(8, String.class, "defaultBg", false, "DEFAULT_BG");
        public final static Property DefaultBgBg = new Property(9, String.class, "defaultBgBg", false, "DEFAULT_BG_BG");
        /**
         * DefaultWidgetPosition and PathStatus are the only primitive properties; their columns
         * are NOT NULL, and both are always bound and read without null checks.
         */
        public final static Property DefaultWidgetPosition = new Property(10, int.class, "defaultWidgetPosition", false, "DEFAULT_WIDGET_POSITION");
        public final static Property PositionStr = new Property(11, String.class, "positionStr", false, "POSITION_STR");
        public final static Property PathStatus = new Property(12, int.class, "pathStatus", false, "PATH_STATUS");
        public final static Property PicFolderPath = new Property(13, String.class, "picFolderPath", false, "PIC_FOLDER_PATH");
    }


    public ImageWatchFaceDaoDao(DaoConfig config) {
        super(config);
    }

    public ImageWatchFaceDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns this into CREATE TABLE IF NOT EXISTS, so an existing table and
        // its rows survive the call.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Inserting a row whose ID is already stored violates the UNIQUE constraint, though SQLite
        // permits many rows with a NULL ID; AUTOINCREMENT prevents reuse of "_id" values from
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_WATCH_FACE_DAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: autoincrementId
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TYPE\" TEXT," + // 2: type
                "\"DPI\" TEXT," + // 3: dpi
                "\"FILE\" TEXT," + // 4: file
                "\"FILE_BG\" TEXT," + // 5: fileBg
                "\"NOTE\" TEXT," + // 6: note
                "\"CREATETIME\" TEXT," + // 7: createtime
                "\"DEFAULT_BG\" TEXT," + // 8: defaultBg
                "\"DEFAULT_BG_BG\" TEXT," + // 9: defaultBgBg
                "\"DEFAULT_WIDGET_POSITION\" INTEGER NOT NULL ," + // 10: defaultWidgetPosition
                "\"POSITION_STR\" TEXT," + // 11: positionStr
                "\"PATH_STATUS\" INTEGER NOT NULL ," + // 12: pathStatus
                "\"PIC_FOLDER_PATH\" TEXT);"); // 13: picFolderPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all stored rows; ifExists true avoids an error when it is already
        // gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_WATCH_FACE_DAO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n receives property ordinal n-1, so picFolderPath (ordinal 13) goes to parameter
     * 14; the SQLiteStatement overload repeats this mapping and must change with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageWatchFaceDao entity) {
        // Clearing resets all parameters to NULL, so each null field skipped below stores SQL NULL
        // instead of a value from an earlier binding of this statement.
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        // Left unbound for a new entity, so the parameter is NULL and SQLite picks the next row
        // id.
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String dpi = entity.getDpi();
        if (dpi != null) {
            stmt.bindString(4, dpi);
        }

        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(5, file);
        }

        String fileBg = entity.getFileBg();
        if (fileBg != null) {
            stmt.bindString(6, fileBg);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(8, createtime);
        }

        String defaultBg = entity.getDefaultBg();
        if (defaultBg != null) {
            stmt.bindString(9, defaultBg);
        }

        String defaultBgBg = entity.getDefaultBgBg();
        if (defaultBgBg != null) {
            stmt.bindString(10, defaultBgBg);
        }
        // Primitive int, bound without a null check to match the NOT NULL column.
        stmt.bindLong(11, entity.getDefaultWidgetPosition());

        String positionStr = entity.getPositionStr();
        if (positionStr != null) {
            stmt.bindString(12, positionStr);
        }
        // pathStatus, ordinal 12, goes to parameter 13; like defaultWidgetPosition it is always
        // bound.
        stmt.bindLong(13, entity.getPathStatus());

        String picFolderPath = entity.getPicFolderPath();
        if (picFolderPath != null) {
            stmt.bindString(14, picFolderPath);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; keep both in
     * step index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageWatchFaceDao entity) {
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String dpi = entity.getDpi();
        if (dpi != null) {
            stmt.bindString(4, dpi);
        }

        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(5, file);
        }

        String fileBg = entity.getFileBg();
        if (fileBg != null) {
            stmt.bindString(6, fileBg);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(8, createtime);
        }

        String defaultBg = entity.getDefaultBg();
        if (defaultBg != null) {
            stmt.bindString(9, defaultBg);
        }

        String defaultBgBg = entity.getDefaultBgBg();
        if (defaultBgBg != null) {
            stmt.bindString(10, defaultBgBg);
        }
        stmt.bindLong(11, entity.getDefaultWidgetPosition());

        String positionStr = entity.getPositionStr();
        if (positionStr != null) {
            stmt.bindString(12, positionStr);
        }
        stmt.bindLong(13, entity.getPathStatus());

        String picFolderPath = entity.getPicFolderPath();
        if (picFolderPath != null) {
            stmt.bindString(14, picFolderPath);
        }
    }

    /**
     * Reads the key from the first column of this entity's slice; a NULL value gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset marks where this entity's columns begin; with offset 2, the text id is column 3 and
     * picFolderPath is column 15.
     */
    @Override
    public ImageWatchFaceDao readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, and nullable columns pass through isNull so
        // SQL NULL stays null. The two NOT NULL integer columns at offset+10 and offset+12 are
        // read directly.
        ImageWatchFaceDao entity = new ImageWatchFaceDao(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // autoincrementId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dpi
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // file
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileBg
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createtime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // defaultBg
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // defaultBgBg
                cursor.getInt(offset + 10), // defaultWidgetPosition
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // positionStr
                cursor.getInt(offset + 12), // pathStatus
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // picFolderPath
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, key included, from the same layout instead
     * of creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, ImageWatchFaceDao entity, int offset) {
        entity.setAutoincrementId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDpi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileBg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatetime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDefaultBg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDefaultBgBg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check because DEFAULT_WIDGET_POSITION, like PATH_STATUS two lines below, is
        // NOT NULL.
        entity.setDefaultWidgetPosition(cursor.getInt(offset + 10));
        entity.setPositionStr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPathStatus(cursor.getInt(offset + 12));
        entity.setPicFolderPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /**
     * Receives the id of the inserted row and stores it as the entity's key, so later operations
     * by key reach that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImageWatchFaceDao entity, long rowId) {
        entity.setAutoincrementId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(ImageWatchFaceDao entity) {
        if(entity != null) {
            return entity.getAutoincrementId();
        } else {
            return null;
        }
    }

    /**
     * True once a row id is set, either by the caller or by updateKeyAfterInsert; the entity must
     * be non-null.
     */
    @Override
    public boolean hasKey(ImageWatchFaceDao entity) {
        return entity.getAutoincrementId() != null;
    }

    /**
     * True matches the setters that updateKeyAfterInsert and the in-place readEntity use on
     * existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
