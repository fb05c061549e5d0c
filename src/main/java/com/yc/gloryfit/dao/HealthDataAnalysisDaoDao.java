/*
 * Maps HealthDataAnalysisDao entities to rows of the HEALTH_DATA_ANALYSIS_DAO SQLite table through
 * greenDAO's AbstractDao, keyed by an autoincrementing Long. The static createTable and dropTable
 * manage the schema. Both bindValues overloads copy an entity's fields into statement parameters,
 * and the two readEntity methods build or refresh an entity from a cursor row. All of them share
 * one column order: property ordinal i is cursor column offset+i and statement parameter i+1, so
 * the Properties list, the CREATE TABLE text and every bind and read must change together. After
 * an insert, updateKeyAfterInsert writes the new row id back into the entity, where getKey and
 * hasKey read it.
 */
package com.yc.gloryfit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HealthDataAnalysisDaoDao extends AbstractDao<HealthDataAnalysisDao, Long> {

    /**
     * Must equal the table name written literally in createTable and dropTable; renaming one
     * without the others leaves the schema and the queries pointing at different tables.
     */
    public static final String TABLENAME = "HEALTH_DATA_ANALYSIS_DAO";

    /**
     * Properties of entity HealthDataAnalysisDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag (true) marks "_id"; the ordinals 0 to 15 declared here are the
         * positions used by every bind and cursor read below.
         */
        public final static Property AutoincrementId = new Property(0, Long.class, "autoincrementId", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * analysisType is the only primitive property, so its column is NOT NULL and it is always
         * bound and read without a null check.
         */
        public final static Property AnalysisType = new Property(2, int.class, "analysisType", false, "ANALYSIS_TYPE");
        public final static Property Distance = new Property(3, String.class, "distance", false, "DISTANCE");
        public final static Property Steps = new Property(4, String.class, "steps", false, "STEPS");
        public final static Property Calories = new Property(5, String.class, "calories", false, "CALORIES");
        public final static Property Sleep = new Property(6, String.class, "sleep", false, "SLEEP");
        public final static Property HeartRate = new Property(7, String.class, "heartRate", false, "HEART_RATE");
        public final static Property BloodOxygen = new Property(8, String.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Stress = new Property(9, String.class, "stress", false, "STRESS");
        public final static Property BloodPressure = new Property(10, String.class, "bloodPressure", false, "BLOOD_PRESSURE");
        public final static Property HRV = new Property(11, String.class, "HRV", false, "HRV");
        public final static Property PAI = new Property(12, String.class, "PAI", false, "PAI");
        public final static Property RespiratoryRate = new Property(13, String.class, "respiratoryRate", false, "RESPIRATORY_RATE");
        public final static Property PhysicalStrength = new Property(14, String.class, "physicalStrength", false, "PHYSICAL_STRENGTH");
        public final static Property Conclusion = new Property(15, String.class, "conclusion", false, "CONCLUSION");
    }


    public HealthDataAnalysisDaoDao(DaoConfig config) {
        super(config);
    }

    public HealthDataAnalysisDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing database leaves the table and its rows in place instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. DATE is UNIQUE, so
        // inserting a second row with an already stored date violates the constraint, though
        // SQLite still allows several rows whose DATE is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_DATA_ANALYSIS_DAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: autoincrementId
                "\"DATE\" TEXT UNIQUE ," + // 1: date
                "\"ANALYSIS_TYPE\" INTEGER NOT NULL ," + // 2: analysisType
                "\"DISTANCE\" TEXT," + // 3: distance
                "\"STEPS\" TEXT," + // 4: steps
                "\"CALORIES\" TEXT," + // 5: calories
                "\"SLEEP\" TEXT," + // 6: sleep
                "\"HEART_RATE\" TEXT," + // 7: heartRate
                "\"BLOOD_OXYGEN\" TEXT," + // 8: bloodOxygen
                "\"STRESS\" TEXT," + // 9: stress
                "\"BLOOD_PRESSURE\" TEXT," + // 10: bloodPressure
                "\"HRV\" TEXT," + // 11: HRV
                "\"PAI\" TEXT," + // 12: PAI
                "\"RESPIRATORY_RATE\" TEXT," + // 13: respiratoryRate
                "\"PHYSICAL_STRENGTH\" TEXT," + // 14: physicalStrength
                "\"CONCLUSION\" TEXT);"); // 15: conclusion
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored analysis row; ifExists true avoids an error when the table
        // is already absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_DATA_ANALYSIS_DAO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose parameters follow the column order above, parameter n
     * holding property ordinal n-1; the SQLiteStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthDataAnalysisDao entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is stored as SQL NULL rather than a value left from an earlier binding of the same
        // statement.
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        // A new entity has no id, so parameter 1 stays NULL and SQLite assigns the next row id on
        // insert; an id that is already set is written as it is.
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // Bound unconditionally because getAnalysisType returns a primitive and the column is NOT
        // NULL.
        stmt.bindLong(3, entity.getAnalysisType());

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }

        String steps = entity.getSteps();
        if (steps != null) {
            stmt.bindString(5, steps);
        }

        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(6, calories);
        }

        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(7, sleep);
        }

        String heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindString(8, heartRate);
        }

        String bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindString(9, bloodOxygen);
        }

        String stress = entity.getStress();
        if (stress != null) {
            stmt.bindString(10, stress);
        }

        String bloodPressure = entity.getBloodPressure();
        if (bloodPressure != null) {
            stmt.bindString(11, bloodPressure);
        }

        String HRV = entity.getHRV();
        if (HRV != null) {
            stmt.bindString(12, HRV);
        }

        String PAI = entity.getPAI();
        if (PAI != null) {
            stmt.bindString(13, PAI);
        }

        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(14, respiratoryRate);
        }

        String physicalStrength = entity.getPhysicalStrength();
        if (physicalStrength != null) {
            stmt.bindString(15, physicalStrength);
        }

        // Parameter 16 carries ordinal 15; adding a column means appending parameter 17 here, in
        // the other overload, in createTable and in both readers.
        String conclusion = entity.getConclusion();
        if (conclusion != null) {
            stmt.bindString(16, conclusion);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; any change
     * to one must be repeated here with the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthDataAnalysisDao entity) {
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getAnalysisType());

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }

        String steps = entity.getSteps();
        if (steps != null) {
            stmt.bindString(5, steps);
        }

        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(6, calories);
        }

        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(7, sleep);
        }

        String heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindString(8, heartRate);
        }

        String bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindString(9, bloodOxygen);
        }

        String stress = entity.getStress();
        if (stress != null) {
            stmt.bindString(10, stress);
        }

        String bloodPressure = entity.getBloodPressure();
        if (bloodPressure != null) {
            stmt.bindString(11, bloodPressure);
        }

        String HRV = entity.getHRV();
        if (HRV != null) {
            stmt.bindString(12, HRV);
        }

        String PAI = entity.getPAI();
        if (PAI != null) {
            stmt.bindString(13, PAI);
        }

        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(14, respiratoryRate);
        }

        String physicalStrength = entity.getPhysicalStrength();
        if (physicalStrength != null) {
            stmt.bindString(15, physicalStrength);
        }

        String conclusion = entity.getConclusion();
        if (conclusion != null) {
            stmt.bindString(16, conclusion);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's slice of the cursor; a
     * NULL column gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's columns start in the cursor, so the same code reads a plain
     * query (offset 0) or a slice of a wider row; with offset 4, date comes from column 5 and
     * conclusion from column 19.
     */
    @Override
    public HealthDataAnalysisDao readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the ordinals; the
        // isNull checks keep SQL NULL as Java null, and analysisType needs none because its column
        // is NOT NULL.
        HealthDataAnalysisDao entity = new HealthDataAnalysisDao(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // autoincrementId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.getInt(offset + 2), // analysisType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // distance
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // steps
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // calories
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sleep
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // heartRate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bloodOxygen
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stress
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bloodPressure
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // HRV
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // PAI
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // respiratoryRate
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // physicalStrength
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // conclusion
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place from the same column layout instead of allocating a
     * new one, overwriting every field including the key.
     */
    @Override
    public void readEntity(Cursor cursor, HealthDataAnalysisDao entity, int offset) {
        entity.setAutoincrementId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check here because ANALYSIS_TYPE is NOT NULL, so the cursor always holds a
        // number for it.
        entity.setAnalysisType(cursor.getInt(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSteps(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCalories(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSleep(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeartRate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBloodOxygen(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBloodPressure(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHRV(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPAI(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRespiratoryRate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhysicalStrength(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConclusion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    /**
     * Receives the row id SQLite reported for the insert; storing it makes the entity's key match
     * its row, so later updates or deletes by key reach that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(HealthDataAnalysisDao entity, long rowId) {
        entity.setAutoincrementId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(HealthDataAnalysisDao entity) {
        if(entity != null) {
            return entity.getAutoincrementId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity holds a row id, whether set by the caller or written back by
     * updateKeyAfterInsert; the entity itself must not be null here.
     */
    @Override
    public boolean hasKey(HealthDataAnalysisDao entity) {
        return entity.getAutoincrementId() != null;
    }

    /**
     * Returning true matches this entity being mutable through the setters that
     * updateKeyAfterInsert and the in-place readEntity use.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
