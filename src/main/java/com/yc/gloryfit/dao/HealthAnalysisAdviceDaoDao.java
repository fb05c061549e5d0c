/*
 * Maps HealthAnalysisAdviceDao entities to rows of one SQLite table: a nullable auto-increment id,
 * a unique text date, a required integer analysis type and thirteen nullable text columns.
 * Properties fixes each field's ordinal and column name. createTable and the cursor reads follow
 * that same order, and the bind methods use it plus one. On insert or update, greenDAO calls
 * bindValues to fill the statement. It then writes the row id back through updateKeyAfterInsert.
 * Queries rebuild entities through readEntity, and readKey and getKey supply the key for the
 * identity scope. Changing a column means changing Properties, createTable, both bindValues
 * overloads and both readEntity methods together.
 */
package com.yc.gloryfit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_ANALYSIS_ADVICE_DAO".
*/
public class HealthAnalysisAdviceDaoDao extends AbstractDao<HealthAnalysisAdviceDao, Long> {

    /**
     * Table name without quotes. createTable and dropTable write the same name again in quotes, so
     * a rename must be made in all three places.
     */
    public static final String TABLENAME = "HEALTH_ANALYSIS_ADVICE_DAO";

    /**
     * Properties of entity HealthAnalysisAdviceDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked as the primary key, stored in "_id". A new entity carries null here
         * until the insert assigns a row id.
         */
        public final static Property AutoincrementId = new Property(0, Long.class, "autoincrementId", true, "_id");
        /**
         * The date column is declared UNIQUE, so inserting a second row with the same non-null
         * date fails the constraint. Since SQLite treats NULLs as distinct, several rows may still
         * have a null date.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * The only field of primitive type, so it is never null, and its column is created NOT
         * NULL.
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


    /**
     * Builds the DAO without a session; entities it loads have no session and no DaoSession
     * identity scope.
     */
    public HealthAnalysisAdviceDaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor DaoSession uses, giving the DAO its session-specific config.
     */
    public HealthAnalysisAdviceDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a table that already exists is kept without error; otherwise the
        // statement fails if the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here matches the Properties ordinals, which the bind and read methods
        // rely on. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_ANALYSIS_ADVICE_DAO\" (" +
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and every row in it; with ifExists false, dropping a missing table
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_ANALYSIS_ADVICE_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthAnalysisAdviceDao entity) {
        // Bindings are cleared first because null fields are skipped below. A reused statement
        // would otherwise keep the previous entity's value in that slot, while a cleared slot is
        // bound as NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so each field goes to its Properties ordinal plus one:
        // the id (ordinal 0) goes to parameter 1 and conclusion (ordinal 15) to parameter 16.
        Long autoincrementId = entity.getAutoincrementId();
        if (autoincrementId != null) {
            // A null id leaves parameter 1 as NULL, so SQLite generates the next id on insert.
            stmt.bindLong(1, autoincrementId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // Bound with no null check, since analysisType is an int; the value is widened to long for
        // bindLong.
        stmt.bindLong(3, entity.getAnalysisType());
 
        // Each nullable text field follows the same pattern: bound as a string when set, left as
        // NULL when null.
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
     * Same binding as the DatabaseStatement overload, on a raw SQLiteStatement, and both must
     * change together. If one drifts, rows are written differently depending on which statement
     * type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthAnalysisAdviceDao entity) {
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's columns in the cursor; offset lets the
        // columns start later in a joined row. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthAnalysisAdviceDao readEntity(Cursor cursor, int offset) {
        // Column offset + n is passed as the constructor's nth argument, in Properties order. For
        // example, with offset 0 the conclusion comes from column 15. Every column but
        // analysisType is checked with isNull, so a SQL NULL becomes a Java null.
        HealthAnalysisAdviceDao entity = new HealthAnalysisAdviceDao(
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
     
    @Override
    public void readEntity(Cursor cursor, HealthAnalysisAdviceDao entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor form;
        // greenDAO uses it to refresh an object it already holds.
        entity.setAutoincrementId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check, matching the NOT NULL column and the primitive setter.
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
    
    @Override
    protected final Long updateKeyAfterInsert(HealthAnalysisAdviceDao entity, long rowId) {
        // Copies the SQLite row id into the entity and returns it as the key. For example, if the
        // last insert had id 41, the next insert with a null id gets rowId 42, which the entity
        // then holds.
        entity.setAutoincrementId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthAnalysisAdviceDao entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one not yet inserted.
            return entity.getAutoincrementId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthAnalysisAdviceDao entity) {
        // True only once an id has been set, by the caller or by updateKeyAfterInsert. Unlike
        // getKey it calls the getter directly, so the entity must be non-null.
        return entity.getAutoincrementId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated and refreshed in
        // place.
        return true;
    }
    
}
